/*
 * Shows a small group's board as a paged, searchable list, with pull-to-refresh. Page 1 is fetched
 * in the background into one map, and its "row" list becomes the adapter's data. Scrolling near
 * the end fetches the next page into a second map and appends its rows to that same list. Group
 * and table ids are held in static fields that the constructor sets. Those fields, and the static
 * instance reference, let other classes call the delete, edit, recommend and comment helpers on
 * the fragment that is showing.
 */
package kr.co.alsatia.camper.fragment;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.SmallGroupViewBoardCommentActivity;
import kr.co.alsatia.camper.SmallGroupViewBoardWrite;
import kr.co.alsatia.camper.adapter.SmallGroupViewBoardListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

@SuppressLint("ValidFragment")
public class SmallGroupViewBoardFragment extends SherlockFragment {
	/**
	 * Data
	 * */
	Context mContext;
	/**
	 * Static, so the last constructor call decides the group id for every instance, including one
	 * the system recreates through the no-argument constructor.
	 */
	private static String mid;
	private static String table_id;
	/**
	 * Group map passed unchanged as the "smallGroupMap" extra to the comment and write screens.
	 */
	private static HashMap<String, String> data;

	private WooriAppParser parser;
	/**
	 * Parser result keyed by section: "info" holds one map with join flags and member total, and
	 * "row" holds the list shown by the adapter.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> smallGruopViewBoardListData = new HashMap<String, ArrayList<HashMap<String, String>>>();
	/**
	 * Holds only the most recent next-page response; its rows are copied into the main "row" list.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> smallGruopViewBoardPageListData = new HashMap<String, ArrayList<HashMap<String, String>>>();
	/**
	 * Holds the last recommend or delete response, read for its "error" and "error_code" values.
	 */
	public HashMap<String, String> smallGroupJoinData = new HashMap();

	// 페이지 관련 변수 초기화
	private boolean isLoading = true;
	/**
	 * Paging starts at 1, and mTotalPage stays 0 until the first response reports "total_page", so
	 * no next page is asked for before then.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	/**
	 * Page size sent with every request and also the scroll distance from the end that triggers
	 * the next page.
	 */
	private int mItemCount = 20;
	private String searchValue = "";

	/**
	 * Other
	 * */
	public static SmallGroupViewBoardFragment instance;

	private Activity mActivity;

	/**
	 * Views
	 * */
	private Button searchInputBtn;

	private TextView memberCount;

	private EditText searchInput;

	private PullToRefreshListView listview;

	/**
	 * Adapters
	 * */
	private SmallGroupViewBoardListAdapter adapter;

	public SmallGroupViewBoardFragment(String groupmid, String tableid,
			HashMap<String, String> maps) {
		mid = groupmid;
		table_id = tableid;
		data = maps;
	}

	public SmallGroupViewBoardFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Paging and search state are reset here, because the same object can get a new view after
		// its old one was destroyed.
		View v = inflater.inflate(R.layout.smallgroup_tab_view, null);
		instance = this;
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		searchValue = "";

		parser = new WooriAppParser(getActivity());
		mActivity = getActivity();

		searchInput = (EditText) v.findViewById(R.id.search_input);

		searchInputBtn = (Button) v.findViewById(R.id.search_input_button);

		// Consuming Enter does nothing else, so a search only starts from the button.
		searchInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Returning true swallows both the down and up events of Enter.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		memberCount = (TextView) v.findViewById(R.id.member_count);

