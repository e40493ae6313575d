/*
 * Shows a searchable, paged member list with pull-to-refresh, and offers static calls that confirm
 * or reject a member and report the outcome in a dialog. onCreateView wires the views and starts
 * getSmallGroupViewMemberAwaiterList, which fetches page one and installs a new adapter over the
 * returned list. Search and refresh reset to page one and run that same task. Scrolling near the
 * end calls setRequestData, which runs getPageMemberList to append the next page to the same list.
 * The static fields (mid, table_id, parser, mActivity, listview, adapter) are shared by every
 * instance and by the static tasks, so onCreateView must run before those tasks.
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
import android.widget.ImageButton;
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
import kr.co.alsatia.camper.parser.WooriAppParser;

public class MemberListNewListFragment extends SherlockFragment {
	public static final int DIALOG_FRAGMENT = 1;
	/* pulltorefresh */
	private static PullToRefreshListView listview;
	private static Activity mActivity;
	private static String mid;
	private static String table_id;
	private static MemberAllListAdapter adapter;
	private ImageButton addFriendsBtn;
	private EditText searchInput;
	private Button searchInputBtn;
	private TextView memberCount;
	private static ArrayList<HashMap<String, String>> smallGruopMemberListData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> smallGruopMemberAwaiterListData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> memberPageListData = new ArrayList<HashMap<String, String>>();
	public static HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();
	Context mContext;

	private static WooriAppParser parser;
	private int selectPosition = 0;
	private String searchValue = "";
	private static boolean adminFlag = false;
	private static int RESULT_CODE = 0;
	/**
	 * True while no next-page request is in flight; setRequestData clears it and
	 * getPageMemberList's onPostExecute sets it back.
	 */
	private boolean isLoading = true;
	/**
	 * One-based page number sent with each request; mTotalPage comes from the first row's
	 * total_page, and mItemCount is both the page size and the scroll threshold.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	private int mItemCount = 20;

	/**
	 * mid and table_id are static, so these values replace them for every instance; the
	 * no-argument constructor keeps whatever was set last.
	 */
	public MemberListNewListFragment(String mid, String table_id){
		this.mid = mid;
		this.table_id = table_id;
	}

	public MemberListNewListFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.member_list_tab_all, null);
		// Paging state is reset on each view creation so a recreated view starts again at page
		// one.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		// mActivity and parser are static and are read by the static confirm and rejection tasks,
		// so those tasks need this to have run first.
		mActivity = getActivity();
		parser = new WooriAppParser(getActivity());
		searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed and ignored, so a search starts only from the button.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		memberCount = (TextView) view.findViewById(R.id.member_count);
		addFriendsBtn = (ImageButton) view.findViewById(R.id.add_friends_btn);
		addFriendsBtn.setVisibility(View.GONE);
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_MyListView);		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Positions are shifted down by one to index the data list, so the row at position
				// 1 reads element 0.
				Intent intent = new Intent(getActivity(), MemberViewActivity.class);
				intent.putExtra("mid", smallGruopMemberAwaiterListData.get(position - 1).get("mid"));
				intent.putExtra("userid", smallGruopMemberAwaiterListData.get(position - 1).get("userid"));
				// RESULT_CODE, which stays 0, is passed as the request code.
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh restarts at page one; the list is cleared and the adapter notified first
				// so stale rows are not shown while the task runs.
				mCurrentPage = 1;
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");

			}
		});

		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// searchValue is sent with every page request by both fetch tasks, so later pages
				// stay filtered by this term.
				searchValue = searchInput.getText().toString();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();	
				mCurrentPage = 1;
				if(smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});

		listview.setOnScrollListener(onScroll);
		new getSmallGroupViewMemberAwaiterList().execute("");
		return view;
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

			// Load the next page when fewer than a page of rows remain below the first visible one and more pages exist.
			if (totalItemCount - firstVisibleItem < mItemCount && mCurrentPage < mTotalPage)
				setRequestData(mCurrentPage + 1);

		}
	};

	/**
	 * The isLoading gate lets only one page request run at a time. For example, with 40 rows
	 * loaded, first visible row 25, page 2 of 3: 40 - 25 = 15 < 20, so page 3 is requested once
	 * and further scroll events are ignored until it returns.
	 */
	private void setRequestData(int page) {
		if(isLoading){
			mCurrentPage = page;
			isLoading = false;
			new getPageMemberList().execute("");
		}		
	}

	/**
	 * The result lands in the static smallGroupWithdrawData, which the rejection task also writes.
	 */
	public static void SmallGroupViewMemberConfirm(String mid, String userid){
		String params[] = {mid,userid};
		new setSmallGroupViewMemberConfirm().execute(params);
	}

	public static class setSmallGroupViewMemberConfirm extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		};

		@Override
		protected Void doInBackground(String... params) {
			smallGroupWithdrawData = parser.smallGroupViewMemberConfirm(mid, table_id, params[0], params[1]);                        
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {                
				// Only error "success" with code 10000 counts as done. Code 10001 shows the
				// join-failed message, and any other code shows nothing. A missing key throws, and
				// the empty catch swallows it.
				if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_confirm));
				} else if (smallGroupWithdrawData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_join_failed));
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same flow as the confirm call, but it sends a rejection and reports it with the rejection
	 * message.
	 */
	public static void SmallGroupViewMemberRejection(String mid, String userid){
		String params[] = {mid,userid};
		new setSmallGroupViewMemberRejection().execute(params);
	}

	public static class setSmallGroupViewMemberRejection extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		};

		@Override
		protected Void doInBackground(String... params) {
			smallGroupWithdrawData = parser.smallGroupViewMemberRejection(mid, table_id, params[0], params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Same outcome rules as confirmation: success with 10000, join failure with 10001,
				// silence otherwise.
				if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_rejection));
				} else if (smallGroupWithdrawData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_join_failed));
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds and shows a dialog whose single positive button only dismisses it.
	 */
	public static void alertMsg(Activity a, String title, String msgs) {
		AlertDialog.Builder alert = new AlertDialog.Builder(a).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		alert.show();
	}

	private class getSmallGroupViewMemberAwaiterList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {}
		@Override
		protected Void doInBackground(String... urls) {
			// Replaces the list reference instead of filling the old one, which is why
			// onPostExecute builds a new adapter.
			smallGruopMemberAwaiterListData = parser.MemberListAll(searchValue,"Y", "Y", String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

			try {				
				// An empty result shows a count of 0.
				if(smallGruopMemberAwaiterListData.size()==0){
					listview.onRefreshComplete();
					memberCount.setText("0");
				}else{
					// Count and page total are read from the first row only.
					memberCount.setText(smallGruopMemberAwaiterListData.get(0).get("total_record"));
					// A missing or non-numeric total_page throws here; the catch still sets the
					// adapter and ends the refresh.
					mTotalPage = Integer.parseInt(smallGruopMemberAwaiterListData.get(0).get("total_page"));		
				}
				// The adapter wraps this exact list object, so rows that getPageMemberList appends
				// later show up after notifyDataSetChanged.
				adapter = new MemberAllListAdapter(mActivity, R.layout.member_list_tab_all_listrow, smallGruopMemberAwaiterListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {
				adapter = new MemberAllListAdapter(mActivity, R.layout.member_list_tab_all_listrow, smallGruopMemberAwaiterListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}
		}
	}

	private class getPageMemberList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Empties the previous page before the background fetch replaces the reference.
			if(memberPageListData.size() != 0)
				memberPageListData.clear();
		}
		@Override
		protected Void doInBackground(String... urls) {
			memberPageListData = parser.MemberListAll(searchValue,"Y", "Y", String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

			try {	
				// Each fetched row is appended to the list the adapter already holds; an empty
				// page appends nothing.
				if(memberPageListData.size() != 0){
					for (int i = 0; i < memberPageListData.size(); i++) {
						smallGruopMemberAwaiterListData.add(memberPageListData.get(i));
					}
				}
				// The gate is reopened before notifying. If adapter is still null, the notify
				// throws and the catch hides it, but paging stays enabled.
				isLoading = true;
				adapter.notifyDataSetChanged();				
			} catch (Exception e) {

			}
		}
	}
}
