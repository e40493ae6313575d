/*
 * Binds each group entry into a recycled list row that shows the title, the leader, the content, a
 * member count and a join-state button background. A group icon is loaded through Universal Image
 * Loader. Each new inflate caches its child views in a ViewHolder, and a static listener fades in
 * each icon URI only on its first load. The shown code attaches no click handlers.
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
import android.widget.ImageButton;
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
import kr.co.alsatia.camper.parser.WooriAppParser;

public class SmallGroupAllListAdapter extends BaseAdapter {

    /**
     * The caller's list of group rows is stored by reference, so the adapter reflects whatever it
     * holds when the list view asks.
     */
    private ArrayList<HashMap<String, String>> minmullist;
    HashMap<String, String> rowlist;
    private int resourceLayoutId;
    private LayoutInflater mInflater;
    private Display display;
    private Context mContext;
    private WooriAppParser parser;
    /**
     * Weak references, so tracking the icon views does not keep recycled rows alive.
     */
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options; 		
    public SmallGroupAllListAdapter(Context ctx, int resourceID,
            ArrayList<HashMap<String, String>> minmullist) {
        this.minmullist = minmullist;
        resourceLayoutId = resourceID;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        mContext = ctx;
        parser = new WooriAppParser(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder Holder;
        float width = display.getWidth();
        float height = display.getHeight();
        
        rowlist = minmullist.get(position);

        // Lookups happen only when a row is inflated; recycled views return their holder through
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(resourceLayoutId, null);

            Holder = new ViewHolder();
            
            Holder.SmallGroupAllTitle = (TextView) convertView.findViewById(R.id.smallgroup_all_title);
            Holder.SmallGroupAllLeader = (TextView) convertView.findViewById(R.id.smallgroup_all_leader);
            Holder.SmallGroupAllCount = (TextView) convertView.findViewById(R.id.smallgroup_all_number);
            Holder.SmallGroupAllJoinBtn = (ImageButton) convertView.findViewById(R.id.smallgroup_all_join);
            Holder.SmallgroupAllContent = (TextView) convertView.findViewById(R.id.smallgroup_all_content);
            Holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            Holder.SmallGroupIcon = (ImageView) convertView.findViewById(R.id.smallgroup_icon);
            
            convertView.setTag(Holder);
        } else {
            Holder = (ViewHolder) convertView.getTag();
        }
        
        // Radius 0 leaves square corners. The app icon is the placeholder while loading, for an
        // empty URI and on failure. Images are scaled exactly to the view and kept in both caches
        // as RGB_565.
        options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(0))
		.showStubImage(R.drawable.icon)
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        
        if (rowlist != null) {
    	
        	Holder.SmallGroupAllTitle.setText(rowlist.get("title")); // 제목 셋팅
        	Holder.SmallGroupAllLeader.setText(rowlist.get("name"));
        	Holder.SmallgroupAllContent.setText(rowlist.get("content"));
        	// The raw count string gets a suffix: "12" is shown as "12" followed by the suffix
        	// character.
        	Holder.SmallGroupAllCount.setText(rowlist.get("joinusers")+"명");
        	
            // Only the exact string "1" shows the joined background; any other value shows the
            // join background.
            if(rowlist.get("isjoin").equals("1")) {
            	Holder.SmallGroupAllJoinBtn.setBackgroundResource(R.drawable.joining_down);
            }else {
            	Holder.SmallGroupAllJoinBtn.setBackgroundResource(R.drawable.smallgroup_btn_join);
            }
            
        	// Base and file name are joined with no separator: base "B/" and name "g.png" give
        	// "B/g.png", so the base must end with its own slash.
        	String strThumnail = rowlist.get("image_url")+rowlist.get("profile_image");
        	ImageLoader.getInstance().displayImage(strThumnail, Holder.SmallGroupIcon, options, animateFirstListener);
        	mRecycleList.add(new WeakReference<View>(Holder.SmallGroupIcon)); 
        	
        }

        return convertView;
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
        // Ids equal positions, so they change when rows are inserted or removed.
        return position;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
    	   
        TextView SmallGroupAllTitle;
        TextView SmallGroupAllLeader;
        TextView SmallGroupAllCount;
        ImageButton SmallGroupAllJoinBtn;
        TextView SmallgroupAllContent;
        RelativeLayout itemLayout;
        ImageView SmallGroupIcon;
        
        boolean addImg = true;
        
    }
    
    /**
     * Fades an icon in the first time its URI loads; this class keeps its own static history,
     * separate from the scrap adapter's listener.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The history is shared by every instance of this adapter for the life of the process.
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
}
