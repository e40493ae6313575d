/*
 * Plain stand-in for the Google Maps v2 BitmapDescriptor, written from its callers: a marker icon.
 * The stand-in map draws nothing, so the icon keeps no image.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
