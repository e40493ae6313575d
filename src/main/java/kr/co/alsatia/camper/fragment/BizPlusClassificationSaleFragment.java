/*
 * Shows a paged, searchable list of sale entries below an auto-scrolling banner pager. onCreate
 * builds the image options and reads the banner list from the login data. onCreateView resets the
 * static search and paging state, wires the banner, list, refresh and search listeners, and starts
 * the first load. The first-page task replaces the shared static list and rebuilds the adapter,
 * while the scroll listener calls setRequestData to start the page task, which appends the next
 * page to that same list. Most state is static, so it is shared by every instance of the fragment
 * and outlives any one view.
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

import kr.co.alsatia.camper.BizPlusActivity;
import kr.co.alsatia.camper.BizPlusViewCommentActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.ReceptionRoomViewBoardWrite;
import kr.co.alsatia.camper.adapter.BizPlusClassificationListAdapter;
import kr.co.alsatia.camper.bannerWebViewActivity;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.AutoBannerViewPager;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizPlusClassificationSaleFragment extends SherlockFragment
{
	private String[] categoryArray;

	/**
	 * Rows the adapter shows: replaced whole by the first-page task and extended in place by the
	 * page task.
	 */
	private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>(); 
	/**
	 * Holds one fetched page until its rows are appended to the main list.
	 */
	private static ArrayList<HashMap<String, String>> bizPlusClassificationPageListData = new ArrayList<HashMap<String, String>>();
	public static HashMap<String, String> receptionRoomViewData = new HashMap<String, String>();
	private static PullToRefreshListView listview;
	private static BizPlusClassificationListAdapter adapter;
	private ProgressDialog dialog;
	private static TextView memberCount;

	private static WooriAppParser parser;
	private static String mid;
	/**
	 * Group value sent as the first argument of every list request and as the "sgroup_mid" extra
	 * when a row is opened.
	 */
	private static String pbbsgrp= "1";
	private static String table_id;
	private static String selectCategoryValue = "";
	private static String selectSearchKey = "title";
	private static String selectSearchValue ="";
	private static String selectGroupCategory = "";
	private String selectSearchCategory = "";
	private static Activity mActivity;
	Context mContext;
	Timer timer;

	private EditText searchInput;
	private Button searchInputBtn;

	/**
	 * Last requested page, starting at 1; each request sends it as the page number.
	 */
	private static int mCurrentPage = 1;
	/**
	 * Set from "total_page" of the first-page response; while it stays 0, the scroll listener
	 * never asks for more pages.
	 */
	private static int mTotalPage = 0;
	/**
	 * Page size sent with each request, and also the number of remaining rows below which the next
	 * page is fetched.
	 */
	private static int mItemCount = 20;

	private OnSelectedNewMemberCategoryToggleListener mListener;
	private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();
	/**
	 * True when a page request may start; setRequestData sets it false and the page task sets it
	 * true again when it finishes.
	 */
	private boolean isLoading = true;
	public BizPlusClassificationSaleFragment(){
	};
	/**
	 * 이미지 로더 프로그래시브 옵션
	 */
	static DisplayImageOptions options;
	/**
	 * Shared by every image load so that each URI fades in only the first time it is shown.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * 인자생성자
	 */
	public BizPlusClassificationSaleFragment(String mid, String tableid){
		BizPlusClassificationSaleFragment.mid = mid;
		table_id = tableid;
	};
	
	/**
	 * 배너
	 */
	public int COUNT = 3;// 페이징 전체수
	/**
	 * Filled in onCreate with one map per banner (image, link, upload path); COUNT is set to its
	 * size in onCreateView.
	 */
	private ArrayList<HashMap<String, String>> bannerList = new ArrayList<HashMap<String, String>>();

	
	/**
	 * 위치 transition
	 */
	float mLastTouchX;
	float mLastTouchY;
	float mMinimumVelocity;
	/**
	 * Distance in pixels a touch must move before it counts as a drag rather than a tap.
	 */
	float mTouchSlop;
	private boolean mIsDragging;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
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
		
		try
		{
			// Any parse or lookup error ends the loop silently; banners added before the failure
			// stay in the list.
			JSONArray bannersArray = new JSONArray(WooriAppUtil.LoginData.get("banners").toString());
			for(int i=0;i<bannersArray.length();i++)
			{
				JSONObject subdata = (JSONObject) bannersArray.get(i);
				HashMap<String,String> temp_data = new HashMap<String,String>();
				temp_data.put("image",subdata.getString("image"));
				temp_data.put("link", subdata.getString("link"));
				// Each banner gets its own copy of the upload path so instantiateItem can join the
				// path and the image name.
				temp_data.put("banner_upload_path",WooriAppUtil.LoginData.get("banner_upload_path"));
				bannerList.add(temp_data);
			}
			
		}
		 catch (JSONException e) {
		}
		catch (Exception e) {
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.bizplus_tab_classification_new_list,  null);
		
		
		// The static fields outlive the view, so a recreated view starts again at page 1 with no
		// search filter.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		selectCategoryValue = "";
		selectSearchKey = "title";
		selectSearchValue ="";
		selectGroupCategory = "";
		
		parser = new WooriAppParser(getActivity());
		mActivity = getActivity();
		viewFlipper = ((AutoBannerViewPager) view.findViewById(R.id.viewFlipper));
		
		searchInput=(EditText)view.findViewById(R.id.search_input);
		
		searchInputBtn=(Button)view.findViewById(R.id.search_input_button);
		
		searchInput.setOnKeyListener(new View.OnKeyListener() {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) { // 엔터 키 입력은 소비한다
	            // Enter is swallowed so the field never acts on it; a search runs only from the
	            // button.
	            if (keyCode == KeyEvent.KEYCODE_ENTER) {
	                return true;
	            }
	            return false;
	        }
	    });
		
		
		// Must be set before the adapter is attached, since getCount and instantiateItem read it;
		// with no banners getCount returns 0 and no page is built.
		COUNT = bannerList.size();
		
		viewFlipper.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Keeps parent views from taking over the touch, so horizontal banner swipes reach
				// the pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				
				Intent intent;
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						mLastTouchX = getActiveX(event);
						mLastTouchY = getActiveY(event);
						
						mIsDragging = false;
						
						break;
					case MotionEvent.ACTION_UP:
						
						// A touch that never became a drag is a tap and opens the link of the
						// banner whose image recorded bannerPostion.
						if (!mIsDragging && bannerPostion < bannerList.size())
						{
							
								intent = new Intent(getActivity(), bannerWebViewActivity.class);
								intent.putExtra("bannerURL", bannerList.get(bannerPostion).get("link"));
								startActivity(intent);
							
						}
						
						// 리프팅 일때.
						
						break;
					case MotionEvent.ACTION_MOVE:
						
						final float x = getActiveX(event);
						final float y = getActiveY(event);
						
						final float dx = x - mLastTouchX;
						final float dy = y - mLastTouchY;
						
						if (!mIsDragging)
						{
							// Drag starts once the distance from the last point reaches the slop,
							// e.g. dx 6 and dy 8 give 10, a drag when the slop is 10 or less.
							mIsDragging = FloatMath.sqrt(dx * dx + dy * dy) >= mTouchSlop;
						}
						if (mIsDragging)
						{
							// Only while dragging does the reference point follow each move.
							mLastTouchX = x;
							mLastTouchY = y;
						}
						
						break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
				
			}
		});
	
		viewFlipper.setAdapter(pagerAdapter);
		viewFlipper.setSpeed(10000);
		viewFlipper.setSmoothScroll(true);
		viewFlipper.setMethod(1);
		viewFlipper.startScroll();
		
		
		memberCount = (TextView) view.findViewById(R.id.member_count);
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_BoardListView);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
					Intent intent = new Intent(getActivity(), BizPlusViewCommentActivity.class);
					
					// The row index is shifted down by one before reading the data, so position 1
					// maps to the first entry.
					intent.putExtra("bbs_id", bizPlusClassificationListData.get(position-1).get("mid"));
					intent.putExtra("sgroup_mid", pbbsgrp);
					startActivity(intent);
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A refresh drops the search filter and returns to page 1; the list is emptied and
				// redrawn before the new load.
				selectSearchValue = "";
				mCurrentPage = 1;
				if (bizPlusClassificationListData.size() != 0)
				{
					bizPlusClassificationListData.clear();
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				
				new getBizPlusClassificationList().execute("");
			}
		});

		listview.setOnScrollListener(onScroll);
		
		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search term stays set after the list load finishes, so later page
				// requests keep the filter; a pull-to-refresh clears it.
				selectSearchValue=searchInput.getText().toString();
				InputMethodManager imm= (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
				// A new search starts from page 1, and the first-page task replaces the list
				// instead of appending.
				mCurrentPage = 1;
				new getBizPlusClassificationList().execute("");
				
			}
		});
		
		new getBizPlusClassificationList().execute("");
	
		return view;
	}
	boolean gps_enabled=false;
	boolean network_enabled=false;

	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}
	
	LocationManager lm;
	
	private String currentLocationAddress;
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		
		try
		{
			mListener = ( OnSelectedNewMemberCategoryToggleListener ) activity;
		}
		catch ( ClassCastException e )
		{
			
		}
	}
	public interface OnSelectedNewMemberCategoryToggleListener
	{
		public void onSelectedNewMemberCategoryToggle();
	}
	
	/**
	 * 실제 paging부분
	 */
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			
			// Fires on every scroll; once fewer than mItemCount rows remain from the first visible
			// one, the next page is requested, e.g. 40 rows with first visible 25 leaves 15 < 20,
			// so page mCurrentPage+1 is asked for if it is below mTotalPage.
			if (totalItemCount - firstVisibleItem < mItemCount)
			{
				if (mCurrentPage < mTotalPage)
				{
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};
	/**
	 * paging 업데이트
	 */
	private void setRequestData(int page){
			// Repeated scroll events are ignored until the running page task finishes; the page
			// number is set before the task starts so doInBackground reads the new one.
			if(isLoading){
				mCurrentPage = page;
				isLoading = false;
				new getBizPlusClassificationPageList().execute("");
			}
	}
	
	/**
	 * paging dialog
	 */
	private void showDialog()
	{
		// Shows a modal indeterminate progress dialog and keeps it in dialog.
		dialog = ProgressDialog.show(getActivity(), "", "로딩 중입니다. 잠시 기다려주세요", true);
	}

	/**
	 * Opens the write screen in edit mode with the given row and the static mid, then finishes the
	 * activity last stored in mActivity.
	 */
	public static void smallGroupViewBoardEdit(HashMap<String, String> hashMap)
	{
		Intent intent = new Intent(mActivity, ReceptionRoomViewBoardWrite.class);
		intent.putExtra("receptionRoomViewBoardMap", hashMap);
		intent.putExtra("bbs_mid", mid);
		intent.putExtra("write_type", "edit");
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	/**
	 * 목록 조회 쓰레드
	 */
	private static class getBizPlusClassificationList extends AsyncTask<String, Void, Void>
	{
		
		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Void doInBackground(String... params)
		{
			// Requests page mCurrentPage with the current search key and value, the location held
			// by BizPlusActivity.intance, and the page size; the result replaces the shared list.
			bizPlusClassificationListData = parser.bizPlusClassificationSaleList(pbbsgrp,"",selectSearchKey, selectSearchValue,String.valueOf(BizPlusActivity.intance.mylat),String.valueOf(BizPlusActivity.intance.mylng),"",String.valueOf(mCurrentPage),"","",String.valueOf(mItemCount),"Y");
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// An empty result shows a count of 0 and leaves mTotalPage as it was.
				if (bizPlusClassificationListData.size() == 0)
				{
					memberCount.setText("0");
					listview.onRefreshComplete();
				}
				else
				{
					// Totals come from the first row of the response.
					memberCount.setText(bizPlusClassificationListData.get(0).get("total_record"));
					mTotalPage = Integer.parseInt(bizPlusClassificationListData.get(0).get("total_page"));
				}
				// A new adapter is built over the freshly returned list each time, since that list
				// is a new object.
				adapter = new BizPlusClassificationListAdapter(mActivity, R.layout.bizplus_tab_classification_listrow, bizPlusClassificationListData, mActivity,BizPlusActivity.intance.mylat,BizPlusActivity.intance.mylng);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
				
			}
			catch (Exception e)
			{
			}
		}

	}
	
	/**
	 * paging 업데이트 쓰레드
	 */
	private class getBizPlusClassificationPageList extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Empties the previous page before fetching; doInBackground then replaces the
			// reference with the new result.
			if (bizPlusClassificationPageListData.size() != 0)
			{
				bizPlusClassificationPageListData.clear();
			}
		}
		
		@Override
		protected Void doInBackground(String... params)
		{
			bizPlusClassificationPageListData = parser.bizPlusClassificationSaleList(pbbsgrp,"",selectSearchKey, selectSearchValue,String.valueOf(BizPlusActivity.intance.mylat),String.valueOf(BizPlusActivity.intance.mylng),"",String.valueOf(mCurrentPage),"","",String.valueOf(mItemCount),"Y");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				if (bizPlusClassificationPageListData.size() != 0)
				{
					for (int i = 0; i < bizPlusClassificationPageListData.size(); i++)
					{
						// Rows go into the same list the adapter holds, so notifyDataSetChanged is
						// enough to show them.
						bizPlusClassificationListData.add(bizPlusClassificationPageListData.get(i));
					}
				}
				
				// Reopens paging so the next scroll can request another page.
				isLoading = true;
				adapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
			}
		}
	}

	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * Static, so the record of shown URIs is shared by all listeners; each URI is added once.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 배너
	 */
	public AutoBannerViewPager viewFlipper;
	/**
	 * Index into bannerList of the banner last touched, set by the image's touch listener.
	 */
	private int bannerPostion = 0;
	public PagerAdapter pagerAdapter = new PagerAdapter()
	{
		ImageView xmlImgv = null;
		
		@Override
		public int getCount()
		{
			// Repeats the banner set 33 times so the pager can keep moving well past the end, e.g.
			// 3 banners give 99 pages.
			return 33 * COUNT;// 무한스크롤?만들기
		}
		
		@Override
		public void destroyItem(View pager, int position, Object view)
		{
			((ViewPager) pager).removeView((View) view);
		}
		
		@Override
		public boolean isViewFromObject(View pager, Object obj)
		{
			return pager == obj;
		}
		
		@Override
		public Object instantiateItem(View container, int position)
		{
			// Wraps the page back onto a banner, e.g. with 3 banners page 7 shows banner 1.
			int i = position % COUNT;
			final int positions = i;
			xmlImgv = new ImageView(getActivity());
			try
			{
				String bannerUrl = (bannerList.get(i).get("banner_upload_path") + bannerList.get(i).get("image"));
				ImageLoader.getInstance().displayImage(bannerUrl, xmlImgv, options, animateFirstListener);
				xmlImgv.setScaleType(ImageView.ScaleType.FIT_XY);
				xmlImgv.setOnTouchListener(new View.OnTouchListener()
				{
					
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Records which banner this page shows so the pager's tap handler opens
						// its link.
						bannerPostion = positions;
						return false;
					}
				});
			}
			catch (Exception e)
			{
				
				e.printStackTrace();
			}
			
			((ViewPager) container).addView(xmlImgv, 0);
			// The created view is returned as the key object for this page.
			return xmlImgv;
			
		}
	};
	
	/**
	 * Shows a titled message with an OK button that only dismisses the dialog.
	 */
	public static void alertMsg(Activity context, String Title, String Msg)
	{
		new AlertDialog.Builder(context).setTitle(Title).setMessage(Msg).setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
	}
	    
}
