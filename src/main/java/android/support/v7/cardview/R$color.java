/*
 * Integer resource identifiers naming card background and shadow colors, not the color values
 * themselves.
 */
package android.support.v7.cardview;

public final class R$color {
    public static final int cardview_shadow_end_color;
    public static final int cardview_shadow_start_color;
    public static final int cardview_light_background = 2131034124;
    public static final int cardview_dark_background = 2131034123;
    
    static {
        // Because these are set here, they are not compile-time constants, so they are read at
        // runtime.
        cardview_shadow_end_color = 2131034125;
        cardview_shadow_start_color = 2131034126;
    }
}
