package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;

import org.junit.Test;

/** J55 the leader expels a member and hands the group over, J56 approves and rejects join requests. */
public class GroupLeaderTest extends GroupAppTest {

	/** The list of the group screen's page (1 members, 2 waiting). */
	private static ListView members(SmallGroupViewActivity view, int page) {
		return list(page(view, page), R.id.SmallGroup_awaiterListView);
	}

	private static View memberRow(ListView list, String userid) {
		return rowView(list, row(list, "userid", userid));
	}

	@Test
	public void leaderExpelsOneMemberAndHandsOverToAnother() throws Exception {
		String leader = member("모임장"), out = member("강퇴회원"), next = member("새모임장");
		HashMap<String, String> group = group(leader, "리더모임" + System.nanoTime());
		for (String m : new String[] { out, next }) {
			as(m);
			join(group);
		}
		as(leader);
		admit(group, out);
		admit(group, next);

		SmallGroupViewActivity view = visit(group);
		PagerSlidingTabStrip.tabListView.get(1).performClick();
		settle();
		assertEquals(View.INVISIBLE, memberRow(members(view, 1), leader).findViewById(R.id.smallgroup_member_compulsion).getVisibility());
		memberRow(members(view, 1), out).findViewById(R.id.smallgroup_member_compulsion).performClick();
		assertEquals("'" + out + "' 해당 멤버를 정말로 강제 탈퇴시키시겠습니까?", message());
		ok();
		assertEquals(view.getString(R.string.small_group_member_compulsion), message());
		ok();
		assertEquals(-1, row(members(view, 1), "userid", out));

		memberRow(members(view, 1), next).findViewById(R.id.smallgroup_member_mandatory).performClick();
		ok();
		assertEquals(view.getString(R.string.small_group_member_entrust), message());
		ok();
		View newLeader = memberRow(members(view, 1), next);
		assertEquals(View.VISIBLE, newLeader.findViewById(R.id.smallgroup_member_leader_icon).getVisibility());
		assertEquals(View.INVISIBLE, newLeader.findViewById(R.id.smallgroup_member_mandatory).getVisibility());
		assertEquals(View.GONE, memberRow(members(view, 1), leader).findViewById(R.id.smallgroup_member_leader_icon).getVisibility());
	}

	@Test
	public void aMemberSeesNoLeaderButtons() throws Exception {
		String leader = member("모임장"), member = member("회원");
		HashMap<String, String> group = group(leader, "일반모임" + System.nanoTime());
		as(member);
		join(group);
		as(leader);
		admit(group, member);
		as(member);
		SmallGroupViewActivity view = visit(group);
		View row = memberRow(members(view, 1), leader);
		assertEquals(View.VISIBLE, row.findViewById(R.id.smallgroup_member_leader_icon).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.smallgroup_member_compulsion).getVisibility());
		assertEquals(View.INVISIBLE, memberRow(members(view, 1), member).findViewById(R.id.smallgroup_member_mandatory).getVisibility());
	}

	@Test
	public void leaderApprovesOneRequestAndRejectsAnother() throws Exception {
		String leader = member("모임장"), yes = member("승인회원"), no = member("거절회원");
		HashMap<String, String> group = group(leader, "대기모임" + System.nanoTime());
		for (String m : new String[] { yes, no }) {
			as(m);
			join(group);
		}
		as(leader);

		SmallGroupViewActivity view = visit(group);
		PagerSlidingTabStrip.tabListView.get(2).performClick();
		settle();
		memberRow(members(view, 2), yes).findViewById(R.id.smallgroup_member_approval).performClick();
		assertEquals("'" + yes + "' 해당 멤버의 가입을 승인하시겠습니까?", message());
		ok();
		assertEquals(view.getString(R.string.small_group_member_confirm), toast());
		assertEquals(-1, row(members(view, 2), "userid", yes));
		assertEquals("Y", ((HashMap<?, ?>) members(view, 1).getAdapter().getItem(row(members(view, 1), "userid", yes))).get("isused"));

		memberRow(members(view, 2), no).findViewById(R.id.smallgroup_member_denial).performClick();
		assertEquals("'" + no + "' 해당 멤버의 가입을 거부하시겠습니까?", message());
		ok();
		assertEquals(view.getString(R.string.small_group_member_rejection), toast());
		assertEquals(0, rows(members(view, 2)));
		assertEquals(-1, row(members(view, 1), "userid", no));
	}
}
