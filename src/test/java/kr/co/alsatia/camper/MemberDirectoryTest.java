package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.junit.Test;

import kr.co.alsatia.camper.fragment.MemberListAllListFragment;
import kr.co.alsatia.camper.fragment.MemberListClassificationListFragment;
import kr.co.alsatia.camper.fragment.MemberListFriendListFragment;
import kr.co.alsatia.camper.fragment.MemberListNewListFragment;

/** J57 the member directory: all, new, friends and classification tabs, search, the right menu. */
public class MemberDirectoryTest extends MemberAppTest {

	/** Taps a child of an expandable list in the right menu. */
	private void choose(ExpandableListView list, int group, int child) {
		// performItemClick needs the flat position, which counts group headers, not the child
		// index.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, child);
		settle();
	}

	/**
	 * The right menu is the fragment in R.id.maincontainer.
	 */
	private View menu(MemberListActivity screen) {
		Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
		return f.getView();
	}

	@Test
	public void browseTheDirectoryTabs() throws Exception {
		// Searching by this unique tag limits every list to this test's three members.
		String tag = "멤" + System.nanoTime();
		String me = join(tag + "나");
		String cook = join(tag + "요리사");
		String barber = join(tag + "미용사");
		profile(cook, "conf_category", "111001", "biz_category", "222001001", "biz_company", "한식당");
		profile(barber, "conf_category", "111002", "biz_category", "222001002", "biz_company", "미용실");
		approve(me, cook, barber);
		friends(me, cook);

		MemberListActivity screen = directory(me);
		View all = ((MemberListAllListFragment) page(screen, 1)).getView();
		search(all, tag);
		// my own row is the header, not a list row
		assertEquals(tag + "나", text(list(all).getAdapter().getView(1, null, list(all)), R.id.smallgroup_member_name));
		assertEquals(Arrays.asList(tag + "미용사", tag + "요리사"), valuesOf(list(all), "name"));
		search(all, tag + "요리사");
		assertEquals(Arrays.asList(tag + "요리사"), valuesOf(list(all), "name"));
		// the count is the server's, my own row included
		assertEquals("2", text(all, R.id.member_count));

		tab(2);
		View fresh = ((MemberListNewListFragment) page(screen, 2)).getView();
		search(fresh, tag);
		// The new tab lists the newest first: joined as me, cook, barber, it shows barber, cook,
		// me.
		assertEquals(Arrays.asList(tag + "미용사", tag + "요리사", tag + "나"), valuesOf(list(fresh), "name"));

		tab(3);
		View friend = ((MemberListFriendListFragment) page(screen, 3)).getView();
		// Only the cook was made a friend, so the barber is absent here.
		assertEquals(Arrays.asList(tag + "요리사"), valuesOf(list(friend), "name"));

		// the classification tab opens the right menu: a category, then an area, narrow the list
		tab(4);
		View classes = ((MemberListClassificationListFragment) page(screen, 4)).getView();
		search(classes, tag);
		// The count covers all three tagged members, my own row included.
		assertEquals("3", text(classes, R.id.member_count));
		choose((ExpandableListView) menu(screen).findViewById(R.id.slide_category_list), 1, 0); // 서비스업 > 음식점
		assertEquals(Arrays.asList(tag + "요리사"), valuesOf(list(classes), "name"));
		choose((ExpandableListView) menu(screen).findViewById(R.id.slide_category_list), 0, 0); // 전체 카테고리
		assertEquals("3", text(classes, R.id.member_count));
		// The area button switches the right menu to the area list.
		screen.findViewById(R.id.area_button).performClick();
		settle();
		choose((ExpandableListView) menu(screen).findViewById(R.id.slide_category_area_list), 1, 1); // 부녀회
		assertEquals(Arrays.asList(tag + "미용사"), valuesOf(list(classes), "name"));
	}

	/** A guest sees the directory, but a member's row and the friends tab send the guest to login. */
	@Test
	public void guestIsSentToLogin() throws Exception {
		String tag = "손" + System.nanoTime();
		// An approved member exists so the search has a row for the guest to tap.
		approve(join(tag));
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.guest_login);
		MemberListActivity screen = openFromMainMenu(login, R.id.MyInfo_MemberLayout, MemberListActivity.class);
		View all = ((MemberListAllListFragment) page(screen, 1)).getView();
		search(all, tag);
		clickRow(list(all), rowOf(list(all), "name", tag));
		assertEquals("로그인 후 이용할 수 있는 기능입니다", toast());
		assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

		// Reopened so the friends tab is tapped fresh; the guest is sent to login and the
		// directory finishes.
		screen = start(MemberListActivity.class);
		tab(3);
		assertEquals("로그인 후 이용할 수 있는 기능입니다", toast());
		assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
