package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Base of the job tests: the app runs under Robolectric against the server replacement; AsyncTasks
 * wait on a paused executor until settle() runs them and the main looper.
 */
@RunWith(CamperTestRunner.class)
public abstract class AppTest {
	/** A 1x1 PNG, the photo the camera "takes". */
	static final byte[] PHOTO = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	/**
	 * This is the counter behind newId, guarded by newId being synchronized.
	 */
	private static int serial;
	protected PausedExecutorService background;

	@Before
	public void pauseBackground() {
		// Each test gets a new paused executor, so no task queued by an earlier test can run in
		// this one.
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// WooriAppUtil's login state and cookie are static. They are reset here, or a test could
		// start with an earlier test's session.
		WooriAppUtil.setLogin(false);
		WooriAppUtil.setGuestMode(false);
		WooriAppUtil.cookieString = "";
	}

	@After
	public void stopBackground() {
		// This drops the tasks still queued so they don't run after the test.
		background.shutdownNow();
	}

	/** Runs queued background work and the main looper until both are quiet. */
	protected void settle() {
		// Background work can post to the main looper, which can start more tasks. So both run in
		// turns until a round runs nothing and nothing is queued; after 100 rounds it returns
		// without failing.
		for (int i = 0; i < 100; i++) {
			int ran = background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (ran == 0 && !background.hasQueuedTasks()) {
				return;
			}
		}
	}

	protected void waitFor(long millis) {
		// This moves the main looper's clock on by millis, firing the posts delayed up to then,
		// and then runs whatever they queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; settle then runs
		// the tasks those steps queued.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Starts the launcher, which sets the screen metrics and fonts the screens use, and lets its splash
	 * run out, so that its delayed start can't fire later in the test; drops the screens it started.
	 */
	protected void launch() {
		IntroActivity intro = start(IntroActivity.class);
		waitFor(1500);
		forgetStarted(intro);
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Drops the screens started so far, so that nextStarted then tells only of later ones. */
	protected static void forgetStarted(Activity activity) {
		// Each call in the condition takes one started Intent off the queue; the loop ends when
		// none is left.
		while (nextStarted(activity) != null) {
		}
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
		// E.g. the third id with nanoTime ending in 04217 is "user34217", since the % result is a
		// number and loses its leading zero.
		return "user" + (++serial) + System.nanoTime() % 100000;
	}

	/** Signs a member up through /users/write with the fields SignupActivity posts. */
	protected static void signUp(String userid, String pwd, String name) throws Exception {
		postForm(WooriAppUtil.uploadUrl, null, "pdb", WooriAppUtil.dbname, "userid", userid, "pwd", pwd, "name", name, "addr", "",
				"cellnum", "", "nicknm", name, "conf_category", "");
	}

	/** Posts the fields (name, value, ...) URL-encoded in a multipart form as the app's uploads do, with the cookie when not null. */
	protected static void postForm(String url, String cookie, String... fields) throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Fields go in name, value pairs; an odd count makes fields[i + 1] throw.
		for (int i = 0; i < fields.length; i += 2) {
			entity.addPart(fields[i], new StringBody(URLEncoder.encode(fields[i + 1], "UTF-8")));
		}
		HttpPost post = new HttpPost(url);
		if (cookie != null) {
			post.setHeader("Cookie", cookie);
		}
		post.setEntity(entity);
		// The reply body is consumed so the connection is released; neither its content nor its
		// status is checked.
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	/** Logs in through LoginActivity as a user does; returns the login screen. */
	protected LoginActivity logIn(String id, String pwd) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.emailEditText, id);
		// The login screen takes the id and the mail domain separately; every member here uses
		// naver.com.
		type(login, R.id.emailAddressEditText, "naver.com");
		type(login, R.id.passwordEditText, pwd);
		click(login, R.id.loginButton);
		return login;
	}

	/** Signs up a new member (password "pw1234") without logging in; returns the full id. */
	protected static String signedUp(String name) throws Exception {
		String id = newId() + "@naver.com";
		signUp(id, "pw1234", name);
		return id;
	}

