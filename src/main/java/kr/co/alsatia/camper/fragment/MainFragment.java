package kr.co.alsatia.camper.fragment;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Tab page type of the tab adapters' frames arrays, which are sized but never filled or read.
 */
public class MainFragment extends SherlockFragment {
}
