/*
 * Shows a rotating banner pager above a paged, searchable list of entries that are fetched through
 * WooriAppParser with the host activity's latitude and longitude. Search, category changes,
 * pull-to-refresh and refreshData all reset to page 1 and run getBizPlusClassificationList, which
 * replaces the list. Scrolling near the end runs getBizPlusClassificationPageList, which appends
 * the next page. The host activity must implement both listener interfaces, and
 * BizPlusActivity.intance must already be set, because its mylat and mylng are read when the view
 * is built and on every request.
 */
package kr.co.alsatia.camper.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import java.util.TimerTask;

import kr.co.alsatia.camper.BizPlusActivity;
import kr.co.alsatia.camper.BizPlusMapViewActivity;
import kr.co.alsatia.camper.BizPlusViewCommentActivity;
import kr.co.alsatia.camper.LoginActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.BizPlusClassificationListAdapter;
import kr.co.alsatia.camper.adapter.ViewFlipperListAdapter;
import kr.co.alsatia.camper.bannerWebViewActivity;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.AutoBannerViewPager;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two-argument constructor writes static fields, so mid and table_id are shared by every
 * instance and remain set when the platform recreates the fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class BizPlusClassificationFragment extends SherlockFragment{

	/**
	 * Set to the current instance in onCreateView; being static, it lets other classes reach this
	 * fragment.
	 */
	public static BizPlusClassificationFragment intance;
	private static String mid = null;
	private static String table_id = null;
	private boolean mIsDragging;
	private FragmentManager mFragmentMgr;
	private Activity mActivity;
	/**
	 * The backing list for the adapter. A list request replaces this reference with the parser's
	 * result, and a page request appends rows to it; the adapter receives it again through
	 * updateReceiptsList after each change.
	 */
	private ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds only the most recent page response until its rows are copied into the main list.
	 */
	private ArrayList<HashMap<String, String>> bizPlusClassificationPageListData = new ArrayList<HashMap<String, String>>(); 
	private PullToRefreshListView listview;
	private BizPlusClassificationListAdapter adapter;
	private WooriAppParser parser;
	private String[] categoryArray;

	// 분류 카테고리
	private String selectSearchCategory = "";
	
	// 분류 카테고리 버튼
	private TextView btn_tv_search_category_bizplus;
	
	public AutoBannerViewPager viewFlipper;
	private ViewFlipperListAdapter viewFlipperAdapter;
	
	// 뷰 페이저 배너 개수 (COUNT*33 만큼 롤링)
	public int COUNT = 3;
	/**
	 * Index of the banner last touched. Each page image's touch listener sets it, and the pager's
	 * ACTION_UP handler reads it to choose the link to open.
	 */
	private int bannerPostion = 0;
	private ArrayList<HashMap<String,String>> bannerList = new ArrayList<HashMap<String,String>>();
	
	// 타이머
	private Timer timer;
	private TimerTask task;	
	
	// 회원 숫자 , 검색
	private TextView memberCount;
	private EditText searchInput;
	private Button searchInputBtn;
	
	// Pull to Refresh
	private String pbbsgrp = "1";
	/**
	 * Category code sent with every request; setCategory replaces it and moveMapView forwards it.
	 */
	private String selectCategoryValue = "";
	private String selectSearchKey = "title";
	/**
	 * Search text for the next list request only; onPostExecute clears it after copying it into
	 * pageSearchValue.
	 */
	private String selectSearchValue = "";
	/**
	 * The search text of the list now shown, which page requests reuse so that appended rows match
	 * the first page.
	 */
	private String pageSearchValue = "";
	private String selectGroupCategory = "";
	private String currentLocationAddress;
	/**
	 * True while no page request is running. setRequestData sets it to false, and the page task
	 * sets it back to true when it finishes.
	 */
	private boolean isLoading = true;
	private int mCurrentPage = 1;
	/**
	 * Read from total_page of the first row in each list response; it stays 0 until the first
	 * response, which prevents paging.
	 */
	private int mTotalPage = 0;
	/**
	 * Used both as the page size sent to the server and as the remaining-row threshold that
	 * triggers the next page.
	 */
	private int mItemCount = 20;
	// 그룹 이미지 로더
	static DisplayImageOptions options;
	/**
	 * Static, so every instance shares one record of which image URIs have already faded in.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	// 터치 로직
	float mLastTouchX;
	float mLastTouchY;
	Context mContext;
	/**
	 * Minimum finger travel, in pixels, before a banner touch counts as a drag instead of a tap.
	 */
	float mTouchSlop;
	float mMinimumVelocity;
	
	private OnSelectedCategoryToggleListener mListener; 
	public static interface OnSelectedCategoryToggleListener {
		public void onSelectedCategoryToggle();
	}
	
	
	/**
	 * @param mid
	 * @param tableid
	 */
	public BizPlusClassificationFragment(String mid, String tableid) {
		BizPlusClassificationFragment.mid = mid;
		BizPlusClassificationFragment.table_id = tableid;
	}

	public BizPlusClassificationFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new WooriAppParser(getActivity());
		mActivity = getActivity();
		// 드래그 판정 값
		ViewConfiguration configuration = ViewConfiguration.get(getActivity());
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
		// These repeat the field initializers, so every onCreate starts at page 1 with no
		// category, group or search filter.
		selectCategoryValue = "";
		selectSearchKey = "title";
		selectSearchValue = "";
		selectGroupCategory = "";
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		// Static and rebuilt on each onCreate; missing, empty or failing images show the noimage
		// drawable, and loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage).showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		
		//배너 가져오기
		try{
		// The banners entry of the login data is parsed as a JSON array whose objects each need
		// image and link. Any failure, including a missing entry, is swallowed and keeps whatever
		// banners were already added.
		JSONArray bannersArray = new JSONArray(WooriAppUtil.LoginData.get("banners").toString());
		for(int i = 0; i< bannersArray.length(); i++){
			JSONObject subdata = (JSONObject)bannersArray.get(i);
			HashMap<String, String> temp_data = new HashMap<String, String>();
			temp_data.put("image", subdata.getString("image"));
			temp_data.put("link",subdata.getString("link"));
			temp_data.put("banner_upload_path", WooriAppUtil.LoginData.get("banner_upload_path"));
			bannerList.add(temp_data);	
			

			Log.d("MJ BizplusFragment1", "banner : "+WooriAppUtil.LoginData.get("banners").toString());
			Log.d("MJ bannerList :", bannerList.get(i).toString());
		}
		}catch(JSONException e){
		}catch(Exception e){
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Log.d("MJ","MainMap Open :  ");
		View view = inflater.inflate(R.layout.bizplus_tab_classification, null);
		intance = this;
		mFragmentMgr = getFragmentManager();
		
		// 배너 설정 부분
		viewFlipper = (AutoBannerViewPager) view.findViewById(R.id.viewFlipper);

	    // 검색 관련
		searchInput = (EditText) view.findViewById(R.id.search_input);
		// Consuming Enter keeps the key from acting on the field, so a search runs only from the
		// search button.
		searchInput.setOnKeyListener(new OnKeyListener() {
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	        	if(keyCode == KeyEvent.KEYCODE_ENTER){
	        		return true;
	        	}
	            return false;
	        }
	    });
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
	    
		// 분류 카테고리 텍스트 뷰
		btn_tv_search_category_bizplus = (TextView) view.findViewById(R.id.search_category_bizplus);
		// Category selection is left to the host activity through mListnerBtn, which onAttach
		// sets.
		btn_tv_search_category_bizplus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mListnerBtn.onMyListner();
			}
		});
	    
		// 카테고리 및 배너
		
		COUNT = bannerList.size();
		// COUNT was set from the banner count just above, so with two banners the pager reports 66
		// pages.
		viewFlipper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps parent views from intercepting the gesture, so horizontal swipes stay with
				// the banner pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);				
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						// A new touch records its start point and clears the drag flag, so each
						// gesture is judged on its own.
						mLastTouchX = getActiveX(event);
						mLastTouchY = getActiveY(event);
						mIsDragging = false;
						break;
					}
					
					case MotionEvent.ACTION_UP:
					{
						// A release that never became a drag is treated as a tap and opens the
						// touched banner's link; the size check avoids an index error when no
						// banners exist.
						if (!mIsDragging && bannerPostion < bannerList.size()) {
							Intent movintent = new Intent(getActivity(),bannerWebViewActivity.class);
							movintent.putExtra("bannerURL", bannerList.get(bannerPostion).get("link"));
							startActivity(movintent);
						}
						break;
					}
					
					case MotionEvent.ACTION_MOVE:
					{
						final float x = getActiveX(event);
						final float y = getActiveY(event);
						final float dx = x - mLastTouchX;
						final float dy = y - mLastTouchY;
						
						// Once set, the drag flag stays true until the next ACTION_DOWN. With a
						// slop of 16, a move of (9, 12) is 15 and stays a tap, while (12, 16) is
						// 20 and becomes a drag.
						if(!mIsDragging)
							mIsDragging = FloatMath.sqrt(dx * dx + dy * dy) >= mTouchSlop;
						
						if(mIsDragging)
						{
							mLastTouchX = x;
							mLastTouchY = y;
						}
						
						break;
					}	
				}

				// Returning false lets the ViewPager still process the event, so swiping keeps
				// working.
				return false;
			}
		});
	
		
		viewFlipper.setAdapter(pagerAdapter);
		viewFlipper.setSpeed(10000);
		viewFlipper.setSmoothScroll(true);
		viewFlipper.setMethod(1);
		viewFlipper.startScroll();
		
		// 회원 숫자
		memberCount = (TextView) view.findViewById(R.id.member_count);
		
		
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_BoardListView);
		// The adapter receives the host's coordinates as they are at view creation; later updates
		// pass fresh values through updateReceiptsList.
		adapter = new BizPlusClassificationListAdapter(mActivity, R.layout.bizplus_tab_classification_listrow, bizPlusClassificationListData, mActivity,BizPlusActivity.intance.mylat,BizPlusActivity.intance.mylng);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guests are sent to the login screen with a cleared task, and the current
				// activity finishes.
				if (WooriAppUtil.bguest) {
					Toast.makeText(getActivity(), "로그인 후 이용할 수 있는 기능입니다",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					getActivity().finish();
				} else{
					Intent intent = new Intent(getActivity(),BizPlusViewCommentActivity.class);
					// The data index is position minus one, so list row 1 maps to the first entry.
					intent.putExtra("bbs_id", bizPlusClassificationListData.get(position-1).get("mid"));
					intent.putExtra("sgroup_mid",pbbsgrp);
					startActivity(intent);					
				}
			}
		});
		// Refresh clears the rows and reloads page 1. Search text has already been cleared after
		// the last response, so a refresh loads the unsearched list.
		listview.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = 1;
			    if (bizPlusClassificationListData.size() != 0) {
			      bizPlusClassificationListData.clear();
			    }
			    new getBizPlusClassificationList().execute("");
			}

		});
		listview.setOnScrollListener(onScroll);
		
		// 검색 버튼
		searchInputBtn.setOnClickListener(new OnClickListener() {
			@Override
		    public void onClick(View v) {
				// 검색후 키패드 닫기!
				selectSearchValue = searchInput.getText().toString();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); 
				searchInput.clearFocus();
				// The search text is read when the background request runs, and the request starts
				// again from page 1.
				mCurrentPage = 1;
				new getBizPlusClassificationList().execute("");
				
			}
		});
		return view;
	}
	
	/************************************************************
	 * 
	 * 터치 및 이벤트 관련
	 * 
	 ************************************************************/
	
	
	float getActiveX(MotionEvent ev)
	{
		// Coordinates are relative to the touched view and come from the first pointer.
		return ev.getX();
	}
	
	float getActiveY(MotionEvent ev)
	{
		return ev.getY();
	}

	  /**
	   * 목록 최초 요청
	   */
	
	public void startUI() {
		// onCreateView starts no request, so the list stays empty until this method, refreshData
		// or setCategory runs a fetch.
		new getBizPlusClassificationList().execute("");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	// 페이지뷰레이아웃 연결
	public PagerAdapter pagerAdapter = new PagerAdapter() {
	// One field reused by every instantiateItem call; each call overwrites it with a new
	// ImageView.
	ImageView xmlImgv = null;
		
		@Override
		public int getCount() {				
			// Multiplying by 33 gives the pager many pages to rotate through. With 3 banners it
			// reports 99 pages, and instantiateItem maps page 47 to banner 47 % 3 = 2.
			return COUNT*33;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}
	    
		@Override
	    public Object instantiateItem(View container, int position) {
			final int positions = position % COUNT;

			xmlImgv  = new ImageView(getActivity());
			
			try{
				// The full image URL is the upload path followed by the image name, both stored in
				// each banner entry.
				String bannerUrl = bannerList.get(positions).get("banner_upload_path")+bannerList.get(positions).get("image");
				ImageLoader.getInstance().displayImage(bannerUrl, xmlImgv, options, animateFirstListener);
				xmlImgv.setScaleType(ImageView.ScaleType.FIT_XY);
				// Returning false leaves the event to the pager; the index stored here is the one
				// its ACTION_UP handler opens.
				xmlImgv.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						bannerPostion = positions;
						return false;
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			
		    ((ViewPager)container).addView(xmlImgv,0);
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return xmlImgv;
	    }
	};
	
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		intance = this;
	}

	/**
	 * moveMapView
	 */

	  public void moveMapView()
	  {
	    // The map screen receives the host's current coordinates, the active category and the
	    // board group.
	    Intent intent = new Intent(getActivity(), BizPlusMapViewActivity.class);
	    intent.putExtra("location_x", String.valueOf(BizPlusActivity.intance.mylat));
	    intent.putExtra("location_y", String.valueOf(BizPlusActivity.intance.mylng));
	    intent.putExtra("select_category", selectCategoryValue);
	    intent.putExtra("pbbsgrp", pbbsgrp);
	    startActivity(intent);
	  }
	
	/**
	 * refresh Data
	 */
	 public void refreshData()
	  {
	    // Clearing the list before the request means that the rows disappear from the adapter only
	    // when the new list arrives in onPostExecute.
	    mCurrentPage = 1;
	    Log.d("refresh", "msg");
	    if (bizPlusClassificationListData.size() != 0) {
	      bizPlusClassificationListData.clear();
	    }
	    new getBizPlusClassificationList().execute("");
	  }
	
	/**
	 * setCategory
	 * @param groupCode
	 * @param code
	 * @param textValue
	 */

	public void setCategory(String groupCode, String code,
			String textValue) {
		Log.d("MJ","여기서 갱신 ???   ");
		// The new group and category apply to this request and to every later one until they are
		// changed again.
		selectGroupCategory = groupCode;
		selectCategoryValue = code;
		mCurrentPage = 1;
		new getBizPlusClassificationList().execute("");
	}

	/************************************************
	 * 
	 * 리스트 클래스 
	 * 
	 ************************************************/
	private class getBizPlusClassificationList extends AsyncTask<String, Void, Void> { 
	      @Override 
	      protected void onPreExecute() { 
	      } 
	 
	      @Override 
	      protected Void doInBackground(String... urls) { 
	  			// Runs off the main thread and replaces the list field with the parser's new list,
	  			// using the filters, the current page and the page size as they are at this
	  			// moment.
	  			bizPlusClassificationListData = parser.bizPlusClassificationList(pbbsgrp,selectCategoryValue,selectSearchKey,selectSearchValue,
		    			String.valueOf(BizPlusActivity.intance.mylat),String.valueOf(BizPlusActivity.intance.mylng),"",String.valueOf(mCurrentPage),selectGroupCategory,String.valueOf(mItemCount));	         
	      	  return null; 
	      } 
	 
	      @Override 
	      protected void onPostExecute(Void unused) { 
				try{
					// An empty response shows a count of 0 and leaves mTotalPage unchanged.
					if(bizPlusClassificationListData.size() == 0){
						memberCount.setText("0");
						searchInput.setHint("총 0명");
						listview.onRefreshComplete();
					}else{
	                  Log.d("MJ","데이터 : "+bizPlusClassificationListData.toString());
						// The totals come from the first row. For example, total_page "5" sets
						// mTotalPage to 5, so scrolling can request pages 2 through 5.
						memberCount.setText(bizPlusClassificationListData.get(0).get("total_record"));
						searchInput.setHint("총 " + bizPlusClassificationListData.get(0).get("total_record").toString() + "명");
						mTotalPage = Integer.parseInt(bizPlusClassificationListData.get(0).get("total_page"));
					}
					
					// The search text is used for one request only. Later refreshes run without it
					// unless the search button is pressed again. Pages keep the text of the list they extend.
					pageSearchValue = selectSearchValue;
					selectSearchValue = "";
					adapter.updateReceiptsList(bizPlusClassificationListData,BizPlusActivity.intance.mylat,BizPlusActivity.intance.mylng);
					listview.onRefreshComplete();
				}catch(Exception e){
				}
	      } 
	} 

	/************************************************************
	 * 
	 * 페이지 리스트 클래스 
	 * 
	 ************************************************************/
	private class getBizPlusClassificationPageList extends AsyncTask<String, Void, Void> { 
	      @Override 
	      protected void onPreExecute() { 
	    	  // Empties the page buffer on the main thread before the request starts.
	    	  if(bizPlusClassificationPageListData.size() != 0){
	    		  bizPlusClassificationPageListData.clear();
	    	  }
	      } 
	 
	      @Override 
	      protected Void doInBackground(String... urls) { 
	          // Uses pageSearchValue rather than selectSearchValue, because the latter has already
	          // been cleared after the list response.
	          bizPlusClassificationPageListData = parser.bizPlusClassificationList(pbbsgrp,selectCategoryValue,selectSearchKey,pageSearchValue,
		    			String.valueOf(BizPlusActivity.intance.mylat),String.valueOf(BizPlusActivity.intance.mylng),"",String.valueOf(mCurrentPage),selectGroupCategory,String.valueOf(mItemCount));
	        return null; 
	      } 
	 
	      @Override 
	      protected void onPostExecute(Void unused) { 
			try{
		        // New rows are appended after the existing ones, and the adapter is then given the
		        // grown list.
		        if(bizPlusClassificationPageListData.size()!=0){
					for(int i=0;i<bizPlusClassificationPageListData.size();i++){
					   bizPlusClassificationListData.add(bizPlusClassificationPageListData.get(i));
					}
		        }
		    	// Allows the next page request once this one has been merged.
		    	isLoading = true;
				adapter.updateReceiptsList(bizPlusClassificationListData,BizPlusActivity.intance.mylat,BizPlusActivity.intance.mylng);
			}catch(Exception e){
				
			}
	      }
	} 

	/**
	 * The isLoading check allows only one page request at a time, even though onScroll fires
	 * repeatedly while the list moves.
	 */
	private void setRequestData(int page){
		if(isLoading){
			mCurrentPage = page;
			isLoading = false;
			new getBizPlusClassificationPageList().execute("");
		}
	}
	
	AbsListView.OnScrollListener onScroll = new OnScrollListener() {   
        @Override   
        public void onScrollStateChanged(AbsListView view, int scrollState) {   
        
        }   

        @Override   
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {   
        
        	// Counts the rows from the first visible one to the end. With 40 rows and the first
        	// visible row at 25, count is 15, which is below 20, so the next page is requested if
        	// one remains.
        	int count = totalItemCount - firstVisibleItem;
        	if(count < mItemCount) { 
	        	if(mCurrentPage < mTotalPage){    
	        		setRequestData(mCurrentPage + 1); 
	        	}
        	}	   
        }   
	 };   
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement both interfaces; if either cast fails, a ClassCastException
			// naming the activity is thrown.
			mListener = (OnSelectedCategoryToggleListener)activity;
			mListnerBtn = (OnMyCategoryBtnListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}
	  OnMyCategoryBtnListner mListnerBtn; 
	public interface OnMyCategoryBtnListner {
		void onMyListner(); 
	}
	
	/*************************************************************************
	 * LOCATION 
	 *************************************************************************/
	LocationManager lm;
	boolean gps_enabled=false;
	boolean network_enabled=false;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	  /**
	   * Fades an image in over 500 ms only the first time its URI finishes loading; later displays
	   * of the same URI appear at once.
	   */
	  static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	      if (loadedImage != null) {
	        ImageView imageView = (ImageView) view;
	        // The static synchronized list records URIs across all views and threads for as long
	        // as the class stays loaded.
	        boolean firstDisplay = !displayedImages.contains(imageUri);
	        if (firstDisplay) {
	          FadeInBitmapDisplayer.animate(imageView, 500);
	          displayedImages.add(imageUri);
	        }
	      }
	    }
	  }
	
}
