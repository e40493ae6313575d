/*
 * Checks the listing screen's main list against listings written and approved at the start of each
 * test. It covers search, the right menu's category and area panels, the banner, the sale and
 * newest pages, and a guest's tap. Titles start with a prefix plus newId(), and the checks use
 * contains rather than exact lists, since other listings on the server may show up too. The
 * private choose opens rows of the right menu's expandable lists, and tapBanner sends a down and
 * an up at one point so the banner pager takes it as a tap.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.fragment.BizPlusClassificationNewMemberFragment;
import kr.co.alsatia.camper.fragment.BizPlusClassificationSaleFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

/** J60 browse, filter and search the listings, banner; J61 the sale and newest lists. */
public class BizListTest extends BizBase {

	/** Taps the child row with this text in the right menu's open panel. */
	private void choose(BizPlusActivity biz, int listId, String name) {
		ExpandableListView menu = (ExpandableListView) biz.findViewById(listId);
		shadowOf(menu).populateItems();
		// Group headers and children share one position range. Only a position whose packed type
		// is a child and whose item equals the name is clicked, so a group of the same name is
		// skipped.
		for (int i = 0; i < menu.getCount(); i++) {
			if (name.equals(menu.getItemAtPosition(i)) && ExpandableListView.getPackedPositionType(menu.getExpandableListPosition(i))
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
				settle();
				return;
			}
		}
		// Reached only when no child row matches, which fails the test with the missing name.
		throw new AssertionError(name + " not in the menu");
	}

	@Test
	public void browseFilterSearchAndOpenTheBanner() throws Exception {
		String t = "가게" + newId();
		// Two listings that differ in both filters: 국밥 in 역삼동 as 음식점, and 떡공장 in 영통동 as 식품 제조 at
		// 37.51.
		listing(t + "국밥", YEOKSAM, FOOD, "37.5", false);
		listing(t + "떡공장", YEONGTONG, MAKER, "37.51", false);
		approve(t + "국밥", t + "떡공장");
		// The banner is added before member() logs in, and the expected link below is read from
		// LoginData's banners.
		CamperTestRunner.server.addBanner("banner.png", "http://127.0.0.1/" + t);
		member("손님");
		BizPlusActivity biz = openBiz();
		ListView lv = list(BizPlusClassificationFragment.intance);
		assertTrue(titles(lv).containsAll(Arrays.asList(t + "국밥", t + "떡공장")));

		// search
		View page = BizPlusClassificationFragment.intance.getView();
		search(page, t + "국");
		// Only 국밥 contains the search text t + "국", so exactly one row remains.
		assertEquals(1, titles(list(BizPlusClassificationFragment.intance)).size());
		assertEquals(t + "국밥", titles(lv).get(0));

		// the right menu's category, then its area panel
		page.findViewById(R.id.search_category_bizplus).performClick();
		choose(biz, R.id.slide_category_list, "식품 제조");
		assertTrue(titles(list(BizPlusClassificationFragment.intance)).contains(t + "떡공장"));
		assertFalse(titles(lv).contains(t + "국밥"));
		click(biz, R.id.area_button);
		choose(biz, R.id.slide_category_area_list, "역삼동");
		// 국밥 is 음식점 yet shows after the area choice, so picking an area does not keep the earlier
		// 식품 제조 filter.
		assertTrue(titles(list(BizPlusClassificationFragment.intance)).contains(t + "국밥"));
		assertFalse(titles(lv).contains(t + "떡공장"));

		// a tap on the banner opens its link
		View banner = BizPlusClassificationFragment.intance.viewFlipper;
		// Down at time 0 and up at time 10, both at (5, 5), make a tap without movement.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent open = nextStarted(biz);
		// The expected link is the first entry of LoginData's banners, which need not be the
		// banner this test added.
		String first = new JSONArray(WooriAppUtil.LoginData.get("banners")).getJSONObject(0).getString("link");
		assertEquals(first, open.getStringExtra("bannerURL"));
		bannerWebViewActivity web = start(bannerWebViewActivity.class, open);
		assertEquals(first, shadowOf((WebView) web.findViewById(R.id.webview_banner)).getLastLoadedUrl());
	}

