/*
 * Drives the my-info screen, opened from settings, as a freshly signed-up member. One test saves a
 * new nickname, residence, group and gallery photo, then checks the login data and the uploaded
 * image bytes. The other walks the form's refusals in order until a wrong current password reaches
 * the server. Both tests use pickResidenceAndGroup, which answers each picker through the latest
 * item dialog, so every choice must come right after the click that opens its dialog.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J7: editing my info with a profile photo picked from the gallery; the form's checks and a wrong current password. */
public class AccountMyInfoTest extends AppTest {
	/** Residence (three levels) and group pickers, which a member signed up without them must fill. */
	private void pickResidenceAndGroup(ConfigurationMyInfoActivity info) {
		// Each choose(0) answers the dialog the step before opened: three for the residence
		// levels, then one for the group. Taking the first items gives the address that the first
		// test checks afterwards.
		click(info, R.id.addressEditText);
		choose(0);
		choose(0);
		choose(0);
		click(info, R.id.categorySelect);
		choose(0);
	}

	@Test
	public void editMyInfoWithAProfilePhoto() throws Exception {
		member("정보수정");
		ConfigurationMyInfoActivity info = openFromSettings(R.id.configuration_myinfo, ConfigurationMyInfoActivity.class);
		// A 4x4 bitmap compressed to JPEG gives the exact bytes that the server must hand back
		// unchanged at the end.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// newId() keeps the file name unique, so an earlier run's file in the files directory is
		// never reused.
		File photo = new File(info.getFilesDir(), "photo_" + newId() + ".jpg");
		Files.write(photo.toPath(), jpeg.toByteArray());
		// The crop's output file is kept so the test can check that it no longer exists after
		// saving.
		File cropped = pickPhotoFromGallery(info, view(info, R.id.pic_profile), photo);

		pickResidenceAndGroup(info);
		type(info, R.id.nicknameEditText, "사진 바꾼 회원");
		click(info, R.id.bt_arrow);
		// confirm() returns the dialog's message and presses its positive button; only then does
		// the screen finish.
		assertEquals("회원정보가 수정되었습니다", confirm());
		assertTrue(info.isFinishing());
		assertEquals("사진 바꾼 회원", WooriAppUtil.LoginData.get("nicknm"));
		assertEquals("서울특별시 강남구 역삼동", WooriAppUtil.LoginData.get("addr"));
		// The stored base URL joined with the stored file name gives the photo's address; reading
		// it back checks that the JPEG was uploaded byte for byte.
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
		ConfigurationMyInfoActivity info = openFromSettings(R.id.configuration_myinfo, ConfigurationMyInfoActivity.class);
		// With nothing filled in, the residence check fires first.
		click(info, R.id.bt_arrow);
		assertEquals("거주지를 선택해주세요", toast());
		pickResidenceAndGroup(info);
		// A current password alone is refused; the new password is checked next.
		type(info, R.id.passwordNowEditText, "wrong99");
		click(info, R.id.bt_arrow);
		assertEquals("신규 비밀번호를 입력해주세요", toast());
		type(info, R.id.passwordEditText, "new1");
		click(info, R.id.bt_arrow);
		// "new1" has 4 characters, under the 6-character minimum.
		assertEquals("비밀번호는 최소 6글자 이상입니다", toast());
		type(info, R.id.passwordEditText, "new12345");
		type(info, R.id.passwordReentrantEditText, "new54321");
		click(info, R.id.bt_arrow);
		assertEquals("새로 입력한 비밀번호가 서로 다릅니다", toast());

		type(info, R.id.passwordReentrantEditText, "new12345");
		click(info, R.id.bt_arrow);
		// This refusal comes in a dialog rather than a toast, and the screen stays open.
		assertEquals("현재 비밀번호가 맞지 않습니다", message());
		assertFalse(info.isFinishing());
	}
}
