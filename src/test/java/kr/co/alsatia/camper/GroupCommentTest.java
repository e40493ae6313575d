/*
 * Covers the comment screen of a group post: the post's title, content and writer; posting,
 * replying to and deleting comments; refusal of a blank comment; and the notice shown when the
 * post has been deleted. Posts are written straight through parser() so each test starts with
 * exactly one post. Comments are checked in two views, the plain ListView and the expandable
 * threads from commentThreads(), and either view can delete a comment.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.SmallGroupViewBoardFragment;

/** J54 read a group post, comment on it, reply to a comment, delete both (a comment from either list). */
public class GroupCommentTest extends GroupAppTest {

	/**
	 * Opens the group, clicks row 1 of the board (the single post) and follows the launched intent
	 * into the comment activity.
	 */
	private SmallGroupViewBoardCommentActivity openPost(HashMap<String, String> group) {
		SmallGroupViewActivity view = visit(group);
		ListView board = list(SmallGroupViewBoardFragment.instance.getView(), R.id.SmallGroup_MyListView);
		clickRow(board, 1);
		return follow(view, SmallGroupViewBoardCommentActivity.class);
	}

	private static ListView comments(SmallGroupViewBoardCommentActivity post) {
		return (ListView) post.findViewById(R.id.smallGroupViewBoardCommentListView);
	}

	@Test
	public void readCommentReplyAndDelete() throws Exception {
		String leader = member("모임장"), member = member("회원");
		HashMap<String, String> group = groupWithMember(leader, member, "댓글모임" + System.nanoTime());
		String content = "이번 주 모임 장소 " + System.nanoTime();
		// The post is written before logInAs(member), so its writer shows as "모임장".
		parser().SmallGroupViewBoardWrite(group.get("mid"), group.get("table_id"), "장소 안내", content, new HashMap<Integer, String>(), "", "", "");
		logInAs(member);

		SmallGroupViewBoardCommentActivity post = openPost(group);
		assertEquals("장소 안내", text(post, R.id.SmallGroupViewBoard_Title));
		assertEquals(content, text(post, R.id.SmallGroupViewBoard_Content));
		assertEquals("모임장", text(post, R.id.SmallGroupViewBoard_Writer));

		type(post, R.id.comment_edittext, "참석합니다");
		click(post, R.id.send);
		// SmallGroupViewBoard_Comment holds the comment count as text.
		assertEquals("1", text(post, R.id.SmallGroupViewBoard_Comment));
		assertEquals("참석합니다", text(rowView(comments(post), 0), R.id.description));

		// The reply button of thread 0 opens a dialog whose view is an EditText; confirm() sends
		// the reply.
		commentThreads(post).getGroupView(0, true, null, null).findViewById(R.id.comment_comment_btn).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("저도요");
		confirm();
		assertEquals(1, commentThreads(post).getChildrenCount(0));
		View reply = commentThreads(post).getChildView(0, 0, true, null, null);
		assertEquals("저도요", text(reply, R.id.description));

		reply.findViewById(R.id.comment_more_btn).performClick();
		// Option 0 of the more-menu is delete, which asks remove_comment before confirm() removes
		// the reply.
		choose(0);
		assertEquals(post.getString(R.string.remove_comment), message());
		confirm();
		assertEquals(0, commentThreads(post).getChildrenCount(0));

		type(post, R.id.comment_edittext, "둘째 댓글");
		click(post, R.id.send);
		// The second comment is thread 1; deleting it leaves the count at "1" and the first
		// comment untouched.
		commentThreads(post).getGroupView(1, true, null, null).findViewById(R.id.comment_more_btn).performClick();
		choose(0);
		confirm();
		assertEquals("1", text(post, R.id.SmallGroupViewBoard_Comment));
		assertEquals("참석합니다", text(rowView(comments(post), 0), R.id.description));

		// This deletion goes through the plain list's row rather than the thread view.
		rowView(comments(post), 0).findViewById(R.id.comment_more_btn).performClick();
		choose(0);
		confirm();
		assertEquals("0", text(post, R.id.SmallGroupViewBoard_Comment));
		assertEquals(0, comments(post).getAdapter().getCount());
	}

	@Test
	public void anEmptyCommentIsRefusedAndOthersCommentsCannotBeDeleted() throws Exception {
		String writer = member("글쓴이");
		HashMap<String, String> group = group(writer, "빈댓글모임" + System.nanoTime());
		parser().SmallGroupViewBoardWrite(group.get("mid"), group.get("table_id"), "글", "내용", new HashMap<Integer, String>(), "", "", "");
		SmallGroupViewBoardCommentActivity post = openPost(group);
		// Whitespace-only text counts as empty.
		type(post, R.id.comment_edittext, "  ");
		click(post, R.id.send);
		assertEquals("댓글내용을 입력해주세요", toast());
		type(post, R.id.comment_edittext, "글쓴이 댓글");
		click(post, R.id.send);

		member("회원");
		// The same post is reopened with its intent, now seen by a member who did not write the
		// comment.
		post = start(SmallGroupViewBoardCommentActivity.class, post.getIntent());
		// For someone else's comment the more button is GONE in the list row but INVISIBLE in the
		// thread view.
		assertEquals(View.GONE, rowView(comments(post), 0).findViewById(R.id.comment_more_btn).getVisibility());
		assertEquals(View.INVISIBLE, commentThreads(post).getGroupView(0, true, null, null).findViewById(R.id.comment_more_btn).getVisibility());
	}

	@Test
	public void aDeletedPostSaysSoAndLeadsBackToTheGroup() throws Exception {
		String writer = member("글쓴이");
		HashMap<String, String> group = group(writer, "삭제글모임" + System.nanoTime());
		parser().SmallGroupViewBoardWrite(group.get("mid"), group.get("table_id"), "글", "내용", new HashMap<Integer, String>(), "", "", "");
		SmallGroupViewBoardCommentActivity post = openPost(group);
		// The post's mid travels as the intent extra "mid"; deleting it on the server makes the
		// reopened screen show "삭제된 게시물입니다".
		parser().smallGroupViewBoardDelete(group.get("mid"), group.get("table_id"), post.getIntent().getStringExtra("mid"));
		post = start(SmallGroupViewBoardCommentActivity.class, post.getIntent());
		assertEquals("삭제된 게시물입니다", message());
		confirm();
		assertEquals(SmallGroupViewActivity.class.getName(), nextStarted(post).getComponent().getClassName());
	}
}
