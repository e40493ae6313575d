/*
 * Small working replacement for the SlidingMenu library's SlidingFragmentActivity, written from its
 * callers: an ActionBarSherlock fragment activity whose window holds a SlidingMenu, with the
 * activity's content and the behind (menu) view inside it.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/**
	 * Inflates the menu layout behind the content. The SlidingMenu goes into the window here, so
	 * fragment transactions into the menu's containers find them.
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
		attachSlidingMenu();
	}

	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
		attachSlidingMenu();
	}

	/**
	 * Unlike the library, nothing throws when setBehindContentView was never called.
	 */
	private void attachSlidingMenu() {
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Opens the left menu, or closes whichever menu is open. */
	public void toggle() {
		mSlidingMenu.toggle(true);
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}
}
