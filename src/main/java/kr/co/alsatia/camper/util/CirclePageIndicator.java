/*
 * Draws one circle per page of the attached ViewPager and fills the one for the current page.
 * setViewPager registers this view as the pager's page change listener. After that, onPageSelected
 * updates the filled circle and forwards each event to the listener set here. setCurrentItem needs
 * setViewPager to have been called first, since it calls the pager directly.
 */
package kr.co.alsatia.camper.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles, one a page, centred in the view; the current page's circle is filled. It takes
 * the pager's page change listener and forwards the events to the one set here.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	/**
	 * Defaults to 3 dp, set in the two-argument constructor.
	 */
	private float mRadius;
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	/**
	 * Gets every pager event after this view has drawn its own update.
	 */
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Index of the filled circle; set from the pager, setCurrentItem and onPageSelected.
	 */
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintFill.setStyle(Paint.Style.FILL);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	public void setPageColor(int pageColor) {
		mPaintPageFill.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Centres are three radii apart.
		float gap = mRadius * 3;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// For example, with 5 pages, a radius of 6 px (gap 18) and 200 px of content, left is 100
		// − 4·18/2 = 64. The centres are then 64, 82, 100, 118 and 136, centred on 100.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - (count - 1) * gap / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * gap;
			// Each circle is filled with the page colour and then outlined, so the stroke stays on
			// top.
			canvas.drawCircle(cx, cy, mRadius, mPaintPageFill);
			canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
		}
		if (count > 0) {
			// Drawn last, over the plain circle at the current page's position.
			canvas.drawCircle(left + mCurrentPage * gap, cy, mRadius, mPaintFill);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any listener already on the pager; to hear pager events, use this view's
		// setOnPageChangeListener instead.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Moves the pager, then updates the circle at once without waiting for onPageSelected.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the filled circle before forwarding, so the indicator follows every page change.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
