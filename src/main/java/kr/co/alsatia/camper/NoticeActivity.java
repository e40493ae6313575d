/*
 * Hosts the notice and schedule screens as tabs: a ViewPager filled by CustomTabAdapter sits under
 * a PagerSlidingTabStrip, with a custom title bar. WooriAppUtil.bguest gates pages 2 to 4.
 * Selecting one of them as a guest shows a toast, opens LoginActivity in a fresh task and finishes
 * this screen. For members, page 4 instead opens ConfigurationRequestActivity. Tapping the first
 * tab toggles the base activity rather than showing page 0.
 */
package kr.co.alsatia.camper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.adapter.CustomTabAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class NoticeActivity extends BaseActivity implements View.OnClickListener{

	// right one menu 구성
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private CustomTabAdapter adapter;

	private WooriAppParser parser;
	
	
	/**
	 * Writes only an empty bundle under "save_data". super is not called, so the base class adds
	 * nothing to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	    Bundle bun = new Bundle();
	    outState.putBundle("save_data", bun);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		tabs.setIndicatorHeight(5);
		tabs.setTextColor(0xFFFFFFFF);
		tabs.setBackgroundColor(getResources().getColor(R.color.tab_bg_color_new));
		// With expand on, the tabs share the strip's full width instead of sizing to their labels.
		tabs.setShouldExpand(true);
		tabs.setDividerPadding(0);
		tabs.setTabPaddingLeftRight(5);
		
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new CustomTabAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current density; at a density of 2.0 this gives an 8 px
		// gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setPadding(0,0,0,0);
		// Members open on the third tab. onPageSelected guards it, but that listener is added
		// later, so a guest opens on the notices instead.
		pager.setCurrentItem(WooriAppUtil.bguest ? 1 : 2);
		tabs.setViewPager(pager);
		
		
		// Only ACTION_MOVE events are passed to a detector whose listener does nothing.
		final GestureDetector gd = new GestureDetector(new GestureDetector.SimpleOnGestureListener());
		pager.setOnTouchListener(new View.OnTouchListener(){
		    @Override
		    public boolean onTouch(View v, MotionEvent event){
		        switch(event.getAction())
		        {
		            case MotionEvent.ACTION_MOVE:
		                gd.onTouchEvent(event);
		                break;
		        }
		        // Returning true consumes every touch before the pager's own onTouchEvent sees it,
		        // so finger swipes never turn pages and only the tab strip changes the page.
		        return true;
		    }
		});
	    
	    // Replaces the first tab's click behaviour, so tapping it calls toggle() instead of
	    // selecting page 0.
	    PagerSlidingTabStrip.tabListView.get(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeActivity.this.toggle();
			}
		});
	    
	    tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
		        // Once a page change settles, any open soft keyboard is hidden so it does not
		        // carry over to the next page.
		        if (state == ViewPager.SCROLL_STATE_IDLE)
		        {
		            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            im.hideSoftInputFromWindow(pager.getWindowToken(), 0);
		        }
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {

				
				// Pages 0 and 1 fall to default and are open to everyone; the gate is checked each
				// time a page becomes selected.
				switch (position) {
					case 2:
						if (WooriAppUtil.bguest == true)
						{
							Toast.makeText(NoticeActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(NoticeActivity.this, LoginActivity.class);
							// NEW_TASK with CLEAR_TASK clears the existing task, so back from the
							// login screen does not return here.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							
							finish();
						}
						break;
					case 3:
						if (WooriAppUtil.bguest == true)
						{
							Toast.makeText(NoticeActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(NoticeActivity.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							
							finish();
						}
						break;
					case 4:
		        		if (WooriAppUtil.bguest == true)
		        		{
		        			Toast.makeText(NoticeActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(NoticeActivity.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							
							finish();
		        		}
		        		else
		        		{
		        			// Moving back to page 1 first means the tab strip no longer rests on
		        			// page 4. That call re-enters onPageSelected with 1, which hits the
		        			// default branch.
		        			pager.setCurrentItem(1);
				   			Intent intent3 = new Intent(NoticeActivity.this, ConfigurationRequestActivity.class);
				   			// The request screen receives "flag" set to 1 before this activity
				   			// finishes.
				   			intent3.putExtra("flag", 1);
				   			startActivity(intent3);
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
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			super.toggle();
			break;
		case R.id.bt_arrow:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the standard title, home and logo and shows a full-width custom bar titled "공지 및 일정".
	 */
	private void setCustomActionbar() {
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

		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);

		TextView tv = (TextView) mCustomActionbar.findViewById(R.id.logo);
		tv.setText("공지 및 일정");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		// Both bar buttons are invisible, so although they are wired to onClick, taps on the title
		// bar never reach those branches.
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
}
