/*
 * Signs a user in or sends them on as a guest, then opens the main screen. onCreate first stores
 * screen size and density figures in static fields of WooriAppUtil, then wires the buttons and
 * starts GCM registration. If an earlier login saved credentials with auto-login on, it replays
 * them through getAutoLogin. A manual login goes through getLogin, which joins the id and the
 * chosen mail domain. Both tasks copy the server's answer into WooriAppUtil's static fields, start
 * updateInfo to send the push id, and finish this activity.
 */
package kr.co.alsatia.camper;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {
	
	private Context context;
	private CheckBox autoLoginCheck;
	private SharedPreferences pref;
	private TextView inputId, inputPw, findPw;
	private WooriAppParser parser;
	private EditText emailAddressEditText;
	/**
	 * Full address built in getLogin's background step; onPostExecute reads it again to store it
	 * in preferences.
	 */
	private String emailID;
	/**
	 * Server reply from the most recent login; each login task replaces the whole map, and on
	 * success WooriAppUtil.LoginData points to this same map.
	 */
	private HashMap<String, String> loginData = new HashMap<String, String>();
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private InputMethodManager mInputMethodManager;
	/**
	 * The last entry is the free-typing choice; setEmail compares the picked item to this exact
	 * literal to switch the field into editable mode.
	 */
	private String[] emailAddressArray = {"naver.com" , "hanmail.net" , "nate.com", "empas.com", "gmail.com", "lycos.co.kr" , "yahoo.co.kr", "직접입력"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		context = this;
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		emailAddressEditText = (EditText)findViewById(R.id.emailAddressEditText);
		emailAddressEditText.setOnClickListener(this);
		WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		// 기기 스크린 너비 값 구하기 위해 사용
		Display display = manager.getDefaultDisplay();
		// Raw pixel size of the default display, kept in static fields so other screens can read
		// them without a Display.
		WooriAppUtil.G_ScreenWidth = display.getWidth();
		WooriAppUtil.G_ScreenHeight = display.getHeight();
		WooriAppUtil.displayDPI = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(WooriAppUtil.displayDPI);
		WooriAppUtil.G_DisplayDPI = WooriAppUtil.displayDPI.densityDpi;
		WooriAppUtil.G_DisplayDensity = WooriAppUtil.displayDPI.scaledDensity;
		
		// Scale factors against a 320 x 533 dp design; for example, if px2dp gives 360 for the
		// width, rWidth becomes 360 / 320 = 1.125.
		WooriAppUtil.rWidth = WooriAppUtil.px2dp(WooriAppUtil.G_ScreenWidth) / 320f;		// 디자인할 때 예측된 가로사이즈
		WooriAppUtil.rHeight = WooriAppUtil.px2dp(WooriAppUtil.G_ScreenHeight) / 533f;		// 디자인 할때 예측된 세로사이즈
		 
		Button btn_login = (Button) findViewById(R.id.loginButton);
		btn_login.setOnClickListener(this);
		Button btn_join = (Button) findViewById(R.id.joinButton);
		btn_join.setOnClickListener(this);
		TextView btn_guestLogin = (TextView) findViewById(R.id.guest_login);
		btn_guestLogin.setOnClickListener(this);
		inputId = (TextView) findViewById(R.id.emailEditText);
		inputPw = (TextView) findViewById(R.id.passwordEditText);
		findPw = (TextView) findViewById(R.id.find_pw);
		findPw.setOnClickListener(this);
		autoLoginCheck = (CheckBox) findViewById(R.id.autoLoginCheck);
		// Auto-login starts ticked, so a successful manual login saves credentials for replay
		// unless the user unticks it.
		autoLoginCheck.setChecked(true);
		
		parser = new WooriAppParser(LoginActivity.this);
		
		// Reads the flag that getLogin saved. The stored id is already the full address, so
		// getAutoLogin sends inputId as it is and does not add a domain.
		if (pref.getBoolean("autologin", false)) {
			inputId.setText(pref.getString("id", ""));
			inputPw.setText(pref.getString("pw", ""));
			autoLoginCheck.setChecked(pref.getBoolean("autologin", true));
			new getAutoLogin().execute("");
		}
		
		// Runs after the auto-login task has started, and runs whether or not auto-login happens.
		GCM();
	}

	// Start GCM Method
	public void GCM(){
		// checkDevice and checkManifest throw when the device or manifest can't use GCM; the catch
		// only prints the trace, so gcm_id keeps its earlier value.
		try{
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			if (GCMRegistrar.getRegistrationId(this).equals("")) {
				// register only starts registration, so on a first run the id read on the next
				// line can still be empty.
				GCMRegistrar.register(this, WooriAppUtil.server_key);
			}
			WooriAppUtil.gcm_id = GCMRegistrar.getRegistrationId(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			// trim() makes a field holding only spaces count as empty. The checks run in this
			// order (id, domain, password), and only the first failing one is shown.
			if (inputId.getText().toString().trim().length() < 1) {
				Toast.makeText(context, "아이디를 입력해주세요", Toast.LENGTH_SHORT).show();
			}
			else if (emailAddressEditText.getText().toString().trim().length() < 1) {
				Toast.makeText(context, "이메일주소를 선택해주세요", Toast.LENGTH_SHORT).show();
			}else if (inputPw.getText().toString().trim().length() < 1) {
				Toast.makeText(context, "비밀번호를 입력해주세요", Toast.LENGTH_SHORT).show();
			}else{
				new getLogin().execute("");
			}
			
			break;
		case R.id.guest_login:
			WooriAppUtil.setLogin(false);
			WooriAppUtil.setGuestMode(true);
			// The guest path sets the flags on WooriAppUtil and makes no server call.
			Intent guestMainIntent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(guestMainIntent);
			LoginActivity.this.finish();
			break;
		case R.id.joinButton:
			Intent intent = new Intent(LoginActivity.this, SignupClauseActivity.class);
			startActivity(intent);
			// Finishes this screen, unlike the find-password path below, which leaves it on the
			// back stack to return to.
			LoginActivity.this.finish();
			break;
		case R.id.find_pw:
			Intent findPwIntent = new Intent(LoginActivity.this, FindPasswordActivity.class);
			startActivity(findPwIntent);
			break;
		case R.id.emailAddressEditText:
			setEmail();
			break;
		}
	}
	
	public void setEmail(){
		System.out.println("setEmail");
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("항목선택");
		 builder.setItems(emailAddressArray, new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		    	 	// The picked label is written first, so a normal domain becomes the field's
		    	 	// text; the free-typing branch then clears it.
		    	 	emailAddressEditText.setText(emailAddressArray[which]);
		    	 	if(emailAddressArray[which].equals("직접입력")){
		    	 		System.out.println("직접입력");
			    	 	// Makes the field take focus and typing so the user can enter their own
			    	 	// domain; the keyboard is opened by showKeyBoard.
			    	 	emailAddressEditText.setFocusable(true);
			    	 	emailAddressEditText.setClickable(true);
			    	 	emailAddressEditText.setFocusableInTouchMode(true);
			    	 	emailAddressEditText.requestFocus();
			    	 	emailAddressEditText.setCursorVisible(true);
			    	 	emailAddressEditText.setText("");
			    	 	emailAddressEditText.setHint("");
			    	 	showKeyBoard();
		    	 	}else{
		    	 		// Makes the field non-focusable again, so a later tap goes to onClick and
		    	 		// reopens this list instead of starting text entry.
		    	 		emailAddressEditText.setFocusable(false);
		    	 		emailAddressEditText.setClickable(false);
		    	 		emailAddressEditText.setFocusableInTouchMode(false);
		    	 		emailAddressEditText.setCursorVisible(false);
		    	 	}
		    	 	dialog.dismiss();
		     }
		 });
		 AlertDialog alert = builder.create();
		 alert.show();
	}
	
	public void showKeyBoard(){
		// The input manager is looked up once and reused by later calls.
		if(mInputMethodManager == null){
			mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		// toggleSoftInput switches the keyboard's state: it opens the keyboard if it is hidden and
		// hides it if it is already shown.
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	private class getAutoLogin extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Sends the saved full address and password; the reply map replaces loginData for
			// onPostExecute.
			loginData = parser.login(inputId.getText().toString(), inputPw.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				// Code 10001 is skipped with no message, which leaves the user on the filled-in
				// login form. If the reply has no "error_code", get returns null, the call throws,
				// and the empty catch below also leaves the screen unchanged.
				if (!loginData.get("error_code").equals("10001")) {
					// Success needs both code 10000 and "error" equal to "success"; any other pair
					// shows the server's "msg" in a dialog.
					if (loginData.get("error_code").equals("10000") && loginData.get("error").equals("success")) {
						WooriAppUtil.midTxt = loginData.get("mid");
						WooriAppUtil.dbNameTxt = loginData.get("dbname");
						WooriAppUtil.codeTxt = loginData.get("code");
						WooriAppUtil.appNameTxt = loginData.get("appname");
						WooriAppUtil.userNameTxt = loginData.get("username");
						WooriAppUtil.userIdTxt = loginData.get("userid");
						WooriAppUtil.cellNumTxt = loginData.get("cellnum");
						WooriAppUtil.isUsedTxt = loginData.get("isused");
						WooriAppUtil.isDelTxt = loginData.get("isdel");
						WooriAppUtil.commentTxt = loginData.get("comment");
						WooriAppUtil.packageNameTxt = loginData.get("package_nm");
						WooriAppUtil.levelTxt = loginData.get("level");
						WooriAppUtil.regDateTxt = loginData.get("reg_date");
						WooriAppUtil.mobileTxt = loginData.get("mobile");
						WooriAppUtil.userNmTxt = loginData.get("nicknm");
						WooriAppUtil.isUsePushTxt = loginData.get("isusepush");
						WooriAppUtil.newsCount = loginData.get("unreadnewscount");

						WooriAppUtil.LoginData = loginData;
						WooriAppUtil.setLogin(true);
						WooriAppUtil.setGuestMode(false);
						// Starts before finish(), so the device-info upload is not stopped when
						// this screen closes.
						new updateInfo().execute();
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();
					} else {
						new AlertDialog.Builder(LoginActivity.this).setTitle("로그인 실패")
								.setMessage((CharSequence) loginData.get("msg"))
								.setPositiveButton("확인",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int index) {
										dialog.dismiss();
									}
								}).show();
					}
				}
			}catch (Exception e) {
				
			}
		}
	}

	
	
	private class getLogin extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			emailID = inputId.getText().toString()+"@"+emailAddressEditText.getText().toString();
			loginData = parser.login(emailID, inputPw.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				// Unlike getAutoLogin, code 10001 here shows the server message in a dialog.
				if (loginData.get("error_code").equals("10001")) {
					new AlertDialog.Builder(LoginActivity.this).setTitle("로그인 실패")
							.setMessage((CharSequence) loginData.get("msg"))
							.setPositiveButton("확인",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int index) {
									dialog.dismiss();
								}
							}).show();
				} else if (loginData.get("error_code").equals("10000") && loginData.get("error").equals("success")) {
					Toast.makeText(context, "로그인에 성공하였습니다", Toast.LENGTH_SHORT).show();
					// Saves credentials only after a successful login, so a failed attempt never
					// overwrites what auto-login will replay. commit() writes before returning,
					// and saving an unticked box turns auto-login off for the next launch.
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("id", emailID);
					edit.putString("pw", inputPw.getText().toString());
					edit.putBoolean("autologin", autoLoginCheck.isChecked());
					edit.commit();
					// Copies each reply field into WooriAppUtil's static fields; a key missing
					// from the reply stores null.
					WooriAppUtil.midTxt = loginData.get("mid");
					WooriAppUtil.dbNameTxt = loginData.get("dbname");
					WooriAppUtil.codeTxt = loginData.get("code");
					WooriAppUtil.appNameTxt = loginData.get("appname");
					WooriAppUtil.userNameTxt = loginData.get("username");
					WooriAppUtil.userIdTxt = loginData.get("userid");
					WooriAppUtil.cellNumTxt = loginData.get("cellnum");
					WooriAppUtil.isUsedTxt = loginData.get("isused");
					WooriAppUtil.isDelTxt = loginData.get("isdel");
					WooriAppUtil.commentTxt = loginData.get("comment");
					WooriAppUtil.packageNameTxt = loginData.get("package_nm");
					WooriAppUtil.levelTxt = loginData.get("level");
					WooriAppUtil.regDateTxt = loginData.get("reg_date");
					WooriAppUtil.mobileTxt = loginData.get("mobile");
					WooriAppUtil.userNmTxt = loginData.get("nicknm");
					WooriAppUtil.isUsePushTxt = loginData.get("isusepush");
					WooriAppUtil.newsCount = loginData.get("unreadnewscount");

					WooriAppUtil.LoginData = loginData;
					WooriAppUtil.setLogin(true);
					WooriAppUtil.setGuestMode(false);
					// Uses gcm_id as it stands now, which is empty if registration has not
					// finished yet.
					new updateInfo().execute();
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					LoginActivity.this.finish();
				} else {
					new AlertDialog.Builder(LoginActivity.this).setTitle("로그인 실패")
							.setMessage((CharSequence) loginData.get("msg"))
							.setPositiveButton("확인",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int index) {
									dialog.dismiss();
								}
							}).show();
				}
			}catch (Exception e) {
				
			}
			
		}
	}
	
	/**
	 * Description : 로그인 후 DeviceInfo 정보 갱신 Thread
	 */
	private class updateInfo extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(String... params) {
			// The result of the call is ignored, and this task does nothing after it finishes.
			parser.updateDeviceInfo(WooriAppUtil.gcm_id, "android");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
}
