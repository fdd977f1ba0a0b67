/*
 * Integer identifiers for base, dark and light card styles.
 */
package android.support.v7.cardview;

public final class R$style {
    public static final int CardView_Dark = 2131296261;
    public static final int CardView = 2131296260;
    public static final int CardView_Light;

    static {
        // Unlike the inline ones, this is not a compile-time constant.
        CardView_Light = 2131296262;
    }
}
