/*
 * Drives the admin screens against the server. Members, business listings, small groups and
 * reports are created through sign-up or the parser; then an administrator logs in, opens the
 * matching admin screen, searches for the test's tag and acts on rows. act clicks a row button and
 * answers the confirm dialog. Each test then reads the result text with message() and looks rows
 * up again, because row() returns null once a row is gone. Every test puts a fresh newId tag into
 * names and titles, so the search narrows each list to the rows that test made.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J68-J71: the administrator approves and deletes members, listings, groups and reports. */
public class AdminApprovalTest extends AdminSteps {
	/** Clicks a button of a list row, then the confirming dialog's yes button. */
	private void act(View row, int buttonId) {
		// The click opens the confirm dialog that confirm then answers, so the order matters.
		row.findViewById(buttonId).performClick();
		settle();
		confirm();
	}

	@Test
	public void adminApprovesOneMemberAndDeletesAnother() throws Exception {
		String tag = newId();
		String kept = "a" + tag, gone = "b" + tag;
		signUp(kept + "@naver.com", "pw1234", "회원" + kept);
		signUp(gone + "@naver.com", "pw1234", "회원" + gone);
		logInAsNewAdmin();
		AdminMemberListActivity members = openAdmin(R.id.admin_member, AdminMemberListActivity.class);
		search(members, tag);

		View row = row(members, R.id.SmallGroup_BoardListView, "userid", kept + "@naver.com");
		// A member not yet approved shows the approve button; its prompt names the account.
		assertEquals(View.VISIBLE, row.findViewById(R.id.member_approval).getVisibility());
		row.findViewById(R.id.member_approval).performClick();
		assertEquals("'" + kept + "@naver.com' 해당 사용자를 승인하시겠습니까?", message());
		confirm();
		assertEquals(members.getString(R.string.admin_member_confirm_success), message());
		// The row is looked up again after approval, and the approve button is gone for the
		// approved member.
		row = row(members, R.id.SmallGroup_BoardListView, "userid", kept + "@naver.com");
		assertEquals(View.GONE, row.findViewById(R.id.member_approval).getVisibility());

		act(row(members, R.id.SmallGroup_BoardListView, "userid", gone + "@naver.com"), R.id.member_delete);
		assertEquals(members.getString(R.string.admin_member_delete_success), message());
		// The deleted member leaves the list while the kept one stays, and the deleted account can
		// no longer log in.
		assertNull(row(members, R.id.SmallGroup_BoardListView, "userid", gone + "@naver.com"));
		assertNotNull(row(members, R.id.SmallGroup_BoardListView, "userid", kept + "@naver.com"));
		logIn(gone, "pw1234");
		assertEquals("아이디 또는 비밀번호가 맞지 않습니다", message());
	}

	@Test
	public void adminApprovesOneListingAndCancelsAnother() throws Exception {
		String tag = newId();
		String[] titles = { "캠핑용품 " + tag, "캠핑카 " + tag };
		for (String title : titles) {
			// Each listing gets a fresh owner, since a member may hold only one listing.
			member("사장님");
			assertEquals("10000", parser().BizPlusWrite("1", title, "소개", "010-1234-5678", "37.5", "127.0", "서울특별시 중구",
					"", "0", new HashMap<Integer, String>(), "1층", "", "", "", "").get("error_code"));
		}
		logInAsNewAdmin();
		AdminBizPlusActivity listings = openAdmin(R.id.admin_working, AdminBizPlusActivity.class);
		search(listings, tag);

		// Approves the first listing; its approve button then disappears, while delete remains.
		act(row(listings, R.id.SmallGroup_BoardListView, "title", titles[0]), R.id.bizplus_invitation_join);
		assertEquals(listings.getString(R.string.bizplus_invitation_success), message());
		View approved = row(listings, R.id.SmallGroup_BoardListView, "title", titles[0]);
		assertEquals(View.GONE, approved.findViewById(R.id.bizplus_invitation_join).getVisibility());
		approved.findViewById(R.id.bizplus_invitation_delete).performClick();
		assertEquals("해당 비즈플러스를 삭제하시겠습니까?", message());
		// Answers no to the delete prompt for the approved listing.
		press(DialogInterface.BUTTON_NEGATIVE);

		View waiting = row(listings, R.id.SmallGroup_BoardListView, "title", titles[1]);
		// For a listing still waiting, the same delete button asks to cancel the request instead,
		// and the cancelled listing leaves the list.
		waiting.findViewById(R.id.bizplus_invitation_delete).performClick();
		assertEquals(listings.getString(R.string.bizplus_invitation_cancel), message());
		confirm();
		assertEquals(listings.getString(R.string.bizplus_invitation_cancel_success), message());
		assertNull(row(listings, R.id.SmallGroup_BoardListView, "title", titles[1]));
	}

