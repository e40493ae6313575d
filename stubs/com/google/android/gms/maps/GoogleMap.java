/*
 * Plain stand-in for the Google Maps v2 GoogleMap, written from its callers: nothing is drawn; it
 * keeps the markers, the camera position and the listeners the app sets. With no touch,
 * performMarkerClick stands for a user's tap on a marker.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapClickListener {
		public void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		public boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		public void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerDragListener {
		public void onMarkerDragStart(Marker marker);

		public void onMarkerDrag(Marker marker);

		public void onMarkerDragEnd(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnCameraChangeListener onCameraChangeListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		// A marker with no position is kept here; Maps throws IllegalArgumentException for one.
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** Moves the camera at once and reports the change. */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition);
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	// Markers cannot be dragged on a map with no touch, so this listener is never called.
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	/** Returns the listener's answer: true when it handled the click. */
	public boolean performMarkerClick(Marker marker) {
		// A false answer does nothing more here; Maps then centres on the marker and opens its
		// info window.
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}
