/*
 * Plain stand-in for the Google Maps v2 CameraUpdate, written from its callers: a new camera
 * target, with a new zoom or (NaN) the current one.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition current) {
		return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
