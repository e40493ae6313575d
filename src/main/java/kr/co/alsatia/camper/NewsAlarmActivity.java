/*
 * Shows a paged, pull-to-refresh list of news alarms loaded through WooriAppParser, and opens the
 * screen that matches a tapped row's newstype code. onCreate builds the parser and action bar,
 * starts the first page load and wires the click, refresh and scroll listeners. getNewsAlarmList
 * replaces the whole list on the first load, on refresh and after read-all; scrolling near the end
 * calls setRequestData, which appends later pages through getPageMemberList. isLoading acts as a
 * gate, so only one page append runs at a time. Tapping an unread row marks it read on screen and
 * then on the server, which updates the shared unread count and the main screen's badge.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.NewsAlramListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class NewsAlarmActivity extends BaseActivity implements View.OnClickListener {

	Context mContext;
	/**
	 * Set in onCreate and used as the adapter's context in getNewsAlarmList.onPostExecute; being
	 * static, it points at the most recently created instance.
	 */
	private static Activity mActivity;
	// ListView
	private static NewsAlramListAdapter adapter;
	/**
	 * Backing list for the adapter and the source for click routing. getNewsAlarmList swaps in a
	 * new list object, while getPageMemberList appends rows to whatever list is current.
	 */
	private static ArrayList<HashMap<String, String>> newsAlramListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Buffer for one appended page, which getPageMemberList copies into newsAlramListData.
	 */
	private static ArrayList<HashMap<String, String>> newsAlramPageListData = new ArrayList<HashMap<String, String>>();
	public static final int DIALOG_FRAGMENT = 1;
	private EditText searchInput;
	private static String mid;
	private static boolean adminFlag = false;
	/**
	 * Request code passed to startActivityForResult for newstype 3.
	 */
	private static int RESULT_CODE = 0;
	private HashMap<String, String> newsAlarmReadResult = new HashMap<String, String>();
	private HashMap<String, String> SmallGroupInfoeadResult = new HashMap<String, String>();
	
	private static String table_id;
	private int selectPosition = 0;
	private String searchValue = "";
	// ListView
	private static PullToRefreshListView listview;
	/**
	 * True means a further page may be requested. setRequestData sets it false, and
	 * getPageMemberList.onPostExecute sets it back to true.
	 */
	private boolean isLoading = true;
	/**
	 * One-based page number last requested. The scroll path advances it, and refresh and read-all
	 * reset it to 1.
	 */
	private int mCurrentPage = 1;
	/**
	 * Read from the first row's "total_page". While it stays 0, onScroll never requests more
	 * pages, because mCurrentPage (at least 1) is not below it.
	 */
	private int mTotalPage = 0;
	/**
	 * Page size sent to the server, and also the remaining-rows threshold in onScroll.
	 */
	private int mItemCount = 20;

	// Woori App Parser
	private static WooriAppParser parser;

	// 액션바
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsalarm_list);
		mActivity = this;

		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		// Woori App Parser 객체 생성
		parser = new WooriAppParser(this);

		// 액션바 변경
		setCustomActionbar();

		// The listview field is only assigned further down. This is fine because onPostExecute
		// runs on the main thread, which means after onCreate has returned.
		new getNewsAlarmList().execute("");

		// 모두읽음처리 버튼 클릭
		Button btnReadAll = (Button) findViewById(R.id.btn_readAll);
		btnReadAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty string becomes data[0] for parser.newsAlarmReadALL.
				new setNewsAlarmReadALL().execute("");
			}
		});

		listview = (PullToRefreshListView)findViewById(R.id.newsalarm_list);
		// Every branch reads index position-1, so the code treats the tapped position as one past
		// the data index. For example, tapping the first alarm gives position 1 and reads row 0.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){

				 //읽음처리
				 if(newsAlramListData.get(position-1).get("isread").equals("N")){
					 // The row is flagged "Y" and redrawn before the server call, so the unread
					 // style clears at once whatever the server replies.
					 String[] data = {newsAlramListData.get(position-1).get("mid")};
					 newsAlramListData.get(position-1).put("isread","Y");
					 adapter.notifyDataSetChanged();
					 new setNewsAlarmRead().execute(data);
				 }
				 
				 // newstype (0:쪽지수신, 1:댓글, 2:내글에 댓글, 3:가입승인, 4:공지수신, 5:이벤트, 6:앨범에 이미지추가)
				 if(newsAlramListData.get(position-1).get("newstype").equals("0")){
					//쪽지 목록으로 넘어간다
					Intent intent = new Intent(NewsAlarmActivity.this, MessageListActivity.class);
					startActivity(intent);
				 }else if(newsAlramListData.get(position-1).get("newstype").equals("1")){
									
					// 목록은 테이블별구분
			    	if (newsAlramListData.get(position-1).get("tablename").equals("bizplusbbs")) {
			    		 Intent intent = new Intent(NewsAlarmActivity.this, BizPlusViewCommentActivity.class);
			    		 intent.putExtra("bbs_id", newsAlramListData.get(position-1).get("bbs_mid"));
			    		 intent.putExtra("sgroup_mid", newsAlramListData.get(position-1).get("bbs_group"));
			    		 startActivity(intent);
			    	} else if (newsAlramListData.get(position-1).get("tablename").equals("loveroombbs")) { 
			    		Intent intent = new Intent(NewsAlarmActivity.this, ReceptionRoomViewBoardCommentActivity.class);
			    		intent.putExtra("bbs_id", newsAlramListData.get(position-1).get("bbs_mid"));
			    		intent.putExtra("sgroup_mid", newsAlramListData.get(position-1).get("bbs_group"));
			    		startActivity(intent);
			    	} else if (newsAlramListData.get(position-1).get("tablename").equals("bbs")) { 
			    		Intent intent = new Intent(NewsAlarmActivity.this, AlbumViewActivity.class);
						// AlbumViewActivity gets the tablename as table_id and the board's mid and
						// group as mid and pbbsgrp.
						intent.putExtra("table_id",newsAlramListData.get(position-1).get("tablename"));
						
						intent.putExtra("mid", newsAlramListData.get(position-1).get("bbs_mid"));
						intent.putExtra("pbbsgrp", newsAlramListData.get(position-1).get("bbs_group"));
						startActivity(intent);
					}
				}else if(newsAlramListData.get(position-1).get("newstype").equals("2")){
					
					// 목록은 테이블별구분
			    	if (newsAlramListData.get(position-1).get("tablename").equals("bizplusbbs")) {
			    		 Intent intent = new Intent(NewsAlarmActivity.this, BizPlusViewCommentActivity.class);
			    		 intent.putExtra("bbs_id", newsAlramListData.get(position-1).get("bbs_mid"));
			    		 intent.putExtra("sgroup_mid", newsAlramListData.get(position-1).get("bbs_group"));
			    		 startActivity(intent);
			    	}
			    	else if (newsAlramListData.get(position-1).get("tablename").equals("loveroombbs")) {
			    		Intent intent = new Intent(NewsAlarmActivity.this, ReceptionRoomViewBoardCommentActivity.class);
			    		intent.putExtra("bbs_id", newsAlramListData.get(position-1).get("bbs_mid"));
			    		intent.putExtra("sgroup_mid", newsAlramListData.get(position-1).get("bbs_group"));
			    		startActivity(intent);
			    	} else if (newsAlramListData.get(position-1).get("tablename").equals("bbs")) { 
			    		Intent intent = new Intent(NewsAlarmActivity.this, AlbumViewActivity.class);
						intent.putExtra("table_id",newsAlramListData.get(position-1).get("tablename"));
						intent.putExtra("mid", newsAlramListData.get(position-1).get("bbs_mid"));
						intent.putExtra("pbbsgrp", newsAlramListData.get(position-1).get("bbs_group"));
						startActivity(intent);
					}
				}else if(newsAlramListData.get(position-1).get("newstype").equals("3")){
					//회원정보로 넘어간다 - 가입 결과 
					Intent intent = new Intent(NewsAlarmActivity.this, MemberViewActivity.class);
					intent.putExtra("mid", newsAlramListData.get(position-1).get("user_mid"));
					intent.putExtra("userid",newsAlramListData.get(position-1).get("userid"));
					// Unlike the other branches, this one starts for a result, using request code
					// 0 from RESULT_CODE.
					startActivityForResult(intent, RESULT_CODE);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("4")){
					//공지사항으로 넘어간다 - 공지사항 
					Intent intent = new Intent(NewsAlarmActivity.this, NoticeViewActivity.class);
					intent.putExtra("mid", newsAlramListData.get(position-1).get("bbs_mid"));
					intent.putExtra("pbbsgrp",newsAlramListData.get(position-1).get("bbs_group"));
					intent.putExtra("table_id", newsAlramListData.get(position-1).get("tablename"));
					startActivity(intent);
				}
				else if(newsAlramListData.get(position-1).get("newstype").equals("5")){
					// 이벤트
					Intent intent = new Intent(NewsAlarmActivity.this, NewsAlarmEventViewActivity.class);
					intent.putExtra("bbs_id", newsAlramListData.get(position-1).get("bbs_mid"));
					intent.putExtra("sgroup_mid",newsAlramListData.get(position-1).get("bbs_group"));
					intent.putExtra("table_id", newsAlramListData.get(position-1).get("tablename"));
					startActivity(intent);
				}
				else if(newsAlramListData.get(position-1).get("newstype").equals("6")){
					// 앨범에 이미지 추가
					Intent intent = new Intent(NewsAlarmActivity.this, AlbumViewActivity.class);
					intent.putExtra("mid", newsAlramListData.get(position-1).get("bbs_mid"));
					intent.putExtra("table_id", newsAlramListData.get(position-1).get("tablename"));
					intent.putExtra("pbbsgrp",newsAlramListData.get(position-1).get("bbs_group"));
					startActivity(intent);
				}
				
				else if(newsAlramListData.get(position-1).get("newstype").equals("7")){
					//공지사항으로 넘어간다
					Intent intent = new Intent(NewsAlarmActivity.this, NoticeViewActivity.class);
					intent.putExtra("mid", newsAlramListData.get(position-1).get("bbs_mid"));
					intent.putExtra("pbbsgrp",newsAlramListData.get(position-1).get("bbs_group"));
					intent.putExtra("table_id", newsAlramListData.get(position-1).get("tablename"));
					startActivity(intent);
				}
				
				else if(newsAlramListData.get(position-1).get("newstype").equals("20")){
					//BizPlus 관리 화면으로 넘어감
					Intent intent = new Intent(NewsAlarmActivity.this, AdminBizPlusActivity.class);
					startActivity(intent);
				}
				
				else if(newsAlramListData.get(position-1).get("newstype").equals("21")){
					//BizPlus 페이지로 넘어감
					Intent intent = new Intent(NewsAlarmActivity.this, BizPlusActivity.class);
					startActivity(intent);
				}
				
				else if(newsAlramListData.get(position-1).get("newstype").equals("23")){
					//소모임 관리로 넘어감
					Intent intent = new Intent(NewsAlarmActivity.this, AdminSmallGroupActivity.class);
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("24")){
					//소식 - 멤버신청리스트로 넘어감
					Intent intent = new Intent(NewsAlarmActivity.this, MemberAddListActivity.class);
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("25")){
					//소식 - 멤버 리스트로 넘어감
					Intent intent = new Intent(NewsAlarmActivity.this, MemberListActivity.class);
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("26")){
					//소식 - 멤버 리스트로 넘어감
					Intent intent = new Intent(NewsAlarmActivity.this, MemberListActivity.class);
					startActivity(intent);
				}
				
				// ## 소규모팀추가에 관련된부분 ##
				else if(newsAlramListData.get(position-1).get("newstype").equals("43")){
					Intent intent = new Intent(NewsAlarmActivity.this, SmallGroupActivity.class);
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("44")){
					Intent intent = new Intent(NewsAlarmActivity.this, SmallGroupActivity.class);
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("45")){
					//소모임 정보를 조회하고 상세로 넘어감
					String[] data = {newsAlramListData.get(position-1).get("tablename")
							,newsAlramListData.get(position-1).get("bbs_group")
							,newsAlramListData.get(position-1).get("bbs_mid")
							,"hold",
					 		""};
					
					new setReadSmallgroupInfo().execute(data);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("46")){
					Intent intent = new Intent(NewsAlarmActivity.this, SmallGroupActivity.class);
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("47")){
					String[] data = {newsAlramListData.get(position-1).get("tablename")
							,newsAlramListData.get(position-1).get("bbs_group")
							,newsAlramListData.get(position-1).get("bbs_mid")
							,"move",
					 		""};
					
					new setReadSmallgroupInfo().execute(data);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("48")){
					Intent intent = new Intent(NewsAlarmActivity.this, SmallGroupActivity.class);
					// Type 48 opens the small-group list directly, with move_flag "move" and no
					// lookup.
					intent.putExtra("move_flag","move");
					startActivity(intent);
				}else if(newsAlramListData.get(position-1).get("newstype").equals("49")){
					String[] data = {newsAlramListData.get(position-1).get("tablename")
							,newsAlramListData.get(position-1).get("bbs_group")
							,newsAlramListData.get(position-1).get("bbs_mid")
							,"member",
					 		""};
					
					new setReadSmallgroupInfo().execute(data);
				}
				
				  else if(newsAlramListData.get(position-1).get("newstype").equals("70")){
					  	// Types 70 and 71 shift the arguments. The literal "smallgroup", tablename
					  	// and bbs_group go to getSmallgroupInfo, and bbs_mid travels in the fifth
					  	// slot so it reaches the view screen as board_mid with flag "view".
					  	String[] data = {"smallgroup"
					  					,newsAlramListData.get(position-1).get("tablename")
										,newsAlramListData.get(position-1).get("bbs_group")
										,"view",
								 		newsAlramListData.get(position-1).get("bbs_mid")};
						new setReadSmallgroupInfo().execute(data);
				  }
				  else if(newsAlramListData.get(position-1).get("newstype").equals("71")){
					  	String[] data = {"smallgroup"
					  					,newsAlramListData.get(position-1).get("tablename")
										,newsAlramListData.get(position-1).get("bbs_group")
										,"view",
								 		newsAlramListData.get(position-1).get("bbs_mid")};
						new setReadSmallgroupInfo().execute(data);
				  }
					
				// ## 소규모팀추가에 관련된부분 ##
				
				 
			 }    
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    			
    			// Refresh restarts at page 1. The old rows are cleared and the adapter notified
    			// first, so they vanish before the reload replaces the list.
    			mCurrentPage = 1;
    			if(newsAlramListData.size() != 0){
    				newsAlramListData.clear();
    				if(adapter != null) adapter.notifyDataSetChanged();
    			}
    			
    			new getNewsAlarmList().execute("");
    			
    		}
		});
		
    	listview.setOnScrollListener(onScroll);
    	
	}

    /**
     * Requests the next page once fewer than mItemCount rows lie between the first visible row and
     * the end. For example, with totalItemCount 40 and firstVisibleItem 25, 15 < 20; if
     * mCurrentPage is 2 and mTotalPage is 3, page 3 is requested.
     */
    AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	}
 	
    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    		if(totalItemCount - firstVisibleItem < mItemCount){//화면에 보이지 않는 아이템 개수
    			// onScroll fires repeatedly while scrolling, so duplicate requests are stopped by
    			// the isLoading check in setRequestData rather than here.
    			if(mCurrentPage < mTotalPage){
    				setRequestData(mCurrentPage+1);
    			}
    		}
    	}
    };
    
    /**
     * Advances mCurrentPage before the task starts, because getPageMemberList reads mCurrentPage
     * in its background step to choose the page to fetch.
     */
    private void setRequestData(int nextPage) {
    	
    	if(isLoading){
    		mCurrentPage = nextPage;
    		isLoading = false;
    		new getPageMemberList().execute("");
    	}
	}
	
	/**
	 * Static helper that shows a titled message with one confirm button, which just dismisses the
	 * dialog.
	 */
	public static void alertMsg(Activity a, String title, String msgs) {
		AlertDialog.Builder confirmAlert = new AlertDialog.Builder(a);
		confirmAlert
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();

							}
						}).show();
	}
	
	/**
	 * Replaces the default action bar content with the inflated titlebar_submenu layout titled
	 * "새소식". Its left image and arrow image send clicks to this activity's onClick.
	 */
	private void setCustomActionbar(){
		// 액션바 변경
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// setDisplayOptions overwrites every display flag with home-as-up alone. The calls after
		// it then switch flags individually, leaving only the custom view enabled.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		
		TextView titleText  = (TextView) mCustomActionbar.findViewById(R.id.logo);
		titleText.setText("새소식");
		
		ActionBar.LayoutParams layoutParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
		actionBar.setCustomView(mCustomActionbar, layoutParam);
		
		actionBar.show();
		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.bt_left:
			toggle();
			break;
		case R.id.bt_arrow :  
			// The arrow button closes this screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads page mCurrentPage in the background, then on the main thread makes the result the
	 * whole list and binds a fresh adapter to it.
	 */
	private class getNewsAlarmList extends AsyncTask<String, Void, Void> {
		private ArrayList<HashMap<String, String>> loadedData;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... data) {
			// Runs off the main thread; the rows are kept here and published in onPostExecute.
			loadedData = parser.newsList(String.valueOf(mCurrentPage),String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				newsAlramListData = loadedData;
				if(newsAlramListData.size() != 0){
					// The total page count is taken from the first row only. An empty result
					// leaves mTotalPage at its previous value.
					mTotalPage = Integer.parseInt(newsAlramListData.get(0).get("total_page"));
				}else{
					listview.onRefreshComplete();
				}
				 
				// A new adapter is needed because newsAlramListData now refers to a different list
				// object than the one any earlier adapter was built on.
				adapter = new NewsAlramListAdapter(mActivity ,R.layout.newsalram_listrow , newsAlramListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();


			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fetches page mCurrentPage (already advanced by setRequestData), appends its rows to the
	 * current list and reopens the isLoading gate.
	 */
	private class getPageMemberList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Clears the previous page buffer. doInBackground then replaces the buffer with the
			// parser's returned list anyway.
			if(newsAlramPageListData.size() != 0){
				newsAlramPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... data) {
			newsAlramPageListData = parser.newsList(String.valueOf(mCurrentPage),String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (newsAlramPageListData.size() != 0) {
					for (int i = 0; i < newsAlramPageListData.size(); i++) {
						newsAlramListData.add(newsAlramPageListData.get(i));
					}	
				}
				// The gate reopens even when the page came back empty. Because mCurrentPage has
				// already advanced, an empty page still moves the counter toward mTotalPage.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Marks one alarm read; data[0] is the row's mid. The server reply counts as success only when
	 * error is "success" and error_code is "10000".
	 */
	public class setNewsAlarmRead extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Void doInBackground(String... data) {
			newsAlarmReadResult = parser.newsAlarmRead(data[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {

				if (newsAlarmReadResult.get("error").equals("success")
						&& newsAlarmReadResult.get("error_code").equals("10000")) {

					// The unread count is kept in a shared static, and the main screen's badge is
					// refreshed only if a MainActivity instance exists.
					WooriAppUtil.newsCount = newsAlarmReadResult.get("unreadcount");
					
					if(MainActivity.instance != null){
						MainActivity.instance.setNewsBadgeCount();
					}

				} else if (newsAlarmReadResult.get("error_code").equals(
						"10001")) {

				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Marks all alarms read on the server. On success it updates the badge count and reloads from
	 * page 1.
	 */
	public class setNewsAlarmReadALL extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Void doInBackground(String... data) {
			// newsAlarmReadALL gets the empty string passed in from the read-all button.
			newsAlarmReadResult = parser.newsAlarmReadALL(data[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {

				if (newsAlarmReadResult.get("error").equals("success")
						&& newsAlarmReadResult.get("error_code").equals("10000")) {

					WooriAppUtil.newsCount = newsAlarmReadResult.get("unreadcount");

					if(MainActivity.instance != null){
						MainActivity.instance.setNewsBadgeCount();
					}
					// Reloads from page 1 so each row shows the server's read state. The list is
					// not cleared first, because getNewsAlarmList replaces it wholesale.
					mCurrentPage = 1;
					new getNewsAlarmList().execute("");
					
				} else if (newsAlarmReadResult.get("error_code").equals(
						"10001")) {

				}
			} catch (Exception e) {
			}
		}
	}
	
	/** 새소식 에서 소모임 상셀조회용 **/
	public class setReadSmallgroupInfo extends AsyncTask<String, Void, Void> {
		/**
		 * Both default to empty strings, so the extras are never null when a slot is blank.
		 */
		String moveFlag = "";
		String bbs_mid = "";
		
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Void doInBackground(String... data) {
			moveFlag = data[3];
			// Slot 4 is null only when a type 70 or 71 row lacks "bbs_mid". In that case board_mid
			// stays "".
			if(data[4] != null){
				bbs_mid = data[4];
			}
			SmallGroupInfoeadResult = parser.getSmallgroupInfo(data[0],data[1],data[2]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {

				// Opens the detail screen only on success, meaning error "success" and error_code
				// "10000".
				if (SmallGroupInfoeadResult.get("error").equals("success")
						&& SmallGroupInfoeadResult.get("error_code").equals("10000")) {
					
					Intent intent = new Intent(NewsAlarmActivity.this, SmallGroupViewActivity.class);
					// The whole result map is passed as one extra, and its table_id and mid are
					// also copied into separate extras, the mid becoming sgroup_mid.
					intent.putExtra("smallGroupMap", SmallGroupInfoeadResult);
					intent.putExtra("table_id", SmallGroupInfoeadResult.get("table_id"));
					intent.putExtra("sgroup_mid", SmallGroupInfoeadResult.get("mid"));
					intent.putExtra("board_mid", bbs_mid);
					intent.putExtra("move_flag", moveFlag);
					startActivity(intent);
					
				} else if (SmallGroupInfoeadResult.get("error_code").equals(
						"10001")) {

				}
			} catch (Exception e) {
			}
		}
	}
}
