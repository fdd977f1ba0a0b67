// Stand-in for PanoramaGL's PLTransitionBlend (not rebuilt): a cross-fade of the given length in seconds.
package com.panoramagl.transitions;

public class PLTransitionBlend implements PLITransition {

	private final float interval;

	public PLTransitionBlend(float interval) {
		this.interval = interval;
	}
}
