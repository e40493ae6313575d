/*
 * Supplies five guide pages to a pager. Each page is a GuideFragment01 created once in the
 * constructor with an index from 0 to 4. TITLES sets both the page count and the tab labels, and
 * the action flag passed in can be read back by the caller.
 */
package kr.co.alsatia.camper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kr.co.alsatia.camper.fragment.GuideFragment01;

public class OperationGuideAdapter extends FragmentPagerAdapter {

	private Context mContext;
	
	 // 페이지별 화면 객체
    private GuideFragment01 frames_1;
    private GuideFragment01 frames_2;
    private GuideFragment01 frames_3;
    private GuideFragment01 frames_4;
    private GuideFragment01 frames_5;
    
  
	/**
	 * getCount returns this length, but getItem only maps positions 0 to 4, so a sixth title would
	 * show the first fragment again.
	 */
	private final String[] TITLES = { "01", "02", "03", "04", "05"};
	private int position;
	
	/**
	 * Stored from the constructor argument and returned unchanged by getActionFalg.
	 */
	private int actionFlag;
	
	public OperationGuideAdapter(final Context context, FragmentManager fm, int action) {
		super(fm);
		 // 객체 생성
		actionFlag = action;
        frames_1 = new GuideFragment01(0);
        frames_2 = new GuideFragment01(1);
        frames_3 = new GuideFragment01(2);
        frames_4 = new GuideFragment01(3);
        frames_5 = new GuideFragment01(4);
        
        mContext = context;
    }

	public int getActionFalg(){
		return actionFlag;
	}
	
	/**
	 * A position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public CharSequence getPageTitle(final int position) {
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	/**
	 * Records the last requested position; any position other than 0 to 4 falls back to frames_1,
	 * and the same fragment instance is returned each time.
	 */
	public Fragment getItem(final int position) {
		this.position = position;

        // 페이지별로 다른 프래그먼트 객체 리턴
        return position == 0 ? frames_1 :
        			position == 1 ? frames_2 :
        				position == 2 ? frames_3 :
        					position == 3 ? frames_4 :	
        						position == 4 ? frames_5 : frames_1;
    }
	

}
