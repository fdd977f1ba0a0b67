// Stand-in for PanoramaGL's PLView activity (not rebuilt). onCreate makes a GLSurfaceView, hands it to
// onContentViewCreated and shows what that returns; the surface stays blank (no renderer). load() reads the
// JSON scene from the loader's URL on a worker thread and reports begin, then completion or the error, to
// the listener on the main thread. Sensorial rotation is a flag.
package com.panoramagl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.panoramagl.loaders.PLILoader;
import com.panoramagl.loaders.PLJSONLoader;
import com.panoramagl.transitions.PLITransition;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PLView extends Activity implements PLIView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private GLSurfaceView glSurfaceView;
	private PLViewListener listener;
	private boolean sensorialRotation;
	private boolean destroyed;
	/** The scene last loaded, kept as read. */
	private JSONObject scene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glSurfaceView = new GLSurfaceView(this);
		// No renderer is set: keep the surface's callbacks away from the GL thread it would need.
		glSurfaceView.getHolder().removeCallback(glSurfaceView);
		setContentView(onContentViewCreated(glSurfaceView));
	}

	/** Called from onCreate with the panorama view; the view returned becomes the content view. */
	protected View onContentViewCreated(View contentView) {
		return contentView;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		sensorialRotation = false;
		super.onDestroy();
	}

	@Override
	public GLSurfaceView getGLSurfaceView() {
		return glSurfaceView;
	}

	public void setListener(PLViewListener listener) {
		this.listener = listener;
	}

	public void startSensorialRotation() {
		sensorialRotation = true;
	}

	public void stopSensorialRotation() {
		sensorialRotation = false;
	}

	/** Nothing is drawn, so the progress bar and transition are not shown. */
	public void load(final PLILoader loader, boolean showProgressBar, PLITransition transition) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onDidBeginLoader(PLView.this, loader);
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject loaded = null;
				String error = null;
				try {
					if (!(loader instanceof PLJSONLoader)) {
						throw new IOException("unsupported loader");
					}
					loaded = new JSONObject(read(((PLJSONLoader) loader).getURL()));
				} catch (IOException e) {
					error = String.valueOf(e.getMessage());
				} catch (JSONException e) {
					error = "invalid scene: " + e.getMessage();
				}
				final JSONObject result = loaded;
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (destroyed) {
							return;
						}
						if (result != null) {
							scene = result;
						}
						if (listener == null) {
							return;
						}
						if (result != null) {
							listener.onDidCompleteLoader(PLView.this, loader);
						} else {
							listener.onDidErrorLoader(PLView.this, loader, message);
						}
					}
				});
			}
		}, "PLView-loader").start();
	}

	private static String read(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (connection instanceof HttpURLConnection) {
			int code = ((HttpURLConnection) connection).getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				((HttpURLConnection) connection).disconnect();
				throw new IOException("HTTP " + code + " for " + url);
			}
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
