// Stand-in for PanoramaGL's PLIView (not rebuilt): what a listener is told about the viewer.
package com.panoramagl;

import android.opengl.GLSurfaceView;

public interface PLIView {

	GLSurfaceView getGLSurfaceView();
}
