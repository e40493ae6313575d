/*
 * Base for the BizPlus screens: a sliding-menu activity with a left FragmentMainSlideMenu and a
 * right FragmentBizPlusSlideMenu. Swiping is turned off, so the menus move only through toggle and
 * showSecondaryMenu calls. It copies the login fields of WooriAppUtil into the saved-state bundle.
 * When the activity is rebuilt from that bundle, onCreate writes them back and works out the
 * screen metrics again before building the menus.
 */
package kr.co.alsatia.camper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.HashMap;

import kr.co.alsatia.camper.util.WooriAppUtil;

public class BizPlusBaseActivity extends SlidingFragmentActivity implements FragmentMainSlideMenu.OnSelectedListener {
	private int mTitleRes;
	protected FragmentMainSlideMenu mFrag;
	private SlidingMenu sm;

	/**
	 * Stores the login map, cookie string and guest/login flags under keys that onCreate reads
	 * back when savedInstanceState is present.
	 */
	public void onSaveInstanceState(Bundle savedBundle) {
		new Bundle();
		savedBundle.putBoolean("dummy", true);
		
		savedBundle.putSerializable("login_data", WooriAppUtil.LoginData);
		savedBundle.putString("cookie",WooriAppUtil.cookieString);
		savedBundle.putBoolean("bguest",WooriAppUtil.bguest);
		savedBundle.putBoolean("blogin",WooriAppUtil.blogin);
	}
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			
			// Unchecked cast; the bundle holds whatever map was saved under "login_data".
			WooriAppUtil.LoginData = (HashMap<String, String>) savedInstanceState.getSerializable("login_data");
			WooriAppUtil.cookieString = savedInstanceState.getString("cookie");
			WooriAppUtil.bguest = savedInstanceState.getBoolean("bguest");
			WooriAppUtil.blogin = savedInstanceState.getBoolean("blogin");
			
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			// Raw screen size in pixels, from the default display.
			WooriAppUtil.G_ScreenWidth = display.getWidth(); // deprecated
		    WooriAppUtil.G_ScreenHeight = display.getHeight(); // deprecated
		    
		    WooriAppUtil.displayDPI = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(WooriAppUtil.displayDPI);
		    WooriAppUtil.G_DisplayDPI = WooriAppUtil.displayDPI.densityDpi;
		    WooriAppUtil.G_DisplayDensity = WooriAppUtil.displayDPI.scaledDensity; 
		    
		    // Scale factors against a 320 x 533 dp base; e.g. a px2dp width of 360 gives rWidth
		    // 1.125.
		    WooriAppUtil.rWidth = (float)(WooriAppUtil.px2dp(WooriAppUtil.G_ScreenWidth)) / 320.0f;
		    WooriAppUtil.rHeight = (float)(WooriAppUtil.px2dp(WooriAppUtil.G_ScreenHeight)) / 533.0f;
		    
		}

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// Both branches do the same work: fresh menu fragments replace whatever the fragment
		// manager restored into menu_frame and menu_frame_right.
		if (savedInstanceState == null) {
			Log.i("savedInstanceState2", "" + savedInstanceState);
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new FragmentMainSlideMenu();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
			// set the Behind View Fragment
			getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_right);
			this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_right, new FragmentBizPlusSlideMenu()).commit();

		} else {
			Log.i("savedInstanceState3", "" + savedInstanceState);
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new FragmentMainSlideMenu();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
			// set the Behind View Fragment
			getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_right);
			this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_right, new FragmentBizPlusSlideMenu()).commit();

		}
		// Kept in a field because onSelected calls toggle on it.
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		// With sliding off, a swipe does not reveal either menu.
		sm.setSlidingEnabled(false);
		sm.setFadeDegree(0.35f);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button opens or closes the left menu instead of navigating up.
				toggle();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without adding items, so the menu is shown but empty.
		return true;
	}

	@Override
	public void onSelected() {
		// if the Above View is showing, go to the Content View
		if (getSlidingMenu().isShown()) {
			// Passing false switches views without the slide animation.
			sm.toggle(false);
		}
	}
}
