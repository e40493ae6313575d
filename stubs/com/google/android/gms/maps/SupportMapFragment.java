/*
 * Plain stand-in for the Google Maps v2 SupportMapFragment, written from its callers: a
 * support-library fragment with an empty view and one stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** The same map for the life of this fragment. */
	public GoogleMap getMap() {
		// Never null here, unlike Maps before its view exists.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
