package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J22 like a post from the board list; a second like, there or on the post, is refused. */
public class BoardLikeTest extends BoardSteps {
	@Test
	public void likesAPostOnceAndASecondLikeIsRefused() throws Exception {
		member("글쓴이");
		String title = title("추천 글");
		writePost(title, "본문", 0);
		home();
		// The writer's own row hides the like button, so the like is tried by a second member.
		assertEquals(View.GONE, row(boardList(), "title", title).findViewById(R.id.SmallGroupViewBoard_LikeButton).getVisibility());

		member("추천인");
		home();
		View row = row(boardList(), "title", title);
		View like = row.findViewById(R.id.SmallGroupViewBoard_LikeButton);
		// The row's like button waits on its task with get(): the task needs a running executor.
		ExecutorService running = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(running);
		try {
			like.performClick();
			assertEquals("추천되었습니다", toast());
			assertEquals("1", ((TextView) row.findViewById(R.id.SmallGroupViewBoard_Like)).getText().toString());
			like.performClick();
			assertEquals("이미 추천하셨습니다", toast());
		} finally {
			running.shutdown();
			// Puts the shared background executor back even if an assertion fails, so later steps
			// and tests run tasks as before.
			ShadowPausedAsyncTask.overrideExecutor(background);
		}
		// Lets the work left by the likes finish before the post is opened.
		settle();

		ReceptionRoomViewBoardCommentActivity post = open(title);
		assertEquals("1", ((TextView) view(post, R.id.SmallGroupViewBoard_Like)).getText().toString());
		// The post screen refuses the like too, and the count stays at 1.
		click(post, R.id.SmallGroupViewBoard_LikeButton);
		assertEquals("이미 추천하셨습니다", toast());
		assertEquals("1", ((TextView) view(post, R.id.SmallGroupViewBoard_Like)).getText().toString());
	}

	/** A like tapped on a post before its detail has loaded does nothing. */
	@Test
	public void aLikeBeforeThePostHasLoadedDoesNothing() throws Exception {
		String title = postByAnother("이른 추천 글", "성급한 추천인");
		Intent read = tapRow(home(), boardList(), "title", title);
		// Built with setup() only, so the post's detail load has not run when the like is tapped.
		ReceptionRoomViewBoardCommentActivity post = Robolectric.buildActivity(ReceptionRoomViewBoardCommentActivity.class, read).setup().get();
		view(post, R.id.SmallGroupViewBoard_LikeButton).performClick();
		settle();
		// The count stays "0": the early like was neither sent nor counted.
		assertEquals("0", ((TextView) view(post, R.id.SmallGroupViewBoard_Like)).getText().toString());
	}
}
