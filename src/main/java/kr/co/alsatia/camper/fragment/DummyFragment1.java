/*
 * An empty fragment with no views or behaviour of its own.
 */
package kr.co.alsatia.camper.fragment;

import com.actionbarsherlock.app.SherlockFragment;

public class DummyFragment1 extends SherlockFragment {
}
