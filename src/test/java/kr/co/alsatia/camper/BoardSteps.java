package kr.co.alsatia.camper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.alsatia.camper.fragment.ReceptionRoomViewBoardFragment;

/** Steps of the board jobs, taken through the app's own screens from the board home. */
public abstract class BoardSteps extends AppTest {
	/** A 1x1 PNG, the photo the camera "takes". */
	static final byte[] PHOTO = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	/** The app starts at its launcher, which sets the screen metrics and fonts the screens use. */
	@Before
	public void launch() {
		start(IntroActivity.class);
	}

	/** The board home, as MainActivity opens it. */
	protected ReceptionRoomViewActivity home() {
		MainActivity main = start(MainActivity.class);
		return start(ReceptionRoomViewActivity.class, nextStarted(main));
	}

	protected static ListView list(View fragmentView, int id) {
		return ((PullToRefreshListView) fragmentView.findViewById(id)).getRefreshableView();
	}

	protected static ListView boardList() {
		return list(ReceptionRoomViewBoardFragment.instance.getView(), R.id.SmallGroup_MyListView);
	}

	/** The list position (header row counted) of the row titled title, or -1. */
	protected static int rowOf(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map && title.equals(((Map<?, ?>) item).get("title"))) {
				return i;
			}
		}
		return -1;
	}

	protected static View row(ListView list, String title) {
		int position = rowOf(list, title);
		assertTrue(title + " is listed", position >= 0);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row titled title and returns the Intent the tap starts. */
	protected static Intent tapRow(Activity screen, ListView list, String title) {
		int position = rowOf(list, title);
		list.performItemClick(row(list, title), position, position);
		return nextStarted(screen);
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks item which of the latest list dialog. */
	protected void choose(int which) {
		shadowOf(dialog()).clickOnItem(which);
		settle();
	}

	/** Confirms the latest dialog; returns its message. */
	protected String confirm() {
		AlertDialog dialog = dialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return message;
	}

	/** The write screen, opened from tab 4 of the board home. */
	protected ReceptionRoomViewBoardWrite writeScreen() {
		ReceptionRoomViewActivity home = home();
		PagerSlidingTabStrip.tabListView.get(4).performClick();
		settle();
		return start(ReceptionRoomViewBoardWrite.class, nextStarted(home));
	}

	/** Adds a photo through the camera choice: the camera writes it, the crop keeps it. */
	protected void addPhoto(ReceptionRoomViewBoardWrite write) throws IOException {
		click(write, R.id.add_images);
		choose(0);
		Intent camera = nextStarted(write);
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), PHOTO);
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(write).receiveResult(nextStarted(write), Activity.RESULT_OK, new Intent());
		settle();
	}

	/** Fills the form (category 0, "일상") and sends it; returns the result dialog's message after confirming it. */
	protected String writePost(String title, String content, boolean photo) throws IOException {
		ReceptionRoomViewBoardWrite write = writeScreen();
		click(write, R.id.receptionroom_inputcategory);
		choose(0);
		type(write, R.id.SmallGroup_Input_Title, title);
		type(write, R.id.SmallGroup_Input_Content, content);
		if (photo) {
			addPhoto(write);
		}
		click(write, R.id.bt_arrow);
		return confirm();
	}

	/** Opens the post titled title from the board list. */
	protected ReceptionRoomViewBoardCommentActivity open(String title) {
		ReceptionRoomViewActivity home = home();
		return start(ReceptionRoomViewBoardCommentActivity.class, tapRow(home, boardList(), title));
	}

	/** A unique title. */
	protected static String title(String what) {
		return what + " " + newId();
	}
}
