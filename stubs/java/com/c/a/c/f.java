// Stands in for the obfuscated HTTP utility's request params (com.c.a.c.f): a body entity, or form fields and file parts.
package com.c.a.c;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class f {
	private HttpEntity entity;
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private final Map<String, String> mimeTypes = new LinkedHashMap<String, String>();

	/** Sets the whole request body; it wins over fields and files. */
	public void a(HttpEntity entity) {
		this.entity = entity;
	}

	/** Sets a form field (a null value is sent empty). */
	public void a(String name, String value) {
		fields.put(name, value == null ? "" : value);
	}

	/** Sets a file part; the body is then sent as multipart/form-data. */
	public void a(String name, File file, String mimeType) {
		files.put(name, file);
		mimeTypes.put(name, mimeType);
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public Map<String, String> getFields() {
		return fields;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public String getMimeType(String name) {
		return mimeTypes.get(name);
	}
}
