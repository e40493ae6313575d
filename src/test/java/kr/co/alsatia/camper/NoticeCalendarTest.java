/*
 * Exercises the notice screen's calendar tab: the month grid, the day cells that carry an event,
 * the per-day event list and its empty state, lunar date conversion, and opening one event to its
 * detail and map screens. Each event test first creates its events as the admin with asAdmin and
 * event. It then reaches the calendar as a member through calendarOfNextMonth, so the events fall
 * on the month that one next-month click shows. Titles carry newId so that rows from other tests
 * don't match.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;

import kr.co.alsatia.camper.util.LunarCalendarTest;

/** J34: the schedule calendar shows a month's events by day; J35: an event opens from its day. */
public class NoticeCalendarTest extends NoticeBase {

	/** The calendar tab of the member's NoticeActivity, moved on to next month. */
	private NoticeActivity calendarOfNextMonth() throws Exception {
		// The member opens on the current month; one click on the next-month arrow moves to the
		// month that nextMonth() gives the callers.
		NoticeActivity screen = noticeScreen(asMember("일정회원"));
		click(screen, R.id.Calendar_ImageView_NextMonth);
		return screen;
	}

	@Test
	public void calendarShowsTheMonthsEventsByDay() throws Exception {
		Calendar month = nextMonth();
		String early = "정기 모임 " + newId(), late = "캠핑 " + newId();
		asAdmin();
		event(early, day(month, 7, "10:00:00"));
		event(late, day(month, 23, "18:30:00"));

		NoticeActivity screen = calendarOfNextMonth();
		assertEquals(month.get(Calendar.YEAR) + "년 " + (month.get(Calendar.MONTH) + 1) + "월",
				text(screen, R.id.Calendar_TextView_Date));
		GridView grid = (GridView) screen.findViewById(R.id.Calendar_GridView_Calendar);
		// The month is laid out in 42 cells, six rows of seven days.
		assertEquals(42, grid.getAdapter().getCount());

		// The cell of a day that has an event carries that event's title in its lunar-day
		// TextView, coloured blue.
		TextView marked = (TextView) cell(screen, 7).findViewById(R.id.day_cell_tv_lunarday);
		assertEquals(early, marked.getText().toString());
		assertEquals(Color.BLUE, marked.getCurrentTextColor());

		ListView events = (ListView) screen.findViewById(R.id.event_listview);
		// Tapping a day fills the event list under the grid and heads it with the chosen date,
		// e.g. "… 7일" for day 7.
		tapDay(screen, 7);
		assertEquals(View.VISIBLE, events.getVisibility());
		assertTrue(rowShowing(events, R.id.notice_title, early) >= 0);
		assertEquals(month.get(Calendar.YEAR) + "년 " + (month.get(Calendar.MONTH) + 1) + "월 7일",
				text(screen, R.id.event_select_datetime));
		tapDay(screen, 23);
		assertTrue(rowShowing(events, R.id.notice_title, late) >= 0);

		// Day 28 has no event, so the list is made INVISIBLE (it keeps its space) and the
		// empty-day text is shown.
		tapDay(screen, 28);
		assertEquals(View.INVISIBLE, events.getVisibility());
		assertEquals("일정이 없습니다.", text(screen, R.id.event_empty));
	}

	@Test
	public void lunarDatesOfTheCalendar() {
		// getLunal takes a solar year, month and day and returns the lunar date as unpadded
		// year/month/day; 28 and 29 January 2025 fall on either side of the lunar new year, so
		// both year and month roll over.
		LunarCalendarTest lunar = new LunarCalendarTest();
		assertEquals("2025/1/1", lunar.getLunal(2025, 1, 29));
		assertEquals("2024/12/29", lunar.getLunal(2025, 1, 28));
		assertEquals("2026/8/15", lunar.getLunal(2026, 9, 25));
		// 2025 repeats its sixth month from 25 July.
		assertEquals("2025/6/1", lunar.getLunal(2025, 7, 25));
	}

	@Test
	public void eventOpensFromItsDayWithItsPlace() throws Exception {
		Calendar month = nextMonth();
		String title = "야유회 " + newId();
		asAdmin();
		// The trailing arguments give the event a place name and the two coordinates that the map
		// step checks later.
		event(title, day(month, 11, "09:00:00"), "가평 캠핑장", "37.8315", "127.5105");

		NoticeActivity screen = calendarOfNextMonth();
		tapDay(screen, 11);
		// tapRowShowing taps the list row titled with this event and yields the Intent it starts,
		// which is then launched as the detail screen.
		EventViewActivity view = start(EventViewActivity.class,
				tapRowShowing(screen, (ListView) screen.findViewById(R.id.event_listview), R.id.notice_title, title));
		assertEquals(title, text(view, R.id.event_title));
		assertEquals(title + " 내용", text(view, R.id.event_content));
		assertEquals("관리자", text(view, R.id.event_admin));
		// The hit count reads 1 because this opening is the event's only view.
		assertEquals("조회:1", text(view, R.id.event_hits));

		// The map button starts MapViewActivity with the event's coordinates as location_x and
		// location_y and its place as title.
		click(view, R.id.eventview_button_map);
		Intent map = nextStarted(view);
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("37.8315", map.getStringExtra("location_x"));
		assertEquals("127.5105", map.getStringExtra("location_y"));
		assertEquals("가평 캠핑장", map.getStringExtra("title"));
	}
}
