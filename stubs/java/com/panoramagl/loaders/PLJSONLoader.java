// Stand-in for PanoramaGL's PLJSONLoader (not rebuilt): names the URL of a JSON scene description.
package com.panoramagl.loaders;

public class PLJSONLoader implements PLILoader {

	private final String url;

	public PLJSONLoader(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}
}