	@Test
	public void saleAndNewestListsOpenAListing() throws Exception {
		String t = "세일" + newId();
		listing(t + "할인가게", YEOKSAM, FOOD, "37.5", true);
		listing(t + "보통가게", YEOKSAM, FOOD, "37.5", false);
		approve(t + "할인가게", t + "보통가게");
		member("손님");
		BizPlusActivity biz = openBiz();

		// the sale tab
		tab(3);
		// tab(3) runs before the page is read, so the sale page has its list loaded.
		ListView sale = list(page(biz, 3));
		ArrayList<String> shown = titles(sale);
		assertTrue(shown.contains(t + "할인가게"));
		assertFalse(shown.contains(t + "보통가게"));
		Intent open = tapRow(biz, sale, "title", t + "할인가게");
		assertEquals(BizPlusViewCommentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("sgroup_mid"));
		BizPlusViewCommentActivity detail = start(BizPlusViewCommentActivity.class, open);
		assertEquals(t + "할인가게", ((TextView) view(detail, R.id.SmallGroupViewBoard_Title)).getText().toString());

		// the newest list (page 0, which the pager builds beside the main list)
		ListView newest = list(page(biz, 0));
		assertTrue(titles(newest).containsAll(Arrays.asList(t + "할인가게", t + "보통가게")));
		// The newest page's rows open the same detail activity as the sale page.
		assertEquals(BizPlusViewCommentActivity.class.getName(), tapRow(biz, newest, "title", t + "보통가게").getComponent().getClassName());
	}

	@Test
	public void allCategoriesClearsTheFilterAndGuestsMustLogInToOpenAListing() throws Exception {
		String t = "손님용" + newId();
		listing(t + "국밥", YEOKSAM, FOOD, "37.5", false);
		listing(t + "떡공장", YEONGTONG, MAKER, "37.5", false);
		approve(t + "국밥", t + "떡공장");
		// A guest login, with no member account, precedes opening the screen.
		click(start(LoginActivity.class), R.id.guest_login);
		BizPlusActivity biz = openBiz();
		ListView lv = list(BizPlusClassificationFragment.intance);
		assertTrue(titles(lv).containsAll(Arrays.asList(t + "국밥", t + "떡공장")));

		// Tab 4 opens the right menu here in place of the search bar's category button.
		PagerSlidingTabStrip.tabListView.get(4).performClick();
		choose(biz, R.id.slide_category_list, "음식점");
		assertFalse(titles(list(BizPlusClassificationFragment.intance)).contains(t + "떡공장"));
		// "전체 카테고리" drops the 음식점 filter, and both listings return.
		choose(biz, R.id.slide_category_list, "전체 카테고리");
		assertTrue(titles(list(BizPlusClassificationFragment.intance)).containsAll(Arrays.asList(t + "국밥", t + "떡공장")));

		Intent login = tapRow(biz, lv, "title", t + "국밥");
		// A guest tapping a row gets the login toast and LoginActivity, and the list screen
		// finishes.
		assertEquals("로그인 후 이용할 수 있는 기능입니다", toast());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(biz.isFinishing());
	}

	/** A tap (down, then up in place) on a page's banner pager. */
	private void tapBanner(View banner) {
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		settle();
	}

	/** With no banners a tap on the banner area opens nothing, on the list, the newest and the sale pages. */
	@Test
	public void aTapOnAnEmptyBannerAreaOpensNothing() throws Exception {
		member("손님");
		// An empty banner array is set after member() logs in and before openBiz, so the pages
		// find no banners.
		WooriAppUtil.LoginData.put("banners", "[]");
		BizPlusActivity biz = openBiz();
		tab(3);
		forgetStarted(biz); // the screens the login started
		tapBanner(BizPlusClassificationFragment.intance.viewFlipper);
		tapBanner(((BizPlusClassificationNewMemberFragment) page(biz, 0)).viewFlipper);
		tapBanner(((BizPlusClassificationSaleFragment) page(biz, 3)).viewFlipper);
		// None of the three taps started a screen.
		assertNull(nextStarted(biz));
	}
}
