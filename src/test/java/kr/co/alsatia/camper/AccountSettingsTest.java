/*
 * Covers the rows of the settings screen as a newly signed-up member: logging out, withdrawing,
 * the push checkbox, an inquiry, sharing, the terms popups, my reports, and a notice request with
 * a vote, plus the inquiry and request forms' own checks. Most tests reach their screen through
 * openFromSettings. Results are read from the static login state in WooriAppUtil, from the
 * dialogs, toasts, popups and started intents that Robolectric records, or from the server through
 * parser(). Because that static state is shared, each test relies on AppTest's @Before to reset
 * login, guest mode and cookie first.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J8-J15: the settings screen and the screens it opens. */
public class AccountSettingsTest extends AppTest {
	/** J8: the member opens settings from the menu, logs out and lands on Login with auto-login off. */
	@Test
	public void logOutFromSettings() throws Exception {
		member("나가기");
		ReceptionRoomViewActivity room = start(ReceptionRoomViewActivity.class);
		// The settings row lives in the home screen's fragment view, not in the activity's own
		// layout. So it is clicked there, and settle() then runs what the click queued.
		room.mFrag.getView().findViewById(R.id.MyInfo_SettingLayout).performClick();
		settle();
		ConfigurationActivity settings = follow(room, ConfigurationActivity.class);

		click(settings, R.id.configuration_logout);
		assertEquals("로그아웃 하시겠습니까?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		// After logout, LoginActivity is the next screen started.
		assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		assertFalse(WooriAppUtil.blogin);
		// getBoolean defaults to true here, so this passes only if the app has actually stored
		// autologin as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("autologin", true));
	}

	/** J9: withdrawing leads to Login, and the account no longer logs in. */
	@Test
	public void withdrawMembership() throws Exception {
		String id = member("탈퇴자");
		ConfigurationActivity settings = start(ConfigurationActivity.class);
		click(settings, R.id.configuration_secede);
		// Confirms the withdrawal dialog.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		assertFalse(WooriAppUtil.blogin);

		// Logging in again with the withdrawn id must bring up a failure dialog and leave blogin
		// false.
		logInAs(id);
		assertEquals("로그인 실패", shadowOf(dialog()).getTitle().toString());
		assertFalse(WooriAppUtil.blogin);
	}

	/** J10: the push box turns push off on the server, and back on; a new login reads it back. */
	@Test
	public void pushOnAndOff() throws Exception {
		String id = member("알림");
		// logIn wants only the part before '@'; naver.com is typed as the domain.
		String user = id.substring(0, id.indexOf('@'));
		ConfigurationAlarmActivity alarm = openFromSettings(R.id.configuration_alarm, ConfigurationAlarmActivity.class);
		CheckBox box = (CheckBox) view(alarm, R.id.configuration_alarm_check);
		// The starting state is read rather than assumed, so the test holds whichever way a new
		// member starts. If wasOn is true, one click must give "N"; if false, "Y".
		boolean wasOn = box.isChecked();
		box.performClick();
		settle();
		assertEquals(wasOn ? "N" : "Y", WooriAppUtil.isUsePushTxt);
		// A fresh login reads the flag back from the server, not from the screen's memory.
		logIn(user, "pw1234");
		assertEquals(wasOn ? "N" : "Y", WooriAppUtil.isUsePushTxt);

		// A new screen must show the flipped state. The second click restores the original, so
		// after another login the flag is the reverse of the first expectation.
		alarm = start(ConfigurationAlarmActivity.class);
		box = (CheckBox) view(alarm, R.id.configuration_alarm_check);
		assertEquals(!wasOn, box.isChecked());
		box.performClick();
		settle();
		logIn(user, "pw1234");
		assertEquals(wasOn ? "Y" : "N", WooriAppUtil.isUsePushTxt);
	}

	/** J10: a push change the server refuses (the session is gone) puts the box back as it was. */
	@Test
	public void aRefusedPushChangePutsTheBoxBack() throws Exception {
		member("거절");
		ConfigurationAlarmActivity alarm = openFromSettings(R.id.configuration_alarm, ConfigurationAlarmActivity.class);
		CheckBox box = (CheckBox) view(alarm, R.id.configuration_alarm_check);
		boolean wasOn = box.isChecked();
		// Emptying the cookie sends the change without a session. After settle() the box must be
		// back at wasOn.
		WooriAppUtil.cookieString = ""; // the session is gone
		box.performClick();
		settle();
		assertEquals(wasOn, box.isChecked());
	}

	/** J11: an inquiry is sent and confirmed; confirming closes the screen. */
	@Test
	public void sendAnInquiry() throws Exception {
		member("문의자");
		ConfigurationInquiryActivity inquiry = openFromSettings(R.id.configuration_inquiry, ConfigurationInquiryActivity.class);
		// The error type is picked before the content, and both go into the request.
		click(inquiry, R.id.configuraion_inquiry_type_error);
		type(inquiry, R.id.inquiry_content, "앱이 멈춰요");
		click(inquiry, R.id.bt_arrow);
		// The success text comes from the string resource, not a literal.
		assertEquals(inquiry.getString(R.string.inquiry_success), message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(inquiry.isFinishing());
	}

	/** J12: sharing offers a chooser for a text/plain ACTION_SEND with the app link. */
	@Test
	public void shareTheApp() throws Exception {
		member("공유자");
		ConfigurationActivity settings = start(ConfigurationActivity.class);
		click(settings, R.id.configuration_app);
		// The share row starts a chooser that wraps the real ACTION_SEND in EXTRA_INTENT.
		Intent chooser = nextStarted(settings);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text must end with a space followed by the app link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + WooriAppUtil.URL_APP_LINK));
	}

