/*
 * Checks that scrapping and reporting a post succeed once and are refused the second time. It also
 * checks that my scraps lists a scrapped post, opens it and removes it. Posts are written by one
 * member and acted on by the reader that postByAnother logs in. A scrap answers with a confirm
 * dialog on the post screen but with a toast from the list; a report answers with a toast.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.ReceptionRoomViewScrapFragment;

/** J26 scrap a post, J27 report a post, J29 my scraps and removing one; a second scrap or report is refused. */
public class BoardScrapTest extends BoardSteps {
	@Test
	public void scrapsAPostOnlyOnce() throws Exception {
		String title = postByAnother("스크랩할 글", "독자");
		ReceptionRoomViewBoardCommentActivity post = open(title);
		// The same scrap is tried twice; the server answers the second try with the failure text.
		for (String result : new String[] { "스크랩되었습니다.", "스크랩에 실패했습니다." }) {
			click(post, R.id.SmallGroupViewBoard_moreButton);
			choose(0);
			assertEquals("이 글을 스크랩하시겠습니까?", confirm());
			assertEquals(result, confirm());
		}
	}

	@Test
	public void reportsAPostOnlyOnce() throws Exception {
		String title = postByAnother("신고할 글", "독자");
		home();
		// Each try re-reads the row from the board list and uses choice 1 of its more menu, which
		// is report.
		for (String result : new String[] { "신고되었습니다", "신고에 실패했습니다" }) {
			row(boardList(), "title", title).findViewById(R.id.SmallGroupViewBoard_moreButton).performClick();
			choose(1);
			assertEquals("이 글을 신고하시겠습니까?", confirm());
			assertEquals(result, toast());
		}
	}

	@Test
	public void myScrapsListTheScrapOpenItAndRemoveIt() throws Exception {
		String title = postByAnother("모을 글", "독자");
		home();
		row(boardList(), "title", title).findViewById(R.id.SmallGroupViewBoard_moreButton).performClick();
		choose(0);
		confirm();
		assertEquals("스크랩되었습니다.", toast());

		ReceptionRoomViewActivity home = home();
		tab(3);
		ListView scraps = list(ReceptionRoomViewScrapFragment.instance.getView(), R.id.SmallGroup_BoardListView);
		ReceptionRoomViewBoardCommentActivity post = start(ReceptionRoomViewBoardCommentActivity.class, tapRow(home, scraps, "title", title));
		assertEquals(title, ((TextView) view(post, R.id.SmallGroupViewBoard_Title)).getText().toString());

		// In my scraps, choice 0 of a row's menu removes the scrap. The row leaves the same list
		// at once, and a fresh home shows that the server no longer lists it.
		row(scraps, "title", title).findViewById(R.id.SmallGroupViewBoard_moreButton).performClick();
		choose(0);
		assertEquals("스크랩을 삭제하시겠습니까?", confirm());
		assertEquals("스크랩이 삭제되었습니다.", toast());
		assertEquals(-1, rowOf(scraps, "title", title));
		home();
		tab(3);
		assertTrue(rowOf(list(ReceptionRoomViewScrapFragment.instance.getView(), R.id.SmallGroup_BoardListView), "title", title) < 0);
	}
}
