/*
 * Hosts the small-group screens as tabbed ViewPager pages driven by a PagerSlidingTabStrip.
 * Swiping is disabled, so pages change only through the tab strip or setCurrentItem; the first tab
 * instead calls toggle(). Selecting pages 2 to 4 as a guest sends the user to LoginActivity and
 * ends this task. Page 4 opens SmallGroupCreateActivity for a logged-in user. A "move" flag in the
 * launching intent opens page 3 and makes back finish directly. Results carrying resultCode 10010
 * refresh whichever list fragments are visible through their static instance fields.
 */
package kr.co.alsatia.camper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;

import kr.co.alsatia.camper.adapter.SmallGroupCustomTabAdapter;
import kr.co.alsatia.camper.fragment.SmallGroupAllListFragment;
import kr.co.alsatia.camper.fragment.SmallGroupMyListFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupActivity extends BaseActivity implements View.OnClickListener {

	/* ActionBar 처리용 */
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	/* Main Tab */
	private SmallGroupCustomTabAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;

	/* Parameter */
	private WooriAppParser parser;
	private HashMap<String, String> noticeData = new HashMap<String, String>();
	/**
	 * "move" when the launching intent asked to open page 3; back clears it and finishes the
	 * activity.
	 */
	private String moveFlag = "";

	/**
	 * Compared with the resultCode, not the request code, in onActivityResult; a child must call
	 * setResult with 10010 to trigger the list refresh.
	 */
	public int requestCode = 10010;
	
	

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Bundle bundle = new Bundle();
		savedInstanceState.putBoolean("dummy", true);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 리소스 파일 연결 */
		setContentView(R.layout.activity_smallgroup);
		/* 파서 선언 */
		parser = new WooriAppParser(SmallGroupActivity.this);

		Log.d("MJ", "SmallGroupActivity onCreate ::>>  ");
		
		if(getIntent().getStringExtra("move_flag") != null){
			moveFlag = getIntent().getStringExtra("move_flag");
		}
		
		setCustomActionbar();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		tabs.setIndicatorHeight(5);
		tabs.setTextColor(Color.WHITE);
		tabs.setBackgroundColor(getResources().getColor(R.color.tab_bg_color_new));
		tabs.setShouldExpand(true);
		tabs.setDividerPadding(0);
		tabs.setTabPaddingLeftRight(5);

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new SmallGroupCustomTabAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setPadding(0, 0, 0, 0);
		tabs.setViewPager(pager);
		 // Opens on page 1 unless the move flag below switches to page 3.
		 pager.setCurrentItem(1);

		// 페이저의 터치 이벤트를 모두 소비하고 이동 동작만 제스처 감지기로 전달
		final GestureDetector gd = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener());
		// Returning true consumes every touch before the pager sees it, so swipes never change
		// pages; the detector only receives move events and its default listener does nothing with
		// them.
		pager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					gd.onTouchEvent(event);
					break;
				}
				return true;
			}
		});

		// Replaces the first tab's click listener, so tapping it calls toggle() instead of
		// selecting page 0.
		PagerSlidingTabStrip.tabListView.get(0).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}
				});
		
		
		
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is the idle state, so the keyboard is hidden once a page change settles.
				if (arg0 == 0) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(pager.getWindowToken(), 0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				switch (arg0) {
				case 0:

					break;
				case 1:

					break;
				case 2:
					// Guest users cannot stay on pages 2 to 4; clearing the task with the login
					// activity also removes this screen, and finish ends it directly.
					if (WooriAppUtil.bguest) {
						Toast.makeText(SmallGroupActivity.this,
								"로그인 후 이용할 수 있는 기능입니다",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SmallGroupActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					}
					break;
				case 3:
					if (WooriAppUtil.bguest) {
						Toast.makeText(SmallGroupActivity.this,
								"로그인 후 이용할 수 있는 기능입니다",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SmallGroupActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					}
					break;
				case 4:
					if (WooriAppUtil.bguest) {
						Toast.makeText(SmallGroupActivity.this,
								"로그인 후 이용할 수 있는 기능입니다",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SmallGroupActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					}

					// Resetting to page 1 first means the create screen is opened only once per
					// selection of page 4.
					pager.setCurrentItem(1);
					Intent intent = new Intent(SmallGroupActivity.this,
							SmallGroupCreateActivity.class);
					
					intent.putExtra("write_type", "write");
					startActivity(intent);
					finish();
					
					break;

				default:
					break;
				}

			}
		});

		if (moveFlag.equals("move")) {
			pager.setCurrentItem(3);

		}

	}// end onCreate Method().

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult A :: " + requestCode );
		System.out.println("onActivityResult A :: " + resultCode);
		// The parameter shadows the field, hence this.requestCode; each list is refreshed only
		// when its fragment is both added and visible and its static instance is set.
		if(resultCode == this.requestCode){

			if(adapter.getItem(0).isVisible() && adapter.getItem(0).isAdded()){
				if(SmallGroupAllListFragment.instance!=null){
					SmallGroupAllListFragment.instance.refreshList();
				}
			}
			if(adapter.getItem(1).isVisible() && adapter.getItem(1).isAdded()){
				if(SmallGroupMyListFragment.instance!=null){
					SmallGroupMyListFragment.instance.refreshList();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) { // 안드로이드 백버튼 이벤트

			// Opened with the move flag, back just finishes; otherwise it is handed to the
			// all-list fragment, and nothing happens if that fragment has no instance.
			if (moveFlag.equals("move")) {
				moveFlag = "";
				finish();
			} else {
				/** 메인탭 탭변경 UI */
				if (SmallGroupAllListFragment.instance != null) {
					SmallGroupAllListFragment.instance.myOnKeyDown(keyCode);
				}
				/** 메인탭 탭변경 UI */
			}

		} // end if.

		// Back is consumed and never reaches the default handling; other keys do.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}// onKeyDown() method.

	/* CustomActionBar 생성 처리용 */
	private void setCustomActionbar() {

		actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);

		TextView title_text = (TextView) mCustomActionbar
				.findViewById(R.id.logo);
		title_text.setText("소모임");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);
		// Both title bar buttons are hidden, so the handlers in onClick are normally not reached
		// by taps.
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			/** 메인탭 왼쪽 메뉴버튼 */
			toggle();
			/** 메인탭 왼쪽 메뉴버튼 */
			break;
		case R.id.bt_arrow:
			Intent intent = new Intent(SmallGroupActivity.this,
					MainActivity.class);
			// Clearing the task makes MainActivity the only activity left; finish also ends this
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

}