		listview = (PullToRefreshListView) v
				.findViewById(R.id.SmallGroup_MyListView);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(),
						SmallGroupViewBoardCommentActivity.class);
				intent.putExtra("smallGroupMap", data);
				// One is subtracted because the position here is one higher than the row's index
				// in "row"; a tap on the first row reads index 0.
				intent.putExtra("mid", smallGruopViewBoardListData.get("row")
						.get(position - 1).get("mid"));
				intent.putExtra("sgroup_mid", mid);
				intent.putExtra("table_id", table_id);
				startActivity(intent);
				// The hosting activity is closed once the comment screen starts.
				getActivity().finish();
			}

		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {

				// A pull clears the search term too, so the refresh always shows the whole board
				// from page 1.
				searchValue = "";
				mCurrentPage = 1;

				if (smallGruopViewBoardListData != null) {
					// The rows are cleared in place, because the adapter still holds this list,
					// and then the view is told so.
					if (smallGruopViewBoardListData.get("row").size() != 0)
						smallGruopViewBoardListData.get("row").clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}

				new getSmallGroupViewBoardList().execute("");

			}
		});

		listview.setOnScrollListener(onScroll);

		// The typed text becomes the search term, the keyboard is hidden, and the list is reloaded
		// from page 1.
		searchInputBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				searchValue = searchInput.getText().toString();
				mCurrentPage = 1;

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();

				if (smallGruopViewBoardListData.get("row").size() != 0)
					smallGruopViewBoardListData.get("row").clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();

				new getSmallGroupViewBoardList().execute("");

			}
		});

		new getSmallGroupViewBoardList().execute("");

		return v;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Clears the static reference so outside callers stop reaching a destroyed fragment.
		instance = null;
	}

	/**
	 * View Table List callback
	 * */
	private class getSmallGroupViewBoardList extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {

			// The whole map is replaced, not merged, so any rows held before are gone once this
			// runs.
			smallGruopViewBoardListData = parser.smallGroupViewBoardList(mid,
					table_id, searchValue, String.valueOf(mCurrentPage),
					String.valueOf(mItemCount));

			return null;
		}

		protected void onPostExecute(Void unused) {

			try {

				// Join flags are copied to static fields of WooriAppUtil, where other screens can
				// read them.
				WooriAppUtil.smallGroupMember_isjoin = smallGruopViewBoardListData
						.get("info").get(0).get("isjoin");
				WooriAppUtil.smallGroupMember_isuseduser = smallGruopViewBoardListData
						.get("info").get(0).get("isuseduser");				

				// The page total comes from the first row. With no rows it stays at its previous
				// value, and only the refresh spinner is stopped.
				if (smallGruopViewBoardListData.get("row").size() != 0)
					mTotalPage = Integer.parseInt(smallGruopViewBoardListData
							.get("row").get(0).get("total_page"));
				else
					listview.onRefreshComplete();

				memberCount.setText(smallGruopViewBoardListData.get("info")
						.get(0).get("totalusers"));

				// A new adapter is built over this response's "row" list, which later pages extend
				// in place.
				adapter = new SmallGroupViewBoardListAdapter(mActivity,
						R.layout.smallgroup_view_tab_board_listrow,
						smallGruopViewBoardListData.get("row"), mActivity);

				listview.setAdapter(adapter);
				listview.onRefreshComplete();

			} catch (Exception e) {

				e.printStackTrace();
				listview.onRefreshComplete();
			}

		}
	}

	/**
	 * Loads the next page when scrolled near the end of the list
	 * */
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Example: with 40 items and the first visible at 25, 40 - 25 = 15 < 20, so page 2 is
			// requested if the total allows it.
			if (totalItemCount - firstVisibleItem < mItemCount) {

				if (mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage + 1);
				}
			}
		}
	};

	private class getSmallGroupViewBoardPageList extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the request; doInBackground then replaces the map
			// anyway.
			if (smallGruopViewBoardPageListData.size() != 0)
				smallGruopViewBoardPageListData.clear();
		}

		@Override
		protected Void doInBackground(String... params) {

			smallGruopViewBoardPageListData = parser
					.smallGroupViewBoardList(mid, table_id, searchValue,
							String.valueOf(mCurrentPage),
							String.valueOf(mItemCount));

			return null;
		}

		protected void onPostExecute(Void unused) {

			try {

				if (smallGruopViewBoardPageListData.get("row").size() != 0) {

					// Appending to the shared list lets notifyDataSetChanged show the new rows
					// without a new adapter.
					for (int i = 0; i < smallGruopViewBoardPageListData
							.get("row").size(); i++) {

						smallGruopViewBoardListData
								.get("row")
								.add(smallGruopViewBoardPageListData.get("row")
										.get(i));
					}
				}

				// Setting isLoading to true means another page may be requested now. It is reset
				// on success and on failure, so scrolling can continue either way.
				isLoading = true;
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				isLoading = true;
			}
		}
	}

	/**
	 * isLoading acts as a gate: true means ready. Scroll events come in quick runs, and this gate
	 * keeps them to a single request at a time. mCurrentPage moves forward before the request
	 * starts.
	 */
	private void setRequestData(int page) {

		if (isLoading) {

			mCurrentPage = page;
			isLoading = false;

			new getSmallGroupViewBoardPageList().execute("");
		}
	}

	public HashMap<String, String> SmallGroupViewRecommend(String content) {

		String[] params = new String[1];
		params[0] = content;

		try {
			// get() waits on the calling thread until the background result comes back; the method
			// returns null if the wait is interrupted or the task throws.
			return new setSmallGroupViewRecommend().execute(params).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	public class setSmallGroupViewRecommend extends
			AsyncTask<String, String, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... smallgroup) {

			smallGroupJoinData = parser.smallGroupViewBoardRecommend(mid,
					table_id, smallgroup[0], "");

			return smallGroupJoinData;
		}

		protected void onPostExecute(Void unused) {
			try {

				if (smallGroupJoinData.get("error").equals("success")
						&& smallGroupJoinData.get("error_code")
								.equals("10000")) {
				} else {

					if (smallGroupJoinData.get("error_code").equals("10001")) {
					}
				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * The position travels as a string next to the article id and is parsed in the background.
	 */
	public void smallGroupViewBoardDelete(String article_mid, String position) {

		String[] params = new String[2];
		params[0] = article_mid;
		params[1] = position;

		new setSmallGroupViewBoardDelete().execute(params);
	}

	public class setSmallGroupViewBoardDelete extends
			AsyncTask<String, String, Void> {

		private int position = 0;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... smallgroup) {

			smallGroupJoinData = parser.smallGroupViewBoardDelete(mid,
					table_id, smallgroup[0]);
			position = Integer.parseInt(smallgroup[1]);

			return null;
		}

		protected void onPostExecute(Void unused) {

			try {

				// Success needs both "error" equal to "success" and "error_code" equal to "10000".
				// The list is then cleared and reloaded from page 1, with the search term dropped.
				if (smallGroupJoinData.get("error").equals("success")
						&& smallGroupJoinData.get("error_code")
								.equals("10000")) {

					searchValue = "";
					mCurrentPage = 1;

					if (smallGruopViewBoardListData != null) {
						if (smallGruopViewBoardListData.get("row").size() != 0)
							smallGruopViewBoardListData.get("row").clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}

					new getSmallGroupViewBoardList().execute("");

					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(
							mActivity,
							getActivity().getString(
									R.string.small_group_view_board_delete_success),
							0).show();
					Log.d("MJ", "삭제 완료");
				} else {

					Log.d("MJ", "삭제 실패");
					if (smallGroupJoinData.get("error_code").equals("10001")) {

						Toast.makeText(
								mActivity,
								getActivity()
										.getString(
												R.string.small_group_view_board_delete_failed),
								0).show();
					}

					Toast.makeText(
							mActivity,
							getActivity()
									.getString(
											R.string.small_group_view_board_delete_failed),
							0).show();
				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Opens the write screen in edit mode with the group map and the chosen article's data, then
	 * closes the hosting activity.
	 */
	public void smallGroupViewBoardEdit(HashMap<String, String> editData) {

		Intent editIntent = new Intent(mActivity,
				SmallGroupViewBoardWrite.class);

		editIntent.putExtra("smallGroupMap", data);
		editIntent.putExtra("smallGroupViewBoardMap", editData);
		editIntent.putExtra("write_type", "edit");

		mActivity.startActivity(editIntent);
		mActivity.finish();
	}

	/**
	 * One-button dialog whose button only dismisses it.
	 */
	public void alertMsg(Activity c, String title, String msg) {
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Unlike the item click, the position here indexes "row" directly, with no one subtracted, and
	 * the hosting activity stays open.
	 */
	public void setSmallGroupViewBoardComment(int position) {

		Intent intent = new Intent(mActivity,
				SmallGroupViewBoardCommentActivity.class);
		intent.putExtra("smallGroupMap", data);
		intent.putExtra("mid", smallGruopViewBoardListData.get("row")
				.get(position).get("mid"));
		intent.putExtra("sgroup_mid", mid);
		intent.putExtra("table_id", table_id);
		mActivity.startActivity(intent);
	}
}
