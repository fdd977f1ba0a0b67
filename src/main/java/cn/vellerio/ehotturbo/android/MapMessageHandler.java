/*
 * Forwards every message posted to this handler, whatever its contents, to the map view's update
 * listener on the handler's thread, but only if a listener is set.
 */
package cn.vellerio.ehotturbo.android;

import android.os.Handler;
import android.os.Message;

class MapMessageHandler extends Handler {
	final eMyMapWnd mapWnd;
	MapMessageHandler(eMyMapWnd mapWnd) { this.mapWnd = mapWnd; }
	
	@Override
	public void handleMessage(Message msg) {
		if(mapWnd.updateMapListener != null) {
			mapWnd.updateMapListener.onMapUpdate();
		}
	}
}
