package kr.co.alsatia.camper.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Solar to lunar date conversion through the platform's Chinese calendar; the Korean lunar dates
 * of the years the calendar shows are the same.
 */
public class LunarCalendarTest {

	/**
	 * Returns the lunar date of the solar date y-m-d (month 1 to 12) as "year/month/day", e.g.
	 * 2024, 2, 10 gives "2024/1/1". A leap month carries the number of the month it repeats.
	 */
	public String getLunal(int y, int m, int d) {
		ChineseCalendar cc = new ChineseCalendar();
		// GregorianCalendar months count from 0, so m - 1; the instant is midnight of that day in
		// the default time zone.
		cc.setTimeInMillis(new GregorianCalendar(y, m - 1, d).getTimeInMillis());
		// EXTENDED_YEAR counts from 2637 BC, so 4661 is lunar 2024.
		int year = cc.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
		// MONTH also counts from 0, so 1 is added back. IS_LEAP_MONTH is never read, so nothing in
		// the result marks a leap month.
		return year + "/" + (cc.get(ChineseCalendar.MONTH) + 1) + "/" + cc.get(ChineseCalendar.DAY_OF_MONTH);
	}
}
