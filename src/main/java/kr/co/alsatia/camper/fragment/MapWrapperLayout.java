package kr.co.alsatia.camper.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map view so every touch on the map is reported to the OnDragListener before the map
 * handles it.
 */
public class MapWrapperLayout extends FrameLayout {

	public interface OnDragListener {
		public void onDrag(MotionEvent motionEvent);
	}

	private OnDragListener mOnDragListener;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mOnDragListener != null) {
			mOnDragListener.onDrag(ev);
		}
		// The listener only watches. The event still reaches the map afterwards, so the map pans
		// and zooms as usual.
		return super.dispatchTouchEvent(ev);
	}

	public void setOnDragListener(OnDragListener onDragListener) {
		mOnDragListener = onDragListener;
	}
}
