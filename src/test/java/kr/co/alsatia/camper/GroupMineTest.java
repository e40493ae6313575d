/*
 * Covers the "my groups" tab (2) and the invitations tab (3) of SmallGroupActivity. My groups
 * lists both joined and still-waiting groups; only a joined one opens, and a joined member may
 * leave, but the leader may not. Invitations are sent through parser() as the leader, then
 * accepted or deleted by the member, and an accepted one shows up in my groups as approved. Rows
 * are found by their "title", and every server success is checked as error_code "10000".
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.HashMap;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.SmallGroupMyListFragment;

/** J49 my groups and leaving one, J50 accepting and deleting invitations. */
public class GroupMineTest extends GroupAppTest {

	/**
	 * Starts the group screen and switches to the given tab.
	 */
	private SmallGroupActivity openTab(int tab) {
		SmallGroupActivity groups = start(SmallGroupActivity.class);
		tab(tab);
		return groups;
	}

	private ListView myList() {
		return list(SmallGroupMyListFragment.instance.getView(), R.id.SmallGroup_MyListView);
	}

	/**
	 * Taps the button with the given id inside the row titled title.
	 */
	private static void tapButton(ListView list, String title, int id) {
		row(list, "title", title).findViewById(id).performClick();
	}

	@Test
	public void myGroupsAndLeavingOne() throws Exception {
		String leader = member("모임장");
		String joined = "등산모임" + System.nanoTime(), waiting = "수영모임" + System.nanoTime();
		// The member joins both groups but is admitted only to a, so b stays waiting.
		HashMap<String, String> a = group(leader, joined), b = group(leader, waiting);
		String member = member("회원");
		join(a);
		join(b);
		logInAs(leader);
		admit(a, member);
		logInAs(member);

		SmallGroupActivity groups = openTab(2);
		assertTrue(titles(myList()).contains(joined));
		assertTrue(titles(myList()).contains(waiting));
		clickRow(myList(), rowOf(myList(), "title", waiting));
		// A waiting group does not open; it shows the "no members" toast.
		assertEquals(groups.getString(R.string.small_group_no_members), toast());
		clickRow(myList(), rowOf(myList(), "title", joined));
		follow(groups, SmallGroupViewActivity.class);
		assertEquals(a.get("mid"), SmallGroupViewActivity.selectSmallGroupmid);

		// On a joined row, smallgroup_all_join leaves the group after a confirm.
		tapButton(myList(), joined, R.id.smallgroup_all_join);
		assertEquals(groups.getString(R.string.small_group_invitation_withdraw_dialog), message());
		confirm();
		assertEquals(groups.getString(R.string.small_group_invitation_withdraw), message());
		confirm();
		assertEquals(-1, rowOf(myList(), "title", joined));
		assertTrue(rowOf(myList(), "title", waiting) > 0);
	}

	@Test
	public void theLeaderCannotLeaveAndAWaitingRowHasNoLeaveButton() throws Exception {
		String leader = member("모임장");
		String title = "배드민턴" + System.nanoTime(), other = "테니스" + System.nanoTime();
		HashMap<String, String> b = group(leader, other);
		group(leader, title);
		member("회원");
		join(b);
		SmallGroupActivity groups = openTab(2);
		tapButton(myList(), other, R.id.smallgroup_all_join);
		// On a waiting row the same button opens no dialog.
		assertEquals(null, dialog());

		logInAs(leader);
		groups = openTab(2);
		// The leader is asked, then told invitation_withdraw_failed, and the group stays listed.
		tapButton(myList(), title, R.id.smallgroup_all_join);
		confirm();
		assertEquals(groups.getString(R.string.small_group_invitation_withdraw_failed), message());
		confirm();
		assertTrue(rowOf(myList(), "title", title) > 0);
	}

	private ListView invitations(SmallGroupActivity groups) {
		// The invitations page uses SmallGroup_ListView, not the my-groups list.
		return list(page(groups, 3).getView(), R.id.SmallGroup_ListView);
	}

	@Test
	public void acceptOneInvitationAndDeleteAnother() throws Exception {
		String leader = member("모임장");
		String accepted = "합창단" + System.nanoTime(), refused = "밴드" + System.nanoTime();
		HashMap<String, String> a = group(leader, accepted), b = group(leader, refused);
		String member = member("회원");
		logInAs(leader);
		assertEquals("10000", parser().smallGroupInvitation(a.get("mid"), accepted, a.get("table_id"), member, "회원").get("error_code"));
		assertEquals("10000", parser().smallGroupInvitation(b.get("mid"), refused, b.get("table_id"), member, "회원").get("error_code"));
		logInAs(member);

		SmallGroupActivity groups = openTab(3);
		ListView list = invitations(groups);
		assertTrue(rowOf(list, "title", accepted) > 0);
		assertEquals("모임장", text(row(list, "title", accepted), R.id.smallgroup_invitation_leader));
		tapButton(list, accepted, R.id.smallgroup_invitation_join);
		// The invitation dialog's text starts with the leader's name "모임장".
		assertEquals("모임장" + groups.getString(R.string.small_group_invitation_dialog), message());
		confirm();
		assertEquals(groups.getString(R.string.small_group_join_success), message());
		confirm();
		// The list is looked up again after the accept before reading rows.
		list = invitations(groups);
		assertEquals(-1, rowOf(list, "title", accepted));

		tapButton(list, refused, R.id.smallgroup_invitation_delete);
		assertEquals("모임장" + groups.getString(R.string.small_group_invitation_del_dialog), message());
		confirm();
		assertEquals(groups.getString(R.string.small_group_invitation_del), message());
		confirm();
		assertEquals(-1, rowOf(invitations(groups), "title", refused));

		openTab(2);
		int mine = rowOf(myList(), "title", accepted);
		assertTrue(mine > 0);
		// The accepted group lists as a full member, isused "Y"; the deleted invitation leaves no
		// row.
		assertEquals("Y", ((HashMap<?, ?>) myList().getAdapter().getItem(mine)).get("isused"));
		assertEquals(-1, rowOf(myList(), "title", refused));
	}
}
