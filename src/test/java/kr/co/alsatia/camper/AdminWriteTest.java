/*
 * Drives the three admin writing screens, reached through openAdmin as a freshly made
 * administrator. Each test fills titles, content, votes, a place, a date and gallery images as a
 * user would, then checks the post on the server through parser(), or in NoticeActivity's calendar
 * and album. Each private helper replays one UI path: addButton finds the add-image view,
 * pickImage writes an 8x8 PNG and runs the gallery and crop round trip, pickPlace hands the place
 * screen's result back by hand, and pickDate answers the date dialog and then the time dialog.
 * @Config installs SeoulGeocoder, so a picked place always resolves to the same address.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kr.co.alsatia.camper.obj.DayInfo;
import kr.co.alsatia.camper.util.WooriAppUtil;

/** J65-J67: the administrator writes a notice, a schedule event and an album post. */
@Config(shadows = AppTest.SeoulGeocoder.class)
public class AdminWriteTest extends AdminSteps {

	/** The add button beside the picked images (each picked image's row holds an add_images view too). */
	private static View addButton(Activity screen) {
		// Only the direct children of images_layouts' parent are searched. This skips the
		// add_images views inside each picked image's row, which a findViewById on the screen
		// could return instead.
		ViewGroup row = (ViewGroup) view(screen, R.id.images_layouts).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i).getId() == R.id.add_images) {
				return row.getChildAt(i);
			}
		}
		return null;
	}

	/** A PNG picked from the gallery with the add button beside the picked images, then cropped. */
	private void pickImage(Activity screen, String fileName) throws Exception {
		// Each call uses its own file name in the cache directory, so picked images don't
		// overwrite one another.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before the gallery provider hands out the file's path.
		out.close();
		pickPhotoFromGallery(screen, addButton(screen), picked);
	}

	/** request_location -> the place screen -> its address box -> "등록". */
	private void pickPlace(Activity screen) {
		click(screen, R.id.request_location);
		// opened() checks the started intent, and the same intent is reused below, so the result
		// is matched to the request the screen made.
		Intent intent = opened(screen, BizPlusWriteSelectLocationActivity.class);
		BizPlusWriteSelectLocationActivity place = start(BizPlusWriteSelectLocationActivity.class, intent);
		// Confirms the address box, then dismisses the dialog that follows.
		click(place, R.id.address_box_confirm);
		confirm();
		// The place screen runs as a separate activity, so its result code and data are delivered
		// to the writing screen by hand.
		shadowOf(screen).receiveResult(intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		settle();
	}

	/** request_datetime -> the date picker -> the time picker. */
	private void pickDate(Activity screen, Calendar when) {
		click(screen, R.id.request_datetime);
		// Order matters: the time dialog only appears after the date dialog's positive button, and
		// each is read as the latest dialog.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, which is also what updateDate expects, so it is passed
		// unchanged.
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * Tomorrow at 10:30 stays in the future whatever hour the tests run. Run on the 31st, it gives
	 * the 1st of the next month.
	 */
	private static Calendar tomorrow() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 30);
		return c;
	}

	/**
	 * row indexes the vote_layout children, which vote_add creates in order.
	 */
	private static void voteItem(Activity screen, int row, String text) {
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.vote_layout);
		((EditText) rows.getChildAt(row).findViewById(R.id.vote_add_text)).setText(text);
	}

	@Test
	public void adminWritesANoticeWithAVoteAPlaceADateAndAnImage() throws Exception {
		logInAsNewAdmin();
		AdminNoticeActivity notice = openAdmin(R.id.admin_notice, AdminNoticeActivity.class);
		String title = "정기모임 " + newId();
		type(notice, R.id.request_Input_Title, title);
		type(notice, R.id.request_Input_Content, "이번 달 정기모임 안내입니다");
		click(notice, R.id.vote_check);
		type(notice, R.id.vote_title, "참석하시나요?");
		click(notice, R.id.vote_add);
		click(notice, R.id.vote_add);
		voteItem(notice, 0, "참석");
		voteItem(notice, 1, "불참");
		pickPlace(notice);
		type(notice, R.id.request_Input_Location, "시청 앞 광장");
		pickDate(notice, tomorrow());
		pickImage(notice, "camp-1.png");

		click(notice, R.id.bt_arrow);
		assertEquals(notice.getString(R.string.request_success), message());
		confirm();
		assertTrue(notice.isFinishing());

		String mid = null;
		for (HashMap<String, String> row : parser().noticeList("1", "20")) {
			mid = title.equals(row.get("title")) ? row.get("mid") : mid;
		}
		HashMap<String, ArrayList<HashMap<String, String>>> view = parser().getNoticeView("bbs", "0", mid);
		assertEquals("37.566535", view.get("info").get(0).get("lat"));
		// Exactly one attachment, from the single picked image.
		assertEquals(1, view.get("attach").size());
		assertEquals("참석하시나요?", view.get("vote").get(0).get("title"));
		// The vote items are stored as a JSON object keyed by row index.
		assertEquals("{\"0\":\"참석\",\"1\":\"불참\"}", view.get("vote").get(0).get("voteitems"));
	}

	@Test
	public void aNoticeWithoutAnImageIsRefusedAsAreMissingFieldsAPastTimeAndALostSession() throws Exception {
		logInAsNewAdmin();
		AdminNoticeActivity notice = openAdmin(R.id.admin_notice, AdminNoticeActivity.class);
		// The checks fire in this order: title, content, place, place name, attachment, then date.
		click(notice, R.id.bt_arrow);
		assertEquals("공지 제목을 입력해주세요", toast());
		type(notice, R.id.request_Input_Title, "빈 공지 " + newId());
		click(notice, R.id.bt_arrow);
		assertEquals("공지 내용을 입력해주세요", toast());
		type(notice, R.id.request_Input_Content, "내용");
		click(notice, R.id.bt_arrow);
		assertEquals("장소를 지정해주세요", toast());
		pickPlace(notice);
		click(notice, R.id.bt_arrow);
		assertEquals("장소명을 입력해주세요", toast());
		type(notice, R.id.request_Input_Location, "광장");
		click(notice, R.id.bt_arrow);
		assertEquals("첨부파일은 하나 이상 업로드해야 합니다", toast());

		pickImage(notice, "rule-1.png");
		click(notice, R.id.bt_arrow);
		// No date has been picked yet, so the date check is the one that fires.
		assertEquals("현재보다 이전 날짜는 선택할 수 없습니다", toast());
		// Three more images make four. The add button then turns invisible, and tapping it anyway
		// gives the maximum-count toast.
		pickImage(notice, "rule-2.png");
		pickImage(notice, "rule-3.png");
		pickImage(notice, "rule-4.png");
		assertEquals(View.INVISIBLE, addButton(notice).getVisibility());
		addButton(notice).performClick();
		assertEquals("첨부파일 개수는 최대 4개입니다", toast());

		// Going back with unsaved input asks first; the negative button keeps the screen open.
		click(notice, R.id.bt_left);
		assertEquals(notice.getString(R.string.write_not_save_alert), message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(notice.isFinishing());

		pickDate(notice, tomorrow());
		// With the cookie emptied, the request goes out without a session and fails.
		WooriAppUtil.cookieString = ""; // the session is gone
		click(notice, R.id.bt_arrow);
		assertEquals(notice.getString(R.string.request_failed), message());
	}

	@Test
	public void adminWritesAScheduleEventThatShowsInTheCalendar() throws Exception {
		logInAsNewAdmin();
		AdminScheduleActivity schedule = openAdmin(R.id.admin_schedule, AdminScheduleActivity.class);
		String title = "캠핑 일정 " + newId();
		type(schedule, R.id.request_Input_Title, title);
		type(schedule, R.id.request_Input_Content, "1박 2일 캠핑");
		pickPlace(schedule);
		type(schedule, R.id.request_Input_Location, "한강 캠핑장");
		Calendar when = tomorrow();
		pickDate(schedule, when);
		pickImage(schedule, "event-1.png");
		click(schedule, R.id.bt_arrow);
		assertEquals(schedule.getString(R.string.request_success), message());
		confirm();

		NoticeActivity notices = start(NoticeActivity.class);
		// When tomorrow falls in the next month (run on the 31st, say), the calendar is moved
		// forward one month first.
		if (when.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			click(notices, R.id.Calendar_ImageView_NextMonth);
		}
		GridView days = (GridView) notices.findViewById(R.id.Calendar_GridView_Calendar);
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			DayInfo day = (DayInfo) days.getAdapter().getItem(i);
			// isInMonth skips the neighbouring months' days shown in the grid, whose day numbers
			// can repeat. Clicking the day fills event_listview.
			if (day.isInMonth() && Integer.parseInt(day.getDay()) == when.get(Calendar.DAY_OF_MONTH)) {
				days.performItemClick(days.getAdapter().getView(i, null, days), i, i);
			}
		}
		assertTrue(titles((ListView) notices.findViewById(R.id.event_listview)).contains(title));
	}

	/** A date picked with its time dialog cancelled is dropped: the event keeps the date and time picked before. */
	@Test
	public void aDatePickedWithTheTimeCancelledIsNotUsed() throws Exception {
		logInAsNewAdmin();
		AdminScheduleActivity schedule = openAdmin(R.id.admin_schedule, AdminScheduleActivity.class);
		type(schedule, R.id.request_Input_Title, "취소된 시간 " + newId());
		type(schedule, R.id.request_Input_Content, "내용");
		pickPlace(schedule);
		type(schedule, R.id.request_Input_Location, "한강 캠핑장");
		pickImage(schedule, "cancel-1.png");
		pickDate(schedule, tomorrow());
		// Records the text shown for a valid pick, to compare against after the cancelled one.
		String shown = text(schedule, R.id.request_datetime);

		click(schedule, R.id.request_datetime);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// 1 January 2020 (month 0 is January) is picked, but its time dialog is cancelled. The
		// field must keep the earlier text, and the post still succeeds.
		date.updateDate(2020, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(shown, text(schedule, R.id.request_datetime));
		click(schedule, R.id.bt_arrow);
		assertEquals(schedule.getString(R.string.request_success), message());
	}

	@Test
	public void adminUploadsAnAlbumPostThatShowsInTheAlbum() throws Exception {
		logInAsNewAdmin();
		AdminAlbumActivity album = openAdmin(R.id.admin_album, AdminAlbumActivity.class);
		String title = "캠핑 사진 " + newId();
		type(album, R.id.request_Input_Title, title);
		type(album, R.id.request_Input_Content, "지난 캠핑 사진입니다");
		pickImage(album, "album-1.png");
		click(album, R.id.bt_arrow);
		assertEquals(album.getString(R.string.request_success), message());
		confirm();

		NoticeActivity notices = start(NoticeActivity.class);
		((ViewPager) notices.findViewById(R.id.pager)).setCurrentItem(3);
		settle();
		assertTrue(titles((GridView) notices.findViewById(R.id.gvp)).contains(title));
	}
}
