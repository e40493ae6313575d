/*
 * Shows a month calendar grid with solar and lunar dates, and below it the events of the selected
 * day. onCreateView wires the views, sizes the bottom panel and starts a background fetch of the
 * current month's events. onResume and the prev/next buttons route through getCalendar, which
 * rebuilds mDayList for mThisMonthCalendar, requests that month's events and sets a grid adapter.
 * When a getEventList fetch finishes, it replaces eventData and rebuilds the adapter so event
 * marks appear. Tapping a day filters eventData into the bottom list, and tapping a list entry
 * opens EventViewActivity.
 */
package kr.co.alsatia.camper.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.alsatia.camper.EventViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.CalendarAdapter;
import kr.co.alsatia.camper.adapter.EventBottomListAdapter;
import kr.co.alsatia.camper.obj.DayInfo;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.LunarCalendarTest;
import kr.co.alsatia.camper.util.WooriAppUtil;

@SuppressLint("ValidFragment")
public class EventFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	RelativeLayout Calendar_Josuk;

	Context mContext;

	/**
	 * Of these three, only mThisMonthCalendar is ever assigned; the other two stay null.
	 */
	Calendar mLastMonthCalendar;	//지난 달
	Calendar mNextMonthCalendar;	//다음 달
	/**
	 * Holds the displayed month and is mutated in place by getCalendar, getLastMonth and
	 * getNextMonth, which keep its day of month at 1.
	 */
	Calendar mThisMonthCalendar;	//이번 달

	private CalendarAdapter mCalendarAdapter;
	private EventBottomListAdapter mEventBottomListAdapter;

	private ArrayList<DayInfo> mDayList;	//그리드뷰에 필요한 리스트

	private ImageView bLastMonth;
	private ImageView bNextMonth;
	private TextView mTvCalendarTitle;
	private GridView mGvCalendar;
	private ListView eventListView;
	private TextView eventEmpty;
	private TextView eventSelectDatetime;
	private TextView mTvJosukText;
	private TextView mTvJosukText1;
	private TextView mTvJosukDay;
	TextView txt;
	RelativeLayout Calendar_RelativeLayoutBottom;
	/**
	 * Events of the most recently fetched month, as maps read by key ("scheduletime", "mid", "pt",
	 * "pbbsgrp"). Each fetch replaces the whole list on the background thread rather than adding
	 * to it.
	 */
	private ArrayList<HashMap<String, String>> eventData = new ArrayList<HashMap<String, String>>();
	private WooriAppParser parser;

	private GestureDetector gestureScanner;

	/**
	 * Year of the displayed month as a string, refreshed by getCalendar and compared against
	 * "2015" to hide the next button.
	 */
	String nowYear = "";
	/**
	 * Device year when the view was created; it is not updated on month navigation.
	 */
	String userYear = "";

	//양력 날짜 관련
	public static int			SUNDAY		= Calendar.SUNDAY;
	public static int			MONDAY		= Calendar.MONDAY;
	public static int			TUESDAY		= Calendar.TUESDAY;
	public static int			WEDNSESDAY	= Calendar.WEDNESDAY;
	public static int			THURSDAY	= Calendar.THURSDAY;
	public static int			FRIDAY		= Calendar.FRIDAY;
	public static int			SATURDAY	= Calendar.SATURDAY;

	String newYear = "";

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	static final int	DISTANCE	= 200;	// defines the minimum distance of a swipe
    static final int	VELOCITY	= 350;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so root layout params from the XML are not
		// applied against the container.
		final View fragmentView=inflater.inflate(R.layout.tab_event, null);

		parser = new WooriAppParser(getActivity());

