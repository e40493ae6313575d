package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J1-J5: the guide, logging in, auto-login, guest mode and the find-password page. */
public class AccountLoginTest extends AppTest {
	/**
	 * getComponent is null for an implicit intent, so this is only used on explicit ones.
	 */
	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** J1: the last guide page's button marks the guide as seen and opens Login; the next start skips the guide. */
	@Test
	public void guideLeadsToLoginAndIsSkippedNextTime() {
		OperationGuideActivity guide = start(OperationGuideActivity.class);
		ViewPager pager = (ViewPager) view(guide, R.id.viwepager);
		// Index 4 is the last guide page. settle lets the pager build that page's fragment before
		// its button is looked up through the adapter.
		pager.setCurrentItem(4);
		settle();
		((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.move_main).performClick();
		settle();

		assertTrue(prefs().getBoolean("first", false));
		assertEquals(LoginActivity.class.getName(), className(nextStarted(guide)));
		assertTrue(guide.isFinishing());

		IntroActivity intro = start(IntroActivity.class);
		// The 1500 ms wait gives the intro time to start its next screen. Login instead of the
		// guide shows the flag was kept.
		waitFor(1500);
		assertEquals(LoginActivity.class.getName(), className(nextStarted(intro)));
	}

	/** J2: a typed id, a domain picked from the list and a password log in and open the board home. */
	@Test
	public void logInWithTypedIdDomainAndPassword() throws Exception {
		// A new id keeps this sign-up from clashing with accounts made by other tests.
		String id = newId();
		signUp(id + "@naver.com", "pw1234", "김철수");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.emailEditText, id);
		click(login, R.id.emailAddressEditText);
		// Item 0 of the domain list is naver.com, as the id asserted below shows.
		shadowOf(dialog()).clickOnItem(0);
		type(login, R.id.passwordEditText, "pw1234");
		click(login, R.id.loginButton);

		assertEquals("로그인에 성공하였습니다", toast());
		assertTrue(WooriAppUtil.blogin);
		assertEquals(id + "@naver.com", WooriAppUtil.userIdTxt);
		assertEquals(id + "@naver.com", prefs().getString("id", ""));
		assertTrue(prefs().getBoolean("autologin", false));
		// The board home is reached by starting MainActivity with login's own intent.
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), className(main));
		MainActivity home = start(MainActivity.class, main);
		assertEquals(ReceptionRoomViewActivity.class.getName(), className(nextStarted(home)));
	}

	/** J2 checks: each empty field is refused with its text; a wrong password gets the failure dialog. */
	@Test
	public void loginFormRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		String id = newId();
		signUp(id + "@naver.com", "pw1234", "김영희");
		LoginActivity login = start(LoginActivity.class);
		// The fields are checked in the order id, domain, password. Each retry fills one more
		// field and gets the next text.
		click(login, R.id.loginButton);
		assertEquals("아이디를 입력해주세요", toast());
		type(login, R.id.emailEditText, id);
		click(login, R.id.loginButton);
		assertEquals("이메일주소를 선택해주세요", toast());
		type(login, R.id.emailAddressEditText, "naver.com");
		click(login, R.id.loginButton);
		assertEquals("비밀번호를 입력해주세요", toast());
		// None of the refused attempts may start a screen.
		assertNull(nextStarted(login));

		type(login, R.id.passwordEditText, "wrong1");
		click(login, R.id.loginButton);
		AlertDialog failed = dialog();
		assertEquals("로그인 실패", shadowOf(failed).getTitle().toString());
		assertEquals("아이디 또는 비밀번호가 맞지 않습니다", shadowOf(failed).getMessage().toString());
		assertFalse(WooriAppUtil.blogin);
		assertNull(nextStarted(login));
	}

	/** J3: saved prefs log the member in from the launcher; bad saved ones show the failure and lead to Login. */
	@Test
	public void autoLoginFromSavedPrefsAndAFailedOne() throws Exception {
		String id = newId() + "@naver.com";
		signUp(id, "pw1234", "박민수");
		// These three keys are what the launcher reads to log in without the form.
		prefs().edit().putBoolean("autologin", true).putString("id", id).putString("pw", "pw1234").commit();
		IntroActivity intro = start(IntroActivity.class);
		waitFor(1500);
		assertTrue(WooriAppUtil.blogin);
		assertEquals(id, WooriAppUtil.userIdTxt);
		assertEquals(MainActivity.class.getName(), className(nextStarted(intro)));

		// blogin is static and still true from the first start; resetting it lets the later
		// assertFalse show the failed attempt.
		WooriAppUtil.setLogin(false);
		// A saved password that no longer matches makes the server refuse the auto-login.
		prefs().edit().putString("pw", "changed").commit();
		IntroActivity again = start(IntroActivity.class);
		waitFor(1500);
		AlertDialog failed = dialog();
		assertEquals("자동 로그인 실패", shadowOf(failed).getTitle().toString());
		assertEquals("아이디 또는 비밀번호가 맞지 않습니다", shadowOf(failed).getMessage().toString());
		assertFalse(WooriAppUtil.blogin);
		// Login is expected only after the failure dialog's positive button is pressed.
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), className(nextStarted(again)));
	}

	/** J4: a guest reaches the board home; a members-only menu item sends the guest to Login. */
	@Test
	public void guestIsSentToLoginFromAMembersOnlyMenuItem() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.guest_login);
		assertTrue(WooriAppUtil.bguest);
		assertFalse(WooriAppUtil.blogin);
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), className(main));
		MainActivity home = start(MainActivity.class, main);
		Intent board = nextStarted(home);
		ReceptionRoomViewActivity room = start(ReceptionRoomViewActivity.class, board);

		// The members-only item lives in the room's fragment view, so it is found there, not on
		// the activity.
		room.mFrag.getView().findViewById(R.id.MyInfo_SettingLayout).performClick();
		settle();
		assertEquals("로그인 후 이용할 수 있는 기능입니다", toast());
		assertEquals(LoginActivity.class.getName(), className(nextStarted(room)));
		assertTrue(room.isFinishing());
	}

	/** J5: Login's link opens the find-password page, which the server replacement serves as a form. */
	@Test
	public void findPasswordPageLoadsFromTheServer() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.find_pw);
		Intent find = nextStarted(login);
		assertEquals(FindPasswordActivity.class.getName(), className(find));
		FindPasswordActivity page = start(FindPasswordActivity.class, find);
		String url = shadowOf((WebView) view(page, R.id.findpw_webview)).getLastLoadedUrl();
		assertEquals(WooriAppUtil.findpwUrl, url);
		// The page is fetched over the network, so this test needs the served URL to answer.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("<form") && html.contains("name=\"userid\""));
		}
	}
}
