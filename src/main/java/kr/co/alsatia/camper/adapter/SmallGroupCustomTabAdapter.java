/*
 * Supplies a pager with five fragment pages and one icon per tab for PagerSlidingTabStrip. The
 * page count comes from the five empty titles, so the strip shows only icons. The five fragments
 * are created with the adapter. getItem returns them by position, and any other position falls
 * back to the second page's fragment.
 */
package kr.co.alsatia.camper.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.DummyFragment1;
import kr.co.alsatia.camper.fragment.MainFragment;
import kr.co.alsatia.camper.fragment.SmallGroupAllListFragment;
import kr.co.alsatia.camper.fragment.SmallGroupInvitationFragment;
import kr.co.alsatia.camper.fragment.SmallGroupMyListFragment;

/******************************************************************************************************
 * 소모임 페이져 탭 어댑터
 * 
 *
 ******************************************************************************************************/
public class SmallGroupCustomTabAdapter extends FragmentPagerAdapter implements
		PagerSlidingTabStrip.IconTabProvider {
	/**
	 * The length of this array sets getCount, so adding a page means adding an entry here and a
	 * matching entry in ICONS.
	 */
	private final String[] TITLES = { "", "", "", "", "" };
	/**
	 * Indexed directly by page position in getPageIconResId, so its length must match TITLES.
	 */
	private static final int[] ICONS = { R.drawable.home_tab_icon, R.drawable.member_icon1, R.drawable.smallgroup_icon2,R.drawable.smallgroup_icon3, R.drawable.smallgroup_icon4};
	private int position = 0;

	private MainFragment[] frames = new MainFragment[TITLES.length];
	
	/**
	 * Each page fragment is built once per adapter, so getItem returns the same instance for a
	 * position every time. Positions 0 and 4 get two separate DummyFragment1 objects.
	 */
	private DummyFragment1 frames_0 = new DummyFragment1();
	private SmallGroupAllListFragment frames_1 = new SmallGroupAllListFragment();
	private SmallGroupMyListFragment frames_2 = new SmallGroupMyListFragment();
	private SmallGroupInvitationFragment frames_3 = new SmallGroupInvitationFragment();
	private DummyFragment1 frames_4 = new DummyFragment1();


	/**
	 * 생성자
	 *
	 * @param fm 
	 */
	public SmallGroupCustomTabAdapter(FragmentManager fm) {
		super(fm);

    
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	/**
	 * 각버튼의 Fragment클래스를 설정
	 *
	 * @param position  버튼번호(0,1,2,3...)
	 */
	@Override
	public SherlockFragment getItem(int position) {
		this.position = position;
		// For example, position 3 returns frames_3. A value outside 0 to 4, such as 7, falls
		// through to frames_1.
		return position == 0 ? frames_0 
					:  position == 1 ? frames_1
					  :  position == 2 ? frames_2
					     :  position == 3 ? frames_3
					        :  position == 4 ? frames_4
						 	   : frames_1;
	}

	@Override
	/**
	 * 각버튼의  Icon 표시
	 */
	public int getPageIconResId(int position) {
		// The position must be 0 to 4. A larger value throws ArrayIndexOutOfBoundsException.
		return ICONS[position];
	}

}
