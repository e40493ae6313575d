/*
 * Shows one member's stories, named by the "userid" extra, in a pull-to-refresh list that loads
 * more pages as the user scrolls, and runs recommend, comment, edit, scrap, delete and report for
 * the rows. onCreate fetches page 1 with getMemberStoryList, which puts in a new list and a new
 * adapter; the scroll listener goes through setRequestData to getPageMemberStoryList, which
 * appends the next page to that same list. The public static methods are called from
 * MemberMyStoryListAdapter and work through static fields (activity, parser, list, adapter, last
 * server reply), so those fields must point at the screen in front; onResume points them back at
 * this screen's own list and adapter. Each server call runs in an AsyncTask and reports its result
 * on mActivity with a Toast or a dialog.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.MemberMyStoryListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * 한 멤버(extra userid)의 응접실 스토리 목록. 추천, 댓글, 수정, 스크랩, 삭제, 신고는 MemberMyStoryListAdapter가
 * static 메서드로 부르며, 응접실 내 스토리 탭과 같은 일을 한다.
 */
public class MemberStoryListActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	/* static 메서드가 쓰는 화면 상태: 앞에 있는 화면을 가리킨다 */
	private static Activity mActivity;
	private static WooriAppParser parser;
	private static ArrayList<HashMap<String, String>> memberStoryListData = new ArrayList<HashMap<String, String>>();
	private static MemberMyStoryListAdapter adapter;
	/**
	 * Holds the reply of the latest recommend, delete, scrap or report call; each task writes it
	 * in doInBackground and reads its "error" and "error_code" in onPostExecute, so tasks running
	 * at the same time share it.
	 */
	private static HashMap<String, String> memberStoryData = new HashMap<String, String>();

	/**
	 * Holds one fetched page apart from the list until onPostExecute appends it on the main
	 * thread.
	 */
	private ArrayList<HashMap<String, String>> memberStoryPageListData = new ArrayList<HashMap<String, String>>();
	/* 이 화면의 목록과 어댑터: 다른 멤버의 스토리 화면에서 돌아오면 static 상태로 되돌린다 */
	private ArrayList<HashMap<String, String>> shownListData;
	private MemberMyStoryListAdapter shownAdapter;
	private PullToRefreshListView listview;
	private String targetUserid;

	/**
	 * True while no next-page request is running; setRequestData sets it false before starting one
	 * and getPageMemberStoryList sets it back after appending, so a burst of scroll events starts
	 * only one page load at a time.
	 */
	private boolean isLoading = true;
	/**
	 * The 1-based page last requested; it is sent with mItemCount, the rows per page, on every
	 * list call.
	 */
	private int mCurrentPage = 1;
	/**
	 * Read from "total_page" on the first row of page 1; it stays 0 until then, which keeps
	 * onScroll from paging.
	 */
	private int mTotalPage = 0;
	private int mItemCount = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receptionroom_view_tab_mystory);
		mActivity = this;
		parser = new WooriAppParser(this);
		targetUserid = getIntent().getStringExtra("userid");

		listview = (PullToRefreshListView) findViewById(R.id.SmallGroup_BoardListView);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging restarts at page 1, and the shown rows are cleared at once, so the old
				// rows vanish while the new page 1 loads.
				mCurrentPage = 1;
				if (memberStoryListData.size() != 0) {
					memberStoryListData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				new getMemberStoryList().execute("");
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 당겨서 새로고침 헤더가 0번 자리를 차지
				setMemberStoryComment(position - 1);
			}
		});

		listview.setOnScrollListener(onScroll);
		setCustomActionbar();

		// Loads page 1 for targetUserid.
		new getMemberStoryList().execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another MemberStoryListActivity opened in the meantime overwrites mActivity,
		// memberStoryListData and adapter in its own onCreate and load, so this resets them to
		// this screen; without it, a row tap here would read the other member's list. shownAdapter
		// is null until the first load finishes, and the list and adapter statics are left as they
		// are until then.
		mActivity = this;
		if (shownAdapter != null) {
			memberStoryListData = shownListData;
			adapter = shownAdapter;
		}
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

		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("스토리");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		// Only the left back button is wired; it finishes the screen through onClick.
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		// INVISIBLE rather than GONE, so the hidden arrow still takes its place in the bar.
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_left) {
			finish();
		}
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Asks for the next page once fewer than mItemCount rows lie past the first visible
			// one and pages remain. Example: totalItemCount 21, first visible 5, page 1 of 3: 21 -
			// 5 = 16 < 20 and 1 < 3, so page 2 is requested.
			if (totalItemCount - firstVisibleItem < mItemCount && mCurrentPage < mTotalPage) {
				setRequestData(mCurrentPage + 1);
			}
		}
	};

	private void setRequestData(int page) {
		// The call is ignored while a page request runs; mCurrentPage moves forward before the
		// task starts because the task reads it.
		if (isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getPageMemberStoryList().execute("");
		}
	}

	private class getMemberStoryList extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// This puts in a new list reference rather than filling the old one, so onPostExecute
			// has to build a new adapter around it.
			memberStoryListData = parser.memberMyStoryList(targetUserid, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (memberStoryListData.size() != 0) {
					// Only the first row's total_page is read; if page 1 comes back empty,
					// mTotalPage keeps its earlier value.
					mTotalPage = Integer.parseInt(memberStoryListData.get(0).get("total_page"));
				}
				adapter = new MemberMyStoryListAdapter(mActivity, R.layout.smallgroup_view_tab_board_listrow, memberStoryListData, mActivity);
				listview.setAdapter(adapter);
				// Saved so that onResume can point the statics back at this list and adapter.
				shownListData = memberStoryListData;
				shownAdapter = adapter;
				// Stops the refresh spinner after both the first load and a pull.
				listview.onRefreshComplete();
			} catch (Exception e) {
			}
		}
	}

	private class getPageMemberStoryList extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			memberStoryPageListData = parser.memberMyStoryList(targetUserid, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Appends to the list the current adapter wraps, so notifyDataSetChanged shows the
				// new page under the rows already shown.
				memberStoryListData.addAll(memberStoryPageListData);
				// Lets setRequestData start the next page.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	/* ===== MemberMyStoryListAdapter가 부르는 메서드 (스토리 게시판 그룹은 응접실과 같다) ===== */

	public static void MemberStoryRecommend(String mid) {
		new setMemberStoryRecommend().execute(mid);
	}

	/**
	 * position indexes memberStoryListData directly; a row tap passes it already shifted past the
	 * header. The comment screen gets the story's mid and bbs_group, with board type "1".
	 */
	public static void setMemberStoryComment(int position) {
		Intent i = new Intent(mActivity, ReceptionRoomViewBoardCommentActivity.class);
		i.putExtra("bbs_id", memberStoryListData.get(position).get("mid"));
		i.putExtra("sgroup_mid", memberStoryListData.get(position).get("bbs_group"));
		i.putExtra("board_type", "1");
		mActivity.startActivity(i);
	}

	public static void MemberStoryEdit(HashMap<String, String> receptionRoomViewBoardMap) {
		Intent i = new Intent(mActivity, ReceptionRoomViewBoardWrite.class);
		i.putExtra("receptionRoomViewBoardMap", receptionRoomViewBoardMap);
		// The board id comes from ReceptionRoomViewActivity.selectReceptionRoommid, not from the
		// story row.
		i.putExtra("bbs_mid", ReceptionRoomViewActivity.selectReceptionRoommid);
		i.putExtra("write_type", "edit");
		mActivity.startActivity(i);
		// Closes this list after opening the editor, so leaving the editor does not return to it.
		mActivity.finish();
	}

	public static void MemberStoryScrap(HashMap<String, String> map) {
		new setMemberStoryScrap().execute(map);
	}

	public static void MemberStoryDelete(String mid) {
		new setMemberStoryDelete().execute(mid);
	}

	public static void MemberStoryReport(HashMap<String, String> map) {
		new setMemberStoryReport().execute(map);
	}

	/**
	 * A one-button dialog whose button only dismisses it; scrap and report use it to show their
	 * result.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	private static class setMemberStoryRecommend extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			memberStoryData = parser.receptionRoomViewBoardRecommend(ReceptionRoomViewActivity.selectReceptionRoommid, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Any reply other than error "success" with code "10000" shows the "already
				// recommended" toast; a reply missing either key ends in the catch and shows
				// nothing.
				if (!memberStoryData.get("error").equals("success") || !memberStoryData.get("error_code").equals("10000")) {
					Toast.makeText(mActivity, "이미 추천하셨습니다", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

	private static class setMemberStoryDelete extends AsyncTask<String, Void, Void> {
		private String mid;

		@Override
		protected Void doInBackground(String... params) {
			// Kept on the task so onPostExecute knows which row to remove.
			mid = params[0];
			memberStoryData = parser.receptionRoomViewBoardDelete(ReceptionRoomViewActivity.selectReceptionRoommid, mid);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (memberStoryData.get("error").equals("success") && memberStoryData.get("error_code").equals("10000")) {
					// Removes only the first row with the deleted mid, then refreshes the adapter;
					// if memberStoryListData holds no such row, nothing is removed.
					for (int i = 0; i < memberStoryListData.size(); i++) {
						if (mid.equals(memberStoryListData.get(i).get("mid"))) {
							memberStoryListData.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					Toast.makeText(mActivity, mActivity.getString(R.string.small_group_view_board_delete_success), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, mActivity.getString(R.string.small_group_view_board_delete_failed), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

	private static class setMemberStoryScrap extends AsyncTask<HashMap<String, String>, Void, Void> {
		@Override
		protected Void doInBackground(HashMap<String, String>... maps) {
			// Sends the board id, the story's mid, the signed-in id from WooriAppUtil.userIdTxt,
			// and the row's writer, title and save_name.
			memberStoryData = parser.receptionRoomViewBoardScrap(ReceptionRoomViewActivity.selectReceptionRoommid, maps[0].get("mid"),
					WooriAppUtil.userIdTxt, maps[0].get("writer"), maps[0].get("title"), maps[0].get("save_name"));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (memberStoryData.get("error").equals("success") && memberStoryData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.reception_room), mActivity.getString(R.string.reception_room_view_scrap_success));
				} else if (memberStoryData.get("error_code").equals("10001")) {
					alertMsg(mActivity, mActivity.getString(R.string.reception_room), mActivity.getString(R.string.reception_room_view_scrap_failed));
				}
			} catch (Exception e) {
			}
		}
	}

	private static class setMemberStoryReport extends AsyncTask<HashMap<String, String>, Void, Void> {
		@Override
		protected Void doInBackground(HashMap<String, String>... maps) {
			// 게시물 상세 화면의 신고와 같은 값으로 보낸다
			memberStoryData = parser.reportWrite("bbs", "0", maps[0].get("mid"), WooriAppUtil.userIdTxt, maps[0].get("writer"), maps[0].get("title"));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Unlike scrap, any reply other than success shows the failure alert.
				if (memberStoryData.get("error").equals("success") && memberStoryData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.reception_room), "신고되었습니다");
				} else {
					alertMsg(mActivity, mActivity.getString(R.string.reception_room), "신고에 실패했습니다");
				}
			} catch (Exception e) {
			}
		}
	}
}
