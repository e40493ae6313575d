/*
 * Loads a group's board through WooriAppParser on AsyncTasks and shows it in the pull-to-refresh
 * list. The first-page task replaces both the row list and the adapter. The page task appends the
 * next page to that same list. Refresh and search both reset to page 1 and start the first-page
 * task again. Row actions (recommend, delete, scrap, report, edit, comment) send requests with the
 * same group id. They share receptionRoomViewData for their replies. They also depend on parser
 * and mActivity, which are only set once onCreateView has run.
 */
package kr.co.alsatia.camper.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.ReceptionRoomViewBoardCommentActivity;
import kr.co.alsatia.camper.ReceptionRoomViewBoardWrite;
import kr.co.alsatia.camper.adapter.ReceptionRoomViewBoardListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Board tab: every post of the board in a pull-to-refresh list with a title/content search,
 * loading pages of mItemCount rows as the user scrolls toward the end. The row adapter reaches
 * the actions below through the static instance.
 */
@SuppressLint("ValidFragment")
public class ReceptionRoomViewBoardFragment extends SherlockFragment {

	/**
	 * Set on every onCreateView and cleared in onDestroy.
	 */
	public static ReceptionRoomViewBoardFragment instance;

	/**
	 * Static, so the instance the pager builds with the no-argument constructor reads the values
	 * ReceptionRoomViewActivity passed to the two-argument one.
	 */
	private static String mid;
	private static String table_id;

	/**
	 * Built in onCreateView and used from the background thread of every task below.
	 */
	private WooriAppParser parser;

	/**
	 * The list the adapter shows; row positions from the adapter index into it.
	 */
	private ArrayList<HashMap<String, String>> receptionRoomViewBoardListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the page just fetched until onPostExecute copies its rows into the shown list.
	 */
	private ArrayList<HashMap<String, String>> receptionRoomViewBoardPageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Reply of the latest row action; each action task overwrites it, then checks its "error" and
	 * "error_code".
	 */
	public HashMap<String, String> receptionRoomViewData = new HashMap<String, String>();

	// 페이지 관련 변수 초기화
	private boolean isLoading = true;
	/**
	 * Page number read by the background request, so it must be set before a task starts.
	 */
	private int mCurrentPage = 1;
	/**
	 * Zero until a first page reports "total_page", which blocks paging until then.
	 */
	private int mTotalPage = 0;
	/**
	 * Rows asked for per request, and also how close to the end the scroll must get before the
	 * next page loads.
	 */
	private int mItemCount = 20;
	/**
	 * Sent as the search term with every list request; an empty value asks for the whole board.
	 */
	private String searchValue = "";

	private EditText searchInput;
	private Button searchInputBtn;
	private PullToRefreshListView listview;
	private ReceptionRoomViewBoardListAdapter adapter;
	private Activity mActivity;

	Context mContext;

	/**
	 * Writes the static ids that later instances, built without arguments, also read.
	 */
	public ReceptionRoomViewBoardFragment(String smallgroup_mid, String bbs_mid) {
		mid = smallgroup_mid;
		table_id = bbs_mid;
	}

	public ReceptionRoomViewBoardFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		instance = this;

		// A recreated view starts again from page one with no search.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		searchValue = "";

		// Every finder below looks inside this view, so it must be inflated first.
		View v = inflater.inflate(R.layout.smallgroup_tab_view, null);

		parser = new WooriAppParser(getActivity());
		// Toasts, intents and adapters of the row actions use this activity.
		mActivity = getActivity();

		searchInput = (EditText) v.findViewById(R.id.search_input);
		searchInputBtn = (Button) v.findViewById(R.id.search_input_button);
		listview = (PullToRefreshListView) v.findViewById(R.id.SmallGroup_MyListView);

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh drops any active search and starts again from page 1.
				searchValue = "";
				mCurrentPage = 1;

