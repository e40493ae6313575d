/*
 * Small working replacement for the PagerSlidingTabStrip library, written from its callers: a
 * scrollable row of tabs, one per page of a ViewPager (an icon when the adapter is an
 * IconTabProvider, else the page title), with a coloured indicator under the current tab.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** Adapters that label their tabs with icons instead of titles. */
	public interface IconTabProvider {
		public int getPageIconResId(int position);
	}

	/** The tab views made by the last setViewPager call, in page order. */
	public static List<View> tabListView = new ArrayList<View>();

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private OnPageChangeListener delegatePageListener;
	private int currentPosition = 0;

	private int indicatorColor = 0xFF666666;
	private int indicatorHeight = 8;
	private int underlineColor = 0x1A000000;
	private int underlineHeight = 2;
	private int textColor = 0xFF666666;
	private int tabPadding = 24;
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes one tab per page; a tab click selects its page. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		tabListView.clear();
		// A pager without an adapter fails below with a NullPointerException. The library throws
		// IllegalStateException instead.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			if (adapter instanceof IconTabProvider) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
				tab = icon;
			} else {
				TextView text = new TextView(getContext());
				text.setText(adapter.getPageTitle(i));
				text.setGravity(Gravity.CENTER);
				text.setSingleLine();
				text.setTextColor(textColor);
				tab = text;
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tabListView.add(tab);
		}
		currentPosition = pager.getCurrentItem();
		invalidate();
	}

	/** The strip listens to the pager itself and passes the pager's events on to this listener. */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	/** Colour of title tabs made by later setViewPager calls. */
	public void setTextColor(int textColor) {
		// The library also restyles the existing tabs. Here, tabs already made keep their colour.
		this.textColor = textColor;
	}

	/** Whether tabs made by later setViewPager calls share the strip's width equally. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	// This strip draws no dividers between tabs, so their padding has nothing to change.
	public void setDividerPadding(int dividerPaddingPx) {
	}

	/** Left and right padding of tabs made by later setViewPager calls. */
	public void setTabPaddingLeftRight(int paddingPx) {
		// The library repads the existing tabs. Here, only later tabs take the new padding.
		this.tabPadding = paddingPx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			paint.setColor(indicatorColor);
			canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
		}
	}

	private class PageListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
