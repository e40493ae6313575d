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

import java.util.Map;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the administrator's job tests share: an admin logged in, the way from Settings to each admin screen. */
public abstract class AdminSteps extends AppTest {

	/** A new administrator (level "10"), logged in through LoginActivity. */
	protected String admin() {
		String id = newId();
		CamperTestRunner.server.addAdmin(id + "@naver.com", "pw1234", "관리자");
		logIn(id, "pw1234");
		return id + "@naver.com";
	}

	/** Settings -> its admin row -> AdminActivity -> the row rowId -> the screen it opens. */
	protected <T extends Activity> T openAdmin(int rowId, Class<T> screen) {
		ConfigurationActivity settings = start(ConfigurationActivity.class);
		click(settings, R.id.configuration_admin);
		AdminActivity admin = start(AdminActivity.class, opened(settings, AdminActivity.class));
		click(admin, rowId);
		return start(screen, opened(admin, screen));
	}

	protected static Intent opened(Activity from, Class<?> screen) {
		Intent intent = nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the latest dialog's button (DialogInterface.BUTTON_*) and lets the work it starts finish. */
	protected void press(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	protected void confirm() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	protected static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** The position in a pull-to-refresh list of the item with key = value (-1 when absent). */
	private static int find(ListView list, String key, String value) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) {
				return i;
			}
		}
		return -1;
	}

	private static ListView list(Activity activity, int listId) {
		return ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
	}

	/** The row whose item has key = value, laid out by the list's adapter (null when absent). */
	protected static View row(Activity activity, int listId, String key, String value) {
		ListView list = list(activity, listId);
		int i = find(list, key, value);
		return i < 0 ? null : list.getAdapter().getView(i, null, list);
	}

	/** The item (a row of the server's reply) with key = value. */
	protected static Map<?, ?> item(Activity activity, int listId, String key, String value) {
		ListView list = list(activity, listId);
		return (Map<?, ?>) list.getAdapter().getItem(find(list, key, value));
	}
}
