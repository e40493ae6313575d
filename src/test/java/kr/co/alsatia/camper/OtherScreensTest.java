/*
 * Exercises screens reached from the menu and the daily popup: the organisation intro image, the
 * More page's web view and its links, the app intro, and the popup's banner pages and close
 * buttons. The More page and the app intro both load into a view with id more_webview, which
 * loadedUrl reads back through the WebView shadow. Intent links go through that web view's
 * WebViewClient. With checkActivities(true), starting an unresolved activity fails, which pushes
 * the client to fall back to a store page that installStore registers.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J72 the organisation intro, J73 the More page and the app intro, J75 the daily main popup. */
public class OtherScreensTest extends NewsSteps {

	private static String loadedUrl(android.app.Activity screen) {
		return shadowOf((WebView) view(screen, R.id.more_webview)).getLastLoadedUrl();
	}

	@Test
	public void theMenuLogoOpensTheIntroWithTheImageTheLoginDataNames() throws Exception {
		// The test server answers with these app images, so the intro's image name comes from the
		// login data.
		CamperTestRunner.server.setAppImages("represent.png", "logo.png");
		member("소개보기");
		ReceptionRoomViewActivity home = home();
		// Held before download, so the screen's request stays readable.
		ImageLoader.getInstance().pause();
		try {
			IntroduceActivity intro = start(IntroduceActivity.class, fromMenu(home, R.id.MyInfo_left_logo));
			// getLoadingUriForView returns the loader's memory-cache key, which is the image URI
			// followed by '_' and the target size; the test therefore matches only the prefix.
			String named = WooriAppUtil.LoginData.get("banner_upload_path") + "represent.png";
			String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) view(intro, R.id.introduce_img));
			assertTrue(loading, loading.startsWith(named + "_"));
		} finally {
			// Resumed in finally so that a failing assertion doesn't leave later image loads
			// paused.
			ImageLoader.getInstance().resume();
		}
	}

	@Test
	public void theMorePageOpensTheAppIntroAndAMailToTheInquiryDesk() {
		// fromMenu(id) opens the menu and returns the Intent that the tapped entry starts.
		MoreActivity more = start(MoreActivity.class, fromMenu(R.id.MyInfo_MoreLayout));
		assertEquals("http://apps.example/inapp/inapp", loadedUrl(more));

		click(more, R.id.more_logo);
		AppIntroduceActivity intro = start(AppIntroduceActivity.class, nextStarted(more));
		assertEquals("http://www.company.example/", loadedUrl(intro));

		click(more, R.id.more_inquiry);
		// The inquiry entry composes a mail with ACTION_SEND, addressed through EXTRA_EMAIL.
		Intent mail = nextStarted(more);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "inquiry@support.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void morePageIntentLinksOpenTheirAppOrElseItsStorePage() {
		MoreActivity more = start(MoreActivity.class);
		WebView web = (WebView) view(more, R.id.more_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Plain URLs, and intent: URLs without an #Intent;…;end fragment, are left to the web view
		// (false).
		assertFalse(client.shouldOverrideUrlLoading(web, "http://apps.example/inapp/list"));
		assertFalse(client.shouldOverrideUrlLoading(web, "intent:camper://open"));

		assertTrue(client.shouldOverrideUrlLoading(web, "intent:camper://open#Intent;kr.example.app;end;"));
		assertEquals(Uri.parse("camper://open"), nextStarted(more).getData());

		Intent store = installStore();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "intent:camper://open#Intent;kr.example.app;end;"));
		assertEquals(store.getData(), nextStarted(more).getData());
	}

	/** Installs a store app that opens kr.example.app's store page; returns the Intent it answers. */
	private static Intent installStore() {
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.example.app"));
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new ActivityInfo();
		storeApp.activityInfo.packageName = "store.example";
		storeApp.activityInfo.name = "store.example.Details";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);
		return store;
	}

	/** An intent link whose app isn't installed, on a device with no store either, is taken and opens nothing. */
	@Test
	public void anIntentLinkWithNeitherItsAppNorAStoreOpensNothing() {
		MoreActivity more = start(MoreActivity.class);
		WebView web = (WebView) view(more, R.id.more_webview);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The link is still consumed (true) even though neither its app nor a store can answer it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent:camper://open#Intent;kr.example.app;end;"));
		assertNull(nextStarted(more));
	}

	/** A link in the standard intent form, its app missing, opens the store page of the package it names. */
	@Test
	public void aStandardIntentLinkOpensTheStorePageOfItsPackage() {
		MoreActivity more = start(MoreActivity.class);
		WebView web = (WebView) view(more, R.id.more_webview);
		Intent store = installStore();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Here the package comes from package= in the fragment, not from a bare segment, and the
		// store fallback is the same.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"intent:camper://open#Intent;scheme=camper;package=kr.example.app;end;"));
		assertEquals(store.getData(), nextStarted(more).getData());
	}

	/** A volume key on the app intro leaves it open. */
	@Test
	public void aVolumeKeyLeavesTheAppIntroOpen() {
		AppIntroduceActivity intro = start(AppIntroduceActivity.class);
		intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(intro.isFinishing());
	}

	@Test
	public void theDailyPopupShowsTheStoredPopupsAndTodayHidesIt() {
		String file = "popup" + newId() + ".png", link = "http://event.example/" + newId();
		CamperTestRunner.server.addPopup(file, link);
		BannerMainPopupActivity popup = start(BannerMainPopupActivity.class);
		ViewPager pager = (ViewPager) view(popup, R.id.popup_pager);
		// The popups come in the order they were stored: this test's is the last.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		List<String> links = new ArrayList<String>();
		// A ViewPager only holds views for pages near the current one, so after the jump its
		// children include the last page. Each click should start bannerWebViewActivity with that
		// page's link as bannerURL.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent opened = nextStarted(popup);
			assertEquals(bannerWebViewActivity.class.getName(), opened.getComponent().getClassName());
			links.add(opened.getStringExtra("bannerURL"));
		}
		assertTrue(links.contains(link));

		// The today button finishes the popup and stores the current day of the month under TODAY,
		// e.g. "5" on the fifth of any month.
		click(popup, R.id.popup_today);
		assertTrue(popup.isFinishing());
		String today = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		assertEquals(today, PreferenceManager.getDefaultSharedPreferences(popup).getString("TODAY", ""));
	}

	@Test
	public void closingThePopupLeavesItForNextTime() {
		CamperTestRunner.server.addPopup("popup" + newId() + ".png", "http://event.example/" + newId());
		BannerMainPopupActivity popup = start(BannerMainPopupActivity.class);
		assertFalse(popup.isFinishing());
		// The close button finishes without writing TODAY, so TODAY reads back as the empty
		// default.
		click(popup, R.id.popup_close);
		assertTrue(popup.isFinishing());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(popup).getString("TODAY", ""));
	}
}
