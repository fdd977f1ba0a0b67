package com.nordarex.ips.mobile.assistant;

/**
 * 2131099648 is 0x7f060000, giving type 0x06. title_size (2131099658) is entry 0x0a, the eleventh
 * and last.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 2131099648;
    public static final int activity_vertical_margin = 2131099649;
    public static final int cardview_compat_inset_shadow = 2131099650;
    public static final int cardview_default_elevation = 2131099651;
    public static final int cardview_default_radius = 2131099652;
    public static final int pad_shop = 2131099653;
    public static final int text_content = 2131099654;
    public static final int text_little_title = 2131099655;
    public static final int text_prompt = 2131099656;
    public static final int title_padding = 2131099657;
    public static final int title_size = 2131099658;
}
