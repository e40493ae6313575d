package kr.co.alsatia.camper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J7: editing my info with a profile photo picked from the gallery; the form's checks and a wrong current password. */
public class AccountMyInfoTest extends AppTest {
	/** The gallery as the screen reads it: one image row whose DATA column is a file the test made. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void pick(int item) {
		shadowOf(latestDialog()).clickOnItem(item);
		settle();
	}

	private ConfigurationMyInfoActivity openMyInfo() {
		ConfigurationActivity settings = start(ConfigurationActivity.class);
		click(settings, R.id.configuration_myinfo);
		Intent intent = nextStarted(settings);
		assertEquals(ConfigurationMyInfoActivity.class.getName(), intent.getComponent().getClassName());
		return start(ConfigurationMyInfoActivity.class, intent);
	}

	/** Residence (three levels) and group pickers, which a member signed up without them must fill. */
	private void pickResidenceAndGroup(ConfigurationMyInfoActivity info) {
		click(info, R.id.addressEditText);
		pick(0);
		pick(0);
		pick(0);
		click(info, R.id.categorySelect);
		pick(0);
	}

	@Test
	public void editMyInfoWithAProfilePhoto() throws Exception {
		member("정보수정");
		ConfigurationMyInfoActivity info = openMyInfo();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		File photo = new File(info.getFilesDir(), "photo_" + newId() + ".jpg");
		Files.write(photo.toPath(), jpeg.toByteArray());
		Gallery.path = photo.getPath();
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

		click(info, R.id.pic_profile);
		pick(1);
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/1")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		Files.copy(photo.toPath(), cropped.toPath());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		settle();

		pickResidenceAndGroup(info);
		type(info, R.id.nicknameEditText, "사진 바꾼 회원");
		click(info, R.id.bt_arrow);
		AlertDialog done = latestDialog();
		assertEquals("회원정보가 수정되었습니다", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(info.isFinishing());
		assertEquals("사진 바꾼 회원", WooriAppUtil.LoginData.get("nicknm"));
		assertEquals("서울특별시 강남구 역삼동", WooriAppUtil.LoginData.get("addr"));
		String image = WooriAppUtil.LoginData.get("profile_imageurl") + WooriAppUtil.LoginData.get("profile_image");
		try (InputStream in = new URL(image).openStream()) {
			assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
		}
		assertFalse(cropped.exists());
	}

	/** The form's checks in their order, then a wrong current password refused by the server. */
	@Test
	public void myInfoChecksAndAWrongCurrentPassword() throws Exception {
		member("비번변경");
		ConfigurationMyInfoActivity info = openMyInfo();
		click(info, R.id.bt_arrow);
		assertEquals("거주지를 선택해주세요", toast());
		pickResidenceAndGroup(info);
		type(info, R.id.passwordNowEditText, "wrong99");
		click(info, R.id.bt_arrow);
		assertEquals("신규 비밀번호를 입력해주세요", toast());
		type(info, R.id.passwordEditText, "new1");
		click(info, R.id.bt_arrow);
		assertEquals("비밀번호는 최소 6글자 이상입니다", toast());
		type(info, R.id.passwordEditText, "new12345");
		type(info, R.id.passwordReentrantEditText, "new54321");
		click(info, R.id.bt_arrow);
		assertEquals("새로 입력한 비밀번호가 서로 다릅니다", toast());

		type(info, R.id.passwordReentrantEditText, "new12345");
		click(info, R.id.bt_arrow);
		assertEquals("현재 비밀번호가 맞지 않습니다", shadowOf(latestDialog()).getMessage().toString());
		assertFalse(info.isFinishing());
	}
}
