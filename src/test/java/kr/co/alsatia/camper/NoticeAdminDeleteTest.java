/*
 * Tests that an administrator can delete a notice, an event and an album post from their view
 * screens, and that members get no delete button. assertDeleted() goes through the more menu,
 * confirms, and expects the screen to close. assertGone() reopens the same Intent and expects the
 * deleted-post message. The event is reached through next month's calendar; the notice and the
 * album post through NoticeBase's openNotice and openAlbum.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;

/** J38: an administrator deletes a notice, an event and an album post; members get no delete button. */
public class NoticeAdminDeleteTest extends NoticeBase {

	/** The more button's only item, "삭제", confirmed with "예"; the deletion is confirmed, and "확인" closes the screen. */
	private void assertDeleted(Activity view) {
		click(view, R.id.SmallGroupViewBoard_moreButton);
		shadowOf(dialog()).clickOnItem(0);
		// The first confirm() accepts the prompt; the second returns the result message and closes
		// the screen.
		confirm();
		assertEquals("게시글이 삭제되었습니다.", confirm());
		assertTrue(view.isFinishing());
	}

	/** Opening the same post again tells it is gone. */
	private <T extends Activity> void assertGone(Class<T> screen, Intent intent) {
		start(screen, intent);
		assertEquals("삭제된 게시물입니다", message());
	}

	private Intent eventOf(NoticeActivity screen, int day, String title) {
		// Events are written in next month, so the calendar moves forward once before the day is
		// tapped.
		click(screen, R.id.Calendar_ImageView_NextMonth);
		tapDay(screen, day);
		return tapRowShowing(screen, (ListView) screen.findViewById(R.id.event_listview), R.id.notice_title, title);
	}

	@Test
	public void adminDeletesANoticeAnEventAndAnAlbumPost() throws Exception {
		Calendar month = nextMonth();
		String notice = "삭제할 공지 " + newId(), event = "삭제할 일정 " + newId(), album = "삭제할 앨범 " + newId();
		LoginActivity login = asAdmin();
		notice(notice, "곧 지웁니다");
		event(event, day(month, 14, "12:00:00"));
		album(album);
		NoticeActivity screen = noticeScreen(login);

		// The event Intent is kept for reopening. The notice and album Intents come back from
		// their activities' getIntent().
		Intent eventIntent = eventOf(screen, 14, event);
		assertDeleted(start(EventViewActivity.class, eventIntent));
		assertGone(EventViewActivity.class, eventIntent);

		NoticeViewActivity noticeView = openNotice(screen, notice);
		assertDeleted(noticeView);
		assertGone(NoticeViewActivity.class, noticeView.getIntent());

		AlbumViewActivity albumView = openAlbum(screen, album);
		// The administrator's album view hides the like button.
		assertEquals(View.GONE, albumView.findViewById(R.id.album_likeButton).getVisibility());
		assertDeleted(albumView);
		assertGone(AlbumViewActivity.class, albumView.getIntent());
	}

	@Test
	public void memberSeesNoDeleteButton() throws Exception {
		Calendar month = nextMonth();
		String notice = "공지 " + newId(), event = "일정 " + newId(), album = "앨범 " + newId();
		asAdmin();
		notice(notice, "읽기만 합니다");
		event(event, day(month, 15, "12:00:00"));
		album(album);
		NoticeActivity screen = noticeScreen(asMember("일반회원"));

		View more = start(EventViewActivity.class, eventOf(screen, 15, event)).findViewById(R.id.SmallGroupViewBoard_moreButton);
		// For members the more button is INVISIBLE on all three screens, so no delete is offered.
		assertEquals(View.INVISIBLE, more.getVisibility());
		assertEquals(View.INVISIBLE, openNotice(screen, notice).findViewById(R.id.SmallGroupViewBoard_moreButton).getVisibility());
		assertEquals(View.INVISIBLE, openAlbum(screen, album).findViewById(R.id.SmallGroupViewBoard_moreButton).getVisibility());
	}
}