				// Empties the shown list and notifies the adapter, so the old rows go before the
				// new request returns.
				if(receptionRoomViewBoardListData.size() != 0) {
					receptionRoomViewBoardListData.clear();
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

				new getReceptionRoomBoardList().execute("");
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final Intent i = new Intent(getActivity(), ReceptionRoomViewBoardCommentActivity.class);
				// Minus one because the pull-to-refresh list puts its header at position 0; e.g.
				// the first post arrives as position 1.
				i.putExtra("bbs_id", receptionRoomViewBoardListData.get(position -1).get("mid"));
				// Here the fragment's group id is passed, while the comment action passes the
				// row's bbs_group.
				i.putExtra("sgroup_mid", mid);
				startActivity(i);
			}
		});

		listview.setOnScrollListener(onScroll);

		searchInputBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchValue = searchInput.getText().toString();
				mCurrentPage = 1;

				// Hides the keyboard and drops focus so the results are not covered.
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();

				if(receptionRoomViewBoardListData.size() != 0) {
					receptionRoomViewBoardListData.clear();
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

				new getReceptionRoomBoardList().execute("");
			}
		});

		// First load when the view is created, using the reset page and search values above.
		new getReceptionRoomBoardList().execute("");

		return v;
	}

	public void onDestroy () {
		super.onDestroy();
		// Clears the static handle so the adapter cannot reach a destroyed fragment.
		instance = null;
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Loads more once fewer than mItemCount rows remain below the first visible row;
			// mTotalPage stays 0 until the first page reports "total_page".
			if(totalItemCount - firstVisibleItem < mItemCount) {
				// For example, with 40 rows loaded and row 25 at the top, 15 remain, which is
				// under 20. Page 3 is then requested, but only if mCurrentPage is 2 and mTotalPage
				// is at least 3.
				if(mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};

	private void setRequestData(int page) {
		// Only one page request runs at a time.
		if (isLoading) {
			// The page number is stored before the task starts because doInBackground reads the
			// field, not a parameter.
			mCurrentPage = page;
			// False means a page request is out; the page task sets it back to true after
			// appending.
			isLoading = false;
			new getPageReceptionRoomBoardList().execute("");
		}
	}

	private class getReceptionRoomBoardList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {

			// Replaces the list object itself, so the adapter built below is bound to this new
			// list.
			receptionRoomViewBoardListData = parser.receptionRoomViewBoardSearchList(mid, searchValue, "", String.valueOf(mCurrentPage), String.valueOf(mItemCount));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if(receptionRoomViewBoardListData.size() != 0) {
					// Every row carries the total page count; only the first row is read.
					mTotalPage = Integer.parseInt(receptionRoomViewBoardListData.get(0).get("total_page"));
				} else {
					// No rows: stops the refresh spinner, and an empty adapter is still set below.
					listview.onRefreshComplete();
				}

				// The adapter is bound to the new list object, so later page appends show through
				// notifyDataSetChanged.
				adapter = new ReceptionRoomViewBoardListAdapter(mActivity, R.layout.smallgroup_view_tab_board_listrow, receptionRoomViewBoardListData, mActivity);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();

			} catch(Exception e) {
				// Reached when "total_page" is missing or not numeric; the rows are still shown
				// and mTotalPage keeps its old value.
				adapter = new ReceptionRoomViewBoardListAdapter(mActivity, R.layout.smallgroup_view_tab_board_listrow, receptionRoomViewBoardListData, mActivity);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}
		}

	}

	private class getPageReceptionRoomBoardList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Empties the holder before the request; doInBackground then replaces it with the
			// parser's list.
			if(receptionRoomViewBoardPageListData.size() != 0) {
				receptionRoomViewBoardPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... params) {

			// The same request as the first page, with mCurrentPage already advanced by
			// setRequestData.
			receptionRoomViewBoardPageListData = parser.receptionRoomViewBoardSearchList(mid, searchValue, "", String.valueOf(mCurrentPage), String.valueOf(mItemCount));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// The new page is appended to the list the adapter already holds.
				for(int i = 0; i < receptionRoomViewBoardPageListData.size(); i++) {
					receptionRoomViewBoardListData.add(receptionRoomViewBoardPageListData.get(i));
				}

				// Reopens paging so the next scroll toward the end can request another page.
				isLoading = true;

				// No new adapter is needed because the adapter holds the list the rows were added
				// to.
				adapter.notifyDataSetChanged();

			} catch(Exception e) {

			}
		}
	}

	/**
	 * Called from the row's like button, which reads the answer at once; get() blocks until the
	 * request finishes and gives null on interruption or failure.
	 */
	public HashMap<String, String> SmallGroupViewRecommend(String article_mid) {
		try {
			return new setSmallGroupViewRecommend().execute(article_mid).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void smallGroupViewBoardDelete(String article_mid, String position) {
		// The position travels as a string among the task's String parameters and is parsed in the
		// background.
		new setSmallGroupViewBoardDelete().execute(article_mid, position);
	}

	public void smallGroupViewBoardScrap(HashMap<String, String> receptionRoomViewBoardMap) {
		new setSmallGroupViewBoardScrap().execute(receptionRoomViewBoardMap);
	}

	public void SmallGroupViewReport(HashMap<String, String> receptionRoomViewBoardMap) {
		new setSmallGroupViewBoardReport().execute(receptionRoomViewBoardMap);
	}

	public void smallGroupViewBoardEdit(HashMap<String, String> receptionRoomViewBoardMap) {
		// Opens the write screen in edit mode with the row's map and the group id.
		Intent i = new Intent(mActivity, ReceptionRoomViewBoardWrite.class);
		i.putExtra("receptionRoomViewBoardMap", receptionRoomViewBoardMap);
		i.putExtra("bbs_mid", mid);
		i.putExtra("write_type", "edit");
		mActivity.startActivity(i);
		// The board is rebuilt when the user comes back from the edit screen.
		mActivity.finish();
	}

	public void setSmallGroupViewBoardComment(int position) {

		final Intent i = new Intent(mActivity, ReceptionRoomViewBoardCommentActivity.class);
		// The adapter passes a data index, with no header offset.
		i.putExtra("bbs_id", receptionRoomViewBoardListData.get(position).get("mid"));
		// Both extras are taken from the row itself, indexed by the data position the adapter
		// gives.
		i.putExtra("sgroup_mid", receptionRoomViewBoardListData.get(position).get("bbs_group"));

		mActivity.startActivity(i);
	}

	public class setSmallGroupViewRecommend extends AsyncTask<String, String, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... params) {

			// Stores the reply in the shared field and also returns it for get() in
			// SmallGroupViewRecommend.
			receptionRoomViewData = parser.receptionRoomViewBoardRecommend(mid, params[0]);

			return receptionRoomViewData;
		}
	}

	public class setSmallGroupViewBoardDelete extends AsyncTask<String, String, Void> {

		/**
		 * Set on the background thread and read in onPostExecute to remove the matching row.
		 */
		private int position = 0;

		@Override
		protected Void doInBackground(String... params) {

			// The delete uses the group id with the article id; the second parameter is the row
			// position.
			receptionRoomViewData = parser.receptionRoomViewBoardDelete(mid, params[0]);
			position = Integer.parseInt(params[1]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Success needs both error "success" and error_code "10000". A missing key throws
				// into the empty catch, so no toast is shown.
				if(receptionRoomViewData.get("error").equals("success") && receptionRoomViewData.get("error_code").equals("10000")) {

					// The row is removed only after the server confirms the delete.
					receptionRoomViewBoardListData.remove(position);

					adapter.notifyDataSetChanged();

					Toast.makeText(mActivity, mActivity.getString(R.string.small_group_view_board_delete_success), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, mActivity.getString(R.string.small_group_view_board_delete_failed), Toast.LENGTH_SHORT).show();
				}
			} catch(Exception e) {

			}
		}
	}

	public class setSmallGroupViewBoardScrap extends AsyncTask<HashMap<String, String>, String, Void> {

		@Override
		protected Void doInBackground(HashMap<String, String>... maps) {

			// Sends the article id, the logged-in user id, and the row's writer, title and
			// save_name.
			receptionRoomViewData = parser.receptionRoomViewBoardScrap(mid, maps[0].get("mid"), WooriAppUtil.userIdTxt,
					maps[0].get("writer"), maps[0].get("title"), maps[0].get("save_name"));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// The same success rule as delete; only the toast differs.
				if(receptionRoomViewData.get("error").equals("success") && receptionRoomViewData.get("error_code").equals("10000")) {
					Toast.makeText(mActivity, mActivity.getString(R.string.reception_room_view_scrap_success), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, mActivity.getString(R.string.reception_room_view_scrap_failed), Toast.LENGTH_SHORT).show();
				}
			} catch(Exception e) {

			}
		}
	}

	public class setSmallGroupViewBoardReport extends AsyncTask<HashMap<String, String>, String, Void> {

		@Override
		protected Void doInBackground(HashMap<String, String>... maps) {

			// Reports go in under the fixed board type "loveroombbs", with the group and article
			// ids, the user id, writer and title.
			receptionRoomViewData = parser.reportWrite("loveroombbs", mid, maps[0].get("mid"), WooriAppUtil.userIdTxt,
					maps[0].get("writer"), maps[0].get("title"));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// A missing reply key ends in the empty catch, with no toast.
				if(receptionRoomViewData.get("error").equals("success") && receptionRoomViewData.get("error_code").equals("10000")) {
					Toast.makeText(mActivity, "신고되었습니다", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, "신고에 실패했습니다", Toast.LENGTH_SHORT).show();
				}
			} catch(Exception e) {

			}
		}
	}
}
