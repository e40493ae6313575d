/*
 * Tests a member's profile screen, reached from the all tab of the directory or from the admin
 * member list. The first test has cook's profile send a friend request, show cook's stories and
 * send a message; then, as cook, it accepts my request and rejects barber's in
 * MemberAddListActivity. The other tests cover a member who secedes after the list loaded, a
 * repeated request and cancelling a sent one, and the rules for sending a message. request() finds
 * a request's child view in the expandable list, or returns null once it is gone.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.MemberListAllListFragment;
import kr.co.alsatia.camper.fragment.MemberListFriendListFragment;
import kr.co.alsatia.camper.obj.FriendGroupList;

/** J59 a member's profile: friend request (accepted or rejected by the other), stories, a message. */
public class MemberProfileTest extends MemberAppTest {

	/** The logged-in member writes a story in the reception room as ReceptionRoomViewBoardWrite does. */
	private static void story(String title) {
		// The error_code is asserted here, so a failed write stops the test at once rather than at
		// the story list check later.
		assertEquals("10000", parser().receptionRoomViewBoardWrite("1", title, title + " 내용", "", new HashMap<Integer, String>(), "", "", "")
				.get("error_code"));
	}

	/** Opens the profile of a member from the all tab of the directory. */
	private MemberViewActivity profileOf(MemberListActivity screen, String tag, String userid) {
		// Page 1 is cast to the all-members fragment. Searching by the run's tag narrows the list
		// before rowOf() looks up userid, and follow() returns the MemberViewActivity that the row
		// click starts.
		View all = ((MemberListAllListFragment) page(screen, 1)).getView();
		search(all, tag);
		clickRow(list(all), rowOf(list(all), "userid", userid));
		return follow(screen, MemberViewActivity.class);
	}

