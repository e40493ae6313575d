/*
 * Supplies five icon tabs to a ViewPager with a PagerSlidingTabStrip, and creates each tab's
 * fragment together with the adapter. getItem maps positions to those fragments, and
 * instantiateItem keeps the position-1 reference pointing at the fragment the pager actually
 * holds. Two getters let the host reach the classification and sale fragments.
 */
package kr.co.alsatia.camper.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.fragment.BizPlusClassificationNewMemberFragment;
import kr.co.alsatia.camper.fragment.BizPlusClassificationSaleFragment;
import kr.co.alsatia.camper.fragment.DummyFragment1;
import kr.co.alsatia.camper.fragment.MainFragment;

public class BizPlusCustomTabAdapter extends FragmentPagerAdapter implements
        PagerSlidingTabStrip.IconTabProvider {

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /**
     * All titles are empty, and the strip shows ICONS instead. getCount follows this array's
     * length, so a new tab needs a title, an icon and a getItem branch.
     */
    private final String[] TITLES = {"", "", "", "", "" };
    private Context mContext;
    private int position;

    /**
     * Each tab reuses one fragment created with the adapter. After a restore the pager shows its
     * own instances; instantiateItem picks up the one at position 1 for its getter.
     */
    private MainFragment[] frames = new MainFragment[TITLES.length];
    private BizPlusClassificationFragment frames_1 = new BizPlusClassificationFragment();
    private DummyFragment1 frames_2 = new DummyFragment1();
    private BizPlusClassificationNewMemberFragment frames_3 = new BizPlusClassificationNewMemberFragment();
    private BizPlusClassificationSaleFragment frames_4 = new BizPlusClassificationSaleFragment();
    private DummyFragment1 frames_5 = new DummyFragment1();
   
    private static final int[] ICONS = new int[] {
        R.drawable.biz_home_icon,
        R.drawable.biz_tab_1,
        R.drawable.biz_tab_2,
        R.drawable.biz_tab_3,
        R.drawable.biz_tab_4
    };

    public BizPlusCustomTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    public BizPlusClassificationFragment getBizPlusClassificationFragment() {
        return frames_1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The type check stops a fragment of another type at that slot from replacing the field.
        if (position == 1 && item instanceof BizPlusClassificationFragment) {
            frames_1 = (BizPlusClassificationFragment) item;
        }
        return item;
    }
    
    /**
     * Returns the sale fragment shown at position 3, the instance made with the adapter. Unlike
     * position 1, instantiateItem never updates it.
     */
    public BizPlusClassificationSaleFragment getBizPlusClassificationNewMemberFragment() {
        return frames_4;
    }

    @Override
    public SherlockFragment getItem(int position) {
        this.position = position;
        
        // Position 0 shows the new-member fragment, 1 classification, 2 and 4 the two dummy
        // fragments, and 3 sale. Any other position falls back to classification.
        return position == 0 ? frames_3 : position == 1 ? frames_1 : position == 2 ? frames_2 : position == 3 ? frames_4 : position == 4 ? frames_5 : frames_1;
    }

    @Override
    public int getPageIconResId(int position) {
        // ICONS holds one entry per title, so every valid position has an icon.
        return ICONS[position];
    }
    
}
