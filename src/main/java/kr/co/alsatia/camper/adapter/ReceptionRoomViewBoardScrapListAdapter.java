/*
 * Binds each scrap entry, a map of string fields, into a recycled list row. Each row shows text
 * fields, a map button when a location is present, a post image and a rounded profile image loaded
 * through Universal Image Loader. The comment button and the confirmed "delete" choice in the
 * more-menu are forwarded to the static ReceptionRoomViewScrapFragment.instance, and only while it
 * is non-null. The map button starts MapViewActivity. The constructor stores the screen size in
 * static fields that the static AnimateFirstDisplayListener reads, and that listener fades in each
 * image URI only the first time it loads.
 */
package kr.co.alsatia.camper.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import kr.co.alsatia.camper.MapViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewScrapFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.ScalingUtilities;

public class ReceptionRoomViewBoardScrapListAdapter extends BaseAdapter {

    /**
     * Backing rows, one map per scrap entry. The caller's list is stored by reference, so
     * getCount, getItem and the click handlers read whatever it holds at the time they run.
     */
    private ArrayList<HashMap<String, String>> minmullist;
    /**
     * Row of the latest getView call, overwritten on every call; click handlers therefore look
     * rows up again with minmullist.get(position) rather than reading this field.
     */
    HashMap<String, String> rowlist;
    private int resourceLayoutId;
    private LayoutInflater mInflater;
    private Display display;
    private Context mContext;
    private Activity mActivity;
    /**
     * Static so the static listener class can read it; building any new adapter overwrites it for
     * every instance.
     */
    private static int mDisplayWidth;
    private static int mDisplayHeight;
    private WooriAppParser parser;
    /**
     * Weak references, so tracking the image views here does not keep recycled rows alive.
     */
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    /**
     * One listener instance serves every row's image loads.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options; 
    DisplayImageOptions profileOption; 
    
    /**
     * Pixel limit checked against both the width and the height of a loaded bitmap.
     */
    public static final int MAX_HEIGHT = 1000;
    
    /**
     * The activity supplies the display metrics; ctx is used for inflation, dialogs and starting
     * the map screen.
     */
    public ReceptionRoomViewBoardScrapListAdapter(Context ctx, int resourceID,
            ArrayList<HashMap<String, String>> minmullist, Activity activity) {
        this.minmullist = minmullist;
        resourceLayoutId = resourceID;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        mContext = ctx;
        
        mActivity = activity;
        
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        mDisplayWidth = displaymetrics.widthPixels;
        mDisplayHeight = displaymetrics.heightPixels;   
        
        parser = new WooriAppParser(mContext);
        
    }

