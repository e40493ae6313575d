/*
 * Covers creating, editing and deleting groups. Creation opens from tab 4 of SmallGroupActivity,
 * shows a usage-guide popup, and checks name, description and photo in that order. Submitting is a
 * confirm, then a success message, then a return to the group list; the new group is then approved
 * with approve(title) before it is read back. Edit and delete come from a settings entry in the
 * row popup, which is shown only on the leader's own group.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import org.junit.Test;

/** J47 create a group with a photo (and the form's checks), J48 edit and delete one's own group. */
public class GroupCreateTest extends GroupAppTest {

	/**
	 * Tapping tab 4 launches SmallGroupCreateActivity, which follow() starts from the recorded
	 * intent.
	 */
	private SmallGroupCreateActivity openCreate() {
		SmallGroupActivity groups = start(SmallGroupActivity.class);
		tab(4);
		return follow(groups, SmallGroupCreateActivity.class);
	}

	@Test
	public void createAGroupWithAPhoto() throws Exception {
		String leader = member("모임장");
		String title = "캠핑모임" + System.nanoTime();
		SmallGroupCreateActivity create = openCreate();
		assertTrue(popup().isShowing());
		assertEquals("이용안내", text(popup().getContentView(), R.id.top_item));
		type(create, R.id.SmallGroup_Input_Title, title);
		type(create, R.id.SmallGroup_Input_Content, "주말 캠핑");
		// The form needs the photo before it can submit.
		takePhotoWithCamera(create, view(create, R.id.smallgroup_PickPictrue_Button));
		// bt_arrow in the title bar submits the form.
		clickTitleBarButton(create, R.id.bt_arrow);
		assertEquals("'" + title + "' 소모임을 개설하시겠습니까?", message());
		confirm();
		assertEquals(create.getString(R.string.small_group_create_success), message());
		confirm();
		assertEquals(SmallGroupActivity.class.getName(), nextStarted(create).getComponent().getClassName());

		approve(title);
		logInAs(leader);
		// Reads page 1, size 20, of the server list filtered by this unique title.
		HashMap<String, String> row = parser().smallGroupAllList(title, "1", "20").get(0);
		assertTrue(row.get("profile_image").endsWith(".jpg"));
		assertEquals(leader, row.get("writer"));
	}

	@Test
	public void theFormAsksForNameDescriptionAndPhoto() throws Exception {
		member("모임장");
		SmallGroupCreateActivity create = openCreate();
		clickTitleBarButton(create, R.id.bt_arrow);
		// With nothing typed, the name check fires first; a blank name then fails the same way,
		// and the photo is checked last.
		assertEquals("모임 이름을 입력해주세요", toast());
		type(create, R.id.SmallGroup_Input_Title, "  ");
		type(create, R.id.SmallGroup_Input_Content, "내용");
		clickTitleBarButton(create, R.id.bt_arrow);
		assertEquals("모임 이름을 입력해주세요", toast());
		type(create, R.id.SmallGroup_Input_Title, "모임");
		type(create, R.id.SmallGroup_Input_Content, "");
		clickTitleBarButton(create, R.id.bt_arrow);
		assertEquals("모임 설명을 입력해주세요", toast());
		type(create, R.id.SmallGroup_Input_Content, "내용");
		clickTitleBarButton(create, R.id.bt_arrow);
		assertEquals("모임 소개사진을 첨부하여 주세요", toast());
	}

	private void openSettings(String title) {
		search(title);
		clickRow(allList(), rowOf(allList(), "title", title));
		// popup_setting must be VISIBLE, which holds only for the viewer's own group.
		View setting = popup().getContentView().findViewById(R.id.popup_setting);
		assertEquals(View.VISIBLE, setting.getVisibility());
		setting.performClick();
		settle();
	}

	@Test
	public void editThenDeleteOwnGroup() throws Exception {
		String leader = member("모임장");
		String title = "사진모임" + System.nanoTime();
		group(leader, title);
		SmallGroupActivity groups = start(SmallGroupActivity.class);

		openSettings(title);
		// Option 0 is edit, which starts SmallGroupCreateActivity prefilled with the group.
		choose(0);
		Intent editing = nextStarted(groups);
		SmallGroupCreateActivity edit = start(SmallGroupCreateActivity.class, editing);
		assertEquals(title, text(edit, R.id.SmallGroup_Input_Title));
		type(edit, R.id.SmallGroup_Input_Title, title + " 수정");
		clickTitleBarButton(edit, R.id.bt_arrow);
		assertEquals(edit.getString(R.string.small_group_edit_success), toast());
		assertTrue(edit.isFinishing());
		// The edit screen's result is handed back so the list reloads with the new title.
		shadowOf(groups).receiveResult(editing, edit.resultCode, new Intent());
		settle();
		assertTrue(rowOf(allList(), "title", title + " 수정") > 0);

		openSettings(title + " 수정");
		// Option 1 is delete, which confirms before deleting and then reports success.
		choose(1);
		assertEquals(groups.getString(R.string.small_group_delete), message());
		confirm();
		assertEquals(groups.getString(R.string.small_group_delete_success), message());
		confirm();
		search(title);
		assertEquals(0, titles(allList()).size());
	}

	@Test
	public void someoneElsesGroupOffersNoSettings() throws Exception {
		String leader = member("모임장");
		String title = "요리모임" + System.nanoTime();
		group(leader, title);
		member("회원");
		start(SmallGroupActivity.class);
		search(title);
		clickRow(allList(), rowOf(allList(), "title", title));
		// For a group led by someone else the settings entry is GONE; btn_cancel closes the popup.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.popup_setting).getVisibility());
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
	}
}
