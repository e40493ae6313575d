/*
 * Lists small groups for an admin page by page, with search text and an approval filter, and
 * exposes static entry points for approving, rejecting and deleting a group. A first-page load
 * replaces the shared list and builds a new adapter. Scrolling near the end appends later pages.
 * Pull-to-refresh, search and a filter change each clear the list and reload page 1, and all three
 * actions reload page 1 after a success reply. Most state is static and shared by the tasks, so
 * onCreate must run first to set the parser, the activity and the list view.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.AdminSmallGroupListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class AdminSmallGroupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rebuilt by each first-page load; the paging and filter paths only notify it, so it can be
	 * null until the first load finishes.
	 */
	private static AdminSmallGroupListAdapter adapter;

	private static WooriAppParser parser;
	private static Activity mActivity;
	private TextView searchCategory;
	private EditText searchInput;
	private Button searchInputBtn;
	private Button SmallGroupCreateInputBtn;
	private static PullToRefreshListView listview;

	/**
	 * Holds every row shown: a first-page load replaces it and each later page is appended to it;
	 * index 0 supplies the "total_page" entry.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopAllListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds one fetched page before its rows are appended to the shared list.
	 */
	private ArrayList<HashMap<String, String>> smallGruopAllListPageData = new ArrayList<HashMap<String, String>>();
	/**
	 * Reply of the latest approve, reject or delete call; its "error" and "error_code" entries
	 * decide which alert is shown.
	 */
	public static HashMap<String, String> smallGroupResultData = new HashMap<String, String>();
	private static String searchValue = "";
	/**
	 * mCurrentPage is the last page requested, mTotalPage comes from the server reply, and
	 * mItemCount is both the page size sent to the parser and the scroll threshold for loading
	 * more.
	 */
	private static int mCurrentPage = 1;
	private static int mTotalPage = 0;
	private static int mItemCount = 20;
	/**
	 * Approval filter sent with each request: empty for all groups, or "Y" or "N" as set by
	 * DialogRadio.
	 */
	private static String searchFilter = "";
	private int selectPosition = 0;
	/**
	 * Gate for page loads: it is cleared when a page request starts and set again when that page
	 * arrives, so scroll events fired in between start no second request.
	 */
	private boolean isLoading = true;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	/**
	 * Dialog labels; DialogRadio maps each index to a filter value.
	 */
	private String[] categoryArray = { "전체", "승인", "미승인" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_smallgroup);
		// Static fields outlive this instance, so they are reset here so that each visit starts on
		// page 1 with no search term or filter.
		searchValue = "";
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		searchFilter = "";
		isLoading = true;
		mActivity = this;
		parser = new WooriAppParser(this);
		// The load starts before the views below are looked up; its onPostExecute runs on the main
		// thread after onCreate returns, so listview is assigned by then.
		new getAdminSmallGroupList().execute("");
		searchCategory = (TextView) findViewById(R.id.search_category);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInputBtn = (Button) findViewById(R.id.search_input_button);

		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed so it does nothing in the box; a search starts only from the
				// button.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		searchCategory.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.SmallGroup_MyListView);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh empties the list and notifies the adapter first, so old rows
				// disappear while page 1 is fetched again.
				mCurrentPage = 1;
				if (smallGruopAllListData.size() != 0) {
					smallGruopAllListData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				new getAdminSmallGroupList().execute("");
			}
		});

		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text becomes the search term for this load and all later page loads
				// until it is changed.
				searchValue = searchInput.getText().toString();
				mCurrentPage = 1;

				// Hides the soft keyboard before the list reloads.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();

				if (smallGruopAllListData.size() != 0) {
					smallGruopAllListData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				new getAdminSmallGroupList().execute("");
			}
		});

		listview.setOnScrollListener(onScroll);

		setCustomActionbar();

	}

	/**
	 * Hides the stock title, home and logo and shows the shared title bar layout with this
	 * screen's title; the right button is GONE, so only back is visible.
	 */
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("소모임");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}

	/**
	 * Loads page 1 into the shared list; because it is static it reaches only static fields, which
	 * lets the static action tasks start it.
	 */
	private static class getAdminSmallGroupList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Every run fetches page 1, whatever page scrolling had reached.
			mCurrentPage = 1;
		}

		@Override
		protected Void doInBackground(String... params) {

			smallGruopAllListData = parser.adminSmallGroupAllList(searchValue, searchFilter, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if (smallGruopAllListData.size() != 0) {
					// The page count comes from the first row's "total_page" entry, and an empty
					// reply keeps the old count; a non-numeric value throws, so the catch skips
					// the adapter setup and the refresh completion below.
					mTotalPage = Integer.parseInt(smallGruopAllListData.get(0).get("total_page"));
				}

				// A new adapter is built because the list field now refers to the list the parser
				// returned, not the one the previous adapter was given.
				adapter = new AdminSmallGroupListAdapter(mActivity, R.layout.admin_smallgroup_listrow, smallGruopAllListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Fetches mCurrentPage and appends its rows to the shared list; only setRequestData starts it,
	 * for pages after the first.
	 */
	private class getPageMemberList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			if (smallGruopAllListPageData.size() != 0) {
				smallGruopAllListPageData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... params) {

			smallGruopAllListPageData = parser.adminSmallGroupAllList(searchValue, searchFilter, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if (smallGruopAllListPageData.size() != 0) {
					for (int i = 0; i < smallGruopAllListPageData.size(); i++) {
						// Rows are appended in server order after those already shown.
						smallGruopAllListData.add(smallGruopAllListPageData.get(i));
					}
				}
				// Reopens the gate in setRequestData so the next scroll near the end can request
				// the following page.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Loads more once the rows from the first visible one to the end number mItemCount or
			// fewer; for example 40 rows with row 21 first visible gives 19 ≤ 20, so with
			// mCurrentPage 1 and mTotalPage 3, page 2 is requested.
			if (totalItemCount - firstVisibleItem <= mItemCount) {
				if (mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};

	/**
	 * Sets mCurrentPage before the task starts because getPageMemberList reads it in the
	 * background; calls made while a page is loading are ignored.
	 */
	private void setRequestData(int page) {
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getPageMemberList().execute("");
		}
	}

	/**
	 * Each action packs its ids into params and starts the matching task; the task uses parser and
	 * mActivity, which onCreate sets.
	 */
	public static void SmallGroupNoConfirm(String mid, String writer) {
		String[] params = { mid, writer };
		new setSmallGroupNoConfirm().execute(params);
	}

	public static void SmallGroupConfirm(String mid, String writer) {
		String[] params = { mid, writer };
		new setSmallGroupConfirm().execute(params);
	}

	public static void SmallGroupDelete(String mid) {
		String[] params = { mid };
		new setSmallGroupDelete().execute(params);
	}

	public static class setSmallGroupNoConfirm extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupResultData = parser.adminSmallGroupNoConfirm(params[0], params[1]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Success needs both "success" and code "10000"; code "10001" shows the failure
				// alert; any other reply shows nothing, and a missing key throws and is swallowed
				// by the catch.
				if (smallGroupResultData.get("error").equals("success") && smallGroupResultData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.admin_smallgroup_noconfirm_success));
					// Reloads page 1 with the current search term and filter so the changed group
					// shows its new state.
					new getAdminSmallGroupList().execute("");
				} else if (smallGroupResultData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.admin_smallgroup_noconfirm_failed));
				}
			} catch (Exception e) {

			}
		}
	}

	public static class setSmallGroupConfirm extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupResultData = parser.adminSmallGroupConfirm(params[0], params[1]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Same reply check as in setSmallGroupNoConfirm, with the confirm messages.
				if (smallGroupResultData.get("error").equals("success") && smallGroupResultData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.admin_smallgroup_confirm_success));
					new getAdminSmallGroupList().execute("");
				} else if (smallGroupResultData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.admin_smallgroup_confirm_failed));
				}
			} catch (Exception e) {

			}
		}
	}

	public static class setSmallGroupDelete extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupResultData = parser.adminSmallGroupDelete(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Same reply check as the other two actions, with the delete messages.
				if (smallGroupResultData.get("error").equals("success") && smallGroupResultData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.admin_smallgroup_delete_success));
					new getAdminSmallGroupList().execute("");
				} else if (smallGroupResultData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.admin_smallgroup_delete_failed));
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Static so the tasks can show a dialog through the stored activity; its only button closes
	 * it.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both title buttons close the screen, although the right one is hidden in
		// setCustomActionbar.
		if (id == R.id.bt_left) {
			finish();
		} else if (id == R.id.bt_arrow) {
			finish();
		} else if (id == R.id.search_category) {
			DialogRadio();
		}
	}

	/**
	 * Lets the admin pick the approval filter and reloads page 1 with it.
	 */
	private void DialogRadio() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("카테고리 선택");

		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				searchCategory.setText(categoryArray[which]);

				// This value is overwritten in every case of the switch: index 0 maps to an empty
				// filter (all groups), 1 to "Y" and 2 to "N".
				searchFilter = String.valueOf(which);
				switch (which) {
				case 0:
					searchFilter = "";
					break;
				case 1:
					searchFilter = "Y";
					break;
				case 2:
					searchFilter = "N";
					break;
				}
				// A filter change drops the search term, so the reload applies only the chosen
				// filter.
				searchValue = "";
				mCurrentPage = 1;
				if (smallGruopAllListData.size() != 0) {
					smallGruopAllListData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				new getAdminSmallGroupList().execute("");
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
