/*
 * Shows the members of a group as a paged list that can be filtered by search text, category and
 * area, with pull-to-refresh and load-more on scroll. A first-page task replaces the shared list
 * `smallGruopMemberAwaiterListData` with the parser's result and reads the total count and total
 * page count from its first row. The scroll listener then asks for later pages through
 * `setRequestData`, and the page task appends those rows to the same list. Every query reads the
 * current filter fields when it runs in the background, so callers set those fields before
 * starting a task. Tapping a row opens that member's detail screen.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.MemberViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.MemberAllListAdapter;
import kr.co.alsatia.camper.obj.ListCategory;
import kr.co.alsatia.camper.parser.WooriAppParser;

/**
 * 분류별 멤버를 보여주는 Fragment
 */
public class MemberListClassificationListFragment extends SherlockFragment implements View.OnClickListener {	
	/**
	 * 멤버 목록 Category 변경 이벤트 
	 */	
	public interface OnSelectedCategoryToggleListener {
		/** 멤버 목록 카테고리 변경 */
		public void onSelectedCategoryToggle();
	}

	Context mContext;
	private OnSelectedCategoryToggleListener mListener;
	// ======================================
	// 검색 관련
	private EditText searchInput;
	private Button searchInputBtn;
	// =====================================
	private TextView memberCount;
	/**
	 * Adapter bound to the list view. It is built with the initial list, and each task passes it
	 * the current list through `updateReceiptsList`, because the first-page task swaps in a new
	 * list object.
	 */
	private MemberAllListAdapter adapter;
	private PullToRefreshListView listview;
	private static String mid;
	private static String table_id;
	private String selectGroupCategory;
	private WooriAppParser parser;
	/**
	 * Rows shown in the list. The first-page task replaces this list, and the page task appends to
	 * it. Click handlers index into it, so it must stay in step with the adapter.
	 */
	private ArrayList<HashMap<String, String>> smallGruopMemberListData = new ArrayList<HashMap<String, String>>(); 
	private ArrayList<HashMap<String, String>> smallGruopMemberAwaiterListData = new ArrayList<HashMap<String, String>>(); 
	/**
	 * Holds only the rows of the most recently fetched extra page, before they are appended to the
	 * shown list.
	 */
	private ArrayList<HashMap<String, String>> memberPageListData = new ArrayList<HashMap<String, String>>(); 
	public HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();
	private boolean adminFlag = false;	
	public final int DIALOG_FRAGMENT = 1;	
	private Activity mActivity;
	private int selectPosition = 0;
	private String searchValue = "";
	/**
	 * Load-more gate: true means no page request is in flight. `setRequestData` sets it to false,
	 * and the page task sets it back to true after appending.
	 */
	private boolean isLoading = true;	
	/**
	 * Page numbers are 1-based. `mTotalPage` stays 0 until a first-page result reports
	 * `total_page`, which blocks any load-more before then.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	/**
	 * Page size sent with each query and also the scroll threshold. When fewer than this many rows
	 * lie past the first visible row, the next page is requested.
	 */
	private int mItemCount = 20;
	
	// ====================================
	private int RESULT_CODE = 0; 
	private ArrayList<ListCategory> categoryList = new ArrayList<ListCategory>();	
	private String[] categoryArray;
	/**
	 * Current filters. An empty string means no category or area filter, and the values are passed
	 * unchanged to every member query.
	 */
	private String selectCategoryValue = "";
	private String selectCategoryName = "";
	private String selectAreaValue = "";
	private String selectAreaName = "";
	// ========================================
	
	public MemberListClassificationListFragment(){
		// requires empty public constructor
	}
	
	/**
	 * 생성자
	 * @param id
	 * @param tableid
	 */
	public MemberListClassificationListFragment(String id, String tableid){      
		// Stored in static fields, so the values are shared by every instance of this fragment.
		mid = id;
		table_id = tableid;
	}
	

