/*
 * Tests removing a friend from the member directory's friends tab. friendsTab() selects tab 3 and
 * takes the ListView out of that page's friend fragment. delete() clicks a row's delete button,
 * checks the prompt and confirms it, and leaves the outcome message to each test. One test expects
 * success on both sides; the other has the friend end the friendship first, so the row on screen
 * is stale and deleting it fails.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.MemberListFriendListFragment;

/** J58 remove a friend from the friends tab. */
public class MemberFriendTest extends MemberAppTest {

	private ListView friendsTab(MemberListActivity screen) {
		tab(3);
		return list(((MemberListFriendListFragment) page(screen, 3)).getView());
	}

	/**
	 * The prompt quotes the friend's userid. The message after confirm() differs between the two
	 * tests, so each test asserts it itself.
	 */
	private void delete(ListView friends, String friend) {
		row(friends, "to_userid", friend).findViewById(R.id.member_delete).performClick();
		assertEquals("'" + friend + "' 해당 친구를 정말 삭제하시겠습니까?", message());
		confirm();
	}

	@Test
	public void removeAFriend() throws Exception {
		// The nanoTime suffix makes names unique to this run, so the tag search at the end counts
		// only these two members.
		String tag = "벗" + System.nanoTime();
		String me = join(tag + "나");
		String pal = join(tag + "친구");
		friends(me, pal);

		ListView friends = friendsTab(directory(me));
		delete(friends, pal);
		assertEquals(string(R.string.admin_member_delete_success), message());
		assertEquals(-1, rowOf(friends, "to_userid", pal));
		// gone for the other side too
		logInAs(pal);
		// An empty friend list, searched by tag while logged in as pal, shows the removal reached
		// pal's side and not just my list.
		assertEquals(0, parser().MemberListFriend(tag, "Y", "1", "20", "1").size());
	}

	/** A friend who already removed me: the stale row's delete fails with the code's message. */
	@Test
	public void removingAFriendshipAlreadyEndedFails() throws Exception {
		String tag = "옛" + System.nanoTime();
		String me = join(tag + "나");
		String pal = join(tag + "친구");
		friends(me, pal);
		MemberListActivity screen = directory(me);
		// The list is built while the friendship still exists, so pal's row is there when it is
		// clicked later.
		ListView friends = friendsTab(screen);

		logInAs(pal);
		// pal removes me directly through the parser, then the login switches back to me so the
		// click on the stale row runs as me.
		assertEquals("10000", parser().friendDelete(pal, me).get("error_code"));
		logInAs(me);
		delete(friends, pal);
		assertEquals(string(R.string.admin_member_delete_failed), message());
	}
}
