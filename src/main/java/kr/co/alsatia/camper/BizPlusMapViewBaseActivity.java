/*
 * Puts a FragmentBizPlusSlideMenuCategory into a sliding menu behind the content and lets the home
 * button open and close it. The map activity calls this onCreate before setting its own layout,
 * and it uses the inherited toggle() from its category button.
 */
package kr.co.alsatia.camper;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BizPlusMapViewBaseActivity extends SlidingFragmentActivity {
	
	private int mTitleRes;
	/**
	 * Set to a newly created fragment on every onCreate.
	 */
	protected FragmentBizPlusSlideMenuCategory mFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBehindContentView(R.layout.menu_frame);
		// Both branches create and install a new fragment, so a restored activity also gets a
		// fresh menu fragment in the frame.
		if (savedInstanceState == null) {
			Log.i("savedInstanceState2", savedInstanceState + "");
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new FragmentBizPlusSlideMenuCategory();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			Log.i("savedInstanceState3", savedInstanceState + "");
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new FragmentBizPlusSlideMenuCategory();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);

		// The home arrow routes to toggle through onOptionsItemSelected. The map activity's custom
		// bar setup later turns this off.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items, and returning true still lets the menu be displayed.
		return true;
	}

}
