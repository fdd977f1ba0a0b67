// Stands in for the obfuscated async HTTP utility (com.c.a.a_2): POST (body entity, form or multipart with a file)
// and file download with resume, over java.net.HttpURLConnection on background threads; callbacks on the main thread.
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;

public class a_2 {
	private static final int TIMEOUT_MS = 15000;
	private static final long PROGRESS_INTERVAL_MS = 500;
	private static final String CRLF = "\r\n";
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new WorkerThreadFactory());

	public a_2() {
	}

	/**
	 * Sends and waits for the reply, on the calling thread. The body is read whole before returning. A status of
	 * 300 or above, or a transport failure, throws.
	 */
	public com.c.a.c.i a(com.c.a.c.b.d method, String url, com.c.a.c.f params) throws com.c.a.b.b {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod(method.name());
			writeBody(conn, params, null);
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new com.c.a.b.b(status, conn.getResponseMessage());
			}
			return new com.c.a.c.i(new ByteArrayInputStream(readAll(conn.getInputStream())));
		} catch (IOException e) {
			throw new com.c.a.b.b(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Sends in the background; the callback gets the reply body as a String. */
	public com.c.a.c.c a(com.c.a.c.b.d method, String url, com.c.a.c.f params, com.c.a.c.a.d callback) {
		SendCall call = new SendCall(method, url, params, callback);
		return call.submit();
	}

	/**
	 * Downloads url into the file target in the background; the callback gets the File. With autoResume and an
	 * existing file, only the missing tail is asked for; a server answering 416 (nothing left to send) is reported
	 * as a failure whose a() is 416.
	 */
	public com.c.a.c.c a(String url, String target, boolean autoResume, com.c.a.c.a.d callback) {
		DownloadCall call = new DownloadCall(url, target, autoResume, callback);
		return call.submit();
	}

	/** Downloads url into the file target from the start. */
	public com.c.a.c.c a(String url, String target, com.c.a.c.a.d callback) {
		return a(url, target, false, callback);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setUseCaches(false);
		return conn;
	}

	/** Writes the body: the entity if set, else multipart when there are file parts, else a url-encoded form. */
	private static void writeBody(HttpURLConnection conn, com.c.a.c.f params, Call call) throws IOException {
		if (params == null) {
			return;
		}
		HttpEntity entity = params.getEntity();
		if (entity != null) {
			conn.setDoOutput(true);
			if (entity.getContentType() != null) {
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			}
			if (entity.getContentLength() >= 0) {
				conn.setFixedLengthStreamingMode(entity.getContentLength());
			}
			OutputStream out = conn.getOutputStream();
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}
		} else if (!params.getFiles().isEmpty()) {
			writeMultipart(conn, params, call);
		} else if (!params.getFields().isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> field : params.getFields().entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			byte[] body = sb.toString().getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
		}
	}

	/** multipart/form-data: the fields, then each file part; upload progress goes to call when there is one. */
	private static void writeMultipart(HttpURLConnection conn, com.c.a.c.f params, Call call) throws IOException {
		String boundary = "----Boundary" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream fieldBytes = new ByteArrayOutputStream();
		for (Map.Entry<String, String> field : params.getFields().entrySet()) {
			fieldBytes.write(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + CRLF
					+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF).getBytes("UTF-8"));
			fieldBytes.write(field.getValue().getBytes("UTF-8"));
			fieldBytes.write(CRLF.getBytes("UTF-8"));
		}
		List<byte[]> fileHeads = new ArrayList<byte[]>();
		List<File> files = new ArrayList<File>();
		for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
			String mime = params.getMimeType(part.getKey());
			if (mime == null) {
				mime = "application/octet-stream";
			}
			fileHeads.add(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
					+ part.getValue().getName() + "\"" + CRLF
					+ "Content-Type: " + mime + CRLF + CRLF).getBytes("UTF-8"));
			files.add(part.getValue());
		}
		byte[] crlf = CRLF.getBytes("UTF-8");
		byte[] tail = ("--" + boundary + "--" + CRLF).getBytes("UTF-8");

		long total = fieldBytes.size() + tail.length;
		for (int i = 0; i < files.size(); i++) {
			total += fileHeads.get(i).length + files.get(i).length() + crlf.length;
		}

		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		try {
			long written = 0;
			fieldBytes.writeTo(out);
			written += fieldBytes.size();
			for (int i = 0; i < files.size(); i++) {
				out.write(fileHeads.get(i));
				written += fileHeads.get(i).length;
				InputStream in = new FileInputStream(files.get(i));
				try {
					written = copy(in, out, total, written, true, call);
				} finally {
					in.close();
				}
				out.write(crlf);
				written += crlf.length;
			}
			out.write(tail);
			written += tail.length;
			if (call != null) {
				call.progress(total, written, true, true);
			}
		} finally {
			out.close();
		}
	}

	/** Copies in to out, counting from current; returns the new count. */
	private static long copy(InputStream in, OutputStream out, long total, long current, boolean uploading,
			Call call) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			if (call != null && call.handle.d()) {
				throw new IOException("cancelled");
			}
			out.write(buffer, 0, n);
			current += n;
			if (call != null) {
				call.progress(total, current, uploading, false);
			}
		}
		return current;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes, -1, 0, false, null);
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The charset named in the reply's Content-Type, UTF-8 when none. */
	private static String charsetOf(HttpURLConnection conn) {
		String type = conn.getContentType();
		if (type != null) {
			for (String param : type.split(";")) {
				param = param.trim();
				if (param.toLowerCase().startsWith("charset=")) {
					return param.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	/** One background call: start on the calling (main) thread, the rest posted to the main thread. */
	private abstract static class Call implements Runnable {
		final com.c.a.c.c handle = new com.c.a.c.c();
		final com.c.a.c.a.d callback;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		HttpURLConnection conn;
		long lastProgressTime;

		Call(com.c.a.c.a.d callback) {
			this.callback = callback;
		}

		com.c.a.c.c submit() {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				if (callback != null) {
					callback.b();
				}
			} else {
				post(new Runnable() {
					public void run() {
						callback.b();
					}
				});
			}
			handle.setFuture(EXECUTOR.submit(this));
			return handle;
		}

		public void run() {
			try {
				execute();
			} catch (Exception e) {
				failure(new com.c.a.b.b(e), e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/** Does the call and reports success or an HTTP failure. */
		abstract void execute() throws Exception;

		HttpURLConnection connect(String url, String method) throws IOException {
			conn = open(url);
			conn.setRequestMethod(method);
			handle.setConnection(conn);
			return conn;
		}

		/** Posts progress at most every PROGRESS_INTERVAL_MS, and always when forced or complete. */
		void progress(final long total, final long current, final boolean uploading, boolean force) {
			long now = System.currentTimeMillis();
			if (!force && current != total && now - lastProgressTime < PROGRESS_INTERVAL_MS) {
				return;
			}
			lastProgressTime = now;
			post(new Runnable() {
				public void run() {
					callback.a(total, current, uploading);
				}
			});
		}

		void success(final Object result) {
			post(new Runnable() {
				public void run() {
					callback.a(new com.c.a.c.h(result));
				}
			});
		}

		void failure(final com.c.a.b.b error, final String message) {
			post(new Runnable() {
				public void run() {
					callback.a(error, message);
				}
			});
		}

		/** Runs on the main thread unless the call was cancelled by then. */
		private void post(final Runnable r) {
			if (callback == null) {
				return;
			}
			mainHandler.post(new Runnable() {
				public void run() {
					if (!handle.d()) {
						r.run();
					}
				}
			});
		}
	}

	private static final class SendCall extends Call {
		final com.c.a.c.b.d method;
		final String url;
		final com.c.a.c.f params;

		SendCall(com.c.a.c.b.d method, String url, com.c.a.c.f params, com.c.a.c.a.d callback) {
			super(callback);
			this.method = method;
			this.url = url;
			this.params = params;
		}

		void execute() throws Exception {
			HttpURLConnection conn = connect(url, method.name());
			writeBody(conn, params, this);
			int status = conn.getResponseCode();
			if (status >= 300) {
				String reason = conn.getResponseMessage();
				failure(new com.c.a.b.b(status, reason), reason);
			} else {
				success(new String(readAll(conn.getInputStream()), charsetOf(conn)));
			}
		}
	}

	private static final class DownloadCall extends Call {
		final String url;
		final String target;
		final boolean autoResume;

		DownloadCall(String url, String target, boolean autoResume, com.c.a.c.a.d callback) {
			super(callback);
			this.url = url;
			this.target = target;
			this.autoResume = autoResume;
		}

		void execute() throws Exception {
			File file = new File(target);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			long existing = autoResume && file.isFile() ? file.length() : 0;
			HttpURLConnection conn = connect(url, "GET");
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				// 416 after a Range request: the file is already whole.
				String reason = conn.getResponseMessage();
				failure(new com.c.a.b.b(status, reason), reason);
				return;
			}
			boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
			long current = append ? existing : 0;
			long length = conn.getContentLengthLong();
			long total = length >= 0 ? current + length : -1;
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file, append);
				try {
					current = copy(in, out, total, current, false, this);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			if (total < 0) {
				progress(current, current, false, true);
			}
			success(file);
		}
	}

	private static final class WorkerThreadFactory implements ThreadFactory {
		private final AtomicInteger count = new AtomicInteger();

		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "http-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	}
}
