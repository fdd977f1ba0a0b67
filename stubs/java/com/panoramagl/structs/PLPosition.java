// Stand-in for PanoramaGL's PLPosition (not rebuilt): a point in the panorama's 3D scene.
package com.panoramagl.structs;

public class PLPosition {

	public float x;
	public float y;
	public float z;
}
