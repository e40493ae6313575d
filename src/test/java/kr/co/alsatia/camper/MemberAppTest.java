package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import kr.co.alsatia.camper.adapter.MemberListCustomTabAdapter;
import kr.co.alsatia.camper.obj.FriendGroupList;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Helpers of the member job tests: members sign up and log in through the app, an administrator
 * approves them with the call AdminMemberListActivity makes, and the member screens are reached
 * from the slide menu's "Member" entry.
 */
public abstract class MemberAppTest extends AppTest {
	/** mid of each member made here, by full id. */
	private static final Map<String, String> mids = new HashMap<String, String>();

	/** A new member (signed up and logged in); the full id. */
	protected String join(String name) throws Exception {
		String id = member(name);
		// member() has just logged in as the new member, so LoginData's mid is this member's.
		mids.put(id, WooriAppUtil.LoginData.get("mid"));
		return id;
	}

	/** Sets fields of the member's profile as ConfigurationMyInfoActivity posts them (/users/edit). */
	protected static void profile(String id, String... fields) throws Exception {
		// fields alternate name and value after "mid", e.g. "biz_company", "한식당".
		postForm(WooriAppUtil.editUploadUrl, null, Stream.concat(Stream.of("mid", mid(id)), Stream.of(fields)).toArray(String[]::new));
	}

	/**
	 * null for an id that was not made through join.
	 */
	protected static String mid(String id) {
		return mids.get(id);
	}

	/** An administrator approves the members (isused "Y") as AdminMemberListActivity does. */
	protected void approve(String... ids) {
		// Leaves a fresh administrator logged in; callers log in again as needed.
		logInAsNewAdmin();
		for (String id : ids) {
			assertEquals("10000", parser().adminMemberConfirm(mid(id), "Y").get("error_code"));
		}
	}

	/** from asks to to be friends; to accepts (the calls MemberViewActivity and MemberAddListActivity make). */
	protected void friends(String from, String to) {
		logInAs(from);
		assertEquals("10000", parser().memberAddFriend(from, to).get("error_code"));
		logInAs(to);
		// Read as to, the matching request is the row whose to_userid equals from; every such row
		// is accepted.
		for (FriendGroupList group : parser().addMemberListFriend("", "N", "1", "100", "0")) {
			for (HashMap<String, Object> request : group.getFriendDataList()) {
				if (from.equals(request.get("to_userid"))) {
					assertEquals("10000", parser().friendConfirm(request.get("mid").toString(), from, "Y").get("error_code"));
				}
			}
		}
	}

	/** Logs in as the member and opens the member directory from the slide menu. */
	protected MemberListActivity directory(String id) {
		return openFromMainMenu(logInAs(id), R.id.MyInfo_MemberLayout, MemberListActivity.class);
	}

	/** The fragment of a directory tab. */
	protected static <T> T page(MemberListActivity screen, int tab) {
		// tab is the adapter's item index (the tests use 1 to 4). The caller's cast fixes the
		// fragment type.
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		@SuppressWarnings("unchecked")
		T fragment = (T) ((MemberListCustomTabAdapter) pager.getAdapter()).getItem(tab);
		return fragment;
	}

	/**
	 * The member lists reuse the id R.id.SmallGroup_MyListView.
	 */
	protected static ListView list(View root) {
		return list(root, R.id.SmallGroup_MyListView);
	}
}
