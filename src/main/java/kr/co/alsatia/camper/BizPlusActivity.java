/*
 * Runs a tabbed pager screen that cannot be swiped. Tab taps instead open the left sliding menu,
 * return to page 1, ask the classification fragment for its map view, or open the right secondary
 * menu. Each resume reads the allowed location providers. When both gps and network are on and no
 * fix has come in yet, it shows a progress dialog and asks MyLocation for a fix; the callback
 * stores mylat/mylng and tells the classification fragment to start its UI. Category and area
 * picks from the slide menus close the menu and pass type, code and message to that fragment.
 * Guests who select pages 1 to 3 or press the map button are sent to LoginActivity, while
 * signed-in users' map presses run a background check whose reply decides the next screen.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;

import kr.co.alsatia.camper.adapter.BizPlusCustomTabAdapter;
import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.MyLocation;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class BizPlusActivity extends BizPlusBaseActivity implements View.OnClickListener, FragmentBizPlusSlideMenuCategory.OnSelectedCategoryListener, FragmentBizPlusSlideMenuArea.OnSelectedAreaListener, BizPlusClassificationFragment.OnSelectedCategoryToggleListener, BizPlusClassificationFragment.OnMyCategoryBtnListner {

	private ViewPager pager;
	/**
	 * Supplies the tab pages; getBizPlusClassificationFragment() is the route by which location,
	 * category and area updates reach the classification page.
	 */
	private BizPlusCustomTabAdapter adapter;

	private PagerSlidingTabStrip tabs;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	/**
	 * Replaced on the worker thread by getBizPlusViewExistInfo and read in its onPostExecute on
	 * the UI thread.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	private WooriAppParser parser;
	private ProgressDialog dialog;
	private boolean Got_loc = false;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static BizPlusActivity intance;

	public static String selectReceptionRoommid = "1";
	public static String selectReceptionRoomTableid;
	/**
	 * Coordinates of the last fix; they stay 0.0 until gotLocation succeeds.
	 */
	public double mylat = 0.0, mylng = 0.0;
	private MyLocation.LocationResult locationResult;
	/**
	 * checkGps is true when both providers are allowed. checkGps2 becomes true once a fix has been
	 * delivered and is reset whenever the providers are found off, so a later resume asks again.
	 */
	private boolean checkGps = false;
	private boolean checkGps2 = false;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_notice);
		
		// Used by the background existence check started from the map button.
		parser = new WooriAppParser(this);
		intance = this;
		context = this;
		

		getIntent();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		tabs.setIndicatorHeight(5);
		tabs.setTextColor(Color.WHITE);
		tabs.setBackgroundColor(getResources().getColor(R.color.tab_bg_color_new));
		tabs.setShouldExpand(true);
		tabs.setDividerPadding(0);
		tabs.setTabPaddingLeftRight(5);

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new BizPlusCustomTabAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the current density, e.g. density 2.0 gives 8 px; the int
		// cast truncates fractions.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setPadding(0, 0, 0, 0);
		// The adapter must already be set on the pager because the strip builds its tabs from it
		// here.
		tabs.setViewPager(pager);

		pager.setCurrentItem(1);
		tabs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(BizPlusActivity.this, "getItem " + pager.getId(), Toast.LENGTH_SHORT).show();
			}

		});
		// Index 0 toggles the left menu instead of showing a page. Indices 0, 1, 2 and 4 are
		// looked up, so the strip needs at least five tabs or get throws
		// IndexOutOfBoundsException; tab 3 keeps whatever listener it already has.
		PagerSlidingTabStrip.tabListView.get(0).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggle();
			}
		});
		PagerSlidingTabStrip.tabListView.get(1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				pager.setCurrentItem(1);
			}
		});
		PagerSlidingTabStrip.tabListView.get(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does nothing until the classification fragment has published its static
				// instance.
				if (BizPlusClassificationFragment.intance != null) {
					BizPlusClassificationFragment.intance.moveMapView();
				}
			}
		});
		PagerSlidingTabStrip.tabListView.get(4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (BizPlusClassificationFragment.intance != null) {
					// Moves back to page 1 before opening the right-hand secondary menu.
					pager.setCurrentItem(1);
					showSecondaryMenu();
				}
			}
		});

		GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener());
		// consumes every touch so the pager cannot be swiped
		pager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();

				return true;
			}

		});

		// Set on the strip rather than the pager; the strip forwards the pager's page events to
		// this listener.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Once a page change settles, the soft keyboard is closed so it does not stay over
				// the new page.
				if (arg0 == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {

					@SuppressWarnings("unused")
					int index = pager.getCurrentItem();
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(pager.getWindowToken(), 0);

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				Log.d("MJ", " arg0 : " + arg0 + "  -- ");

				// Pages 1, 2 and 3 carry the same guest check; page 0 and any higher index fall to
				// default and do nothing.
				switch (arg0) {
					case 1 :
						if(WooriAppUtil.bguest) {
							Toast.makeText(BizPlusActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(BizPlusActivity.this, LoginActivity.class);
							// NEW_TASK with CLEAR_TASK empties the back stack, and finish() ends
							// this screen, so Back from login cannot return here.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
						
						break;
					case 2 :
						if(WooriAppUtil.bguest) {
							Toast.makeText(BizPlusActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(BizPlusActivity.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
						
						break;
					case 3 :
						if(WooriAppUtil.bguest) {
							Toast.makeText(BizPlusActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(BizPlusActivity.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
	
						break;
					default:
	
						break;
				}
			}

		});

		setCustomActionbar();

	}

	/**
	 * @description : gps 실행 여부
	 */
	public boolean isOpenGPSservice() {
		
		// Returns true only when the allowed-providers string contains both "gps" and "network".
		// For example "gps,network" gives true, while "network" alone gives false and shows the
		// dialog. The result is returned at once, before the user acts on the dialog.
		boolean mGpsState = false;
		
		String gps = android.provider.Settings.Secure.getString(BizPlusActivity.this.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (!(gps.matches(".*gps.*") && gps.matches(".*network.*"))) {
			mGpsState = false;

			AlertDialog.Builder gsDialog = new AlertDialog.Builder(BizPlusActivity.this);
			gsDialog.setTitle(BizPlusActivity.this.getString(R.string.gps_title));
			gsDialog.setMessage(BizPlusActivity.this.getString(R.string.gps_msg));
			gsDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Opens the system location settings; nothing here waits for the user to come
					// back.
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);

				}
			}).create().show();
		} else {
			mGpsState = true;
		}

		return mGpsState;
	}

	public void setUI() {

	}

	// 비즈플러스 실행 후 풀페이지 초기화
	public void setFirstPage() {
		pager.setCurrentItem(1);
	}

	/**
	 * @description : 커스텀 액션바 설정
	 */
	private void setCustomActionbar() {
		// Hides the stock title, icon and home affordance and installs titlebar_sub_bizmenu across
		// the full bar width.
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_sub_bizmenu, null);
		
		TextView logo = (TextView) mCustomActionbar.findViewById(R.id.logo);
		logo.setText("홍보해요");
		
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnMap = (ImageView) mCustomActionbar.findViewById(R.id.bt_map);

		// The left button stays registered below but is hidden.
		btnLeft.setVisibility(View.INVISIBLE);

		btnLeft.setOnClickListener(this);
		btnMap.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int Id = v.getId();
		if (Id == R.id.bt_left) {
			toggle();
		} else if (Id == R.id.bt_arrow) {
			finish();
		} else if (Id == R.id.bt_map) {
			
			if (WooriAppUtil.bguest) {
				Toast.makeText(this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();

			} else {

				// Returns to page 1 first, so the screen underneath is the first page whichever
				// branch the check then takes.
				pager.setCurrentItem(1);


				// The string argument is ignored by doInBackground.
				new getBizPlusViewExistInfo().execute("");


			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the keyboard closed when returning to this screen.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		String gps = android.provider.Settings.Secure.getString(BizPlusActivity.this.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gps.matches(".*gps.*") && gps.matches(".*network.*")) {
			checkGps = true;
		} else {
			checkGps = false;
			checkGps2 = false;
		}

		// Asks for a location only when both providers are on and no fix has arrived since they
		// were last off. Otherwise isOpenGPSservice checks again; it shows the settings dialog
		// when providers are off and returns true without a dialog when a fix was already
		// delivered.
		if (checkGps && !checkGps2) {
			// Indeterminate and cancelable, so the user can dismiss it before a fix arrives.
			dialog = ProgressDialog.show(this, "", "위치정보를 찾는중입니다. 잠시만 기다려주세요", true, true);

			MyLocation myLocation = new MyLocation();

			locationResult = new MyLocation.LocationResult() {

				@Override
				public void gotLocation(Location location) {
					try {
						// The dialog may already be gone if the user cancelled it, hence the
						// isShowing check.
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
							dialog.dismiss();
							dialog = null;

						} 

						// A null location throws here and is swallowed. Coordinates and checkGps2
						// then stay unchanged, so the next resume requests again.
						mylat = location.getLatitude();
						mylng = location.getLongitude();
						// Runs after mylat/mylng are stored, so the fragment starts with the new
						// coordinates available.
						adapter.getBizPlusClassificationFragment().startUI();
						// Stops further location requests on later resumes while the providers
						// stay on.
						checkGps2 = true;
						setUI();

					} catch (Exception x) {
						String xx = x.getMessage();
					}
					Got_loc = true;
				}
			};
			myLocation.getLocation(context, locationResult);
		} else {
			isOpenGPSservice();
		}

	}

	@Override
	public void onSelectedCategory(String type, String code, String message) {
		// Closes the slide menu before passing the pick to the classification fragment.
		toggle();
		
		Log.d("MJ", "여기?? ");

		adapter.getBizPlusClassificationFragment().setCategory(type, code, message);
	}

	@Override
	public void onSelectedArea(String type, String code, String message) {
		toggle();
		// Area picks go through the same setCategory call as category picks; only the values
		// passed differ.
		adapter.getBizPlusClassificationFragment().setCategory(type, code, message);
	}

	@Override
	public void onSelectedCategoryToggle() {
		showSecondaryMenu();
	}

	@Override
	public void onMyListner() {
		showSecondaryMenu();
	}

	/**
	 * doInBackground runs the network parse off the UI thread; onPostExecute then branches on the
	 * parsed reply on the UI thread.
	 */
	class getBizPlusViewExistInfo extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {

			try {

				// On an exception result is not reassigned, so onPostExecute reads the earlier
				// map, which is empty on the first run.
				result = parser.bizPlusViewExistInfo();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			String error = result.get("error");
			String error_code = result.get("error_code");

			// Only error "success" with code "10000" opens BizPlusWrite and ends this screen.
			// Codes "10001" and "10002" show a message and go back to page 1, and any other reply
			// changes nothing on screen.
			if ("success".equals(error) && "10000".equals(error_code)) {
				Intent intent = new Intent(BizPlusActivity.this, BizPlusWrite.class);
				startActivity(intent);
				finish();

			} else if ("10001".equals(error_code)) {
				Toast.makeText(BizPlusActivity.this, "이미 등록한 비즈플러스가 있습니다", Toast.LENGTH_SHORT).show();
				setFirstPage();
			} else if ("10002".equals(error_code)) {
				Toast.makeText(BizPlusActivity.this, "등록하신 비즈플러스가 승인대기 상태입니다", Toast.LENGTH_SHORT).show();
				setFirstPage();
			}

		}
	}
}
