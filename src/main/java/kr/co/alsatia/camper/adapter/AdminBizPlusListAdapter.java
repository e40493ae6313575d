/*
 * Binds each admin BizPlus entry, held as a string map in a list shared with the caller, to a row
 * that shows its title, name, category, content, a sale badge and a thumbnail loaded through
 * Universal Image Loader. The "isused" flag picks which buttons the row shows and which prompt the
 * delete dialog uses. Both buttons open a confirm dialog, and a yes answer passes the row's map to
 * a static method on AdminBizPlusActivity. Row views are reused through a ViewHolder kept in the
 * view tag, so every bind must set each widget again. A static helper formats the distance between
 * two coordinates and does not depend on the list.
 */
package kr.co.alsatia.camper.adapter;

import android.app.Activity;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.AdminBizPlusActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

// 운영자 BizPlus 리스트
public class AdminBizPlusListAdapter extends BaseAdapter {
	
	private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy, so getCount and getItem always reflect whatever the
     * caller has put in it.
     */
    private ArrayList<HashMap<String, String>> minmullist;
    private int resourceLayoutId;
    private Activity mActivity;
    
	private WooriAppParser parser;
	
    /**
     * Overwritten on every getView call; the click listeners do not read it but look up
     * minmullist.get(position) when clicked.
     */
    HashMap<String, String> rowlist;
    // isused : 승인여부
    
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    
    public AdminBizPlusListAdapter(Context ctx, int resourceID,
            ArrayList<HashMap<String, String>> minmullist, Activity activity) {

        this.minmullist = minmullist;
        resourceLayoutId = resourceID;
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
        // Kept as a field for getView, which reads the screen size from it.
        display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
    			.getDefaultDisplay();
        mContext = ctx;
        mActivity = activity;
        
        parser = new WooriAppParser(mContext);
    }

	/**
	 * Reuses convertView when the list passes one in, then rebinds every widget from the map at
	 * this position; get(position) throws IndexOutOfBoundsException if the list shrank without the
	 * list view being told.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		
        float infoheight = display.getWidth();
        float mapheight = display.getHeight();
        
        rowlist = minmullist.get(position); // HashMap 객체
    	ViewHolder holder;
        if (convertView == null) {
        	// Inflated without a parent, and the holder is stored in the tag so later reuse skips
        	// the findViewById lookups.
        	convertView = mInflater.inflate(resourceLayoutId, null);
        	holder = new ViewHolder();
        	
        	holder.bizPlusClassificationjob = (TextView) convertView.findViewById(R.id.bizplus_classification_job);
        	holder.bizPlusClassificationArea = (TextView) convertView.findViewById(R.id.bizplus_classification_area);
        	holder.bizPlusClassificationCompany = (TextView) convertView.findViewById(R.id.bizplus_classification_company);
        	holder.bizPlusClassificationGroup = (TextView) convertView.findViewById(R.id.bizplus_classification_smallgroup);
        	holder.bizPlusClassificationSaleImage = (ImageView) convertView.findViewById(R.id.bizplus_classification_sale);
        	holder.bizPlusClassificationImageView = (ImageView) convertView.findViewById(R.id.smallgroup_member_profile);
        	
        	holder.bizplusInvitationJoin = (Button) convertView.findViewById(R.id.bizplus_invitation_join);
        	holder.bizplusInvitationDelete = (Button) convertView.findViewById(R.id.bizplus_invitation_delete);
        	
        	convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder)convertView.getTag();
        }

        // Both option sets are rebuilt on every bind with the same settings: the profilebox
        // drawable stands in while loading, for an empty URI and on failure, and RGB_565 uses two
        // bytes per pixel instead of four.
        this.options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.profilebox)
		.showImageForEmptyUri(R.drawable.profilebox)
		.showImageOnFail(R.drawable.profilebox)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        
        this.profileOption = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.profilebox)
		.showImageForEmptyUri(R.drawable.profilebox)
		.showImageOnFail(R.drawable.profilebox)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

        if(rowlist != null) {
        	// The map must contain "isused" and "issale"; a missing key makes get return null and
        	// equals throws NullPointerException. "N" shows the join button next to a deny-style
        	// delete button, while any other value hides join and uses the delete background.
        	if(rowlist.get("isused").equals("N")) {
        		holder.bizplusInvitationJoin.setVisibility(View.VISIBLE);
            	holder.bizplusInvitationDelete.setVisibility(View.VISIBLE);
            	holder.bizplusInvitationDelete.setBackgroundResource(R.drawable.smallgroupview_btn_denial);
        	}
        	else {
        		holder.bizplusInvitationJoin.setVisibility(View.GONE);
        		holder.bizplusInvitationDelete.setBackgroundResource(R.drawable.smallgroup_btn_delete);
        	}
        	
        	holder.bizPlusClassificationjob.setText(rowlist.get("title"));
        	holder.bizPlusClassificationArea.setText(rowlist.get("name"));
        	holder.bizPlusClassificationCompany.setText(rowlist.get("confcate_name"));
        	holder.bizPlusClassificationGroup.setText(rowlist.get("content"));
        	// Caps are fractions of the shared screen width, e.g. 1080 px gives the job text at
        	// most 270 px and the company text at most 162 px.
        	holder.bizPlusClassificationjob.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth*0.25f));
        	holder.bizPlusClassificationCompany.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth*0.15f));
        	// 할인혜택
        	if(rowlist.get("issale").equals("N")) {
        		holder.bizPlusClassificationSaleImage.setVisibility(View.GONE);
        	}
        	else {
        		holder.bizPlusClassificationSaleImage.setVisibility(View.VISIBLE);
        	}
        	
            // The URL always has "/" inserted, so a base of "img" and a name of "a.jpg" give
            // "img/a.jpg"; a null part becomes the text "null".
            String strProfileThumnail = rowlist.get("image_url") + "/" + rowlist.get("save_name");
            ImageLoader.getInstance().displayImage(strProfileThumnail, 
            		holder.bizPlusClassificationImageView, profileOption, animateFirstListener);

            // 이미지 리소스 회수를 위해 보관
            mRecycleList.add(new WeakReference<View>(holder.bizPlusClassificationImageView));

            // Set again on each bind so a reused row acts on its new position, which the listener
            // captures as a final value.
            holder.bizplusInvitationJoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				        alt_bld.setMessage(mContext.getString(R.string.bizplus_invitation))
				        .setCancelable(false)
				        .setPositiveButton(mContext.getString(R.string.yes),
				                new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                        	// Passes the whole row map, read again from the list
				                        	// when the user confirms.
				                        	AdminBizPlusActivity.adminBizPlusConfirm(minmullist.get(position));
				                        }
				                })
				        .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                                dialog.cancel();
				                        }
				                });
				        AlertDialog alert = alt_bld.create();
				        alert.setTitle(mContext.getString(R.string.bizplus));
				        alert.show();
				}
			});

            // The prompt is stored in the holder and not the listener, so it always matches the
            // last bind of this row view.
            if(rowlist.get("isused").equals("N")) {
            	holder.msg = mContext.getString(R.string.bizplus_invitation_cancel);
            }
            else {
            	// Asks whether to delete this BizPlus entry.
            	holder.msg = "해당 비즈플러스를 삭제하시겠습니까?";
            }
            
            // The listener reads holder.msg at click time, so the pending case shows the
            // invitation-cancel prompt and the other case the delete prompt.
            holder.bizplusInvitationDelete.setOnClickListener(new View.OnClickListener() {
            	public String aa = "";
            	@Override
				public void onClick(View v) {
					 AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				        alt_bld.setMessage(holder.msg)
				        .setCancelable(false)
				        .setPositiveButton(mContext.getString(R.string.yes),
				                new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                        	// Both the deny and the delete prompt go to the same
				                        	// cancel method with the row map.
				                        	AdminBizPlusActivity.adminBizPlusCancel(minmullist.get(position));
				                        }
				                })
				        .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                                dialog.cancel();
				                        }
				                });
				        AlertDialog alert = alt_bld.create();
				        alert.setTitle(mContext.getString(R.string.bizplus));
				        alert.show();
				}
			});
        }
        return convertView;
    }

	/**
	 * One listener instance for this adapter, but the list it checks is static and shared by every
	 * instance.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	DisplayImageOptions profileOption;
	
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because load callbacks may come from other threads; it only grows, one
		 * entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


	public void setCount() {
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
    
	/**
	 * Holds the row widgets found once at inflate time, plus the delete prompt for the current
	 * bind.
	 */
	public class ViewHolder {
		TextView bizPlusClassificationjob;
		TextView bizPlusClassificationArea;
		TextView bizPlusClassificationCompany;
		TextView bizPlusClassificationGroup;
		
