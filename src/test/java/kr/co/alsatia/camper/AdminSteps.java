package kr.co.alsatia.camper;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

/** What the administrator's job tests share: the way from Settings to each admin screen. */
public abstract class AdminSteps extends AppTest {

	/** Settings -> its admin row -> AdminActivity -> the row rowId -> the screen it opens. */
	protected <T extends Activity> T openAdmin(int rowId, Class<T> screen) {
		AdminActivity admin = openFromSettings(R.id.configuration_admin, AdminActivity.class);
		click(admin, rowId);
		return follow(admin, screen);
	}

	/** The row whose item has key = value, laid out by the list's adapter (null when absent). */
	protected static View row(Activity activity, int listId, String key, String value) {
		// Unlike AppTest.row, an absent item gives null rather than a failed assertion, so a test
		// can check that a row is gone.
		ListView list = list(activity, listId);
		int i = rowOf(list, key, value);
		return i < 0 ? null : rowView(list, i);
	}
}