//		파라미터로 activity를 넘겨주는 부분
		gestureScanner = new GestureDetector(getActivity(), gestureListener);
		txt = (TextView) fragmentView.findViewById(R.id.Calendar_Txt);
		Calendar_Josuk = (RelativeLayout) fragmentView.findViewById(R.id.Calendar_Josuk);
		eventListView = (ListView) fragmentView.findViewById(R.id.event_listview);
		eventEmpty = (TextView) fragmentView.findViewById(R.id.event_empty);
		eventSelectDatetime = (TextView) fragmentView.findViewById(R.id.event_select_datetime);


		// Fixed at creation, so the January rule in getCalendar depends on the year the screen was
		// opened, not the displayed year.
		userYear = Calendar.getInstance().get(Calendar.YEAR)+"";

		bLastMonth = (ImageView) fragmentView.findViewById(R.id.Calendar_ImageView_PrevMonth);
		bNextMonth = (ImageView) fragmentView.findViewById(R.id.Calendar_ImageView_NextMonth);
		mTvCalendarTitle = (TextView) fragmentView.findViewById(R.id.Calendar_TextView_Date);
		mGvCalendar = (GridView) fragmentView.findViewById(R.id.Calendar_GridView_Calendar);
		mTvJosukText = (TextView) fragmentView.findViewById(R.id.Calendar_TextView_Time);
		mTvJosukDay = (TextView) fragmentView.findViewById(R.id.Calendar_TextView_Day);

		Log.i("fewqbr", "fdsafewgewb rea");

		Calendar_RelativeLayoutBottom = (RelativeLayout) fragmentView.findViewById(R.id.Calendar_RelativeLayoutBottom);

		//하단 여백 부분
		RelativeLayout.LayoutParams mapEast = (RelativeLayout.LayoutParams) Calendar_RelativeLayoutBottom.getLayoutParams();
		// The bottom panel always spans the screen width, and its height is a fraction of the
		// screen height. For example, 800 / 4.63636 gives 172 px, and 1280 / 4.3 gives 297 px
		// after truncation. Any other height also uses 4.3.
		if(WooriAppUtil.G_ScreenHeight == 800) {
			mapEast.width = WooriAppUtil.G_ScreenWidth;     // 넓이를 변경
			mapEast.height = (int) (WooriAppUtil.G_ScreenHeight/ 4.63636); // 높이를 변경
		} else if(WooriAppUtil.G_ScreenHeight == 1280) {
			mapEast.width = WooriAppUtil.G_ScreenWidth;     // 넓이를 변경
			mapEast.height = (int) (WooriAppUtil.G_ScreenHeight/ 4.3); // 높이를 변경
		} else {
			mapEast.width = WooriAppUtil.G_ScreenWidth;     // 넓이를 변경
			mapEast.height = (int) (WooriAppUtil.G_ScreenHeight/ 4.3); // 높이를 변경
		}
		Calendar_RelativeLayoutBottom.setLayoutParams(mapEast);

		bLastMonth.setOnClickListener(this);
		bNextMonth.setOnClickListener(this);
		mGvCalendar.setOnItemClickListener(this);

		mThisMonthCalendar = Calendar.getInstance();
		mDayList = new ArrayList<DayInfo>();

		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR)+"";

		String month = ""; String st_day = "";
		// Months and days are zero-padded to two digits, so March becomes "03" and the request key
		// is "yyyy-MM".
		if(c.get(Calendar.MONTH)+1 > 9) month = (c.get(Calendar.MONTH)+1)+"";
		else month = "0"+(c.get(Calendar.MONTH)+1);

		if(c.get(Calendar.DAY_OF_MONTH) > 9) st_day = String.format("%d", c.get(Calendar.DAY_OF_MONTH));
		else st_day = "0"+c.get(Calendar.DAY_OF_MONTH);

		eventSelectDatetime.setText(c.get(Calendar.YEAR)+"년 "+(c.get(Calendar.MONTH)+1)+"월 "+c.get(Calendar.DAY_OF_MONTH)+"일");

		Log.i("Calendar", nowYear+", "+month+", "+st_day);
		// This first fetch runs before onResume, which starts a second fetch for the same month
		// through getCalendar.
		new getEventList().execute(new String[] { nowYear+"-"+month});
		LunarCalendarTest lc = new LunarCalendarTest();
		// getLunal returns a "year/month/day" string, which is split on "/" and parsed. A result
		// with fewer than three parts would throw here.
		String lunar = lc.getLunal(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
		Log.i("lunar", c.get(Calendar.YEAR)+", "+((c.get(Calendar.MONTH))+1)+", "+c.get(Calendar.DAY_OF_MONTH)+", "+lunar);

		String data[] = lunar.split("/");
		for(int i=0; i < data.length; i++){
		}
		Log.i("sss", data[0]+", "+data[1]+", "+data[2]);

		int y = Integer.parseInt(data[0]);
		int m = Integer.parseInt(data[1]);
		int d = Integer.parseInt(data[2]);

		Log.i("chineseCalendar", y+", "+m+", "+d);
		String monthStr = "";
		if(m<10) {	//월이 1자리 수이면
			monthStr = "0"+String.valueOf(m);
		} else {	//월이 2자리 수이면
			monthStr = String.valueOf(m);
		}
		String dayStr = "";
		if(d<10) {	//일이 1자리 수이면
			dayStr = "0"+String.valueOf(d);
		} else {	//일이 2자리 수이면
			dayStr = String.valueOf(d);
		}

		String chineseCalendar = String.valueOf(String.valueOf(y)+monthStr+dayStr);


		// Grid touches go to the GestureDetector first. gestureListener returns false from onDown,
		// so the GridView still receives taps, while a completed fling returns true and is
		// swallowed without changing the month.
		mGvCalendar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}

		});

		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// getCalendar reads the weekday of the current date and shifts months back and forth, so
		// the day must be 1 first. Otherwise, for example, March 31 minus one month clamps to
		// February 28 and never returns to the 31st.
		mThisMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
		getCalendar(mThisMonthCalendar);
	}

	@Override
	public void onDestroy() {
		System.gc();

		bLastMonth = null;
		bNextMonth = null;

		super.onDestroy();
	}


	//달력 보여주기
	private void CalendarView(){
		Calendar c = Calendar.getInstance();
		mCalendarAdapter = new CalendarAdapter(getActivity().getApplicationContext(),R.layout.day, mDayList,c.get(Calendar.YEAR),(c.get(Calendar.MONTH)+1),c.get(Calendar.DAY_OF_MONTH), eventData);
		mGvCalendar.setAdapter(mCalendarAdapter);
	}

	/*이번달 달력 생성
	 * 그리기위한 날자정보
	 */
	private void getCalendar(Calendar calendar){

		int lastDay = 0;

		mDayList.clear();

		// With the calendar on the 1st, DAY_OF_WEEK (Sunday = 1 … Saturday = 7) minus one is the
		// number of leading cells.
		int dayNum = calendar.get(Calendar.DAY_OF_WEEK);	//1일 - 요일 매칭 시키기 위해 공백 만들 변수
		int lastThisMonth = calendar.getActualMaximum(Calendar.DATE);	//이번달 마지막 날짜

		// This month shift and its undo return to the same date only because the day is 1.
		calendar.add(Calendar.MONTH, -1);
		int startPreMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);	//저번달 마지막 날짜

		calendar.add(Calendar.MONTH, 1);	//원래대로 돌려 놓는다.

		// A month starting on Sunday would have no leading cells, so 7 is added to show a full row
		// of the previous month instead.
		if(dayNum == SUNDAY){
			dayNum += 7;

		}
		// First leading date shown. For example, a month starting Wednesday (dayNum 4) after a
		// 30-day month gives 30 − 2 = 28, so the leading cells are 28, 29 and 30.
		lastDay =	 startPreMonth -(dayNum-1-1);

		

		nowYear = mThisMonthCalendar.get(Calendar.YEAR)+"";

		mTvCalendarTitle.setText(mThisMonthCalendar.get(Calendar.YEAR)+"년 "+(mThisMonthCalendar.get(Calendar.MONTH)+1)+"월");

		String year = mThisMonthCalendar.get(Calendar.YEAR)+"";
		String month = "";
		if(mThisMonthCalendar.get(Calendar.MONTH)+1 > 9) month = (mThisMonthCalendar.get(Calendar.MONTH)+1)+"";
		else month = "0"+(mThisMonthCalendar.get(Calendar.MONTH)+1);

		LunarCalendarTest lc2 = new LunarCalendarTest();
		Log.i("a", userYear+", "+nowYear);

		Log.e("mThisMonthCalendar", String.format("%02d", mThisMonthCalendar.get(Calendar.MONTH)+1)+", "+mThisMonthCalendar.get(Calendar.YEAR));
		// Each navigation starts its own fetch, and the adapter is rebuilt whenever that fetch
		// completes.
		new getEventList().execute(new String[] { mThisMonthCalendar.get(Calendar.YEAR)+"-"+String.format("%02d", mThisMonthCalendar.get(Calendar.MONTH)+1)});


		// Previous is hidden when January is shown and the device year at creation was 2015, or
		// when December 2014 is shown.
		if(mThisMonthCalendar.get(Calendar.MONTH)+1 <= 1&&userYear.equals("2015")) {
			bLastMonth.setEnabled(false);
			bLastMonth.setVisibility(View.GONE); // 이전버튼 삭제
		} else  if(mThisMonthCalendar.get(Calendar.YEAR) == 2014&&mThisMonthCalendar.get(Calendar.MONTH) + 1 == 12) {
			bLastMonth.setEnabled(false);
			bLastMonth.setVisibility(View.GONE); // 이전버튼 삭제
		} else {
			bLastMonth.setEnabled(true);
			bLastMonth.setVisibility(View.VISIBLE);
		}

		// Next is hidden when December is shown and the displayed year is 2015. onClick also
		// refuses to advance past December 2015.
		if((mThisMonthCalendar.get(Calendar.MONTH)+1)  >= 12&&nowYear.equals("2015")) {
			bNextMonth.setEnabled(false);
			bNextMonth.setVisibility(View.GONE);
		} else {
			bNextMonth.setEnabled(true);
			bNextMonth.setVisibility(View.VISIBLE);
		}

		//해당 월에 시작하는 요일 전까지 반복
		for(int i=0;i<dayNum-1;i++){
			// Leading cells are stamped with this month's year and month and marked not in month.
			// Only the lunar lookup below uses the real previous month.
			int date = lastDay+i;
			DayInfo day = new DayInfo();
			day.setDay(Integer.toString(date));
			day.setYear(mThisMonthCalendar.get(Calendar.YEAR));
			day.setMonth(mThisMonthCalendar.get(Calendar.MONTH)+1);
			day.setInMonth(false);

			String day_st = "";
			if(date>9) day_st = String.format("%d", date);
			else day_st = "0"+date;

			int pYear; int pMonth;
			// Calendar.MONTH is zero-based, so its raw value is the previous month in one-based
			// form. January (0) wraps to December of the prior year.
			if(mThisMonthCalendar.get(Calendar.MONTH) == 0) {
				String prevYear = (Integer.parseInt(year)-1)+"";
				pYear = Integer.parseInt(year)-1;
				pMonth = 12;
			}else if(mThisMonthCalendar.get(Calendar.MONTH) > 9) {
				String prevMonth = mThisMonthCalendar.get(Calendar.MONTH)+"";
				pYear = Integer.parseInt(year);
				pMonth = mThisMonthCalendar.get(Calendar.MONTH);
			}else {
				String prevMonth = "0"+mThisMonthCalendar.get(Calendar.MONTH);
				pYear = Integer.parseInt(year);
				pMonth = mThisMonthCalendar.get(Calendar.MONTH);
			}

			// The lunar result is parsed and split with no check on its length, as in
			// onCreateView.
			String lunardate = lc2.getLunal(pYear, pMonth, date);
			Log.e("prevdate", pYear+pMonth+date+" : "+lunardate);
			String data[] = lunardate.split("/");

			day.setLunarYear(data[0]);
			day.setLunarMonth(data[1]);
			day.setLunarDay(data[2]);

			mDayList.add(day);

		}

		//이번달의 날짜 생성
		for(int i=1;i<=lastThisMonth;i++){
			DayInfo day = new DayInfo();
			day.setDay(Integer.toString(i));
			day.setYear(mThisMonthCalendar.get(Calendar.YEAR));
			day.setMonth(mThisMonthCalendar.get(Calendar.MONTH)+1);
			day.setInMonth(true);


			String day_st = "";
			if(i>9) day_st = String.format("%d", i);
			else day_st = "0"+i;

			String lunardate = lc2.getLunal(Integer.parseInt(year), Integer.parseInt(month), i);
			Log.e("prevdate", Integer.parseInt(year)+Integer.parseInt(month)+i+" : "+lunardate);
			String data[] = lunardate.split("/");



			day.setLunarYear(data[0]);
			day.setLunarMonth(data[1]);
			day.setLunarDay(data[2]);

			mDayList.add(day);

		}

		//해당달의 마지막날 이후를 다음달과 합체
		for(int i=1;i<42-(lastThisMonth+dayNum-1)+1;i++){

			DayInfo day = new DayInfo();
			day.setDay(Integer.toString(i));
			day.setYear(mThisMonthCalendar.get(Calendar.YEAR));
			day.setMonth(mThisMonthCalendar.get(Calendar.MONTH)+1);
			day.setInMonth(false);

			String day_st = "";
			if(i>9) day_st = String.format("%d", i);
			else day_st = "0"+i;

			int pYear; int pMonth;
			// The next month is MONTH + 2 in one-based form, and December wraps to January of the
			// following year.
			if( (mThisMonthCalendar.get(Calendar.MONTH)+1) == 12) {
				String prevYear = (Integer.parseInt(year)+1)+"";
				pYear = Integer.parseInt(year)+1;
				pMonth = 1;
			}else if(mThisMonthCalendar.get(Calendar.MONTH)+2>9) {
				String prevMonth = (mThisMonthCalendar.get(Calendar.MONTH)+2)+"";
				pYear = Integer.parseInt(year);
				pMonth = mThisMonthCalendar.get(Calendar.MONTH)+2;
			}else {
				String prevMonth = "0"+ (mThisMonthCalendar.get(Calendar.MONTH)+2);
				pYear = Integer.parseInt(year);
				pMonth = mThisMonthCalendar.get(Calendar.MONTH)+2;
			}

			String lunardate = lc2.getLunal(pYear, pMonth, i);
			Log.e("prevdate", pYear+pMonth+i+" : "+lunardate);
			String data[] = lunardate.split("/");

			day.setLunarYear(data[0]);
			day.setLunarMonth(data[1]);
			day.setLunarDay(data[2]);

			mDayList.add(day);

		}

		// Sets the adapter immediately with whatever eventData holds, which may still be the
		// previous month's, until the fetch started above completes.
		initCalendarAdapter();
	}

	//지난 달
	private Calendar getLastMonth(Calendar calendar){

		int curYear = calendar.get(Calendar.YEAR);		//현재 년도
		int curMonth = calendar.get(Calendar.MONTH);	//현재 월

		// Moving to the 1st before shifting keeps the add from clamping the day, and it keeps the
		// day-1 precondition getCalendar relies on.
		calendar.set(curYear, curMonth, 1);

		calendar.add(Calendar.MONTH, -1);

		// The argument is mThisMonthCalendar itself, so the title already shows the new month.
		// getCalendar sets it again anyway.
		mTvCalendarTitle.setText(mThisMonthCalendar.get(Calendar.YEAR)+"년 "+(mThisMonthCalendar.get(Calendar.MONTH)+1)+"월");
		return calendar;
	}

	//다음 달
	private Calendar getNextMonth(Calendar calendar){

		int curYear = calendar.get(Calendar.YEAR);		//현재 년도
		int curMonth = calendar.get(Calendar.MONTH);	//현재 월

		calendar.set(curYear, curMonth, 1);

		calendar.add(Calendar.MONTH, 1);
		mTvCalendarTitle.setText(mThisMonthCalendar.get(Calendar.YEAR)+"년 "+(mThisMonthCalendar.get(Calendar.MONTH)+1)+"월");
		return calendar;
	}

	//그리드뷰 클릭시 이벤트
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// Positions map directly to mDayList entries, because the adapter is built from that same
		// list.
		DayInfo day = mDayList.get(position);

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		if(eventData.size() != 0) {
			for(int i = 0; i < eventData.size(); i ++) {
				// The date is the part of "scheduletime" before the first space. For example,
				// "2015-03-07 10:00" yields 2015, 3 and 7. A value without that shape would throw.
				String[] dateSplit = eventData.get(i).get("scheduletime").split(" ")[0].split("-");
				int splitYear = Integer.valueOf(dateSplit[0]);
				int splitMonth = Integer.valueOf(dateSplit[1]);
				int splitDay = Integer.valueOf(dateSplit[2]);

				// Cells outside the month never match, because they carry this month's year and
				// month but another month's day number.
				if(day.isInMonth()&&
						(day.getYear() == splitYear)&&
						(day.getMonth() == splitMonth)&&
						(Integer.parseInt(day.getDay()) == splitDay)) {
					list.add(eventData.get(i));
				}
			}
			if(list.size() == 0) {
				eventListView.setVisibility(View.INVISIBLE);
				eventEmpty.setVisibility(View.VISIBLE);
				eventEmpty.setText("일정이 없습니다.");
			} else {
				mEventBottomListAdapter = new EventBottomListAdapter(getActivity(), R.layout.newsalram_listrow, list);
				eventListView.setAdapter(mEventBottomListAdapter);
				eventListView.setVisibility(View.VISIBLE);
				eventEmpty.setVisibility(View.INVISIBLE);

				// The listener reads the list that was built for this tap, and it is replaced on
				// the next day tap.
				eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
						Intent intent = new Intent(getActivity(), EventViewActivity.class);
						intent.putExtra("mid", list.get(position).get("mid"));
						intent.putExtra("table_id", list.get(position).get("pt"));
						intent.putExtra("pbbsgrp", list.get(position).get("pbbsgrp"));
						startActivity(intent);
					}
				});
			}
		} else {
			eventListView.setVisibility(View.INVISIBLE);
			eventEmpty.setVisibility(View.VISIBLE);
			eventEmpty.setText("일정이 없습니다.");
		}
		Log.e("onItemClick", position+" ,  "+ day.getYear()+" ,  "+ day.getMonth() +" ,  "+ day.getDay());

		// Only in-month cells move the selection. Resetting the same adapter forces the grid to
		// redraw with the new selected day.
		if(day.isInMonth()){
			eventSelectDatetime.setText(day.getYear()+"년 "+day.getMonth()+"월 "+day.getDay()+"일");
			mCalendarAdapter.setSelectionDay(day.getYear(), day.getMonth(), Integer.parseInt(day.getDay()));
			mGvCalendar.setAdapter(mCalendarAdapter);
		}
	}

	//버튼클릭시
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Calendar_ImageView_PrevMonth:
			// getLastMonth mutates and returns the same object, and getCalendar then rebuilds the
			// grid from it.
			mThisMonthCalendar = getLastMonth(mThisMonthCalendar);
			getCalendar(mThisMonthCalendar);
			break;

		case R.id.Calendar_ImageView_NextMonth:
			String strYear = (mThisMonthCalendar.get(Calendar.YEAR))+"";
			int mon = (mThisMonthCalendar.get(Calendar.MONTH)+1);
			String strMonth = mon+"";

			Log.i("aa", strYear+", "+strMonth);

			// This is a second guard besides hiding the button: December 2015 is the last month
			// reachable.
			if(strYear.equals("2015")&&strMonth.equals("12")) {
				return;
			} else {
				mThisMonthCalendar = getNextMonth(mThisMonthCalendar);
				getCalendar(mThisMonthCalendar);
			}

			break;
		}
	}

	/**
	 * 	달력 스와이프 관련
	 */
	GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// the fling is consumed without changing the month
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}};

		
	/**
	 * A fling listener that only shows toasts, choosing one by comparing the vertical start and
	 * end positions. Any exception is discarded, and it returns false so the fling counts as
	 * unhandled.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				Toast.makeText(getActivity(), "Swipe", Toast.LENGTH_SHORT).show();

				if (e1.getY() > e2.getY()) {
					Toast.makeText(getActivity().getApplicationContext(), "Left Swipe", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(getActivity().getApplicationContext(), "Right Swipe", Toast.LENGTH_SHORT).show();
					
				}

			} catch (Exception e) {
				// nothing
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector go on to report the rest of the gesture
			// to this listener.
			return true;
		}
	}

	  //	달력 리스트 이벤트 목록 불러오기
	  private class getEventList extends AsyncTask<String, Void, Void> {
	  @Override
	    protected void onPreExecute() {
	  }
	  @Override
	  protected Void doInBackground(String... urls) {
		  // Runs off the UI thread and replaces eventData wholesale. Only the first parameter is
		  // used.
		  eventData = parser.eventList("", "bbs", urls[0]);
	    return null;
	  }

	  @Override
	  protected void onPostExecute(Void result) {
	     try {
			// Any exception from rebuilding the adapter, such as when the fragment no longer has
			// an activity, is discarded.
			CalendarView();
		} catch (Exception e) {
		}
	  }
	}

		/**
		 * Builds the grid adapter from the activity context and today's date. It is called at the
		 * end of getCalendar, before that month's events have arrived.
		 */
		private void initCalendarAdapter(){
			Calendar c = Calendar.getInstance();
			mCalendarAdapter = new CalendarAdapter(getActivity(), R.layout.day, mDayList, c.get(Calendar.YEAR), (c.get(Calendar.MONTH)+1), c.get(Calendar.DAY_OF_MONTH), eventData);
			mGvCalendar.setAdapter(mCalendarAdapter);
		}

}
