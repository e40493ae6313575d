package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashMap;

import kr.co.alsatia.camper.fragment.SmallGroupAllListFragment;

/**
 * Helpers of the small-group job tests: groups are set up through the parser calls the app makes
 * (a member opens one, an administrator approves it as AdminSmallGroupActivity does).
 */
public abstract class GroupAppTest extends AppTest {

	/** An administrator approves the pending group with this title. */
	protected void approve(String title) {
		logInAsNewAdmin();
		// The pending group is found by title with status "N" on the first page of 20; get(0)
		// relies on the title being unique, which the callers' nanoTime suffixes ensure.
		HashMap<String, String> row = parser().adminSmallGroupAllList(title, "N", "1", "20").get(0);
		assertEquals("10000", parser().adminSmallGroupConfirm(row.get("mid"), row.get("writer")).get("error_code"));
	}

	/** The leader opens a group, the administrator approves it, the leader is logged in again; returns its row. */
	protected HashMap<String, String> group(String leader, String title) {
		logInAs(leader);
		// Created with an empty third argument and no photos.
		assertEquals("10000", parser().smallGroupCreate(title, "소개 " + title, "", new HashMap<Integer, String>()).get("error_code"));
		approve(title);
		// Logged in as the leader again, because approve leaves the administrator logged in.
		logInAs(leader);
		return parser().smallGroupAllList(title, "1", "20").get(0);
	}

	/** The logged-in member asks to join the group. */
	protected void join(HashMap<String, String> group) {
		assertEquals("10000", parser().smallGroupJoin(group.get("mid"), group.get("table_id"), "").get("error_code"));
	}

	/** The logged-in leader approves the pending member userid. */
	protected void admit(HashMap<String, String> group, String userid) {
		// Lists the pending ("N") members, up to 50, and confirms each whose userid matches; if
		// none matches, nothing happens.
		for (HashMap<String, String> m : parser().smallGroupViewMemberList(group.get("mid"), group.get("table_id"), "N", "", "1", "50")) {
			if (m.get("userid").equals(userid)) {
				parser().smallGroupViewMemberConfirm(group.get("mid"), group.get("table_id"), m.get("mid"), userid);
			}
		}
	}

	/** A group whose leader is logged in, with an approved member. */
	protected HashMap<String, String> groupWithMember(String leader, String member, String title) {
		HashMap<String, String> group = group(leader, title);
		logInAs(member);
		join(group);
		logInAs(leader);
		admit(group, member);
		return group;
	}

	/** Visits the group with the map the group lists pass to SmallGroupViewActivity. */
	protected SmallGroupViewActivity visit(HashMap<String, String> group) {
		return start(SmallGroupViewActivity.class, new Intent().putExtra("smallGroupMap", group));
	}

	protected static ListView allList() {
		return list(SmallGroupAllListFragment.instance.getView(), R.id.SmallGroup_ListView);
	}

	/** Searches the all-groups tab as the user types and taps the search button. */
	protected void search(String value) {
		search(SmallGroupAllListFragment.instance.getView(), value);
	}

	/** The data rows of a list (its header and footer rows left out). */
	protected static int rows(ListView list) {
		// A list without an adapter has 0 rows. With a count of 4, one header and one footer, it
		// has 2.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
