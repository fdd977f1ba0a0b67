/*
 * Single-method callback that receives one float value.
 */
package cn.vellerio.ehotturbo.android.b;

public interface FloatCallback {
    void accept(float floatValue);
}