	/** {@inheritDoc}
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.member_list_tab_classification, null);
	
		// 변수 초기화
		isLoading = true;
		// Resets paging and filters each time the view is created, so a recreated view starts from
		// page 1 with no category or area filter.
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		selectAreaValue = "";
		selectAreaName = "";
		selectCategoryValue = "";
		selectCategoryName = "";
		mActivity = getActivity();
		parser = new WooriAppParser(getActivity());
		// Started before the views below are looked up. This works because `onPostExecute` runs on
		// the main thread, and that cannot happen until `onCreateView` has returned and the views
		// are assigned.
		new getSmallGroupViewMemberAwaiterList().execute("");
		memberCount = (TextView)v.findViewById(R.id.member_count);
		searchInput = (EditText)v.findViewById(R.id.search_input);
		searchInputBtn = (Button)v.findViewById(R.id.search_input_button);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			
			/** {@inheritDoc}
			 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
			 */
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Enter key events so the key does nothing in the field. A search starts
				// only from the button.
				if(keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		
		listview = (PullToRefreshListView)v.findViewById(R.id.SmallGroup_MyListView);
		adapter = new MemberAllListAdapter(mActivity, R.layout.member_list_tab_all_listrow, smallGruopMemberAwaiterListData);
		listview.setAdapter(adapter);
		// ========================================================================
		// 멤버 클릭 시 멤버 상세 화면으로 이동
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),  MemberViewActivity.class);
				// Subtracts 1 because the pull-to-refresh list counts its header as position 0.
				// Tapping position 1 opens row 0.
				intent.putExtra("mid", smallGruopMemberAwaiterListData.get(position - 1).get("mid"));
				intent.putExtra("userid",  smallGruopMemberAwaiterListData.get(position -1).get("userid"));				
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		// ========================================================================
		
		// Pull refresh setting
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {  
			@Override  
			public void onRefresh(PullToRefreshBase<ListView> refreshView) { 
				// A pull resets to page 1 and reloads. The first-page task replaces the list
				// anyway, so the clear only empties the old list first.
				mCurrentPage = 1;
				if(smallGruopMemberAwaiterListData.size() != 0){
					smallGruopMemberAwaiterListData.clear();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
			}  
		});
		
		// ====================================================================================
		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Captures the search text when the button is pressed. Later page requests keep
				// using this value until the next search.
				searchValue = searchInput.getText().toString();	
				// ================================================================
				// 소프트 키보드 내리기
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        		// =====================================================
        		searchInput.clearFocus();
				mCurrentPage = 1;
				if(smallGruopMemberAwaiterListData.size() != 0){
					smallGruopMemberAwaiterListData.clear();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});
		
		// ========================================================================
		// 리스트 스크롤될때 
		listview.setOnScrollListener(onScroll);
		return v;
	}
	
	/** {@inheritDoc}
	 * @see com.actionbarsherlock.app.SherlockFragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement `OnSelectedCategoryToggleListener`. Otherwise
			// attaching fails with a `ClassCastException`.
			mListener = (OnSelectedCategoryToggleListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}
	
	/**
	 * 카테고리(업종) 설정
	 * @param groupCode
	 * @param code
	 * @param textValue
	 */
	public void setCategory(String groupCode, String code, String textValue) {
		// Any change of category restarts from page 1 with the current search and area filters.
		mCurrentPage = 1;
		selectGroupCategory = groupCode;
		selectCategoryValue = code;
		selectCategoryName = textValue;
 		new getSmallGroupViewMemberAwaiterList().execute("");
	}
	
	/**
	 * 지역 변경 화면
	 * @param categoryArray
	 */
	public void areaCodeListView(String[] categoryArray) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("\uc120\ud0dd\ud574\uc8fc\uc138\uc694");
		
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Maps the tapped index back to `categoryList`. This works because the names array
				// was built from that list in the same order.
				selectAreaValue  = categoryList.get(which).getInfoCategorySqel();
				selectAreaName  = categoryList.get(which).getInfoCategotySqelName();
				mCurrentPage = 1;
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});		
		builder.create();
		builder.show();
	}
	
	/**
	 * 지역 설정
	 * @param groupCode
	 * @param code
	 * @param textValue
	 */
	public void setArea(String groupCode, String code, String textValue) {
		selectAreaValue = code;
		selectAreaName = textValue;
		mCurrentPage = 1;
		// Empty group and code clear the area filter. Otherwise the query runs only once the
		// parser has been created in `onCreateView`.
		if(groupCode.equals("") && code.equals("")) {
			selectAreaName = "";
			selectAreaValue  = "";
			new getSmallGroupViewMemberAwaiterList().execute("");
		}else {
			if(parser != null) {
				selectAreaValue = code;
				selectAreaName = textValue;
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		}
	}

	/** {@inheritDoc}
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		}
	}
	
	/**
	 * 요청에 따른 페이지 리스트 불러오기
	 * @param page
	 */
	private void setRequestData(int page) {
		// Ignores the call while a page is loading, so scroll events that fire many times near the
		// end start only one request per page.
		if(isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getPageMemberList().execute("");
		}
	}
	
	// 리스너 관련 부분
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 목록 끝 부근이고 다음 페이지가 남아 있을 경우 다음 페이지 요청
			if(totalItemCount - firstVisibleItem < mItemCount) {
				if(mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};
	
	/** 
	 * 메세지 표시 함수
	 * @param activity
	 * @param title
	 * @param msgs
	 */
	public static void alertMsg(Activity activity, String title, String msgs){
		// Static helper that shows a dialog with the given title and message and one button that
		// only dismisses it.
		new AlertDialog.Builder(activity)
		    .setTitle(title)
		    .setMessage(msgs)
		    .setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	dialog.dismiss();
		        }
		    }).show();
	}
	
	// 멤버 리스트 쿼리 (첫 페이지)
	private class getSmallGroupViewMemberAwaiterList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Void doInBackground(String... params) {
			try {
				// Runs on a background thread and reads the filter and page fields as they are at
				// that moment. The result replaces the shown list instead of being appended to it.
				smallGruopMemberAwaiterListData = parser.MemberListClassification(searchValue, "Y", "",selectAreaName, selectAreaValue, selectCategoryName, selectCategoryValue, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			} catch(NullPointerException e) {
				// A `NullPointerException` during the query leaves an empty list, which
				// `onPostExecute` then shows as a count of 0.
				smallGruopMemberAwaiterListData = new ArrayList<HashMap<String,String>>();
			}
			return null; 
		}
		@Override
		protected void onPostExecute(Void result) {
			try {				
				// Every row of a result carries the totals, so they are read from row 0. An empty
				// result shows 0 and keeps the previous `mTotalPage`.
				if(smallGruopMemberAwaiterListData.size() == 0){
					listview.onRefreshComplete();
					memberCount.setText("0");
				} else {
					memberCount.setText(smallGruopMemberAwaiterListData.get(0).get("total_record"));
					// A `total_page` value that does not parse as a number throws here. The catch
					// below still hands the rows to the adapter and ends the refresh spinner.
					mTotalPage = Integer.parseInt(smallGruopMemberAwaiterListData.get(0).get("total_page"));
				}
				adapter.updateReceiptsList(smallGruopMemberAwaiterListData);
				listview.onRefreshComplete();
			}catch(Exception e) {
				adapter.updateReceiptsList(smallGruopMemberAwaiterListData);
				listview.onRefreshComplete();
			}
		}	
	}
	// ====================================================================
	// 사업플러스 리스트 부분
	public class getBisPlusCategoryList extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {	}
			
		@Override
		protected Void doInBackground(String... params) {
			// Fetches area entries for the current area value, using level argument "3", and
			// stores them in `categoryList` for the selection dialog.
			categoryList = parser.areaStepList(selectAreaValue, "3");
			return null;
		}
			
		@Override
		protected void onPostExecute(Void result) {
			try {
				// Builds the dialog labels in list order and then opens the dialog. Any exception
				// here is swallowed and no dialog is shown.
				categoryArray = new String[categoryList.size()];
				for(int i = 0; i < categoryList.size(); i++) {
					categoryArray[i] = categoryList.get(i).getInfoCategotySqelName();
				}
				areaCodeListView(categoryArray);
			} catch (Exception e) {
			}
		}
	}
	
	// =====================================================================
	// 페이지 넘어 갈때 다음 페이지 멤버 리스트 쿼리 
	private class getPageMemberList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Empties the previous page buffer before the new fetch replaces it.
			if(memberPageListData.size() != 0){
				memberPageListData.clear();
			}
			
		}
		@Override
		protected Void doInBackground(String... params) {
			// Uses the page number already advanced by `setRequestData`, with the same filters as
			// the first page.
			memberPageListData = parser.MemberListClassification(searchValue, "Y", "", selectAreaName, selectAreaValue, selectCategoryName, selectCategoryValue, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null; 
		}
		@Override
		protected void onPostExecute(Void result) {
			try {				
				if(memberPageListData.size() != 0) {
					for(int i = 0 ; i<memberPageListData.size(); i++){
						smallGruopMemberAwaiterListData.add(memberPageListData.get(i));
					}
				}
				// Reopens the load-more gate after appending the page, so the next scroll can
				// request the following page.
				isLoading = true;
				adapter.updateReceiptsList(smallGruopMemberAwaiterListData);
			}catch(Exception e) {
			}
		}	
	} 
}
