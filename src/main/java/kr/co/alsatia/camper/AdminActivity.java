/*
 * Shows the administrator menu, where each of seven tiles opens its own admin screen and the
 * custom action bar's two buttons either call toggle() or close the screen. onCreate inflates the
 * layout, binds every tile to this activity as click listener, then builds the action bar, so all
 * clicks go through the single onClick dispatcher by view id. The two inner AsyncTasks, for logout
 * and account removal, each call the parser off the UI thread and write the reply into the shared
 * logoutResultData map. On success they send the user back to the login screen.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * 관리자 메인 화면
 */

public class AdminActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Created in onCreate and used by both background tasks, so either task must be started after
	 * onCreate.
	 */
	private WooriAppParser parser;
	
	private RelativeLayout adminNoticeLayout, adminScheduleLayout, adminAlbumLayout, adminMemberLayout, adminWorkingLayout, adminSmallGroupLayout, adminReportLayout;
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	/**
	 * Reply map written by doInBackground of either task and read in its onPostExecute; the keys
	 * read are "error" and "error_code".
	 */
	private HashMap<String, String> logoutResultData = new HashMap<String, String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);
		
		parser = new WooriAppParser(this);
		
		adminNoticeLayout = (RelativeLayout) findViewById(R.id.admin_notice);
		adminScheduleLayout = (RelativeLayout) findViewById(R.id.admin_schedule);
		adminAlbumLayout = (RelativeLayout) findViewById(R.id.admin_album);
		adminMemberLayout = (RelativeLayout) findViewById(R.id.admin_member);
		adminWorkingLayout = (RelativeLayout) findViewById(R.id.admin_working);
		adminSmallGroupLayout = (RelativeLayout) findViewById(R.id.admin_smallgroup);
		adminReportLayout = (RelativeLayout) findViewById(R.id.admin_report);
		
		adminNoticeLayout.setOnClickListener(this);
		adminScheduleLayout.setOnClickListener(this);
		adminAlbumLayout.setOnClickListener(this);
		adminMemberLayout.setOnClickListener(this);
		adminWorkingLayout.setOnClickListener(this);
		adminSmallGroupLayout.setOnClickListener(this);
		adminReportLayout.setOnClickListener(this);
		
		// Runs after the tiles are bound; it wires the left and arrow buttons of the inflated
		// title bar to this same listener.
		setCustomActionbar();
	}
	
	/**
	 * 커스텀 액션바 생성
	 */
	private void setCustomActionbar(){
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// Inflated without a parent, so its layout params come from the ActionBar.LayoutParams
		// passed to setCustomView below.
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		
		TextView logoTitle = (TextView)mCustomActionbar.findViewById(R.id.logo);
		logoTitle.setText("관리자");
		
		actionBar.setCustomView(mCustomActionbar, new com.actionbarsherlock.app.ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		
		final ImageView btnLeft = (ImageView)mCustomActionbar.findViewById(R.id.bt_left);
		final ImageView btnRight = (ImageView)mCustomActionbar.findViewById(R.id.bt_arrow);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view id only: the tiles and the two title-bar buttons all share this
		// listener, and an id not listed here is ignored.
		int id = v.getId();
		if (id == R.id.bt_left) {
			toggle();
		} 
		else if(id == R.id.bt_arrow){
			finish();
		}
		else if(id == R.id.admin_notice){
			Intent intent=new Intent(this, AdminNoticeActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.admin_schedule){
			Intent intent=new Intent(this, AdminScheduleActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.admin_album){
			Intent intent=new Intent(this, AdminAlbumActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.admin_member){
			Intent intent=new Intent(this, AdminMemberListActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.admin_working){
			Intent intent=new Intent(this, AdminBizPlusActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.admin_smallgroup){
			Intent intent=new Intent(this, AdminSmallGroupActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.admin_report){
			Intent intent=new Intent(this, AdminReportActivity.class);
			startActivity(intent);
		}
	}//end onClick
	
	public void alertMsg(Activity activity, String title , String msgs) {
		new AlertDialog.Builder(activity).setTitle(title)
		.setMessage(msgs)
		.setPositiveButton(
				"확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}//end alertMsg
	
	public class setLogout extends AsyncTask<String, Void, Void>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs on a worker thread; the result is published through the outer field rather than
			// the return value, which is always null.
			logoutResultData = parser.userLogout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Success needs both "error" equal to "success" and "error_code" equal to "10000";
				// a missing key yields null, and the resulting NullPointerException is swallowed
				// by the catch below, so nothing is shown.
				if (logoutResultData.get("error").equals("success") && logoutResultData.get("error_code").equals("10000")) {
					WooriAppUtil.setLogin(false);
					WooriAppUtil.setGuestMode(false);
					
					
					Intent intent=new Intent(AdminActivity.this, LoginActivity.class);
					// CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login
					// screen cannot return to the admin screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);  
					startActivity(intent);
					
					finish();
				} else {
					// Only code 10001 shows an alert; any other failure code ends silently.
					if (logoutResultData.get("error_code").equals("10001")) {
						alertMsg(AdminActivity.this, "로그아웃", "로그아웃에 실패하였습니다 다시 시도해주세요");
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	public class setSecede extends AsyncTask<String, Void, Void>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Same flow as setLogout, but the parser call is given the stored user id from
			// WooriAppUtil.
			logoutResultData = parser.userSecede(WooriAppUtil.userIdTxt);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (logoutResultData.get("error").equals("success") && logoutResultData.get("error_code").equals("10000")) {
					WooriAppUtil.setLogin(false);
					WooriAppUtil.setGuestMode(false);
					
					
					Intent intent=new Intent(AdminActivity.this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);  
					startActivity(intent);
					
					finish();
				} else {
					if (logoutResultData.get("error_code").equals("10001")) {
						alertMsg(AdminActivity.this, "로그아웃", "로그아웃에 실패하였습니다 다시 시도해주세요");
					}
				}
			} catch (Exception e) {
			}
		}
	}
}//end AdminActivity.java