	/** The child view of the friend request from userid. */
	private static View request(ExpandableListView requests, String userid) {
		// Checks each group and child in turn and compares the child's to_userid with userid. It
		// builds a fresh child view for the first match. A null result is how the tests prove a
		// rejected or cancelled request has left the list.
		ExpandableListAdapter adapter = requests.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (userid.equals(((HashMap<?, ?>) adapter.getChild(g, c)).get("to_userid"))) {
					return adapter.getChildView(g, c, false, null, requests);
				}
			}
		}
		return null;
	}

	@Test
	public void profileFriendRequestStoriesAndMessage() throws Exception {
		// The tag keeps this run's members apart from earlier rows, which the all-tab search
		// relies on.
		String tag = "프" + System.nanoTime();
		String me = join(tag + "나");
		String barber = join(tag + "미용사");
		String cook = join(tag + "요리사");
		// Setting the company here lets the profile show "한식당" at the company check.
		profile(cook, "biz_company", "한식당", "biz_position", "주방장");
		// story() writes as whoever is logged in at this point. The story list later expects
		// exactly this one title on cook's profile.
		story(tag + "첫 이야기");
		approve(me, barber, cook);
		logInAs(barber);
		// barber sends cook a request through the parser, so cook has two pending requests, mine
		// and barber's, to handle in different ways.
		assertEquals("10000", parser().memberAddFriend(barber, cook).get("error_code"));

		MemberViewActivity profile = profileOf(directory(me), tag, cook);
		assertEquals(tag + "요리사", text(profile.getWindow().getDecorView(), R.id.member_view_name));
		assertEquals("한식당", text(profile.getWindow().getDecorView(), R.id.member_view_company));

		click(profile, R.id.member_view_add_friend);
		assertEquals("'" + cook + "' 님에게 친구 신청을 하시겠습니까?", message());
		confirm();
		assertEquals("친구 신청을 보냈습니다", message());

		click(profile, R.id.member_view_story);
		MemberStoryListActivity stories = follow(profile, MemberStoryListActivity.class);
		ListView storyList = list(stories, R.id.SmallGroup_BoardListView);
		assertEquals(Arrays.asList(tag + "첫 이야기"), valuesOf(storyList, "title"));

		click(profile, R.id.member_view_message);
		MemberMessageSendActivity send = follow(profile, MemberMessageSendActivity.class);
		type(send, R.id.message_send_content, tag + " 안녕하세요");
		click(send, R.id.bt_arrow);
		assertEquals("쪽지를 보냈습니다", toast());
		// A successful send closes the send screen; in messageRules a failed one leaves it open.
		assertTrue(send.isFinishing());

		// the cook accepts my request and rejects the barber's
		MemberListActivity cooks = directory(cook);
		((MemberListAllListFragment) page(cooks, 1)).getView().findViewById(R.id.add_friends_btn).performClick();
		// The add-friends button in cook's all tab opens the request manager.
		MemberAddListActivity manage = follow(cooks, MemberAddListActivity.class);
		ExpandableListView requests = (ExpandableListView) manage.findViewById(R.id.member_add_listview);
		// Approving asks for confirmation, but its prompt text is not asserted, unlike the
		// rejection.
		request(requests, me).findViewById(R.id.member_approval).performClick();
		confirm();
		assertEquals("친구 요청을 승인했습니다", message());
		request(requests, barber).findViewById(R.id.member_delete).performClick();
		assertEquals("'" + barber + "' 해당 사용자의 친구요청을 거절하시겠습니까?", message());
		confirm();
		assertEquals("친구 요청을 삭제했습니다", message());
		// A null result shows that barber's request left the adapter, not just that the success
		// message appeared.
		assertNull(request(requests, barber));

		// The directory is reopened so the friends tab reflects the approval. It must then list
		// exactly me, and cook's message list, searched by tag, must hold my message.
		cooks = directory(cook);
		tab(3);
		assertEquals(Arrays.asList(me), valuesOf(list(((MemberListFriendListFragment) page(cooks, 3)).getView()), "to_userid"));
		assertEquals(tag + " 안녕하세요", parser().MessageList("2", tag, "1", "20").get(0).get("content"));
	}

	/** The admin list hands the row over (memberData); a member gone since the list loaded fails to open. */
	@Test
	public void profileFromTheAdminListOrOfAMemberGoneMeanwhile() throws Exception {
		String tag = "관" + System.nanoTime();
		String me = join(tag + "나");
		String gone = join(tag + "탈퇴");
		approve(me, gone);
		// The search for tag + "나" leaves only my row, whose data the admin list hands to the
		// profile screen.
		AdminMemberListActivity admin = start(AdminMemberListActivity.class);
		search(admin, tag + "나");
		ListView rows = list(admin, R.id.SmallGroup_BoardListView);
		clickRow(rows, rowOf(rows, "userid", me));
		MemberViewActivity profile = follow(admin, MemberViewActivity.class);
		assertEquals(tag + "나", text(profile.getWindow().getDecorView(), R.id.member_view_name));

		MemberListActivity screen = directory(me);
		View all = ((MemberListAllListFragment) page(screen, 1)).getView();
		search(all, tag);
		// gone secedes after the all list has loaded, so the row can still be clicked, but the
		// profile then fails to load.
		assertEquals("10000", parser().userSecede(gone).get("error_code"));
		clickRow(list(all), rowOf(list(all), "userid", gone));
		follow(screen, MemberViewActivity.class);
		assertEquals("멤버 정보를 불러오지 못했습니다", message());
	}

	/** A second request to the same member fails; a sent request shows no approval and can be cancelled. */
	@Test
	public void aRepeatedRequestFailsAndASentOneCanBeCancelled() throws Exception {
		String tag = "신" + System.nanoTime();
		String me = join(tag + "나");
		String cook = join(tag + "요리사");
		approve(me, cook);
		MemberListActivity screen = directory(me);
		MemberViewActivity profile = profileOf(screen, tag, cook);
		// The same request is sent twice. The first attempt succeeds; the second fails because a
		// request to cook is already pending.
		for (String result : new String[] { "친구 신청을 보냈습니다", "친구 신청에 실패했습니다" }) {
			click(profile, R.id.member_view_add_friend);
			confirm();
			assertEquals(result, message());
		}

		((MemberListAllListFragment) page(screen, 1)).getView().findViewById(R.id.add_friends_btn).performClick();
		ExpandableListView requests = (ExpandableListView) follow(screen, MemberAddListActivity.class).findViewById(R.id.member_add_listview);
		// Group 0 of the request manager is the sent-requests group.
		assertEquals("보낸신청", ((FriendGroupList) requests.getExpandableListAdapter().getGroup(0)).getGroupName());
		View sent = request(requests, cook);
		// A sent request offers no approval, only delete, and its prompt speaks of cancelling
		// rather than rejecting.
		assertEquals(View.GONE, sent.findViewById(R.id.member_approval).getVisibility());
		sent.findViewById(R.id.member_delete).performClick();
		assertEquals("'" + cook + "' 해당 사용자에게 보낸 친구요청을 취소하시겠습니까?", message());
		confirm();
		assertEquals("친구 요청을 삭제했습니다", message());
		assertNull(request(requests, cook));
	}

	/** An empty message is not sent; one to a member who has left fails. */
	@Test
	public void messageRules() throws Exception {
		String tag = "쪽" + System.nanoTime();
		String me = join(tag + "나");
		String gone = join(tag + "탈퇴");
		approve(me, gone);
		MemberViewActivity profile = profileOf(directory(me), tag, gone);
		click(profile, R.id.member_view_message);
		MemberMessageSendActivity send = follow(profile, MemberMessageSendActivity.class);
		assertEquals("받는 사람 : " + gone, text(send.getWindow().getDecorView(), R.id.message_send_receiver));
		// Content of spaces alone counts as empty and is refused before any send.
		type(send, R.id.message_send_content, "  ");
		click(send, R.id.bt_arrow);
		assertEquals("쪽지 내용을 입력해주세요", toast());

		// The receiver secedes while the send screen is open. The send then fails and the screen
		// stays open with its text.
		assertEquals("10000", parser().userSecede(gone).get("error_code"));
		type(send, R.id.message_send_content, tag + " 안녕");
		click(send, R.id.bt_arrow);
		assertEquals("쪽지 보내기에 실패했습니다", toast());
		assertFalse(send.isFinishing());
	}
}
