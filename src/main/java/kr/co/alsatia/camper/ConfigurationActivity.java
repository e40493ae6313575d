/*
 * Builds the settings screen: onCreate binds each menu row to the one onClick dispatcher, which
 * opens sub-screens, shares the app link, or shows the logout or withdrawal confirm dialog.
 * Confirming a dialog runs a background task that asks WooriAppParser to end the session or delete
 * the account, and stores the reply in logoutResultData. On a success reply, the task resets the
 * WooriAppUtil login and guest flags and restarts LoginActivity as a fresh task. The admin row
 * works only when WooriAppUtil.levelTxt is "10"; for any other level it is hidden and loses its
 * listener.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Activity for the settings menu, and the listener for every row and action bar button on it.
 */
public class ConfigurationActivity extends BaseActivity implements View.OnClickListener {
	private ActionBar actionBar = null;
	private View		mCustomActionbar = null;
	private RelativeLayout configurationAlarmLayout;
	private RelativeLayout configurationInquiryLayout;
	private RelativeLayout configurationNoticeRequestLayout;
	private RelativeLayout configurationClauseLayout;
	private RelativeLayout configurationGuideLayout;
	private RelativeLayout configurationReportLayout;
	/**
	 * Default shared preferences; the logout task writes "autologin" here so the next launch does
	 * not sign in again.
	 */
	private SharedPreferences pref;
	/** 정보수정 **/
	private RelativeLayout configurationMyinfoLayout;
	private RelativeLayout configurationLogoutLayout;
	private RelativeLayout configurationSecedeLayout;
	private RelativeLayout configurationAdminLayout;
	private ImageView configurationAdminButton;
	private Button configurationAppBtn;
	/**
	 * Server client shared by both background tasks; created in onCreate.
	 */
	private WooriAppParser parser;
	
	/** 로그아웃, 회원탈퇴 결과 **/
	private HashMap<String, String> logoutResultData = new HashMap<String, String>();
	
