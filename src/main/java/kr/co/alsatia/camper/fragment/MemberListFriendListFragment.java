/*
 * Shows a searchable, paged member list fetched through WooriAppParser.MemberListFriend, opens a
 * member view when a row is tapped, and lets a friend be deleted through memberDelete. The first
 * page is loaded by getSmallGroupViewMemberAwaiterList, which replaces
 * smallGruopMemberAwaiterListData and builds a fresh adapter. Scrolling near the end runs
 * getPageMemberList, which appends the next page to that same list and notifies the adapter.
 * Pull-to-refresh, the search button and a successful delete all reset mCurrentPage to 1, clear
 * the list and reload the first page. isLoading lets only one next-page request run at a time.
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
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.MemberViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.MemberFriendAllListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class MemberListFriendListFragment extends SherlockFragment {
	/**
	 * Set in onCreateView and cleared in onDestroy, so it is null whenever no fragment view has
	 * been created or the fragment has been destroyed.
	 */
	public static MemberListFriendListFragment instance = null;
	/**
	 * Static, so values given to the two-argument constructor are shared by every instance,
	 * including ones made with the no-argument constructor.
	 */
	static private String mid;
	static private String table_id;
	static private int RESULT_CODE = 0;
	private PullToRefreshListView listview;
	private MemberFriendAllListAdapter adapter;
	private WooriAppParser parser;
	private Activity mActivity;
	private EditText searchInput;
	private Button searchInputBtn;
	private TextView memberCount;
	private ImageButton addFriendsBtn;
	/**
	 * Rows the adapter is built over; the first-page task replaces the whole list object, while
	 * paging adds rows to it.
	 */
	private ArrayList<HashMap<String, String>> smallGruopMemberAwaiterListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds one fetched page until onPostExecute copies its rows into the main list.
	 */
	private ArrayList<HashMap<String, String>> memberPageListData = new ArrayList<HashMap<String, String>>();
	public HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();
	private boolean adminFlag = false;
	public final int DIALOG_FRAGMENT = 1;
	private int selectPosition = 0;
	private String searchValue = "";
	Context mContext;

	/**
	 * True means no next-page request is running. setRequestData sets it false and
	 * getPageMemberList sets it back to true.
	 */
	private boolean isLoading = true;
	/**
	 * Pages are numbered from 1. mTotalPage stays 0 until a first page with total_page is parsed,
	 * which blocks paging. mItemCount is both the page size and the scroll threshold.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	private int mItemCount = 20;

	public MemberListFriendListFragment(String mid, String tableid) {
		this.mid = mid;
		this.table_id = tableid;
	}

	public MemberListFriendListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.member_list_tab_all, null);

		instance = this;

		// The fragment object can outlive its view, so paging state is reset every time the view
		// is rebuilt.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;

		mActivity = this.getActivity();

		parser = new WooriAppParser(getActivity());
		searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
		// The Enter key is consumed without action, so a search runs only from the button.
		searchInput.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		memberCount = (TextView) view.findViewById(R.id.member_count);
		addFriendsBtn = (ImageButton) view.findViewById(R.id.add_friends_btn);
		addFriendsBtn.setVisibility(View.GONE);

		listview = (PullToRefreshListView) view
				.findViewById(R.id.SmallGroup_MyListView);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), MemberViewActivity.class);
				// The pull-to-refresh list counts its header as position 0, so a tap on position 1
				// reads row 0.
				intent.putExtra("mid", smallGruopMemberAwaiterListData.get(position - 1).get("users_mid"));
				intent.putExtra("userid", smallGruopMemberAwaiterListData.get(position - 1).get("to_userid"));
				startActivityForResult(intent, RESULT_CODE);
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = 1;
				// The old rows are cleared and the adapter notified before the reload, so they
				// disappear while the request runs.
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});

		searchInputBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored searchValue is sent by both the first-page and the next-page requests
				// until it is changed again or cleared by a delete.
				searchValue = searchInput.getText().toString();

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

				searchInput.clearFocus();

				mCurrentPage = 1;
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});

		listview.setOnScrollListener(onScroll);

		new getSmallGroupViewMemberAwaiterList().execute("");

		return view;
	}

	OnScrollListener onScroll = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Example: totalItemCount 40 and firstVisibleItem 25 give 15, which is below 20, so
			// page mCurrentPage + 1 is requested if it does not pass mTotalPage.
			if (((totalItemCount - firstVisibleItem) < mItemCount)) {
				if (mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}

		}
	};

	private void setRequestData(int set_mCurrentPage) {
		// onScroll fires many times while scrolling; without this gate the same page would be
		// requested repeatedly.
		if (isLoading) {
			mCurrentPage = set_mCurrentPage;
			isLoading = false;

			new getPageMemberList().execute("");
		}
	}

	private class getPageMemberList extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			if (memberPageListData.size() != 0) {
				memberPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread and replaces memberPageListData with a new list, so the clear
			// in onPreExecute only empties the previous page.
			memberPageListData = parser.MemberListFriend(searchValue, "Y",
					String.valueOf(mCurrentPage), String.valueOf(mItemCount), "4");
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			try {
				if (memberPageListData.size() != 0) {

					for (int i = 0; i < memberPageListData.size(); i++) {
						smallGruopMemberAwaiterListData.add(memberPageListData.get(i));
					}

				}

				// If adapter is still null, the next line throws after this reset, and the empty
				// catch ignores the error.
				isLoading = true;

				adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The array order matters: doInBackground reads params[0] as userid and params[1] as
	 * to_userid.
	 */
	public void memberDelete(String userid, String to_userid) {
		String[] dataArry = { userid, to_userid };
		new setMemberDelete().execute(dataArry);
	}

	public class setMemberDelete extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupWithdrawData = parser.friendDelete(params[0], params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			try {
				// Both keys must match for success. error_code 10001 shows the failure alert, and
				// any other result shows nothing. A missing key throws and is ignored by the
				// catch.
				if (smallGroupWithdrawData.get("error").equals("success")
						&& smallGroupWithdrawData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.admin_member),
							mActivity.getString(R.string.admin_member_delete_success));
					// The search filter is cleared, so the reload after a delete shows the
					// unfiltered list.
					searchValue = "";

					mCurrentPage = 1;
					if (smallGruopMemberAwaiterListData.size() != 0) {
						smallGruopMemberAwaiterListData.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

					new getSmallGroupViewMemberAwaiterList().execute("");
				} else if (smallGroupWithdrawData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.admin_member),
							mActivity.getString(R.string.admin_member_delete_failed));
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Static, so any Activity can be passed in. The button only dismisses the dialog.
	 */
	public static void alertMsg(Activity a, String title, String msgs) {
		new AlertDialog.Builder(a)
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	private class getSmallGroupViewMemberAwaiterList extends
			AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Replaces the list object; onPostExecute then builds a new adapter over it, so paging
			// appends to this new list.
			smallGruopMemberAwaiterListData = parser.MemberListFriend(searchValue,
					"Y", String.valueOf(mCurrentPage), String.valueOf(mItemCount), "1");
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			try {
				// On an empty result the count shows 0 and mTotalPage keeps its earlier value.
				if (smallGruopMemberAwaiterListData.size() == 0) {
					listview.onRefreshComplete();
					memberCount.setText("0");
				} else {
					// Totals are read from the first row only. A missing or non-numeric total_page
					// throws; the catch keeps mTotalPage but still sets the adapter.
					memberCount.setText(smallGruopMemberAwaiterListData.get(0).get(
							"total_record"));
					mTotalPage = Integer.parseInt(smallGruopMemberAwaiterListData.get(0)
							.get("total_page"));
				}
				// A new adapter is built on every first-page load rather than notifying the old
				// one.
				adapter = new MemberFriendAllListAdapter(mActivity,
						R.layout.member_list_tab_all_listrow,
						smallGruopMemberAwaiterListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {
				// Builds the same adapter as the normal path, so whatever rows arrived are still
				// shown and the refresh spinner stops.
				adapter = new MemberFriendAllListAdapter(mActivity,
						R.layout.member_list_tab_all_listrow,
						smallGruopMemberAwaiterListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not keep pointing at the destroyed fragment.
		instance = null;
	}
}
