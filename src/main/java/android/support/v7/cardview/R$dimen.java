/*
 * Integer identifiers for card radius, elevation and shadow inset dimensions.
 */
package android.support.v7.cardview;

public final class R$dimen {
    public static final int cardview_default_radius = 2131099652;
    public static final int cardview_compat_inset_shadow;
    public static final int cardview_default_elevation = 2131099651;
    
    static {
        // Assigning this in a static block makes it a runtime-read field.
        cardview_compat_inset_shadow = 2131099650;
    }
}
