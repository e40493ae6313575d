/*
 * Shows one checkbox for push alarms and keeps it in step with the server setting. The box starts
 * from WooriAppUtil.isUsePushTxt, and each user toggle stores "Y" or "N" in isCheckedValue and
 * starts setConfigurationAlarm, which sends that value through WooriAppParser. On a success reply
 * the global value is updated; on any other reply the box is set back to the global value, with
 * isReverting blocking the listener so the revert sends no second request.
 */
package kr.co.alsatia.camper;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class ConfigurationAlarmActivity extends SherlockActivity implements
		View.OnClickListener {
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private CheckBox alarmCheckBox;
	
	/**
	 * Static, so the last reply outlives this activity; each request replaces the whole map.
	 */
	public static HashMap<String, String> configurationAlarmResutData = new HashMap<String, String>();
	
	private WooriAppParser parser;
	
	/**
	 * Value most recently sent or about to be sent, either "Y" or "N"; starts from the global
	 * setting.
	 */
	private String isCheckedValue = "";
	
	/**
	 * True only while onPostExecute resets the box after a rejected request.
	 */
	private boolean isReverting = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_alarm);
		
		parser = new WooriAppParser(ConfigurationAlarmActivity.this);
		
		alarmCheckBox = (CheckBox) findViewById(R.id.configuration_alarm_check);
		
		isCheckedValue = WooriAppUtil.isUsePushTxt;
		
		setCustomActionbar();
		setUI();
	}
	
	public void setUI() {
		// Set before the listener is attached, so showing the saved state sends no request; any
		// value other than "Y" leaves the box unchecked.
		if(WooriAppUtil.isUsePushTxt.equals("Y")) {
			alarmCheckBox.setChecked(true);
		}
		
		alarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Without this guard, the revert in onPostExecute would fire a new request with
				// the old value.
				if(isReverting) {
					return;
				}
				if(isChecked) {
					isCheckedValue = "Y";
				} else {
					isCheckedValue = "N";
				}
				
				// Every user toggle sends a request. When the server rejects it, the checkbox is
				// returned to isUsePushTxt.
				new setConfigurationAlarm().execute("");
			}
		});
		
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
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		// 커스텀 액션바 사용
		actionBar.setDisplayShowCustomEnabled(true);
		
		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("알림설정");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		actionBar.show();
		this.invalidateOptionsMenu();
		
		ImageView btnLeft = ((ImageView) mCustomActionbar
				.findViewById(R.id.bt_left));
		
		ImageView btnRight = ((ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow));
		
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		// The right button is hidden and onClick ignores it; only bt_left is handled.
		btnRight.setVisibility(View.INVISIBLE);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId()== R.id.bt_left) {
			this.finish();
		}
		
	}

	public class setConfigurationAlarm extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			// Sends isCheckedValue as read when the task runs, which is the value set by the last
			// toggle.
			configurationAlarmResutData = parser.setConfigurationAlarm(isCheckedValue);

			return null;
		}

		protected void onPostExecute(Void unused) {
			try{	// 알림설정 성공 error:success
				// The constant comes first in each equals, so a missing key counts as failure and
				// does not throw.
				if("success".equals(configurationAlarmResutData.get("error"))&&"10000".equals(configurationAlarmResutData.get("error_code"))){ 
					// setChecked with the state the box already has does not call the listener
					// again, so success sends no second request.
					if(isCheckedValue.equals("Y")) {
						alarmCheckBox.setChecked(true);
						WooriAppUtil.isUsePushTxt = isCheckedValue;
					} else {
						alarmCheckBox.setChecked(false);
						WooriAppUtil.isUsePushTxt = isCheckedValue;
						
					}
					
				} else {
					// Both the pending value and the box go back to the last value the server
					// accepted, e.g. "Y" checks the box again.
					isCheckedValue = WooriAppUtil.isUsePushTxt;
					isReverting = true;
					alarmCheckBox.setChecked(WooriAppUtil.isUsePushTxt.equals("Y"));
					isReverting = false;
				}
				
			} catch(Exception e) {
				
			}
			
		}

	}
	
}