    /**
     * Row views are reused: every field and listener is set again on each call, so a recycled view
     * never keeps the previous row's position in its handlers.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder Holder;
        float width = display.getWidth();
        float height = display.getHeight();
        
        rowlist = minmullist.get(position);

        // Only a fresh inflate performs the findViewById lookups; a recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(resourceLayoutId, null);

            Holder = new ViewHolder();
            
            Holder.SmallGroupBoardWriter = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Writer);
            Holder.SmallGroupBoardDatetime = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Datetime);
            Holder.SmallGroupBoardHit = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Hit);
            Holder.SmallGroupBoardRecommend = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Like);
            Holder.SmallGroupBoardComment = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Comment);   
            Holder.SmallGroupBoardTitle = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Title); // 제목 셋팅
            Holder.boardImageLayout = (LinearLayout) convertView.findViewById(R.id.board_image_laytout);
            
            Holder.SmallGroupBoardCommentBtn =(Button) convertView.findViewById(R.id.SmallGroupViewBoard_CommentButton);
            Holder.SmallGroupBoardMapBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_MapButton);
            Holder.SmallGroupBoardImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Image);
            Holder.SmallGroupBoardProfileImage = (ImageView)convertView.findViewById(R.id.SmallGroupViewBoard_Profile);
            Holder.SmallGroupBoardMoreBtn = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_moreButton);
            
            // The tag is how a recycled convertView hands back its cached child views.
            convertView.setTag(Holder);
        } else {
            Holder = (ViewHolder) convertView.getTag();
        }
        
        // Post image options: exact scaling to the view, memory and disc caching, and RGB_565,
        // which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

        // Profile image options: corners rounded with radius 100, and the same placeholder
        // drawable is shown while loading, for an empty URI and on failure.
        profileOption = new DisplayImageOptions.Builder()
        .displayer(new RoundedBitmapDisplayer(100))
        .showStubImage(R.drawable.smallgroupboard_no_img)
        .showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
        .showImageOnFail(R.drawable.smallgroupboard_no_img)
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        if (rowlist != null) {
        	
        	// Flag value 1 selects the delete-confirmation branch in DialogRadio; the array holds
        	// the single menu entry, so its index 0 is that entry.
        	final int categoryFlag = 1;
            final String[] categoryArray = new String[] {"스크랩 삭제"};

            // Only the text before the first space is shown; a value with no space is shown whole.
            String[] datetime = rowlist.get("reg_date").split(" ");
            Holder.SmallGroupBoardTitle.setText(rowlist.get("title")); 
        	Holder.SmallGroupBoardWriter.setText(rowlist.get("name"));
        	Holder.SmallGroupBoardDatetime.setText(datetime[0]);
        	Holder.SmallGroupBoardHit.setText(rowlist.get("hit"));
        	Holder.SmallGroupBoardRecommend.setText(rowlist.get("recommend"));
        	Holder.SmallGroupBoardComment.setText(rowlist.get("comment_count"));
        	// "recommend" must hold a decimal integer string, or parseInt throws
        	// NumberFormatException and the row fails to bind.
        	Holder.recommendCount = Integer.parseInt(rowlist.get("recommend"));
        	
        	// Show the map button only when the post has a usable location
        	if(!rowlist.get("lat").equals("null")&&!rowlist.get("lng").equals("null")&&!rowlist.get("lat").equals("0")&&!rowlist.get("lng").equals("0")&&!rowlist.get("lat").equals("")&&!rowlist.get("lng").equals("")) {
        		Holder.SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
        	}else {
        		// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
        		// shift between posts with and without a location.
        		Holder.SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
        	}
            
        	// The final position captured here is the row being bound now; it is passed on to
        	// DialogRadio when the user taps.
        	Holder.SmallGroupBoardMoreBtn.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				DialogRadio(position, categoryFlag, categoryArray);
	                }
	            });
        	
        	Holder.SmallGroupBoardCommentBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	// The fragment reference is static and may be null, for example before the
                	// fragment is created, so the tap is ignored rather than crashing.
                	if (ReceptionRoomViewScrapFragment.instance != null)
                	{
                		ReceptionRoomViewScrapFragment.instance.setSmallGroupViewBoardComment(position);
                	}
                }
            });
        	
        	Holder.SmallGroupBoardMapBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
    		        // The extras are read from the list at tap time: location_x carries "lat",
    		        // location_y carries "lng", and title carries "addr".
    		        Intent i = new Intent(mContext, MapViewActivity.class);
    	            i.putExtra("location_x",minmullist.get(position).get("lat"));
    	            i.putExtra("location_y",minmullist.get(position).get("lng"));
    	            i.putExtra("title",minmullist.get(position).get("addr"));
    	            mContext.startActivity(i);
                }
            });
        	
        	// The image is cleared when "image_name" is missing, empty or "null"; every other
        	// value builds a URL and loads it.
        	if(rowlist.get("image_name")==null||rowlist.get("image_name").equals("")||rowlist.get("image_name").equals("null")) {
        		// A recycled view may still have a load pending for its previous row; cancelling
        		// it stops that image from arriving after the view is cleared.
        		ImageLoader.getInstance().cancelDisplayTask(Holder.SmallGroupBoardImage);
        		Holder.SmallGroupBoardImage.setImageBitmap(null);
        	}else {
            	// The thumbnail URL is the resize base, a slash and the file name: base "B" and
            	// name "p.jpg" give "B/p.jpg".
            	String strThumnail = rowlist.get("image_resizeurl")+"/"+rowlist.get("image_name");
            	ImageLoader.getInstance().displayImage(strThumnail, Holder.SmallGroupBoardImage, options, animateFirstListener);
            	mRecycleList.add(new WeakReference<View>(Holder.SmallGroupBoardImage));
        	}
        	// The profile image always loads, without the empty checks used for the post image,
        	// and relies on profileOption's placeholders.
        	String strProfileThumnail = rowlist.get("userimage_thumburl")+"/"+rowlist.get("profile_image");
        	ImageLoader.getInstance().displayImage(strProfileThumnail, Holder.SmallGroupBoardProfileImage, profileOption, animateFirstListener);
        	mRecycleList.add(new WeakReference<View>(Holder.SmallGroupBoardProfileImage));
        }

        return convertView;
    }
    
    /**
     * Shows a list dialog of categoryArray entries. Choosing index 0 with categoryFlag 1 opens a
     * confirmation dialog that cannot be cancelled with back; the outer dialog is dismissed after
     * any choice.
     */
    private void DialogRadio(final int position, final int categoryFlag, final String[] categoryArray) {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        
        builder.setTitle("항목선택");
        
        builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int item) {
      	        	
	
            switch(item){

            	case 0:
				
				
					if(categoryFlag==1) {
		
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(mContext.getString(R.string.reception_room_view_scrap_delete))
						.setCancelable(false)
						.setPositiveButton(mContext.getString(R.string.yes),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int id) {
									
									if ( ReceptionRoomViewScrapFragment.instance != null )
									{
										// The row is deleted by its "mid" value, with the position
										// passed as a string; the entry is read again at confirm
										// time.
										ReceptionRoomViewScrapFragment.instance.ReceptionRoomBoardScrapDelete(minmullist.get(position).get("mid") ,String.valueOf(position));
									}
								}
							}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Cancel only closes the confirmation; nothing is
										// forwarded.
										dialog.cancel();
									}
								}
						);
						AlertDialog alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();	
						
					}
                    break;
            }
            // Runs for every selection, including indexes with no matching case, so the menu
            // always closes.
            dialog.dismiss();
	        }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
    }  
    
    public void setCount() {
    }

    @Override
    public int getCount() {
        // One list row per map; the size comes straight from the shared list.
        return minmullist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HashMap for the row itself.
        return minmullist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when rows are inserted or removed.
        return position;
    }

    /**
     * Caches the row's child views and the parsed recommend count, and is kept in the view's tag.
     */
    public class ViewHolder {
    	   
        TextView SmallGroupBoardWriter;
        TextView SmallGroupBoardDatetime;
        TextView SmallGroupBoardHit;
        TextView SmallGroupBoardRecommend;
        TextView SmallGroupBoardComment;
        TextView SmallGroupBoardTitle;
        Button SmallGroupBoardCommentBtn;
        Button SmallGroupBoardMapBtn;
        ImageView SmallGroupBoardImage;
        ImageView SmallGroupBoardProfileImage;
        ImageView SmallGroupBoardMoreBtn;
        LinearLayout boardImageLayout;
        
        int recommendCount = 0;
        
        boolean addImg = true;
        
    }
    
    /**
     * Fades an image in the first time its URI finishes loading and skips the fade on later loads
     * of the same URI.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so fade history is shared by every adapter of this class for the life of the
         * process; the synchronized wrapper guards concurrent access, and contains is a linear
         * scan.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was decoded, so no fade happens and the URI is not
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                
                int h = 0;
                int w = 0;
                float rate = 1.0f;
                
                if (loadedImage.getWidth() < mDisplayWidth) {
                    rate = (float)mDisplayWidth / (float)loadedImage.getWidth();
                    if (rate > 0) {
                        h = (int)((float)loadedImage.getHeight() * rate);
                    }
                } else if (loadedImage.getWidth() > MAX_HEIGHT || loadedImage.getHeight() > MAX_HEIGHT) {
                    int sampleSize = ScalingUtilities.calculateSampleSize(loadedImage.getWidth(), loadedImage.getHeight(),mDisplayWidth, mDisplayHeight, ScalingUtilities.ScalingLogic.FIT);

                    w = loadedImage.getWidth() / sampleSize;
                    h = loadedImage.getHeight() / sampleSize;
                }
            }
        }
    }
}
