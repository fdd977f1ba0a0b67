// Stand-in for PanoramaGL's PLITransition (not rebuilt): how one scene gives way to the next.
package com.panoramagl.transitions;

public interface PLITransition {
}