	/** J13: each terms row shows its asset text in a popup. */
	@Test
	public void readTheTerms() throws Exception {
		member("약관");
		ConfigutaionClauseActivity clause = openFromSettings(R.id.configuration_clause, ConfigutaionClauseActivity.class);
		int[] rows = { R.id.configuration_clause_text_clause, R.id.configuration_clause_text_individual,
				R.id.configuration_clause_text_position };
		// Rows are in asset order: row i maps to agree(i + 1).txt, so reordering the array breaks
		// the text match.
		for (int i = 0; i < rows.length; i++) {
			click(clause, rows[i]);
			PopupWindow popup = popup();
			assertTrue(popup.isShowing());
			String text = ((TextView) popup.getContentView().findViewById(R.id.text_item)).getText().toString();
			try (InputStream in = clause.getAssets().open("agree" + (i + 1) + ".txt")) {
				// The asset bytes are decoded with the platform default charset and must equal the
				// popup text exactly.
				assertEquals(new String(in.readAllBytes()), text);
			}
			// Each popup must hide on its close button before the next row is tried.
			popup.getContentView().findViewById(R.id.terms_close).performClick();
			assertFalse(popup.isShowing());
		}
	}

	/** J14: a post reported as the board's screen reports it shows in my reports. */
	@Test
	public void myReportsListAReportedPost() throws Exception {
		member("글쓴이");
		String title = "신고할 글 " + newId();
		// The post is written straight through the parser as the first member. Success is
		// error_code "10000", as the report below also requires.
		assertEquals("10000", parser().receptionRoomViewBoardWrite("1", title, "내용", "", new HashMap<Integer, String>(), "", "", "")
				.get("error_code"));
		// The writer's id is saved now, because the next member() replaces userIdTxt.
		String writer = WooriAppUtil.userIdTxt;

		member("신고자");
		String mid = null;
		// mid ends as the last row whose title matches, or null if none does; newId() makes the
		// title unique.
		for (HashMap<String, String> row : parser().receptionRoomViewBoardSearchList("1", title, "", "1", "20")) {
			mid = title.equals(row.get("title")) ? row.get("mid") : mid;
		}
		assertNotNull(mid);
		// The second member reports the post, passing their own id and the writer's.
		assertEquals("10000", parser().reportWrite("bbs", "0", mid, WooriAppUtil.userIdTxt, writer, title).get("error_code"));

		ConfigutaionReportActivity reports = openFromSettings(R.id.configuration_report, ConfigutaionReportActivity.class);
		ListView list = list(reports, R.id.report_list);
		// The list's adapter is a HeaderViewListAdapter, so rows are counted on the wrapped
		// adapter and bound through getView.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		boolean shown = false;
		for (int i = 0; i < rows.getCount(); i++) {
			TextView rowTitle = (TextView) rows.getView(i, null, list).findViewById(R.id.notice_title);
			shown |= title.equals(rowTitle.getText().toString());
		}
		assertTrue(shown);
	}

