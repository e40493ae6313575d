/*
 * Loads the classification tree under parent code "000" in the background and shows it as a fully
 * expanded list with floating group headers, passing each picked entry to the host activity.
 * onAttach binds the host as OnSelectedAreaListener, and onCreateView builds the list and starts
 * getBisPlusCategoryList. That task's onPostExecute turns categoryList into group and child name
 * arrays for the adapter. A child click, or a call to setOnSelectedArea, reads categoryList by
 * group and child index and sends the host the group code, child code and child name, so it
 * depends on the load having finished.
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

import kr.co.alsatia.camper.adapter.BizPlusClassificationAreaListAdapter;
import kr.co.alsatia.camper.obj.ListCategory;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class FragmentBizPlusSlideMenuArea extends Fragment implements View.OnClickListener{
    private FloatingGroupExpandableListView list;
    private BizPlusClassificationAreaListAdapter categoryAdapter;
    private WrapperExpandableListAdapter wrapperAdapter;
    private SharedPreferences pref;
    private TextView loginTxt;
    private TextView nick;
    private TextView loginTxtLayout;
    private WooriAppParser parser;
    private String[] categoryArray;
    private String[][] categoryChildArray;
    /**
     * Empty until the background task replaces it, so before then the index lookups in the click
     * handler and setOnSelectedArea throw IndexOutOfBoundsException.
     */
    private ArrayList<ListCategory> categoryList = new ArrayList<ListCategory>();
	
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView and so before
     * any list click.
     */
    private OnSelectedAreaListener mListener;
    
    // The container Activity must implement this interface so the frag can deliver messages
    public interface OnSelectedAreaListener {
        public void onSelectedArea(String infoCode, String mainCode, String value);
    }
    
    /**
     * The index is kept in the arguments bundle under the key "index", which Android restores
     * along with the fragment.
     */
    public static FragmentBizPlusSlideMenuArea newInstance(int index){
    	FragmentBizPlusSlideMenuArea f = new FragmentBizPlusSlideMenuArea();
    	
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bizplus_sidemenu_area, container, false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        parser = new WooriAppParser(getActivity());
        
        list = (FloatingGroupExpandableListView)v.findViewById(R.id.slide_category_area_list);
        list.setChildDivider(new ColorDrawable(Color.GRAY));
        
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The adapter records the selection and redraws before the host is told. Example:
				// group 1, child 0 sends categoryList[1]'s info code with the code and name of its
				// first data entry.
				categoryAdapter.selectedCategory(groupPosition, childPosition);
				categoryAdapter.notifyDataSetChanged();				
				mListener.onSelectedArea(categoryList.get(groupPosition).getInfoCategorySqel(),
						categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeql(),
						categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeqlName());
				// False tells ExpandableListView the click was not consumed.
				return false;
            }
		});        
        
        // doInBackground ignores the argument; the load runs again each time the view is created.
        new getBisPlusCategoryList().execute("");
        
    	
        return v;
    }

   
    
   /**
    * Sends the host the same three values a child click would for these indices, without changing
    * the adapter's highlight; both indices must fall within the loaded categoryList.
    */
   public void setOnSelectedArea(int groupPosition, int childPosition)
   {
   
		mListener.onSelectedArea(categoryList.get(groupPosition).getInfoCategorySqel(),
				categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeql(),
				categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeqlName());   
   }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement OnSelectedAreaListener makes attachment fail with a
        // ClassCastException naming the activity.
        try {
        	mListener = (OnSelectedAreaListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }
    
    @Override
    public void onResume() {

        super.onResume();
    }

    
    @Override
    public void onClick(View v) {
        // Only the notice view id does anything, opening NoticeActivity; any other id is ignored.
        switch (v.getId()) {
        
        case R.id.MyInfo_Notice: // 공지사항
                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                    startActivity(intent);
            break;
            
        default:
            break;
        }
    }

    
    
    public class getBisPlusCategoryList extends AsyncTask<String, String, Void> 
	{
		@Override
        protected void onPreExecute() 
		{
        }

        @Override
        protected Void doInBackground(String... urls)
        {
        	// Logged-in non-guest users load through bizPlusClassificationCategoryList, while
        	// guests or users who are not logged in load through
        	// guestBizPlusClassificationCategoryList with WooriAppUtil.dbname; both use codes
        	// "000" and "3".
        	if(!WooriAppUtil.bguest && WooriAppUtil.blogin)
        	{
        		categoryList = parser.bizPlusClassificationCategoryList("000", "3");
        	}
        	else
        	{
        		categoryList = parser.guestBizPlusClassificationCategoryList("000", "3", WooriAppUtil.dbname);       		
        	}
			return null;
        }

        @Override
        protected void onPostExecute(Void _result)
        {
        	try
        	{
            	// Runs on the UI thread after doInBackground, so categoryList already holds the
            	// loaded groups. Example: two groups with 3 and 1 entries give categoryArray
            	// length 2 and child rows of length 3 and 1.
            	categoryArray = new String[categoryList.size()];
        		
        		categoryChildArray = new String[categoryList.size()][];
        		
        		for(int i=0 ; i < categoryList.size() ; i++)
        		{
        			categoryArray[i]= categoryList.get(i).getInfoCategotySqelName();
        			categoryChildArray[i] = new String[categoryList.get(i).getCategoryDataList().size()];
        			for(int z=0 ; z < categoryList.get(i).getCategoryDataList().size() ; z++)
        			{
        				categoryChildArray[i][z] = categoryList.get(i).getCategoryDataList().get(z).getCategorySeqlName();
        			}			
        		}    		
        		categoryAdapter  = new 	BizPlusClassificationAreaListAdapter(getActivity(), FragmentBizPlusSlideMenuArea.this,categoryArray, categoryChildArray);
                wrapperAdapter = new WrapperExpandableListAdapter(categoryAdapter);
                list.setAdapter(wrapperAdapter);
                
                // Groups are expanded only after the adapter is set, because expandGroup works on
                // the groups the adapter supplies.
                for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                    list.expandGroup(i);
                } 
                
            }
        	catch(Exception e)
        	{
        	}
        	

        }
    }
    
}
