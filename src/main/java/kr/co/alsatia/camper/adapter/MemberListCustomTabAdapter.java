/*
 * Supplies five icon tabs to a ViewPager through PagerSlidingTabStrip, with every title empty. All
 * five fragments are created when the adapter is constructed, and getItem maps positions 0 to 4
 * onto them. FragmentPagerAdapter can restore an existing fragment without calling getItem, so
 * instantiateItem swaps frames_4 for whatever is really attached at position 4. That keeps
 * getMemberListClassificationFragment pointing at the live page.
 */
package kr.co.alsatia.camper.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.DummyFragment1;
import kr.co.alsatia.camper.fragment.MainFragment;
import kr.co.alsatia.camper.fragment.MemberListAllListFragment;
import kr.co.alsatia.camper.fragment.MemberListClassificationListFragment;
import kr.co.alsatia.camper.fragment.MemberListFriendListFragment;
import kr.co.alsatia.camper.fragment.MemberListNewListFragment;

public class MemberListCustomTabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider{

	/**
	 * ICONS, TITLES and the getItem mapping must stay the same length, because getCount uses
	 * TITLES.length and getPageIconResId indexes ICONS directly.
	 */
	private static final int[] ICONS = new int[] { R.drawable.home_tab_icon, R.drawable.member_icon1, R.drawable.member_icon2, R.drawable.member_icon3, R.drawable.member_icon4 };
	private final String[] TITLES = { "", "", "", "", ""} ;
        
    private MainFragment frames[] = new MainFragment[TITLES.length];
    private DummyFragment1 frames_0 = new DummyFragment1();
    private MemberListAllListFragment frames_1 = new MemberListAllListFragment();
    private MemberListNewListFragment frames_2 = new MemberListNewListFragment();
    private MemberListFriendListFragment frames_3 = new MemberListFriendListFragment();
    private MemberListClassificationListFragment frames_4 = new MemberListClassificationListFragment();
    
    private int position;
    public MemberListCustomTabAdapter(FragmentManager fm) {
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
    
    public MemberListClassificationListFragment getMemberListClassificationFragment(){
    	return frames_4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	Object item = super.instantiateItem(container, position);
    	// Only position 4 is tracked this way. Other pages may be restored instances while
    	// frames_0 to frames_3 still hold the ones built here.
    	if (position == 4 && item instanceof MemberListClassificationListFragment) {
    		frames_4 = (MemberListClassificationListFragment) item;
    	}
    	return item;
    }

    @Override
    public SherlockFragment getItem(int position) {
    	// This records the last position the pager asked to create, not the page currently shown.
    	// Any position outside 0 to 4 falls back to frames_1.
    	this.position = position;
		return position == 0 ? frames_0 : position == 1 ? frames_1 : position == 2 ? frames_2 : position == 3 ? frames_3 : position == 4 ? frames_4 : frames_1;
    }
    @Override
    public int getPageIconResId(int position) {
            return ICONS[position];
    }

}
