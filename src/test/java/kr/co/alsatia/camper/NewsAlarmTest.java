/*
 * Tests the news list (NewsAlarmActivity) opened from the slide menu. The tests build the news
 * with parser calls: a message, a signup, a friend request. send() takes its sender from
 * WooriAppUtil.userIdTxt, so the order member → send → logInAs decides who each message comes
 * from. Tapping a row marks it read, lowers WooriAppUtil.newsCount and returns the Intent for the
 * screen it opens. Guests are sent to the login screen instead, and read-all marks every row read.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J39-J40: the news other members' actions leave, opened from the slide menu's 새소식. */
public class NewsAlarmTest extends NewsSteps {

	@Test
	public void anotherMembersMessageIsNewsThatOpensTheMessageBox() throws Exception {
		String me = signedUp("소식받이");
		String sender = "보낸이" + newId();
		member(sender);
		send(me, "안녕하세요");
		logInAs(me);

		NewsAlarmActivity news = start(NewsAlarmActivity.class, fromMenu(R.id.MyInfo_NewsLayout));
		ListView rows = list(news, R.id.newsalarm_list);
		String title = sender + "님이 쪽지를 보냈습니다";
		// notice_hits shows the kind of news and notice_read its read state.
		assertEquals("쪽지", text(row(rows, "title", title), R.id.notice_hits));
		assertEquals("안읽음", text(row(rows, "title", title), R.id.notice_read));

		// Tapping the row opens the message list and marks the row read. A freshly started
		// NewsAlarmActivity must also show it read, so the state is kept beyond this adapter.
		Intent opened = tapRow(news, rows, "title", title);
		assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("읽음", text(row(rows, "title", title), R.id.notice_read));
		assertEquals("0", WooriAppUtil.newsCount);
		NewsAlarmActivity again = start(NewsAlarmActivity.class);
		assertEquals("읽음", text(row(list(again, R.id.newsalarm_list), "title", title), R.id.notice_read));
	}

	@Test
	public void signupAndFriendRequestNewsOpenTheMemberScreens() throws Exception {
		// A fresh admin id is registered directly on the test server, so signups and requests
		// produce news for it.
		String admin = newId() + "@naver.com";
		CamperTestRunner.server.addAdmin(admin, "pw1234", "관리자");
		String newcomer = "새회원" + newId();
		String newcomerId = member(newcomer);
		// The mid is read from LoginData before logInAs(admin), while it still holds the
		// newcomer's login data.
		String newcomerMid = WooriAppUtil.LoginData.get("mid");
		parser().memberAddFriend(newcomerId, admin);
		logInAs(admin);

		NewsAlarmActivity news = start(NewsAlarmActivity.class, fromMenu(R.id.MyInfo_NewsLayout));
		ListView rows = list(news, R.id.newsalarm_list);
		assertEquals("회원가입", text(row(rows, "title", newcomer + "님이 가입했습니다"), R.id.notice_hits));
		Intent profile = tapRow(news, rows, "title", newcomer + "님이 가입했습니다");
		assertEquals(MemberViewActivity.class.getName(), profile.getComponent().getClassName());
		// The signup news opens the newcomer's profile by both mid and userid.
		assertEquals(newcomerMid, profile.getStringExtra("mid"));
		assertEquals(newcomerId, profile.getStringExtra("userid"));

		assertEquals("친구관리", text(row(rows, "title", newcomer + "님이 친구 신청을 했습니다"), R.id.notice_hits));
		Intent requests = tapRow(news, rows, "title", newcomer + "님이 친구 신청을 했습니다");
		assertEquals(MemberAddListActivity.class.getName(), requests.getComponent().getClassName());
	}

	@Test
	public void aGuestIsSentToTheLoginFromNewsAndMessages() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.guest_login);
		// Each menu item starts from a fresh home screen, because the redirect finishes the home
		// screen every time.
		for (int item : new int[] { R.id.MyInfo_NewsLayout, R.id.MyInfo_MessageLayout }) {
			ReceptionRoomViewActivity home = home();
			Intent opened = fromMenu(home, item);
			assertEquals("로그인 후 이용할 수 있는 기능입니다", toast());
			assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void markAllReadShowsEveryRowRead() throws Exception {
		String me = signedUp("모두읽기");
		String other = "친구" + newId();
		String otherId = member(other);
		send(me, "첫 쪽지");
		parser().memberAddFriend(otherId, me);
		logInAs(me);
		// One message plus one friend request give an unread news count of "2" at login.
		assertEquals("2", WooriAppUtil.LoginData.get("unreadnewscount"));

		NewsAlarmActivity news = start(NewsAlarmActivity.class, fromMenu(R.id.MyInfo_NewsLayout));
		// Read-all marks every row read and sets newsCount to "0" without opening any row.
		click(news, R.id.btn_readAll);
		ListView rows = list(news, R.id.newsalarm_list);
		assertEquals("읽음", text(row(rows, "title", other + "님이 쪽지를 보냈습니다"), R.id.notice_read));
		assertEquals("읽음", text(row(rows, "title", other + "님이 친구 신청을 했습니다"), R.id.notice_read));
		assertEquals("0", WooriAppUtil.newsCount);
	}
}
