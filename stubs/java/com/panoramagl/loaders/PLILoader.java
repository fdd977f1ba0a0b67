// Stand-in for PanoramaGL's PLILoader (not rebuilt): something PLView.load can load a scene from.
package com.panoramagl.loaders;

public interface PLILoader {
}
