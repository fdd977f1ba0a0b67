/*
 * Callback that MapTouchListener calls on every move event, before the move is applied.
 */
package cn.vellerio.ehotturbo.android.b;

public interface OnMapUpdateListener {

    void onMapUpdate();

}
