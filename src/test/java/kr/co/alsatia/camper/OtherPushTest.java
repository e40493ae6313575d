/*
 * Drives GCMIntentService with received-push intents whose msg extra is a JSON object of msgtype,
 * message and linkurl. It then inspects what the app posts to the NotificationManager and the
 * Intent saved in each notification's contentIntent. appRunning puts one of the app's own screens
 * on top of a task, and the pushes then open the screen their type names. Without it, the push
 * opens IntroActivity carrying the push data. The newsCount preference is read after pushes to see
 * which types add to it.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J74: a push delivered through the GCM stand-in raises a notification that opens the screen its type names. */
public class OtherPushTest extends NewsSteps {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app has a task whose top screen is one of its own. */
	private static void appRunning() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The ActivityManager shadow reports this single task, so the app finds its own
		// MessageListActivity on top.
		task.topActivity = new ComponentName(app(), MessageListActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Hands GCMIntentService a received push, as the GCM stand-in does. */
	private static void push(String msg) {
		// The service passes intents with this action to onMessage, which reads the msg extra.
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg);
		// handleIntent runs the service's work synchronously on the test thread, so the
		// notification exists when this returns.
		Robolectric.buildIntentService(GCMIntentService.class, receive).create().handleIntent();
	}

	/** Pushes {msgtype, message, linkurl}; returns the notification showing message. */
	private static Notification push(String msgtype, String message, String linkurl) throws Exception {
		push(new JSONObject().put("msgtype", msgtype).put("message", message).put("linkurl", linkurl).toString());
		// Notifications pile up across the pushes of a test, so this push's notification is found
		// by its ticker text. String.valueOf turns a missing ticker into "null", which matches
		// none of the messages used here.
		for (Notification n : notifications()) {
			if (message.equals(String.valueOf(n.tickerText))) {
				return n;
			}
		}
		throw new AssertionError("no notification shows " + message);
	}

	private static Intent opened(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private static int newsCount() {
		return prefs().getInt("newsCount", 0);
	}

	/**
	 * The query's pt, pbbsgrp and mid come back as extras of the opened screen; e.g.
	 * link("loveroombbs", "1", "42") yields bbs_id 42 and sgroup_mid 1 on the comment screen.
	 */
	private static String link(String pt, String pbbsgrp, String mid) {
		return WooriAppUtil.baseUrl + "/?pt=" + pt + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid;
	}

	@Test
	public void aPushRaisesANotificationThatOpensItsScreen() throws Exception {
		String me = signedUp("푸시받이");
		// Another member sends me a note, and the session then returns to me so the note is in my
		// box.
		member("보낸이" + newId());
		String content = "푸시 쪽지 " + newId();
		send(me, content);
		logInAs(me);
		appRunning();

		// Type 0 opens the message list and, as asserted, leaves newsCount at 0.
		Notification message = push("0", "쪽지가 도착했습니다", "");
		assertEquals("CAMPer", message.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(0, newsCount());
		MessageListActivity box = start(MessageListActivity.class, opened(message));
		assertTrue(rowOf(list(box, R.id.SmallGroup_BoardListView), "content", content) >= 0);

		Notification comment = push("1", "내 글에 댓글이 달렸습니다", link("loveroombbs", "1", "42"));
		Intent post = opened(comment);
		assertEquals(ReceptionRoomViewBoardCommentActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("42", post.getStringExtra("bbs_id"));
		assertEquals("1", post.getStringExtra("sgroup_mid"));
		// The type 1 push raised newsCount from 0 to 1.
		assertEquals(1, newsCount());
	}

	@Test
	public void onlyCommentPushesCountAndUnknownTypesOpenTheIntro() throws Exception {
		appRunning();
		// Starting newsCount at 3 shows that type 2 adds one (to 4) while type 4 adds nothing.
		prefs().edit().putInt("newsCount", 3).commit();

		Intent album = opened(push("2", "내 글이 추천되었습니다", link("bbs", "6", "77")));
		assertEquals(AlbumViewActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("bbs", album.getStringExtra("table_id"));
		assertEquals("77", album.getStringExtra("mid"));
		assertEquals("6", album.getStringExtra("pbbsgrp"));
		assertEquals(4, newsCount());

		Intent notice = opened(push("4", "새 공지사항", link("notice", "0", "88")));
		assertEquals(NoticeViewActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("88", notice.getStringExtra("mid"));
		assertEquals(4, newsCount());

		// A type with no screen of its own opens IntroActivity, brought forward with CLEAR_TOP and
		// SINGLE_TOP.
		Intent unknown = opened(push("99", "알 수 없는 알림", ""));
		assertEquals(IntroActivity.class.getName(), unknown.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, unknown.getFlags());

		int shown = notifications().size();
		// A msg that is not JSON posts no notification at all.
		push("쪽지가 아닌 글");
		assertEquals(shown, notifications().size());
	}

	@Test
	public void withTheAppNotRunningThePushOpensTheIntroWithItsData() throws Exception {
		String url = link("loveroombbs", "1", "42");
		// There is no appRunning here, so even a comment push opens IntroActivity, with push set
		// to 1 and its type and link copied into pushtype and pushlinkurl.
		Intent intro = opened(push("1", "내 글에 댓글이 달렸습니다", url));
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals(1, intro.getIntExtra("push", 0));
		assertEquals("1", intro.getStringExtra("pushtype"));
		assertEquals(url, intro.getStringExtra("pushlinkurl"));
	}
}
