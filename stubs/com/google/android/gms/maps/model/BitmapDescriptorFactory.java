/*
 * Plain stand-in for the Google Maps v2 BitmapDescriptorFactory, written from its callers.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// The resource id is ignored.
		return new BitmapDescriptor();
	}
}