	/** Signs up a new member and logs in as them; returns the member's full id. */
	protected String member(String name) throws Exception {
		String id = signedUp(name);
		logInAs(id);
		return id;
	}

	/** Logs in again as a member made by member() or signedUp() (the full id). */
	protected LoginActivity logInAs(String fullId) {
		// The part before '@' is the id LoginActivity takes; a full id without '@' makes substring
		// throw.
		return logIn(fullId.substring(0, fullId.indexOf('@')), "pw1234");
	}

	/** A new administrator (level "10"), logged in through LoginActivity; returns the login screen. */
	protected LoginActivity logInAsNewAdmin() {
		String id = newId();
		// The admin is added straight to the server replacement, not through sign-up.
		CamperTestRunner.server.addAdmin(id + "@naver.com", "pw1234", "관리자");
		return logIn(id, "pw1234");
	}

	protected static WooriAppParser parser() {
		return new WooriAppParser(RuntimeEnvironment.getApplication());
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The Intent from started last, checked to open screen. */
	protected static Intent opened(Activity from, Class<?> screen) {
		Intent intent = nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that from started last, checked and started. */
	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		return start(screen, opened(from, screen));
	}

	/** Taps a settings row and opens the screen it starts. */
	protected <T extends Activity> T openFromSettings(int row, Class<T> screen) {
		ConfigurationActivity settings = start(ConfigurationActivity.class);
		click(settings, row);
		return follow(settings, screen);
	}

	/** From the main screen the login opened, the slide menu's item opens the screen. */
	protected <T extends Activity> T openFromMainMenu(LoginActivity login, int item, Class<T> screen) {
		MainActivity main = start(MainActivity.class, nextStarted(login));
		click(main, item);
		return follow(main, screen);
	}

	/** The board home, where MainActivity sends a login. */
	protected ReceptionRoomViewActivity home() {
		MainActivity main = start(MainActivity.class);
		// MainActivity starts the board home right away; the Intent it started is the one used
		// here.
		return start(ReceptionRoomViewActivity.class, nextStarted(main));
	}

	/** Taps a tab of the screen's strip. */
	protected void tab(int position) {
		PagerSlidingTabStrip.tabListView.get(position).performClick();
		settle();
	}

	/** The fragment of a pager page of the screen (FragmentPagerAdapter tags its fragments). */
	protected static Fragment page(FragmentActivity screen, int page) {
		// This is the tag FragmentPagerAdapter gives the fragment at that position; the result is
		// null until the adapter has made that page.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	/** Taps a button of the screen's custom title bar and lets the work it starts finish. */
	protected void clickTitleBarButton(SherlockFragmentActivity screen, int buttonId) {
		screen.getSupportActionBar().getCustomView().findViewById(buttonId).performClick();
		settle();
	}

	/** Types a search and presses the search button beside it. */
	protected void search(View root, String value) {
		((TextView) root.findViewById(R.id.search_input)).setText(value);
		root.findViewById(R.id.search_input_button).performClick();
		settle();
	}

	protected void search(Activity screen, String value) {
		search(screen.getWindow().getDecorView(), value);
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Presses the latest dialog's button (DialogInterface.BUTTON_*) and lets the work it starts finish. */
	protected void press(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	/** Confirms the latest dialog; returns its message. */
	protected String confirm() {
		// The message is read before the press, which can dismiss the dialog or show another; a
		// null message gives "null".
		String message = String.valueOf(shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		return message;
	}

	/** Chooses an item of the latest item dialog. */
	protected void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		settle();
	}

	/** Shared preferences of the app, where it keeps the login and its flags. */
	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The map of the screen's map fragment. */
	protected static GoogleMap map(FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The comments and their replies of a post screen's expandable list. */
	protected static ExpandableListAdapter commentThreads(Activity screen) {
		return ((ExpandableListView) screen.findViewById(R.id.expandableListView)).getExpandableListAdapter();
	}

	/** The ListView of the pull-to-refresh list id. */
	protected static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	protected static ListView list(Activity screen, int id) {
		return list(screen.getWindow().getDecorView(), id);
	}

	/** The position (header rows counted) of the row whose key holds value, or -1. */
	protected static int rowOf(AdapterView<?> list, String key, String value) {
		Adapter adapter = list.getAdapter();
		// A null adapter gives -1. Items that aren't Maps, such as header rows, are skipped but
		// still counted in the position.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) {
				return i;
			}
		}
		return -1;
	}

	/** The position of the row whose key holds value, which must be listed. */
	protected static int listedPosition(AdapterView<?> list, String key, String value) {
		int position = rowOf(list, key, value);
		assertTrue(value + " is listed", position >= 0);
		return position;
	}

	/** The row's view as the adapter binds it. */
	protected static View rowView(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The view of the listed row whose key holds value. */
	protected static View row(AdapterView<?> list, String key, String value) {
		return rowView(list, listedPosition(list, key, value));
	}

	/** The item (a row of the server's reply) of the listed row whose key holds value. */
	protected static Map<?, ?> item(AdapterView<?> list, String key, String value) {
		return (Map<?, ?>) list.getAdapter().getItem(listedPosition(list, key, value));
	}

	/** The values of key of the list's rows. */
	protected static ArrayList<String> valuesOf(AdapterView<?> list, String key) {
		ArrayList<String> out = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map) {
				// A row without the key adds null; a value that isn't a String makes the cast
				// throw.
				out.add((String) ((Map<?, ?>) item).get(key));
			}
		}
		return out;
	}

	protected static ArrayList<String> titles(AdapterView<?> list) {
		return valuesOf(list, "title");
	}

	/** Taps the row at the position (header rows counted) as the user does. */
	protected void clickRow(ListView list, int position) {
		// populateItems lays out the children. getChildAt counts visible children, so position
		// matches only while the list shows from row 0.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
		settle();
	}

	/** Taps the listed row whose key holds value; returns the Intent the tap starts. */
	protected Intent tapRow(Activity screen, ListView list, String key, String value) {
		clickRow(list, listedPosition(list, key, value));
		return nextStarted(screen);
	}

	/** The button opens the photo dialog; its camera writes PHOTO where the app asked, then the crop returns. */
	protected void takePhotoWithCamera(Activity screen, View button) throws IOException {
		button.performClick();
		settle();
		choose(0);
		// The camera Intent is the next one started; its EXTRA_OUTPUT path is where PHOTO is
		// written before the result comes back.
		Intent camera = nextStarted(screen);
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), PHOTO);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result makes the app start the crop, so the crop Intent is queued only after
		// the line above.
		shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent());
		settle();
	}

	/**
	 * The button opens the photo dialog; "앨범" -> the gallery's pick of the picked file -> the crop, which writes it
	 * where the screen asks. Returns the cropped file.
	 */
	protected File pickPhotoFromGallery(Activity screen, View button, File picked) throws IOException {
		// Registering Gallery under the media authority makes the app's query of the picked
		// content Uri return path. path is static so that the provider created here sees it.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Gallery.path = picked.getPath();
		button.performClick();
		settle();
		// Item 1 of the photo dialog is "앨범", the gallery.
		choose(1);
		Intent pick = nextStarted(screen);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/1")));
		Intent crop = nextStarted(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		// The crop output is written before its result is delivered, because the screen reads the
		// file on that result.
		Files.copy(picked.toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		settle();
		return cropped;
	}

	/** The gallery's media provider: a picked image's content Uri gives its file path (DATA). */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets one row holding path, whatever Uri or projection it asks for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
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

	/** The device's geocoder, for tests that name it in @Config(shadows): every point is 서울특별시 강남구 역삼동 123. */
	@Implements(Geocoder.class)
	public static class SeoulGeocoder {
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
}
