/*
 * Tests the message box (MessageListActivity) opened from the slide menu's message entry. Rows are
 * found by their content or receiver field. filter() picks a category from the dialog, and
 * tapButton() clicks a button on a row and settles before the test reads the list or a dialog.
 * Opening a received message marks it read; deleting asks for confirmation and removes only my
 * copy. A reply starts MemberMessageSendActivity for a result, and the box reloads once RESULT_OK
 * is handed back.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J41-J43: the message box from the slide menu's 쪽지, its filters and search, deleting and replying. */
public class NewsMessageTest extends NewsSteps {

	private MessageListActivity box() {
		return start(MessageListActivity.class, fromMenu(R.id.MyInfo_MessageLayout));
	}

	private static ListView rows(MessageListActivity box) {
		return list(box, R.id.SmallGroup_BoardListView);
	}

	/** Picks a filter from the category dialog (0 all, 1 sent, 2 received, 3 unread). */
	private void filter(MessageListActivity box, int which) {
		click(box, R.id.search_category);
		choose(which);
	}

	/**
	 * settle() runs after the click so the list or dialog that follows is up to date before the
	 * caller checks it.
	 */
	private void tapButton(View row, int id) {
		row.findViewById(id).performClick();
		settle();
	}

	@Test
	public void openingAReceivedMessageMarksItRead() throws Exception {
		String me = signedUp("쪽지받이");
		String sender = "보낸이" + newId();
		member(sender);
		String content = "읽을 쪽지 " + newId();
		send(me, content);
		logInAs(me);

		MessageListActivity box = box();
		assertEquals(sender, text(row(rows(box), "content", content), R.id.message_nickname));
		assertEquals("안읽음", text(row(rows(box), "content", content), R.id.message_type));
		// Tapping the row marks it read in the list at once. Starting NewsAlarmMessageActivity
		// with the returned Intent shows the content, and a new box still shows the row as read.
		Intent open = tapRow(box, rows(box), "content", content);
		assertEquals("읽음", text(row(rows(box), "content", content), R.id.message_type));

		NewsAlarmMessageActivity message = start(NewsAlarmMessageActivity.class, open);
		assertEquals(content, ((TextView) view(message, R.id.message_content)).getText().toString());
		assertEquals("읽음", text(row(rows(start(MessageListActivity.class)), "content", content), R.id.message_type));
	}

	@Test
	public void filtersAndSearchListTheirMessages() throws Exception {
		String me = signedUp("필터");
		String otherId = member("상대" + newId());
		String got = "받은 쪽지 " + newId();
		send(me, got);
		logInAs(me);
		String sent = "보낸 쪽지 " + newId();
		// This message is sent while logged in as me, so the box shows it as sent, with the reply
		// button invisible.
		send(otherId, sent);

		MessageListActivity box = box();
		assertEquals("보낸메시지", text(row(rows(box), "content", sent), R.id.message_type));
		assertEquals(View.INVISIBLE, row(rows(box), "content", sent).findViewById(R.id.message_reply).getVisibility());
		assertTrue(rowOf(rows(box), "content", got) >= 0);

		// Filter 1 shows only sent messages and filter 2 only received ones. Filter 3 shows the
		// unread message until it has been opened; the filter is then chosen again so the list
		// reloads without it.
		filter(box, 1);
		assertEquals("보낸쪽지", ((TextView) view(box, R.id.search_category)).getText().toString());
		assertTrue(rowOf(rows(box), "content", sent) >= 0);
		assertEquals(-1, rowOf(rows(box), "content", got));
		filter(box, 2);
		assertEquals(-1, rowOf(rows(box), "content", sent));
		assertTrue(rowOf(rows(box), "content", got) >= 0);
		filter(box, 3);
		assertTrue(rowOf(rows(box), "content", got) >= 0);
		start(NewsAlarmMessageActivity.class, tapRow(box, rows(box), "content", got));
		filter(box, 3);
		assertEquals(-1, rowOf(rows(box), "content", got));

		filter(box, 0);
		// After going back to filter 0, the search keeps the matching message and drops the sent
		// one.
		search(box, got);
		assertTrue(rowOf(rows(box), "content", got) >= 0);
		assertEquals(-1, rowOf(rows(box), "content", sent));
	}

