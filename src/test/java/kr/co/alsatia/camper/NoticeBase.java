package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import kr.co.alsatia.camper.obj.DayInfo;

/**
 * Helpers of the Notice* job tests: an administrator writes notices, events and album posts with the
 * parser calls its admin screens make; members reach NoticeActivity from the slide menu.
 */
public abstract class NoticeBase extends AppTest {

	// Each login starts from the launcher, which sizes the app's fonts.

	/** A new administrator (level "10"), logged in through LoginActivity; returns the login screen. */
	protected LoginActivity asAdmin() {
		// launch() comes before each login so every login starts from the launcher.
		launch();
		return logInAsNewAdmin();
	}

	/** A new member, logged in through LoginActivity; returns the login screen. */
	protected LoginActivity asMember(String name) throws Exception {
		launch();
		return logInAs(signedUp(name));
	}

	/** A notice at 가평 캠핑장 as AdminNoticeActivity posts it; vote items make it a vote. */
	protected static void notice(String title, String content, String... voteItems) throws Exception {
		JSONObject items = new JSONObject();
		// Vote items are keyed "0", "1", … in the order given.
		for (int i = 0; i < voteItems.length; i++) {
			items.put(String.valueOf(i), voteItems[i]);
		}
		// Date, place and coordinates are fixed. Only when vote items are given is the vote flag
		// "1" and the vote titled title + " 투표"; otherwise they are "0" and "".
		HashMap<String, String> r = parser().configurationRequestWrite(title, content, "2026-01-01 10:00:00", "가평 캠핑장", "37.8315", "127.5",
				voteItems.length > 0 ? "1" : "0", voteItems.length > 0 ? title + " 투표" : "", items, new HashMap<Integer, String>());
		assertEquals("10000", r.get("error_code"));
	}

	/** A schedule event as AdminScheduleActivity posts it (scheduletime "yyyy-MM-dd HH:mm:00"). */
	protected static void event(String title, String scheduletime) throws Exception {
		event(title, scheduletime, "", "", "");
	}

	/** An event with a place picked on the map (addr, lat, lng). */
	protected static void event(String title, String scheduletime, String addr, String lat, String lng) throws Exception {
		HashMap<String, String> r = parser().adminScheduleWrite(title, title + " 내용", scheduletime, addr, lat, lng,
				new HashMap<Integer, String>());
		assertEquals("10000", r.get("error_code"));
	}

	/** An album post as AdminAlbumActivity posts it, with a one-pixel photo. */
	protected static void album(String title) throws Exception {
		File photo = File.createTempFile("album", ".png");
		// The temporary photo is removed when the JVM exits.
		photo.deleteOnExit();
		Files.write(photo.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		HashMap<Integer, String> photos = new HashMap<Integer, String>();
		photos.put(0, photo.getPath());
		HashMap<String, String> r = parser().adminAlbumWrite(title, title + " 내용", photos);
		assertEquals("10000", r.get("error_code"));
	}

	/** From the main screen the login opened, the slide menu's "Notice" entry opens NoticeActivity. */
	protected NoticeActivity noticeScreen(LoginActivity login) {
		return openFromMainMenu(login, R.id.MyInfo_NoticeLayout, NoticeActivity.class);
	}

	/** Opens the notice titled title from the notice tab, as a tap on its row does. */
	protected NoticeViewActivity openNotice(NoticeActivity screen, String title) {
		tab(1);
		return start(NoticeViewActivity.class, tapRowShowing(screen, list(screen, R.id.notice_listview), R.id.notice_title, title));
	}

	/** Opens the album post titled title from the album tab, as a tap on its photo does. */
	protected AlbumViewActivity openAlbum(NoticeActivity screen, String title) {
		tab(3);
		GridView grid = (GridView) screen.findViewById(R.id.gvp);
		int i = listedPosition(grid, "title", title);
		grid.performItemClick(rowView(grid, i), i, i);
		return start(AlbumViewActivity.class, nextStarted(screen));
	}

	/** The first day of next month: other tests write events in this month. */
	protected static Calendar nextMonth() {
		Calendar c = Calendar.getInstance();
		// add() rolls the year, so any day in December gives January 1 of the next year.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		return c;
	}

	protected static String day(Calendar month, int day, String time) {
		// Calendar.MONTH is zero-based, hence the +1. Month index 2, day 5 and "12:00:00" give
		// "…-03-05 12:00:00".
		return String.format("%d-%02d-%02d %s", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day, time);
	}

	/** The grid position of the given day of the month shown. */
	private static int position(GridView grid, int day) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			DayInfo d = (DayInfo) grid.getAdapter().getItem(i);
			// The grid also holds days of the neighbouring months. Only in-month cells match, and
			// the day is compared as its string.
			if (d.isInMonth() && d.getDay().equals(String.valueOf(day))) {
				return i;
			}
		}
		// A missing day fails the test here rather than returning a position.
		throw new AssertionError("no cell for day " + day);
	}

	/** The calendar cell of the given day of the month shown. */
	protected static View cell(NoticeActivity screen, int day) {
		GridView grid = (GridView) screen.findViewById(R.id.Calendar_GridView_Calendar);
		return grid.getAdapter().getView(position(grid, day), null, grid);
	}

	/** Taps the calendar cell of the given day of the month shown. */
	protected static void tapDay(NoticeActivity screen, int day) {
		GridView grid = (GridView) screen.findViewById(R.id.Calendar_GridView_Calendar);
		int i = position(grid, day);
		// The tap passes id 0, not the position.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
	}

	/** The adapter position of the row whose TextView id shows text, or -1. */
	protected static int rowShowing(AdapterView<?> list, int textId, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh view is built for each row, so rows off screen are found too. Rows without
			// the TextView are skipped.
			View v = adapter.getView(i, null, list);
			TextView t = (TextView) v.findViewById(textId);
			if (t != null && text.equals(t.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row whose TextView textId shows text; returns the Intent the tap starts. */
	protected static Intent tapRowShowing(Activity screen, ListView list, int textId, String text) {
		int position = rowShowing(list, textId, text);
		// The position is passed as both position and id.
		list.performItemClick(rowView(list, position), position, position);
		return nextStarted(screen);
	}
}
