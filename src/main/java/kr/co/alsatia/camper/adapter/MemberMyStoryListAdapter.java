/*
 * Binds each story row, a map of string fields, into a recycled list row through a ViewHolder. It
 * fills in the text, shows a map button only for usable coordinates, and loads the post and
 * profile images with Universal Image Loader. getView decides whether the current user wrote the
 * row and passes that choice, with the two matching menu labels, to DialogRadio when the more
 * button is tapped. Like, comment, edit, delete, scrap and report actions go to static methods of
 * MemberStoryListActivity, while the map button starts MapViewActivity with the row's coordinates
 * and address. Both image requests report to one listener that fades an image in only the first
 * time its URI loads.
 */
package kr.co.alsatia.camper.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import kr.co.alsatia.camper.MapViewActivity;
import kr.co.alsatia.camper.MemberStoryListActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class MemberMyStoryListAdapter extends BaseAdapter{
	/**
	 * Weak references to the image views handed to the image loader; one entry is appended per
	 * image request on every bind, and being weak they do not keep recycled rows alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	/**
	 * The caller's list is stored by reference, not copied, so changes the caller makes show up in
	 * getCount and getItem; each map holds one story's fields under the keys read in getView.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private int resourceLayoutId;
	/**
	 * Holds the map of the position being bound and is overwritten on every getView call, which is
	 * why the click handlers read from minmullist by position instead of from this field.
	 */
	HashMap<String, String> rowlist;
	private LayoutInflater mInflater;
	private Display display;
	private Context mContext;
    private WooriAppParser parser;
    private Activity mActivity;
    /**
     * Both option sets are rebuilt on each getView call: options is for the post image with the
     * app icon as placeholder, and profileOption rounds the profile image and uses the no-image
     * drawable.
     */
    DisplayImageOptions options;
    DisplayImageOptions profileOption;
    
	/**
     * adapter 정의
     */
    public MemberMyStoryListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist, Activity activity) {
        this.minmullist = minmullist;
        this.resourceLayoutId = resourceID;
        this.mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay(); 
		this.mContext = ctx;
		this.mActivity = activity;
		parser = new WooriAppParser(mContext);
    }
	
	
    public void setCount(){
 
    }
    public int getCount() {
        return minmullist.size();
    }
    public Object getItem(int position) {
    	return minmullist.get(position);
    }
    /**
     * The position doubles as the id, so an id stays tied to its row only while the list is not
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }
    
    
    /**
     * Reuses convertView when the list passes one; otherwise it inflates the layout and caches the
     * child views in a ViewHolder set as the tag. Every listener is set again on each bind, so a
     * recycled row acts on the position it now shows.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	int displayWidth = display.getWidth();
    	int displayHeight = display.getHeight();
		rowlist = minmullist.get(position);
		// Writer kinds passed to DialogRadio, which compares against the literal values 1 and 2,
		// so these constants and those literals must change together.
		final int OWNER = 1;
		final int OTHER = 2;
		String[] stringArray;
		int writer_flag = 0;

        ViewHolder holder = null;

         
        if (convertView == null) {
            convertView = mInflater.inflate(resourceLayoutId, null);
            
            holder = new ViewHolder();

            holder.SmallGroupBoardWriter = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Writer);
            holder.SmallGroupBoardDatetime = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Datetime);
            holder.SmallGroupBoardHit = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Hit);
            holder.SmallGroupBoardContent = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Content);
            holder.SmallGroupBoardRecommend = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Like);
            holder.SmallGroupBoardComment = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Comment);
            holder.SmallGroupBoardTitle = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Title);
            holder.SmallGroupBoardLikeBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_LikeButton);
            holder.SmallGroupBoardCommentBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_CommentButton);
            holder.SmallGroupBoardMapBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_MapButton);
            holder.SmallGroupBoardImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Image);
            holder.SmallGroupBoardProfileImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Profile);
            holder.SmallGroupBoardMoreBtn = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_moreButton);
          
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon)
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        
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

        // A null map at this position leaves the row exactly as it was recycled, still showing the
        // previous row's content.
        if(rowlist!=null){
	        //작성자 클릭시 게시글 수정,삭제 - 본인 스크랩,신고 - 타인
        	if(WooriAppUtil.userIdTxt.equals(rowlist.get("writer"))){//본인일 경우 (수정,삭제)
        		writer_flag = OWNER;
        		stringArray = new String[]{"수정","삭제"};
        	}else{//타인일 경우 (스크랩,신고)
        		writer_flag = OTHER;
        		stringArray = new String[]{"스크랩","신고"};
        	}
	            
	    	// Only the text before the first space is shown: a reg_date such as "a b" displays
	    	// "a", a value without a space displays whole, and a missing reg_date throws
	    	// NullPointerException.
	    	String datetime[] = rowlist.get("reg_date").split(" ");
	        // SET holder
	    	holder.SmallGroupBoardTitle.setText(rowlist.get("title"));
	    	holder.SmallGroupBoardWriter.setText(rowlist.get("name"));
	    	holder.SmallGroupBoardDatetime.setText(datetime[0]);
	    	holder.SmallGroupBoardHit.setText(rowlist.get("hit"));
	    	holder.SmallGroupBoardContent.setText(rowlist.get("content"));
	    	holder.SmallGroupBoardRecommend.setText(rowlist.get("recommend"));
	    	holder.SmallGroupBoardComment.setText(rowlist.get("comment_count"));
	    	// Cached on the holder for the like button; Integer.parseInt throws
	    	// NumberFormatException when recommend is missing or not a plain integer, which aborts
	    	// the bind.
	    	holder.recommendCount = Integer.parseInt(rowlist.get("recommend"));
	    	
	    	// 위치 정보가 있을 때만 지도 버튼 표시
	    	if(!rowlist.get("lat").equals("null")&&!rowlist.get("lng").equals("null")&&
	    	   !rowlist.get("lat").equals("0")&&!rowlist.get("lng").equals("0")&&
	    	   !rowlist.get("lat").equals("")&&!rowlist.get("lng").equals("")){
	    		// Reached only when lat and lng are each neither the text null, nor 0, nor empty;
	    		// a missing lat or lng key throws NullPointerException from equals.
	    		holder.SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
	    	}else{
	    		// INVISIBLE rather than GONE keeps the button's space, so rows with and without a
	    		// location keep the same layout.
	    		holder.SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
	    	}

	    	// Final copies let the anonymous listener capture this row's writer kind and menu
	    	// labels.
	    	final int flag = writer_flag;
	    	final String[] categories = stringArray;
	        // 게시물 더보기
	        holder.SmallGroupBoardMoreBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogRadio(position, flag , categories);
				}
			});

	        // 추천 버튼
	        final ViewHolder holder1 = holder;
	        // Shows recommendCount plus one right away, then sends the row's mid to
	        // MemberStoryListActivity; recommendCount itself is not changed here, so a second tap
	        // during the same bind shows the same number.
	        holder.SmallGroupBoardLikeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					holder1.SmallGroupBoardRecommend.setText(String.valueOf(holder1.recommendCount+1));
					MemberStoryListActivity.MemberStoryRecommend(minmullist.get(position).get("mid"));
				}
			});
	        
	        // 댓글 버튼
	        holder.SmallGroupBoardCommentBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes only the position, not the row map or its mid.
					MemberStoryListActivity.setMemberStoryComment(position); 
				}
			});
	            
	        // 지도 버튼
	        holder.SmallGroupBoardMapBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// lat, lng and addr are passed as the strings stored in the row, without
					// conversion, under location_x, location_y and title.
					Intent intent = new Intent(mContext, MapViewActivity.class);
					intent.putExtra("location_x", minmullist.get(position).get("lat"));
					intent.putExtra("location_y", minmullist.get(position).get("lng"));
					intent.putExtra("title", minmullist.get(position).get("addr"));
					mContext.startActivity(intent);
				}
			});
	        
			// No post image when save_name is missing, empty or the text null. Cancelling the
			// loader's pending task stops an earlier request for this recycled view from filling
			// it later, and then the bitmap is cleared.
			if(rowlist.get("save_name")==null||rowlist.get("save_name").equals("")||rowlist.get("save_name").equals("null")){
				ImageLoader.getInstance().cancelDisplayTask(holder.SmallGroupBoardImage);
				holder.SmallGroupBoardImage.setImageBitmap(null);
			}else{
				// The thumbnail URL joins image_resizeurl and save_name with a slash; for example,
				// base u and name f give u/f.
				String strThumnail = rowlist.get("image_resizeurl")+"/"+rowlist.get("save_name");
				ImageLoader.getInstance().displayImage(strThumnail, holder.SmallGroupBoardImage, options, animateFirstListener);
				mRecycleList.add( new WeakReference<View>(holder.SmallGroupBoardImage));
			}
			// This URL is never empty because it always contains the slash, so
			// showImageForEmptyUri never applies here and a bad or missing profile falls back to
			// showImageOnFail.
			String strProfileThumnail = rowlist.get("profileimage_url")+"/"+rowlist.get("profile_image");
	        ImageLoader.getInstance().displayImage(strProfileThumnail, holder.SmallGroupBoardProfileImage, profileOption, animateFirstListener);
	        mRecycleList.add( new WeakReference<View>(holder.SmallGroupBoardProfileImage));
        }//if(rowlist!=null) end
        return convertView;
    }
    
    /**
     * Shows a two-item list built from categoryArray. With categoryFlag 1 (owner), item 0 edits
     * and item 1 deletes after confirmation; with categoryFlag 2, item 0 scraps and item 1
     * reports, both after confirmation. Edit runs at once; the others wait for the yes button.
     */
    private void DialogRadio(final int position,final int categoryFlag, String[] categoryArray) {
		AlertDialog alert = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("항목선택");
        
        builder.setItems(categoryArray, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int item) {
                switch(item){
                case 0:
                    if (categoryFlag == 1) {
                    	// Edit receives the whole row map, while delete below receives only its
                    	// mid.
                    	MemberStoryListActivity.MemberStoryEdit(minmullist.get(position));
					} else if (categoryFlag == 2) {
						AlertDialog alert = null;
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						// Not cancelable, so the back key does not close it and only yes or cancel
						// ends it.
						alt_bld.setMessage(mContext.getString(R.string.reception_room_view_scrap)).setCancelable(
								false).setPositiveButton(mContext.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										MemberStoryListActivity.MemberStoryScrap(minmullist.get(position));
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();
					}
                    break;
                case 1:
                	if(categoryFlag == 1){
			            AlertDialog alert = null;
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(mContext.getString(R.string.small_group_view_board_delete)).setCancelable(
								false).setPositiveButton(mContext.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										MemberStoryListActivity.MemberStoryDelete(minmullist.get(position).get("mid"));
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();
                	}else if(categoryFlag == 2){
						AlertDialog alert = null;
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(mContext.getString(R.string.reception_room_view_report)).setCancelable(
								false).setPositiveButton(mContext.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										MemberStoryListActivity.MemberStoryReport(minmullist.get(position));
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();
                	}
			       break;
                }
            // Closes the item list after any choice; the confirmation dialogs are separate and
            // stay open.
            dialog.dismiss();     //닫기
        	}
        });
        alert = builder.create();
        alert.show();
	}
    
    /**
     * Child views of one row layout, found once at inflation and kept as that row's tag;
     * recommendCount holds the like count from the most recent bind.
     */
    public class ViewHolder{
        TextView SmallGroupBoardWriter;
        TextView SmallGroupBoardDatetime;
        TextView SmallGroupBoardHit;
        TextView SmallGroupBoardContent;
        TextView SmallGroupBoardRecommend;
        TextView SmallGroupBoardComment;
        ImageView SmallGroupBoardImage;
        ImageView SmallGroupBoardProfileImage;
        ImageView SmallGroupBoardMoreBtn;
        Button SmallGroupBoardLikeBtn;
        Button SmallGroupBoardCommentBtn;
        Button SmallGroupBoardMapBtn;
        TextView SmallGroupBoardTitle;
        int recommendCount = 0;
        boolean addImg = true;
    }
    
    /**
     * Because displayedImages is static, it is shared by every instance in the process and never
     * cleared. A URI fades in over 500 ms only on its first successful load, and later loads of
     * it, even in other rows, appear without animation.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so no animation runs and the URI is not
			// recorded.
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

	/**
	 * One listener per adapter, though the record of shown URIs it checks is the static list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        
}
