package kr.co.alsatia.camper;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import kr.co.alsatia.camper.util.BadgeView;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static MainActivity instance;
	private Context mContext;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private BadgeView badge;
	private RelativeLayout mapLayout;
	private ImageButton ibtn_schedule;
	private ImageButton ibtn_news;
	private ImageButton ibtn_board;
	private ImageButton ibtn_smallgroup;
	private ImageButton ibtn_bizplus;
	private ImageButton ibtn_more;

	/**
	 * True during the three-second window after a first back press; onKeyDown reads it and
	 * mHandler clears it.
	 */
	boolean close_flag = false;

	private SharedPreferences pref;
	/**
	 * Taken from the "push" extra; 1 means a push target is still to be opened, and
	 * isOpenGPSservice opens it and resets this to 0.
	 */
	private int pushFlag = 0;
	/**
	 * Push type code and link from the launching intent; the link is parsed only for types 1, 2,
	 * 4, 5, 6 and 7.
	 */
	private String pushType = "";
	private String pushLinkUrl = "";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Bundle mySaveState = new Bundle();
		outState.putBoolean("dummy", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// Hands off to the reception room and finishes, so this activity leaves the back stack
		// right after creation.
		openReceptionRoom();
	}

	/**
	 * 접견실로 이동한다.
	 */
	private void openReceptionRoom() {
		Intent intent_board = new Intent(MainActivity.this, ReceptionRoomViewActivity.class);
		startActivity(intent_board);
		// Because of finish(), Back from the reception room goes to whatever was below this
		// activity, not here.
		finish();
	}

	/******************************************************
	 * JOB WHEN START
	 ******************************************************/
	private void TodoWhenStart() {
		// pref must be assigned before setNewsBadgeCount runs, since that method calls
		// pref.edit().
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; the two string extras below are null in that
		// case.
		pushFlag = intent.getIntExtra("push", 0);
		pushType = intent.getStringExtra("pushtype");
		pushLinkUrl = intent.getStringExtra("pushlinkurl");

		instance = this;
		mContext = this;

		mapLayout = (RelativeLayout) findViewById(R.id.top_map_layout);

		ibtn_schedule = (ImageButton) findViewById(R.id.ibtn_schedule);
		ibtn_news = (ImageButton) findViewById(R.id.ibtn_news);
		ibtn_board = (ImageButton) findViewById(R.id.ibtn_board);
		ibtn_smallgroup = (ImageButton) findViewById(R.id.ibtn_smallgroup);
		ibtn_bizplus = (ImageButton) findViewById(R.id.ibtn_bizplus);
		ibtn_more = (ImageButton) findViewById(R.id.ibtn_more);
		
		// The badge attaches to the news button and must exist before setNewsBadgeCount, which
		// touches it only when non-null.
		badge = new BadgeView(mContext, ibtn_news);
		setNewsBadgeCount();

		ibtn_schedule.setOnClickListener(MainActivity.this);
		ibtn_news.setOnClickListener(MainActivity.this);
		ibtn_board.setOnClickListener(MainActivity.this);
		ibtn_smallgroup.setOnClickListener(MainActivity.this);
		ibtn_bizplus.setOnClickListener(MainActivity.this);
		ibtn_more.setOnClickListener(MainActivity.this);

		// The map area is clickable too; onClick opens the member list for it.
		mapLayout.setOnClickListener(MainActivity.this);

		// 액션바 설정
		setCustomActionbar();

		// GPS 상태 체크
		isOpenGPSservice();

		// 하루 한 번 메인 배너 팝업 출력

		// 저장된 날짜를 구함
		String savedDayofMonth = pref.getString("TODAY",	"");
		
		Log.d("MJ","저장 날짜 : "+savedDayofMonth);
		
		// 현재 첫화면 접속이라면 저장된 날짜는 없다. 
		// 저장된 날짜가 없는 경우  = 첫 화면 접속
		// 저장된 날짜와 현재 날짜가 다른 경우 popup창을 열어줘야한다.
		if(savedDayofMonth.equals("")){
			Intent intent2 = new Intent(MainActivity.this, BannerMainPopupActivity.class);
			startActivity(intent2);
		} else {
			Calendar cal = Calendar.getInstance();
			// Only the day number is compared: saved "14" with today 14 opens nothing, while today
			// 15 opens the popup.
			String Today = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));

			Log.d("MJ","저장 날짜 : "+savedDayofMonth+" Today : "+Today);
			
			if(!Today.equals(savedDayofMonth)){
				// 오늘 첫번째 접속 : 오늘날짜와 저장된 날짜가 다르기 때문에 팝업을 띄워준다.
				Intent intent2 = new Intent(MainActivity.this, BannerMainPopupActivity.class);
				startActivity(intent2);
			}
		}
	}

	/******************************************************
	 * NEW BADGE 표시
	 ******************************************************/
	public void setNewsBadgeCount() {
		// 뉴스 카운트를 설정
		SharedPreferences.Editor userEdit = pref.edit();
		// WooriAppUtil.newsCount is a String and must hold a decimal integer; Integer.parseInt
		// throws NumberFormatException otherwise, here and at the two later parses.
		userEdit.putInt("newsCount", Integer.parseInt(WooriAppUtil.newsCount));
		// commit() writes the preference synchronously on the calling thread.
		userEdit.commit();
		

		// The broadcast carries the package name, the launcher activity class from
		// getLauncherClassName (null if none is found) and the count, for receivers of this
		// action.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count_package_name", getPackageName());
		intent.putExtra("badge_count_class_name", getLauncherClassName(this));
		intent.putExtra("badge_count",Integer.parseInt(WooriAppUtil.newsCount));
		sendBroadcast(intent);

		// A count of 0 or less hides the in-app badge; a positive count such as 3 shows it with
		// the text "3".
		if (Integer.parseInt(WooriAppUtil.newsCount) > 0) {
			if (badge != null) {
				badge.setVisibility(View.VISIBLE);
				badge.setText(WooriAppUtil.newsCount);
				badge.show();
			}
		} else {
			if (badge != null)
				badge.setVisibility(View.GONE);
		}


	}

	/**
	 * Returns the class name of the first MAIN/LAUNCHER activity whose package matches this app's,
	 * compared ignoring case, or null when none matches; being static, it needs only a Context.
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

	/******************************************************
	 * Activity Life Cycle
	 ******************************************************/

	@Override
	public void onRestart() {
		// Coming back from another screen, such as the location settings opened by the dialog,
		// runs the provider check again and with it any push still pending.
		super.onRestart();

		// 재시작 될때마다 gps 상태를 체크한다.
		isOpenGPSservice();
	}

	@Override
	protected void onDestroy() {
		// instance is cleared here so the static field does not keep this destroyed activity
		// reachable.
		super.onDestroy();
		
		// 액티비티가 삭제될 때 instance를 삭제한다.
		instance = null;
	}

	
	/******************************************************
	 * IS GPS SERVICE OPEN OR CLOSE
	 ******************************************************/
	public boolean isOpenGPSservice() { // Gps 사용 유무 조사

		boolean bResult = true; // 사용시 true , 미사용시 false

		// LOCATION_PROVIDERS_ALLOWED is a comma-separated provider list such as "gps,network"; the
		// two regexes test for each name as a substring.
		String gps = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		boolean isExist = gps.matches(".*gps.*");
		boolean isNetwork = gps.matches(".*network.*");

		// Both providers are required: "gps" alone or "network" alone goes to the dialog branch,
		// which returns false and leaves any push pending.
		if (isExist == true && isNetwork == true) { // GPS 와 네트워크 둘다 켜져있을 조건
			if (pushFlag == 1) {
				// Cleared before routing, so later calls from onRestart do not open the same
				// screen again; each push code below is distinct, so at most one branch runs.
				pushFlag = 0;

				// 푸시 타입에 따라 해당 화면으로 이동
				if (pushType.equals("0")) {
					// 쪽지 알림일 경우, 쪽지함으로 이동
					Intent intent = new Intent(MainActivity.this, MessageListActivity.class);
					startActivity(intent);
				}

				if (pushType.equals("1")) {

					// The link is split on "/", and the fourth piece (after the scheme, the empty
					// piece from "//" and the host) holds the query. Its "&" pairs are read by
					// position as pt, pbbsgrp and mid, and only the value after "=" is used. E.g.
					// piece "view?pt=bbs&pbbsgrp=12&mid=34" gives pt[1] "bbs", pbbsgrp[1] "12" and
					// mid[1] "34". Fewer pieces or pairs, or a pair without "=", throws
					// ArrayIndexOutOfBoundsException.
					String[] splitUrl = pushLinkUrl.split("/");
					String[] splitUrl_2 = splitUrl[3].split("&");
					String[] pt = splitUrl_2[0].split("=");
					String[] pbbsgrp = splitUrl_2[1].split("=");
					String[] mid = splitUrl_2[2].split("=");

					// pt[1] picks the target: "bizplusbbs" and "loveroombbs" open comment screens
					// with mid as bbs_id and pbbsgrp as sgroup_mid, "bbs" opens the album view,
					// and any other value opens nothing.
					if (pt[1].equals("bizplusbbs")) {
						// 비즈플러스 댓글 화면으로 이동
						Intent intent = new Intent(MainActivity.this , BizPlusViewCommentActivity.class);
						intent.putExtra("bbs_id", mid[1]);
						intent.putExtra("sgroup_mid", pbbsgrp[1]);
						startActivity(intent);
					} else if (pt[1].equals("loveroombbs")) {
						// 접견실 게시판 댓글 화면으로 이동
						Intent intent = new Intent(MainActivity.this , ReceptionRoomViewBoardCommentActivity.class);
						intent.putExtra("bbs_id", mid[1]);
						intent.putExtra("sgroup_mid", pbbsgrp[1]);
						startActivity(intent);
					} else if (pt[1].equals("bbs")) {
						// 앨범 상세보기로 이동
						Intent intent = new Intent(MainActivity.this , AlbumViewActivity.class);
						intent.putExtra("table_id", pt[1]);
						intent.putExtra("mid", mid[1]);
						intent.putExtra("pbbsgrp", pbbsgrp[1]);
						startActivity(intent);
					}

				}

				// Type 2 repeats the type 1 parsing and routing exactly.
				if (pushType.equals("2")) {
					String[] splitUrl = pushLinkUrl.split("/");
					String[] splitUrl_2 = splitUrl[3].split("&");
					String[] pt = splitUrl_2[0].split("=");
					String[] pbbsgrp = splitUrl_2[1].split("=");
					String[] mid = splitUrl_2[2].split("=");

					if (pt[1].equals("bizplusbbs")) {
						// 비즈플러스 댓글 화면으로 이동
						Intent intent = new Intent(MainActivity.this , BizPlusViewCommentActivity.class);
						intent.putExtra("bbs_id", mid[1]);
						intent.putExtra("sgroup_mid", pbbsgrp[1]);
						startActivity(intent);
					} else if (pt[1].equals("loveroombbs")) {
						// 접견실 게시판 댓글 화면으로 이동
						Intent intent = new Intent(MainActivity.this , ReceptionRoomViewBoardCommentActivity.class);
						intent.putExtra("bbs_id", mid[1]);
						intent.putExtra("sgroup_mid", pbbsgrp[1]);
						startActivity(intent);
					} else if (pt[1].equals("bbs")) {
						// 앨범 상세보기로 이동
						Intent intent = new Intent(MainActivity.this , AlbumViewActivity.class);
						intent.putExtra("table_id", pt[1]);
						intent.putExtra("mid", mid[1]);
						intent.putExtra("pbbsgrp", pbbsgrp[1]);
						startActivity(intent);
					}
				}
				// Types 4 and 7 open the same notice view with mid, pbbsgrp and pt[1] as table_id.
				if (pushType.equals("4")) {
					
					String[] splitUrl = pushLinkUrl.split("/");
					String[] splitUrl_2 = splitUrl[3].split("&");
					String[] pt = splitUrl_2[0].split("=");
					String[] pbbsgrp = splitUrl_2[1].split("=");
					String[] mid = splitUrl_2[2].split("=");

					// 공지사항 상세보기로 이동
					Intent intent = new Intent(MainActivity.this , NoticeViewActivity.class);
					intent.putExtra("mid", mid[1]);
					intent.putExtra("pbbsgrp", pbbsgrp[1]);
					intent.putExtra("table_id", pt[1]);
					startActivity(intent);
					
				}
				// Type 5 passes the same parsed values to the event view under the keys bbs_id,
				// sgroup_mid and table_id.
				if (pushType.equals("5")) {
					
					String[] splitUrl = pushLinkUrl.split("/");
					String[] splitUrl_2 = splitUrl[3].split("&");
					String[] pt = splitUrl_2[0].split("=");
					String[] pbbsgrp = splitUrl_2[1].split("=");
					String[] mid = splitUrl_2[2].split("=");
					
					// 이벤트 상세보기로 이동
					Intent intent = new Intent(MainActivity.this, NewsAlarmEventViewActivity.class);
					intent.putExtra("bbs_id", mid[1]);
					intent.putExtra("sgroup_mid", pbbsgrp[1]);
					intent.putExtra("table_id", pt[1]);
					startActivity(intent);
				}
				// Type 6 opens the album view without checking pt[1].
				if (pushType.equals("6")) {
					
					String[] splitUrl = pushLinkUrl.split("/");
					String[] splitUrl_2 = splitUrl[3].split("&");
					String[] pt = splitUrl_2[0].split("=");
					String[] pbbsgrp = splitUrl_2[1].split("=");
					String[] mid = splitUrl_2[2].split("=");
					
					// 앨범 상세보기로 이동
					Intent intent = new Intent(MainActivity.this, AlbumViewActivity.class);
					intent.putExtra("mid", mid[1]);
					intent.putExtra("table_id", pt[1]);
					intent.putExtra("pbbsgrp", pbbsgrp[1]);
					startActivity(intent);
				}
				if (pushType.equals("7")) {
					
					String[] splitUrl = pushLinkUrl.split("/");
					String[] splitUrl_2 = splitUrl[3].split("&");
					String[] pt = splitUrl_2[0].split("=");
					String[] pbbsgrp = splitUrl_2[1].split("=");
					String[] mid = splitUrl_2[2].split("=");
					
					// 공지사항 상세보기로 이동
					Intent intent = new Intent(MainActivity.this , NoticeViewActivity.class);
					intent.putExtra("mid", mid[1]);
					intent.putExtra("pbbsgrp", pbbsgrp[1]);
					intent.putExtra("table_id", pt[1]);
					startActivity(intent);
				}
				// Types from 21 up need no link, and several share a screen: 25 and 26 open the
				// member list, 43, 44, 46 and 49 the group main, and 45, 47, 70 and 71 the news
				// alarm.
				if (pushType.equals("24")) {
					
				
					// 부원 추가 목록 화면으로 이동
					Intent intent = new Intent(MainActivity.this , MemberAddListActivity.class);
					startActivity(intent);
				}
				if (pushType.equals("25")) {
					
					// 부원 리스트 보기로 이동
					Intent intent = new Intent(MainActivity.this , MemberListActivity.class);
					startActivity(intent);
				}
				if (pushType.equals("21")) {
					
					// 비즈플러스 보기로 이동
					Intent intent = new Intent(MainActivity.this , BizPlusActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("26")) {
					
					// 부원 리스트 보기로 이동
					Intent intent = new Intent(MainActivity.this , MemberListActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("43")) {
					// 그룹 메인으로 이동
					Intent intent = new Intent(MainActivity.this , SmallGroupActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("44")) {
					// 그룹 메인으로 이동
					Intent intent = new Intent(MainActivity.this , SmallGroupActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("45")) {
					// 뉴스 알림으로 이동
					Intent intent = new Intent(MainActivity.this , NewsAlarmActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("46")) {
					// 그룹 메인으로 이동
					Intent intent = new Intent(MainActivity.this , SmallGroupActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("47")) {
					// 뉴스 알림으로 이동
					Intent intent = new Intent(MainActivity.this , NewsAlarmActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("48")) {
									// 이동 플래그와 함께 그룹 메인으로 이동
									Intent intent = new Intent(MainActivity.this , SmallGroupActivity.class);
									// Type 48 differs from the other group-main types only by this
									// move_flag extra.
									intent.putExtra("move_flag", "move");
									startActivity(intent);
				}
				
				if (pushType.equals("49")) {
					// 그룹 메인으로 이동
					Intent intent = new Intent(MainActivity.this , SmallGroupActivity.class);
					startActivity(intent);
				}
				
				if (pushType.equals("70")) {
					// 뉴스 알림으로 이동
					Intent intent = new Intent(MainActivity.this , NewsAlarmActivity.class);
					startActivity(intent);
				}
				if (pushType.equals("71")) {
					// 뉴스 알림으로 이동
					Intent intent = new Intent(MainActivity.this , NewsAlarmActivity.class);
					startActivity(intent);
				}
			}

		} else { // GPS OFF 상태시

			// 팝업창 띄우기를 한다 --> GPS 설정화면으로 보내버린다

			AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
			gsDialog.setTitle(getString(R.string.gps_title));
			gsDialog.setMessage(getString(R.string.gps_msg));
			// The only button sends the user to the system location settings, and the return from
			// there triggers onRestart.
			gsDialog.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// GPS설정 화면 띄우기
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					}).create().show();
			// false reports that at least one of the two providers is off.
			bResult = false;

		}

		return bResult;
	}

	/**
	 * Replaces the stock action bar content with the titlebar_main layout and routes its left
	 * button to onClick.
	 */
	private void setCustomActionbar() {

		// ACTIONBAR 설정
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(null); // 아이콘 안보이게 하기
		actionBar.setLogo(null); // 로고 안보이게 하기
		actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces every display flag with DISPLAY_HOME_AS_UP alone, so the
		// per-flag setters must come after it; placed before it, setDisplayShowCustomEnabled(true)
		// would be cleared and the custom view hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_main, null);
		// MATCH_PARENT width makes the custom view span the whole bar.
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show(); // 액션바 보이게 하기

		// 옵션 메뉴를 갱신한다
		invalidateOptionsMenu();

		// left 이미지 설정
		ImageView btn = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		// Clicks on bt_left reach onClick, which calls the inherited toggle().
		btn.setOnClickListener(this);
	}

	/******************************************************
	 * IMPLEMENT CLICK EVENT
	 ******************************************************/
	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		// Each case opens one screen; only the news button depends on login state.
		switch (v.getId()) {
		case R.id.top_map_layout:
			Intent intent_member = new Intent(MainActivity.this, MemberListActivity.class);
			startActivity(intent_member);
			break;

		case R.id.ibtn_board:
			Intent intent_board = new Intent(MainActivity.this,	ReceptionRoomViewActivity.class);
			startActivity(intent_board);
			break;

		case R.id.ibtn_news:
			
			// 로그인 유저일 경우 뉴스 알림으로 이동
			if (!WooriAppUtil.bguest && WooriAppUtil.blogin) {
				Intent intent = new Intent(MainActivity.this, NewsAlarmActivity.class);
				startActivity(intent);
			} else if (WooriAppUtil.bguest) {
				
				// 게스트 로그인일 경우 로그인 후 사용할 수 있는 기능이라고 알려주고 로그인 페이지로 이동
				Toast.makeText(this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				// NEW_TASK with CLEAR_TASK starts login in a fresh task and drops every activity
				// of the old one, and finish() ends this one as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.ibtn_smallgroup:
			Intent intent = new Intent(MainActivity.this, SmallGroupActivity.class);
			startActivity(intent);
			break;

		case R.id.ibtn_bizplus:
			Intent intent_biz = new Intent(MainActivity.this, BizPlusActivity.class);
			startActivity(intent_biz);
			break;

		case R.id.ibtn_schedule:
			Intent intent_schedule = new Intent(MainActivity.this,NoticeActivity.class);
			startActivity(intent_schedule);
			break;

		case R.id.ibtn_more:
			Intent intent_more = new Intent(MainActivity.this, MoreActivity.class);
			startActivity(intent_more);
			break;

		case R.id.bt_left:
			// 메뉴 열기/닫기
			toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction, so it handles messages on the main thread; its only job is to
	 * close the double-back window.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			close_flag = false;
		}
	};

	// 백버튼을 두 번 누르면 프로세스가 종료되도록 한다
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 3초 안에 두번 누를 경우 종료됩니다.
			if (close_flag == false) {
				Toast.makeText(
						this,
						"뒤로 버튼을 한번 더 누르시면 종료됩니다.",
						Toast.LENGTH_LONG).show();
				close_flag = true;
				// Clears close_flag after 3000 ms, so the second press must come within three
				// seconds.
				mHandler.sendEmptyMessageDelayed(0, 3000);
			} else {
				// On the second press the task goes to the background, this activity finishes and
				// the whole process is killed, ending every activity in it.
				moveTaskToBack(true); // 태스크를 백그라운드로 이동
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				// 현재 프로세스를 종료한다
			}
		}
		// For back the || short-circuits, so super.onKeyDown never runs and the default back
		// handling does not finish the activity on the first press.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
