/*
 * Checks through NoticeBase helpers that notices an admin posts appear in a member's notice tab,
 * newer above older, with author and zero hits on each row, and that clicking a row starts the
 * viewer showing that notice. The second test checks that a guest login opens on the same pager
 * page.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** J32: the notice tab lists the notices; a row opens the notice. */
public class NoticeListTest extends NoticeBase {

	@Test
	public void noticeTabListsNoticesAndARowOpensOne() throws Exception {
		// A fresh id in each title lets rowShowing find these rows and no others.
		String first = "공지 " + newId(), second = "공지 " + newId();
		asAdmin();
		notice(first, "첫 공지 내용");
		notice(second, "둘째 공지 내용");

		NoticeActivity screen = noticeScreen(asMember("회원"));
		tab(1);
		ListView list = list(screen, R.id.notice_listview);
		int a = rowShowing(list, R.id.notice_title, first), b = rowShowing(list, R.id.notice_title, second);
		// The second notice was posted later, so b < a means later notices are listed higher.
		assertTrue(a >= 0 && b >= 0 && b < a);
		// getView builds row a directly, so its fields can be read without scrolling.
		View v = list.getAdapter().getView(a, null, list);
		assertEquals("관리자", ((TextView) v.findViewById(R.id.notice_admin)).getText().toString());
		assertEquals("조회수 : 0", ((TextView) v.findViewById(R.id.notice_hits)).getText().toString());

		list.performItemClick(v, a, a);
		Intent intent = nextStarted(screen);
		NoticeViewActivity view = start(NoticeViewActivity.class, intent);
		assertEquals(first, ((TextView) view.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("첫 공지 내용", ((TextView) view.findViewById(R.id.notice_content)).getText().toString());
		// The list showed 0 before the click, so opening the notice added one view.
		assertEquals("조회:1", ((TextView) view.findViewById(R.id.notice_hits)).getText().toString());
		// A plain notice shows no voting section.
		assertEquals(View.GONE, view.findViewById(R.id.vote_layout).getVisibility());
	}

	/** A guest opens on the notices, not on the calendar that is for members only. */
	@Test
	public void aGuestOpensOnTheNotices() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.guest_login);
		NoticeActivity screen = noticeScreen(login);
		// Page 1 is the notice tab, the same page that tab(1) selects above.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
	}
}
