package kr.co.alsatia.camper;

import android.widget.ListView;

import java.io.IOException;

import org.junit.Before;

import kr.co.alsatia.camper.fragment.ReceptionRoomViewBoardFragment;

/** Steps of the board jobs, taken through the app's own screens from the board home. */
public abstract class BoardSteps extends AppTest {
	@Before
	public void startAtTheLauncher() {
		// Each test begins by launching the app.
		launch();
	}

	protected static ListView boardList() {
		// Reads the fragment's static instance, so it gives the list of the board most recently
		// shown by home().
		return list(ReceptionRoomViewBoardFragment.instance.getView(), R.id.SmallGroup_MyListView);
	}

	/** The write screen, opened from tab 4 of the board home. */
	protected ReceptionRoomViewBoardWrite writeScreen() {
		ReceptionRoomViewActivity home = home();
		tab(4);
		// Tab 4 only sends out the intent for the write screen, which is then started by hand.
		return start(ReceptionRoomViewBoardWrite.class, nextStarted(home));
	}

	/** Fills the form (category 0, "일상") with this many camera photos and sends it; returns the result dialog's message after confirming it. */
	protected String writePost(String title, String content, int photos) throws IOException {
		ReceptionRoomViewBoardWrite write = writeScreen();
		click(write, R.id.receptionroom_inputcategory);
		choose(0);
		type(write, R.id.SmallGroup_Input_Title, title);
		type(write, R.id.SmallGroup_Input_Content, content);
		for (int i = 0; i < photos; i++) {
			takePhotoWithCamera(write, view(write, R.id.add_images));
		}
		click(write, R.id.bt_arrow);
		return confirm();
	}

	/** A post by one member ("글쓴이"), with a second member, reader, logged in on return; returns its unique title. */
	protected String postByAnother(String what, String reader) throws Exception {
		member("글쓴이");
		String title = title(what);
		// Written without photos.
		writePost(title, "본문", 0);
		member(reader);
		return title;
	}

	/** Opens the post titled title from the board list. */
	protected ReceptionRoomViewBoardCommentActivity open(String title) {
		ReceptionRoomViewActivity home = home();
		return start(ReceptionRoomViewBoardCommentActivity.class, tapRow(home, boardList(), "title", title));
	}

	/** A unique title. */
	protected static String title(String what) {
		// newId keeps titles apart, so rowOf finds this test's post among those that other tests
		// left on the shared server.
		return what + " " + newId();
	}
}
