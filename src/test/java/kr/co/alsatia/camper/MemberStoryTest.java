/*
 * Checks a member's story list from two sides through the directory and profile screens: another
 * member likes, scraps and opens comments on a story, and the writer deletes one of their own. The
 * second test opens two MemberStoryListActivity screens, closes the second and resumes the first,
 * to show that a row tap still opens the first screen's story.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.co.alsatia.camper.fragment.MemberListAllListFragment;

/** The stories of a member (J59): what another member and the writer can do from the list. */
public class MemberStoryTest extends MemberAppTest {

	private static ListView stories(MemberStoryListActivity screen) {
		return list(screen, R.id.SmallGroup_BoardListView);
	}

	private MemberStoryListActivity storiesFrom(MemberViewActivity profile) {
		click(profile, R.id.member_view_story);
		return follow(profile, MemberStoryListActivity.class);
	}

	/** Opens the row's "more" menu and chooses an item. */
	private void more(ListView list, int position, int item) {
		// Item indexes are the menu's entries: 0 scraps another member's story, 1 deletes the
		// writer's own.
		rowView(list, position).findViewById(R.id.SmallGroupViewBoard_moreButton).performClick();
		choose(item);
	}

	@Test
	public void likeScrapAndCommentAnothersStoryDeleteMyOwn() throws Exception {
		// nanoTime makes the names unique per run, so the search finds only these members.
		String tag = "이" + System.nanoTime();
		String me = join(tag + "나");
		String cook = join(tag + "요리사");
		profile(cook, "biz_company", "한식당");
		// Written after cook joins, so the stories belong to cook; the newer one is listed first.
		for (String title : new String[] { tag + "하나", tag + "둘" }) {
			assertEquals("10000", parser().receptionRoomViewBoardWrite("1", title, title, "", new HashMap<Integer, String>(), "", "", "").get("error_code"));
		}
		approve(me, cook);

		MemberListActivity screen = directory(me);
		View all = ((MemberListAllListFragment) page(screen, 1)).getView();
		search(all, tag);
		clickRow(list(all), rowOf(list(all), "userid", cook));
		MemberStoryListActivity story = storiesFrom(follow(screen, MemberViewActivity.class));
		ListView list = stories(story);
		assertEquals(Arrays.asList(tag + "둘", tag + "하나"), valuesOf(list, "title"));
		int one = rowOf(list, "title", tag + "하나");
		// The second like is refused with the "already recommended" toast.
		for (int i = 0; i < 2; i++) {
			rowView(list, one).findViewById(R.id.SmallGroupViewBoard_LikeButton).performClick();
			settle();
		}
		assertEquals("이미 추천하셨습니다", toast());
		more(list, one, 0);
		assertEquals(string(R.string.reception_room_view_scrap), message());
		confirm();
		assertEquals(string(R.string.reception_room_view_scrap_success), message());
		clickRow(list, one);
		Intent comments = nextStarted(story);
		assertEquals(ReceptionRoomViewBoardCommentActivity.class.getName(), comments.getComponent().getClassName());
		// The tapped row's mid reaches the comment screen as bbs_id.
		assertEquals(((HashMap<?, ?>) list.getAdapter().getItem(one)).get("mid"), comments.getStringExtra("bbs_id"));

		// the writer opens their own profile from the directory's header and deletes a story
		MemberListActivity mine = directory(cook);
		ListView own = list(((MemberListAllListFragment) page(mine, 1)).getView());
		// Row 1 of the writer's own directory opens their profile, which hides the add-friend
		// button.
		own.getAdapter().getView(1, null, own).performClick();
		MemberViewActivity profile = follow(mine, MemberViewActivity.class);
		assertEquals(View.GONE, profile.findViewById(R.id.member_view_add_friend).getVisibility());
		story = storiesFrom(profile);
		list = stories(story);
		more(list, rowOf(list, "title", tag + "하나"), 1);
		confirm();
		assertEquals(string(R.string.small_group_view_board_delete_success), toast());
		assertEquals(Arrays.asList(tag + "둘"), valuesOf(list, "title"));
	}

	/** Back from a second member's stories, a tap on the first list opens the story tapped there. */
	@Test
	public void backFromAnotherMembersStoriesATapOpensTheStoryTapped() throws Exception {
		String tag = "뒤" + System.nanoTime();
		ActivityController<?>[] screens = new ActivityController<?>[2];
		for (int i = 0; i < 2; i++) {
			String writer = join(tag + i);
			assertEquals("10000", parser().receptionRoomViewBoardWrite("1", tag + i, tag, "", new HashMap<Integer, String>(), "", "", "").get("error_code"));
			if (i > 0) {
				// The first screen is paused and stopped before the second is built, as when the
				// second opens over it.
				screens[0].pause().stop();
			}
			screens[i] = Robolectric.buildActivity(MemberStoryListActivity.class, new Intent().putExtra("userid", writer)).setup();
			settle();
		}
		// The second screen is destroyed and the first resumes; the tap then has to read the first
		// screen's rows, not the second's.
		screens[1].pause().stop().destroy();
		screens[0].restart().start().resume();
		MemberStoryListActivity first = (MemberStoryListActivity) screens[0].get();
		ListView list = stories(first);
		clickRow(list, rowOf(list, "title", tag + 0));
		assertEquals(item(list, "title", tag + 0).get("mid"), nextStarted(first).getStringExtra("bbs_id"));
	}
}
