/*
 * Drives a board post's comment screen through its widgets. Each test writes a post through
 * BoardSteps, opens it from the board list, and sends comments or replies by typing into the
 * comment box and tapping send. Results are read back from three places: the expandable list
 * adapter's group views (comments), its child views (replies), and the post's comment counter. The
 * unreachable-server test swaps WooriAppUtil.baseUrl for one send and restores it in finally, so
 * later tests reach the stub server again.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J18 read a post and its comments, J23 comment, J24 reply, J25 delete a comment (from either list) and a reply. */
public class BoardCommentTest extends BoardSteps {
	/**
	 * Builds the i-th comment's row straight from the thread adapter rather than from laid-out
	 * children, so the row exists even if the list has not drawn it.
	 */
	private static View comment(ReceptionRoomViewBoardCommentActivity post, int i) {
		return commentThreads(post).getGroupView(i, true, null, (ExpandableListView) view(post, R.id.expandableListView));
	}

	/**
	 * The j-th reply under comment i, built the same way from the adapter's child view; j counts
	 * from 0 within that comment.
	 */
	private static View reply(ReceptionRoomViewBoardCommentActivity post, int i, int j) {
		return commentThreads(post).getChildView(i, j, false, null, (ExpandableListView) view(post, R.id.expandableListView));
	}

	/**
	 * Types first, then taps send, so the box holds exactly this text when the screen reads it.
	 */
	private void send(ReceptionRoomViewBoardCommentActivity post, String text) {
		type(post, R.id.comment_edittext, text);
		click(post, R.id.send);
	}

	/** A post by one member, opened by a second member, who is logged in on return. */
	private ReceptionRoomViewBoardCommentActivity openPostByAnother(String what) throws Exception {
		return open(postByAnother(what, "댓글러"));
	}

	@Test
	public void commentsOnAPostAndAnEmptyCommentIsRefused() throws Exception {
		ReceptionRoomViewBoardCommentActivity post = openPostByAnother("댓글 받을 글");
		// Whitespace-only text counts as empty: it is refused with a toast and no thread is added.
		send(post, "   ");
		assertEquals("댓글내용을 입력해주세요", toast());
		assertEquals(0, commentThreads(post).getGroupCount());

		// The text is compared verbatim on the row below, so the ampersand must come back
		// unchanged from the server.
		send(post, "좋은 글 & 감사");
		assertEquals("1", text(post.getWindow().getDecorView(), R.id.SmallGroupViewBoard_Comment));
		assertEquals(1, commentThreads(post).getGroupCount());
		assertEquals("좋은 글 & 감사", text(comment(post, 0), R.id.description));
		// A successful send clears the comment box.
		assertEquals("", ((TextView) view(post, R.id.comment_edittext)).getText().toString());
	}

	/** A comment sent while the server can't be reached is not counted, and the screen stays. */
	@Test
	public void aCommentTheServerNeverGetsIsNotCounted() throws Exception {
		ReceptionRoomViewBoardCommentActivity post = openPostByAnother("끊긴 댓글 글");
		String server = WooriAppUtil.baseUrl;
		// Nothing answers on port 1 of the loopback address, so the send cannot reach a server.
		WooriAppUtil.baseUrl = "http://127.0.0.1:1";
		try {
			send(post, "못 가는 댓글");
		} finally {
			WooriAppUtil.baseUrl = server;
		}
		// The counter stays "0" and no thread appears: a failed send leaves the screen as it was.
		assertEquals("0", text(post.getWindow().getDecorView(), R.id.SmallGroupViewBoard_Comment));
		assertEquals(0, commentThreads(post).getGroupCount());
	}

	@Test
	public void readsAPostWithItsComments() throws Exception {
		String title = postByAnother("읽을 글", "댓글러");
		send(open(title), "첫 댓글");
		// A third member reads the post, so the reader wrote neither the post nor the comment.
		member("독자");
		ReceptionRoomViewBoardCommentActivity post = open(title);
		View screen = post.getWindow().getDecorView();
		assertEquals(title, text(screen, R.id.SmallGroupViewBoard_Title));
		assertEquals("글쓴이", text(screen, R.id.SmallGroupViewBoard_Writer));
		assertEquals("본문", text(screen, R.id.SmallGroupViewBoard_Content));
		assertEquals("1", text(screen, R.id.SmallGroupViewBoard_Comment));
		// On a comment row, title holds the commenter and description holds the text.
		assertEquals("댓글러", text(comment(post, 0), R.id.title));
		assertEquals("첫 댓글", text(comment(post, 0), R.id.description));
	}

	@Test
	public void repliesToAComment() throws Exception {
		ReceptionRoomViewBoardCommentActivity post = openPostByAnother("답글 글");
		send(post, "질문 있어요");
		// The row's reply button opens a dialog whose view is an EditText; the reply is typed
		// there and confirmed.
		comment(post, 0).findViewById(R.id.comment_comment_btn).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("답입니다");
		confirm();
		assertEquals(1, commentThreads(post).getChildrenCount(0));
		assertEquals("답입니다", text(reply(post, 0, 0), R.id.description));
	}

	@Test
	public void deletesOwnReplyAndOwnComment() throws Exception {
		ReceptionRoomViewBoardCommentActivity post = openPostByAnother("지울 댓글 글");
		send(post, "지울 댓글");
		comment(post, 0).findViewById(R.id.comment_comment_btn).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("지울 답글");
		confirm();

		// Replies have their own more button; choice 0 in its menu deletes, after the question
		// that confirm() returns.
		reply(post, 0, 0).findViewById(R.id.comment_more_btn).performClick();
		choose(0);
		assertEquals("댓글을 삭제하시겠습니까?", confirm());
		assertEquals(0, commentThreads(post).getChildrenCount(0));

		// The second comment lands at group index 1, after the first, so deleting it must leave
		// the first at index 0.
		send(post, "둘째 댓글");
		comment(post, 1).findViewById(R.id.comment_more_btn).performClick();
		choose(0);
		confirm();
		assertEquals(1, commentThreads(post).getGroupCount());
		assertEquals("지울 댓글", text(comment(post, 0), R.id.description));
		assertEquals("1", text(post.getWindow().getDecorView(), R.id.SmallGroupViewBoard_Comment));

		// The same comments are also listed in a plain ListView. Deleting row 0 from there is
		// checked against the expandable threads and the counter.
		ListView list = (ListView) view(post, R.id.smallGroupViewBoardCommentListView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.comment_more_btn).performClick();
		choose(0);
		assertEquals("댓글을 삭제하시겠습니까?", confirm());
		assertEquals(0, commentThreads(post).getGroupCount());
		assertEquals("0", text(post.getWindow().getDecorView(), R.id.SmallGroupViewBoard_Comment));
	}
}
