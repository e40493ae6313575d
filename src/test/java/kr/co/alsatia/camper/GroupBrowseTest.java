/*
 * Exercises the full group list in SmallGroupActivity. A new group appears there, and searching
 * narrows the list to exactly that title or to nothing. A member still waiting for approval gets
 * the "no members" toast on visiting, and once admitted the same tap opens SmallGroupViewActivity
 * on that group. Each title ends in System.nanoTime(), so the one-result search matches only this
 * run's group.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import java.util.HashMap;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.SmallGroupAllListFragment;
import kr.co.alsatia.camper.fragment.SmallGroupViewBoardFragment;

/** J44 browse and search groups, J45 join, J46 visit a joined group before and after approval. */
public class GroupBrowseTest extends GroupAppTest {

	/**
	 * Clicks the row whose "title" matches to open the popup, then taps btn_visit, which reads
	 * "가입" for a non-member. settle() lets the resulting dialog or toast appear before the caller
	 * reads message() or toast().
	 */
	private void tapVisitOrJoin(String title) {
		clickRow(allList(), rowOf(allList(), "title", title));
		popup().getContentView().findViewById(R.id.btn_visit).performClick();
		settle();
	}

	@Test
	public void browseAndSearchGroups() throws Exception {
		String leader = member("모임장");
		String title = "산악회" + System.nanoTime();
		group(leader, title);
		String id = newId();
		signUp(id + "@naver.com", "pw1234", "회원");
		openFromMainMenu(logIn(id, "pw1234"), R.id.MyInfo_GroupLayout, SmallGroupActivity.class);
		// rowOf gives -1 when the title is absent, and the first group row is at position 1, so >
		// 0 means found.
		assertTrue(rowOf(allList(), "title", title) > 0);
		search(title);
		assertEquals(1, titles(allList()).size());
		assertEquals(title, titles(allList()).get(0));
		// Only the leader belongs yet, so the count is "1".
		assertEquals("1", text(SmallGroupAllListFragment.instance.getView(), R.id.member_count));
		search("없는모임" + System.nanoTime());
		assertEquals(0, titles(allList()).size());
		// the search box of a screen opened again is empty, and so is its search
		start(SmallGroupActivity.class);
		// The fresh screen lists all groups again, this one included.
		assertTrue(rowOf(allList(), "title", title) > 0);
	}

	@Test
	public void joinOnceThenAStaleSecondJoinIsRefused() throws Exception {
		String leader = member("모임장");
		String title = "낚시회" + System.nanoTime();
		group(leader, title);
		member("회원");
		start(SmallGroupActivity.class);
		search(title);

		// After the search, row 1 is the only group.
		clickRow(allList(), 1);
		Button visit = (Button) popup().getContentView().findViewById(R.id.btn_visit);
		assertEquals("가입", visit.getText().toString());
		visit.performClick();
		settle();
		assertEquals(string(R.string.small_group_join_success), message());

		// the list is still the one before the join: a second tap asks again
		tapVisitOrJoin(title);
		assertEquals(string(R.string.small_group_join_failed_overlab), message());
	}

	@Test
	public void visitAJoinedGroupBeforeAndAfterApproval() throws Exception {
		String leader = member("모임장");
		String title = "독서회" + System.nanoTime();
		HashMap<String, String> group = group(leader, title);
		String member = member("회원");
		// The join stays pending until the leader admits the member.
		join(group);

		SmallGroupActivity screen = start(SmallGroupActivity.class);
		search(title);
		tapVisitOrJoin(title);
		assertEquals(string(R.string.small_group_no_members), toast());

		logInAs(leader);
		admit(group, member);
		logInAs(member);
		// The screen is started again so its list reflects the approval.
		screen = start(SmallGroupActivity.class);
		search(title);
		tapVisitOrJoin(title);
		// The visit intent is only recorded, so it is started explicitly below.
		Intent visit = nextStarted(screen);
		assertEquals(SmallGroupViewActivity.class.getName(), visit.getComponent().getClassName());
		start(SmallGroupViewActivity.class, visit);
		assertEquals(group.get("mid"), SmallGroupViewActivity.selectSmallGroupmid);
		// Leader plus the admitted member gives "2".
		assertEquals("2", text(SmallGroupViewBoardFragment.instance.getView(), R.id.member_count));
	}
}
