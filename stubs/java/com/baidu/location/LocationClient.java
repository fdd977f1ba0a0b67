// Stand-in for the Baidu location SDK's LocationClient (not rebuilt): reports Android's last known location
// (the newest last fix of any enabled provider) to its listeners on the main thread, once at start() and then
// every scan span while started. The city and address come from android.location.Geocoder on a worker thread
// when the option asks for them. Without a fix it reports a BDLocation at 4.9E-324 with no address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationClient {

	/**
	 * One Geocoder for the process, made by the first client, so that a device's address answers can be given
	 * before the screen that locates starts (the tests give it Robolectric's ShadowGeocoder answers).
	 */
	private static Geocoder geocoder;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** Raised by stop(), so that a report still being geocoded is dropped. */
	private int generation;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			locate();
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null) {
			geocoder = new Geocoder(this.context, Locale.getDefault());
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		generation++;
		handler.removeCallbacks(scan);
	}

	private void locate() {
		final int current = generation;
		final Location fix = lastKnownLocation();
		if (fix == null) {
			deliver(new BDLocation(BDLocation.NO_FIX, BDLocation.NO_FIX, null, null), current);
		} else if (!option.isNeedAddress || !Geocoder.isPresent()) {
			deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), null, null), current);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final BDLocation location = withAddress(fix);
					handler.post(new Runnable() {
						@Override
						public void run() {
							deliver(location, current);
						}
					});
				}
			}, "LocationClient-geocoder").start();
		}
	}

	private void deliver(BDLocation location, int forGeneration) {
		if (!started || forGeneration != generation) {
			return;
		}
		// A listener may stop the client or register another one while being called.
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		if (started && forGeneration == generation && option.scanSpan >= 1000) {
			handler.postDelayed(scan, option.scanSpan);
		}
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
				continue;
			}
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
					newest = fix;
				}
			} catch (SecurityException e) {
				// No location permission for this provider.
			}
		}
		return newest;
	}

	private BDLocation withAddress(Location fix) {
		String city = null;
		String addrStr = null;
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address address = found.get(0);
				city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
				StringBuilder lines = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (address.getAddressLine(i) != null) {
						lines.append(address.getAddressLine(i));
					}
				}
				if (city != null) {
					addrStr = lines.length() > 0 ? lines.toString() : city;
				}
			}
		} catch (IOException e) {
			// No geocoder service reachable: the position is reported without an address.
		} catch (IllegalArgumentException e) {
			// Out-of-range coordinates: no address.
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), addrStr != null ? city : null, addrStr);
	}
}
