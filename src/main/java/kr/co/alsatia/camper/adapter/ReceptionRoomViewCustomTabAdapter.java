/*
 * Feeds a five-page pager whose tab strip shows icons, since every title is empty. Each page's
 * fragment is created once in the constructor, and getItem hands back the same instance for that
 * position. ICONS is indexed by the same positions as TITLES; both hold five entries, which
 * matches getCount.
 */
package kr.co.alsatia.camper.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.DummyFragment1;
import kr.co.alsatia.camper.fragment.MainFragment;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewBoardFragment;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewMyStoryFragment;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewScrapFragment;

public class ReceptionRoomViewCustomTabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider{
	

	
	private final String[] TITLES = { "" , "","","",""};
	private int position;
	private static final int[] ICONS = new int[]{R.drawable.home_tab_icon,R.drawable.new_main_icon2,R.drawable.new_main_icon3,R.drawable.new_main_icon4,R.drawable.new_main_icon5};

	  private MainFragment frames[];
	  private DummyFragment1 frames_0;
	  private ReceptionRoomViewBoardFragment frames_1;
	  private ReceptionRoomViewMyStoryFragment frames_2;
	  private ReceptionRoomViewScrapFragment frames_3;
	  private DummyFragment1 frames_4;
	 
	/**
	 * All five page fragments exist from construction, before the pager asks for any page.
	 */
	public ReceptionRoomViewCustomTabAdapter(FragmentManager fm) {
		super(fm);
		frames = new MainFragment[TITLES.length];
		frames_0 = new DummyFragment1();
		frames_1 = new ReceptionRoomViewBoardFragment();
		frames_2 = new ReceptionRoomViewMyStoryFragment();
		frames_3 = new ReceptionRoomViewScrapFragment();
		frames_4 = new DummyFragment1();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
	
	@Override
	public int getCount() {
		return TITLES.length;
	}
	
	@Override
	public SherlockFragment getItem(int position) {
		
		 // Records the position of the last page requested.
		 this.position = position;
		
		// Positions 0 to 4 map to their fixed fragments; any other position falls back to the
		// board fragment at index 1.
		if(position==0) {
			return frames_0;
		}else if(position==1) {
			return frames_1;
		}else if(position==2) {
			return frames_2;
		}else if(position==3) {
			return frames_3;
		}else if(position==4){
			return frames_4;
		}else{
			return frames_1;
		}
		
	}
	
	@Override
    public int getPageIconResId(int position) {
        // Positions past 4 would throw ArrayIndexOutOfBoundsException, but getCount keeps the
        // pager within 0 to 4.
        return ICONS[position];
    }

}
