/*
 * Draws a month grid of DayInfo cells, seven per row, marking today, a selected day and the days
 * that have a schedule entry. getView sizes each freshly inflated cell from the screen width, then
 * colours the day number by column and by whether the day belongs to the shown month. Schedule
 * titles come from dataList rows whose scheduletime starts with year-month-day text.
 * setSelectionDay only stores the selection, which takes effect on the next getView.
 */
package kr.co.alsatia.camper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.obj.DayInfo;

/***
 * CalendarAdapter 여기서 달력을 정의한다.
 * */
public class CalendarAdapter extends BaseAdapter {
	private Context mContext;
	private int mResource;
	
	private ArrayList<DayInfo> mDayList;
	private LayoutInflater mLiInflater;
	
	private int year;
	private int month;
	private int today;
	
	private int selyear;
	private int selmonth;
	private int seltoday;

	private ArrayList<HashMap<String,String>> dataList;
	
	public CalendarAdapter(Context context, int textResource,
			ArrayList<DayInfo> dayList, int year, int month, int day, ArrayList<HashMap<String,String>> datalist) {
		mContext = context;
		mDayList = dayList;
		mResource = textResource;
		
		mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.year = year;
		this.month = month;
		this.today = day;
		
		dataList = datalist;
	}
	
	public void setSelectionDay(int year, int month, int day) {
		selyear = year;
		selmonth = month;
		seltoday = day;
	}
	
	public int getCount() {
		return mDayList.size();
	}

	public Object getItem(int position) {
		return mDayList.get(position);
	}

	public long getItemId(int position) {
		// Every cell reports the same id, 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DayInfo day = mDayList.get(position);
		DayViewHolde dayViewHolder;
		if (convertView == null) {
			convertView = mLiInflater.inflate(mResource, null);
			// Column 6 also takes the width remainder so that a row fills the screen. At 1080 px
			// each cell is 1080/7 = 154 px and the last one is 154 + 2 = 156, which totals 1080.
			// Sizes are set only when a cell is inflated.
			if (position % 7 == 6) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP()+getRestCellWidthDP(), getCellHeightDP()));
			} else {
				convertView.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP(), getCellHeightDP()));
			}
			
			dayViewHolder = new DayViewHolde();
			dayViewHolder.llBackground = (FrameLayout) convertView.findViewById(R.id.day_cell_ll_background);
			dayViewHolder.tvDay = (TextView) convertView.findViewById(R.id.day_cell_tv_day);
			dayViewHolder.tvLunarDay = (TextView) convertView.findViewById(R.id.day_cell_tv_lunarday);
			
			convertView.setTag(dayViewHolder);
		} else {
			dayViewHolder = (DayViewHolde) convertView.getTag();
		}
		
		if(day != null) {
			// Cleared first so that a recycled cell drops a title it showed for another day.
			dayViewHolder.tvLunarDay.setText("");
			if(dataList.size() != 0) {
				for (int i = 0; i < dataList.size(); i++) {
					// Takes the text before the first space and splits it on dashes, so
					// scheduletime must start with numeric year, month and day or parsing throws.
					String[] dateSplit = dataList.get(i).get("scheduletime").split(" ")[0].split("-");
					int splitYear = Integer.valueOf(dateSplit[0]);
					int splitMonth = Integer.valueOf(dateSplit[1]);
					int splitDay = Integer.valueOf(dateSplit[2]);
					
					if(day.isInMonth() && day.getYear() == splitYear 
							&& day.getMonth() == splitMonth && Integer.parseInt(day.getDay()) == splitDay) {
						// When several schedules fall on one day, the last one in the list wins.
						// The title text is cleared above, so recycled cells show no earlier
						// title.
						dayViewHolder.tvLunarDay.setText(dataList.get(i).get("title"));
						dayViewHolder.tvLunarDay.setTextColor(Color.BLUE);
					}
				}
				
			}	
			
			dayViewHolder.tvDay.setText(day.getDay());
			// Today gets its own background. Every other day gets the plain one, which also
			// removes a highlight left on a recycled cell.
			if(day.isInMonth() && day.getYear()==year && day.getMonth()==month && Integer.parseInt(day.getDay())==today) {
				dayViewHolder.llBackground.setBackgroundResource(R.drawable.today);
			} else {
				dayViewHolder.llBackground.setBackgroundResource(R.drawable.bg);
			}
			
			//선택된 날짜 표시
			if(day.isInMonth() && day.getYear()==selyear && day.getMonth()==selmonth && Integer.parseInt(day.getDay())==seltoday) {
				// Runs after the today check, so a selected day that is also today shows the
				// selection background.
				dayViewHolder.llBackground.setBackgroundResource(R.drawable.select);
			}
			
			if(day.isInMonth()) {
				// In-month days are red in column 0, blue in column 6 and black elsewhere; days
				// outside the month are grey in any column.
				if (position % 7 == 0) {
					dayViewHolder.tvDay.setTextColor(Color.RED);
				} else if (position % 7 == 6) {
					dayViewHolder.tvDay.setTextColor(Color.BLUE);
				} else {
					dayViewHolder.tvDay.setTextColor(Color.BLACK);
				}	
			} else {
				dayViewHolder.tvDay.setTextColor(Color.GRAY);
			}
		}
		
		return convertView;
	}

	private int getCellWidthDP() {
		int cellWidth = mContext.getResources().getDisplayMetrics().widthPixels/7;
		
		return cellWidth;
	}
	
	private int getRestCellWidthDP() {
		int cellWidth = mContext.getResources().getDisplayMetrics().widthPixels%7;
		
		return cellWidth;
	}
	
	/**
	 * Height is one eighth of the screen width, for example 1080 / 8 = 135 px. All three size
	 * helpers return pixel values.
	 */
	private int getCellHeightDP() {
		int cellHeight = mContext.getResources().getDisplayMetrics().widthPixels/8;
		
		return cellHeight;
	}

	public class DayViewHolde {
		public FrameLayout llBackground;
		public TextView tvDay;
		public TextView tvLunarDay;
	}
	
}
