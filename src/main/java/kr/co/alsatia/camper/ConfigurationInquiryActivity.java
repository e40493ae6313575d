/*
 * Lets the signed-in user send an inquiry: a radio group chooses its type and an EditText holds
 * the text. The right action bar button checks that the text is not blank and then starts
 * setConfigurationInquiry, which sends the user id, type code and text through WooriAppParser. The
 * reply decides whether a success or a failure message is shown, and pressing OK on that message
 * closes the screen.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class ConfigurationInquiryActivity extends SherlockActivity implements View.OnClickListener {
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	private EditText inquiryContent;
	
	private RadioGroup inquiryType;
	
	/**
	 * Static reply map from the last request; each request replaces it whole.
	 */
	public static HashMap<String, String> configurationInquiryResutData = new HashMap<String, String>();
	
	private WooriAppParser parser;
	
	private String isCheckedValue = "";
	
	/**
	 * Type code sent to the server: "0", "1" or "2"; stays "0" until another radio button is
	 * checked.
	 */
	private String inquiryTypeValue = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_inquiry);
		
		parser = new WooriAppParser(ConfigurationInquiryActivity.this);
		
		inquiryType = (RadioGroup) findViewById(R.id.configuraion_inquiry_group);
		
		inquiryContent = (EditText) findViewById(R.id.inquiry_content);
		
		setCustomActionbar();
		setUI();
	}
	
	public void setUI() {
		inquiryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio id to its code; an id outside these three leaves the previous
				// code.
				switch(checkedId) {
				case R.id.configuraion_inquiry_type_inquiry:
					inquiryTypeValue = "0";
					break;
				case R.id.configuraion_inquiry_type_error:
					inquiryTypeValue = "1";
					break;
				case R.id.configuraion_inquiry_type_upgrade:
					inquiryTypeValue = "2";
					break;
				}
				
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
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("문의하기");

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
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bt_left:
			this.finish();
			break;
		case R.id.bt_arrow:
			// The text is trimmed only for this check, e.g. "   " is refused, but " hi " is sent
			// with its spaces.
			if(inquiryContent.getText().toString().trim().length() < 1) {
				Toast.makeText(ConfigurationInquiryActivity.this, "문의 내용을 입력하세요", Toast.LENGTH_SHORT).show();
			} else {
				// Each tap on a non-blank form starts a new task, so repeated taps send repeated
				// inquiries.
				new setConfigurationInquiry().execute("");
			}
			break;
		}
		
	}

	public class setConfigurationInquiry extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			// Reads the EditText at run time, so edits made after the tap and before this line are
			// sent too.
			String inquiry = inquiryContent.getText().toString();
			
			configurationInquiryResutData = parser.setConfigurationInquiry(WooriAppUtil.userIdTxt, inquiryTypeValue, inquiry);

			return null;
		}

		protected void onPostExecute(Void unused) {
			try{	// 문의 성공 error:success
				// error "success" with error_code "10000" counts as success; every other reply
				// shows the failure text, and a missing key throws into the empty catch, so no
				// dialog appears.
				if(configurationInquiryResutData.get("error").equals("success")&&configurationInquiryResutData.get("error_code").equals("10000")){ 
					alertMsg(ConfigurationInquiryActivity.this, getString(R.string.inquiry), getString(R.string.inquiry_success));
				} else if (configurationInquiryResutData.get("error_code").equals("10001")) {
					alertMsg(ConfigurationInquiryActivity.this, getString(R.string.inquiry), getString(R.string.inquiry_failed));
				} else {
					alertMsg(ConfigurationInquiryActivity.this, getString(R.string.inquiry), getString(R.string.inquiry_failed));
				}
				
			} catch(Exception e) {
				
			}
			
		}

	}
	
	/**
	 * Unlike the settings screen's alertMsg, pressing OK here also finishes the activity, so both
	 * success and failure close the inquiry form.
	 */
	public void alertMsg(Activity a, String title, String msgs) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(a)
			.setTitle(title).setMessage(msgs)
			.setPositiveButton("확인", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					
					ConfigurationInquiryActivity.this.finish();
				}
			});
	 
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
	}
	
}
