/*
 * Creates and destroys EGL contexts for a GLSurfaceView, checking for EGL errors through
 * eMyMapWnd.checkEglError before and after creation.
 */
package cn.vellerio.ehotturbo.android;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EglContextFactory implements GLSurfaceView.EGLContextFactory
{
	private static int		contextClientVersion			= 12440;
	
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
	{
		Log.w(eMyMapWnd.TAG, "creating OpenGL ES 2.0 context");
		
		eMyMapWnd.checkEglError("Before eglCreateContext", egl);
		
		// The attribute list holds key/value pairs and ends with EGL_NONE; its single pair is
		// contextClientVersion with the value 2.
		int[] attrib_list = new int[] { contextClientVersion, 2, EGL10.EGL_NONE };
		
		// Passing EGL_NO_CONTEXT means the new context shares no objects with any other context.
		EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		
		eMyMapWnd.checkEglError("After eglCreateContext", egl);
		
		return context;
	}
	
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
	{
		egl.eglDestroyContext(display, context);
	}
}
