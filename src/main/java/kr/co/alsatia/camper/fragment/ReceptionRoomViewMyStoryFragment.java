/*
 * Lists the rows that WooriAppParser's my-story query returns for one group id, in a
 * pull-to-refresh list that loads page by page on AsyncTasks. onCreateView wires the refresh, tap
 * and scroll listeners and starts the first load. A refresh reloads page 1 into a fresh list and
 * adapter, and scrolling near the end appends later pages to that same list while mCurrentPage is
 * below mTotalPage. The isLoading flag allows one page fetch at a time. Public methods reached
 * through the static instance start recommend and delete tasks, open the editor or open a post's
 * comments.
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
import kr.co.alsatia.camper.ReceptionRoomViewBoardWrite;
import kr.co.alsatia.camper.adapter.ReceptionRoomViewBoardMyStoryListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class ReceptionRoomViewMyStoryFragment extends SherlockFragment {
	
	/**
	 * Set in onCreateView and cleared in onDestroy so outside code can call the live fragment's
	 * public methods; it points only at the fragment whose view was created last.
	 */
	public static ReceptionRoomViewMyStoryFragment instance;
	
	/**
	 * Static, so every instance shares the group id from the latest two-argument construction; it
	 * is sent with list, recommend and delete requests and as sgroup_mid on taps.
	 */
	private static String mid;
	private static String table_id;
	
	private WooriAppParser parser;
	
	/**
	 * Rows bound to the adapter; a full load replaces this reference and builds a new adapter
	 * around it, while page loads append in place so the adapter's reference stays current.
	 */
	private ArrayList<HashMap<String, String>> receptionRoomViewBoardListData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> receptionRoomViewBoardPageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Result of the latest recommend or delete request; both tasks overwrite it, and their checks
	 * read its error and error_code keys.
	 */
	public HashMap<String, String> receptionRoomViewData = new HashMap<String, String>();
	
	/**
	 * True while no page fetch is running; setRequestData sets it false and the page task sets it
	 * back after appending.
	 */
	private boolean isLoading = true;
	
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	/**
	 * Page size sent to the parser, and also the scroll threshold for fetching the next page.
	 */
	private int mItemCount = 20;

	private PullToRefreshListView listview;
	private ReceptionRoomViewBoardMyStoryListAdapter adapter;
	private Activity mActivity;
	
	Context mContext;

	public ReceptionRoomViewMyStoryFragment(String smallgroup_mid, String bbs_mid) {
		mid = smallgroup_mid;
		table_id = bbs_mid;
		
	}
	
	public ReceptionRoomViewMyStoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		instance = this;
		
		// Reset on each view creation so a recreated view starts again at page 1 with no known
		// page count.
		isLoading = true;
		
		mCurrentPage = 1;
		mTotalPage = 0;
		
		View v = inflater.inflate(R.layout.receptionroom_view_tab_mystory, null);
		
		parser = new WooriAppParser(getActivity());
		mActivity = getActivity();
		
		listview = (PullToRefreshListView) v.findViewById(R.id.SmallGroup_BoardListView);
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = 1;
				
				// Emptying the list and notifying clears the rows at once, before the reload
				// returns; mTotalPage keeps its old value until the new first row arrives.
				if(receptionRoomViewBoardListData.size() != 0) {
					receptionRoomViewBoardListData.clear();
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				
				new getReceptionRoomBoardMyStoryList().execute("");
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				final Intent i = new Intent(getActivity(), ReceptionRoomViewBoardCommentActivity.class);
				// The click position runs one ahead of the data index, the slot taken by the
				// pull-to-refresh header, so position 1 reads index 0.
				i.putExtra("bbs_id", receptionRoomViewBoardListData.get(position -1).get("mid"));
				i.putExtra("sgroup_mid", mid);
				i.putExtra("board_type", "1");
				startActivity(i);
				
			}
		});
		
		listview.setOnScrollListener(onScroll);
		
		new getReceptionRoomBoardMyStoryList().execute("");
		
		return v;
	}
	
	public void onDestroy () {
        super.onDestroy();
        // Clearing the static reference stops outside code from reaching a destroyed fragment.
        instance = null;
    }
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Fetches when fewer than mItemCount rows lie from the first visible one to the end:
			// with 40 rows and row 25 first visible, 40 - 25 = 15 < 20, so page 2 loads if
			// mTotalPage is at least 2.
			if(totalItemCount - firstVisibleItem < mItemCount) {
				if(mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};
	
    private void setRequestData(int page) {
        // Scroll events fire many times; the flag drops repeats while a fetch is running, so
        // mCurrentPage advances only once per fetch.
        if (isLoading) {
            mCurrentPage = page;
            isLoading = false;
            new getPageReceptionRoomBoardList().execute("");
        }
    }
	
    private class getReceptionRoomBoardMyStoryList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// Runs off the main thread and replaces the list reference; the UI reads it only after
			// onPostExecute builds a new adapter.
			receptionRoomViewBoardListData = parser.receptionRoomViewMyStoryList(mid, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {			
				if(receptionRoomViewBoardListData.size() != 0) {
					// The page count travels in the first row's total_page value.
					mTotalPage = Integer.parseInt(receptionRoomViewBoardListData.get(0).get("total_page"));
				} else {
					listview.onRefreshComplete();
				}
				
				adapter = new ReceptionRoomViewBoardMyStoryListAdapter(mActivity, R.layout.smallgroup_view_tab_board_listrow, receptionRoomViewBoardListData, mActivity);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
				
			} catch(Exception e) {
				// If total_page is missing or not a number, the list is still shown and the
				// refresh indicator stopped, with mTotalPage unchanged.
				adapter = new ReceptionRoomViewBoardMyStoryListAdapter(mActivity, R.layout.smallgroup_view_tab_board_listrow, receptionRoomViewBoardListData, mActivity);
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
			
			// The clear in onPreExecute is followed by a fresh list from the parser here, so the
			// loop below appends only this page.
			receptionRoomViewBoardPageListData = parser.receptionRoomViewMyStoryList(mid, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				
				if(receptionRoomViewBoardPageListData.size() != 0) {
					for(int i = 0; i < receptionRoomViewBoardPageListData.size(); i++) {
						receptionRoomViewBoardListData.add(receptionRoomViewBoardPageListData.get(i));
					}
				}
				
				// Re-arming here lets the next scroll event request the following page.
				isLoading = true;
				
				// If no adapter exists yet, this throws and the empty catch leaves the appended
				// rows unshown.
				adapter.notifyDataSetChanged();
				
			} catch(Exception e) {
				
			}
		}
    }
	
    public void SmallGroupViewRecommend(String mid) {
		new setSmallGroupViewRecommend().execute(mid);
	}
	
	public void smallGroupViewBoardDelete(String mid, String position) {
		new setSmallGroupViewBoardDelete().execute(mid, position);
	}
	
	/**
	 * The row map goes in as a Serializable extra with write_type edit, and the host activity is
	 * finished after the editor starts.
	 */
	public void smallGroupViewBoardEdit(HashMap<String, String> receptionRoomViewBoardMap) {
		Intent i = new Intent(mActivity, ReceptionRoomViewBoardWrite.class);
		i.putExtra("receptionRoomViewBoardMap", receptionRoomViewBoardMap);
		i.putExtra("bbs_mid", mid);
		i.putExtra("write_type", "edit");
		mActivity.startActivity(i);
		mActivity.finish();
	}
	
	/**
	 * Unlike a tap, this takes a direct data index and sends the row's own bbs_group as sgroup_mid
	 * rather than the fragment's group id.
	 */
	public void setSmallGroupViewBoardComment(int position) {
		
		final Intent i = new Intent(mActivity, ReceptionRoomViewBoardCommentActivity.class);
		i.putExtra("bbs_id", receptionRoomViewBoardListData.get(position).get("mid"));
		i.putExtra("sgroup_mid", receptionRoomViewBoardListData.get(position).get("bbs_group"));
		i.putExtra("board_type", "1");
		
		mActivity.startActivity(i);
		
	}
	
	public class setSmallGroupViewRecommend extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			
			receptionRoomViewData = parser.receptionRoomViewBoardRecommend(mid, params[0]);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				// Any reply other than success with code 10000 shows a toast saying the post was
				// already recommended; a reply missing either key throws into the empty catch and
				// shows nothing.
				if(!receptionRoomViewData.get("error").equals("success") || !receptionRoomViewData.get("error_code").equals("10000")) {
					Toast.makeText(mActivity, "이미 추천하셨습니다", Toast.LENGTH_SHORT).show();
				}
			} catch(Exception e) {
				
			}
		}
	}
	
	public class setSmallGroupViewBoardDelete extends AsyncTask<String, String, Void> {

		private int position = 0;
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			
			receptionRoomViewData = parser.receptionRoomViewBoardDelete(mid, params[0]);
			
			// The row index arrives as text and is parsed in the background, to be used after the
			// server replies.
			position = Integer.parseInt(params[1]);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				if(receptionRoomViewData.get("error").equals("success") && receptionRoomViewData.get("error_code").equals("10000")) {
					
					// position is a data index, not a list position, so no header offset is
					// subtracted before removing the row.
					receptionRoomViewBoardListData.remove(position);
					
					adapter.notifyDataSetChanged();
					
					Toast.makeText(mActivity, getActivity().getString(R.string.small_group_view_board_delete_success), Toast.LENGTH_SHORT).show();
				} else {
					
					// Code 10001 adds a failure toast to the one always shown below.
					if(receptionRoomViewData.get("error_code").equals("10001")) {
						Toast.makeText(mActivity, getActivity().getString(R.string.small_group_view_board_delete_failed), Toast.LENGTH_SHORT).show();
					}
					Toast.makeText(mActivity, getActivity().getString(R.string.small_group_view_board_delete_failed), Toast.LENGTH_SHORT).show();
					
				}
			} catch(Exception e) {
				
			}
		}
	}
}