	/** The 21st listing found comes in as the administrator scrolls to the end; page 2 keeps the term. */
	@Test
	public void theListingsPastTheFirstPageComeInOnScroll() throws Exception {
		String tag = newId();
		// 22 listings, each by a new owner; i 0 is titled "다른 가게 0" without the tag, so 21 match
		// the search, one more than page 1 holds.
		for (int i = 0; i < 22; i++) {
			parser().login(signedUp("사장님"), "pw1234");
			assertEquals("10000", parser().BizPlusWrite("1", (i == 0 ? "다른 가게 " : "캠핑장 " + tag + " ") + i, "소개", "010-1234-5678",
					"37.5", "127.0", "서울특별시 중구", "", "0", new HashMap<Integer, String>(), "1층", "", "", "", "").get("error_code"));
		}
		logInAsNewAdmin();
		AdminBizPlusActivity listings = openAdmin(R.id.admin_working, AdminBizPlusActivity.class);
		search(listings, tag);
		ListView list = list(listings, R.id.SmallGroup_BoardListView);
		// Calls the list's scroll listener directly as if rows 15 to 19 were visible, which asks
		// for page 2.
		shadowOf(list).getOnScrollListener().onScroll(list, 15, 5, list.getAdapter().getCount());
		settle();
		// 21 rows, all carrying the tag, show that page 2 was fetched with the search term and the
		// untagged listing stayed out.
		assertEquals(21, titles(list).size());
		for (String title : titles(list)) {
			assertTrue(title, title.contains(tag));
		}
	}

	@Test
	public void adminApprovesRejectsAndDeletesGroups() throws Exception {
		String tag = newId();
		String approved = "등산 " + tag, rejected = "낚시 " + tag;
		member("모임장");
		// Both groups are made by the same member and wait for approval.
		parser().smallGroupCreate(approved, "주말 등산", "", new HashMap<Integer, String>());
		parser().smallGroupCreate(rejected, "바다 낚시", "", new HashMap<Integer, String>());
		logInAsNewAdmin();
		AdminSmallGroupActivity groups = openAdmin(R.id.admin_smallgroup, AdminSmallGroupActivity.class);
		search(groups, tag);

		act(row(groups, R.id.SmallGroup_MyListView, "title", approved), R.id.smallgroup_invitation_join);
		assertEquals(groups.getString(R.string.admin_smallgroup_confirm_success), message());
		act(row(groups, R.id.SmallGroup_MyListView, "title", rejected), R.id.smallgroup_invitation_delete);
		assertEquals(groups.getString(R.string.admin_smallgroup_noconfirm_success), message());

		View row = row(groups, R.id.SmallGroup_MyListView, "title", approved);
		// After approval, the approve button is hidden but keeps its space and a delete button
		// shows; the rejected group stays listed with its approve button visible.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.smallgroup_invitation_join).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.admin_smallgroup_delete).getVisibility());
		act(row, R.id.admin_smallgroup_delete);
		assertEquals(groups.getString(R.string.admin_smallgroup_delete_success), message());
		assertNull(row(groups, R.id.SmallGroup_MyListView, "title", approved));
		row = row(groups, R.id.SmallGroup_MyListView, "title", rejected);
		assertEquals(View.VISIBLE, row.findViewById(R.id.smallgroup_invitation_join).getVisibility());
	}

	@Test
	public void adminRemovesAReportedPostAndDeletesAnotherReport() throws Exception {
		String tag = newId();
		String removed = "광고글 " + tag, kept = "오해 " + tag;
		member("글쓴이");
		for (String title : new String[] { removed, kept }) {
			// Two posts on board 1; their mids are read back by searching for the tag.
			parser().receptionRoomViewBoardWrite("1", title, "내용", "", new HashMap<Integer, String>(), "", "", "");
		}
		HashMap<String, String> mids = new HashMap<String, String>();
		for (HashMap<String, String> post : parser().receptionRoomViewBoardSearchList("1", tag, "", "1", "20")) {
			mids.put(post.get("title"), post.get("mid"));
		}
		member("신고자");
		for (String title : new String[] { removed, kept }) {
			// A second member reports each post.
			parser().reportWrite("loveroombbs", "1", mids.get(title), WooriAppUtil.userIdTxt, "", title);
		}
		logInAsNewAdmin();
		AdminReportActivity reports = openAdmin(R.id.admin_report, AdminReportActivity.class);
		search(reports, tag);

		// actdelete removes the reported post and keeps the report marked "처리완료"; plain delete
		// removes only the report. The final search finds the first post gone and the second still
		// there under its old mid.
		act(row(reports, R.id.admin_report_listview, "title", removed), R.id.admin_report_actdelete);
		assertEquals(reports.getString(R.string.admin_report_actdelete_success), message());
		View row = row(reports, R.id.admin_report_listview, "title", removed);
		assertEquals("처리완료", ((TextView) row.findViewById(R.id.report_status)).getText().toString());

		act(row(reports, R.id.admin_report_listview, "title", kept), R.id.admin_report_delete);
		assertEquals(reports.getString(R.string.admin_report_delete_success), message());
		assertNull(row(reports, R.id.admin_report_listview, "title", kept));

		HashMap<String, String> left = new HashMap<String, String>();
		for (HashMap<String, String> post : parser().receptionRoomViewBoardSearchList("1", tag, "", "1", "20")) {
			left.put(post.get("title"), post.get("mid"));
		}
		assertNull(left.get(removed));
		assertEquals(mids.get(kept), left.get(kept));
	}

