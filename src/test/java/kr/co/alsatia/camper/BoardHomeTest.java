/*
 * Checks the board home's tab strip, its list and search, and the my-stories tab, driven through
 * tab() and the fragments' static instance fields. The guest test enters the home as the app
 * launches it: through the login screen's guest button and MainActivity. Posts get unique titles,
 * so rows can be found by title among posts other tests left on the stub server.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.ReceptionRoomViewBoardFragment;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewMyStoryFragment;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewScrapFragment;

/** J16 the board home's tabs, J17 the list and its search, J28 my stories. */
public class BoardHomeTest extends BoardSteps {
	@Test
	public void tabsOpenTheMenuTheListMyStoriesScrapsAndTheWriteScreen() throws Exception {
		member("탭");
		ReceptionRoomViewActivity home = home();
		ViewPager pager = (ViewPager) view(home, R.id.pager);
		// The pager opens on page 1, the board list. Tab 0 toggles the side menu instead of
		// paging, so it is tapped a second time to close the menu.
		assertEquals(1, pager.getCurrentItem());
		assertFalse(view(home, R.id.menu_frame).isShown());
		tab(0);
		assertTrue(view(home, R.id.menu_frame).isShown());
		tab(0);
		tab(2);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(ReceptionRoomViewMyStoryFragment.instance.isVisible());
		tab(3);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(ReceptionRoomViewScrapFragment.instance.isVisible());
		tab(1);
		assertTrue(ReceptionRoomViewBoardFragment.instance.isVisible());
		// Tab 4 does not page: it starts the write screen with write_type "write" and bbs_mid "1",
		// and finishes the home.
		tab(4);
		Intent write = nextStarted(home);
		assertEquals(ReceptionRoomViewBoardWrite.class.getName(), write.getComponent().getClassName());
		assertEquals("write", write.getStringExtra("write_type"));
		assertEquals("1", write.getStringExtra("bbs_mid"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void guestsAreSentToLoginFromMyStoriesAndTheWriteTab() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.guest_login);
		Intent main = nextStarted(login);
		// Tabs 2 and 4 are each tried from a fresh home, because each refusal finishes the home it
		// was tapped on.
		for (int index : new int[] { 2, 4 }) {
			ReceptionRoomViewActivity home = start(ReceptionRoomViewActivity.class, nextStarted(start(MainActivity.class, main)));
			tab(index);
			assertEquals("로그인 후 이용할 수 있는 기능입니다", toast());
			assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void listShowsThePostsAndTheSearchFindsOne() throws Exception {
		member("목록");
		String key = newId();
		String first = title("캠핑 " + key), second = title("낚시 " + key);
		writePost(first, "첫째", 0);
		writePost(second, "둘째", 0);

		home();
		ListView list = boardList();
		// rowOf gives a positive position for a found title and -1 for a missing one.
		assertTrue(rowOf(list, "title", first) > 0);
		assertTrue(rowOf(list, "title", second) > 0);

		// Both titles share the key, but only the second starts with this word, so the search must
		// keep the second post and drop the first.
		search(ReceptionRoomViewBoardFragment.instance.getView(), "낚시 " + key);
		list = boardList();
		assertTrue(rowOf(list, "title", second) > 0);
		assertEquals(-1, rowOf(list, "title", first));
	}

	@Test
	public void myStoriesListOnlyMyPostsAndOpenThem() throws Exception {
		member("남");
		String others = title("남의 글");
		writePost(others, "남", 0);
		// Two members each write a post; my stories must show only the one written by the member
		// logged in last.
		member("나");
		String mine = title("내 글");
		writePost(mine, "나", 0);

		ReceptionRoomViewActivity home = home();
		tab(2);
		ListView stories = list(ReceptionRoomViewMyStoryFragment.instance.getView(), R.id.SmallGroup_BoardListView);
		assertTrue(rowOf(stories, "title", mine) > 0);
		assertEquals(-1, rowOf(stories, "title", others));

		// A row tapped in my stories starts the reader with board_type "1".
		Intent read = tapRow(home, stories, "title", mine);
		assertEquals("1", read.getStringExtra("board_type"));
		ReceptionRoomViewBoardCommentActivity post = start(ReceptionRoomViewBoardCommentActivity.class, read);
		assertEquals(mine, ((TextView) view(post, R.id.SmallGroupViewBoard_Title)).getText().toString());
	}
}
