/*
 * Callback that MapGestureListener calls on a confirmed single tap, with the tap's view
 * coordinates.
 */
package cn.vellerio.ehotturbo.android.b;

import cn.vellerio.ehotturbo.android.eMyPoint2D;

public interface OnMapClickListener {

    void onMapClick(eMyPoint2D point);

}
