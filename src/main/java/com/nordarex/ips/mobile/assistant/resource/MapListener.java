/*
 * Receives map-loading events; onMapReady is used for an already cached map and onMapFound after a
 * fresh download.
 */
package com.nordarex.ips.mobile.assistant.resource;

public interface MapListener {

    public void onLoadStarted();

    public void onMapReady(String map3dPath);

    public void onLoadFailed();

    public void onMapFound(String map3dPath);

    public void onDataCorrupt();
}
