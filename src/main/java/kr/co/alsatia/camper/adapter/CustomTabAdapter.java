/*
 * Supplies a five-page tab pager with one fragment per page and an icon for each tab. The page
 * titles are all empty, so the tab strip shows only the icons from ICONS. Each page's fragment is
 * created together with the adapter, and getItem returns those same instances.
 */
package kr.co.alsatia.camper.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.AlbumFragment;
import kr.co.alsatia.camper.fragment.DummyFragment1;
import kr.co.alsatia.camper.fragment.EventFragment;
import kr.co.alsatia.camper.fragment.MainFragment;
import kr.co.alsatia.camper.fragment.NoticeFragment;

public class CustomTabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider{

	/**
	 * Must hold at least as many entries as TITLES, since getPageIconResId indexes it with every
	 * position up to getCount() - 1.
	 */
	private static final int[] ICONS = new int[] { R.drawable.home_tab_icon, R.drawable.notice_icon_1,R.drawable.notice_icon_2,R.drawable.notice_icon_3,R.drawable.notice_icon_4};
	/**
	 * Its length sets the page count, which is 5.
	 */
	private final String[] TITLES = new String[] {"", "", "","", "" };
	private int position;
	private MainFragment [] frames = new MainFragment[TITLES.length];
	/**
	 * Pages 0 and 4 each get their own DummyFragment1 instance.
	 */
	private DummyFragment1 frames_0 = new DummyFragment1();
	private NoticeFragment frames_1 = new NoticeFragment();
	private EventFragment frames_2 = new EventFragment();
	private AlbumFragment frames_3 = new AlbumFragment();
	private DummyFragment1 frames_4 = new DummyFragment1();
	
	public CustomTabAdapter(FragmentManager fm) {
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
	@Override
	public SherlockFragment getItem(int position) {
		// Records the last requested position.
		this.position = position;
		// Maps positions 0 to 4 to their fragments, and any other position falls back to frames_1.
		return this.position == 0? frames_0 :
			this.position == 1? frames_1:
			this.position == 2? frames_2:
			this.position == 3? frames_3:
			this.position == 4? frames_4:
			frames_1;
	}
	@Override
	public int getPageIconResId(int position) {
		// A position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return ICONS[position];
	}
}