	/** J15: a notice request with a vote is posted and then listed among the notices with its vote. */
	@Test
	public void requestANoticeWithAVote() throws Exception {
		member("요청자");
		ConfigurationRequestActivity request = openFromSettings(R.id.configuration_notice_request, ConfigurationRequestActivity.class);
		String title = "모임 공지 " + newId();
		type(request, R.id.request_Input_Title, title);
		type(request, R.id.request_Input_Content, "토요일 모임 안내");
		// Ticking vote_check and then tapping vote_add twice makes two item rows, children 0 and 1
		// of vote_layout.
		click(request, R.id.vote_check);
		type(request, R.id.vote_title, "참석 여부");
		click(request, R.id.vote_add);
		click(request, R.id.vote_add);
		LinearLayout votes = (LinearLayout) view(request, R.id.vote_layout);
		((EditText) votes.getChildAt(0).findViewById(R.id.vote_add_text)).setText("참석");
		((EditText) votes.getChildAt(1).findViewById(R.id.vote_add_text)).setText("불참");
		click(request, R.id.bt_arrow);
		assertEquals(request.getString(R.string.request_success), message());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the success dialog leads to NoticeActivity.
		assertEquals(NoticeActivity.class.getName(), nextStarted(request).getComponent().getClassName());

		String mid = null;
		// Scans the notice list for the unique title; mid stays null if it is not listed.
		for (HashMap<String, String> row : parser().noticeList("1", "1000")) {
			mid = title.equals(row.get("title")) ? row.get("mid") : mid;
		}
		assertNotNull(mid);
		HashMap<String, String> vote = parser().getNoticeView("bbs", "0", mid).get("vote").get(0);
		assertEquals("참석 여부", vote.get("title"));
		// voteitems is also the failure message, so a failing run shows what the server stored.
		assertTrue(vote.get("voteitems"), vote.get("voteitems").contains("참석") && vote.get("voteitems").contains("불참"));
	}

	/** The forms' own checks: an empty inquiry; a notice request without title, content or vote items. */
	@Test
	public void inquiryAndNoticeRequestChecks() throws Exception {
		member("검사");
		ConfigurationInquiryActivity inquiry = start(ConfigurationInquiryActivity.class);
		// Content of spaces only counts as empty: the form shows a toast and no dialog appears.
		type(inquiry, R.id.inquiry_content, "   ");
		click(inquiry, R.id.bt_arrow);
		assertEquals("문의 내용을 입력하세요", toast());
		assertNull(dialog());

		ConfigurationRequestActivity request = start(ConfigurationRequestActivity.class);
		click(request, R.id.bt_arrow);
		assertEquals("공지 제목을 입력해주세요", toast());
		type(request, R.id.request_Input_Title, "제목");
		click(request, R.id.bt_arrow);
		assertEquals("공지 내용을 입력해주세요", toast());
		type(request, R.id.request_Input_Content, "내용");
		// A vote that has a title but no items is refused.
		click(request, R.id.vote_check);
		type(request, R.id.vote_title, "투표");
		click(request, R.id.bt_arrow);
		assertEquals("투표 제목 또는 투표항목을 입력해주세요", toast());
		assertNull(dialog());
	}
}
