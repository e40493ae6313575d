/*
 * Shows the user's small-group invitations as a paged, pull-to-refresh list, and lets other code
 * accept or delete an invitation through static entry points. onCreateView resets the paging
 * state, stores the activity, parser and list view in static fields, and starts the first-page
 * task. Scrolling near the end starts a task that appends the next page, and pull-to-refresh or
 * the OK button of any result dialog reloads from page 1. The static tasks and methods share these
 * static fields, so SmallGroupJoin, SmallGroupDelete and alertMsg depend on onCreateView having
 * run first. A reload reads whatever page and size the fields hold at that moment.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.SmallGroupActivity;
import kr.co.alsatia.camper.adapter.SmallGroupInvitationListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class SmallGroupInvitationFragment extends SherlockFragment implements View.OnClickListener {
	
	private static Activity mActivity;
	
	private Button SmallGroupCreateInputBtn;;

	private static PullToRefreshListView listview;
	
	private static WooriAppParser parser;
	
	private static SmallGroupInvitationListAdapter adapter;
	
	/**
	 * Gate for paging: true means no next-page request is running. setRequestData sets it false
	 * and the next-page task sets it back to true after appending, so repeated scroll callbacks
	 * start only one request at a time.
	 */
	private boolean isLoading = true;
	
	/**
	 * Rows currently shown. The first-page task replaces this list wholesale and the next-page
	 * task grows it; the page count is read from the "total_page" value of the first row.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopInvitationListData = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Holds only the most recently fetched next page until its rows are copied into the shown
	 * list.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopInvitationPageListData = new ArrayList<HashMap<String, String>>();
	
	private static HashMap<String, String> smallGroupJoinData = new HashMap<String, String>();

	private static HashMap<String, String> smallGroupInvitationDeleteData = new HashMap<String, String>();
	
	private static SmallGroupActivity activity;
	
	/**
	 * Paging state shared by all tasks: the page to fetch and the server's page count. The count
	 * stays 0 until the first page loads, which blocks scroll paging until then.
	 */
	private static int mCurrentPage = 1;
	
	private static int mTotalPage = 0;
	
	/**
	 * Rows per page, sent with each request and also used as the near-end scroll threshold.
	 */
	private static int mItemCount = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.smallgroup_tab_invitation, null);
		
		// The counters are static and outlive the fragment view, so they are reset here on every
		// view creation.
		isLoading = true;
		
		mCurrentPage = 1;
		
		mTotalPage = 0;
		
		mItemCount = 20;
		
		mActivity = getActivity();
		
		activity = (SmallGroupActivity) getActivity();

		parser = new WooriAppParser(getActivity());
			
		// The task does not read the argument array; it takes the page and size from the static
		// fields.
		String[] str = new String[] {""};
		new getSmallGroupInvitationList().execute(str);
		
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_ListView);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Do work to refresh the list here.
            	mCurrentPage = 1;
        		// Before going back to page 1, the old rows are cleared and the adapter notified,
        		// so stale entries disappear while the reload runs.
        		if (smallGruopInvitationListData.size() != 0) {
        			smallGruopInvitationListData.clear();
        			if (adapter != null) adapter.notifyDataSetChanged();
        		}
    			String[] strPage = new String[] {""};
    			new getSmallGroupInvitationList().execute(strPage);
            }
		});
		
		listview.setOnScrollListener(onScroll);
		
		return view;
	}
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			// Near-end test: with 40 rows loaded and the first visible row at 25, 40 - 25 = 15 <
			// 20. If mCurrentPage is 2 and mTotalPage is at least 3, page 3 is requested.
			if (totalItemCount-firstVisibleItem < mItemCount) {
				if (mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage+1);
				}
			}
		}
	};
	
	/**
	 * mCurrentPage is advanced before the task starts because the task reads the page number from
	 * that field. While isLoading is false, further calls do nothing.
	 */
	private void setRequestData(int page) {
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			String[] str = new String[] {""};
			new getSmallGroupInvitationPageList().execute(str);
		}
	}
	
	/**
	 * Static entry points that start the join or delete request with the given ids. They rely on
	 * the parser and activity stored by onCreateView.
	 */
	public static void SmallGroupJoin(String sid, String tid, String mid) {
		String[] str = new String[] {sid, tid, mid};
		new setSmallGroupJoin().execute(str);
	}
	
	public static void SmallGroupDelete(String mid) {
		String[] str = new String[] {mid};
		new setSmallGroupInvitationDelete().execute(str);
	}

	private static class getSmallGroupInvitationList extends AsyncTask<String, Void, Void> {

	    @Override
	    protected void onPreExecute() {
	    }

	    @Override
	    protected Void doInBackground(String... urls) {
	    	
	    	// Runs off the UI thread and replaces the list reference with the parser's result; the
	    	// UI is touched only in onPostExecute.
	    	smallGruopInvitationListData = parser.smallGroupInvitationList(String.valueOf(mCurrentPage) ,String.valueOf(mItemCount));
	    	
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(Void v) {
	    	
	    	try {
		    	if (smallGruopInvitationListData.size() != 0) {
		    		// The page count comes from the first row. An empty result leaves mTotalPage
		    		// at its previous value.
		    		mTotalPage =Integer.parseInt(smallGruopInvitationListData.get(0).get("total_page"));
		    	} else {
		    		listview.onRefreshComplete();
		    	}
		        
				adapter = new SmallGroupInvitationListAdapter(mActivity, R.layout.smallgroup_invitation_listrow, smallGruopInvitationListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
	    	} catch (Exception e) {
	    		adapter = new SmallGroupInvitationListAdapter(mActivity, R.layout.smallgroup_invitation_listrow, smallGruopInvitationListData);
	    		listview.setAdapter(adapter);
	    		listview.onRefreshComplete();
	    	}
	    }
	}
	
	/**
	 * Non-static so that it can reset the fragment's isLoading flag after a page arrives.
	 */
	private class getSmallGroupInvitationPageList extends AsyncTask<String, Void, Void> {

	    @Override
	    protected void onPreExecute() {
	    	if (smallGruopInvitationPageListData.size() != 0) {
	    		smallGruopInvitationPageListData.clear();
	    	}
	    }

	    @Override
	    protected Void doInBackground(String... urls) {
	    	
	    	smallGruopInvitationPageListData = parser.smallGroupInvitationList(String.valueOf(mCurrentPage) ,String.valueOf(mItemCount));
	    	
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(Void v) {

	    	try {
		    	if (smallGruopInvitationPageListData.size() != 0) {
		            // Copies the new page's rows onto the end of the shown list.
		            for (int i = 0; i < smallGruopInvitationPageListData.size(); i++)
		            	smallGruopInvitationListData.add(smallGruopInvitationPageListData.get(i));
		    	}
		        // Reopens the paging gate so the next near-end scroll can request another page.
		        isLoading = true;
		        adapter.notifyDataSetChanged();
	    	} catch (Exception e) {
	    		
	    	}
	    }
	}
	
	public static class setSmallGroupJoin extends AsyncTask<String, String, Void> {
		
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... strings) {
        	
        	// Arguments are passed in the order sid, tid, mid, as packed by SmallGroupJoin, with
        	// an empty string as the fourth value.
        	smallGroupJoinData = parser.smallGroupInvitationConfirm(strings[0], strings[1], strings[2], "");
        	
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
        	
        	try {
	        	// Success needs both "error" equal to "success" and code "10000". Code "10001"
	        	// shows the second message. Any other code shows nothing, and a missing key throws
	        	// into the empty catch, which also shows nothing.
	        	if (smallGroupJoinData.get("error").equals("success") && smallGroupJoinData.get("error_code").equals("10000")) {
	        		alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_join_success));
	    			String[] str = new String[] {""};
	    			// The list is reloaded here, and again when the dialog's OK button is pressed.
	    			new getSmallGroupInvitationList().execute(str);
	    			
	        	} else if (smallGroupJoinData.get("error_code").equals("10001")) {
	        		alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_join_failed_overlab));
	        	}
        	} catch (Exception e) {
        		
        	}
        }
        
	}
	
	/**
	 * Shows a one-button dialog. Its OK action resets to page 1, clears the shown rows and reloads
	 * before dismissing, so every join or delete result ends with a fresh list.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		
		new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(msgs)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							mCurrentPage = 1;
			        		if (smallGruopInvitationListData.size() != 0) {
			        			smallGruopInvitationListData.clear();
			        			if (adapter != null) adapter.notifyDataSetChanged();
			        		}
			    			String[] str = new String[] {""};
			    			new getSmallGroupInvitationList().execute(str);
		        		
			    			dialog.dismiss();	
						}
					}).show();
	}
	
	public static class setSmallGroupInvitationDelete extends AsyncTask<String, String, Void> {
		
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... strings) {
        	
        	// Only the mid argument is sent, with an empty second value.
        	smallGroupInvitationDeleteData = parser.smallGroupInvitationDelete(strings[0], "");
        	
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
        	
        	try {
	        	// Uses the same result rules as the join task, but a successful delete starts no
	        	// reload until the dialog's OK button is pressed.
	        	if (smallGroupInvitationDeleteData.get("error").equals("success") && smallGroupInvitationDeleteData.get("error_code").equals("10000")) {
	        		alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_invitation_del));
	        		
	        	} else if (smallGroupInvitationDeleteData.get("error_code").equals("10001")) {
	        		alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_invitation_failed));
	        	}
        	} catch (Exception e) {
        		
        	}
        }
        
	}

	@Override
	public void onClick(View v) {
		
	}
}
