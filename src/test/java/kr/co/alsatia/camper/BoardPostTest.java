/*
 * Exercises the post write screen: writing with a category and photos, the form's checks, editing,
 * deleting, a cancelled camera and the photo limit. Posts are written through
 * BoardSteps.writePost, which picks category 0 and takes photos with the camera helper. They are
 * read back from the board list row's map and from the opened post's layout_2 photo strip. Edits
 * and deletes start from the post's more menu, where choice 0 is edit and 1 is delete.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

/** J19 write a post, J20 edit it, J21 delete it; the write form's checks and the 8-photo limit. */
public class BoardPostTest extends BoardSteps {
	@Test
	public void writesAPostWithACategoryAndAPhoto() throws Exception {
		member("글쓴이");
		String title = title("첫 글");
		// writePost returns the message of the dialog it confirms; here it is the success text.
		assertEquals("게시글이 등록되었습니다.", writePost(title, "내용입니다", 1));

		home();
		ListView list = boardList();
		Map<?, ?> row = item(list, "title", title);
		// Category 0 is stored on the row as category_group_id "333001".
		assertEquals("333001", row.get("category_group_id"));
		// A post with a photo has a non-empty save_name.
		assertFalse("".equals(row.get("save_name")));
		ReceptionRoomViewBoardCommentActivity post = open(title);
		assertEquals("내용입니다", text(post, R.id.SmallGroupViewBoard_Content));
		// layout_2 holds one child per photo, so one photo gives one child.
		assertEquals(1, ((LinearLayout) view(post, R.id.layout_2)).getChildCount());
	}

	@Test
	public void writeFormChecksItsFieldsAndTakesAtMostEightPhotos() throws Exception {
		member("점검");
		ReceptionRoomViewBoardWrite write = writeScreen();
		// The checks run in order: title, then content, then category. Each tap stops at the first
		// empty field, so filling the fields one at a time reveals the next message.
		click(write, R.id.bt_arrow);
		assertEquals("게시글 제목을 입력해주세요", toast());
		type(write, R.id.SmallGroup_Input_Title, "제목");
		click(write, R.id.bt_arrow);
		assertEquals("게시글 내용을 입력해주세요", toast());
		type(write, R.id.SmallGroup_Input_Content, "내용");
		click(write, R.id.bt_arrow);
		assertEquals("게시글 카테고리를 입력해주세요", toast());

		for (int i = 0; i < 8; i++) {
			takePhotoWithCamera(write, view(write, R.id.add_images));
		}
		View add = view(write, R.id.add_images);
		// Eight photos hide the add button as INVISIBLE, not GONE. A tap on it then gives the
		// limit toast instead of the camera menu.
		assertEquals(View.INVISIBLE, add.getVisibility());
		click(write, R.id.add_images);
		assertEquals("첨부파일 개수는 최대 8개입니다", toast());
		LinearLayout photos = (LinearLayout) view(write, R.id.images_layouts);
		// Removing one photo leaves 7 and shows the add button again.
		photos.getChildAt(0).findViewById(R.id.delete_image).performClick();
		assertEquals(7, photos.getChildCount());
		assertEquals(View.VISIBLE, add.getVisibility());
	}

	@Test
	public void editsOwnPost() throws Exception {
		member("고침");
		String title = title("고칠 글");
		writePost(title, "옛 내용", 1);
		ReceptionRoomViewBoardCommentActivity post = open(title);
		click(post, R.id.SmallGroupViewBoard_moreButton);
		choose(0);
		Intent editing = nextStarted(post);
		assertEquals("edit", editing.getStringExtra("write_type"));

		ReceptionRoomViewBoardWrite edit = start(ReceptionRoomViewBoardWrite.class, editing);
		assertEquals(title, ((TextView) view(edit, R.id.SmallGroup_Input_Title)).getText().toString());
		// The edit form shows category 0 by its name.
		assertEquals("일상", ((TextView) view(edit, R.id.receptionroom_inputcategory)).getText().toString());
		LinearLayout photos = (LinearLayout) view(edit, R.id.images_layouts);
		assertEquals(1, photos.getChildCount());
		// The only photo is removed before saving, so the edited post must show no photos.
		photos.getChildAt(0).findViewById(R.id.delete_image).performClick();
		String edited = title("고친 글");
		type(edit, R.id.SmallGroup_Input_Title, edited);
		type(edit, R.id.SmallGroup_Input_Content, "새 내용");
		click(edit, R.id.bt_arrow);
		assertEquals("게시글이 수정되었습니다.", confirm());

		post = open(edited);
		assertEquals("새 내용", text(post, R.id.SmallGroupViewBoard_Content));
		assertEquals(0, ((LinearLayout) view(post, R.id.layout_2)).getChildCount());
	}

	@Test
	public void deletesOwnPostWhichThenReadsAsDeleted() throws Exception {
		member("지움");
		String title = title("지울 글");
		writePost(title, "곧 지움", 0);
		ReceptionRoomViewActivity home = home();
		Intent read = tapRow(home, boardList(), "title", title);
		ReceptionRoomViewBoardCommentActivity post = start(ReceptionRoomViewBoardCommentActivity.class, read);
		click(post, R.id.SmallGroupViewBoard_moreButton);
		choose(1);
		// Deleting asks first and then reports success, and the reader finishes.
		assertEquals("게시글을 삭제하시겠습니까?", confirm());
		assertEquals("게시글이 삭제되었습니다.", confirm());
		assertTrue(post.isFinishing());

		home();
		assertEquals(-1, rowOf(boardList(), "title", title));
		// The intent from before the delete is reused; the reader then shows the deleted-post
		// message and closes itself.
		post = start(ReceptionRoomViewBoardCommentActivity.class, read);
		assertEquals("삭제된 게시물입니다", confirm());
		assertTrue(post.isFinishing());
	}

	/** A cancelled camera starts no crop. */
	@Test
	public void aCancelledCameraStartsNoCrop() throws Exception {
		member("취소");
		ReceptionRoomViewBoardWrite write = writeScreen();
		click(write, R.id.add_images);
		// Choice 0 of the add-photo menu starts the camera.
		choose(0);
		Intent camera = nextStarted(write);
		forgetStarted(write); // the screens the login started
		shadowOf(write).receiveResult(camera, Activity.RESULT_CANCELED, null);
		settle();
		// Nothing started after the cancelled result means no crop screen was opened.
		assertNull(nextStarted(write));
	}

	/** Editing a post with 4 photos leaves room for more: the add button stays shown (the limit is 8). */
	@Test
	public void editingAPostWithFourPhotosCanAddMore() throws Exception {
		member("사진");
		String title = title("사진 넷");
		// Four photos is half the limit of 8, so the add button must stay visible on the edit
		// screen.
		writePost(title, "사진 넷", 4);

		ReceptionRoomViewBoardCommentActivity post = open(title);
		click(post, R.id.SmallGroupViewBoard_moreButton);
		choose(0);
		ReceptionRoomViewBoardWrite edit = start(ReceptionRoomViewBoardWrite.class, nextStarted(post));
		assertEquals(4, ((LinearLayout) view(edit, R.id.images_layouts)).getChildCount());
		assertEquals(View.VISIBLE, view(edit, R.id.add_images).getVisibility());
	}
}
