package kr.co.alsatia.camper.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager that moves to the next page by itself every speed ms once startScroll is called.
 * Method 1 goes back to the first page after the last; any other method stops at the last page.
 */
public class AutoBannerViewPager extends ViewPager {
	private int speed = 3000;
	private boolean smoothScroll = false;
	private int method = 1;
	private final Handler handler = new Handler();

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			int next = getCurrentItem() + 1;
			// Example with 3 pages: from page 2, next is 3. Method 1 goes to page 0, and any other
			// method stops posting.
			if (next >= getAdapter().getCount()) {
				if (method != 1) {
					// No repost here, so paging stays stopped until startScroll is called again.
					return;
				}
				next = 0;
			}
			setCurrentItem(next, smoothScroll);
			// The next wait counts from this page change.
			handler.postDelayed(this, speed);
		}
	};

	public AutoBannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setSmoothScroll(boolean smoothScroll) {
		this.smoothScroll = smoothScroll;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	/**
	 * Needs the adapter set. Calling it again restarts the wait.
	 */
	public void startScroll() {
		// Removing first keeps only one post pending, so repeated calls do not speed the paging
		// up.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, speed);
	}

	/**
	 * The paging stops with the view, so a dropped banner does not keep posting.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
