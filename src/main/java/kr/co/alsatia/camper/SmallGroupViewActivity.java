/*
 * Shows one small group as a set of swipeable tabs, reading the group map from the launching
 * intent and copying its table id and mid into public static fields that other classes can read.
 * onCreate binds the PagerSlidingTabStrip to a ViewPager backed by SmallGroupViewCustomTabAdapter
 * and attaches a write handler to the fourth tab view. It then uses the move_flag extra to pick a
 * starting page or to open the comment screen on top. setCustomActionbar puts the group title from
 * the map into a custom bar, whose buttons route back to onClick, and fragment2Update gives other
 * code a way to reach the adapter.
 */
package kr.co.alsatia.camper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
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

import kr.co.alsatia.camper.adapter.SmallGroupViewCustomTabAdapter;
import kr.co.alsatia.camper.fragment.SmallGroupViewBoardFragment;
import kr.co.alsatia.camper.fragment.SmallGroupViewMemberAwaiterFragment;
import kr.co.alsatia.camper.fragment.SmallGroupViewMemberFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * 소모임 게시판 상세보기 페이지
 *
 */
public class SmallGroupViewActivity extends BaseActivity implements View.OnClickListener{

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	private ViewPager pager;
	/** 커스텀 탭 클래스 */
	private PagerSlidingTabStrip tabs;
	private SmallGroupViewCustomTabAdapter adapter;
	/**
	 * Public static so code outside this activity can read the selected group; each onCreate
	 * overwrites it, so it holds the most recently opened group.
	 */
	public static String selectSmallGroupTableid;
	public static String selectSmallGroupmid;
	private WooriAppParser parser;
	/**
	 * Starts empty so none of the move_flag checks at the end of onCreate match when the extra is
	 * absent, leaving the pager on its first page.
	 */
	private String moveFlag = "";
	// view 로 갈때 넣을 mid
	private String bbs_mid = "";
	
