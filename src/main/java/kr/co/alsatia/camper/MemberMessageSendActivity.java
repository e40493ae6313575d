/*
 * Composes a message and sends it to one user. onCreate reads to_userid and message_flag from the
 * intent before the action bar is built, because the title depends on the flag. The check button
 * sends non-blank text through setMessageSend. That task shows a progress dialog, posts the text
 * as the logged-in user and, on success, closes with RESULT_OK so the calling screen can react.
 */
package kr.co.alsatia.camper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * 쪽지 보내기: to_userid에게 보낸다. message_flag가 true면 쪽지함에서 온 답장이다. 보내면 RESULT_OK로 닫힌다.
 */
public class MemberMessageSendActivity extends SherlockActivity implements View.OnClickListener {

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private EditText messageContent;
	private WooriAppParser parser;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same send.
	 */
	private ProgressDialog mLoagindDialog;
	private HashMap<String, String> messageResultData = new HashMap<String, String>();

	private String toUserid;
	private boolean messageFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_message_send);
		parser = new WooriAppParser(this);

		// Both extras are read here because setCustomActionbar, run below, uses messageFlag for
		// the title.
		toUserid = getIntent().getStringExtra("to_userid");
		// Defaults to false when the extra is absent, which gives the plain send title instead of
		// the reply title.
		messageFlag = getIntent().getBooleanExtra("message_flag", false);

		((TextView) findViewById(R.id.message_send_receiver)).setText("받는 사람 : " + toUserid);
		messageContent = (EditText) findViewById(R.id.message_send_content);

		setCustomActionbar();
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
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText(messageFlag ? "답장하기" : "쪽지보내기");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			finish();
			break;
		case R.id.bt_arrow:
			// Trimmed only for the check, so text made only of spaces is rejected; the untrimmed
			// text is what gets sent.
			if (messageContent.getText().toString().trim().length() < 1) {
				Toast.makeText(this, "쪽지 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
			} else {
				new setMessageSend().execute(messageContent.getText().toString());
			}
			break;
		}
	}

	private class setMessageSend extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The last two arguments make the dialog indeterminate and cancelable; cancelling it
			// only hides it, and the task keeps running.
			mLoagindDialog = ProgressDialog.show(MemberMessageSendActivity.this, null, "전송 중입니다 잠시만 기다려주세요", true, true);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Sender is the logged-in userIdTxt, and the recipient is the toUserid read from the
			// intent.
			messageResultData = parser.memberMessage(WooriAppUtil.userIdTxt, toUserid, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			mLoagindDialog.dismiss();
			// The constant goes first in each comparison, so a missing key counts as a failure
			// instead of throwing.
			if ("success".equals(messageResultData.get("error")) && "10000".equals(messageResultData.get("error_code"))) {
				Toast.makeText(MemberMessageSendActivity.this, "쪽지를 보냈습니다", Toast.LENGTH_SHORT).show();
				// RESULT_OK is set only here; leaving with the back button keeps the default
				// result.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(MemberMessageSendActivity.this, "쪽지 보내기에 실패했습니다", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