		ImageView bizPlusClassificationSaleImage;
		
		ImageView bizPlusClassificationImageView;
		
		boolean addImg = true;
		
	    Button bizplusInvitationJoin;
	    Button bizplusInvitationDelete;
	    
	    String msg;
	}
	
	private Display display;
	
    /**
     * Uses the spherical law of cosines with an earth radius of 6,371,000 m on degree inputs and
     * returns a label in metres under 1 km and in kilometres otherwise.
     */
    public static String calcDistance(double lat1, double lon1, double lat2, double lon2) {
        
        double theta;
        theta = lon1 - lon2;
        double EARTH_R, Rad, radLat1, radLat2, radDist; 
        double distance, ret, rslt, kslt;
        String strResult = "";
        String retresult;
        
        EARTH_R = 6371000.0;
        Rad = Math.PI/180;
        radLat1 = Rad * lat1;
        radLat2 = Rad * lat2;
        radDist = Rad * theta;
        
        distance = Math.sin(radLat1) * Math.sin(radLat2);
        distance = distance + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radDist);
        ret = EARTH_R * Math.acos(distance);
        
        // Math.round gives a long, so dividing by 1000 truncates: 999.4 m rounds to 999 and gives
        // 0, and 999.6 m rounds to 1000 and gives 1.
        rslt = Math.round(Math.round(ret)/1000);
        kslt  = ret / 1000;
        // Uses the default locale, so the decimal separator can be a comma.
        strResult = String.valueOf(String.format("%.1f",kslt));
        
        retresult = strResult + " km";
        
        // When the rounded value is 0 the result is whole metres, e.g. 999.4 m gives "999 m",
        // while 999.6 m gives "1.0 km".
        if(rslt == 0){
            strResult = String.valueOf(Math.round(ret));
            retresult = strResult + " m";
        }
        return retresult;
    }
    
}
