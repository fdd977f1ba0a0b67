/*
 * Static clamping helpers and a squared-distance radius test used for gesture and animation
 * limits.
 */
package cn.vellerio.ehotturbo.android.b;

public class GestureMath {
    public static double clampDouble(double d, double min, double max) {
        double result = min;
        // Because the test is !(d < min), a NaN d passes both checks and is returned unchanged.
        if (!(d < min)) {
            result = d;
            if (d > max) {
                result = max;
            }
        }
        return result;
    }

    public static float clamp(float d, float min, float max) {
        float result = min;
        if (!(d < min)) {
            result = d;
            if (d > max) {
                result = max;
            }
        }
        return result;
    }

    /**
     * radius is compared with the squared length, so callers pass it already squared, as
     * isBeyondSlop does.
     */
    public static boolean isWithinRadius(float x, float y, float radius) {
        return x * x + y * y < radius;
    }
}
