package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Helpers of the Biz* job tests: business owners write listings with the parser call BizPlusWrite
 * makes, an administrator approves them as AdminBizPlusActivity does, and members open
 * BizPlusActivity (slide menu "Biz") with a location fix at (37.5, 127.0).
 */
public abstract class BizBase extends AppTest {
	/** 역삼동 and 영통동 (areas), 음식점 and 식품 제조 (jobs) of the server's categories. */
	protected static final String YEOKSAM = "000001001001", YEONGTONG = "000002001001", FOOD = "222001001", MAKER = "222002001";

	/** The logged-in member's area and job, as ConfigurationMyInfoActivity posts them to /users/edit. */
	protected static void myCategories(String area, String job) throws Exception {
		// Runs as whoever is logged in, so it has to follow member() or logInAs(); listing() calls
		// it right after making the owner.
		postForm(WooriAppUtil.baseUrl + "/users/edit", WooriAppUtil.cookieString, "user_category", area, "biz_category", job);
	}

	/**
	 * A new owner (area, job) writes a listing at (lat, 127.0) with a photo (BizPlusWrite asks for
	 * one), and a coupon when sale, its fields as BizPlusWrite posts them; returns the owner's id.
	 */
	protected String listing(String title, String area, String job, String lat, boolean sale) throws Exception {
		// Each call makes a fresh owner, because BizWriteTest shows a member with a listing is
		// refused a second one.
		String owner = member("사장");
		myCategories(area, job);
		File photo = File.createTempFile("biz", ".jpg");
		Files.write(photo.toPath(), "photo".getBytes("UTF-8"));
		HashMap<Integer, String> photos = new HashMap<Integer, String>();
		photos.put(0, photo.getPath());
		// Coupon fields are empty and the flag is "0" without sale. BizDetailTest reads the sale
		// fields back as "오픈 할인 10%\n할인\n전 메뉴\n기한 12월".
		HashMap<String, String> r = parser().BizPlusWrite("1", title, title + " 소개", "010-1234-5678", lat, "127.0", "서울 강남구",
				"", sale ? "1" : "0", photos, "1층", sale ? "오픈 할인" : "", sale ? "전 메뉴" : "", sale ? "10%\n할인\n" : "",
				sale ? "기한 12월" : "");
		// "10000" is the success code every server call in these tests is checked against.
		assertEquals("10000", r.get("error_code"));
		return owner;
	}

	/** A new administrator approves the listings of these titles. */
	protected void approve(String... titles) {
		logInAsNewAdmin();
		for (String title : titles) {
			// The search can return other titles that contain this one, so only exact matches are
			// confirmed.
			for (HashMap<String, String> row : parser().adminBizPlusList(title, "N", "1", "1", "20")) {
				if (row.get("title").equals(title)) {
					assertEquals("10000", parser().adminBizPlusConfirm("bizplusbbs", "1", row.get("mid"), row.get("writer"), "Y").get("error_code"));
				}
			}
		}
	}

	/** BizPlusActivity as the slide menu opens it, once its location lookup gets a fix. */
	protected BizPlusActivity openBiz() {
		// Both providers are enabled before the activity starts, so its location lookup finds
		// them.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		BizPlusActivity biz = start(BizPlusActivity.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		here.setTime(System.currentTimeMillis());
		// The fix is sent after start() so the activity is already listening, and settle() lets it
		// load its pages.
		shadowOf(lm).simulateLocation(here);
		settle();
		return biz;
	}

	/** The list of the pager's page (0 newest, 1 list, 3 sale). */
	protected static ListView list(Fragment page) {
		ListView lv = list(page.getView(), R.id.SmallGroup_BoardListView);
		// The rows are populated so getCount and getChildAt reflect the adapter.
		shadowOf(lv).populateItems();
		return lv;
	}
}
