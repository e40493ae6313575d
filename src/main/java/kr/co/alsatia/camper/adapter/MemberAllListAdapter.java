/*
 * Binds a flat list of member maps to rows of the layout given to the constructor, showing name,
 * category, company and nickname text plus a rounded profile image. Each text field is shown only
 * when its value is present, non-empty and not the literal text "null"; otherwise it is blanked
 * and, except for the name, hidden. The list is held by reference, so addItem and
 * updateReceiptsList change the caller's list too, and only updateReceiptsList triggers a redraw.
 */
package kr.co.alsatia.camper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class MemberAllListAdapter extends BaseAdapter
{
	DisplayImageOptions options;
	/**
	 * Fade-in state lives in the nested listener's static list, shared by every adapter of this
	 * class.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private ArrayList<HashMap<String, String>> minmullist;
	private LayoutInflater mInflater;
	private Display display;
	private int resourceLayoutId;
	HashMap<String, String> rowlist;
	/**
	 * Gets a weak reference to the profile view on every getView call, including repeats for
	 * recycled rows; entries are only ever added.
	 */
	private  List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private Context mContext;
	
	public MemberAllListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> list)
	{
		this.minmullist = list;
		
		resourceLayoutId  = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		mContext = ctx;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		float width = display.getWidth();
		float height = display.getHeight();
		
		// Stored in a field rather than a local, so it still holds the last bound row after
		// getView returns.
		rowlist = minmullist.get(position);
		ViewHolder holder;
		
		if (convertView == null) 
		{
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			holder.SmallGroupMemberNickName = (TextView) convertView.findViewById(R.id.smallgroup_member_nickname);
			holder.SmallGroupMemberAddress = (TextView) convertView.findViewById(R.id.smallgroup_member_address);
			holder.SmallGroupMemberName = (TextView) convertView.findViewById(R.id.smallgroup_member_name);
			holder.SmallGroupMemberConfirm = (Button) convertView.findViewById(R.id.member_approval);
			holder.SmallGroupMemberDelete = (Button) convertView.findViewById(R.id.member_delete);
			holder.profileListLine = (RelativeLayout)convertView.findViewById(R.id.profile_list_line);
			holder.memberJob = (TextView)convertView.findViewById(R.id.member_job);
			
			// The confirm and delete buttons are hidden once at inflation and never shown by this
			// adapter, so recycled rows keep them hidden.
			holder.SmallGroupMemberConfirm.setVisibility(View.GONE);
			holder.SmallGroupMemberDelete.setVisibility(View.GONE);
			
			holder.SmallGroupMemberProfile = (ImageView) convertView.findViewById(R.id.smallgroup_member_profile);
			convertView.setTag(holder);
		} 
		
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Rebuilt on every bind: radius 200 rounding, the no-image drawable while loading and for
		// empty or failed URLs, memory and disk caching, RGB_565.
		options = new DisplayImageOptions.Builder()	
		.displayer(new RoundedBitmapDisplayer(200))		    			
		.showStubImage(R.drawable.smallgroupboard_no_img)
		.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
		.showImageOnFail(R.drawable.smallgroupboard_no_img)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)				   
		.bitmapConfig(Bitmap.Config.RGB_565)		   
		.build();
		
		if(rowlist != null)
		{	
			// Both branches set visibility, so a recycled view never carries the first row's
			// hidden line to another position.
			if(position == 0)
				holder.profileListLine.setVisibility(View.GONE);
			else
				holder.profileListLine.setVisibility(View.VISIBLE);
				
			// Caps the name at 40% and the category at 25% of G_ScreenWidth; for 1080 that is 432
			// and 270, the int cast dropping any fraction.
			holder.SmallGroupMemberName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.4f));
			holder.SmallGroupMemberNickName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.25f));
						
			// The name stays visible even when blank, unlike the three fields below, which go
			// GONE.
			if(rowlist.get("name") != null && !rowlist.get("name").equals("null") && !rowlist.get("name").equals(""))
				holder.SmallGroupMemberName.setText(rowlist.get("name"));
			else
				holder.SmallGroupMemberName.setText("");
			
			if(rowlist.get("confcate_name") != null && !rowlist.get("confcate_name").equals("null") && !rowlist.get("confcate_name").equals(""))
			{
				holder.SmallGroupMemberNickName.setText(rowlist.get("confcate_name"));
				holder.SmallGroupMemberNickName.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.SmallGroupMemberNickName.setText("");
				holder.SmallGroupMemberNickName.setVisibility(View.GONE);
			}
			
			if(rowlist.get("biz_company") != null && !rowlist.get("biz_company").equals("null") && !rowlist.get("biz_company").equals(""))
			{
				holder.memberJob.setText(rowlist.get("biz_company"));
				holder.memberJob.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.memberJob.setText("");
				holder.memberJob.setVisibility(View.GONE);
			}
			
			if(rowlist.get("nicknm") != null && !rowlist.get("nicknm").equals("null") && !rowlist.get("nicknm").equals(""))
			{
				holder.SmallGroupMemberAddress.setText(rowlist.get("nicknm"));	
				holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.SmallGroupMemberAddress.setText(""); 
				holder.SmallGroupMemberAddress.setVisibility(View.GONE);
			}
			
			
			// Base URL plus file name, e.g. "b/" and "p.png" give "b/p.png"; a missing file name
			// appends "null", which still goes to the loader.
			String profile = rowlist.get("profile_url");
			String a = rowlist.get("profile_img");
			profile += a;
			
			ImageLoader.getInstance().displayImage(profile, holder.SmallGroupMemberProfile ,options, animateFirstListener);
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupMemberProfile));
			
		}

		return convertView;
	}
	
	public int getCount()
	{
		return minmullist.size();
	}

	public Object getItem(int position)
	{
		return minmullist.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	public class ViewHolder
	{
		TextView SmallGroupMemberName;
		ImageView SmallGroupMemberProfile;
		TextView SmallGroupMemberNickName;
		TextView SmallGroupMemberAddress; 
		Button SmallGroupMemberConfirm;
		Button SmallGroupMemberDelete; 
		RelativeLayout profileListLine;
		TextView memberJob;
		boolean addImg = true;
	}
	
	/**
	 * Appends to the shared list without notifyDataSetChanged, so the row appears only after the
	 * caller notifies.
	 */
	public void addItem(HashMap<String, String> item)
	{
		minmullist.add(item);
	}
	
	/**
	 * Clears before copying, so passing the adapter's own list leaves it empty; the list object
	 * given at construction is the one refilled.
	 */
	public void updateReceiptsList(ArrayList<HashMap<String, String>> newlist) 
	{
		minmullist.clear();
		minmullist.addAll(newlist);
		this.notifyDataSetChanged();
	}
	
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		 /**
		  * Static per nested class, so this adapter's fade-once record is separate from the other
		  * adapter's listener list.
		  */
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		 {
		   if (loadedImage != null)
		   {
		     ImageView imageView = (ImageView) view;
		     // The 500 ms fade runs once per distinct URI that produced a bitmap, and the URI is
		     // recorded only after it starts.
		     boolean firstDisplay = !displayedImages.contains(imageUri);
		     
		     if(firstDisplay)
		     {
		       FadeInBitmapDisplayer.animate(imageView, 500);
		       displayedImages.add(imageUri);
		     }
		     
		   }
		 }
	}
}
