package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

/** J47 create a group with a photo (and the form's checks), J48 edit and delete one's own group. */
public class GroupCreateTest extends GroupAppTest {

	/** The camera writes the photo where the app asked, then the crop returns. */
	private void takePhoto(SmallGroupCreateActivity create) throws Exception {
		create.findViewById(R.id.smallgroup_PickPictrue_Button).performClick();
		choose(0);
		Intent camera = nextStarted(create);
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(out.getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(create);
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private SmallGroupCreateActivity openCreate() {
		SmallGroupActivity groups = start(SmallGroupActivity.class);
		PagerSlidingTabStrip.tabListView.get(4).performClick();
		settle();
		return follow(groups, SmallGroupCreateActivity.class);
	}

	@Test
	public void createAGroupWithAPhoto() throws Exception {
		String leader = member("모임장");
		String title = "캠핑모임" + System.nanoTime();
		SmallGroupCreateActivity create = openCreate();
		type(create, R.id.SmallGroup_Input_Title, title);
		type(create, R.id.SmallGroup_Input_Content, "주말 캠핑");
		takePhoto(create);
		confirmButton(create);
		assertEquals("'" + title + "' 소모임을 개설하시겠습니까?", message());
		ok();
		assertEquals(create.getString(R.string.small_group_create_success), message());
		ok();
		assertEquals(SmallGroupActivity.class.getName(), nextStarted(create).getComponent().getClassName());

		approve(title);
		as(leader);
		HashMap<String, String> row = parser().smallGroupAllList(title, "1", "20").get(0);
		assertTrue(row.get("profile_image").endsWith(".jpg"));
		assertEquals(leader, row.get("writer"));
	}

	@Test
	public void theFormAsksForNameDescriptionAndPhoto() throws Exception {
		member("모임장");
		SmallGroupCreateActivity create = openCreate();
		confirmButton(create);
		assertEquals("모임 이름을 입력해주세요", toast());
		type(create, R.id.SmallGroup_Input_Title, "  ");
		type(create, R.id.SmallGroup_Input_Content, "내용");
		confirmButton(create);
		assertEquals("모임 이름을 입력해주세요", toast());
		type(create, R.id.SmallGroup_Input_Title, "모임");
		type(create, R.id.SmallGroup_Input_Content, "");
		confirmButton(create);
		assertEquals("모임 설명을 입력해주세요", toast());
		type(create, R.id.SmallGroup_Input_Content, "내용");
		confirmButton(create);
		assertEquals("모임 소개사진을 첨부하여 주세요", toast());
	}

	private void openSettings(String title) {
		search(title);
		clickRow(allList(), row(allList(), "title", title));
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
		choose(0);
		Intent editing = nextStarted(groups);
		SmallGroupCreateActivity edit = start(SmallGroupCreateActivity.class, editing);
		assertEquals(title, text(edit, R.id.SmallGroup_Input_Title));
		type(edit, R.id.SmallGroup_Input_Title, title + " 수정");
		confirmButton(edit);
		settle();
		assertEquals(edit.getString(R.string.small_group_edit_success), toast());
		assertTrue(edit.isFinishing());
		shadowOf(groups).receiveResult(editing, edit.resultCode, new Intent());
		settle();
		assertTrue(row(allList(), "title", title + " 수정") > 0);

		openSettings(title + " 수정");
		choose(1);
		assertEquals(groups.getString(R.string.small_group_delete), message());
		ok();
		assertEquals(groups.getString(R.string.small_group_delete_success), message());
		ok();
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
		clickRow(allList(), row(allList(), "title", title));
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.popup_setting).getVisibility());
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
	}
}
