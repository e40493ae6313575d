package kr.co.alsatia.camper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;
import java.time.Duration;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Base of the job tests: the app runs under Robolectric against the server replacement; AsyncTasks
 * wait on a paused executor until settle() runs them and the main looper.
 */
@RunWith(CamperTestRunner.class)
public abstract class AppTest {
	private static int serial;
	protected PausedExecutorService background;

	@Before
	public void pauseBackground() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		WooriAppUtil.setLogin(false);
		WooriAppUtil.setGuestMode(false);
		WooriAppUtil.cookieString = "";
	}

	@After
	public void stopBackground() {
		background.shutdownNow();
	}

	/** Runs queued background work and the main looper until both are quiet. */
	protected void settle() {
		for (int i = 0; i < 100; i++) {
			int ran = background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (ran == 0 && !background.hasQueuedTasks()) {
				return;
			}
		}
	}

	protected void waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** A new user id (the part before the e-mail domain that LoginActivity joins). */
	protected static synchronized String newId() {
		return "user" + (++serial) + System.nanoTime() % 100000;
	}

	/** Signs a member up through /users/write with the fields SignupActivity posts. */
	protected static void signUp(String userid, String pwd, String name) throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		String[][] fields = { { "pdb", WooriAppUtil.dbname }, { "userid", userid }, { "pwd", pwd },
				{ "name", name }, { "addr", "" }, { "cellnum", "" }, { "nicknm", name }, { "conf_category", "" } };
		for (String[] field : fields) {
			entity.addPart(field[0], new StringBody(URLEncoder.encode(field[1], "UTF-8")));
		}
		HttpPost post = new HttpPost(WooriAppUtil.uploadUrl);
		post.setEntity(entity);
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	/** Logs in through LoginActivity as a user does; returns the login screen. */
	protected LoginActivity logIn(String id, String pwd) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.emailEditText, id);
		type(login, R.id.emailAddressEditText, "naver.com");
		type(login, R.id.passwordEditText, pwd);
		click(login, R.id.loginButton);
		return login;
	}

	/** Signs up a new member and logs in as them; returns the member's full id. */
	protected String member(String name) throws Exception {
		String id = newId();
		signUp(id + "@naver.com", "pw1234", name);
		logIn(id, "pw1234");
		return id + "@naver.com";
	}
}
