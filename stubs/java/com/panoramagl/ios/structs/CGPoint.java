// Stand-in for PanoramaGL's CGPoint (not rebuilt): a point on the screen.
package com.panoramagl.ios.structs;

public class CGPoint {

	public float x;
	public float y;
}
