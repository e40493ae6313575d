/*
 * Walks a member through registering a business listing on BizPlusWrite: title, introduction,
 * phone, a place from the location picker, a camera photo and a discount coupon. It then checks
 * that the listing stays hidden until approved and that the member cannot register a second one.
 * pickPlace feeds the picker a GPS fix at 37.5, 127.0, confirms the address it shows and hands the
 * picker's result back to the form. Through @Config, AppTest.SeoulGeocoder stands in for the
 * geocoder and supplies the address checked on the form.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

/** J64 register my business with a coupon and a photo; one listing a member, approval first. */
@Config(shadows = AppTest.SeoulGeocoder.class)
public class BizWriteTest extends BizBase {

	/** The title bar's register button on the list screen. */
	private void register(BizPlusActivity biz) {
		// The list screen's register action is the title bar button with id bt_map.
		clickTitleBarButton(biz, R.id.bt_map);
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
		// Hands the fix to the picker's LocationManager as a GPS provider would.
		shadowOf((android.location.LocationManager) picker.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(here);
		settle();
		click(picker, R.id.address_box_confirm);
		confirm();
		assertTrue(picker.isFinishing());
		// Robolectric does not pass a finished activity's result back on its own, so it is
		// delivered to the form here.
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void registerWithACouponAndAPhotoThenWaitForApproval() throws Exception {
		String t = "등록" + newId();
		member("사장");
		BizPlusActivity biz = openBiz();
		register(biz);
		BizPlusWrite form = follow(biz, BizPlusWrite.class);
		type(form, R.id.bizplus_input_title, t);
		type(form, R.id.bizplus_input_content, "따뜻한 국밥집");
		type(form, R.id.bizplus_input_number, "02-123-4567");
		pickPlace(form);
		assertEquals("서울특별시 강남구 역삼동 123", ((TextView) view(form, R.id.bizplus_input_location)).getText().toString());
		takePhotoWithCamera(form, view(form, R.id.add_images));

		// Fills in and confirms the coupon dialog; the form then shows the coupon's title.
		click(form, R.id.iv_discount);
		Dialog coupon = ShadowDialog.getLatestDialog();
		((TextView) coupon.findViewById(R.id.edt1_cupon_dialog)).setText("오픈 할인");
		((TextView) coupon.findViewById(R.id.edt2_cupon_dialog)).setText("12월 31일까지");
		((TextView) coupon.findViewById(R.id.edt3_cupon_dialog)).setText("20");
		((TextView) coupon.findViewById(R.id.edt4_cupon_dialog)).setText("전 메뉴");
		coupon.findViewById(R.id.btnok_cupon_dialog).performClick();
		assertEquals("오픈 할인", ((TextView) view(form, R.id.edt_discount_sotreName)).getText().toString());

		// bt_arrow submits; a success dialog follows, then the list screen reopens.
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals(form.getString(R.string.bizplus_write_success), confirm());
		assertEquals(BizPlusActivity.class.getName(), nextStarted(form).getComponent().getClassName());

		// waiting for approval: not listed, and a second registration is held back
		biz = openBiz();
		// While waiting for approval, the title is not listed, and register only shows a waiting
		// toast and keeps the list open.
		assertFalse(titles(list(BizPlusClassificationFragment.intance)).contains(t));
		register(biz);
		assertEquals("등록하신 비즈플러스가 승인대기 상태입니다", toast());
		assertFalse(biz.isFinishing());

		// approved: listed with its coupon and photo, and a second registration is refused
		String me = WooriAppUtil.userIdTxt;
		// After approval, the same member sees the listing with its sale flag, coupon title,
		// latitude and a .jpg photo, and registering again is refused.
		approve(t);
		logInAs(me);
		biz = openBiz();
		ListView lv = list(BizPlusClassificationFragment.intance);
		Map<?, ?> row = item(lv, "title", t);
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
		// Each submit with a field missing shows that field's toast, checked in this order: title,
		// introduction, phone, place, photo.
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals("제목을 입력해주세요", toast());
		type(form, R.id.bizplus_input_title, "제목");
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals("소개를 입력해주세요", toast());
		type(form, R.id.bizplus_input_content, "소개");
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals("연락처를 입력해주세요", toast());
		type(form, R.id.bizplus_input_number, "010");
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals("위치를 등록해주세요", toast());
		pickPlace(form);
		clickTitleBarButton(form, R.id.bt_arrow);
		assertEquals("사진을 첨부해주세요", toast());
		assertEquals("10000", parser().bizPlusViewExistInfo().get("error_code"));
	}

	/** With the location on but no fix within 20 s, the picker offers its default place to confirm. */
	@Test
	public void withNoFixThePickerOffersItsDefaultPlace() {
		// The GPS provider is on but no fix arrives; after 20 s of waiting, the address box
		// appears.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		BizPlusWriteSelectLocationActivity picker = start(BizPlusWriteSelectLocationActivity.class);
		waitFor(20000);
		assertEquals(View.VISIBLE, view(picker, R.id.address_box_layout).getVisibility());
	}
}
