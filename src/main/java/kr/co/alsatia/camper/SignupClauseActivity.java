/*
 * Runs the terms-agreement step before signup. Each of three checkbox rows has a label that opens
 * its own popup, which shows an asset text file read by readText. The check-all button ticks all
 * three boxes. The next button opens SignupActivity only when all three are checked and otherwise
 * shows an alert. The left title button and the back key both return to LoginActivity.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.InputStream;

public class SignupClauseActivity extends SherlockActivity implements OnClickListener{
	private CheckBox clauseChecked;
	private CheckBox individualChecked;
	private CheckBox positionChecked;

	private TextView configurationClauseCheckClauseText;
	private TextView configurationClauseCheckIndividualText;
	private TextView configurationClauseCheckPositionText;

	private ImageButton checkAllButton;
	private ImageButton nextStepButton;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private View clausePopupView;
	private View individualPopupView;
	private View positionPopupView;
	private PopupWindow clausePopupWindow;
	private PopupWindow individualPopupWindow;
	private PopupWindow positionPopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_clause_check);

		clauseChecked = (CheckBox)findViewById(R.id.configuration_clause_check_clause);
		individualChecked = (CheckBox)findViewById(R.id.configuration_clause_check_individual);
		positionChecked = (CheckBox)findViewById(R.id.configuration_clause_check_position);

		configurationClauseCheckClauseText = (TextView)findViewById(R.id.configuration_clause_text_clause);
		configurationClauseCheckIndividualText = (TextView)findViewById(R.id.configuration_clause_text_individual);
		configurationClauseCheckPositionText = (TextView)findViewById(R.id.configuration_clause_text_position);

		checkAllButton = (ImageButton)findViewById(R.id.check_all_btn);
		checkAllButton.setOnClickListener(this);

		nextStepButton = (ImageButton)findViewById(R.id.next_step_btn);
		nextStepButton.setOnClickListener(this);

		LayoutInflater layoutInflater
		= (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// The same popup layout is inflated three times, so each PopupWindow owns separate views
		// and keeps its own text and title.
		clausePopupView = layoutInflater.inflate(R.layout.configutaion_agree_popup, null);
		individualPopupView = layoutInflater.inflate(R.layout.configutaion_agree_popup, null);
		positionPopupView = layoutInflater.inflate(R.layout.configutaion_agree_popup, null);
		
		// WRAP_CONTENT sizes each popup to its content, and nothing is shown until viewPopup calls
		// showAtLocation.
		clausePopupWindow = new PopupWindow(clausePopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		individualPopupWindow = new PopupWindow(individualPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		positionPopupWindow = new PopupWindow(positionPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		configurationClauseCheckClauseText.setOnClickListener(this);
		configurationClauseCheckIndividualText.setOnClickListener(this);
		configurationClauseCheckPositionText.setOnClickListener(this);

		setCustomActionbar();
	}

	/**
	 * Puts titlebar_submenu in the action bar, titled "이용약관" (terms of use); only the back-styled
	 * left button is visible.
	 */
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
		TextView tvTitle = (TextView) mCustomActionbar.findViewById(R.id.logo);
		tvTitle.setText("이용약관");

		actionBar.setCustomView(mCustomActionbar,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();		
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	/**
	 * Loads a whole asset into a string: available() sets the buffer size, one read fills it, and
	 * it is decoded with the platform default charset (UTF-8 on Android). Any exception, such as a
	 * missing file, is swallowed and the empty string is returned, so the popup shows no text.
	 */
	public String readText(String fileName) {
        String res="";       
        try {
            InputStream is = getAssets().open(fileName);          
            int size = is.available();           
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close(); 
            res = new String(buffer);
        } catch (Exception e) {
        }
        return res;
    }
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			// Returns to LoginActivity and closes this step, the same as the back key.
			case R.id.bt_left:
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
                
			// The right button is hidden in setCustomActionbar, and this case does nothing.
			case R.id.bt_arrow:
				break;
                
			// Each label opens its own popup with a fixed file and title: agree1.txt for terms,
			// agree2.txt for personal data, agree3.txt for location data.
			case R.id.configuration_clause_text_clause:
				viewPopup(clausePopupView, clausePopupWindow, "agree1.txt", "이용약관");
				break;

			case R.id.configuration_clause_text_individual:
				viewPopup(individualPopupView, individualPopupWindow, "agree2.txt", "개인정보 이용약관");
				break;

			case R.id.configuration_clause_text_position:
				viewPopup(positionPopupView, positionPopupWindow, "agree3.txt", "위치정보 이용약관");
				break;

			case R.id.check_all_btn:
				setAllChecked();
				break;

			case R.id.next_step_btn:
				// All three boxes must be checked. If any is not, an alert built from
				// R.string.clause and R.string.clause_checked appears and the user stays here.
				// Otherwise SignupActivity opens and this activity finishes, so back from signup
				// does not come here.
				if(!clauseChecked.isChecked() || !individualChecked.isChecked() || !positionChecked.isChecked()){
					alertMsg(this, getString(R.string.clause), getString(R.string.clause_checked));
				} else {
					intent = new Intent(this, SignupActivity.class);
					startActivity(intent);
					finish();
				}
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// Back opens LoginActivity instead of just closing, matching the left title button.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
		}
		// Consumes only back.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a dialog whose only button, "확인" (OK), dismisses it; the Activity argument supplies
	 * the context.
	 */
	public void alertMsg(Activity a,String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(a);
		alert.setTitle(title).setMessage(msg).setPositiveButton("확인",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Only ever checks boxes and never clears them, so pressing it twice leaves all three checked.
	 */
	public void setAllChecked(){
		if(!clauseChecked.isChecked()){
			clauseChecked.setChecked(true);
		}
		if(!individualChecked.isChecked()){
			individualChecked.setChecked(true);
		}
		if(!positionChecked.isChecked()){
			positionChecked.setChecked(true);
		}
	}

	/**
	 * Rereads the asset on every call, then shows the popup centered over the decor view and moved
	 * 100 px down. The close listener is set again each time and dismisses the same popup that was
	 * passed in.
	 */
	public void viewPopup(View view, final PopupWindow popup, String fileName, String titleName){
		TextView popupTextView = (TextView)view.findViewById(R.id.text_item);
		popupTextView.setText(readText(fileName));
		TextView popupTextTitle = (TextView)view.findViewById(R.id.top_item);
		popupTextTitle.setText(titleName);
		popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 100);
		Button closeBtn = (Button)view.findViewById(R.id.terms_close);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
}
