/*
 * Tests a small group's board. GroupAppTest sets up groups and most posts by calling the app's
 * parser directly; writing, editing and deleting go through the screens. Results are checked
 * through the group screen's board fragment. Titles and contents carry System.nanoTime(), so they
 * cannot match rows left on the stub server by earlier tests. The write tab is tapped through the
 * tab strip's static tabListView, and the screen each tap starts is picked up with follow().
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kr.co.alsatia.camper.fragment.SmallGroupViewBoardFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

/** J51 the group board and its search, J52 write and edit a group post, J53 like and delete one. */
public class GroupBoardTest extends GroupAppTest {

	/**
	 * Looked up again on each call through the fragment's static instance, so it reads the board
	 * of the group screen visited last.
	 */
	private ListView board() {
		return list(SmallGroupViewBoardFragment.instance.getView(), R.id.SmallGroup_MyListView);
	}

	/**
	 * Posts through the parser with no photos or place, and fails the test unless error_code is
	 * "10000".
	 */
	private void post(HashMap<String, String> group, String title, String content) {
		assertEquals("10000", parser().SmallGroupViewBoardWrite(group.get("mid"), group.get("table_id"), title, content,
				new HashMap<Integer, String>(), "", "", "").get("error_code"));
	}

	/**
	 * The position is the list's own, so the first post is read at 1, as every test here does.
	 */
	private static String content(ListView list, int position) {
		return text(rowView(list, position), R.id.SmallGroupViewBoard_Content);
	}

	@Test
	public void boardListAndSearch() throws Exception {
		String leader = member("모임장");
		HashMap<String, String> group = group(leader, "여행모임" + System.nanoTime());
		String first = "제주 여행 후기 " + System.nanoTime(), second = "부산 맛집 " + System.nanoTime();
		post(group, "제주", first);
		post(group, "부산", second);

		visit(group);
		// Two posts give two data rows; the newer sits at position 1, above the older at 2.
		assertEquals(2, rows(board()));
		assertEquals(second, content(board(), 1));
		assertEquals(first, content(board(), 2));
		// The member count is "1" because only the leader belongs to the group.
		assertEquals("1", text(SmallGroupViewBoardFragment.instance.getView(), R.id.member_count));

		// The search keeps only the post titled with this word.
		search(SmallGroupViewBoardFragment.instance.getView(), "제주");
		assertEquals(1, rows(board()));
		assertEquals(first, content(board(), 1));
	}

	/**
	 * Tab 3 of the group screen's strip opens the write screen for members; others get a toast.
	 */
	private static void writeTab() {
		PagerSlidingTabStrip.tabListView.get(3).performClick();
	}

	@Test
	public void writeThenEditAPost() throws Exception {
		String leader = member("모임장"), member = member("회원");
		HashMap<String, String> group = groupWithMember(leader, member, "게시판모임" + System.nanoTime());
		logInAs(member);
		SmallGroupViewActivity view = visit(group);
		writeTab();
		SmallGroupViewBoardWrite write = follow(view, SmallGroupViewBoardWrite.class);
		String content = "첫 모임 공지 " + System.nanoTime();
		type(write, R.id.SmallGroup_Input_Title, "공지");
		type(write, R.id.SmallGroup_Input_Content, content);
		clickTitleBarButton(write, R.id.bt_arrow);
		assertEquals(write.getString(R.string.small_group_view_board_write_success_alert), message());
		confirm();
		// Confirming the alert returns to the group screen, where the new post is the top row.
		view = follow(write, SmallGroupViewActivity.class);
		assertEquals(content, content(board(), 1));

		// In the owner's more menu, choice 0 edits and choice 1 deletes.
		rowView(board(), 1).findViewById(R.id.SmallGroupViewBoard_moreButton).performClick();
		choose(0);
		write = follow(view, SmallGroupViewBoardWrite.class);
		// The edit form comes back filled with the post's content.
		assertEquals(content, text(write, R.id.SmallGroup_Input_Content));
		type(write, R.id.SmallGroup_Input_Content, content + " (수정)");
		clickTitleBarButton(write, R.id.bt_arrow);
		assertEquals(write.getString(R.string.small_group_view_board_edit_success_alert), message());
		confirm();
		follow(write, SmallGroupViewActivity.class);
		assertEquals(content + " (수정)", content(board(), 1));
	}

