package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Helpers of the Biz* job tests: business owners write listings with the parser call BizPlusWrite
 * makes, an administrator approves them as AdminBizPlusActivity does, and members open
 * BizPlusActivity (slide menu "Biz") with a location fix at (37.5, 127.0).
 */
public abstract class BizBase extends AppTest {
	/** 역삼동 and 영통동 (areas), 음식점 and 식품 제조 (jobs) of the server's categories. */
	protected static final String YEOKSAM = "000001001001", YEONGTONG = "000002001001", FOOD = "222001001", MAKER = "222002001";

	protected static WooriAppParser parser() {
		return new WooriAppParser(RuntimeEnvironment.getApplication());
	}

	/** The logged-in member's area and job, as ConfigurationMyInfoActivity posts them to /users/edit. */
	protected static void myCategories(String area, String job) throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("user_category", new StringBody(URLEncoder.encode(area, "UTF-8")));
		entity.addPart("biz_category", new StringBody(URLEncoder.encode(job, "UTF-8")));
		HttpPost post = new HttpPost(WooriAppUtil.baseUrl + "/users/edit");
		post.setHeader("Cookie", WooriAppUtil.cookieString);
		post.setEntity(entity);
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	/**
	 * A new owner (area, job) writes a listing at (lat, 127.0) with a photo (BizPlusWrite asks for
	 * one), and a coupon when sale; returns the owner's id.
	 */
	protected String listing(String title, String area, String job, String lat, boolean sale) throws Exception {
		String owner = member("사장");
		myCategories(area, job);
		File photo = File.createTempFile("biz", ".jpg");
		Files.write(photo.toPath(), "photo".getBytes("UTF-8"));
		HashMap<Integer, String> photos = new HashMap<Integer, String>();
		photos.put(0, photo.getPath());
		HashMap<String, String> r = parser().BizPlusWrite("1", title, title + " 소개", "010-1234-5678", lat, "127.0", "서울 강남구",
				"", sale ? "1" : "0", photos, "1층", sale ? "오픈 할인" : "", sale ? "전 메뉴" : "", sale ? "10" : "",
				sale ? "기한 12월" : "");
		assertEquals("10000", r.get("error_code"));
		return owner;
	}

	/** A new administrator approves the listings of these titles. */
	protected void approve(String... titles) {
		String admin = newId();
		CamperTestRunner.server.addAdmin(admin + "@naver.com", "pw1234", "관리자");
		logIn(admin, "pw1234");
		for (String title : titles) {
			for (HashMap<String, String> row : parser().adminBizPlusList(title, "N", "1", "1", "20")) {
				if (row.get("title").equals(title)) {
					assertEquals("10000", parser().adminBizPlusConfirm("bizplusbbs", "1", row.get("mid"), row.get("writer"), "Y").get("error_code"));
				}
			}
		}
	}

	/** BizPlusActivity as the slide menu opens it, once its location lookup gets a fix. */
	protected BizPlusActivity openBiz() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		BizPlusActivity biz = start(BizPlusActivity.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		settle();
		return biz;
	}

	/** The pager's page (0 newest, 1 list, 3 sale) as FragmentPagerAdapter tags it. */
	protected static Fragment page(BizPlusActivity biz, int position) {
		return biz.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	protected static ListView list(Fragment page) {
		ListView lv = ((PullToRefreshListView) page.getView().findViewById(R.id.SmallGroup_BoardListView)).getRefreshableView();
		shadowOf(lv).populateItems();
		return lv;
	}

	/** Titles of the rows shown. */
	protected static ArrayList<String> titles(ListView lv) {
		ArrayList<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Map) {
				out.add((String) ((Map<?, ?>) a.getItem(i)).get("title"));
			}
		}
		return out;
	}

	/** The list position of the row with this title (the refresh header is row 0). */
	protected static int position(ListView lv, String title) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof Map && title.equals(((Map<?, ?>) item).get("title"))) {
				return i;
			}
		}
		throw new AssertionError(title + " not in the list");
	}

	/** Taps a row as the user does. */
	protected void tap(ListView lv, int position) {
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
		settle();
	}
}
