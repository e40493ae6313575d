/*
 * Lists the current page of scrapped posts from WooriAppParser in a pull-to-refresh list, loading
 * further pages as the user scrolls. onCreateView resets paging, wires refresh, tap and scroll
 * listeners and starts the first load; a refresh replaces the list and adapter, and page loads
 * append to the same list while isLoading guards against overlapping fetches. Public methods
 * reached through the static instance open a scrap's comments or delete a scrap, and a successful
 * delete removes that row in place.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.ReceptionRoomViewBoardCommentActivity;
import kr.co.alsatia.camper.adapter.ReceptionRoomViewBoardScrapListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class ReceptionRoomViewScrapFragment extends SherlockFragment {
	
	/**
	 * Set when the view is created and cleared in onDestroy; outside callers use it to reach
	 * ReceptionRoomBoardScrapDelete and setSmallGroupViewBoardComment.
	 */
	public static ReceptionRoomViewScrapFragment instance;
	
	/**
	 * Static and shared by every instance; the list query ignores it, but the delete request sends
	 * it.
	 */
	private static String mid;
	private static String table_id;
	private WooriAppParser parser;

	/**
	 * Rows bound to the adapter: full loads replace this reference and rebuild the adapter, and
	 * page loads add to it so the adapter sees new rows after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> receptionRoomViewScrapListData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> receptionRoomViewBoardPageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled only by the delete task; it is checked for null because the parser reply may not
	 * exist.
	 */
	private HashMap<String, String> receptionRoomViewData = new HashMap<String, String>();
	
	private boolean isLoading = true;
	
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	private int mItemCount = 20;
	
	private PullToRefreshListView listview;
	private ReceptionRoomViewBoardScrapListAdapter adapter;
	
	Context mContext;
	private Activity mActivity;

	public ReceptionRoomViewScrapFragment(String smallgroup_mid, String bbs_mid) {
		mid = smallgroup_mid;
		table_id = bbs_mid;
	}
	
	public ReceptionRoomViewScrapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.receptionroom_view_scrap, null);
		
		instance = this;
		
		// Resetting the flag and page numbers gives a recreated view a clean first load.
		isLoading = true;
		
		mCurrentPage = 1;
		mTotalPage = 0;
		
		parser = new WooriAppParser(getActivity());
		mActivity = getActivity();
		
		listview = (PullToRefreshListView) v.findViewById(R.id.SmallGroup_BoardListView);
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh restarts at page 1 and empties the rows before reloading; mTotalPage
				// stays stale until the new first row is parsed.
				mCurrentPage = 1;
				
				if(receptionRoomViewScrapListData.size() != 0) {
					receptionRoomViewScrapListData.clear();
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				
				new getReceptionRoomBoardScrapList().execute("");
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				final Intent i = new Intent(getActivity(), ReceptionRoomViewBoardCommentActivity.class);
				// Position minus one maps past the refresh header, and each row carries its post
				// id in bbs_mid and its group in pbbsgrp.
				i.putExtra("bbs_id", receptionRoomViewScrapListData.get(position -1).get("bbs_mid"));
				i.putExtra("sgroup_mid", receptionRoomViewScrapListData.get(position -1).get("pbbsgrp"));
				i.putExtra("board_type", "1");
				startActivity(i);
				
			}
		});
		
		listview.setOnScrollListener(onScroll);
		
		new getReceptionRoomBoardScrapList().execute("");
		
		return v;
	}
	
	public void onDestroy () {
        super.onDestroy();
        instance = null;
    }
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Example: 30 rows with row 12 first visible gives 18 < 20, so page mCurrentPage + 1
			// is requested while it is below mTotalPage.
			if(totalItemCount - firstVisibleItem < mItemCount) {
				if(mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};
	
    private void setRequestData(int page) {
        // Only one page fetch can be in flight; extra scroll events are ignored until the page
        // task restores the flag.
        if (isLoading) {
            mCurrentPage = page;
            isLoading = false;
            new getPageReceptionRoomBoardList().execute("");
        }
    }
	
    private class getReceptionRoomBoardScrapList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// The scrap query takes only the page and size, not a group id.
			receptionRoomViewScrapListData = parser.receptionRoomViewScrapList(String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {			
				if(receptionRoomViewScrapListData.size() != 0) {
					// Total pages come from the first row; an empty result just stops the refresh
					// indicator and keeps the old count.
					mTotalPage = Integer.parseInt(receptionRoomViewScrapListData.get(0).get("total_page"));
				} else {
					listview.onRefreshComplete();
				}
				
				adapter = new ReceptionRoomViewBoardScrapListAdapter(mActivity, R.layout.smallgroup_view_tab_board_scrap_listrow, receptionRoomViewScrapListData, mActivity);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
				
			} catch(Exception e) {
				// A bad or missing total_page still leaves the fetched rows displayed.
				adapter = new ReceptionRoomViewBoardScrapListAdapter(mActivity, R.layout.smallgroup_view_tab_board_scrap_listrow, receptionRoomViewScrapListData, mActivity);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}
		}
		
	}
    
    private class getPageReceptionRoomBoardList extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			if(receptionRoomViewBoardPageListData.size() != 0) {
				receptionRoomViewBoardPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// The parser's list replaces the one cleared in onPreExecute, holding only the newly
			// fetched page.
			receptionRoomViewBoardPageListData = parser.receptionRoomViewScrapList(String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				
				if(receptionRoomViewBoardPageListData.size() != 0) {
					for(int i = 0; i < receptionRoomViewBoardPageListData.size(); i++) {
						receptionRoomViewScrapListData.add(receptionRoomViewBoardPageListData.get(i));
					}
				}
				
				// Restores the flag after rows are appended, so the next qualifying scroll can
				// load another page.
				isLoading = true;
				
				adapter.notifyDataSetChanged();
				
			} catch(Exception e) {
				
			}
		}
    }
    
	/**
	 * Uses the data index directly, with no header offset, and reads the same bbs_mid and pbbsgrp
	 * keys as a tap.
	 */
	public void setSmallGroupViewBoardComment(int position) {
		final Intent i = new Intent(mActivity, ReceptionRoomViewBoardCommentActivity.class);
		i.putExtra("bbs_id", receptionRoomViewScrapListData.get(position).get("bbs_mid"));
		i.putExtra("sgroup_mid", receptionRoomViewScrapListData.get(position).get("pbbsgrp"));
		i.putExtra("board_type", "1");
		
		mActivity.startActivity(i);
	}

	/**
	 * The position is passed as text and parsed in the background task.
	 */
	public void ReceptionRoomBoardScrapDelete(String bbs_mid, String position) {
		new setReceptionRoomBoardScrapDelete().execute(bbs_mid, position);
	}
	

	public class setReceptionRoomBoardScrapDelete extends AsyncTask<String, String, Void> {

		private int position = 0;
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// The board name is a fixed literal; the fragment's group id and the post id from
			// params[0] follow.
			receptionRoomViewData = parser.receptionRoomScrapDelete("loveroombbs", mid, params[0]);
			
			position = Integer.parseInt(params[1]);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				// A null reply shows the server-error toast instead of a success or failure
				// message.
				if(receptionRoomViewData != null) {
				
					if(receptionRoomViewData.get("error").equals("success") && receptionRoomViewData.get("error_code").equals("10000")) {
						
						// Only success with code 10000 removes the row at the data index and
						// refreshes the adapter.
						receptionRoomViewScrapListData.remove(position);
						
						adapter.notifyDataSetChanged();
						
						Toast.makeText(mActivity, getActivity().getString(R.string.reception_room_view_scrap_delete_success), Toast.LENGTH_SHORT).show();
					} else {
						
						// Any other reply shows the delete-failed toast, and the row stays.
						Toast.makeText(mActivity, getActivity().getString(R.string.reception_room_view_scrap_delete_failed), Toast.LENGTH_SHORT).show();
						
						if(receptionRoomViewData.get("error_code").equals("10001")) {

						}
					}
				} else {
					Toast.makeText(mActivity, getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
			} catch(Exception e) {
				
			}
		}
	}
}
