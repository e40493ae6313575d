package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.alsatia.camper.fragment.SmallGroupAllListFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;

/**
 * Helpers of the small-group job tests: groups are set up through the parser calls the app makes
 * (a member opens one, an administrator approves it as AdminSmallGroupActivity does).
 */
public abstract class GroupAppTest extends AppTest {
	private static String admin;

	protected WooriAppParser parser() {
		return new WooriAppParser(RuntimeEnvironment.getApplication());
	}

	/** Logs in again as a member made by member(). */
	protected void as(String fullId) {
		logIn(fullId.substring(0, fullId.indexOf('@')), "pw1234");
	}

	/** An administrator approves the pending group with this title. */
	protected void approve(String title) {
		if (admin == null) {
			admin = newId();
			CamperTestRunner.server.addAdmin(admin + "@naver.com", "pw1234", "관리자");
		}
		logIn(admin, "pw1234");
		HashMap<String, String> row = parser().adminSmallGroupAllList(title, "N", "1", "20").get(0);
		assertEquals("10000", parser().adminSmallGroupConfirm(row.get("mid"), row.get("writer")).get("error_code"));
	}

	/** The leader opens a group, the administrator approves it, the leader is logged in again; returns its row. */
	protected HashMap<String, String> group(String leader, String title) {
		as(leader);
		assertEquals("10000", parser().smallGroupCreate(title, "소개 " + title, "", new HashMap<Integer, String>()).get("error_code"));
		approve(title);
		as(leader);
		return parser().smallGroupAllList(title, "1", "20").get(0);
	}

	/** The logged-in member asks to join the group. */
	protected void join(HashMap<String, String> group) {
		assertEquals("10000", parser().smallGroupJoin(group.get("mid"), group.get("table_id"), "").get("error_code"));
	}

	/** The logged-in leader approves the pending member userid. */
	protected void admit(HashMap<String, String> group, String userid) {
		for (HashMap<String, String> m : parser().smallGroupViewMemberList(group.get("mid"), group.get("table_id"), "N", "", "1", "50")) {
			if (m.get("userid").equals(userid)) {
				parser().smallGroupViewMemberConfirm(group.get("mid"), group.get("table_id"), m.get("mid"), userid);
			}
		}
	}

	/** Visits the group with the map the group lists pass to SmallGroupViewActivity. */
	protected SmallGroupViewActivity visit(HashMap<String, String> group) {
		return start(SmallGroupViewActivity.class, new Intent().putExtra("smallGroupMap", group));
	}

	protected static ListView allList() {
		return list(SmallGroupAllListFragment.instance.getView(), R.id.SmallGroup_ListView);
	}

	/** Searches the all-groups tab as the user types and taps the search button. */
	protected void search(String value) {
		search(SmallGroupAllListFragment.instance.getView(), value);
	}

	protected void search(View root, String value) {
		((TextView) root.findViewById(R.id.search_input)).setText(value);
		root.findViewById(R.id.search_input_button).performClick();
		settle();
	}

	/** The check button of a form screen's title bar. */
	protected static void confirmButton(BaseActivity screen) {
		screen.getSupportActionBar().getCustomView().findViewById(R.id.bt_arrow).performClick();
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The view of a pager page of the screen (FragmentPagerAdapter tags its fragments). */
	protected static View page(BaseActivity screen, int page) {
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
	}

	protected static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The row of the list (header rows counted) whose map has the value. */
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

	/** The row's view as the adapter binds it. */
	protected static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Chooses an item of the latest item dialog. */
	protected void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		settle();
	}

	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The data rows of a list (its header and footer rows left out). */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static ArrayList<String> titles(ListView list) {
		ArrayList<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof HashMap) {
				out.add(String.valueOf(((HashMap<?, ?>) item).get("title")));
			}
		}
		return out;
	}
}
