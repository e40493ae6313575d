/*
 * Side menu with two tab buttons that swap the fragment in R.id.maincontainer between the category
 * view and the element view. Every view creation starts on the category tab. A tap creates a fresh
 * child fragment through getFragment, commits the replacement and recolours both buttons so the
 * active one stands out.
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

public class FragmentMemberListSlideMenu extends Fragment implements
		View.OnClickListener {
	/**
	 * Tab indices passed to fragmentReplace and mapped to fragments in getFragment.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;

	private FloatingGroupExpandableListView list;

	private SharedPreferences pref;
	private WooriAppParser parser;

	private TextView loginTxtLayout;
	private TextView loginTxt;
	private TextView nick;

	private Button categoryBtn;
	private Button areaBtn;
	final String TAG = "SlideMenu";
	private int mCurrentFragmentIndex;

	/**
	 * Creates the fragment with the given value stored under the "index" argument key.
	 */
	public static FragmentMemberListSlideMenu newInstance(int index) {
		FragmentMemberListSlideMenu f = new FragmentMemberListSlideMenu();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_member_list_element_sidemenu, container,
				false);
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		parser = new WooriAppParser(getActivity());
		categoryBtn = (Button)v.findViewById(R.id.category_button);
		areaBtn = (Button)v.findViewById(R.id.area_button);
		categoryBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		mCurrentFragmentIndex = FRAGMENT_ONE;
		fragmentReplace(mCurrentFragmentIndex);

		return v;
	}

	/**
	 * Each call builds a new fragment, so the previous tab's fragment and its loaded list are
	 * discarded. The transaction uses the fragment manager this fragment belongs to.
	 */
	public void fragmentReplace(int reqNewFragmentIndex) {
		Log.d(TAG, "fragmentReplace " + reqNewFragmentIndex);
		Fragment newFragment = null;
		newFragment = getFragment(reqNewFragmentIndex);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.maincontainer, newFragment);
		// commit() schedules the replacement; it runs later on the main thread, not before this
		// method returns.
		transaction.commit();
	}

	/**
	 * Only FRAGMENT_ONE and FRAGMENT_TWO produce a fragment; any other index yields null.
	 */
	private Fragment getFragment(int idx) {
		Fragment newFragment = null;
		switch (idx) {
		case FRAGMENT_ONE:
			newFragment = new FragmentBizPlusSlideMenuCategory();
			break;
		case FRAGMENT_TWO:
			newFragment = new FragmentBizPlusSlideMenuElement();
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
			mCurrentFragmentIndex = FRAGMENT_ONE;
			fragmentReplace(mCurrentFragmentIndex);
			// The active tab gets tab_bg_color_new and the other tab gets the gray variant; the
			// area case below swaps the two.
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