	/**
	 * Row holding the admin entry, hidden along with the admin button for non-admin levels.
	 */
	private TableRow tableLayout04;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration);
		
		pref = PreferenceManager.getDefaultSharedPreferences(ConfigurationActivity.this);
		
		parser = new WooriAppParser(ConfigurationActivity.this);
		configurationAppBtn = (Button) findViewById(R.id.configuration_app); // 어플공유하기
		configurationAlarmLayout = (RelativeLayout) findViewById(R.id.configuration_alarm); // 알림설정
		configurationInquiryLayout = (RelativeLayout) findViewById(R.id.configuration_inquiry); // 문의하기
		configurationNoticeRequestLayout = (RelativeLayout) findViewById(R.id.configuration_notice_request); // 공지요청
		configurationGuideLayout = (RelativeLayout) findViewById(R.id.configuration_guide); // 이용안내
		configurationClauseLayout = (RelativeLayout) findViewById(R.id.configuration_clause); // 약관 정책
		configurationReportLayout = (RelativeLayout) findViewById(R.id.configuration_report); // 클린신고
		configurationMyinfoLayout = (RelativeLayout) findViewById(R.id.configuration_myinfo); // 정보 수정
		configurationLogoutLayout = (RelativeLayout) findViewById(R.id.configuration_logout); // 로그아웃
		configurationSecedeLayout = (RelativeLayout) findViewById(R.id.configuration_secede); // 회원탈퇴
		configurationAdminLayout = (RelativeLayout) findViewById(R.id.configuration_admin); // 어드민 설정
		
		configurationAdminButton = (ImageView) findViewById(R.id.configuration_admin_button);
		
		tableLayout04 = (TableRow) findViewById(R.id.table_layout_04);
		
		configurationAppBtn.setOnClickListener(this);
		configurationAlarmLayout.setOnClickListener(this);
		configurationInquiryLayout.setOnClickListener(this);
		configurationNoticeRequestLayout.setOnClickListener(this);
		configurationGuideLayout.setOnClickListener(this);
		configurationClauseLayout.setOnClickListener(this);
		configurationReportLayout.setOnClickListener(this);
		configurationMyinfoLayout.setOnClickListener(this);
		configurationLogoutLayout.setOnClickListener(this);
		configurationSecedeLayout.setOnClickListener(this);
		configurationAdminLayout.setOnClickListener(this);
		
		// The admin row keeps its listener only at level "10"; every other value takes the else
		// branch.
		if(WooriAppUtil.levelTxt.equals("10")) {
			// 어드민계정
		} else {
			// Without this the hidden row could still open AdminActivity when tapped.
			configurationAdminLayout.setOnClickListener(null);
			configurationAdminButton.setVisibility(View.INVISIBLE);
			// INVISIBLE rather than GONE, so the row keeps its space in the table.
			tableLayout04.setVisibility(View.INVISIBLE);
		}
		
		setCustomActionbar();
		
	}
	
	/**
	 * 커스텀 액션바 설정
	 */
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces the whole option mask, and the calls after it switch flags
		// off again, so only the custom-view flag set below stays on.
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		// 커스텀 액션바 사용
		actionBar.setDisplayShowCustomEnabled(true);
		
		// Inflated with no parent; its size comes from the LayoutParams passed to setCustomView.
		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu_my, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("환경설정");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		actionBar.show();
		this.invalidateOptionsMenu();
		
		ImageView btnLeft = ((ImageView) mCustomActionbar
				.findViewById(R.id.bt_left));
		
		ImageView btnRight = ((ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow));
		
		// Hidden, but still wired below: bt_arrow calls finish() in onClick if it is ever shown.
		btnRight.setVisibility(View.INVISIBLE);
		
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	/**
	 * 로그 아웃 다이얼로그 메소드
	 */
	public void logout() {
		// Only the positive button starts the logout task; cancel just closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConfigurationActivity.this)
		.setTitle("알림")
		.setMessage("로그아웃 하시겠습니까?")
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The string argument is not read by setLogout.doInBackground.
				new setLogout().execute("");
			}
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	
	/**
	 * 회원탈퇴 다이얼로그 메소드
	 */
	public void secede() {
		// Same dialog pattern as logout(), but confirming runs setSecede, which deletes the
		// account on the server.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConfigurationActivity.this)
		.setTitle("회원탈퇴")
		.setMessage("정말로 탈퇴 하시겠습니까? 탈퇴후 삭제된 정보는 복구할 수 없습니다")
		.setPositiveButton("탈퇴", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new setSecede().execute("");
			}
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	
	@Override
	public void onClick(View v) {
		// Matches by view id, so each id must be unique across the layout and the custom action
		// bar.
		int id = v.getId();

		if (id == R.id.bt_left) {
			// bt_left is the left button in the custom action bar; toggle() comes from
			// BaseActivity.
			toggle();
		} else if (id == R.id.bt_arrow) {
			finish();
		} else if (id == R.id.configuration_app) {
			// With appname "Camper" the shared text is "[Camper] 함께 공유해요 ^^ " followed by
			// URL_APP_LINK.
			String comment = "[" + WooriAppUtil.appname + "] 함께 공유해요 ^^";
			String sendText = WooriAppUtil.URL_APP_LINK;
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, comment + " " + sendText);
			shareIntent.setType("text/plain");
			// The chooser lets the user pick any app that accepts text/plain.
			startActivity(Intent.createChooser(shareIntent, "어플 공유하기"));
		} else if (id == R.id.configuration_alarm) {
			Intent intent = new Intent(ConfigurationActivity.this, ConfigurationAlarmActivity.class);
			startActivity(intent);
		} else if (id == R.id.configuration_inquiry) {		// 문의하기
			Intent intent = new Intent(ConfigurationActivity.this, ConfigurationInquiryActivity.class);
			startActivity(intent);
		} else if (id == R.id.configuration_notice_request) {	// 공지요청
			Intent intent = new Intent(ConfigurationActivity.this, ConfigurationRequestActivity.class);
			startActivity(intent);
		} else if (id == R.id.configuration_guide) {	// 이용안내
			Intent intent = new Intent(ConfigurationActivity.this, OperationGuideActivity.class);
			// Passes action=1 to OperationGuideActivity, which reads this extra.
			intent.putExtra("action", 1);
			startActivity(intent);
		} else if (id == R.id.configuration_clause) { // 약관정책
			Intent intent = new Intent(ConfigurationActivity.this, ConfigutaionClauseActivity.class);
			startActivity(intent);
		} else if (id == R.id.configuration_report) { // 클린신고
			Intent intent = new Intent(ConfigurationActivity.this, ConfigutaionReportActivity.class);
			startActivity(intent);
		} else if (id == R.id.configuration_myinfo) { // 정보수정
			Intent intent = new Intent(ConfigurationActivity.this, ConfigurationMyInfoActivity.class);
			startActivity(intent);
		} else if (id == R.id.configuration_logout) { // 로그아웃
			logout();
		} else if (id == R.id.configuration_secede) { // 회원탈퇴
			secede();
		} else if (id == R.id.configuration_admin) { // 어드민 설정
			Intent intent = new Intent(ConfigurationActivity.this, AdminActivity.class);
			startActivity(intent);
			// The settings screen closes once the admin screen opens, so Back does not return
			// here.
			finish();
		}
	}
	
	/** 로그아웃 **/
	public class setLogout extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread; the reply map replaces logoutResultData for onPostExecute to
			// read.
			logoutResultData = parser.userLogout();

			return null;
		}

		protected void onPostExecute(Void unused) {
			try{	// 로그아웃 
				// Success needs both error "success" and error_code "10000"; if a key is missing,
				// equals() on null throws and the empty catch drops it, so nothing is shown.
				if(logoutResultData.get("error").equals("success")&&logoutResultData.get("error_code").equals("10000")){ 
					/** 로그인 로그아웃 **/
					WooriAppUtil.setLogin(false);
					/** 게스트 로그인 로그아웃 **/
					WooriAppUtil.setGuestMode(false);
					// commit() writes at once, so the flag is saved before this activity finishes.
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean("autologin", false);
					edit.commit();
					Intent intent = new Intent(ConfigurationActivity.this, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from
					// the login screen cannot reach the signed-in screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					ConfigurationActivity.this.finish();
					
				} else if (logoutResultData.get("error_code").equals("10001")) {
					// Only error_code "10001" gets a message; any other failure code ends
					// silently.
					alertMsg(ConfigurationActivity.this, "로그아웃", "로그아웃에 실패하였습니다 다시 시도해주세요");
				}
				
			} catch(Exception e) {
				
			}
			
		}

	}
	
	/**
	 * 회원탈퇴 처리
	 *
	 */
	public class setSecede extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			// The account to delete is the signed-in id held in WooriAppUtil.userIdTxt.
			logoutResultData = parser.userSecede(WooriAppUtil.userIdTxt);

			return null;
		}

		protected void onPostExecute(Void unused) {
			try{	// 회원탈퇴 
				// Same success test as logout; unlike logout, this path leaves the autologin
				// preference unchanged.
				if(logoutResultData.get("error").equals("success")&&logoutResultData.get("error_code").equals("10000")){ 
					/** 로그인 로그아웃 **/
					WooriAppUtil.setLogin(false);
					/** 게스트 로그인 로그아웃 **/
					WooriAppUtil.setGuestMode(false);
					Intent intent = new Intent(ConfigurationActivity.this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);		// 로그인액티비티 실행
					ConfigurationActivity.this.finish();
					
				} else if (logoutResultData.get("error_code").equals("10001")) {
					alertMsg(ConfigurationActivity.this, "로그아웃", "로그아웃에 실패하였습니다 다시 시도해주세요");
				}
				
			} catch(Exception e) {
				
			}
			
		}

	}
	
	/**
	 * Shows a one-button notice; pressing OK only dismisses it and leaves the activity open.
	 */
	public void alertMsg(Activity a, String title, String msgs) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(a)
				.setTitle(title).setMessage(msgs)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	
	
	
}
