/*
 * Shows the user's sent and received friend requests in an expandable list and lets the list
 * adapter approve, cancel or reject them through this activity. onCreate publishes the activity in
 * the static instance field and starts getAddFriendList, which replaces friendGroupList in the
 * background and builds a fresh adapter on the main thread. MemberConfirm and both MemberDelete
 * overloads each start one network task. Those tasks share friendResultData, and a success reloads
 * the whole list by running getAddFriendList again.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.AddMemberFriendsListAdapter;
import kr.co.alsatia.camper.obj.FriendGroupList;
import kr.co.alsatia.camper.parser.WooriAppParser;

/**
 * 친구 신청 관리: 보낸신청과 받은신청 두 그룹. 어댑터의 승인/취소/거절 버튼은 instance를 통해 이 화면을 부른다.
 */
public class MemberAddListActivity extends BaseActivity implements View.OnClickListener {

	/** onCreate에서 설정, onDestroy에서 해제 */
	public static MemberAddListActivity instance = null;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private ExpandableListView listview;
	private AddMemberFriendsListAdapter adapter;
	private WooriAppParser parser;
	/**
	 * Replaced as a whole by each load; MemberDelete(String) searches whatever groups are held at
	 * that moment, so before the first load returns it searches an empty list and finds nothing.
	 */
	private ArrayList<FriendGroupList> friendGroupList = new ArrayList<FriendGroupList>();
	/**
	 * Shared by setFriendConfirm and setFriendDelete: each task writes it in doInBackground and
	 * reads it back in its own onPostExecute.
	 */
	private HashMap<String, String> friendResultData = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_add_list);
		instance = this;
		parser = new WooriAppParser(this);

		listview = (ExpandableListView) findViewById(R.id.member_add_listview);
		setCustomActionbar();

		// The list view has no adapter until this first load reaches onPostExecute.
		new getAddFriendList().execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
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
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("친구신청");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_left) {
			finish();
		}
	}

	/** 친구 요청 승인 */
	public void MemberConfirm(String mid, String toUserid) {
		// The order matters: mid goes first and toUserid second, and setFriendConfirm passes them
		// to parser.friendConfirm together with "Y".
		new setFriendConfirm().execute(mid, toUserid);
	}

	/** 보낸 요청 취소 / 받은 요청 거절 */
	public void MemberDelete(String userid, String toUserid) {
		new setFriendDelete().execute(userid, toUserid);
	}

	/** mid로 목록의 요청을 찾아 삭제 */
	public void MemberDelete(String mid) {
		// Scans every row of every group and uses the first one whose "mid" matches;
		// String.valueOf lets a non-string value match, e.g. an Integer 42 matches mid "42". A mid
		// that matches no row does nothing.
		for (FriendGroupList group : friendGroupList) {
			for (HashMap<String, Object> row : group.getFriendDataList()) {
				if (mid.equals(String.valueOf(row.get("mid")))) {
					MemberDelete(row.get("userid").toString(), row.get("to_userid").toString());
					return;
				}
			}
		}
	}

	public void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	// 친구 신청 목록 (보낸신청, 받은신청)
	private class getAddFriendList extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// The fixed arguments go to the parser unchanged; only the assignment happens off the
			// main thread, and the adapter is built from the result afterwards.
			friendGroupList = parser.addMemberListFriend("", "N", "1", "1000", "0");
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// An exception while building the adapter is swallowed, so the previous adapter, if
			// any, stays on screen.
			try {
				adapter = new AddMemberFriendsListAdapter(MemberAddListActivity.this, R.layout.member_friend_list_listrow, friendGroupList);
				listview.setAdapter(adapter);
			} catch (Exception e) {
			}
		}
	}

	private class setFriendConfirm extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			friendResultData = parser.friendConfirm(params[0], params[1], "Y");
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Success needs error "success" and error_code "10000" together. A response
				// without either key throws inside the try, and the empty catch then shows
				// nothing.
				if (friendResultData.get("error").equals("success") && friendResultData.get("error_code").equals("10000")) {
					alertMsg(MemberAddListActivity.this, getString(R.string.member_list), "친구 요청을 승인했습니다");
					// Reloading removes the approved request from the list.
					new getAddFriendList().execute("");
				} else {
					alertMsg(MemberAddListActivity.this, getString(R.string.member_list), "친구 요청 승인에 실패했습니다");
				}
			} catch (Exception e) {
			}
		}
	}

	private class setFriendDelete extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			friendResultData = parser.friendDelete(params[0], params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Same success test as the approve task; a success reloads the list so the deleted
				// request disappears.
				if (friendResultData.get("error").equals("success") && friendResultData.get("error_code").equals("10000")) {
					alertMsg(MemberAddListActivity.this, getString(R.string.member_list), "친구 요청을 삭제했습니다");
					new getAddFriendList().execute("");
				} else {
					alertMsg(MemberAddListActivity.this, getString(R.string.member_list), "친구 요청 삭제에 실패했습니다");
				}
			} catch (Exception e) {
			}
		}
	}
}
