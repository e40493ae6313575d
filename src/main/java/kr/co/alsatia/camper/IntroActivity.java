/*
 * Shows the intro layout, stores screen size and density into WooriAppUtil statics, sets the font
 * scale, clears the launcher badge, prepares a storage folder and GCM registration, then starts a
 * banner fetch. After SPLASH_TIME_OUT, a Runnable on the main thread either runs the auto-login
 * task or opens LoginActivity or OperationGuideActivity, based on stored preferences. The
 * auto-login and banner tasks share the loginData field. Each task writes it in the background and
 * reads it back in onPostExecute. On auto-login success, updateInfo sends the GCM id, and the push
 * extras from the launch intent are forwarded to MainActivity.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;
import com.altavo.utils.Library.FONT;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class IntroActivity extends Activity {
	
	private static final String TAG = "Intro";
	/**
	 * Delay in milliseconds before setStartAnimations decides which screen to open.
	 */
	private static int SPLASH_TIME_OUT = 1500;
	
	private WooriAppParser parser;
	/**
	 * Response map shared by getAutoLogin and getBannerList; each task assigns it in
	 * doInBackground and reads it in onPostExecute.
	 */
	private HashMap<String, String> loginData = new HashMap<String, String>();
	private SharedPreferences pref;
	private int pushFlag = 0;
	private String pushType = "";
	private String pushLinkUrl = "";
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);
		
		Intent intent = getIntent();
		// A missing "push" extra gives 0, while missing string extras give null, replacing the
		// empty defaults.
		pushFlag = intent.getIntExtra("push", 0);
		pushType = intent.getStringExtra("pushtype");
		pushLinkUrl = intent.getStringExtra("pushlinkurl");
		
		parser = new WooriAppParser(IntroActivity.this);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WooriAppUtil.G_ScreenWidth = display.getWidth();
		WooriAppUtil.G_ScreenHeight = display.getHeight();
		WooriAppUtil.displayDPI = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(WooriAppUtil.displayDPI);
		WooriAppUtil.G_DisplayDPI = WooriAppUtil.displayDPI.densityDpi;
		WooriAppUtil.G_DisplayDensity = WooriAppUtil.displayDPI.scaledDensity;
		
		// Ratios of the dp size to 320 and 533; for example, a width converting to 360 dp gives
		// rWidth 1.125.
		WooriAppUtil.rWidth = WooriAppUtil.px2dp(WooriAppUtil.G_ScreenWidth)/320.0F;
		WooriAppUtil.rHeight = WooriAppUtil.px2dp(WooriAppUtil.G_ScreenHeight)/533.0F;
		
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Pixels divided by densityDpi is int division, so each axis is a whole number of inches
	    // before squaring. For example, 1080 by 1920 at 480 dpi gives 2 and 4, a diagonal of about
	    // 4.47, which plus_inches raises by 18 percent to about 5.28 for FONT.create.
	    double x = Math.pow(dm.widthPixels/dm.densityDpi, 2);
	    double y = Math.pow(dm.heightPixels/dm.densityDpi, 2);
	    double total = Math.sqrt(x + y);
	    double plus_inches = 18;
	    total = plus_inches * total / 100 + total;
	    					  
		FONT.create((float)total);
		
		resetBadge();
		createFolder();
		GCM();
		setStartAnimations();
		
		new getBannerList().execute("");
	}

	/** Reset Badge */
	public void resetBadge() {
		WooriAppUtil.notificationCount = 0;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
	    intent.putExtra("badge_count_package_name", getPackageName());
	    intent.putExtra("badge_count_class_name", getLauncherClassName(this));
	    intent.putExtra("badge_count", 0);

		sendBroadcast(intent);
	}
	
	/**
	 * Creates a WooriApp directory at the external storage root when storage is mounted; the
	 * mkdirs result is not checked and exceptions are swallowed, so startup goes on either way.
	 */
	private void createFolder() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Log.d(TAG, "sdcard mounted");

				String mTargetDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/WooriApp" +  "/";
				File targetDir = new File(mTargetDirPath);

				if (!targetDir.exists()) {
					targetDir.mkdirs();
					Log.e(TAG, mTargetDirPath + " folder created");
				} else {
					Log.d(TAG, mTargetDirPath + " is exist");
				}
			} else {
				Log.d(TAG, "sdcard unmount, use default image.");
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Queries all ACTION_MAIN launcher activities and returns the first one whose package matches
	 * this package, ignoring case; returns null when none matches, and resetBadge passes that null
	 * on as its extra.
	 */
	public static String getLauncherClassName(Context context) {
		PackageManager pm = context.getPackageManager();
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	
	    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
	    for (ResolveInfo resolveInfo : resolveInfos) {
	        String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
	        if (pkgName.equalsIgnoreCase(context.getPackageName())) {
	            String className = resolveInfo.activityInfo.name;
	            return className;
	        }
	    }
	    return null;
	}
	
	/**
	 * The Handler is created on the calling main thread, so the Runnable runs there after the
	 * delay. A true "autologin" preference hands navigation to getAutoLogin; otherwise "first"
	 * picks LoginActivity, and false or absent picks OperationGuideActivity, finishing this
	 * activity.
	 */
	private void setStartAnimations() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pref.getBoolean("autologin", false)) {
					new getAutoLogin().execute("");
				}else {
					if (pref.getBoolean("first", false)) {
						Intent i = new Intent(IntroActivity.this, LoginActivity.class);									
						startActivity(i);
						finish();	
					} else {
						Intent i = new Intent(IntroActivity.this, OperationGuideActivity.class);	
						startActivity(i);
						finish();
					}
				}
			}
		}, SPLASH_TIME_OUT);
	}
	
	/**
	 * checkDevice and checkManifest can throw, which skips the rest. Registration with server_key
	 * happens only when no id is stored, and since GCM registration completes asynchronously,
	 * gcm_id can still be empty right after a first register call.
	 */
	public void GCM() {
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			if (GCMRegistrar.getRegistrationId(this).equals("")) {
				GCMRegistrar.register(this, WooriAppUtil.server_key);
			}
			
			WooriAppUtil.gcm_id = GCMRegistrar.getRegistrationId(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs in with the stored "id" and "pw" preferences, which default to empty strings.
	 */
	private class getAutoLogin extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Void doInBackground(String... params) {
			loginData = parser.login(pref.getString("id", ""), pref.getString("pw", ""));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				// Code 10001, and any response other than code 10000 with error "success", show a
				// failure dialog with the server message whose button opens LoginActivity. A
				// missing error_code or error key makes equals throw on null; the empty catch
				// absorbs it and no navigation happens.
				if (loginData.get("error_code").equals("10001")) {
					new AlertDialog.Builder(IntroActivity.this).setTitle("자동 로그인 실패")
	                .setMessage(loginData.get("msg")).setPositiveButton("확인", new DialogInterface.OnClickListener() {
	         	        @Override
	         	        public void onClick(DialogInterface dialog, int which) {
	        	        	dialog.dismiss();
	        	        	
	        	        	Intent i = new Intent(IntroActivity.this, LoginActivity.class);
							startActivity(i);
							finish();
	         	        }
	         	    }).show();
				} else if (loginData.get("error_code").equals("10000")&&loginData.get("error").equals("success")) {
					// The profile fields and login flags are set before MainActivity starts, so
					// that screen sees them.
					WooriAppUtil.midTxt = loginData.get("mid");
					WooriAppUtil.dbNameTxt = loginData.get("dbname");
					WooriAppUtil.codeTxt = loginData.get("code");
					WooriAppUtil.appNameTxt = loginData.get("appname");
					WooriAppUtil.userNameTxt= loginData.get("username");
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
					
					// Sends the GCM id in the background without waiting before navigating.
					new updateInfo().execute();

					Intent i = new Intent(IntroActivity.this, MainActivity.class);	
					i.putExtra("push", pushFlag);
					i.putExtra("pushtype", pushType);
					i.putExtra("pushlinkurl", pushLinkUrl);
					startActivity(i);
					finish();
				} else {
					new AlertDialog.Builder(IntroActivity.this).setTitle("자동 로그인 실패")
	                .setMessage(loginData.get("msg")).setPositiveButton("확인", new DialogInterface.OnClickListener() {
	         	        @Override
	         	        public void onClick(DialogInterface dialog, int which) {
	        	        	dialog.dismiss();
	        	        	
	        	        	Intent i = new Intent(IntroActivity.this, LoginActivity.class);
							startActivity(i);
							finish();
	         	        }
	         	    }).show();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * On success, the whole response becomes WooriAppUtil.LoginData, where IntroduceActivity reads
	 * banner_upload_path and representimg_name. Error responses show the same dialog and
	 * LoginActivity jump as auto-login.
	 */
	private class getBannerList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Void doInBackground(String... params) {
			loginData = parser.getBannerList();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				if (loginData.get("error_code").equals("10001")) {
					new AlertDialog.Builder(IntroActivity.this).setTitle("자동 로그인 실패")
	                .setMessage(loginData.get("msg")).setPositiveButton("확인", new DialogInterface.OnClickListener() {
	         	        @Override
	         	        public void onClick(DialogInterface dialog, int which) {
	        	        	dialog.dismiss();
	        	        	
	        	        	Intent i = new Intent(IntroActivity.this, LoginActivity.class);
							startActivity(i);
							finish();
	         	        }
	         	    }).show();
				} else if (loginData.get("error_code").equals("10000")&&loginData.get("error").equals("success")) {
					WooriAppUtil.LoginData = loginData;
				} else {
					new AlertDialog.Builder(IntroActivity.this).setTitle("자동 로그인 실패")
	                .setMessage(loginData.get("msg")).setPositiveButton("확인", new DialogInterface.OnClickListener() {
	         	        @Override
	         	        public void onClick(DialogInterface dialog, int which) {
	        	        	dialog.dismiss();
	        	        	
	        	        	Intent i = new Intent(IntroActivity.this, LoginActivity.class);
							startActivity(i);
							finish();
	         	        }
	         	    }).show();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Sends gcm_id with "android" through parser.updateDeviceInfo and ignores the result.
	 */
	private class updateInfo extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(String... arg0) {
			parser.updateDeviceInfo(WooriAppUtil.gcm_id , "android");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {}
	}
}