	@Test
	public void onlyAnAdministratorSeesTheAdminRowInSettings() throws Exception {
		member("회원");
		ConfigurationActivity settings = start(ConfigurationActivity.class);
		// For a regular member, the admin row is invisible.
		assertEquals(View.INVISIBLE, view(settings, R.id.table_layout_04).getVisibility());
		forgetStarted(settings); // the screens opened before Settings
		// Since earlier intents were dropped, a null nextStarted proves this tap started no
		// screen.
		click(settings, R.id.configuration_admin);
		assertNull(nextStarted(settings));

		logInAsNewAdmin();
		settings = start(ConfigurationActivity.class);
		assertEquals(View.VISIBLE, view(settings, R.id.table_layout_04).getVisibility());
		click(settings, R.id.configuration_admin);
		// For an administrator, the row shows and opens AdminActivity.
		opened(settings, AdminActivity.class);
	}

	@Test
	public void theMemberListShowsApprovedOrUnapprovedMembersByCategory() throws Exception {
		String tag = newId();
		String approved = "a" + tag, waiting = "b" + tag;
		signUp(approved + "@naver.com", "pw1234", "회원" + approved);
		signUp(waiting + "@naver.com", "pw1234", "회원" + waiting);
		logInAsNewAdmin();
		AdminMemberListActivity members = openAdmin(R.id.admin_member, AdminMemberListActivity.class);
		search(members, tag);
		// Only the first member is approved before the categories are tried.
		act(row(members, R.id.SmallGroup_BoardListView, "userid", approved + "@naver.com"), R.id.member_approval);

		String[] shown = { approved, waiting };
		// Category 1 lists the approved member and not the waiting one, and category 2 the
		// reverse; shown[2 - category] is the other member, so for category 1 it checks that the
		// waiting member is absent.
		for (int category = 1; category <= 2; category++) {
			click(members, R.id.search_category);
			choose(category);
			assertNotNull(row(members, R.id.SmallGroup_BoardListView, "userid", shown[category - 1] + "@naver.com"));
			assertNull(row(members, R.id.SmallGroup_BoardListView, "userid", shown[2 - category] + "@naver.com"));
		}
	}

	@Test
	public void aRowAnotherAdministratorAlreadyRemovedGetsTheFailureText() throws Exception {
		String tag = newId();
		member("사장님");
		parser().BizPlusWrite("1", "가게 " + tag, "소개", "", "37.5", "127.0", "", "", "0", new HashMap<Integer, String>(), "", "", "", "", "");
		parser().smallGroupCreate("모임 " + tag, "소개", "", new HashMap<Integer, String>());
		parser().receptionRoomViewBoardWrite("1", "글 " + tag, "내용", "", new HashMap<Integer, String>(), "", "", "");
		String post = parser().receptionRoomViewBoardSearchList("1", tag, "", "1", "20").get(0).get("mid");
		member("신고자");
		parser().reportWrite("loveroombbs", "1", post, WooriAppUtil.userIdTxt, "", "글 " + tag);
		logInAsNewAdmin();

		AdminBizPlusActivity listings = openAdmin(R.id.admin_working, AdminBizPlusActivity.class);
		search(listings, tag);
		// The row view is taken before the listing is deleted through the parser, using the mid
		// from the adapter's data, so the approve click acts on a row the server no longer has and
		// gets the failure text; the group and report steps repeat this.
		View row = row(listings, R.id.SmallGroup_BoardListView, "title", "가게 " + tag);
		parser().adminBizPlusDelete("bizplusbbs", "1", (String) item(list(listings, R.id.SmallGroup_BoardListView), "title", "가게 " + tag).get("mid"));
		act(row, R.id.bizplus_invitation_join);
		assertEquals(listings.getString(R.string.bizplus_invitation_failed), message());

		AdminSmallGroupActivity groups = openAdmin(R.id.admin_smallgroup, AdminSmallGroupActivity.class);
		search(groups, tag);
		row = row(groups, R.id.SmallGroup_MyListView, "title", "모임 " + tag);
		parser().adminSmallGroupDelete((String) item(list(groups, R.id.SmallGroup_MyListView), "title", "모임 " + tag).get("mid"));
		act(row, R.id.smallgroup_invitation_join);
		assertEquals(groups.getString(R.string.admin_smallgroup_confirm_failed), message());

		AdminReportActivity reports = openAdmin(R.id.admin_report, AdminReportActivity.class);
		search(reports, tag);
		row = row(reports, R.id.admin_report_listview, "title", "글 " + tag);
		Map<?, ?> report = item(list(reports, R.id.admin_report_listview), "title", "글 " + tag);
		parser().adminReportDelete((String) report.get("mid"), (String) report.get("tablename"), (String) report.get("bbs_mid"));
		act(row, R.id.admin_report_delete);
		assertEquals(reports.getString(R.string.admin_report_delete_failed), message());
	}
}
