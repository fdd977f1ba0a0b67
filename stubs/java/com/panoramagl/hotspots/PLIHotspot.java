// Stand-in for PanoramaGL's PLIHotspot (not rebuilt): a clickable spot of a panorama.
package com.panoramagl.hotspots;

public interface PLIHotspot {

	long getIdentifier();
}
