/*
 * Shows a list of new members with a total count, a search box and an auto-scrolling banner pager,
 * loading the list from WooriAppParser on background tasks. Banner entries are parsed once in
 * onCreate from the login data and drive the pager. A full load replaces the list and builds a new
 * adapter, while scroll-paging appends later pages to that same list. List data, page counters,
 * search term, adapter and views are static and shared by every instance, so onCreateView resets
 * the counters and filters before its first load.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import kr.co.alsatia.camper.BizPlusViewCommentActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.ReceptionRoomViewBoardWrite;
import kr.co.alsatia.camper.adapter.BizPlusClassificationNewListAdapter;
import kr.co.alsatia.camper.bannerWebViewActivity;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.AutoBannerViewPager;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nested tasks and static helpers reach the list, views and activity only through static fields,
 * so the most recently created instance owns them.
 */
public class BizPlusClassificationNewMemberFragment extends SherlockFragment {
	private static WooriAppParser parser;
	/**
	 * Backing list of the current adapter; a full load swaps in a new list object, and page loads
	 * add to it in place.
	 */
	private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds one fetched page until it is appended to the main list.
	 */
	private static ArrayList<HashMap<String, String>> bizPlusClassificationPageListData = new ArrayList<HashMap<String, String>>();
	public static HashMap<String, String> receptionRoomViewData = new HashMap<String, String>();

	
	private static String mid;
	private static String table_id;
	private EditText searchInput;
	/**
	 * Sent as the group argument of every list query and as sgroup_mid when an item is opened.
	 */
	private static String pbbsgrp="1";
	private static String selectCategoryValue = "";
	private static String selectSearchKey = "title";
	private static String selectSearchValue = "";
	private static String selectGroupCategory = "";
	private String selectSearchCategory = "";
	/**
	 * Page size sent to the parser, and also the scroll threshold: paging starts once fewer than
	 * this many rows remain below the first visible one.
	 */
	private static int mItemCount = 20;
	
	private String[] categoryArray;
	private Button searchInputBtn;
	private static BizPlusClassificationNewListAdapter adapter;
	public AutoBannerViewPager viewFlipper;
	private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();
	/**
	 * True when no page request is running; setRequestData clears it and the page task sets it
	 * again when done.
	 */
	private boolean isLoading = true;
	
	private static int mCurrentPage = 1;
	private static int mTotalPage = 0;
	private ProgressDialog dialog;
	
	static DisplayImageOptions options;
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Number of real banners; onCreateView sets it from bannerList before the pager adapter is
	 * attached.
	 */
	public int COUNT = 3;
	private ArrayList<HashMap<String, String>> bannerList = new ArrayList<HashMap<String, String>>(); 
	Context mContext;
	LocationManager lm;
	boolean gps_enabled=false;
	boolean network_enabled=false;
	private String currentLocationAddress;
	private static Activity mActivity;
	private static PullToRefreshListView listview;
	float mLastTouchX;
	float mLastTouchY;
	float mMinimumVelocity;
	float mTouchSlop;
	/**
	 * Index of the banner last touched, written by each page image's touch listener and read on
	 * ACTION_UP to choose the link.
	 */
	private int bannerPostion = 0;
	private boolean mIsDragging;
	private static TextView memberCount;
	Timer timer;
	
	/**
	 * Stores both values in static fields, so the last constructed instance decides mid for every
	 * user of smallGroupViewBoardEdit.
	 */
	public BizPlusClassificationNewMemberFragment(String mid, String tableid){
		BizPlusClassificationNewMemberFragment.mid = mid;
		table_id = tableid;
	}

	/**
	 * Used when the platform recreates the fragment; mid and table_id then keep whatever static
	 * values remain.
	 */
	public BizPlusClassificationNewMemberFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		parser = new WooriAppParser(getActivity());
		
		mActivity = getActivity();
		
