/*
 * Shows one member's profile and offers a friend request, a message and that member's stories.
 * onCreate takes mid and userid either from a serialized memberData row or from plain extras. It
 * hides the friend and message buttons when userid is the logged-in user, then starts
 * getMemberView. That task shows a blocking progress dialog while parser.MemberView loads, then
 * fills the text fields and the rounded profile image. The friend button asks for confirmation
 * before setAddFriend sends the request, the message button opens MemberMessageSendActivity for a
 * result, and the story button opens MemberStoryListActivity for this userid.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * 멤버 프로필: 목록에서는 mid, userid를, 회원관리에서는 목록 행(memberData)을 받는다. 친구신청, 쪽지보내기,
 * 그 멤버의 스토리 보기.
 */
public class MemberViewActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private WooriAppParser parser;
	private ProgressDialog dialog;
	/**
	 * Replaced by the load result; besides error and error_code it holds the profile fields read
	 * in onPostExecute.
	 */
	private HashMap<String, String> memberData = new HashMap<String, String>();
	/**
	 * Result of the friend request; read only by setAddFriend's onPostExecute.
	 */
	private HashMap<String, String> addFriendData = new HashMap<String, String>();

	/**
	 * Both ids come from the intent and are sent unchanged to MemberView; userid also drives the
	 * self check and the friend, message and story actions.
	 */
	private String mid;
	private String userid;

	private ImageView memberProfile;
	private TextView memberName, memberNickName, memberConfCategory, memberCompany, memberPosition, memberCellnum, memberAddress;
	private Button addFriendBtn, messageBtn, storyBtn;

	/**
	 * Rounded, cached in memory and on disc, decoded as RGB_565; one placeholder image serves
	 * while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_view);
		parser = new WooriAppParser(this);

		Intent intent = getIntent();
		// The row extra takes precedence when present; its "mid" and "userid" keys are read in
		// place of the plain extras of the same names.
		if (intent.getSerializableExtra("memberData") != null) {
			// The cast is unchecked; the row is expected to be a HashMap of string keys and
			// values.
			HashMap<String, String> row = (HashMap<String, String>) intent.getSerializableExtra("memberData");
			mid = row.get("mid");
			userid = row.get("userid");
		} else {
			mid = intent.getStringExtra("mid");
			userid = intent.getStringExtra("userid");
		}

		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(200))
				.showStubImage(R.drawable.smallgroupboard_no_img)
				.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
				.showImageOnFail(R.drawable.smallgroupboard_no_img)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		memberProfile = (ImageView) findViewById(R.id.member_view_profile);
		memberName = (TextView) findViewById(R.id.member_view_name);
		memberNickName = (TextView) findViewById(R.id.member_view_nickname);
		memberConfCategory = (TextView) findViewById(R.id.member_view_confcate);
		memberCompany = (TextView) findViewById(R.id.member_view_company);
		memberPosition = (TextView) findViewById(R.id.member_view_position);
		memberCellnum = (TextView) findViewById(R.id.member_view_cellnum);
		memberAddress = (TextView) findViewById(R.id.member_view_address);
		addFriendBtn = (Button) findViewById(R.id.member_view_add_friend);
		messageBtn = (Button) findViewById(R.id.member_view_message);
		storyBtn = (Button) findViewById(R.id.member_view_story);
		addFriendBtn.setOnClickListener(this);
		messageBtn.setOnClickListener(this);
		storyBtn.setOnClickListener(this);

		// 내 프로필에서는 친구신청, 쪽지보내기를 숨김
		if (WooriAppUtil.userIdTxt.equals(userid)) {
			addFriendBtn.setVisibility(View.GONE);
			messageBtn.setVisibility(View.GONE);
		}

		setCustomActionbar();
		// Starts only after the buttons and options are ready, so the result just fills in text
		// and the image.
		new getMemberView().execute("");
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
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("멤버 프로필");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
	}

	/** 값이 없거나 "null"이면 빈 칸 */
	private void setText(TextView view, String value) {
		// Blanks a real null and also the literal text "null", e.g. "null" displays as "".
		view.setText(value == null || value.equals("null") ? "" : value);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			finish();
			break;
		case R.id.member_view_add_friend:
			// setCancelable(false) means the dialog closes only through its yes or cancel button.
			new AlertDialog.Builder(this).setTitle(getString(R.string.member_list))
					.setMessage("'" + userid + "' 님에게 친구 신청을 하시겠습니까?").setCancelable(false)
					.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new setAddFriend().execute("");
						}
					}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			break;
		case R.id.member_view_message:
			Intent intent = new Intent(this, MemberMessageSendActivity.class);
			intent.putExtra("to_userid", userid);
			// false selects the plain send title in MemberMessageSendActivity rather than the
			// reply title.
			intent.putExtra("message_flag", false);
			// Started for a result with request code 0, so the sender's RESULT_OK comes back to
			// this activity.
			startActivityForResult(intent, 0);
			break;
		case R.id.member_view_story:
			Intent story = new Intent(this, MemberStoryListActivity.class);
			story.putExtra("userid", userid);
			startActivity(story);
			break;
		}
	}

	public void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	// 멤버 정보
	private class getMemberView extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// This four-argument form makes the dialog indeterminate and not cancelable, so the
			// screen is blocked until onPostExecute dismisses it.
			dialog = ProgressDialog.show(MemberViewActivity.this, "", "로딩 중입니다. 잠시 기다려주세요", true);
		}

		@Override
		protected Void doInBackground(String... params) {
			memberData = parser.MemberView(mid, userid);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Dismissed first, so the dialog closes on success, failure and exception alike.
			dialog.dismiss();
			try {
				// Both keys must match; a response without either key throws, and the catch shows
				// the server-error alert instead of the load-failure one.
				if (memberData.get("error").equals("success") && memberData.get("error_code").equals("10000")) {
					setText(memberName, memberData.get("name"));
					setText(memberNickName, memberData.get("nicknm"));
					setText(memberConfCategory, memberData.get("conf_categoryname"));
					setText(memberCompany, memberData.get("biz_company"));
					setText(memberPosition, memberData.get("biz_position"));
					setText(memberCellnum, memberData.get("biz_cellnum"));
					// The two address parts are joined with one space before setText checks the
					// value, e.g. "Main St" and "Unit 3" become "Main St Unit 3".
					setText(memberAddress, memberData.get("biz_addr") + " " + memberData.get("biz_addr2"));
					// The URL is the base and the file name joined directly, with no separator
					// added here.
					ImageLoader.getInstance().displayImage(memberData.get("profile_url") + memberData.get("profile_img"), memberProfile, options);
				} else {
					alertMsg(MemberViewActivity.this, getString(R.string.member_list), "멤버 정보를 불러오지 못했습니다");
				}
			} catch (Exception e) {
				alertMsg(MemberViewActivity.this, getString(R.string.member_list), getString(R.string.server_error));
			}
		}
	}

	// 친구 신청
	private class setAddFriend extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// Sends the request from the logged-in userIdTxt to the member shown on this screen.
			addFriendData = parser.memberAddFriend(WooriAppUtil.userIdTxt, userid);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Same two-key success test as the profile load; a missing key falls to the
				// server-error alert.
				if (addFriendData.get("error").equals("success") && addFriendData.get("error_code").equals("10000")) {
					alertMsg(MemberViewActivity.this, getString(R.string.member_list), "친구 신청을 보냈습니다");
				} else {
					alertMsg(MemberViewActivity.this, getString(R.string.member_list), "친구 신청에 실패했습니다");
				}
			} catch (Exception e) {
				alertMsg(MemberViewActivity.this, getString(R.string.member_list), getString(R.string.server_error));
			}
		}
	}
}
