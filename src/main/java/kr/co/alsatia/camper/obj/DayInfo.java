package kr.co.alsatia.camper.obj;

/**
 * One cell of the schedule calendar: the solar day with its year and month, whether it belongs to
 * the month shown, and its lunar date.
 */
public class DayInfo {
	/**
	 * The solar day is kept as text, and the lunar date as three strings, each stored as given
	 * with no check.
	 */
	private String day;
	private int year;
	private int month;
	private boolean inMonth;
	private String lunarYear;
	private String lunarMonth;
	private String lunarDay;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * False for the padding days of the previous and next month.
	 */
	public boolean isInMonth() {
		return inMonth;
	}

	public void setInMonth(boolean inMonth) {
		this.inMonth = inMonth;
	}

	public void setLunarYear(String lunarYear) {
		this.lunarYear = lunarYear;
	}

	public void setLunarMonth(String lunarMonth) {
		this.lunarMonth = lunarMonth;
	}

	public void setLunarDay(String lunarDay) {
		this.lunarDay = lunarDay;
	}
}
