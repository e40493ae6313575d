/*
 * Shows a floating-group expandable list of business categories and reports the tapped entry to
 * the host activity. onCreateView builds the list and starts a background task that loads
 * categoryList through WooriAppParser, choosing the member or guest call from the WooriAppUtil
 * login flags. When the task finishes, it flattens the result into label arrays, wraps the adapter
 * and expands every group. A child tap marks the selection in the adapter and passes three values
 * from the same categoryList to the host through OnSelectedElementListener. The host must
 * implement that interface, which onAttach checks.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import java.util.ArrayList;

import kr.co.alsatia.camper.adapter.BizPlusClassificationElementListAdapter;
import kr.co.alsatia.camper.obj.Category;
import kr.co.alsatia.camper.obj.ListCategory;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class FragmentBizPlusSlideMenuElement extends Fragment implements
		View.OnClickListener {
	/**
	 * Host activity, cast in onAttach; both the child-click handler and setOnSelectedArea call it.
	 */
	private OnSelectedElementListener mListener;

	private FloatingGroupExpandableListView list;
	/**
	 * Replaced as a whole by the background load; group and child positions from the list view
	 * index straight into it.
	 */
	private ArrayList<ListCategory> categoryList = new ArrayList<ListCategory>();
	/**
	 * Group labels, one per categoryList entry, in the same order.
	 */
	private String[]categoryArray;
	/**
	 * Child labels per group: categoryChildArray[i][z] is the name of child z of group i.
	 */
	private String[][]categoryChildArray;
	private BizPlusClassificationElementListAdapter categoryAdapter;
	private WrapperExpandableListAdapter wrapperAdapter;

	private SharedPreferences pref;
	private WooriAppParser parser;

	private TextView loginTxtLayout;
	private TextView loginTxt;
	private TextView nick;

	/**
	 * Creates the fragment with the given value stored under the "index" argument key.
	 */
	public static FragmentBizPlusSlideMenuElement newInstance(int index) {
		FragmentBizPlusSlideMenuElement f = new FragmentBizPlusSlideMenuElement();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View v = inflater.inflate(R.layout.fragment_bizplus_sidemenu_area,
				container, false);
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		parser = new WooriAppParser(getActivity());
		list = (FloatingGroupExpandableListView) v
				.findViewById(R.id.slide_category_area_list);
		list.setChildDivider(new ColorDrawable(Color.GRAY));	
		// The adapter's selection is updated and redrawn before the host is told, so the highlight
		// changes even if the host replaces the screen. Returning false reports the click as not
		// consumed to the list view.
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				categoryAdapter.selectedCategory(groupPosition, childPosition);
				categoryAdapter.notifyDataSetChanged();
				mListener.onSelectedElement(
						categoryList.get(groupPosition).getInfoCategorySqel(),
						categoryList.get(groupPosition).getCategoryDataList()
								.get(childPosition).getCategorySeql(),
						categoryList.get(groupPosition).getCategoryDataList()
								.get(childPosition).getCategorySeqlName());
				return false;
			}
		});
		
		// Loading starts after the list is set up; until onPostExecute runs, the list has no
		// adapter.
		new getBisPlusCategoryList().execute("");
		
		return v;
		}

	/**
	 * Sends the host the same three values a child tap sends, but leaves the adapter's selection
	 * as it is. Both positions must be in range of the loaded categoryList, or get throws
	 * IndexOutOfBoundsException.
	 */
	public void setOnSelectedArea(int groupPosition, int childPosition) {
			mListener.onSelectedElement(
					categoryList.get(groupPosition).getInfoCategorySqel(),
					categoryList.get(groupPosition)
							.getCategoryDataList().get(childPosition)
							.getCategorySeql(),
					categoryList.get(groupPosition)
							.getCategoryDataList().get(childPosition)
							.getCategorySeqlName());
	}
	
	/**
	 * major is the group's info sequence, element the child's sequence and name the child's
	 * display name, matching the order both callers pass them.
	 */
	public interface OnSelectedElementListener {
		public void onSelectedElement(String major, String element, String name);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time if the host cannot receive selections, instead of on the first tap.
		try {
			mListener = (OnSelectedElementListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MyInfo_Notice:
			Intent intent = new Intent(getActivity(), NoticeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Runs the parser call on a background thread and builds the list UI on the main thread
	 * afterwards.
	 */
	public class getBisPlusCategoryList extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			// Members who are logged in use the member query. Everyone else uses the guest query,
			// which also takes WooriAppUtil.dbname; both pass the same "111" and "2" arguments.
			if(WooriAppUtil.bguest == false && WooriAppUtil.blogin == true){
				categoryList = parser.bizPlusClassificationElementList("111",
						"2");
			} else {
				categoryList = parser.guestBizPlusClassificationCategoryList("111",
						"2",WooriAppUtil.dbname);
			}
			
			return null;
		}

		/**
		 * 다운로드 결과를 받아서 출력
		 */
		@Override
		protected void onPostExecute(Void param) {
			try {
				
				// For example, two groups with 3 and 1 children give categoryArray of length 2,
				// categoryChildArray[0] of length 3 and categoryChildArray[1] of length 1.
				categoryArray = new String[categoryList.size()];
				categoryChildArray = new String[categoryList.size()][];
				for (int i = 0; i < categoryList.size(); i++) {
					categoryArray[i] = categoryList.get(i)
							.getInfoCategotySqelName();
					categoryChildArray[i] = new String[categoryList.get(i)
							.getCategoryDataList().size()];
					for (int z = 0; z < categoryList.get(i)
							.getCategoryDataList().size(); z++) {
						categoryChildArray[i][z] = categoryList.get(i)
								.getCategoryDataList().get(z)
								.getCategorySeqlName();
					}
				}

				categoryAdapter = new BizPlusClassificationElementListAdapter(
						getActivity(), FragmentBizPlusSlideMenuElement.this,
						categoryArray, categoryChildArray);
				// FloatingGroupExpandableListView takes its data through this wrapper around the
				// real adapter.
				wrapperAdapter = new WrapperExpandableListAdapter(
						categoryAdapter);

				list.setAdapter(wrapperAdapter);
				// Every group starts expanded, so all children are visible at once.
				for (int i = 0; i < wrapperAdapter.getGroupCount(); i++)
					list.expandGroup(i);

			} catch (Exception e) {

			}

			return;
		}
	
	}
}
