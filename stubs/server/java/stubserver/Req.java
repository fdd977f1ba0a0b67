// Stands in for the app's backend: one API call as the server sees it (the body's fields, any
// uploaded file parts, the server's data and state, the time), plus the reward popups that the
// call earns.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
	/** A file part of a multipart body. */
	static final class Part {
		final String fileName;
		final String contentType;
		final byte[] bytes;

		Part(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final JSONObject p;
	final Map<String, Part> files;
	final Data data;
	final State state;
	/** Seconds since the epoch, from the server's clock. */
	final long now;
	/** Reward popups earned by this call: {"adding": int, "description": string}. */
	final JSONArray pops = new JSONArray();

	Req(JSONObject p, Map<String, Part> files, Data data, State state, long now) {
		this.p = p;
		this.files = files;
		this.data = data;
		this.state = state;
		this.now = now;
	}

	String action() {
		return s("request").trim();
	}

	boolean has(String key) {
		return p.get(key) != null;
	}

	/** The field as text: "" when missing or null; numbers without exponent. */
	String s(String key) {
		Object v = p.get(key);
		if (v == null) {
			return "";
		}
		if (v instanceof BigDecimal) {
			return ((BigDecimal) v).toPlainString();
		}
		return v.toString();
	}

	/** The field as an int whether it came as a number or as text; def when absent or not a number. */
	int i(String key, int def) {
		return (int) l(key, def);
	}

	long l(String key, long def) {
		Object v = p.get(key);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		if (v instanceof String) {
			String t = ((String) v).trim();
			try {
				return Long.parseLong(t);
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(t);
				} catch (NumberFormatException e2) {
					return def;
				}
			}
		}
		return def;
	}

	boolean b(String key, boolean def) {
		Object v = p.get(key);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v instanceof Number) {
			return ((Number) v).intValue() != 0;
		}
		if (v instanceof String) {
			String t = ((String) v).trim();
			if (t.equalsIgnoreCase("true") || t.equals("1")) {
				return true;
			}
			if (t.equalsIgnoreCase("false") || t.equals("0")) {
				return false;
			}
		}
		return def;
	}

	/** A list of ints sent as a JSON array, as JSON text, or as comma separated text. */
	List<Integer> ints(String key) {
		List<Integer> out = new ArrayList<>();
		Object v = p.get(key);
		if (v instanceof String) {
			String t = ((String) v).trim();
			if (t.startsWith("[")) {
				v = JSON.parseArray(t);
			} else {
				for (String part : t.split(",")) {
					try {
						out.add(Integer.parseInt(part.trim()));
					} catch (NumberFormatException e) {
						// skipped
					}
				}
				return out;
			}
		}
		if (v instanceof JSONArray) {
			for (Object o : (JSONArray) v) {
				if (o instanceof Number) {
					out.add(((Number) o).intValue());
				} else if (o != null) {
					try {
						out.add(Integer.parseInt(o.toString().trim()));
					} catch (NumberFormatException e) {
						// skipped
					}
				}
			}
		}
		return out;
	}

	/** The page asked for: pages start at 1. */
	int page() {
		return Math.max(1, i("page", 1));
	}

	/** A score as the app must read it in this reply: before the popups, whose points the app adds itself. */
	int scoreBeforePops(int score) {
		for (Object o : pops) {
			score -= ((JSONObject) o).getIntValue("adding");
		}
		return score;
	}

	void pop(int adding, String description) {
		JSONObject o = new JSONObject(true);
		o.put("adding", adding);
		o.put("description", description);
		pops.add(o);
	}

	/**
	 * Reads a request body: a JSON array holding one object, a JSON object, a multipart form
	 * (text parts become fields, file parts go to files) or a url-encoded form.
	 */
	static JSONObject parseBody(String contentType, byte[] body, Map<String, Part> files) {
		String ct = contentType == null ? "" : contentType;
		if (ct.toLowerCase().startsWith("multipart/")) {
			return parseMultipart(ct, body, files);
		}
		String text = new String(body, StandardCharsets.UTF_8);
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		String t = text.trim();
		if (t.startsWith("[")) {
			JSONArray a = JSON.parseArray(t);
			if (a.size() > 0 && a.get(0) instanceof JSONObject) {
				return (JSONObject) a.get(0);
			}
			return new JSONObject();
		}
		if (t.startsWith("{")) {
			return JSON.parseObject(t);
		}
		JSONObject form = new JSONObject();
		for (String pair : t.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(decode(k), decode(v));
		}
		return form;
	}

	private static String decode(String s) {
		return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static JSONObject parseMultipart(String contentType, byte[] body, Map<String, Part> files) {
		JSONObject fields = new JSONObject();
		String boundary = null;
		for (String param : contentType.split(";")) {
			String t = param.trim();
			if (t.toLowerCase().startsWith("boundary=")) {
				boundary = t.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return fields;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int sep = 4;
			if (headerEnd < 0 || headerEnd > next) {
				headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				sep = 2;
			}
			if (headerEnd >= 0 && headerEnd < next) {
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				int end = next;
				if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
					end -= 2;
				} else if (end >= 1 && body[end - 1] == '\n') {
					end -= 1;
				}
				int dataStart = headerEnd + sep;
				byte[] data = new byte[Math.max(0, end - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				addPart(headers, data, fields, files);
			}
			pos = next;
		}
		return fields;
	}

	private static void addPart(String headers, byte[] data, JSONObject fields, Map<String, Part> files) {
		String name = null;
		String fileName = null;
		String type = "application/octet-stream";
		for (String line : headers.split("\r?\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = headerParam(line, "name");
				fileName = headerParam(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = line.substring(13).trim();
			}
		}
		if (name == null) {
			return;
		}
		if (fileName != null) {
			files.put(name, new Part(fileName, type, data));
		} else {
			fields.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String headerParam(String line, String param) {
		for (String piece : line.split(";")) {
			String t = piece.trim();
			if (t.startsWith(param + "=")) {
				String v = t.substring(param.length() + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static Map<String, Part> newFiles() {
		return new HashMap<>();
	}
}
