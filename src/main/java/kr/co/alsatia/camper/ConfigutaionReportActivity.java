/*
 * Shows a paged list of reports from WooriAppParser in a pull-to-refresh list and loads further
 * pages as the user scrolls near the end. getNewsAlarmList fetches page mCurrentPage, replaces
 * reportListData with the result and builds a fresh adapter over it. getPageMemberList fetches a
 * later page into reportPageListData and appends it to reportListData. The scroll listener calls
 * setRequestData, which uses isLoading as a gate so that only one next-page request runs at a
 * time, while pull-to-refresh goes back to page 1. The parser, list view, adapter and data lists
 * are static fields that the tasks and listeners share.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.ConfigurationReportListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class ConfigutaionReportActivity extends SherlockActivity implements OnClickListener{
	
	private static Activity mActivity;
	private static WooriAppParser parser;
	
	/**
	 * reportListData holds every row shown so far; reportPageListData holds only the last fetched
	 * page until it is appended.
	 */
	private static ArrayList<HashMap<String, String>> reportListData = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> reportPageListData = new ArrayList<HashMap<String, String>>();
	
	private static PullToRefreshListView listview;
	private static ConfigurationReportListAdapter adapter;
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	/**
	 * Here true means a next-page request may start; setRequestData sets it to false and
	 * getPageMemberList sets it back to true. mTotalPage stays 0 until the first result arrives,
	 * and mItemCount is both the page size sent to the parser and the scroll threshold.
	 */
	private boolean isLoading = true;
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	private int mItemCount = 20;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.configuration_report_list);
	    
	    mActivity = this;
	    parser = new WooriAppParser(this);

	    // The task reads mCurrentPage and mItemCount on its background thread; the assignments
	    // below set the same values the field declarations already give.
	    new getNewsAlarmList().execute("");
	    
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
			
	    //set PullToRefresh listView
	    listview = (PullToRefreshListView) findViewById(R.id.report_list);
        listview.setOnRefreshListener(new OnRefreshListener<ListView>() 
        {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        		// Goes back to page 1 and empties the shown list, notifying the adapter if there
        		// is one, before refetching; getNewsAlarmList then replaces the data and the
        		// adapter.
        		mCurrentPage = 1;
            	if(reportListData.size() != 0){
            		reportListData.clear();
            		if (adapter != null) {
            			adapter.notifyDataSetChanged();
            		}
            	}
          
                new getNewsAlarmList().execute("");
                
            }
		});
	     
	    listview.setOnScrollListener(onScroll);

	    
	    setCustomActionbar();
	}
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			;
		}

		// load the next page when nearing the end of the list
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires on every scroll callback; for example, with 40 rows loaded, the first visible
			// row at 25 and a page size of 20, 40 - 25 = 15 < 20, so page 3 is requested if
			// mCurrentPage 2 < mTotalPage 3. Repeated callbacks are dropped by setRequestData's
			// isLoading gate.
			if ((totalItemCount - firstVisibleItem) < mItemCount && mCurrentPage < mTotalPage) {
				setRequestData(mCurrentPage + 1);
			}
		}};

	
	private void setCustomActionbar(){
	    
	    actionBar = this.getSupportActionBar();
	       
	    actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_bg));
	    actionBar.setIcon(R.drawable.noimage);
	    actionBar.setLogo(R.drawable.noimage);
	    actionBar.setDisplayShowTitleEnabled(false);
	    // Unlike the clause screen this starts from DISPLAY_HOME_AS_UP, but the next calls clear
	    // home and home-as-up, so the result is the same.
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayHomeAsUpEnabled(false);
	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setDisplayShowCustomEnabled(true);

	    mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
	    TextView logoText = (TextView)mCustomActionbar.findViewById(R.id.logo);
	    logoText.setText("\uc2e0\uace0\ub0b4\uc5ed");
	    actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    
	    actionBar.show();
	    invalidateOptionsMenu();
	    
	    ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
	    ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
	    
	    // set image resource
	    btnLeft.setBackgroundResource(R.drawable.btn_back);
	    btnRight.setBackgroundResource(R.drawable.btn_check);
	    
	    //set Visbilty
	    btnRight.setVisibility(View.INVISIBLE);
	    
	    //set listener
	    btnLeft.setOnClickListener(this);
	    btnRight.setOnClickListener(this);
	}
    
	/**
	 * Starts one next-page fetch only when no other is running, and records the page number first
	 * so that doInBackground reads it.
	 */
	private void setRequestData(int page) {
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getPageMemberList().execute("");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_left :	
			this.finish();
            break;
            
		case R.id.bt_arrow : 
			break;
		}	
	}
	
	private class getNewsAlarmList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... args) {
			// Replaces the shared list reference with the parser's result for the current page.
			reportListData = parser.configurationReportList(String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try {
				if (reportListData.size() != 0) {
					// The page count comes from the first row's total_page field. An empty result
					// keeps the previous mTotalPage and just ends the refresh spinner, and any
					// exception, such as a non-numeric total_page, is swallowed.
					mTotalPage = Integer.parseInt(reportListData.get(0).get("total_page"));
				}else{
					listview.onRefreshComplete();
				}
	
				// A new adapter is built over the newly assigned reportListData each time this
				// task finishes.
				adapter = new ConfigurationReportListAdapter(
						mActivity, R.layout.configuration_report_listrow,
						reportListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {

			}
		}
	}
	private class getPageMemberList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Clears the previous page before the fetch; doInBackground then assigns a new list in
			// any case.
			if (reportPageListData.size() != 0) {
				reportPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... args) {
			reportPageListData = parser.configurationReportList(String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try {
				if (reportPageListData.size() != 0) {
					// Appends the page's rows in order to reportListData, then reopens the gate
					// and refreshes the adapter.
					for (int i = 0; i < reportPageListData.size(); i++) {
						reportListData.add(reportPageListData.get(i));
					}
				}
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}
}
