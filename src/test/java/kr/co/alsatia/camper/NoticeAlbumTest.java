/*
 * Tests the album tab of NoticeActivity and what a member can do on an album post. The
 * administrator posts an album item first; a member then opens it from the grid in tab 3. The
 * first test checks the thumbnail URI and the post's contents. The second likes, comments, replies
 * and deletes comments through the expandable thread list and commentListView. The last refuses an
 * empty comment and checks that another member gets no delete button.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Pattern;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J36: the album grid opens a post; J37: like, comment, reply and delete a comment on it. */
public class NoticeAlbumTest extends NoticeBase {

	@Test
	public void albumGridShowsThePhotoAndOpensThePost() throws Exception {
		String title = "가을 캠핑 " + newId();
		asAdmin();
		album(title);

		NoticeActivity screen = noticeScreen(asMember("앨범회원"));
		tab(3);
		GridView grid = (GridView) screen.findViewById(R.id.gvp);
		// listedPosition() finds the grid cell by its title, and rowView() builds that cell so its
		// image and click can be used.
		int position = listedPosition(grid, "title", title);
		View cell = rowView(grid, position);
		String thumb = ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.album_item));
		// The thumbnail's loading URI must lie under WooriAppUtil.baseUrl at /upload/f followed by
		// digits and .png_. The URI is the assertion message, so a mismatch prints it.
		assertTrue(thumb, thumb.matches(Pattern.quote(WooriAppUtil.baseUrl) + "/upload/f[0-9]+\\.png_.*"));

		grid.performItemClick(cell, position, position);
		AlbumViewActivity view = start(AlbumViewActivity.class, nextStarted(screen));
		assertEquals(title, text(view, R.id.notice_title));
		assertEquals(title + " 내용", text(view, R.id.notice_content));
		// The post was written with one photo, so album_img holds one child view.
		assertEquals(1, ((ViewGroup) view.findViewById(R.id.album_img)).getChildCount());
		assertEquals("0", text(view, R.id.album_likeCount));
		assertEquals("0", text(view, R.id.album_commentCount));
	}

	@Test
	public void memberLikesCommentsRepliesAndDeletesTheComment() throws Exception {
		String title = "봄 캠핑 " + newId();
		asAdmin();
		album(title);
		AlbumViewActivity view = openAlbum(noticeScreen(asMember("앨범회원")), title);

		click(view, R.id.album_likeButton);
		assertEquals("추천되었습니다", toast());
		assertEquals("1", text(view, R.id.album_likeCount));
		// A second like is refused, and the count stays at "1".
		click(view, R.id.album_likeButton);
		assertEquals("이미 추천하셨습니다", toast());
		assertEquals("1", text(view, R.id.album_likeCount));

		type(view, R.id.comment_edittext, "멋진 사진입니다");
		click(view, R.id.send);
		ExpandableListView list = (ExpandableListView) view.findViewById(R.id.expandableListView);
		// Sending adds one thread and clears the edit text.
		assertEquals(1, commentThreads(view).getGroupCount());
		assertEquals("멋진 사진입니다", text(commentThreads(view).getGroupView(0, true, null, list), R.id.description));
		assertEquals("", text(view, R.id.comment_edittext));

		// The reply goes through a dialog whose view is an EditText. Confirming adds it as child 0
		// of thread 0.
		commentThreads(view).getGroupView(0, true, null, list).findViewById(R.id.comment_comment_btn).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("고맙습니다");
		confirm();
		assertEquals(1, commentThreads(view).getChildrenCount(0));
		assertEquals("고맙습니다", text(commentThreads(view).getChildView(0, 0, true, null, list), R.id.description));

		type(view, R.id.comment_edittext, "둘째 댓글");
		click(view, R.id.send);
		// The more button of the second thread, menu item 0, then confirm: this deletes that
		// comment and leaves one thread.
		commentThreads(view).getGroupView(1, true, null, list).findViewById(R.id.comment_more_btn).performClick();
		shadowOf(dialog()).clickOnItem(0);
		confirm();
		assertEquals(1, commentThreads(view).getGroupCount());

		// commentListView also lists the first comment. Deleting it through its more button leaves
		// no threads and shows the empty image.
		ListView rows = (ListView) view.findViewById(R.id.commentListView);
		assertEquals("멋진 사진입니다", text(rows.getAdapter().getView(0, null, rows), R.id.description));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.comment_more_btn).performClick();
		shadowOf(dialog()).clickOnItem(0);
		confirm();
		assertEquals(0, commentThreads(view).getGroupCount());
		assertEquals(View.VISIBLE, view.findViewById(R.id.empty_imageview).getVisibility());
	}

	@Test
	public void emptyCommentIsRefusedAndOnlyItsWriterMayDeleteAComment() throws Exception {
		String title = "겨울 캠핑 " + newId();
		asAdmin();
		album(title);
		AlbumViewActivity view = openAlbum(noticeScreen(asMember("앨범회원")), title);
		// A comment of spaces alone is refused with a toast and adds no thread.
		type(view, R.id.comment_edittext, "   ");
		click(view, R.id.send);
		assertEquals("댓글내용을 입력해주세요", toast());
		assertEquals(0, commentThreads(view).getGroupCount());
		type(view, R.id.comment_edittext, "첫 댓글");
		click(view, R.id.send);

		AlbumViewActivity other = openAlbum(noticeScreen(asMember("다른회원")), title);
		ListView rows = (ListView) other.findViewById(R.id.commentListView);
		// Another member's view hides the more button of a comment they didn't write: GONE in
		// commentListView, INVISIBLE in the thread list.
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.comment_more_btn).getVisibility());
		ExpandableListView list = (ExpandableListView) other.findViewById(R.id.expandableListView);
		assertEquals(View.INVISIBLE, commentThreads(other).getGroupView(0, true, null, list).findViewById(R.id.comment_more_btn).getVisibility());
	}
}
