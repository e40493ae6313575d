/*
 * Supplies four pager pages for a small-group screen, each backed by a fragment created once with
 * this adapter and returned by position. Tabs show icons instead of text, since every title is
 * empty. SmallGroupViewMemberFragment lets callers refresh the member page this adapter holds.
 */
package kr.co.alsatia.camper.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.MainFragment;
import kr.co.alsatia.camper.fragment.DummyFragment1;
import kr.co.alsatia.camper.fragment.SmallGroupViewBoardFragment;
import kr.co.alsatia.camper.fragment.SmallGroupViewMemberAwaiterFragment;
import kr.co.alsatia.camper.fragment.SmallGroupViewMemberFragment;

public class SmallGroupViewCustomTabAdapter extends FragmentPagerAdapter implements
PagerSlidingTabStrip.IconTabProvider {

	private int position;
	private final String[] TITLES = {"","","",""};
	private MainFragment frames[] = new MainFragment[TITLES.length];


	private SmallGroupViewBoardFragment boardFragment = new SmallGroupViewBoardFragment();
	private SmallGroupViewMemberFragment memberFragment = new SmallGroupViewMemberFragment();
	private SmallGroupViewMemberAwaiterFragment memberAwaiterFragment = new SmallGroupViewMemberAwaiterFragment();
	private DummyFragment1 requestFragment = new DummyFragment1();
		
	public SmallGroupViewCustomTabAdapter(FragmentManager fm) {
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
	 * Icon order matches the getItem order: board, members, standby, writing.
	 */
	private static final int[] ICONS = new int[] { R.drawable.smallgroupview_board,
		R.drawable.smallgroupview_member, R.drawable.smallgroupview_standby, R.drawable.smallgroupview_writing };	

	@Override
	public SherlockFragment getItem(int position) {
		this.position = position;
		
		// Any position outside 0 to 3 falls back to the board fragment; the pager normally calls
		// this only when no fragment for that position exists yet.
		return position == 0 ? boardFragment :
			   position == 1 ? memberFragment :
			   position == 2 ? memberAwaiterFragment :
			   position == 3 ? requestFragment : boardFragment;
	}

	@Override
	public int getPageIconResId(int index) {
		return ICONS[index];
	}
	
	public void SmallGroupViewMemberFragment() {
		Log.d("MJ", "fragment 호출");
		// Refreshes the member fragment instance this adapter created, which is the one getItem
		// returns for position 1.
		memberFragment.updateLIst();
	}


}
