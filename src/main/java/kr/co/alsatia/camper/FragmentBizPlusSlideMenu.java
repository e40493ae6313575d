/*
 * A side menu fragment with two tab buttons that swap a child panel inside R.id.maincontainer
 * between a category list and an area list. onCreateView opens the category panel. Each button tap
 * replaces the panel with a new instance and recolors both buttons, so the active tab uses
 * tab_bg_color_new and the other uses tab_bg_color_new_gray.
 */
package kr.co.alsatia.camper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

import kr.co.alsatia.camper.parser.WooriAppParser;

public class FragmentBizPlusSlideMenu extends Fragment implements View.OnClickListener{
    private FloatingGroupExpandableListView list;
    private SharedPreferences pref;
    private TextView loginTxt;
    private TextView nick;
    private TextView loginTxtLayout;
    private WooriAppParser parser;
    
	private Button categoryBtn;
	private Button areaBtn;
	
    final String TAG = "SlideMenu";
	
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    private int mCurrentFragmentIndex;
    
    /**
     * The given index is stored under "index" in the fragment's arguments.
     */
    public static FragmentBizPlusSlideMenu newInstance(int index){
    	FragmentBizPlusSlideMenu f = new FragmentBizPlusSlideMenu();
    	
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_member_list_sidemenu, container, false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        parser = new WooriAppParser(getActivity());
        
        categoryBtn = (Button)v.findViewById(R.id.category_button);
        areaBtn = (Button)v.findViewById(R.id.area_button);
        
        categoryBtn.setOnClickListener(this);
        areaBtn.setOnClickListener(this);
        
        // The category panel is shown first; the button colors are not set here, so they keep
        // whatever the layout defines until a tap.
        mCurrentFragmentIndex = FRAGMENT_ONE;
        fragmentReplace(mCurrentFragmentIndex);
        
        return v;
    }

    /**
     * The panel is replaced inside R.id.maincontainer, which must exist in the hierarchy by the
     * time the transaction runs; only FRAGMENT_ONE and FRAGMENT_TWO map to a panel.
     */
    public void fragmentReplace(int reqNewFragmentIndex) {
        Log.d(TAG, "fragmentReplace " + reqNewFragmentIndex);

        Fragment newFragment = null;

        newFragment = getFragment(reqNewFragmentIndex);

        // replace fragment
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.maincontainer, newFragment);

        // Commit the transaction
        transaction.commit();
    }

    /**
     * Each call builds a fresh panel, so switching tabs never keeps the earlier panel's state; any
     * other index yields null.
     */
    private Fragment getFragment(int idx) {
        Fragment newFragment = null;

        switch (idx) {
            case FRAGMENT_ONE:
            	newFragment = new FragmentBizPlusSlideMenuCategory();
                break;
            case FRAGMENT_TWO:
            	newFragment = new FragmentBizPlusSlideMenuArea();
                break;
            default:
                break;
        }

        return newFragment;
    }
    
    @Override
    public void onResume() {

        super.onResume();
    }

    
    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
        case R.id.category_button:
        	// A tap on the already active tab still replaces its panel with a new instance.
        	mCurrentFragmentIndex = FRAGMENT_ONE;
	        fragmentReplace(mCurrentFragmentIndex);
	        categoryBtn.setTextColor(getResources().getColor(R.color.tab_bg_color_new));
	        areaBtn.setTextColor(getResources().getColor(R.color.tab_bg_color_new_gray));
            break;
        case R.id.area_button:
        	mCurrentFragmentIndex = FRAGMENT_TWO;
	        fragmentReplace(mCurrentFragmentIndex);
	        categoryBtn.setTextColor(getResources().getColor(R.color.tab_bg_color_new_gray));
	        areaBtn.setTextColor(getResources().getColor(R.color.tab_bg_color_new));
            break;            
        default:
            break;
        }
    }
    
}
