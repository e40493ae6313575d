/*
 * Binds each member row of an admin list, a string map in a list shared with the caller, to a row
 * with name, category name, company, nickname and a round profile image. Optional texts are hidden
 * when their value is null, the text "null" or empty. An approve button, shown only when "isused"
 * is "N", and a delete button, which this code does not hide, each open a confirm dialog. A yes
 * answer passes the row's "mid" to a static method on AdminMemberListActivity. Row views are
 * reused through a ViewHolder in the view tag, and addItem appends to the same list that getCount
 * reads.
 */
package kr.co.alsatia.camper.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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

import kr.co.alsatia.camper.AdminMemberListActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class AdminMemberAllListAdapter extends BaseAdapter {
	
	private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> minmullist;
    private int resourceLayoutId;
    
    HashMap<String, String> rowlist;
    
    /**
     * Gets a weak reference to the profile view on each bind of a non-null row, so holding it does
     * not keep rows alive.
     */
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    
    public AdminMemberAllListAdapter(Context ctx, int resourceID,
            ArrayList<HashMap<String, String>> minmullist) {

        this.minmullist = minmullist;
        resourceLayoutId = resourceID;
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
        display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
    			.getDefaultDisplay();
        mContext = ctx;
        
    }

	/**
	 * Reuses convertView when one is passed in and rebinds every widget, since a reused row still
	 * shows the previous member's values.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		
        float infoheight = display.getWidth();
        float mapheight = display.getHeight();
        
        rowlist = minmullist.get(position); // HashMap 객체
    	ViewHolder holder;
        if (convertView == null) {
        	convertView = mInflater.inflate(resourceLayoutId, null);
        	holder = new ViewHolder();
        	
        	holder.SmallGroupMemberNickName = (TextView) convertView.findViewById(R.id.smallgroup_member_nickname);
        	holder.SmallGroupMemberAddress = (TextView) convertView.findViewById(R.id.smallgroup_member_address);
        	holder.SmallGroupMemberName = (TextView) convertView.findViewById(R.id.smallgroup_member_name);
        	holder.SmallGroupMemberConfirm = (Button) convertView.findViewById(R.id.member_approval);
        	holder.SmallGroupMemberDelete = (Button) convertView.findViewById(R.id.member_delete);
        	holder.memberJob = (TextView) convertView.findViewById(R.id.member_job);
        	
        	holder.SmallGroupMemberProfile = (ImageView) convertView.findViewById(R.id.smallgroup_member_profile);
        	
        	
        	// row view의 tag에 지금까지 값들을 모아둠
        	convertView.setTag(holder);
        }

        else {
        	holder = (ViewHolder)convertView.getTag();
        }

        // Rebuilt on every bind; the rounded displayer uses a 200 px corner radius, and
        // smallgroupboard_no_img stands in while loading, for an empty URI and on failure.
        this.options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(200))
		.showStubImage(R.drawable.smallgroupboard_no_img)
		.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
		.showImageOnFail(R.drawable.smallgroupboard_no_img)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

        if(rowlist != null) {
        	// E.g. a 1080 px screen width caps the name at 432 px and the confcate_name text at
        	// 270 px.
        	holder.SmallGroupMemberName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth*0.4f));
        	holder.SmallGroupMemberNickName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth*0.25f));
        	
        	// An empty name clears the text but leaves the view visible, unlike the three fields
        	// below, which are also hidden.
        	if(rowlist.get("name") == null || rowlist.get("name").equals("null") || rowlist.get("name").equals("")) {      		
        		holder.SmallGroupMemberName.setText("");
        	}
        	else {
        		holder.SmallGroupMemberName.setText(rowlist.get("name"));
        	}

        	if(rowlist.get("confcate_name") == null || rowlist.get("confcate_name").equals("null") || rowlist.get("confcate_name").equals("")) {
        		holder.SmallGroupMemberNickName.setText("");
        		holder.SmallGroupMemberNickName.setVisibility(View.GONE);
        	}
        	else {
        		holder.SmallGroupMemberNickName.setText(rowlist.get("confcate_name"));
        		holder.SmallGroupMemberNickName.setVisibility(View.VISIBLE);
        	}
        	
        	if(rowlist.get("biz_company") == null || rowlist.get("biz_company").equals("null") || rowlist.get("biz_company").equals("")) {
        		holder.memberJob.setText("");
        		holder.memberJob.setVisibility(View.GONE);
        	}
        	else {
        		holder.memberJob.setText(rowlist.get("biz_company"));
        		holder.memberJob.setVisibility(View.VISIBLE);
        	}
        	
        	// The "nicknm" value goes into the view held as SmallGroupMemberAddress.
        	if(rowlist.get("nicknm") == null || rowlist.get("nicknm").equals("null") || rowlist.get("nicknm").equals("")) {
        		holder.SmallGroupMemberAddress.setText("");
        		holder.SmallGroupMemberAddress.setVisibility(View.GONE);
        	}
        	else {
        		holder.SmallGroupMemberAddress.setText(rowlist.get("nicknm"));
        		holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
        	}
        	
        	// The map must contain "isused", or equals throws NullPointerException; only "N" shows
        	// the approve button.
        	if(rowlist.get("isused").equals("N")) {
        		holder.SmallGroupMemberConfirm.setVisibility(View.VISIBLE);
        	}
        	else {
        		holder.SmallGroupMemberConfirm.setVisibility(View.GONE);
        	}
        	
        	// Set again on each bind so a reused row confirms the member now at this position.
        	holder.SmallGroupMemberConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				        // The prompt quotes the member's "userid" and asks whether to approve that
				        // user.
				        alt_bld.setMessage("'" + minmullist.get(position).get("userid") + "' 해당 사용자를 승인하시겠습니까?")
				        .setCancelable(false)
				        .setPositiveButton(mContext.getString(R.string.yes),
				                new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                        	// Passes only the "mid" value, read again from the
				                        	// list when the user confirms.
				                        	AdminMemberListActivity.MemberConfirm(minmullist.get(position).get("mid"));
				                        }
				                })
				        .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                                dialog.cancel();
				                        }
				                });
				        AlertDialog alert = alt_bld.create();
				        alert.setTitle(mContext.getString(R.string.member_list));
				        alert.show();
				}
        	});
        	
        	holder.SmallGroupMemberDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				        // The prompt quotes the member's "userid" and asks whether to really
				        // delete that user.
				        alt_bld.setMessage("'" + minmullist.get(position).get("userid") + "' 해당 사용자를 정말 삭제하시겠습니까?")
				        .setCancelable(false)
				        .setPositiveButton(mContext.getString(R.string.yes),
				                new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                        	AdminMemberListActivity.MemberDelete(minmullist.get(position).get("mid"));
				                        }
				                })
				        .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                                dialog.cancel();
				                        }
				                });
				        AlertDialog alert = alt_bld.create();
				        alert.setTitle(mContext.getString(R.string.member_list));
				        alert.show();
				}
        	});
        	
        	// The two parts are joined with no separator, so "profile_url" must already end with
        	// one; a missing key adds the text "null".
        	String url = rowlist.get("profile_url")+rowlist.get("profile_img");
        	
        	ImageLoader.getInstance().displayImage(url, holder.SmallGroupMemberProfile, 
        			options, animateFirstListener);
            // 이미지 리소스 회수를 위해 보관
            mRecycleList.add(new WeakReference<View>(holder.SmallGroupMemberProfile));
        }
        return convertView;
    }

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	
	/**
	 * A separate class from the BizPlus adapter's listener, so its static URI list is tracked on
	 * its own.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms only the first time a URI finishes loading; later loads
					// of the same URI appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return minmullist.size();
	}

	@Override
	public Object getItem(int position) {
		return minmullist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}
    
	public class ViewHolder {
		TextView SmallGroupMemberAddress;
		TextView SmallGroupMemberName;
		TextView SmallGroupMemberNickName;
		TextView memberJob;
		
		Button SmallGroupMemberConfirm;
		Button SmallGroupMemberDelete;
		
		ImageView SmallGroupMemberProfile;
		
		boolean addImg = true;
	}
	
	private Display display;
	
   
    /**
     * Appends to the list shared with the caller without calling notifyDataSetChanged, so the list
     * view only shows the item after the caller calls it.
     */
    public void addItem(HashMap<String, String> item) {
    	minmullist.add(item);
	}
    
}
