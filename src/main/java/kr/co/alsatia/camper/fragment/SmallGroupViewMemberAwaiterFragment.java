/*
 * Shows a paged, searchable list of a small group's pending membership applicants and lets them be
 * approved or rejected. onCreateView wires the search button, pull-to-refresh and scroll listener,
 * then starts a first-page load. The list task replaces the shared static list and builds a new
 * adapter over it, while the page task appends each later page into that same list. The static
 * confirm and rejection entry points run network tasks that show a toast, call the host activity's
 * fragment2Update and reload page one. Every task reads the static mid, table_id, searchValue,
 * mCurrentPage and mItemCount, so these must be set before a task starts.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.SmallGroupViewActivity;
import kr.co.alsatia.camper.adapter.SmallGroupViewMemberAwaiterListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupViewMemberAwaiterFragment extends SherlockFragment {
	/**
	 * State is static so the static AsyncTask classes and the static confirm, reject and alert
	 * methods can reach it without a fragment instance.
	 */
	private static WooriAppParser parser;
	private static PullToRefreshListView listview;
	private static SmallGroupViewMemberAwaiterListAdapter adapter;
	Context mContext;
	private static Activity mActivity;
	private static SmallGroupViewActivity myactivity;
	/**
	 * Main row list: each first-page load replaces this reference, and each later page is appended
	 * to it.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopMemberAwaiterListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Buffer holding one fetched page until its rows are copied into the main list.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopMemberAwaiterPageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Result map of the latest confirm or reject call, read for its "error" and "error_code"
	 * entries.
	 */
	public static HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();
	private static TextView memberCount;

	private static String mid;
	private static String table_id;
	public static final int DIALOG_FRAGMENT = 1;
	private EditText searchInput; // 검색어 입력창
	private Button searchInputBtn;
	private static boolean adminFlag = false;
	/**
	 * 1-based page number last requested; it is sent to the parser as a string.
	 */
	private static int mCurrentPage = 1;
	/**
	 * Total page count taken from the server's "total_page" field; while it is 0, scrolling never
	 * requests more pages.
	 */
	private static int mTotalPage = 0;
	/**
	 * Page size sent with every request, and also the scroll distance from the list end that
	 * triggers the next page.
	 */
	private static int mItemCount = 20;
	private int selectPosition = 0;
	/**
	 * Gate for page requests: true allows setRequestData to start one, it is set false while a
	 * page task runs, and it becomes true again when that task finishes.
	 */
	private boolean isLoading = true;
	private static String searchValue = "";

	/**
	 * Stores the group identifiers in static fields, so the no-argument constructor keeps whatever
	 * values were stored last.
	 */
	public SmallGroupViewMemberAwaiterFragment(String mid, String tableid) {
		this.mid = mid;
		this.table_id = tableid;
	}

	public SmallGroupViewMemberAwaiterFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paging state is reset on every view creation because the static fields outlive the
		// previous view.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		myactivity = (SmallGroupViewActivity) getActivity();
		View view = inflater.inflate(R.layout.smallgroup_member_awaiterlist,
				null);
		searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
		// Swallows the Enter key, so a search starts only from the search button.
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		memberCount = (TextView) view.findViewById(R.id.member_count);
		mActivity = getActivity();
		parser = new WooriAppParser(getActivity());
		listview = (PullToRefreshListView) view
				.findViewById(R.id.SmallGroup_awaiterListView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// Pull-to-refresh drops the search term and restarts at page 1; the list is cleared and
		// the adapter notified first so stale rows vanish before the reload.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				searchValue = "";
				mCurrentPage = 1;
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});

		listview.setOnScrollListener(onScroll);
		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchValue = searchInput.getText().toString();
				mCurrentPage = 1;
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");

			}
		});
		new getSmallGroupViewMemberAwaiterList().execute("");

		return view;
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {// 스크롤
																				// 이벤트
																				// 감지를
																				// 위한
																				// 핸들러
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Example: with mItemCount 20 and 40 rows loaded, once the first visible index reaches
			// 21, 40 - 21 = 19 < 20, so page mCurrentPage + 1 is requested if pages remain.
			if (totalItemCount - firstVisibleItem < mItemCount) {
				if (mCurrentPage < mTotalPage && true) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};

	/**
	 * Sets mCurrentPage before starting the task, because doInBackground reads it to choose the
	 * page; calls made while a page is loading are ignored.
	 */
	private void setRequestData(int page) {
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getSmallGroupViewMemberAwaiterPageList().execute("");

		}
	}

	/**
	 * The two values go to the parser as extra arguments beside the static mid and table_id.
	 */
	public static void SmallGroupViewMemberConfirm(String mid, String userid) {
		String[] data = new String[] { mid, userid };
		new setSmallGroupViewMemberConfirm().execute(data);
	}

	public static void SmallGroupViewMemberRejection(String mid, String userid) {
		String[] data = new String[] { mid, userid };
		new setSmallGroupViewMemberRejection().execute(data);
	}
	/**
	 * Shows a dialog whose OK button also clears the search and reloads page one.
	 */
	public static void alertMsg(Activity acivity,String title, String msgs) {
		new AlertDialog.Builder(acivity)
		.setTitle(title)
		.setMessage(msgs)
		.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
						searchValue = "";
						mCurrentPage = 1;
						if (smallGruopMemberAwaiterListData.size() != 0) {
							smallGruopMemberAwaiterListData
									.clear();
							if (adapter != null) adapter.notifyDataSetChanged();
						}
						new getSmallGroupViewMemberAwaiterList()
								.execute("");
					}
				}).show();
	}

	private static class getSmallGroupViewMemberAwaiterList extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs the request off the UI thread, passing "N" together with the search term, page
			// and page size.
			smallGruopMemberAwaiterListData = parser
					.smallGroupViewMemberList(mid, table_id, "N", searchValue,
							String.valueOf(mCurrentPage),
							String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				
				// The first row carries the summary fields; for example, total_page "3" sets
				// mTotalPage to 3, so scrolling can later fetch pages 2 and 3.
				if (smallGruopMemberAwaiterListData.size() != 0) {
					mTotalPage = Integer.parseInt(smallGruopMemberAwaiterListData
							.get(0).get("total_page"));
					memberCount.setText(smallGruopMemberAwaiterListData.get(0)
							.get("total_record"));
				} else {
					// With no rows, the refresh indicator is stopped here and the count shows 0.
					listview.onRefreshComplete();
					memberCount.setText("0");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				// The admin flag is true only when the first row's admin_uid equals
				// WooriAppUtil.userIdTxt, and it is passed to the adapter.
				adminFlag = false;
				if (smallGruopMemberAwaiterListData.get(0).get("admin_uid").equals(WooriAppUtil.userIdTxt)) {
					adminFlag = true;
				}
				// The adapter wraps the list just returned, so rows appended later by the page
				// task reach it through the same list object.
				adapter = new SmallGroupViewMemberAwaiterListAdapter(
						mActivity,
						R.layout.smallgroup_view_tab_awaitermember_listrow,
						smallGruopMemberAwaiterListData, adminFlag);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {
			}

		}
	}

	private class getSmallGroupViewMemberAwaiterPageList extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Empties the buffer left over from the previous page before fetching.
			if (smallGruopMemberAwaiterPageListData.size() != 0) {
				smallGruopMemberAwaiterPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// Fetches the page number chosen in setRequestData, with the same search term and page
			// size.
			smallGruopMemberAwaiterPageListData = parser.smallGroupViewMemberList(
					mid,  table_id, "N", searchValue,
					String.valueOf(mCurrentPage),
					String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (smallGruopMemberAwaiterPageListData.size() != 0) {
					for (int i = 0; i < smallGruopMemberAwaiterPageListData
							.size(); i++) {
						// Appends into the list held by the adapter, so notifyDataSetChanged shows
						// the new rows without building a new adapter.
						smallGruopMemberAwaiterListData
								.add(smallGruopMemberAwaiterPageListData.get(i));
					}
				}
				// Reopens the gate so the scroll listener can request the next page.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}

		}
	}

	public static class setSmallGroupViewMemberConfirm extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// params[0] and params[1] are the two values packed by SmallGroupViewMemberConfirm.
			smallGroupWithdrawData = parser.smallGroupViewMemberConfirm(mid,table_id, params[0],params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// fragment2Update runs before the result is checked, so it is called whatever the
			// outcome.
			myactivity.fragment2Update();
			try {
				// Success needs both "error" equal to "success" and "error_code" equal to "10000";
				// any other result shows the failure toast, and both branches reset the search and
				// reload page one.
				if (smallGroupWithdrawData.get("error").equals("success")
						&& smallGroupWithdrawData.get("error_code").equals(
								"10000")) {
					// 멤버 가입신청 승인
					Toast.makeText(
							mActivity,
							mActivity
									.getString(R.string.small_group_member_confirm),
							Toast.LENGTH_SHORT).show();
					new getSmallGroupViewMemberAwaiterList().execute("");
					searchValue = "";
					mCurrentPage = 1;
					if (smallGruopMemberAwaiterListData.size() != 0) {
						smallGruopMemberAwaiterListData.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
					}
					new getSmallGroupViewMemberAwaiterList().execute("");

				} else {
					smallGroupWithdrawData.get("error_code").equals(
						"10001");
					Toast.makeText(
							mActivity,
							mActivity
									.getString(R.string.small_group_member_join_failed),
							Toast.LENGTH_SHORT).show();
					searchValue = "";
					mCurrentPage = 1;
					if (smallGruopMemberAwaiterListData.size() != 0) {
						smallGruopMemberAwaiterListData.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
					}
					new getSmallGroupViewMemberAwaiterList().execute("");
				}

			} catch (Exception e) {
			}

		}
	}

	public static class setSmallGroupViewMemberRejection extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Same request shape as the confirm task, sent through the parser's rejection call.
			smallGroupWithdrawData = parser.smallGroupViewMemberRejection(mid,table_id, params[0],params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// As with confirm, the host activity is told to update before the outcome is known.
			myactivity.fragment2Update();
			try {
				// Success needs both "error" equal to "success" and "error_code" equal to "10000";
				// otherwise the same failure toast as for confirm is shown.
				if (smallGroupWithdrawData.get("error").equals("success")
						&& smallGroupWithdrawData.get("error_code").equals(
								"10000")) {
					Toast.makeText(
							mActivity,
							mActivity
									.getString(R.string.small_group_member_rejection),
							Toast.LENGTH_SHORT).show();
					searchValue = "";
					mCurrentPage = 1;
					if (smallGruopMemberAwaiterListData.size() != 0) {
						smallGruopMemberAwaiterListData.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
					}
					new getSmallGroupViewMemberAwaiterList().execute("");

				} else {
					smallGroupWithdrawData.get("error_code").equals(
						"10001");
					Toast.makeText(
							mActivity,
							mActivity
									.getString(R.string.small_group_member_join_failed),
							Toast.LENGTH_SHORT).show();
					// After a failure the list is still cleared and page one reloaded, so the
					// screen matches the server.
					searchValue = "";
					mCurrentPage = 1;
					if (smallGruopMemberAwaiterListData.size() != 0) {
						smallGruopMemberAwaiterListData.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
					}
					new getSmallGroupViewMemberAwaiterList().execute("");
				}

			} catch (Exception e) {
			}

		}
	}

}