	/** A post written while the server can't be reached shows the failure alert. */
	@Test
	public void aPostTheServerNeverGetsShowsTheFailureAlert() throws Exception {
		String leader = member("모임장");
		SmallGroupViewActivity view = visit(group(leader, "끊긴모임" + System.nanoTime()));
		writeTab();
		SmallGroupViewBoardWrite write = follow(view, SmallGroupViewBoardWrite.class);
		type(write, R.id.SmallGroup_Input_Title, "제목");
		type(write, R.id.SmallGroup_Input_Content, "못 가는 글");
		String server = WooriAppUtil.baseUrl;
		// Nothing answers on port 1 of the loopback address; the saved address is put back in
		// finally, even if the tap throws.
		WooriAppUtil.baseUrl = "http://127.0.0.1:1";
		try {
			clickTitleBarButton(write, R.id.bt_arrow);
		} finally {
			WooriAppUtil.baseUrl = server;
		}
		assertEquals(write.getString(R.string.small_group_view_board_write_failed_alert), message());
	}

	@Test
	public void onlyApprovedMembersWriteAndAPostNeedsTitleAndContent() throws Exception {
		String leader = member("모임장");
		HashMap<String, String> group = group(leader, "축구모임" + System.nanoTime());
		// A non-member is refused with one toast and a pending member with another; only the
		// leader reaches the form.
		member("비회원");
		visit(group);
		writeTab();
		assertEquals("글쓰기는 해당 소모임 가입자만 이용할 수 있습니다", toast());
		join(group);
		visit(group);
		writeTab();
		assertEquals("가입대기 상태에선 글쓰기를 이용할 수 없습니다", toast());

		logInAs(leader);
		SmallGroupViewActivity view = visit(group);
		writeTab();
		SmallGroupViewBoardWrite write = follow(view, SmallGroupViewBoardWrite.class);
		// Title and content are checked in that order; this form has no category check.
		clickTitleBarButton(write, R.id.bt_arrow);
		assertEquals("게시글 제목을 입력해주세요", toast());
		type(write, R.id.SmallGroup_Input_Title, "제목");
		clickTitleBarButton(write, R.id.bt_arrow);
		assertEquals("게시글 내용을 입력해주세요", toast());
	}

	@Test
	public void deleteOwnPost() throws Exception {
		String leader = member("모임장");
		HashMap<String, String> group = group(leader, "야구모임" + System.nanoTime());
		String content = "지울 글 " + System.nanoTime();
		post(group, "삭제", content);
		SmallGroupViewActivity view = visit(group);
		assertEquals(content, content(board(), 1));
		rowView(board(), 1).findViewById(R.id.SmallGroupViewBoard_moreButton).performClick();
		choose(1);
		assertEquals(view.getString(R.string.small_group_view_board_delete), message());
		confirm();
		assertEquals(view.getString(R.string.small_group_view_board_delete_success), toast());
		assertEquals(0, rows(board()));
	}

	@Test
	public void likeAnotherMembersPostOnce() throws Exception {
		String leader = member("모임장"), member = member("회원");
		HashMap<String, String> group = groupWithMember(leader, member, "게시판모임" + System.nanoTime());
		post(group, "추천", "추천할 글 " + System.nanoTime());
		logInAs(member);
		visit(group);
		View row = rowView(board(), 1);
		// The member sees no more button on the leader's post.
		assertEquals(View.GONE, row.findViewById(R.id.SmallGroupViewBoard_moreButton).getVisibility());
		// the like waits for its reply on the main thread: a real executor answers it
		ExecutorService real = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(real);
		row.findViewById(R.id.SmallGroupViewBoard_LikeButton).performClick();
		assertEquals("추천되었습니다", toast());
		// The count is read from the same row view, which the like updates in place.
		assertEquals("1", text(row, R.id.SmallGroupViewBoard_Like));
		row.findViewById(R.id.SmallGroupViewBoard_LikeButton).performClick();
		assertEquals("이미 추천하셨습니다", toast());
		real.shutdown();
	}
}