	@Test
	public void deletingAMessageTakesItOutOfTheBox() throws Exception {
		String me = signedUp("지우기");
		member("보낸이" + newId());
		String content = "지울 쪽지 " + newId();
		send(me, content);
		logInAs(me);

		MessageListActivity box = box();
		tapButton(row(rows(box), "content", content), R.id.message_delete);
		assertEquals("선택한 쪽지를 삭제하시겠습니까?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(-1, rowOf(rows(box), "content", content));
	}

	@Test
	public void cancelKeepsTheMessageAndDeletingLeavesTheOtherSidesCopy() throws Exception {
		String me = signedUp("지우기");
		String otherId = member("보낸이" + newId());
		String content = "남는 쪽지 " + newId();
		send(me, content);
		logInAs(me);

		MessageListActivity box = box();
		tapButton(row(rows(box), "content", content), R.id.message_delete);
		// Cancelling leaves the row. Confirming removes it from my box only: the sender still
		// finds it after logging in.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rowOf(rows(box), "content", content) >= 0);
		tapButton(row(rows(box), "content", content), R.id.message_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(-1, rowOf(rows(box), "content", content));

		logInAs(otherId);
		assertTrue(rowOf(rows(box()), "content", content) >= 0);
	}

	@Test
	public void deletingAfterTheSessionEndedIsRefused() throws Exception {
		String me = signedUp("세션");
		member("보낸이" + newId());
		String content = "세션 쪽지 " + newId();
		send(me, content);
		logInAs(me);

		MessageListActivity box = box();
		// The server session ends while the box stays open, so the delete is refused in a dialog
		// and the row stays.
		parser().userLogout();
		tapButton(row(rows(box), "content", content), R.id.message_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		AlertDialog refused = dialog();
		assertEquals("쪽지 삭제에 실패했습니다.", shadowOf(refused).getMessage().toString());
		assertEquals("쪽지함", shadowOf(refused).getTitle().toString());
		assertTrue(rowOf(rows(box), "content", content) >= 0);
	}

	@Test
	public void aReplyReachesTheSender() throws Exception {
		String me = signedUp("답장");
		String otherId = member("묻는이" + newId());
		send(me, "질문 " + newId());
		logInAs(me);

		MessageListActivity box = box();
		// The row is found by its receiver field. Its reply button starts the send screen for a
		// result, with to_userid and message_flag in the Intent.
		int position = rowOf(rows(box), "receiver", otherId);
		tapButton(rows(box).getAdapter().getView(position, null, rows(box)), R.id.message_reply);
		IntentForResult reply = shadowOf(box).getNextStartedActivityForResult();
		assertEquals(otherId, reply.intent.getStringExtra("to_userid"));
		assertTrue(reply.intent.getBooleanExtra("message_flag", false));

		MemberMessageSendActivity write = start(MemberMessageSendActivity.class, reply.intent);
		String answer = "답장 " + newId();
		type(write, R.id.message_send_content, answer);
		click(write, R.id.bt_arrow);
		assertEquals("쪽지를 보냈습니다", toast());
		assertTrue(write.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		// The send screen's RESULT_OK is passed back to the box by hand. After settle() the reply
		// shows in the box as a sent message.
		shadowOf(box).receiveResult(reply.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("보낸메시지", text(row(rows(box), "content", answer), R.id.message_type));

		logInAs(otherId);
		// The other member sees the reply as unread.
		assertEquals("안읽음", text(row(rows(box()), "content", answer), R.id.message_type));
	}

	@Test
	public void anEmptyMessageOrOneToAMemberWhoLeftIsRefused() throws Exception {
		String otherId = member("떠날이" + newId());
		member("남는이" + newId());
		// The Intent is built with the same to_userid and message_flag extras the reply button's
		// Intent carries. The empty string and spaces alike are refused, and the screen stays
		// open.
		Intent intent = new Intent().putExtra("to_userid", otherId).putExtra("message_flag", true);
		MemberMessageSendActivity write = start(MemberMessageSendActivity.class, intent);
		for (String empty : new String[] { "", "   " }) {
			type(write, R.id.message_send_content, empty);
			click(write, R.id.bt_arrow);
			assertEquals("쪽지 내용을 입력해주세요", toast());
			assertFalse(write.isFinishing());
		}

		// After the receiver secedes, a real message also fails, and the screen stays open.
		parser().userSecede(otherId);
		type(write, R.id.message_send_content, "늦은 답장");
		click(write, R.id.bt_arrow);
		assertEquals("쪽지 보내기에 실패했습니다", toast());
		assertFalse(write.isFinishing());
	}
}
