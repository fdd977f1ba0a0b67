package com.nordarex.ips.mobile.assistant;

public final class R$attr {
    /**
     * bmWidth and bmHeight take the last two indexes in reverse of their name order. 2130772005
     * minus 2130771968 is 37 for bmWidth, and bmHeight is 38.
     */
    public static final int bmHeight = 2130772006;
    public static final int bmWidth = 2130772005;
    public static final int border_color = 2130771980;
    public static final int border_width = 2130771979;
    public static final int cardBackgroundColor = 2130771968;
    public static final int cardCornerRadius = 2130771969;
    public static final int cardElevation = 2130771970;
    public static final int cardMaxElevation = 2130771971;
    public static final int cardPreventCornerOverlap = 2130771973;
    public static final int cardUseCompatPadding = 2130771972;
    public static final int collapsible = 2130771997;
    /**
     * The contentPadding group holds consecutive indexes 6 to 10, with Left, Right, Top and Bottom
     * at 7, 8, 9 and 10, so these IDs follow that order rather than the alphabetical one.
     */
    public static final int contentPadding = 2130771974;
    public static final int contentPaddingBottom = 2130771978;
    public static final int contentPaddingLeft = 2130771975;
    public static final int contentPaddingRight = 2130771976;
    public static final int contentPaddingTop = 2130771977;
    public static final int drag_edge = 2130771994;
    public static final int handle_trackball_press = 2130772001;
    public static final int hasStickyHeaders = 2130771992;
    public static final int indent_width = 2130772000;
    public static final int indicator_background = 2130772003;
    public static final int indicator_gravity = 2130772002;
    public static final int isDrawingListUnderStickyHeader = 2130771993;
    /**
     * Every psts-prefixed attribute lies in one contiguous run, indexes 13 through 23, starting
     * with pstsIndicatorColor at 2130771981.
     */
    public static final int pstsDividerColor = 2130771983;
    public static final int pstsDividerPadding = 2130771986;
    public static final int pstsIndicatorColor = 2130771981;
    public static final int pstsIndicatorHeight = 2130771984;
    public static final int pstsScrollOffset = 2130771988;
    public static final int pstsShouldExpand = 2130771990;
    public static final int pstsTabBackground = 2130771989;
    public static final int pstsTabPaddingLeftRight = 2130771987;
    public static final int pstsTextAllCaps = 2130771991;
    public static final int pstsUnderlineColor = 2130771982;
    public static final int pstsUnderlineHeight = 2130771985;
    public static final int row_background = 2130772004;
    public static final int show_mode = 2130771995;
    public static final int src_collapsed = 2130771999;
    public static final int src_expanded = 2130771998;
    public static final int title = 2130771996;
}
