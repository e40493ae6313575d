package kr.co.alsatia.camper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment of the place pickers: the map view sits in a MapWrapperLayout, so the picker hears
 * the drags (and reads the camera target when the finger lifts).
 */
public class CustomMapFragment extends SupportMapFragment {
	private MapWrapperLayout mMapWrapperLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View originalContentView = super.onCreateView(inflater, parent, savedInstanceState);
		// The map's own view goes inside the wrapper, and the wrapper is what this returns. Every
		// touch on the map therefore passes through the wrapper's dispatchTouchEvent before the
		// map sees it.
		mMapWrapperLayout = new MapWrapperLayout(getActivity());
		mMapWrapperLayout.addView(originalContentView);
		return mMapWrapperLayout;
	}

	/**
	 * Works once the view exists; a fragment declared in the layout has it right after
	 * setContentView.
	 */
	public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
		mMapWrapperLayout.setOnDragListener(onDragListener);
	}
}
