package kr.co.alsatia.camper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/** Steps of the news and message jobs, taken from the slide menu of the screen the login lands on. */
public abstract class NewsSteps extends AppTest {

	/** Signs up a member without logging in; returns the full id. */
	protected static String signedUp(String name) throws Exception {
		String id = newId() + "@naver.com";
		signUp(id, "pw1234", name);
		return id;
	}

	protected LoginActivity logInAs(String fullId) {
		return logIn(fullId.substring(0, fullId.indexOf('@')), "pw1234");
	}

	/** The logged-in member sends a message as the app's memberMessage call does. */
	protected static void send(String to, String content) {
		new WooriAppParser(RuntimeEnvironment.getApplication()).memberMessage(WooriAppUtil.userIdTxt, to, content);
	}

	/** The board home, where MainActivity sends a login. */
	protected ReceptionRoomViewActivity home() {
		MainActivity main = start(MainActivity.class);
		return start(ReceptionRoomViewActivity.class, nextStarted(main));
	}

	/** Opens the left menu of screen and taps item; returns the Intent it starts. */
	protected Intent fromMenu(BaseActivity screen, int item) {
		screen.toggle();
		click(screen, item);
		return nextStarted(screen);
	}

	protected Intent fromMenu(int item) {
		return fromMenu(home(), item);
	}

	protected static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The list position (header counted) of the row whose key holds value, or -1. */
	protected static int rowOf(ListView list, String key, String value) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) {
				return i;
			}
		}
		return -1;
	}

	protected static View row(ListView list, String key, String value) {
		int position = rowOf(list, key, value);
		assertTrue(value + " is listed", position >= 0);
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row whose key holds value; returns the Intent the tap starts. */
	protected Intent tap(Activity screen, ListView list, String key, String value) {
		int position = rowOf(list, key, value);
		list.performItemClick(row(list, key, value), position, position);
		settle();
		return nextStarted(screen);
	}
}
