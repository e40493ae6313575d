/*
 * Turns incoming GCM push messages into system notifications. onMessage reads the JSON string in
 * the "msg" extra into a type, a display text and a link URL, then passes them to
 * generateNotification. If this package is at the top of a recent task, the tap target is an
 * activity chosen by type, with board ids cut out of the link URL. Otherwise the tap opens
 * IntroActivity carrying the raw type and URL. generateNotification also sets the static parser
 * and contexts, which the nested AsyncTask setReadSmallgroupInfo needs, so it must run before that
 * task does.
 */
package kr.co.alsatia.camper;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Made again on every generateNotification call; setReadSmallgroupInfo uses it in the
     * background, so it is null until a notification has been built.
     */
    private static WooriAppParser parser;
    /**
     * Context of the latest notification, used by setReadSmallgroupInfo.onPostExecute to start an
     * activity from outside any activity.
     */
    private static Context contexts;
    /** 푸시 노티피케이션 관련 변수 **/
    public static int noti_request_code = 0;
    /**
     * Both values are refreshed from the clock for each notification, so each notify call gets its
     * own id and does not replace the previous notification.
     */
    public static int noti_request_id = 0;
    
    /**
     * Result map shared between the background and UI steps of setReadSmallgroupInfo; each run
     * overwrites it whole.
     */
    private static HashMap<String,String> SmallGroupInfoeadResult = new HashMap<String,String>();
    
    public GCMIntentService() {
	    
	}

    /**
     * Builds and posts one notification; the tap intent depends on whether the app is running and
     * on messageType.
     */
    private static void generateNotification(Context context, String message, String messageType, String messageLinkUrl){
    	parser = new WooriAppParser(context);
    	contexts = context;
        int icon = R.drawable.icon;        
        long when = System.currentTimeMillis();
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Notification notification = new Notification(icon, message, when);
        
        // Points the notification sound at a resource of this package by its numeric id, not by
        // name.
        notification.sound = Uri.parse("android.resource://"+ "kr.co.alsatia.camper" + "/" + 2131099648);
        String title = WooriAppUtil.appname;		        
        
        /** 푸시 노티피케이션 관련 **/
        noti_request_id = (int)System.currentTimeMillis(); 
        // Casting the millisecond clock to int keeps only its low 32 bits, which is enough to
        // differ between posts; as a PendingIntent request code it also keeps earlier
        // notifications' intents from being overwritten by FLAG_UPDATE_CURRENT.
        noti_request_code = (int)System.currentTimeMillis();
        
        
        Log.e("GCMIntentService1111", "messageType:" + messageType);  
        Log.e("GCMIntentService2222", "messageLinkUrl:" + messageLinkUrl);
        
        /** 앱아이콘 숫자 올라가게 하기 **/
        //1, 2 타입에서만 카운트 증가
    	if(messageType.equals("0")){
    		
    	}else if(messageType.equals("1")){
    		// Only types "1" and "2" raise the stored badge count; the other listed types leave it
    		// alone.
    		setBadgeCount(context);
    	}else if(messageType.equals("2")){
    		setBadgeCount(context);
    	}else if(messageType.equals("4")){
    		
    	}else if(messageType.equals("5")){
    		
    	}
    	
    	//실행중인 프로세스에서 입력받은 프로세스명으로 프로세스가 실행중인지 여부를 판단한다.
    	boolean isRun = isRunningProcess(context, "kr.co.alsatia.camper");
    	// Running means this package owns the top activity of one of the recent tasks checked in
    	// isRunningProcess.
    	if(isRun == true)  {
        
    		Intent notificationIntent = null;
            
            // The type checks are separate ifs, not else-if; each type string matches at most one
            // of them, so at most one intent is built.
            if(messageType.equals("0")){
            	notificationIntent = new Intent(context, MessageListActivity.class);
            }
            if(messageType.equals("1")){/*게시판댓글*/
            	String pushUrl = messageLinkUrl;
        	    String[] splitUrl_1 = pushUrl.split("/");
        	    String[] splitUrl_2 = splitUrl_1[3].split("&");
        	    
        	    // The pairs are read by position, not by name, so the link must list the board
        	    // kind, group and id in that order; pt[1] is "bbs" in the example.
        	    String[] pt =  splitUrl_2[0].split("=");/*게시판 구분*/
        	    String[] pbbsgrp = splitUrl_2[1].split("=");/*구역*/
        	    String[] mid = splitUrl_2[2].split("=");/*게시판 id*/
        	    
        	    // A board kind other than these three leaves notificationIntent null, so the
        	    // IntroActivity fallback below is used.
        	    if(pt[1].equals("bizplusbbs")){/*짐결댓글*/
        	    	notificationIntent = new Intent(context, BizPlusViewCommentActivity.class);
        			notificationIntent.putExtra("bbs_id", mid[1]);
        			notificationIntent.putExtra("sgroup_mid", pbbsgrp[1]);
        	    }else if(pt[1].equals("loveroombbs")){/*연애실댓글*/
        	    	notificationIntent = new Intent(context, ReceptionRoomViewBoardCommentActivity.class);
        			notificationIntent.putExtra("bbs_id", mid[1]);
        			notificationIntent.putExtra("sgroup_mid", pbbsgrp[1]);
        	    }else if(pt[1].equals("bbs")){/*일반게시판 댓글*/
        	    	notificationIntent = new Intent(context, AlbumViewActivity.class);
        			notificationIntent.putExtra("table_id", pt[1]);
        			notificationIntent.putExtra("mid", mid[1]);
        			notificationIntent.putExtra("pbbsgrp", pbbsgrp[1]);
        	    }
            }
            // Type "2" uses the same link parsing and board mapping as type "1".
            if(messageType.equals("2")){
            	String pushUrl = messageLinkUrl;
        	    String[] splitUrl_1 = pushUrl.split("/");
        	    String[] splitUrl_2 = splitUrl_1[3].split("&");
        	    
        	    String[] pt =  splitUrl_2[0].split("=");/*게시판 구분*/
        	    String[] pbbsgrp = splitUrl_2[1].split("=");/*구역*/
        	    String[] mid = splitUrl_2[2].split("=");/*게시판 id*/
        	    
        	    if(pt[1].equals("bizplusbbs")){/*짐결*/
        	    	notificationIntent = new Intent(context, BizPlusViewCommentActivity.class);
        			notificationIntent.putExtra("bbs_id", mid[1]);
        			notificationIntent.putExtra("sgroup_mid", pbbsgrp[1]);
        	    }else if(pt[1].equals("loveroombbs")){/*연애실*/
        	    	notificationIntent = new Intent(context, ReceptionRoomViewBoardCommentActivity.class);
        			notificationIntent.putExtra("bbs_id", mid[1]);
        			notificationIntent.putExtra("sgroup_mid", pbbsgrp[1]);
        	    }else if(pt[1].equals("bbs")){/*일반*/
        	    	notificationIntent = new Intent(context, AlbumViewActivity.class);
        			notificationIntent.putExtra("table_id", pt[1]);
        			notificationIntent.putExtra("mid", mid[1]);
        			notificationIntent.putExtra("pbbsgrp", pbbsgrp[1]);
        	    }
            }
            // Types "4" and "7" both open NoticeViewActivity with the same three extras.
            if(messageType.equals("4")){/*NoticeViewActivity*/
            	String pushUrl = messageLinkUrl;
        	    String[] splitUrl_1 = pushUrl.split("/");
        	    String[] splitUrl_2 = splitUrl_1[3].split("&");
        	    
        	    String[] pt =  splitUrl_2[0].split("=");/*게시판 구분*/
        	    String[] pbbsgrp = splitUrl_2[1].split("=");/*구역*/
        	    String[] mid = splitUrl_2[2].split("=");/*게시판 id*/
        	    
        	    notificationIntent = new Intent(context, NoticeViewActivity.class);
    			notificationIntent.putExtra("mid", mid[1]);
    			notificationIntent.putExtra("pbbsgrp", pbbsgrp[1]);
    			notificationIntent.putExtra("table_id", pt[1]);
            } 
            // Unlike the board types, this passes the id and group under the keys bbs_id and
            // sgroup_mid, along with table_id.
            if(messageType.equals("5")){/*새소식 : NewsAlarmEventViewActivity*/
            	String pushUrl = messageLinkUrl;
        	    String[] splitUrl_1 = pushUrl.split("/");
        	    String[] splitUrl_2 = splitUrl_1[3].split("&");
        	    
        	    String[] pt =  splitUrl_2[0].split("=");/*게시판 구분*/
        	    String[] pbbsgrp = splitUrl_2[1].split("=");/*구역*/
        	    String[] mid = splitUrl_2[2].split("=");/*게시판 id*/
        	            	    
        	    notificationIntent = new Intent(context, NewsAlarmEventViewActivity.class);
    			notificationIntent.putExtra("bbs_id", mid[1]);
    			notificationIntent.putExtra("sgroup_mid", pbbsgrp[1]);
    			notificationIntent.putExtra("table_id", pt[1]);
            }  
            // Opens the album view with the same extras the "bbs" board case uses.
            if(messageType.equals("6")){/*새앨범 : AlbumViewActivity*/
            	String pushUrl = messageLinkUrl;
        	    String[] splitUrl_1 = pushUrl.split("/");
        	    String[] splitUrl_2 = splitUrl_1[3].split("&");
        	    
        	    String[] pt =  splitUrl_2[0].split("=");/*게시판 구분*/
        	    String[] pbbsgrp = splitUrl_2[1].split("=");/*구역*/
        	    String[] mid = splitUrl_2[2].split("=");/*게시판 id*/
        	    
        	    notificationIntent = new Intent(context, AlbumViewActivity.class);
        	    notificationIntent.putExtra("mid", mid[1]);
        	    notificationIntent.putExtra("table_id", pt[1]);
        	    notificationIntent.putExtra("pbbsgrp", pbbsgrp[1]);
            } 
            if(messageType.equals("7")){/*새공지사항 : NoticeViewActivity*/
            	String pushUrl = messageLinkUrl;
        	    String[] splitUrl_1 = pushUrl.split("/");
        	    String[] splitUrl_2 = splitUrl_1[3].split("&");
        	    
        	    String[] pt =  splitUrl_2[0].split("=");/*게시판 구분*/
        	    String[] pbbsgrp = splitUrl_2[1].split("=");/*구역*/
        	    String[] mid = splitUrl_2[2].split("=");/*게시판 id*/
        	            	    
        	    notificationIntent = new Intent(context, NoticeViewActivity.class);
    			notificationIntent.putExtra("mid", mid[1]);
    			notificationIntent.putExtra("pbbsgrp", pbbsgrp[1]);
    			notificationIntent.putExtra("table_id", pt[1]);
            } 
            // Types from here on carry no link data; only the target activity depends on the type.
            if(messageType.equals("24")){/*멤버추가*/
            	notificationIntent = new Intent(context, MemberAddListActivity.class);
            }
            if(messageType.equals("25")){/*멤버삭제*/
            	notificationIntent = new Intent(context, MemberListActivity.class);
            }
            if(messageType.equals("20")){/*짐결추가*/
            	notificationIntent = new Intent(context, AdminBizPlusActivity.class);
            }
            if(messageType.equals("23")){/*소모임추가*/
            	notificationIntent = new Intent(context, AdminSmallGroupActivity.class);
            }
            if(messageType.equals("21")){/*짐결삭제*/
            	notificationIntent = new Intent(context, BizPlusActivity.class);
            }
            if(messageType.equals("26")){/*소모임삭제*/
            	notificationIntent = new Intent(context, MemberListActivity.class);
            }
            
            // 소모임
            if(messageType.equals("43")){/*남의 소모임에 가입 신청 : 소모임 Tab (새요청을클릭) */
            	notificationIntent = new Intent(context, SmallGroupActivity.class);
            }
            if(messageType.equals("44")){/*내 소모임의 멤버에 가입신청 : 소모임 Tab*/
            	notificationIntent = new Intent(context, SmallGroupActivity.class);
            }
            if(messageType.equals("45")){/*내소모임 생성 승인 : NewsAlarmActivity (새소식Tab)*/
            	notificationIntent = new Intent(context, NewsAlarmActivity.class);
            }
            if(messageType.equals("46")){/*남의 소모임에 가입 승인 / 거절 : 소모임 Tab*/
            	notificationIntent = new Intent(context, SmallGroupActivity.class);
            }
            if(messageType.equals("47")){/*NewsAlarmActivity (새소식Tab)*/
            	notificationIntent = new Intent(context, NewsAlarmActivity.class);
            }
            if(messageType.equals("48")){/*내 소모임의 멤버 가입승인 / 거절 : 소모임 Tab */
            	notificationIntent = new Intent(context, SmallGroupActivity.class);
            	// Type "48" is the only small-group type that adds an extra, move_flag set to
            	// "move".
            	notificationIntent.putExtra("move_flag", "move");
            }
            if(messageType.equals("49")){/*소모임 해체(추방) : 소모임 Tab*/
            	notificationIntent = new Intent(context, SmallGroupActivity.class);
            	
            }
            if(messageType.equals("70")){/*소소모임 활동 만원*/
            	notificationIntent = new Intent(context, NewsAlarmActivity.class);
            }
            if(messageType.equals("71")){/*소소모임 가입 만원*/
            	notificationIntent = new Intent(context, NewsAlarmActivity.class);
            }
    	    
            // Any type not matched above, such as "3", falls back to IntroActivity; "45" and "47"
            // are excluded but already get NewsAlarmActivity.
            if(notificationIntent == null && !messageType.equals("45") 
            		&& !messageType.equals("47")){
            	notificationIntent = new Intent(context, IntroActivity.class);
            	// CLEAR_TOP with SINGLE_TOP reuses an IntroActivity already in the task instead of
            	// stacking a new one.
            	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            
            // FLAG_UPDATE_CURRENT replaces the extras of any pending intent with the same request
            // code.
            PendingIntent intent = PendingIntent.getActivity(context, noti_request_code, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, message, intent);
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            notificationManager.notify(noti_request_id, notification);
            
			
    	} else {
    		// When the app is not in front, the tap always opens IntroActivity, which gets push=1
    		// with the raw type and link for it to handle.
    		Intent notificationIntent = new Intent(context, IntroActivity.class);
        	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	notificationIntent.putExtra("push", 1);
        	notificationIntent.putExtra("pushtype", messageType);
        	notificationIntent.putExtra("pushlinkurl", messageLinkUrl);
        	
        	// FLAG_ONE_SHOT lets this pending intent be sent only once.
        	PendingIntent pendingIntent = PendingIntent.getActivity(context, noti_request_code, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        	notification.setLatestEventInfo(context, title, message, pendingIntent);
        	notification.flags |= Notification.FLAG_AUTO_CANCEL;
        	
        	notificationManager.notify(noti_request_id, notification);
    	}
    }
    
	//실행중인 프로세스의 실행여부를 판단한다
	private static boolean isRunningProcess(Context pContext, String pProcessName) {
	    // Checks the top activity of at most ten recent running tasks and is true if any belongs
	    // to pProcessName.
	    boolean isRun = false;

	    ActivityManager activityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);

	    // An empty list leaves isRun false.
	    List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(10);
	    if(rti.size() != 0) {    
	    	int rtiSize = rti.size();
	        for(int i = 0; i < rtiSize; i++) {
	            ActivityManager.RunningTaskInfo taskinfo = rti.get(i);
	            
	            // Compares package names, so any activity of this package at the top of a task
	            // counts.
	            if(taskinfo.topActivity.getPackageName().equals(pProcessName)) {
	            	isRun = true;
	            	break;
	            }
	        }
	    }

	    return isRun;
	}
	
	/**
     * 카운트 설정
     * 
     * @param context Context
     */
    private static void setBadgeCount(final Context context){
        // 카운트 불러오기
        SharedPreferences pref =  
            PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the stored count, defaulting to 0, adds one and saves it, so the first badge shows
        // 1.
        int count = pref.getInt("newsCount", 0);
        //증가
    	count = count + 1;
    	
        // 카운트 저장
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("newsCount", count);
        // commit writes synchronously, so the new count is stored before the broadcast is sent.
        edit.commit();
        
        Log.d("count", String.valueOf(count));
        
        // The count has just been raised from a stored value that starts at 0, so this branch runs
        // on every call in practice.
        if (count != 0) {
            // 인텐트 생성(ACTION_BADGE_COUNT_UPDATE)
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            // 패키지명
            intent.putExtra("badge_count_package_name", context.getPackageName());
            // 클래스명(런처 클래스 조회)
            intent.putExtra("badge_count_class_name", getLauncherClassName(context));
            // 개수
            intent.putExtra("badge_count", count);
            // 송신
            context.sendBroadcast(intent);
        }
    }
	
	/**
     * launcher class명을 가져오기 위한 함수
     *
     * @param context
     * @return String
     */
    public static String getLauncherClassName(Context context){
        // Asks the package manager for every MAIN/LAUNCHER activity and returns the first whose
        // package matches this one, ignoring case.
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
        // Null when this package has no launcher activity; that null then goes into the badge
        // broadcast as the class name.
        return null;
    }

	/**
	 * Registration or delivery errors are only logged.
	 */
	@Override
	protected void onError(Context context, String msg) {
		Log.e("GCMIntentService", "onError:" + msg);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
  		Bundle extras = intent.getExtras();
		Set<String> keys = extras.keySet();
		
		// Logs every extra in the bundle before parsing; this loop runs outside the try block.
		for (String key: keys) {
			String value = extras.get(key).toString(); 
			Log.d("GCMIntentService", "Bundle. " + key + " : " + value);
		}
		
  		try{
			// Anything that fails from here on, such as a missing extra, bad JSON, a missing key
			// or a short link, is caught below and only printed.
			String message = intent.getStringExtra("msg").toString();
			
  			Log.e("GCMIntentService", "onMessage:" + message);
  			
	        JSONObject msgArray = new JSONObject(message); 
	        
	        // get(...).toString() also accepts numbers, so a numeric msgtype becomes its decimal
	        // text, such as "1".
	        String messageType =  msgArray.get("msgtype").toString();
	        String messages =  msgArray.get("message").toString();
	        String messageLinkUrl =  msgArray.get("linkurl").toString();
	        
  	        Log.e("GCMIntentService", "messageType:" + messageType);
  	        Log.e("GCMIntentService", "messages:" + messages);
  	        Log.e("GCMIntentService", "messageLinkUrl:" + messageLinkUrl);
  	        
  	        generateNotification(context, messages, messageType, messageLinkUrl);
		} catch (Exception e){
			e.printStackTrace();
        }
		
	}

	/**
	 * Keeps the registration id in a static field of WooriAppUtil for other code to read.
	 */
	@Override
	protected void onRegistered(Context context, String reg_id) {
		Log.e("GCMIntentService", "\u0170 \ufffd\ufffd\ufffd : " + reg_id);

		WooriAppUtil.gcm_id = reg_id;

	}

	/**
	 * Unregistration is only logged.
	 */
	@Override
	protected void onUnregistered(Context context, String reg_id) {
		Log.e("GCMIntentService", "\u0170 \ufffd\ufffd\ufffd\ufffd : " + reg_id);
	}
	
	
	/**
	 * Fetches small-group info in the background and, if the request succeeds, opens
	 * SmallGroupViewActivity; it depends on parser and contexts being set by generateNotification
	 * first.
	 */
	public static class setReadSmallgroupInfo extends AsyncTask<String, Void, Void>{

		/**
		 * Both fields are filled from the params in doInBackground and read in onPostExecute.
		 */
		String moveFlag = "";
		String bbs_mid = "";
		
		@Override
	    protected Void doInBackground(String... params) { 	
			
			// Needs at least five params: indexes 0 to 2 go to getSmallgroupInfo, 3 is the move
			// flag and 4 the optional board id, which keeps "" when null.
			if (params[4] != null){
				bbs_mid = params[4];
			}
			moveFlag = params[3];
			
			// The parser call runs on the background thread; its map replaces the shared static
			// result.
			SmallGroupInfoeadResult = parser.getSmallgroupInfo(params[0], params[1], params[2]);
		
			return null;
			
		}
		
		@Override 
		protected void onPreExecute() {
			
		}
		
		@Override 
	    protected void onPostExecute(Void result) {
			try{
				// Success requires error "success" and error_code "10000"; a missing key throws,
				// and the empty catch below swallows it, so nothing opens.
				if(SmallGroupInfoeadResult.get("error").equals("success") && SmallGroupInfoeadResult.get("error_code").equals("10000")){
					Intent intent = new Intent(contexts, SmallGroupViewActivity.class);
					// NEW_TASK is needed because contexts may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Passes the whole result map along with the group's table_id and mid taken
					// from it.
					intent.putExtra("smallGroupMap", SmallGroupInfoeadResult);
					intent.putExtra("table_id", SmallGroupInfoeadResult.get("table_id"));
					intent.putExtra("sgroup_mid", SmallGroupInfoeadResult.get("mid"));
					intent.putExtra("board_mid", bbs_mid);
					intent.putExtra("move_flag", moveFlag);
					contexts.startActivity(intent);
					
				}else if(SmallGroupInfoeadResult.get("error_code").equals("10001")){
						
				}
			} catch (Exception e){
				
			}
		}
	}
}
