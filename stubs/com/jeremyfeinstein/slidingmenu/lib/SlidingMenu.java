/*
 * Small working replacement for the SlidingMenu library's menu container, written from its callers
 * (BaseActivity, BizPlusBaseActivity, BizPlusMapViewBaseActivity). It holds the activity's content
 * with the left menu and the optional right (secondary) menu laid over it; the menus are shown and
 * hidden at once (no sliding, swiping, shadow or fade).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** Mode with a left menu and a right secondary menu; without it only the left menu opens. */
	public static final int LEFT_RIGHT = 2;

	private View mContent;
	private View mMenu;
	private View mSecondaryMenu;
	private int mMode;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Puts the activity's content view under the menus, replacing any earlier one. */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, 0);
	}

	/** Sets the left menu view, hidden until toggled open. */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = addMenu(menu);
	}

	/** Inflates the right menu layout, hidden until showSecondaryMenu(). */
	public void setSecondaryMenu(int res) {
		if (mSecondaryMenu != null) {
			removeView(mSecondaryMenu);
		}
		mSecondaryMenu = addMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	private View addMenu(View menu) {
		menu.setVisibility(View.GONE);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyBehindOffset();
		return menu;
	}

	/**
	 * Any value is kept; the library throws IllegalStateException for a mode other than LEFT,
	 * RIGHT or LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		mMode = mode;
	}

	/** The width of content left visible beside an open menu. */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resID);
		applyBehindOffset();
	}

	private void applyBehindOffset() {
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
		}
		if (mSecondaryMenu != null) {
			((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = mBehindOffset;
		}
		requestLayout();
	}

	// The menus open and close at once, so there is no shadow, fade or swipe to set.
	public void setShadowWidthRes(int resID) {
	}

	public void setShadowDrawable(int resID) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	/** Closes an open menu, or opens the left menu when none is open. */
	public void toggle(boolean animate) {
		if (isVisible(mMenu) || isVisible(mSecondaryMenu)) {
			show(null);
		} else {
			show(mMenu);
		}
	}

	/** Opens the right menu (only in LEFT_RIGHT mode). */
	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT && mSecondaryMenu != null) {
			show(mSecondaryMenu);
		}
	}

	private static boolean isVisible(View menu) {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/** Shows the given menu and hides the other; null shows the content alone. */
	private void show(View menu) {
		if (mMenu != null) {
			mMenu.setVisibility(mMenu == menu ? View.VISIBLE : View.GONE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(mSecondaryMenu == menu ? View.VISIBLE : View.GONE);
		}
	}
}
