/*
 * Shows the small groups the user belongs to as a paged, searchable, pull-to-refresh list with a
 * total count, and opens a group's detail screen on tap. A static entry point runs a leave-group
 * request. onCreateView resets paging, stores the activity, parser, list view and count label in
 * static fields, and loads page 1. The search button, pull-to-refresh, refreshList and the OK
 * button of a result dialog all restart from page 1, and scrolling near the end appends further
 * pages. Every fetch reads the current search term from the static searchValue, so a refresh that
 * clears it also drops the filter.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.SmallGroupViewActivity;
import kr.co.alsatia.camper.adapter.SmallGroupMyListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class SmallGroupMyListFragment extends SherlockFragment {

	private static PullToRefreshListView listview;
	
	private static WooriAppParser parser;
	
	private static SmallGroupMyListAdapter adapter;
	
	private static ArrayList<HashMap<String, String>> smallGruopMyListData = new ArrayList<HashMap<String, String>>();
	
	private ArrayList<HashMap<String, String>> smallGruopMyPageListData = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Last leave-group response, written by the background task and read in its onPostExecute.
	 */
	public static HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();
	
	private static int mCurrentPage = 1;
	
	private static int mTotalPage = 0;
	
	private static int mItemCount = 20;
	
	Context mContext;
	
	/**
	 * True when no next-page request is running. setRequestData closes this gate and the next-page
	 * task reopens it.
	 */
	private boolean isLoading = true;
	
	private static Activity mActivity;
	
	/**
	 * Set on each view creation so that other code can call refreshList on the live fragment.
	 */
	public static SmallGroupMyListFragment instance;
	
	/**
	 * Search term sent with every list request; an empty string requests the unfiltered list.
	 */
	private static String searchValue = "";
	
	private EditText searchInput;
	
	private Button searchInputBtn;
	
	/**
	 * Shows the "total_record" value of the first row, or "0" for an empty result.
	 */
	private static TextView memberCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.smallgroup_tab_my, null);

		instance = this;
		
		isLoading = true;
		
		// The static paging counters outlive the view, so they are reset here.
		mCurrentPage = 1;
		
		mTotalPage = 0;
		
		mItemCount = 20;
		
		mActivity = getActivity();
		
		parser = new WooriAppParser(getActivity());
		
		searchInput = (EditText) view.findViewById(R.id.search_input);
				
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
		
		memberCount = (TextView) view.findViewById(R.id.member_count);
		
		// Returning true for keyCode 66, the Enter key, consumes both its down and up events.
		// Pressing Enter therefore neither adds a line nor searches; searching happens only
		// through the button.
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Swallow the Enter key
				return keyCode == 66;
			}
		});
		
		// The task does not read the argument; it uses searchValue and the static paging fields.
		String[] str = new String[] {""};
		new getSmallGroupAllList().execute(str);
		
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_MyListView);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The click position is one past the data index, so the first data row arrives as
				// position 1 and maps to index 0. A group whose "isused" is "N" shows a toast
				// instead of opening the detail screen.
				if (smallGruopMyListData.get(position-1).get("isused").equals("N")) {
					
					Toast.makeText(getActivity(), getString(R.string.small_group_no_members).toString(), Toast.LENGTH_SHORT).show();
					
				} else {
					Intent intent = new Intent(getActivity(), SmallGroupViewActivity.class);
					// The row's HashMap is passed whole as a Serializable extra under
					// "smallGroupMap".
					intent.putExtra("smallGroupMap", (Serializable) smallGruopMyListData.get(position-1));
					startActivity(intent);
				}
			}
		});
		
		// Pull-to-refresh first clears searchValue, so it always reloads the unfiltered list from
		// page 1.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	
            	// Do work to refresh the list here.
				searchValue = "";
				mCurrentPage = 1;
        		if (smallGruopMyListData.size() != 0) {
        			smallGruopMyListData.clear();
        			if (adapter != null) adapter.notifyDataSetChanged();
        		}
    			String[] strPage = new String[] {""};
    			new getSmallGroupAllList().execute(strPage);
            }
		});
		
		listview.setOnScrollListener(onScroll);
		
		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		
				// The typed text becomes the filter for this request and every later page request,
				// until a refresh clears it.
				searchValue = searchInput.getText().toString();
				
				// Hides the soft keyboard and removes focus from the field before the reload.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
				mCurrentPage = 1;
        		if (smallGruopMyListData.size() != 0) {
        			smallGruopMyListData.clear();
        			if (adapter != null) adapter.notifyDataSetChanged();
        		}
    			String[] strPage = new String[] {""};
    			new getSmallGroupAllList().execute(strPage);
			}
		});
		
		return view;
	}
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			// Near-end test: with 20 rows loaded and the first visible row at 5, 20 - 5 = 15 < 20.
			// The next page is requested while mCurrentPage < mTotalPage.
			if (totalItemCount-firstVisibleItem < mItemCount) {
				if (mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage+1);
				}
			}
		}
	};
	
	/**
	 * mCurrentPage is advanced before the task starts because the task reads it. While the gate is
	 * closed, extra scroll callbacks do nothing.
	 */
	private void setRequestData(int page) {
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			String[] str = new String[] {""};
			new getSmallGroupAllPageList().execute(str);
		}
	}
	
	/**
	 * Starts the leave request for the given sid and tid. It relies on the parser and activity
	 * stored by onCreateView.
	 */
	public static void SmallGroupWithdraw(String sid, String tid) {
		String[] str = new String[] {sid, tid};
		new setSmallGroupWithdraw().execute(str);
	}

	/**
	 * Performs the same reset as pull-to-refresh: it clears the search term, returns to page 1,
	 * empties the shown rows and reloads.
	 */
	public void refreshList() {
		searchValue = "";
		mCurrentPage = 1;
		if (smallGruopMyListData.size() != 0) {
			smallGruopMyListData.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
		}
		String[] strPage = new String[] {""};
		new getSmallGroupAllList().execute(strPage);
		
	}
	
	private static class getSmallGroupAllList extends AsyncTask<String, Void, Void> {

	    @Override
	    protected void onPreExecute() {
	    }

	    @Override
	    protected Void doInBackground(String... urls) {
	    	
	    	// Runs off the UI thread and replaces the list reference with the parser's result for
	    	// the current search term and page.
	    	smallGruopMyListData = parser.smallGroupUserMyList(searchValue, String.valueOf(mCurrentPage) ,String.valueOf(mItemCount));

	    	// Each fetched row is written to the debug log under the tag "MJ".
	    	for (int i = 0; i < smallGruopMyListData.size(); i++) {
	    		Log.d("MJ", smallGruopMyListData.get(i).toString());
	    	}
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(Void v) {

	    	try {
		    	// An empty result shows a count of 0 and leaves mTotalPage unchanged. Otherwise
		    	// the page count and total record count are read from the first row.
		    	if (smallGruopMyListData.size() == 0) {
		    		memberCount.setText("0");
		    		listview.onRefreshComplete();
		    	} else {
		    		mTotalPage = Integer.parseInt(smallGruopMyListData.get(0).get("total_page"));
		    		memberCount.setText(smallGruopMyListData.get(0).get("total_record"));
		    	}
		        
				adapter = new SmallGroupMyListAdapter(mActivity, R.layout.smallgroup_all_listrow, smallGruopMyListData);
				listview.setAdapter(adapter);
		        
		        listview.onRefreshComplete();
	    	} catch (Exception e) {
	    		adapter = new SmallGroupMyListAdapter(mActivity, R.layout.smallgroup_all_listrow, smallGruopMyListData);
	    		listview.setAdapter(adapter);
	    		listview.onRefreshComplete();
	    	}
	    }
	}
	
	/**
	 * Non-static so that it can reset the fragment's isLoading flag.
	 */
	private class getSmallGroupAllPageList extends AsyncTask<String, Void, Void> {

	    @Override
	    protected void onPreExecute() {
	    	// Clears the previous page buffer; doInBackground then replaces the reference with the
	    	// new result.
	    	if (smallGruopMyPageListData.size() != 0) {
	    		smallGruopMyPageListData.clear();
	    	}
	    }

	    @Override
	    protected Void doInBackground(String... urls) {
	    	
	    	// Uses the same searchValue as the first page, so appended pages match the current
	    	// filter.
	    	smallGruopMyPageListData = parser.smallGroupUserMyList(searchValue, String.valueOf(mCurrentPage) ,String.valueOf(mItemCount));

	    	return null;
	    }

	    @Override
	    protected void onPostExecute(Void v) {

	    	try {
		    	// Copies the new page's rows onto the end of the shown list, then reopens the
		    	// paging gate and redraws.
		    	if (smallGruopMyPageListData.size() != 0) {
		            for (int i = 0; i < smallGruopMyPageListData.size(); i++)
		            	smallGruopMyListData.add(smallGruopMyPageListData.get(i));
		    	}
		    	isLoading = true;
		    	adapter.notifyDataSetChanged();
	    	} catch (Exception e) {
	    		
	    	}
	    }
	}
	
	public static class setSmallGroupWithdraw extends AsyncTask<String, String, Void> {
		
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... strings) {
        	
        	// Sends sid and tid, with an empty third value.
        	smallGroupWithdrawData = parser.smallGroupLeave(strings[0], strings[1], "");
        	
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
        	
        	try {
	        	// Code "10000" with "success" shows the withdraw message, and "10001" shows the
	        	// failure message. Other codes, or a missing key caught by the empty catch, show
	        	// no dialog and start no reload.
	        	if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
	        		alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_invitation_withdraw));
	        		
	        	} else if (smallGroupWithdrawData.get("error_code").equals("10001")) {
	        		alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_invitation_withdraw_failed));
	        	}
        	} catch (Exception e) {
        		
        	}
        }
        
	}
	
	/**
	 * Shows a one-button dialog. Its OK action clears the search term, resets to page 1, empties
	 * the list and reloads, so a leave result always ends with the unfiltered first page.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		
		new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(msgs)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							searchValue = "";
							mCurrentPage = 1;
			        		if (smallGruopMyListData.size() != 0) {
			        			smallGruopMyListData.clear();
			        			if (adapter != null) adapter.notifyDataSetChanged();
			        		}
			    			String[] str = new String[] {""};
			    			new getSmallGroupAllList().execute(str);
								
			    			dialog.dismiss();	
						}
					}).show();
	}
}