	/**
	 * Group map from the smallGroupMap extra; it is forwarded unchanged to the write and comment
	 * screens and supplies the action bar title.
	 */
	private HashMap<String, String> data;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only an empty bundle is stored under save_data, so none of this activity's fields are
		// written to outState here.
		Bundle savedInstanceState = new Bundle();
		outState.putBundle("save_data", savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		Intent intent = getIntent();		
		if(intent != null){
			// table_id and sgroup_mid are read straight from this map, so the rest of onCreate
			// expects the smallGroupMap extra to be present.
			data = (HashMap<String, String>) intent.getSerializableExtra("smallGroupMap");
			selectSmallGroupTableid = data.get("table_id");
			selectSmallGroupmid = data.get("sgroup_mid");
			
			if(intent.getStringExtra("move_flag")!=null ){
				moveFlag = intent.getStringExtra("move_flag");
			}
			if(intent.getStringExtra("board_mid")!=null ){
				bbs_mid = intent.getStringExtra("board_mid");
			}
		}
		
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineColor(getResources().getColor(R.color.tab_indicator_color));
        tabs.setTextColor(Color.WHITE);
        tabs.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
        tabs.setShouldExpand(true);
        tabs.setDividerPadding(0);
        tabs.setTabPaddingLeftRight(5);

        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new SmallGroupViewCustomTabAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the current screen density, e.g. 8 px at a density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setPadding(0, 0, 0, 0);
        // Bound after setAdapter so the strip has the adapter's pages when it builds its tabs.
        tabs.setViewPager(pager);
        
        
        //페이저 터치 리스너 (터치 이벤트를 모두 소비함)
        final GestureDetector gd = new GestureDetector( new GestureDetector.SimpleOnGestureListener() );
        
        // Returning true for every event consumes all touches, so the pager does not act on them
        // itself. Move events are only passed to a detector whose default listener takes no
        // action.
        pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					
					gd.onTouchEvent(event);
					break;
				default:
					break;
				}
				return true;
			}
        	
		});
        
        
        /*글쓰기 버튼 클릭 이벤트*/		
		PagerSlidingTabStrip.tabListView.get(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// An isjoin of 0 blocks writing, and 1 allows it only when isuseduser is not N.
				// Any other value goes straight to the write screen. Both write paths finish this
				// activity after starting SmallGroupViewBoardWrite.
				if(WooriAppUtil.smallGroupMember_isjoin.equals("0")){
					Toast.makeText(SmallGroupViewActivity.this, "글쓰기는 해당 소모임 가입자만 이용할 수 있습니다", Toast.LENGTH_SHORT).show();
				}
				else if(WooriAppUtil.smallGroupMember_isjoin.equals("1")){
					if(WooriAppUtil.smallGroupMember_isuseduser.equals("N")){
						Toast.makeText(SmallGroupViewActivity.this, "가입대기 상태에선 글쓰기를 이용할 수 없습니다", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(SmallGroupViewActivity.this,SmallGroupViewBoardWrite.class);
						intent.putExtra("smallGroupMap", data);
						intent.putExtra("write_type", "write");
						startActivity(intent);
						finish();		
					}
				}
				else{
					Intent intent = new Intent(SmallGroupViewActivity.this,SmallGroupViewBoardWrite.class);
					intent.putExtra("smallGroupMap", data);
					intent.putExtra("write_type", "write");
					startActivity(intent);
					finish();	
				}
			}
		});
		
		
		/*탭 스크롤 리스너*/
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Hides the keyboard only once a swipe has settled on a page, not during the
				// scroll.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE){
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(pager.getWindowToken(),0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			}
		});

		// move opens page 2 and member opens page 1. view keeps the first page and starts the
		// comment screen for the board_mid post on top of this activity without finishing it.
		if(moveFlag.equals("move")){
			pager.setCurrentItem(2);
		}
		else if(moveFlag.equals("member")){
			pager.setCurrentItem(1);
		}
		else if(moveFlag.equals("view")){
			
			Intent intents = new Intent(this, SmallGroupViewBoardCommentActivity.class);
			intents.putExtra("smallGroupMap", data);
			intents.putExtra("mid", bbs_mid);
			intents.putExtra("sgroup_mid", selectSmallGroupmid);
			intents.putExtra("table_id", selectSmallGroupTableid);
			startActivity(intents);
		}
		
		// 생성만 하고 결과는 사용하지 않음
		new SmallGroupViewBoardFragment(selectSmallGroupmid,selectSmallGroupTableid, data);
		new SmallGroupViewMemberFragment(selectSmallGroupmid, selectSmallGroupTableid);
		new SmallGroupViewMemberAwaiterFragment(selectSmallGroupmid, selectSmallGroupTableid);
		
		// Runs last because it reads data for the title.
		setCustomActionbar();
	}

	/**
	 * 커스텀액션바 설정
	 */
	private void setCustomActionbar(){
		
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);		
		actionBar.setDisplayShowTitleEnabled (false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled (false);
		actionBar.setDisplayUseLogoEnabled (false);
		actionBar.setDisplayShowCustomEnabled(true);
		mCustomActionbar = LayoutInflater.from (this).inflate (R.layout.titlebar_submenu,null);
		TextView actionBarTitle = (TextView) mCustomActionbar.findViewById(R.id.logo);
		actionBarTitle.setText(data.get("title"));				
		actionBar.setCustomView (mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		
		// Only the right button's image is replaced; onClick makes it close this screen.
		btnRight.setBackgroundResource(R.drawable.btn_back);
		//버튼 이벤트 리스너 등록 
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// bt_left toggles the slide menu and bt_arrow finishes the activity; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.bt_left:
			toggle(); // 좌측 슬라이드 메뉴의 온오프 메소드 호출
			break;
		case R.id.bt_arrow:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lets code holding this activity reach the private adapter; the log line only marks that the
	 * call arrived.
	 */
	public void fragment2Update() {
		Log.d("MJ", "activity 호출");
		adapter.SmallGroupViewMemberFragment();
		
	}
}
