/*
 * Drives an expandable list of group headings and checkable child rows, keeping the checked state
 * in a per-group list of items built in the constructor. getChildView binds each row's label and
 * tick from that list and attaches a click listener. A click clears every checkbox created so far,
 * ticks the clicked one, calls the fragment's setOnSelectedArea with the group and child index,
 * and then sets the model so that one item is checked. selectedCategory lets a caller select an
 * item in the model without any click.
 */
package kr.co.alsatia.camper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.FragmentBizPlusSlideMenuElement;
import kr.co.alsatia.camper.R;

public class BizPlusClassificationElementListAdapter extends BaseExpandableListAdapter{

	private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Entry i mirrors row i of categoryGroupChild. getChildView looks up
     * childMap.get(groupPosition), so every group index the list asks for must have an entry.
     */
    private HashMap<Integer, ArrayList<CategoryChildItem>> childMap = new HashMap<Integer, ArrayList<CategoryChildItem>>();
    /**
     * Filled once per inflated child view; its size is the number of child views created, not the
     * number of children.
     */
    private ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
    private FragmentBizPlusSlideMenuElement fragment;
    private String[] categoryGroup;
    private String[][] categoryGroupChild;
    
    public BizPlusClassificationElementListAdapter(Context context, FragmentBizPlusSlideMenuElement fragments, String[] grouplist, String[][] categoryChildArray) 
    {    	
    	fragment = fragments;    	
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        categoryGroup = grouplist;
    	categoryGroupChild = categoryChildArray; 
    
        // Loops over grouplist, so a categoryGroupChild shorter than grouplist throws
        // ArrayIndexOutOfBoundsException. Extra rows in categoryGroupChild are ignored.
        for(int i=0;i<grouplist.length;i++){
        
        ArrayList<CategoryChildItem> item = new ArrayList<CategoryChildItem>();
        	for(int j=0;j<categoryGroupChild[i].length;j++){
        		item.add(new CategoryChildItem(categoryGroupChild[i][j], false));
        	}
        	childMap.put(i, item);
        }
        
    }
    
    public int getGroupCount() {
        return categoryGroup.length;
    }

    public Object getGroup(int groupPosition) {
        return categoryGroup[groupPosition];
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_activity_list_group_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.sample_activity_list_group_item_text);
        text.setText(categoryGroup[groupPosition]);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return categoryGroupChild[groupPosition].length;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return categoryGroupChild[groupPosition][childPosition];
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // Only a freshly inflated row gets a holder, and its checkbox is registered for the
        // clear-all pass in the click listener.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_activity_list_child_item, parent, false);
            
            holder = new ViewHolder();
            holder.categoryCheckBox = (CheckBox) convertView.findViewById(R.id.sample_activity_list_child_item_text_check);
            holder.categoryText = (TextView) convertView.findViewById(R.id.sample_activity_list_child_item_text);
            checkBoxList.add(holder.categoryCheckBox);
            convertView.setTag(holder);
        }        
        else 
        	holder = (ViewHolder)convertView.getTag();
        
        String text = childMap.get(groupPosition).get(childPosition).text;
        boolean checked = childMap.get(groupPosition).get(childPosition).checked;
        
        holder.categoryText.setText(text);
        // Reset first so a recycled row that was ticked for another item does not keep the tick.
        holder.categoryCheckBox.setChecked(false);
        
        if(checked)
        	holder.categoryCheckBox.setChecked(true);
        
        // groupPosition and childPosition are final parameters captured here, so each bind rewires
        // the listener to the current row.
        holder.categoryCheckBox.setOnClickListener(new View.OnClickListener() { 
        	@Override 
        	public void onClick(View v) { 
        		
        		// 한 번에 하나의 항목만 선택되도록 모든 체크박스를 해제
        		for(int i=0;i<checkBoxList.size();i++){
        			checkBoxList.get(i).setChecked(false);
        		}
  
        		// Ticked again because the preceding loop cleared this box along with the others.
        		CheckBox myCheckBox = (CheckBox) v; 
        		myCheckBox.setChecked(true);				        		
        		// The fragment receives indices, not the label. It is called before the model
        		// flags are updated below.
        		fragment.setOnSelectedArea(groupPosition, childPosition);

        		boolean checked = false;
        		
        		// Clearing every flag before the toggle keeps at most one item checked in the
        		// model.
        		for(int i=0;i<categoryGroup.length;i++){        			
        			for(int j=0;j<categoryGroupChild[i].length;j++)        			
        				childMap.get(i).get(j).checked = false; 
        		}
        		
        		// After the clearing loop the flag is false, so the ternary always yields true.
        		checked = childMap.get(groupPosition).get(childPosition).checked;
        		childMap.get(groupPosition).get(childPosition).checked = !checked ? true : false;        		        		
        	} 
        }); 
        
        return convertView;
    }    
    
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
	
    private class CategoryChildItem
    {
        public CategoryChildItem(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }

		public String text;
		public boolean checked;
    }
    
    class ViewHolder {
		public CheckBox categoryCheckBox;
		public TextView categoryText;		
    }
    
    /**
     * Same single-selection update as a click, applied to the model only; no checkbox is redrawn
     * here. For example, with children {{"a1","a2"},{"b1"}}, selectedCategory(0, 1) leaves only a2
     * flagged.
     */
    public void selectedCategory(int groupPosition, int childPosition){    	
		
		for(int i=0;i<categoryGroup.length;i++){
			
			for(int j=0;j<categoryGroupChild[i].length;j++){
				
				childMap.get(i).get(j).checked = false; 
			}
		}
		
		boolean checked = childMap.get(groupPosition).get(childPosition).checked;
		childMap.get(groupPosition).get(childPosition).checked = !checked ? true : false;
	}	
   }
