/*
 * Shows a board screen as tabbed pages: a PagerSlidingTabStrip drives a ViewPager fed by
 * ReceptionRoomViewCustomTabAdapter, and the screen opens on page 1. Touches on the pager are
 * consumed, so pages change through the tabs. A guest (WooriAppUtil.bguest) who selects page 2 or
 * 3 is sent to LoginActivity. The first and fifth tab views act as buttons, and a second back
 * press within 3 seconds ends the process.
 */
package kr.co.alsatia.camper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.adapter.ReceptionRoomViewCustomTabAdapter;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewBoardFragment;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewMyStoryFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class ReceptionRoomViewActivity extends BaseActivity implements OnClickListener{
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ReceptionRoomViewCustomTabAdapter adapter;
	/**
	 * Static, so every instance shares it; it starts as "1" and is sent as the "bbs_mid" extra
	 * when the write screen opens.
	 */
	public static String selectReceptionRoommid = "1";
	public static String selectReceptionRoomTableid;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private WooriAppParser parser;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Bundle bundle = new Bundle();
		outState.putBundle("save_data", bundle);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		getIntent();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		tabs.setIndicatorHeight(10);
		tabs.setUnderlineColor(getResources().getColor(android.R.color.transparent));
		tabs.setTextColor(Color.WHITE);
		tabs.setBackgroundColor(getResources().getColor(R.color.tab_bg_color_new)); 
		tabs.setShouldExpand(true);
		tabs.setDividerPadding(0);
		tabs.setTabPaddingLeftRight(5);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new ReceptionRoomViewCustomTabAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);
		// Converts 4 dp to pixels and truncates: at density 1.5 that is 6.0, giving a 6 px gap
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setPadding(0, 0, 0, 0);
		tabs.setViewPager(pager);
		pager.setCurrentItem(1);
		final GestureDetector gd = new GestureDetector(new SimpleOnGestureListener());
		// Returning true consumes every touch, so the pager's own swipe handling never runs and
		// pages change only through the tabs or setCurrentItem.
		pager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_MOVE:
				{
					gd.onTouchEvent(event);

				}
				break;
				}
				return true;
			}
		});
		tabs.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 0 is ViewPager.SCROLL_STATE_IDLE, so the soft keyboard is hidden once a
				// page change settles.
				if(state==0){

					pager.getCurrentItem();

					InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(pager.getWindowToken(), 0);			}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {

				switch(index){

				// Pages 2 and 3 need a logged-in user. A guest gets a toast saying so and is sent
				// to LoginActivity. NEW_TASK with CLEAR_TASK makes login the only activity in the
				// task, and finish() closes this one.
				case 2:
					if(WooriAppUtil.bguest){
						Toast.makeText(ReceptionRoomViewActivity.this,"로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ReceptionRoomViewActivity.this, LoginActivity.class); 

						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}				
					break;
				case 3:
					if(WooriAppUtil.bguest){
						Toast.makeText(ReceptionRoomViewActivity.this,"로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ReceptionRoomViewActivity.this, LoginActivity.class); 

						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}					

					break;
				}

			}

		});

		// Placed after tabs.setViewPager(pager). setOnClickListener replaces any listener already
		// on that tab view, so tapping the first tab calls toggle() instead of selecting page 0.
		PagerSlidingTabStrip.tabListView.get(0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		// The fifth tab acts as a write button. A guest is sent to login, as for pages 2 and 3.
		// Anyone else gets page 1 selected, then ReceptionRoomViewBoardWrite opens with write_type
		// "write" and the current board id, and this activity finishes.
		PagerSlidingTabStrip.tabListView.get(4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(WooriAppUtil.bguest){
					Toast.makeText(ReceptionRoomViewActivity.this,"로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ReceptionRoomViewActivity.this, LoginActivity.class); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				else 
				{
					pager.setCurrentItem(1);
					Intent intent = new Intent(ReceptionRoomViewActivity.this, ReceptionRoomViewBoardWrite.class);				
					intent.putExtra("write_type", "write");
					intent.putExtra("bbs_mid",selectReceptionRoommid);
					startActivity(intent);
					finish();
				}

			}
		});	

		new ReceptionRoomViewBoardFragment(selectReceptionRoommid, selectReceptionRoomTableid);
		new ReceptionRoomViewMyStoryFragment(selectReceptionRoommid, selectReceptionRoomTableid);

		setCustomActionbar();

	}
	/**
	 * Replaces the action bar content with the titlebar_submenu layout, titled "게시판" (board) and
	 * stretched to full width.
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
		TextView tvTitle = (TextView) mCustomActionbar.findViewById(R.id.logo);
		tvTitle.setText("게시판");

		actionBar.setCustomView(mCustomActionbar,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();		

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		// Both buttons are hidden, and hidden views get no clicks, so the bt_left and bt_arrow
		// cases in onClick run only if a button is made visible again.
		btnLeft.setVisibility(View.INVISIBLE);
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden each time the screen returns to the front.
		getWindow().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN ) ;
	}




	@Override
	public void onClick(View v) {

		switch(v.getId()){

		case R.id.bt_left:
			toggle();
			break;

		// Opens MainActivity as the only activity of a cleared task and closes this screen.
		case R.id.bt_arrow:
			Intent intent2 = new Intent(this, MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent2);
			finish();
			break;
		}

	}

	// Set on the first back press; cleared again after 3 seconds.
	boolean close_flag=false;
	/**
	 * Created on the main thread while the activity is built, so handleMessage also runs there and
	 * close_flag is only touched from that thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			close_flag=false;
		};
	}; 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		{

			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// On the first press this shows a toast (press back again to exit), sets the flag
				// and posts a message that clears it after 3000 ms. A second press before then
				// sends the task back, finishes the activity and kills the process.
				if(!close_flag){
					Toast.makeText(ReceptionRoomViewActivity.this, "뒤로 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_LONG).show();
					close_flag=true;
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}else{
					moveTaskToBack(true);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				return true;
			}
		}
		// Only back is reported as handled; other keys get default handling.
		return super.onKeyDown(keyCode, event);
	}
}
