/*
 * Keeps app-wide mutable state in public static fields that any class may read or write: login and
 * guest flags, the HTTP cookie store and a cookie string taken from it, screen size and density,
 * user profile text and push settings. Server URLs are built from baseUrl and dbname when the
 * class loads. displayDPI must be assigned before dp2px, px2dp, Width or Height run, or they throw
 * NullPointerException.
 */
package kr.co.alsatia.camper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class WooriAppUtil
{

	public static Context mContext;
	public static CookieStore cookieManager; // cookie저장
	public static HashMap<String, String> LoginData;
	public static boolean blogin = false;
	public static boolean bguest = false;

	public static float ZOOM_X = 1.0f;
	public static float ZOOM_Y = 1.0f;

	public static int G_ScreenWidth;
	public static int G_ScreenHeight;
	public static int G_DisplayDPI;
	public static float G_DisplayDensity;

	public static DisplayMetrics displayDPI;
	public static String cookieString = "";

	public static String networkCheck = "";

	public static String phoneNumTxt = "";
	public static String phoneTxt = "";
	public static String idTxt = "";
	public static String midTxt = "";
	public static String dbNameTxt = "";
	public static String codeTxt = "";
	public static String appNameTxt = "";
	public static String userIdTxt = "";
	public static String userNameTxt = "";
	public static String cellNumTxt = "";
	public static String isUsedTxt = "";
	public static String isDelTxt = "";
	public static String commentTxt = "";
	public static String packageNameTxt = "";
	public static String levelTxt = "";
	public static String regDateTxt = "";
	public static String mobileTxt = "";
	public static String userNmTxt = "";
	public static String isUsePushTxt = "";
	public static String newsCount = "0";

	/**
	 * Read once at class load from the camper.baseUrl system property, falling back to the default
	 * when it is unset.
	 */
	public static String baseUrl = System.getProperty("camper.baseUrl", "http://appserver.example:81");	
	public static String dbname = "wooriapp_camper";
	public static String appname ="CAMPer";

	/**
	 * Static initializers run in text order, so baseUrl and dbname are already set here;
	 * reassigning either later does not change these URLs.
	 */
	public static String findpwUrl = baseUrl + "/users/forgetpasswd?pdb=" + dbname;
	public static String uploadUrl = baseUrl + "/users/write";
	public static String editUploadUrl = baseUrl + "/users/edit";
	public static String URL_APP_LINK = baseUrl + "/admin/appUrl_" + dbname;
	static SQLiteDatabase db;

	public static String gcm_id = "";
	public static String server_key = "YOUR_GCM_SENDER_ID";
	public static String smallGroupMember_isjoin = "0"; // 소모임 가입 여부
	public static String smallGroupMember_isuseduser = "N"; // 소모임 승인 여부: N, Y
	public static int pushFlag = 0;
	public static String pushType = "";
	public static String pushLinkUrl = "";
	public static int notificationCount =0;
	public static String ImageSaveFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WooriApp/";
	public static String onwerShipId = "";
	public static ArrayList<String> arr_owner_ship_id = new ArrayList<String>();
	public static ArrayList<String> arr_owner_ship_name = new ArrayList<String>();


	public static String ReserveOwnerDeviceTokenId = ""; 
	
	public static float rWidth;
	public static float rHeight;


	public static void setLogin(boolean bSet)
	{
		blogin = bSet;
	}

	public static void setGuestMode(boolean bSet)
	{
		bguest = bSet;
	}

	public static boolean getGuestMode()
	{
		return bguest;
	}

	/**
	 * Replacing the store also recomputes cookieString; cookies added to the same store later show
	 * up only after setCookieString is called again.
	 */
	public static void setCookieManager(CookieStore cookie)
	{
		cookieManager = cookie;
		setCookieString();
	}

	public static CookieStore getCookieManager()
	{
		return cookieManager;
	}

	public static void setCookieString()
	{
		if (cookieManager != null)
		{
			List<Cookie> cookies = getCookieManager().getCookies();

			// An empty store only logs, and cookieString keeps whatever value it held before.
			if (cookies.isEmpty())
			{
				Log.e("TEST", "cookie is none");
			}

			for (Cookie cookie : cookies)
			{
				// Each pass overwrites the string, so after the loop it holds only the last cookie
				// returned, in the form name=value; path=/.
				cookieString = cookie.getName() + "=" + cookie.getValue() + "; " + "path=" + cookie.getPath();

			}
		}
	}

	/**
	 * app 버전 정보
	 */
	public static String version(Context context)
	{
		String version = "";
		PackageInfo i;
		try
		{
			i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = i.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return version;
	}

	public static int dp2px(int dpValue)
	{
		// The product is truncated toward zero: at density 1.5, 15 dp gives 22.5 and so 22 px.
		return (int) (dpValue * displayDPI.density);
		
	}

	public static int px2dp(int pxValue)
	{
		return (int) (pxValue / displayDPI.density);
	}

	
	public static int Width()
	{
		// Integer division by 320 dp: a 1080 px wide screen at density 3 is 360 dp, giving 1, and
		// anything under 320 dp gives 0.
		return WooriAppUtil.px2dp(G_ScreenWidth) / 320;
	}

	
	public static int Height()
	{
		// Same scheme with 533 dp: 1920 px at density 3 is 640 dp, so 1.
		return WooriAppUtil.px2dp(G_ScreenHeight) / 533;
	}

	
	// 탭 인덱스
	public static final int NOTICE_TAB = 0;
	public static final int EVENT_TAB = 1;
	public static final int ALBUM_TAB = 2;
	public static final int REQUEST_TAB = 3;

	
	/**
	 * 로그인 여부 체크
	 * 
	 * @return 로그인 여부
	 */
	public static boolean isLogin()
	{
		// Only setLogin or a direct write to blogin changes this; it starts false.
		return WooriAppUtil.blogin;
	}
}
