package kr.co.alsatia.camper;

import android.content.Context;
import android.os.AsyncTask;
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

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Base for screens with the left main menu (FragmentMainSlideMenu in menu_frame); swipe-open is
 * off, so the menu opens only through toggle(). On each resume a logged-in member's unread message
 * count is fetched and shown on the menu's badge.
 */
public class BaseActivity extends SlidingFragmentActivity implements FragmentMainSlideMenu.OnSelectedListener {
	protected FragmentMainSlideMenu mFrag;
	private SlidingMenu sm;
	private HashMap<String, String> messageCountData = new HashMap<String, String>();

	/**
	 * Login state lives in static fields that are lost if the process dies, so it is saved with
	 * the instance state. The superclass is not called, so the framework's own view and fragment
	 * state is not saved.
	 */
	public void onSaveInstanceState(Bundle savedBundle) {
		// This key is not read back in onCreate; only the four login keys below are restored.
		savedBundle.putBoolean("dummy", true);

		savedBundle.putSerializable("login_data", WooriAppUtil.LoginData);
		savedBundle.putString("cookie",WooriAppUtil.cookieString);
		savedBundle.putBoolean("bguest",WooriAppUtil.bguest);
		savedBundle.putBoolean("blogin",WooriAppUtil.blogin);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the static login fields and recomputes the screen metrics that would be lost
		// along with the process.
		if(savedInstanceState != null) {
			// The cast is unchecked. Whatever LoginData held when saved comes back as is, null
			// included.
			WooriAppUtil.LoginData = (HashMap<String, String>) savedInstanceState.getSerializable("login_data");
			WooriAppUtil.cookieString = savedInstanceState.getString("cookie");
			WooriAppUtil.bguest = savedInstanceState.getBoolean("bguest");
			WooriAppUtil.blogin = savedInstanceState.getBoolean("blogin");

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			WooriAppUtil.G_ScreenWidth = display.getWidth(); // deprecated
			WooriAppUtil.G_ScreenHeight = display.getHeight(); // deprecated

			WooriAppUtil.displayDPI = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(WooriAppUtil.displayDPI);
			WooriAppUtil.G_DisplayDPI = WooriAppUtil.displayDPI.densityDpi;
			WooriAppUtil.G_DisplayDensity = WooriAppUtil.displayDPI.scaledDensity;

			// The px2dp results are divided by a 320 x 533 base. For example, a px2dp width of 360
			// gives rWidth 1.125.
			WooriAppUtil.rWidth = (float)(WooriAppUtil.px2dp(WooriAppUtil.G_ScreenWidth)) / 320.0f;
			WooriAppUtil.rHeight = (float)(WooriAppUtil.px2dp(WooriAppUtil.G_ScreenHeight)) / 533.0f;
		}

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// A fresh menu fragment replaces whatever a restored state put in menu_frame.
		Log.i("savedInstanceState", "" + savedInstanceState);
		// The transaction always runs, with or without a saved state, so mFrag is always the
		// fragment in menu_frame.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		mFrag = new FragmentMainSlideMenu();
		t.replace(R.id.menu_frame, mFrag);
		t.commit();

		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// With sliding off, the swipe gesture cannot open the menu.
		sm.setSlidingEnabled(false);
		sm.setFadeDegree(0.35f);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 안 읽은 쪽지 개수 (회원만)
		if (WooriAppUtil.bguest == false && WooriAppUtil.blogin == true) {
			// This runs on every resume while a member is logged in, so the badge catches up after
			// other screens.
			new getMessageCount().execute("");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// With sliding off, the action bar home button is the way to open and close the
				// menu.
				toggle();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true with no items, so the menu exists but stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onSelected() {
		// if the Above View is showing, go to the Content View
		if (getSlidingMenu().isShown()) {
			sm.toggle(false);
		}
	}

	private class getMessageCount extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The parser result replaces the map whole and is read only in onPostExecute on the
			// main thread.
			messageCountData = new WooriAppParser(BaseActivity.this).getMessageCount();
			return null;
		}

		protected void onPostExecute(Void unused) {
			try {
				// An empty map (no reply) has no "unreadcount"; parseInt then throws and the badge
				// keeps its state.
				mFrag.setMessageCountBadge(messageCountData.get("unreadcount"), BaseActivity.this);
			} catch(Exception e) {
			}
		}
	}
}
