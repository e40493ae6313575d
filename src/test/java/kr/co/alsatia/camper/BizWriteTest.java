package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

/** J64 register my business with a coupon and a photo; one listing a member, approval first. */
@Config(shadows = BizWriteTest.Geocoding.class)
public class BizWriteTest extends BizBase {

	/** The platform geocoder's answer for the picked place (every Geocoder the app makes asks it). */
	@Implements(Geocoder.class)
	public static class Geocoding {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.KOREA);
			a.setAdminArea("서울특별시");
			a.setLocality("강남구");
			a.setThoroughfare("역삼동");
			a.setFeatureName("123");
			return Arrays.asList(a);
		}
	}

	/** The title bar's register button on the list screen. */
	private void register(BizPlusActivity biz) {
		biz.getSupportActionBar().getCustomView().findViewById(R.id.bt_map).performClick();
		settle();
	}

	private void submit(BizPlusWrite form) {
		form.getSupportActionBar().getCustomView().findViewById(R.id.bt_arrow).performClick();
		settle();
	}

	/** The place picked on BizPlusWriteSelectLocationActivity (the geocoder names it), handed back to the form. */
	private void pickPlace(BizPlusWrite form) {
		click(form, R.id.bizplus_input_location);
		Intent request = nextStarted(form);
		BizPlusWriteSelectLocationActivity picker = start(BizPlusWriteSelectLocationActivity.class, request);
		android.location.Location here = new android.location.Location("gps");
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		here.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) picker.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(here);
		settle();
		click(picker, R.id.address_box_confirm);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** A photo taken with the camera and cropped, as the camera and crop apps hand it back. */
	private void takePhoto(BizPlusWrite form) throws Exception {
		click(form, R.id.add_images);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextStarted(form);
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		new File(WooriAppUtil.ImageSaveFolder).mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write("photo".getBytes("UTF-8"));
		out.close();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, new Intent());
	}

	@Test
	public void registerWithACouponAndAPhotoThenWaitForApproval() throws Exception {
		String t = "등록" + newId();
		member("사장");
		BizPlusActivity biz = openBiz();
		register(biz);
		Intent write = nextStarted(biz);
		assertEquals(BizPlusWrite.class.getName(), write.getComponent().getClassName());
		BizPlusWrite form = start(BizPlusWrite.class, write);
		type(form, R.id.bizplus_input_title, t);
		type(form, R.id.bizplus_input_content, "따뜻한 국밥집");
		type(form, R.id.bizplus_input_number, "02-123-4567");
		pickPlace(form);
		assertEquals("서울특별시 강남구 역삼동 123", ((TextView) view(form, R.id.bizplus_input_location)).getText().toString());
		takePhoto(form);

		click(form, R.id.iv_discount);
		Dialog coupon = ShadowDialog.getLatestDialog();
		((TextView) coupon.findViewById(R.id.edt1_cupon_dialog)).setText("오픈 할인");
		((TextView) coupon.findViewById(R.id.edt2_cupon_dialog)).setText("12월 31일까지");
		((TextView) coupon.findViewById(R.id.edt3_cupon_dialog)).setText("20");
		((TextView) coupon.findViewById(R.id.edt4_cupon_dialog)).setText("전 메뉴");
		coupon.findViewById(R.id.btnok_cupon_dialog).performClick();
		assertEquals("오픈 할인", ((TextView) view(form, R.id.edt_discount_sotreName)).getText().toString());

		submit(form);
		assertEquals(form.getString(R.string.bizplus_write_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(BizPlusActivity.class.getName(), nextStarted(form).getComponent().getClassName());

		// waiting for approval: not listed, and a second registration is held back
		biz = openBiz();
		assertFalse(titles(list(BizPlusClassificationFragment.intance)).contains(t));
		register(biz);
		assertEquals("등록하신 비즈플러스가 승인대기 상태입니다", toast());
		assertFalse(biz.isFinishing());

		// approved: listed with its coupon and photo, and a second registration is refused
		String me = WooriAppUtil.userIdTxt;
		approve(t);
		logIn(me.replace("@naver.com", ""), "pw1234");
		biz = openBiz();
		ListView lv = list(BizPlusClassificationFragment.intance);
		Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(position(lv, t));
		assertEquals("Y", row.get("issale"));
		assertEquals("오픈 할인", row.get("sale_title"));
		assertEquals("37.5", row.get("lat"));
		assertTrue(((String) row.get("save_name")).endsWith(".jpg"));
		register(biz);
		assertEquals("이미 등록한 비즈플러스가 있습니다", toast());
		assertFalse(biz.isFinishing());
	}

	@Test
	public void theFormAsksForEachRequiredField() throws Exception {
		member("사장");
		BizPlusActivity biz = openBiz();
		register(biz);
		BizPlusWrite form = start(BizPlusWrite.class, nextStarted(biz));
		submit(form);
		assertEquals("제목을 입력해주세요", toast());
		type(form, R.id.bizplus_input_title, "제목");
		submit(form);
		assertEquals("소개를 입력해주세요", toast());
		type(form, R.id.bizplus_input_content, "소개");
		submit(form);
		assertEquals("연락처를 입력해주세요", toast());
		type(form, R.id.bizplus_input_number, "010");
		submit(form);
		assertEquals("위치를 등록해주세요", toast());
		pickPlace(form);
		submit(form);
		assertEquals("사진을 첨부해주세요", toast());
		assertEquals("10000", parser().bizPlusViewExistInfo().get("error_code"));
	}
}
