/*
 * Covers the leader's controls on the group screen. Page 1 lists members with expel and hand-over
 * buttons, and page 2 lists join requests with approve and deny buttons. Members are made, sent
 * through join(), and where needed admitted by the leader with admit() before the screen opens.
 * The tests check which buttons each viewer sees, where rows move after each action, and that the
 * leader icon passes to the new leader.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Test;

/** J55 the leader expels a member and hands the group over, J56 approves and rejects join requests. */
public class GroupLeaderTest extends GroupAppTest {

	/** The list of the group screen's page (1 members, 2 waiting). */
	private static ListView members(SmallGroupViewActivity view, int page) {
		// Both pages use the list id SmallGroup_awaiterListView.
		return list(page(view, page).getView(), R.id.SmallGroup_awaiterListView);
	}

	@Test
	public void leaderExpelsOneMemberAndHandsOverToAnother() throws Exception {
		String leader = member("모임장"), out = member("강퇴회원"), next = member("새모임장");
		HashMap<String, String> group = group(leader, "리더모임" + System.nanoTime());
		// Each member logs in and requests to join; both stay waiting until admitted.
		for (String m : new String[] { out, next }) {
			logInAs(m);
			join(group);
		}
		logInAs(leader);
		admit(group, out);
		admit(group, next);

		SmallGroupViewActivity view = visit(group);
		tab(1);
		// The leader's own row shows no expel button.
		assertEquals(View.INVISIBLE, row(members(view, 1), "userid", leader).findViewById(R.id.smallgroup_member_compulsion).getVisibility());
		row(members(view, 1), "userid", out).findViewById(R.id.smallgroup_member_compulsion).performClick();
		assertEquals("'" + out + "' 해당 멤버를 정말로 강제 탈퇴시키시겠습니까?", message());
		confirm();
		assertEquals(view.getString(R.string.small_group_member_compulsion), message());
		confirm();
		// rowOf gives -1 once the expelled member is gone from the list.
		assertEquals(-1, rowOf(members(view, 1), "userid", out));

		// smallgroup_member_mandatory hands the group over after a confirm.
		row(members(view, 1), "userid", next).findViewById(R.id.smallgroup_member_mandatory).performClick();
		confirm();
		assertEquals(view.getString(R.string.small_group_member_entrust), message());
		confirm();
		View newLeader = row(members(view, 1), "userid", next);
		assertEquals(View.VISIBLE, newLeader.findViewById(R.id.smallgroup_member_leader_icon).getVisibility());
		assertEquals(View.INVISIBLE, newLeader.findViewById(R.id.smallgroup_member_mandatory).getVisibility());
		// The old leader's icon becomes GONE, while the new leader's hand-over button is
		// INVISIBLE.
		assertEquals(View.GONE, row(members(view, 1), "userid", leader).findViewById(R.id.smallgroup_member_leader_icon).getVisibility());
	}

	@Test
	public void aMemberSeesNoLeaderButtons() throws Exception {
		String leader = member("모임장"), member = member("회원");
		HashMap<String, String> group = groupWithMember(leader, member, "일반모임" + System.nanoTime());
		logInAs(member);
		SmallGroupViewActivity view = visit(group);
		View row = row(members(view, 1), "userid", leader);
		assertEquals(View.VISIBLE, row.findViewById(R.id.smallgroup_member_leader_icon).getVisibility());
		// A plain member sees the leader icon but no expel or hand-over buttons.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.smallgroup_member_compulsion).getVisibility());
		assertEquals(View.INVISIBLE, row(members(view, 1), "userid", member).findViewById(R.id.smallgroup_member_mandatory).getVisibility());
	}

	@Test
	public void leaderApprovesOneRequestAndRejectsAnother() throws Exception {
		String leader = member("모임장"), yes = member("승인회원"), no = member("거절회원");
		HashMap<String, String> group = group(leader, "대기모임" + System.nanoTime());
		for (String m : new String[] { yes, no }) {
			logInAs(m);
			join(group);
		}
		logInAs(leader);

		SmallGroupViewActivity view = visit(group);
		tab(2);
		row(members(view, 2), "userid", yes).findViewById(R.id.smallgroup_member_approval).performClick();
		assertEquals("'" + yes + "' 해당 멤버의 가입을 승인하시겠습니까?", message());
		confirm();
		assertEquals(view.getString(R.string.small_group_member_confirm), toast());
		// Approval moves the member from the waiting page to the members page with isused "Y".
		assertEquals(-1, rowOf(members(view, 2), "userid", yes));
		assertEquals("Y", item(members(view, 1), "userid", yes).get("isused"));

		row(members(view, 2), "userid", no).findViewById(R.id.smallgroup_member_denial).performClick();
		assertEquals("'" + no + "' 해당 멤버의 가입을 거부하시겠습니까?", message());
		confirm();
		assertEquals(view.getString(R.string.small_group_member_rejection), toast());
		// After the denial the waiting page is empty, and the denied member is not listed as a
		// member either.
		assertEquals(0, rows(members(view, 2)));
		assertEquals(-1, rowOf(members(view, 1), "userid", no));
	}
}
