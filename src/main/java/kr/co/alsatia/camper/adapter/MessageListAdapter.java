/*
 * Binds each message row map into a recycled list row through a ViewHolder, showing content, date,
 * a name, a round profile image and a status label. The ismain field picks the variant: a sent
 * message shows a grey sent label and hides reply, while a received one shows reply and a green
 * read or red unread label. Reply and delete hand the row's receiver or mid to the static
 * MessageListActivity.instance, and delete does so only after a confirmation dialog. A static
 * listener fades each profile URI in on its first load only.
 */
package kr.co.alsatia.camper.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import kr.co.alsatia.camper.MessageListActivity;
import kr.co.alsatia.camper.R;

public class MessageListAdapter extends BaseAdapter{
	/**
	 * Weak references to the profile views given to the image loader, appended on every bind.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	/**
	 * Stored by reference, so addItem and the caller's own changes act on one shared list.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private int resourceLayoutId;
	HashMap<String, String> rowlist;
	private LayoutInflater mInflater;
	private Display display;
	private Context mContext;
    DisplayImageOptions options;
    
	/**
     * adapter 정의
     */
    public MessageListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist) {
        this.minmullist = minmullist;
        this.resourceLayoutId = resourceID;
        this.mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay(); 
		this.mContext = ctx;
    }
	
    /**
     * Appends to the shared list but does not call notifyDataSetChanged, so the list view shows
     * the new item only after that is called.
     */
    public void addItem(HashMap<String, String> item) {
		this.minmullist.add(item);
	}
    
    
    public int getCount() {
        return minmullist.size();
    }
    public Object getItem(int position) {
    	return minmullist.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Inflates and caches the views when no row is recycled, then rebinds text, colours, image and
     * listeners every time so a reused row reflects its current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	int displayWidth = display.getWidth();
    	int displayHeight = display.getHeight();
		rowlist = minmullist.get(position);

        ViewHolder holder = null;

         
        if (convertView == null) {
            convertView = mInflater.inflate(resourceLayoutId, null);
            
            holder = new ViewHolder();

            holder.messageContent = (TextView)convertView.findViewById(R.id.message_content);
            holder.messageNickName = (TextView)convertView.findViewById(R.id.message_nickname);
            holder.messageDatetime = (TextView)convertView.findViewById(R.id.message_datetime);
            holder.messageType = (TextView)convertView.findViewById(R.id.message_type);
            holder.messageReply = (Button)convertView.findViewById(R.id.message_reply);
            holder.messageDelete = (Button)convertView.findViewById(R.id.message_delete);
            holder.messageProfile = (ImageView) convertView.findViewById(R.id.message_profile);
          
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebuilt on each bind; rounds the profile image with radius 200 and uses the no-image
        // drawable as stub, empty and failure image.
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

        // If the map at this position is null, the row keeps its recycled content.
        if(rowlist!=null){
	        holder.messageContent.setText(rowlist.get("content"));//내용
	        
	        // Keeps the part before the first space of send_date; a missing send_date throws
	        // NullPointerException.
	        String[] datetime = rowlist.get("send_date").split(" ");//시간
	        holder.messageDatetime.setText(datetime[0]);//시간
	        // Only the exact value Y counts as sent; any other value takes the received branch,
	        // and a missing ismain throws NullPointerException.
	        if(rowlist.get("ismain").equals("Y")){//보낸메세지
	        	holder.messageType.setText("보낸메시지");
	        	holder.messageType.setTextColor(Color.parseColor("#9b9b9b"));
	        	holder.messageNickName.setText(rowlist.get("user_r_name"));
	        	holder.messageReply.setVisibility(View.INVISIBLE);
	        	// profile_url and user_r_img are joined with no separator, so any slash between
	        	// them must already be part of one of the two values.
	        	String url = rowlist.get("profile_url")+rowlist.get("user_r_img");
	        	ImageLoader.getInstance().displayImage(url, holder.messageProfile, options, animateFirstListener);
	            mRecycleList.add( new WeakReference<View>(holder.messageProfile));
	        }else{//받은메세지
	        	holder.messageReply.setVisibility(View.VISIBLE);
	        	holder.messageNickName.setText(rowlist.get("user_r_name"));
	        	String url = rowlist.get("profile_url")+rowlist.get("user_r_img");
				ImageLoader.getInstance().displayImage(url, holder.messageProfile, options, animateFirstListener);
	            mRecycleList.add( new WeakReference<View>(holder.messageProfile));
	        	// Only the exact value Y shows the read label; anything else, including other
	        	// casing, shows unread.
	        	if(rowlist.get("isread").equals("Y")){//읽음
		        	holder.messageType.setText("읽음");
		        	holder.messageType.setTextColor(Color.parseColor("#00df1a"));
	        	}else{//안읽음
		        	holder.messageType.setText("안읽음");
		        	holder.messageType.setTextColor(Color.parseColor("#e80000"));
	        	}
	        }
	        
	        // Set even for sent rows, where the button is INVISIBLE and so receives no taps.
	        holder.messageReply.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the row's receiver value at click time from the shared list.
					MessageListActivity.instance.MessageSend(minmullist.get(position).get("receiver"));
				}
	        });
	        
	        holder.messageDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		            AlertDialog alert = null;
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("선택한 쪽지를 삭제하시겠습니까?").setCancelable(
							false).setPositiveButton(mContext.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// A null instance makes the confirmed delete do nothing.
									if(MessageListActivity.instance != null){
										MessageListActivity.instance.MessageDelete(minmullist.get(position).get("mid"));
									}
								}
							}).setNegativeButton(mContext.getString(R.string.cancel), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.message_list));
					alert.show();
				}
			});
        }//if(rowlist!=null) end
        return convertView;
    }
    
    
    /**
     * Views of one row, kept as its tag so findViewById runs only at inflation.
     */
    public class ViewHolder{
        TextView messageContent;
        TextView messageNickName;
        TextView messageDatetime;
        TextView messageType;
        Button messageReply;
        Button messageDelete;
        ImageView messageProfile;
        boolean addImg = true;
    }
    
    /**
     * Its static list of URIs is shared across all instances and never cleared, so each URI fades
     * in over 500 ms only on its first non-null load.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        
        
}
