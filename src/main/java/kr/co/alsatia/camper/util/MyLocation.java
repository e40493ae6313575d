package kr.co.alsatia.camper.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * One location fix. getLocation asks the enabled providers (gps, network) for an update; the
 * first update that arrives is delivered. With no update within 20 s the newer last known fix is
 * delivered instead, which is null if there is none. gotLocation is called once, on the thread
 * that called getLocation (the main thread).
 */
public class MyLocation {
	private static final long TIMEOUT = 20000;

	private LocationManager lm;
	private LocationResult locationResult;
	private Handler handler;

	public abstract static class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/**
	 * Returns false, and delivers nothing, when neither gps nor network is enabled.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gpsEnabled && !networkEnabled) {
			return false;
		}

		if (gpsEnabled) {
			// A minimum time and distance of 0 ask for every update. Both providers share one
			// listener, so the single removeUpdates in deliver stops both.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
		if (networkEnabled) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
		// new Handler() binds to the calling thread's looper, so the caller must have one. The
		// timeout runs on that thread, and so do the listener callbacks, which were registered
		// from it.
		handler = new Handler();
		handler.postDelayed(getLastLocation, TIMEOUT);
		return true;
	}

	private void deliver(Location location) {
		// The pending timeout and the updates are dropped before the result goes out, so the later
		// source does not call gotLocation a second time.
		handler.removeCallbacks(getLastLocation);
		lm.removeUpdates(locationListener);
		locationResult.gotLocation(location);
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private final Runnable getLastLocation = new Runnable() {
		@Override
		public void run() {
			Location gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// Network is chosen when gps has no fix or the network fix is newer. When both are
			// null, null is delivered.
			if (gpsLocation == null || (networkLocation != null && networkLocation.getTime() > gpsLocation.getTime())) {
				deliver(networkLocation);
			} else {
				deliver(gpsLocation);
			}
		}
	};
}
