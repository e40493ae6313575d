package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.alsatia.camper.adapter.MemberListCustomTabAdapter;
import kr.co.alsatia.camper.obj.FriendGroupList;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Helpers of the member job tests: members sign up and log in through the app, an administrator
 * approves them with the call AdminMemberListActivity makes, and the member screens are reached
 * from the slide menu's "Member" entry.
 */
public abstract class MemberAppTest extends AppTest {
	private static String admin;
	/** mid of each member made here, by full id. */
	private static final Map<String, String> mids = new HashMap<String, String>();

	protected static WooriAppParser parser() {
		return new WooriAppParser(RuntimeEnvironment.getApplication());
	}

	/** A new member (signed up and logged in); the full id. */
	protected String join(String name) throws Exception {
		String id = member(name);
		mids.put(id, WooriAppUtil.LoginData.get("mid"));
		return id;
	}

	/** Sets fields of the member's profile as ConfigurationMyInfoActivity posts them (/users/edit). */
	protected static void profile(String id, String... fields) throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("mid", new StringBody(mid(id)));
		for (int i = 0; i < fields.length; i += 2) {
			entity.addPart(fields[i], new StringBody(URLEncoder.encode(fields[i + 1], "UTF-8")));
		}
		HttpPost post = new HttpPost(WooriAppUtil.editUploadUrl);
		post.setEntity(entity);
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	protected static String mid(String id) {
		return mids.get(id);
	}

	protected LoginActivity as(String id) {
		return logIn(id.substring(0, id.indexOf('@')), "pw1234");
	}

	/** An administrator approves the members (isused "Y") as AdminMemberListActivity does. */
	protected void approve(String... ids) {
		if (admin == null) {
			admin = newId();
			CamperTestRunner.server.addAdmin(admin + "@naver.com", "pw1234", "관리자");
		}
		logIn(admin, "pw1234");
		for (String id : ids) {
			assertEquals("10000", parser().adminMemberConfirm(mid(id), "Y").get("error_code"));
		}
	}

	/** from asks to to be friends; to accepts (the calls MemberViewActivity and MemberAddListActivity make). */
	protected void friends(String from, String to) {
		as(from);
		assertEquals("10000", parser().memberAddFriend(from, to).get("error_code"));
		as(to);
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
		MainActivity main = start(MainActivity.class, nextStarted(as(id)));
		click(main, R.id.MyInfo_MemberLayout);
		return follow(main, MemberListActivity.class);
	}

	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** The fragment of a directory tab. */
	protected static <T> T page(MemberListActivity screen, int tab) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		@SuppressWarnings("unchecked")
		T fragment = (T) ((MemberListCustomTabAdapter) pager.getAdapter()).getItem(tab);
		return fragment;
	}

	protected void tab(int position) {
		PagerSlidingTabStrip.tabListView.get(position).performClick();
		settle();
	}

	protected static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.SmallGroup_MyListView)).getRefreshableView();
	}

	protected void search(View root, String value) {
		((TextView) root.findViewById(R.id.search_input)).setText(value);
		root.findViewById(R.id.search_input_button).performClick();
		settle();
	}

	/** The values of key of the list's rows. */
	@SuppressWarnings("unchecked")
	protected static ArrayList<String> rows(ListView list, String key) {
		ArrayList<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof HashMap) {
				out.add(((HashMap<String, String>) item).get(key));
			}
		}
		return out;
	}

	/** The position (header rows counted) of the row whose key has the value, or -1. */
	@SuppressWarnings("unchecked")
	protected static int row(ListView list, String key, String value) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof HashMap && value.equals(((HashMap<String, String>) item).get(key))) {
				return i;
			}
		}
		return -1;
	}

	protected void clickRow(ListView list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
		settle();
	}

	protected static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected void press(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	protected void yes() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