		final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.noimage)
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
		// Each banner row combines image and link from the JSON with the shared
		// banner_upload_path; any failure, such as a missing key, stops parsing and keeps the rows
		// already added.
		try {
			JSONArray bannersArray = new JSONArray(WooriAppUtil.LoginData.get("banners").toString());
			for ( int i = 0 ; i < bannersArray.length() ; i++ ){
				JSONObject subdata = (JSONObject) bannersArray.get(i);
				
				HashMap<String, String> temp_data = new HashMap<String, String>();
				temp_data.put("image", subdata.getString("image"));
				temp_data.put("link", subdata.getString("link"));
				temp_data.put("banner_upload_path", WooriAppUtil.LoginData.get("banner_upload_path"));
				
				bannerList.add(temp_data);
			}
		} catch (JSONException e) {
		} catch (Exception e){
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.bizplus_tab_classification_new_list, null);
		

		// Static state outlives the view, so paging, search and category values go back to
		// defaults before each new view loads page 1.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		selectCategoryValue = "";
		selectSearchKey = "title";
		selectSearchValue = "";
		selectGroupCategory = "";
		
		viewFlipper = (AutoBannerViewPager) view.findViewById(R.id.viewFlipper);
		
		searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				///Enter key Action
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});
		
		COUNT = bannerList.size();
		
		//메뉴 스크롤 막기.
		viewFlipper .setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from taking over the gesture so horizontal swipes stay with
				// the banner pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					mLastTouchX = getActiveX(event);;
					mLastTouchY = getActiveY(event);
					mIsDragging = false;
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					final float x = getActiveX(event);
					final float y = getActiveY(event);
					final float dx = x - mLastTouchX, dy = y - mLastTouchY;

					// A touch becomes a drag once it moves at least the touch slop from the down
					// point; with a slop of 16, a move of (10, 12) gives about 15.6 and stays a
					// tap, while (12, 12) gives about 17 and counts as a drag.
					if (!mIsDragging)
						mIsDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;

					if (mIsDragging) {
						mLastTouchX = x;
						mLastTouchY = y;
					}

					break;
				}

				case MotionEvent.ACTION_UP:
				{
					// Only a tap, not a swipe, opens the touched banner's link, and only while its
					// index is inside the banner list.
					if (!mIsDragging && bannerPostion < bannerList.size()) {
						Intent intent = new Intent(getActivity(), bannerWebViewActivity.class);
						intent.putExtra("bannerURL", bannerList.get(bannerPostion).get("link"));
						startActivity(intent);
					}
					break;
				}
				}
				
				// Returning false lets the ViewPager still handle the event, so swiping keeps
				// working.
				return false;
			}
		});
		
		viewFlipper.setAdapter(pagerAdapter);
		// Scroll speed, smooth scrolling and method are settings of AutoBannerViewPager;
		// startScroll begins the automatic cycling.
		viewFlipper.setSpeed(10000);
		viewFlipper.setSmoothScroll(true);
		viewFlipper.setMethod(1);
		viewFlipper.startScroll();

		memberCount = (TextView) view.findViewById(R.id.member_count);
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_BoardListView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
						Intent intent = new Intent(getActivity(), BizPlusViewCommentActivity.class);
						// Item positions run one ahead of the data index, so position 1 opens row
						// 0.
						intent.putExtra("bbs_id", bizPlusClassificationListData.get(position-1).get("mid"));
						intent.putExtra("sgroup_mid", pbbsgrp);
						startActivity(intent);
				}
			});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// A refresh drops the search term and reloads page 1; the list is cleared first so
				// the old rows disappear while loading.
				selectSearchValue = "";
				
				mCurrentPage = 1;	
				
				if(bizPlusClassificationListData.size()!=0){
					bizPlusClassificationListData.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				
				new getBizPlusClassificationList().execute("");
			}
		});

		listview.setOnScrollListener(onScroll);
		
		
		////////////////////////////////////////////////// 검색처리 /////////////////////////////////////
		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The term stays in the static field, so later scroll pages query with it too.
				selectSearchValue = searchInput.getText().toString();
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
				
				mCurrentPage = 1;
				new getBizPlusClassificationList().execute("");
			}
		});

		new getBizPlusClassificationList().execute("");
		
		return view;
	}

	public PagerAdapter pagerAdapter =  new PagerAdapter() {
		 ImageView xmlImgv = null;
		 @Override
		 public int getCount() {
		  // Reports 33 pages per real banner so the pager can be swiped far in either direction;
		  // with 3 banners there are 99 pages. With no banners there are no pages.
		  return COUNT*33;
		 }

		 @Override
		 public void destroyItem(View pager, int position, Object view){
		  ((ViewPager)pager).removeView((View)view);
		 }

		 @Override
		 public boolean isViewFromObject(View pager, Object obj) {
		  return pager==obj;
		 }
		 
		 @Override
		 public Object instantiateItem(View container , final int position) {
             
			 // Wraps the virtual page back onto a real banner: with 3 banners, page 50 shows
			 // banner 50 % 3 = 2.
			 final int positions = position%COUNT;
			 
			 xmlImgv = new ImageView(getActivity());
			 
			 try {
				 	// Image URL is the shared upload path followed by the banner's file name.
				 	String bannerUrl = bannerList.get(positions).get("banner_upload_path")+bannerList.get(positions).get("image");
					ImageLoader.getInstance().displayImage(bannerUrl, xmlImgv, options, animateFirstListener);
					xmlImgv.setScaleType(ImageView.ScaleType.FIT_XY);
					xmlImgv.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							
							// Records the touched banner; returning false lets the touch go on to
							// the pager's listener, which decides tap or drag.
							bannerPostion = positions;
							
							return false;
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
			  ((ViewPager)container).addView(xmlImgv, 0);

		  return xmlImgv;
		 }

	};
	float getActiveX(MotionEvent ev) {
        return ev.getX();
    }
	
	float getActiveY(MotionEvent ev) {
        return ev.getY();
    }
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// An activity that does not implement the interface leaves mListener null.
			mListener = (OnSelectedNewMemberCategoryToggleListener) activity;
		} catch (ClassCastException e) {
		}
		
	}

	public interface OnSelectedNewMemberCategoryToggleListener{
		void onSelectedNewMemberCategoryToggle();
	}
	private OnSelectedNewMemberCategoryToggleListener mListener;
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// 리스트의 가장 하단으로 이동하여 다음 페이지를 불러와서 붙여야 하는 경우를 체크한다.
			if ((totalItemCount - firstVisibleItem) < mItemCount
					&& (mCurrentPage < mTotalPage)) {
				// 다음페이지를 불러와야 하므로 다음 페이지 번호를 인자로 넘겨준다.
				setRequestData(mCurrentPage + 1);
			}

		}

	};

	
	/**
	 * Appends one page to the shared list; it is only started through setRequestData, which keeps
	 * one such request running at a time.
	 */
	private class getBizPlusClassificationPageList extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			if(bizPlusClassificationPageListData.size()!=0){
				bizPlusClassificationPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// Queries the page in mCurrentPage with the current search term; the result replaces
			// the buffer, which onPreExecute emptied.
			bizPlusClassificationPageListData = parser.bizPlusClassificationNewList(
					pbbsgrp,
					"",
					selectSearchKey,
					selectSearchValue,
					"",
					"",
					"",
					String.valueOf(mCurrentPage),
					"",
					"Y",
					String.valueOf(mItemCount));		

			return null;
		}

		protected void onPostExecute(Void unused) {
			try {
				if(bizPlusClassificationPageListData.size()!=0){
					// 리스트에 다음 페이지에서 불러들인 항목 추가
					for(int i=0; i<bizPlusClassificationPageListData.size(); i++){			
						bizPlusClassificationListData.add(bizPlusClassificationPageListData.get(i));
					}
				}

				// Lets onScroll request the following page again.
				isLoading = true;
				
				// notify. 데이터 갱신되었음
				adapter.notifyDataSetChanged();
				
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Static, so it sees only static state; it loads mCurrentPage as the whole list and replaces
	 * the adapter.
	 */
	private static class getBizPlusClassificationList extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// Replaces the shared list object rather than filling it, so the old adapter keeps its
			// previous list until a new adapter is set.
			bizPlusClassificationListData = parser.bizPlusClassificationNewList(
					pbbsgrp,
					"",
					selectSearchKey,
					selectSearchValue,
					"",
					"",
					"",
					String.valueOf(mCurrentPage),
					"",
					"Y",
					String.valueOf(mItemCount));		

			return null;
		}

		protected void onPostExecute(Void unused) {
			try {
				if(bizPlusClassificationListData.size() == 0){
					memberCount.setText("0");
					listview.onRefreshComplete();
				}else{
					// Total record count and page count are read from the first row only; an empty
					// result shows 0 and leaves mTotalPage unchanged.
					memberCount.setText(bizPlusClassificationListData.get(0).get("total_record"));
					mTotalPage = Integer.parseInt(bizPlusClassificationListData.get(0).get("total_page"));
				}

				// The search term is kept so later scroll-paging queries with it. Pull-to-refresh
				// clears it, so a refresh queries without the term unless search is pressed
				// again.
				
				adapter = new BizPlusClassificationNewListAdapter(mActivity,
						R.layout.bizplus_tab_classification_new_listrow, bizPlusClassificationListData, mActivity);
				
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Ignores calls while a page load is running, so the many scroll callbacks near the bottom
	 * start one request per page; mCurrentPage advances before the load.
	 */
	private void setRequestData(int page) {
		
		if(isLoading==true){
			mCurrentPage = page;
			isLoading = false;
			new getBizPlusClassificationPageList().execute("");
		}
	}
	
	private void showDialog() {
		// Indeterminate, titleless progress dialog kept in dialog.
		dialog = ProgressDialog.show(getActivity(), "", "로딩 중입니다. 잠시 기다려주세요", true);

	}
	
	/**
	 * Static entry point using the activity saved in onCreate: opens the board editor in edit mode
	 * with the given row and mid, then finishes that activity.
	 */
	public static void smallGroupViewBoardEdit(HashMap<String, String> hashMap){
		Intent intent = new Intent(mActivity, ReceptionRoomViewBoardWrite.class);
		
		intent.putExtra("receptionRoomViewBoardMap", hashMap);
		intent.putExtra("bbs_mid", mid);
		intent.putExtra("write_type", "edit");
		
		mActivity.startActivity(intent);
		
		mActivity.finish();
	}
	
	/**
	 * One-button alert; the button only closes the dialog.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		
		new AlertDialog.Builder(activity)
		.setTitle(title) 
		.setMessage(msgs)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				
				dialog.dismiss();

			}
		}).show();
	}
	
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener{
		/**
		 * Shared by every listener instance and synchronized because load callbacks may come from
		 * several images; it grows by one for each new URI shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in an image only the first time its URI is displayed in this process;
				// later displays appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if(firstDisplay){
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
