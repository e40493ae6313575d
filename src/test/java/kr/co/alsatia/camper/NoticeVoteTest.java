/*
 * Checks a notice's vote block as a member sees it: the options with their counts and check boxes,
 * voting, cancelling, and the cases where a vote is refused. Each test has the admin post a notice
 * with options through notice(), then opens it as a member. item, count and box reach the i-th
 * option row inside vote_inner_item_layout, in the order the options were passed to notice().
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

/** J33: a member reads a notice with a vote and a place, votes and cancels the vote. */
public class NoticeVoteTest extends NoticeBase {

	private static View item(NoticeViewActivity view, int i) {
		return ((ViewGroup) view.findViewById(R.id.vote_inner_item_layout)).getChildAt(i);
	}

	private static String count(NoticeViewActivity view, int i) {
		return ((TextView) item(view, i).findViewById(R.id.vote_count)).getText().toString();
	}

	private static CheckBox box(NoticeViewActivity view, int i) {
		return (CheckBox) item(view, i).findViewById(R.id.vote);
	}

	@Test
	public void memberVotesOnANoticeAndCancelsTheVote() throws Exception {
		String title = "투표 공지 " + newId();
		asAdmin();
		notice(title, "모임 장소를 정합니다", "찬성", "반대", "기권");

		NoticeViewActivity view = openNotice(noticeScreen(asMember("투표회원")), title);
		assertEquals(View.VISIBLE, view.findViewById(R.id.vote_layout).getVisibility());
		assertEquals(title + " 투표", ((TextView) view.findViewById(R.id.vote_title)).getText().toString());
		// Option 1 is the second option passed to notice(), and it starts with no votes.
		assertEquals("반대", ((TextView) item(view, 1).findViewById(R.id.vote_contents)).getText().toString());
		assertEquals("0", count(view, 1));
		click(view, R.id.noticeview_button_map);
		assertEquals("가평 캠핑장", nextStarted(view).getStringExtra("title"));

		// A vote takes two steps: tick the option's box, then press vote_input; afterwards the
		// count and the box both reflect the vote.
		box(view, 1).performClick();
		click(view, R.id.vote_input);
		assertEquals("투표되었습니다", toast());
		assertEquals("1", count(view, 1));
		assertTrue(box(view, 1).isChecked());

		// Cancelling brings the count back down and unticks the box, after which the member can
		// vote again.
		click(view, R.id.vote_input_cancel);
		assertEquals("투표가 취소되었습니다", toast());
		assertEquals("0", count(view, 1));
		assertFalse(box(view, 1).isChecked());

		box(view, 1).performClick();
		click(view, R.id.vote_input);
		assertEquals("투표되었습니다", toast());
		assertEquals("1", count(view, 1));
	}

	@Test
	public void voteNeedsATickedItemAndOneVoteAMember() throws Exception {
		String title = "투표 공지 " + newId();
		asAdmin();
		notice(title, "날짜를 정합니다", "토요일", "일요일");
		NoticeViewActivity view = openNotice(noticeScreen(asMember("투표회원")), title);

		// Pressing vote with nothing ticked shows the vote_empty string as a message, not a toast.
		click(view, R.id.vote_input);
		assertEquals(view.getString(R.string.vote_empty), message());

		box(view, 0).performClick();
		click(view, R.id.vote_input);
		assertEquals("투표되었습니다", toast());
		click(view, R.id.vote_input);
		assertEquals("이미 투표하신 항목입니다", toast());

		// Voting for a second option after a vote is refused too, and both counts stay as they
		// were: each member gets one vote.
		box(view, 1).performClick();
		click(view, R.id.vote_input);
		assertEquals("이미 투표하셨습니다", toast());
		assertEquals("1", count(view, 0));
		assertEquals("0", count(view, 1));
	}
}
