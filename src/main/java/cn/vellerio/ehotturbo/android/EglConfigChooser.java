package cn.vellerio.ehotturbo.android;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an OpenGL ES 2.0 config, as EglContextFactory creates a 2.0 context, with exactly the
 * given red, green, blue and alpha sizes and at least the given depth and stencil sizes.
 */
class EglConfigChooser implements GLSurfaceView.EGLConfigChooser
{
	private static int		EGL_OPENGL_ES2_BIT			= 4;
	
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	private int[] value = new int[1];
	
	EglConfigChooser(int r, int g, int b, int a, int depth, int stencil)
	{
		redSize = r;
		greenSize = g;
		blueSize = b;
		alphaSize = a;
		depthSize = depth;
		stencilSize = stencil;
	}
	
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		// Asks for every ES 2.0 config with at least 4 bits per colour, then picks the first
		// that matches the sizes given to the constructor.
		int[] configSpec = new int[] { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		int[] numConfig = new int[1];
		egl.eglChooseConfig(display, configSpec, null, 0, numConfig);
		int numConfigs = numConfig[0];
		if (numConfigs <= 0)
			throw new IllegalArgumentException("No configs match configSpec");
		
		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfig);
		eMyMapWnd.checkEglError("After eglChooseConfig", egl);
		
		for (int i = 0; i < configs.length; i++)
		{
			EGLConfig config = configs[i];
			int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
			int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
			if (d < depthSize || s < stencilSize)
				continue;
			
			int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
			int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
			int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
			int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
			if (r == redSize && g == greenSize && b == blueSize && a == alphaSize)
				return config;
		}
		return null;
	}
	
	private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
	{
		// An attribute that cannot be read counts as 0.
		if (egl.eglGetConfigAttrib(display, config, attribute, value))
			return value[0];
		return 0;
	}
}
