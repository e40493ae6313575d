/*
 * Shows an admin's paged, searchable member list. Pages are fetched through the parser on
 * background tasks and fed to a shared list behind the adapter. Most state lives in static fields:
 * the displayed list, current and total page, page size, search text and filter. This lets the
 * static confirm and delete tasks reload the list without an activity reference. A first-page
 * fetch replaces the list and builds a new adapter, while scrolling near the end fetches the next
 * page into a buffer and appends it. Search, filter choice, pull-to-refresh and a successful
 * confirm or delete all restart from page 1.
 */
package kr.co.alsatia.camper;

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

import kr.co.alsatia.camper.adapter.AdminMemberAllListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class AdminMemberListActivity extends BaseActivity implements View.OnClickListener {
	final public static int DIALOG_FRAGMENT = 1;
	Context mContext;
	private static PullToRefreshListView listview;
	private static AdminMemberAllListAdapter adapter;
	private static WooriAppParser parser;
	private static ArrayList<HashMap<String, String>> smallGruopMemberListData = new ArrayList<HashMap<String, String>>();
	/**
	 * The list the adapter shows. The first-page task replaces it outright and the page task
	 * appends to it, so item taps index into it.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopMemberAwaiterListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds one fetched page before its rows are copied onto the displayed list.
	 */
	private static ArrayList<HashMap<String, String>> memberPageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Result map of the last confirm or delete call, read through its "error" and "error_code"
	 * keys.
	 */
	public static HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();
	private static Activity mActivity;
	private static boolean adminFlag = false;
	private static String searchValue = "";
	/**
	 * Pages are 1-based; mTotalPage comes from the "total_page" value of the first row of a
	 * first-page fetch.
	 */
	private static int mCurrentPage = 1;
	private static int mTotalPage = 0;
	/**
	 * Used both as the page size sent to the parser and as the row threshold that triggers the
	 * next page in onScroll.
	 */
	private static int mItemCount = 20;
	/**
	 * Holds "0", "Y" or "N", set by the category dialog and sent to MemberListAll.
	 */
	private static String searchFilter = "0";
	private static int RESULT_CODE = 0;
	private int selectPosition = 0;
	private TextView searchCategory;
	private EditText searchInput;
	private Button searchInputBtn;
	/**
	 * True while no next-page fetch is running. setRequestData sets it false when it starts one,
	 * and the page task sets it true once its rows are appended.
	 */
	private boolean isLoading = true;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private String categoryArray[] = { "\uc804\uccb4", "\uc2b9\uc778", "\ubbf8\uc2b9\uc778" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		mActivity = this;
		parser = new WooriAppParser(this);
		searchCategory = (TextView) findViewById(R.id.search_category);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInputBtn = (Button) findViewById(R.id.search_input_button);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true marks Enter as handled, so it never reaches the text field's
				// default handling; a search only starts from the button.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		// These fields are static and outlive earlier instances of this screen, so each creation
		// resets paging and search before the first fetch.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		searchFilter = "0";
		searchValue = "";
		// The first load starts before the list view and its listeners are wired up. Its
		// onPostExecute runs later on the UI thread, by which time `listview` is assigned.
		new getSmallGroupViewMemberAwaiterList().execute("");
		searchCategory.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.SmallGroup_BoardListView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent(AdminMemberListActivity.this, MemberViewActivity.class);
				// The pull-to-refresh list puts a header row before the data, so tapping the first
				// member gives position 1 and reads index 0.
				intent.putExtra("memberData", smallGruopMemberAwaiterListData.get(position - 1));
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = 1;
				// Clearing first keeps the old rows off screen while the first-page task refetches
				// with the current search and filter.
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});
		searchInputBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the text changes; the chosen filter stays as it was.
				searchValue = searchInput.getText().toString();
				mCurrentPage = 1;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});
		listview.setOnScrollListener(onScroll);
		setCustomActionbar();
	}

	private void DialogRadio() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\uce74\ud14c\uace0\ub9ac \uc120\ud0dd");
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				searchCategory.setText(categoryArray[which]);
				searchFilter = String.valueOf(which);
				// Maps the picked index to the filter value: 0 gives "0", 1 gives "Y", 2 gives
				// "N".
				switch (which) {
				case 0:
					searchFilter = "0";
					break;
				case 1:
					searchFilter = "Y";
					break;
				case 2:
					searchFilter = "N";
					break;
				}
				// Picking a category drops any search text, so the new list is filtered by
				// category alone.
				searchValue = "";
				mCurrentPage = 1;
				if (smallGruopMemberAwaiterListData.size() != 0) {
					smallGruopMemberAwaiterListData.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				new getSmallGroupViewMemberAwaiterList().execute("");
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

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
		// actionbar xml inflate
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("\ud68c\uc6d0\uad00\ub9ac");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		// button event
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		// Both header buttons share this activity's onClick, which finishes the screen for either.
		btnRight.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example with mItemCount 20: totalItemCount 40 and firstVisibleItem 25 leave 15 rows,
			// which is under 20. If page 2 of 3 is loaded, page 3 is requested.
			if ((totalItemCount - firstVisibleItem) < mItemCount && (mCurrentPage < mTotalPage)) {
				setRequestData(mCurrentPage + 1);
			}
		}
	};

	/**
	 * onScroll fires many times while scrolling, so the isLoading gate lets only one page fetch
	 * run at a time. The page number is stored before the task starts because doInBackground reads
	 * mCurrentPage.
	 */
	private void setRequestData(int page) {
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getPageMemberList().execute("");
		}
	}

	private class getPageMemberList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			if (memberPageListData.size() != 0) {
				memberPageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... urls) {
			// Runs off the UI thread and reads the static search fields as they are when it runs,
			// replacing the buffer with the parser's new list.
			memberPageListData = parser.MemberListAll(searchValue, searchFilter, "", String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if (memberPageListData.size() != 0) {
					for (int i = 0; i < memberPageListData.size(); i++) {
						smallGruopMemberAwaiterListData.add(memberPageListData.get(i));
					}
				}
				// The gate reopens even for an empty page, so scrolling can still ask again while
				// mCurrentPage is below mTotalPage.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception pe) {

			}
		}
	}

	/**
	 * Static so the static confirm and delete tasks can start it. It reaches the screen only
	 * through the static listview and mActivity.
	 */
	private static class getSmallGroupViewMemberAwaiterList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			// Assigning a new list object leaves any existing adapter pointing at the old one,
			// which is why onPostExecute builds a fresh adapter.
			smallGruopMemberAwaiterListData = parser.MemberListAll(searchValue, searchFilter, "", String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if (smallGruopMemberAwaiterListData.size() != 0) {
					// Only the first row's "total_page" is read. A missing or non-numeric value
					// throws here, skipping the adapter swap below.
					mTotalPage = Integer.parseInt(smallGruopMemberAwaiterListData.get(0).get("total_page"));
				} else {
					// With no rows, mTotalPage keeps its old value and an adapter over the empty
					// list is still set below.
					listview.onRefreshComplete();
				}
				adapter = new AdminMemberAllListAdapter(mActivity, R.layout.member_list_tab_all_listrow, smallGruopMemberAwaiterListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception pe) {

			}
		}
	}

	/**
	 * Static entry point that needs no activity instance. It depends on parser and mActivity
	 * having been set by onCreate.
	 */
	public static void MemberConfirm(String mid) {
		String[] params = new String[1];
		params[0] = mid;

		setMemberConfirm confirmMember = new setMemberConfirm();
		confirmMember.execute(params);
	}

	public static class setMemberConfirm extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			// The "Y" argument is passed with the member id on every confirm request.
			smallGroupWithdrawData = parser.adminMemberConfirm(urls[0], "Y");
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Success needs both "error" equal to "success" and "error_code" equal to "10000".
				// Then the list reloads from page 1, keeping the search and filter. Code "10001"
				// shows a failure message. Any other code shows nothing, and a missing key throws
				// and is swallowed.
				if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.admin_member), mActivity.getString(R.string.admin_member_confirm_success));
					mCurrentPage = 1;
					new getSmallGroupViewMemberAwaiterList().execute("");
				} else if (smallGroupWithdrawData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.admin_member), mActivity.getString(R.string.admin_member_confirm_failed));
				}
			} catch (Exception pe) {

			}
		}
	}

	/**
	 * Same shape as MemberConfirm, starting the delete task for one member id.
	 */
	public static void MemberDelete(String mid) {
		String[] params = new String[1];
		params[0] = mid;
		setMemberDelete deleteMember = new setMemberDelete();
		deleteMember.execute(params);
	}

	public static class setMemberDelete extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			smallGroupWithdrawData = parser.adminMemberDelete(urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Uses the same success rule as confirm: "error" equals "success" and "error_code"
				// equals "10000". Success reloads from page 1, and "10001" shows the delete-failed
				// message.
				if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.admin_member), mActivity.getString(R.string.admin_member_delete_success));
					mCurrentPage = 1;
					new getSmallGroupViewMemberAwaiterList().execute("");
				} else if (smallGroupWithdrawData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.admin_member), mActivity.getString(R.string.admin_member_delete_failed));
				}
			} catch (Exception pe) {

			}
		}
	}

	/**
	 * The parameter-backed local shadows the static mActivity, so the dialog attaches to whichever
	 * activity the caller passes.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		final Activity mActivity = activity;
		new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msgs).setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		// Both header buttons close the screen; the category label opens the filter chooser.
		final int id = v.getId();
		if (id == R.id.bt_left) {
			finish();
		} else if (id == R.id.bt_arrow) {
			finish();
		} else if (id == R.id.search_category) {
			DialogRadio();
		}
	}
}
