// Stand-in for PanoramaGL's PLViewListener (not rebuilt): callbacks with empty defaults.
package com.panoramagl;

import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.structs.PLPosition;

public abstract class PLViewListener {

	public void onDidBeginLoader(PLIView view, PLILoader loader) {
	}

	public void onDidCompleteLoader(PLIView view, PLILoader loader) {
	}

	public void onDidErrorLoader(PLIView view, PLILoader loader, String error) {
	}

	public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint, PLPosition scene3DPoint) {
	}
}
