package kr.co.alsatia.camper.obj;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the photo dialogs. A pinch zoom in a page can make the pager's touch handling throw
 * IllegalArgumentException (pointer index out of range); the event is then not intercepted, so the
 * zoom goes on.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// False leaves the event to the page under the finger, as if the pager had not wanted
			// it.
			return false;
		}
	}
}
