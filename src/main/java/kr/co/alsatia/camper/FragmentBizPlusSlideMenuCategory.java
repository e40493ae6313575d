/*
 * Loads the classification tree under parent code "222" in the background and shows it as a fully
 * expanded list with floating group headers, reporting each picked entry to the host activity.
 * onAttach binds the host as OnSelectedCategoryListener, and onCreateView builds the list and
 * starts getBisPlusCategoryList. That task's onPostExecute turns categoryList into group and child
 * name arrays for BizPlusClassificationJobListAdapter and highlights the first entry. Child clicks
 * and setOnSelectedCategory both index into categoryList to send the host the group code, child
 * code and child name, so they depend on the load having finished.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import java.util.ArrayList;

import kr.co.alsatia.camper.adapter.BizPlusClassificationJobListAdapter;
import kr.co.alsatia.camper.obj.Category;
import kr.co.alsatia.camper.obj.ListCategory;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class FragmentBizPlusSlideMenuCategory extends Fragment implements View.OnClickListener{
    private FloatingGroupExpandableListView list;
    private BizPlusClassificationJobListAdapter categoryAdapter;
    private WrapperExpandableListAdapter wrapperAdapter;
    private SharedPreferences pref;
    private TextView loginTxt;
    private TextView nick;
    private TextView loginTxtLayout;
    private WooriAppParser parser;
    private String[] categoryArray;
    private String[][] categoryChildArray;
    /**
     * Empty until the background task replaces it, so before then the lookups in the click handler
     * and setOnSelectedCategory throw IndexOutOfBoundsException.
     */
    private ArrayList<ListCategory> categoryList = new ArrayList<ListCategory>();
	
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView and therefore
     * before any list click can reach it.
     */
    private OnSelectedCategoryListener mListener;
    
    // The container Activity must implement this interface so the frag can deliver messages
    public interface OnSelectedCategoryListener {
        public void onSelectedCategory(String infoCode, String mainCode, String value);
    }
    
    /**
     * The index is stored in the arguments bundle under "index", which Android restores when it
     * recreates the fragment.
     */
    public static FragmentBizPlusSlideMenuCategory newInstance(int index){
    	FragmentBizPlusSlideMenuCategory f = new FragmentBizPlusSlideMenuCategory();
    	
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bizplus_sidemenu_category, container, false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        parser = new WooriAppParser(getActivity());
        
        list = (FloatingGroupExpandableListView)v.findViewById(R.id.slide_category_list);
        list.setChildDivider(new ColorDrawable(Color.GRAY));
        list.setOnScrollFloatingGroupListener(new FloatingGroupExpandableListView.OnScrollFloatingGroupListener(){
           
            @Override
            public void onScrollFloatingGroupListener(View floatingGroupView, int scrollY)
            {
                // Gives the negated share of the floating header scrolled away: scrollY 30 on a
                // 60-pixel header yields -0.5.
                float translationY = (float) -scrollY / floatingGroupView.getHeight();
            }
            
        });
        
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The adapter records and redraws the selection before the host hears of it.
				// Example: group 0, child 2 sends categoryList[0]'s info code with the code and
				// name of its third data entry.
				categoryAdapter.selectedCategory(groupPosition, childPosition);
				categoryAdapter.notifyDataSetChanged();
				Log.d("MJ", "클릭 클릭");
				mListener.onSelectedCategory(categoryList.get(groupPosition).getInfoCategorySqel(),
						categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeql(),
						categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeqlName());
				
				// False tells ExpandableListView the click was not consumed.
				return false;
            }
			

		});
        
        // The argument is ignored; each view creation reloads the data and, on completion,
        // replaces categoryList and the adapter.
        new getBisPlusCategoryList().execute("");
        
    	
        return v;
    }

   
    
   /**
    * Sends the host the same three values a child click would for these indices, but leaves the
    * adapter's highlight unchanged; both indices must be within the loaded categoryList.
    */
   public void setOnSelectedCategory(int groupPosition, int childPosition)
   {
   
		mListener.onSelectedCategory(categoryList.get(groupPosition).getInfoCategorySqel(),
				categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeql(),
				categoryList.get(groupPosition).getCategoryDataList().get(childPosition).getCategorySeqlName());   
   }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement OnSelectedCategoryListener makes attachment fail with a
        // ClassCastException naming the activity.
        try {
        	mListener = (OnSelectedCategoryListener) activity;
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
        // Only the notice view id does anything, starting NoticeActivity; any other id falls
        // through to nothing.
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
        	// Logged-in non-guest users go through bizPlusClassificationCategoryList; guests or
        	// users who are not logged in go through guestBizPlusClassificationCategoryList with
        	// WooriAppUtil.dbname, both with codes "222" and "3".
        	if(!WooriAppUtil.bguest && WooriAppUtil.blogin)
        	{
        		categoryList = parser.bizPlusClassificationCategoryList("222", "3");
        	}
        	else
        	{
        		categoryList = parser.guestBizPlusClassificationCategoryList("222", "3", WooriAppUtil.dbname);
        	}
			return null;
        }

        @Override
        protected void onPostExecute(Void _result)
        {
        	try
        	{
        	    // Runs on the UI thread after doInBackground has assigned categoryList. Each group
        	    // becomes one name in categoryArray, and its entries become one row of
        	    // categoryChildArray; a group with no entries gets an empty row.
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
              categoryAdapter  = new 	BizPlusClassificationJobListAdapter(getActivity(),FragmentBizPlusSlideMenuCategory.this,categoryArray, categoryChildArray);
              wrapperAdapter = new WrapperExpandableListAdapter(categoryAdapter);
              list.setAdapter(wrapperAdapter);
                
              // Expansion comes after setAdapter because expandGroup acts on the groups the
              // adapter provides.
              for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) 
              {
                 list.expandGroup(i);
              } 
               
              // Highlights the first child of the first group in the adapter only; the host gets
              // no onSelectedCategory call until a click or setOnSelectedCategory.
              categoryAdapter.selectedCategory(0, 0);
              
            }
        	catch(Exception e)
        	{
        	}
        }
    }
    
}
