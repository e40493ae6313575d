/*
 * Drives a listing's detail screen end to end. Listings are written and approved through BizBase's
 * helpers, and a member opens one by tapping its row in the main list. The checks then read the
 * detail's views, dialogs and started intents. The first test adds and removes a comment, then has
 * the owner edit through BizPlusEdit and delete. The second checks that a blank comment is refused
 * and that a listing deleted while the list still shows it closes its detail. member() and
 * logInAs() change who is logged in for the calls after them, so their order decides who writes,
 * comments and deletes.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.co.alsatia.camper.dialog.ImagesDialog;

import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;

/** J63 a listing's detail: comments added and removed, the writer editing and deleting it. */
public class BizDetailTest extends BizBase {

	/** The listing opened from the list as the member taps it. */
	private BizPlusViewCommentActivity openFromList(String title) {
		BizPlusActivity biz = openBiz();
		// The static intance is read only after openBiz returns, so the list is the one on the
		// screen just opened. The intent tapRow hands back is then started by hand.
		return start(BizPlusViewCommentActivity.class, tapRow(biz, list(BizPlusClassificationFragment.intance), "title", title));
	}

	@Test
	public void commentOnAListingThenItsWriterEditsAndDeletesIt() throws Exception {
		String t = "상세" + newId();
		// sale is true, so the listing carries the coupon fields that the sale view is checked
		// against below.
		String owner = listing(t, YEOKSAM, FOOD, "37.5", true);
		approve(t);

		// a member reads it and comments
		member("손님");
		BizPlusViewCommentActivity detail = openFromList(t);
		// The content is the title plus " 소개", as listing writes it.
		assertEquals(t + " 소개", text(detail, R.id.SmallGroupViewBoard_Content));
		// The FOOD code is shown by its name, 음식점.
		assertEquals("음식점", text(detail, R.id.bizplus_view_category));
		assertEquals("010-1234-5678", text(detail, R.id.bizplus_view_cellnum));
		// The text joins coupon title, a space, body as written with its newlines, target, a
		// newline and term: "오픈 할인" + " " + "10%\n할인\n" + "전 메뉴" + "\n" + "기한 12월".
		assertEquals("오픈 할인 10%\n할인\n전 메뉴\n기한 12월", text(detail, R.id.bizplus_view_sale));
		// The more button is hidden from a member who did not write the listing.
		assertEquals(View.INVISIBLE, view(detail, R.id.SmallGroupViewBoard_moreButton).getVisibility());
		((android.view.ViewGroup) view(detail, R.id.layout_2)).getChildAt(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagesDialog);
		ShadowDialog.getLatestDialog().dismiss();
		click(detail, R.id.SmallGroupViewBoard_MapButton);
		Intent place = nextStarted(detail);
		// location_x carries the listing's latitude, the same "37.5" listing was given.
		assertEquals("37.5", place.getStringExtra("location_x"));
		start(BizPlusCommentMapViewActivity.class, place);
		type(detail, R.id.comment_edittext, "맛있어요");
		click(detail, R.id.send);
		ListView comments = (ListView) view(detail, R.id.smallGroupViewBoardCommentListView);
		shadowOf(comments).populateItems();
		assertEquals(1, comments.getCount());
		assertEquals("1", text(detail, R.id.SmallGroupViewBoard_Comment));
		assertEquals("맛있어요", ((TextView) comments.getChildAt(0).findViewById(R.id.description)).getText().toString());

		// Entry 0 of the comment's own menu, once confirmed, removes the comment. The counter
		// falls back to "0".
		comments.getChildAt(0).findViewById(R.id.comment_more_btn).performClick();
		choose(0);
		confirm();
		shadowOf(comments).populateItems();
		assertEquals(0, comments.getCount());
		assertEquals("0", text(detail, R.id.SmallGroupViewBoard_Comment));

		// the writer edits it through BizPlusEdit
		logInAs(owner);
		detail = openFromList(t);
		click(detail, R.id.SmallGroupViewBoard_moreButton);
		choose(0);
		Intent edit = nextStarted(detail);
		// pbbsgrp is "1", the group listing passed as the first argument of BizPlusWrite.
		assertEquals("1", edit.getStringExtra("pbbsgrp"));
		BizPlusEdit form = start(BizPlusEdit.class, edit);
		assertEquals(t, ((TextView) view(form, R.id.bizplus_input_title)).getText().toString());
		type(form, R.id.bizplus_input_title, t + " 수정");
		// bt_arrow submits the form. The confirmed message is the edit success string, and
		// BizPlusActivity is started next.
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals(form.getString(R.string.bizplus_edit_success), confirm());
		assertEquals(BizPlusActivity.class.getName(), nextStarted(form).getComponent().getClassName());

		// and deletes it
		detail = openFromList(t + " 수정");
		// The edit changed only the title, so the coupon text still begins as written.
		assertTrue(text(detail, R.id.bizplus_view_sale).startsWith("오픈 할인 10%"));
		click(detail, R.id.SmallGroupViewBoard_moreButton);
		// Entry 1 deletes. The first confirm answers the question, and the second returns the
		// success message.
		choose(1);
		confirm();
		assertEquals(detail.getString(R.string.small_group_view_board_delete_success), confirm());
		assertTrue(detail.isFinishing());
		openBiz();
		// The reopened list no longer holds the renamed title.
		assertFalse(titles(list(BizPlusClassificationFragment.intance)).contains(t + " 수정"));
	}

	@Test
	public void anEmptyCommentIsRefusedAndADeletedListingCloses() throws Exception {
		String t = "삭제" + newId();
		String owner = listing(t, YEOKSAM, FOOD, "37.5", false);
		approve(t);
		String guest = member("손님");
		BizPlusActivity biz = openBiz();
		ListView lv = list(BizPlusClassificationFragment.intance);

		BizPlusViewCommentActivity detail = start(BizPlusViewCommentActivity.class, tapRow(biz, lv, "title", t));
		// A listing written without a sale hides its sale view entirely.
		assertEquals(View.GONE, view(detail, R.id.bizplus_view_sale).getVisibility());
		// Two spaces count as empty: the toast appears and the counter stays "0".
		type(detail, R.id.comment_edittext, "  ");
		click(detail, R.id.send);
		assertEquals("댓글내용을 입력해주세요", toast());
		assertEquals("0", text(detail, R.id.SmallGroupViewBoard_Comment));

		// the writer deletes it while the list still shows it
		logInAs(owner);
		// The row is tapped only to read bbs_id, and the listing is deleted straight through the
		// parser while lv keeps showing the stale row.
		assertEquals("10000", parser().bizPlusViewDelete("1", tapRow(biz, lv, "title", t).getStringExtra("bbs_id")).get("error_code"));
		logInAs(guest);
		detail = start(BizPlusViewCommentActivity.class, tapRow(biz, lv, "title", t));
		// Opening the stale row shows the deleted-post dialog, and the detail finishes.
		assertEquals("삭제된 게시물입니다", confirm());
		assertTrue(detail.isFinishing());
	}
}
