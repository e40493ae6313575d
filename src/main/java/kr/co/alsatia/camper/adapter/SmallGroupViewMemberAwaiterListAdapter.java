/*
 * Binds a list of join requests awaiting approval, one string map per row, into list rows. Each
 * row shows name, category, job and nickname texts, a round profile picture, and approve and
 * reject buttons. getView reuses row views through a ViewHolder stored in the view tag, rewrites
 * every field on each bind, and loads the picture asynchronously through the shared ImageLoader.
 * The buttons appear only when the adapter was built with the admin flag. Each button opens a
 * non-cancelable dialog and, on yes, hands the row's mid and userid to static methods of
 * SmallGroupViewMemberAwaiterFragment.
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
import kr.co.alsatia.camper.fragment.SmallGroupViewMemberAwaiterFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupViewMemberAwaiterListAdapter extends BaseAdapter{
	private int resourceLayoutId;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private boolean adminFlag = false;
	private Display display;
	
	/**
	 * Rows from the caller, kept by reference rather than copied, so getCount and getItem follow
	 * that list's current size and order. For the text fields, the strings "null" and "" count as
	 * missing, the same as a null value.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private LayoutInflater mInflater;
	/**
	 * Holds only the row of the latest getView call. The click handlers re-read minmullist by
	 * position instead, because this field changes with every bind.
	 */
	HashMap<String, String> rowlist;
	/**
	 * Rebuilt on every getView with the same settings: corners rounded at 200, and the no-image
	 * drawable while loading, for an empty URI and on failure. It also sets exact scaling, memory
	 * and disk caching, and RGB_565 bitmaps at 2 bytes per pixel.
	 */
	DisplayImageOptions options;
	private Context mContext;
	/**
	 * flag decides whether the approve and reject buttons show on every row. resourceID must name
	 * a layout that contains all the view IDs looked up in getView.
	 */
	public SmallGroupViewMemberAwaiterListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist,boolean flag) {
		super();
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE))
				.getDefaultDisplay();
		mContext = ctx;
		adminFlag = flag;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float width = display.getWidth() ;
		float height = display.getHeight() ;

		
		rowlist = minmullist.get(position);

		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a ViewHolder tag. Later binds of that view then skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();

			holder.SmallGroupMemberNickName = (TextView)convertView.findViewById(R.id.smallgroup_member_nickname);
			holder.SmallGroupMemberAddress = (TextView)convertView.findViewById(R.id.smallgroup_member_address);
			holder.SmallGroupMemberName = (TextView)convertView.findViewById(R.id.smallgroup_member_name);
			holder.SmallGroupMemberConfirm = (Button)convertView.findViewById(R.id.smallgroup_member_approval);
			holder.SmallGroupMemberRejection = (Button)convertView.findViewById(R.id.smallgroup_member_denial);
			holder.SmallGroupMemberProfile = (ImageView)convertView.findViewById(R.id.smallgroup_member_profile);
			holder.SmallGroupMemberLeaderIcon = (ImageView)convertView.findViewById(R.id.smallgroup_member_leader_icon);
			holder.memberJob = (TextView)convertView.findViewById(R.id.member_job);
			holder.profileListLine = (RelativeLayout)convertView.findViewById(R.id.profile_list_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 비동기 이미지 설정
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
 
		if(rowlist != null){			
			
			// Only the first row hides profileListLine. It is set in both branches because a
			// recycled view keeps whatever state its previous row left.
			if(position == 0){
				holder.profileListLine.setVisibility(View.GONE);
			}else{
				holder.profileListLine.setVisibility(View.VISIBLE);
			}
			
			// Caps are fractions of G_ScreenWidth. With 1080, the name gets at most (int)(1080 *
			// 0.4) = 432 px and the category (int)(1080 * 0.25) = 270 px.
			holder.SmallGroupMemberName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4f));
			holder.SmallGroupMemberNickName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.25f));
	
			// Each text field sets its text in both branches, so a recycled row never keeps values
			// from the row it last showed. The name stays visible even when empty, while the other
			// three fields also collapse with GONE.
			if(rowlist.get("name") != null && !rowlist.get("name").equals("null") && !rowlist.get("name").equals("")){
				holder.SmallGroupMemberName.setText(rowlist.get("name"));
			}else{
				holder.SmallGroupMemberName.setText("");
			}
			
			if(rowlist.get("confcate_name") != null && !rowlist.get("confcate_name").equals("null") && !rowlist.get("confcate_name").equals("")){
				holder.SmallGroupMemberNickName.setText(rowlist.get("confcate_name"));
				holder.SmallGroupMemberNickName.setVisibility(View.VISIBLE);
			}else{
				holder.SmallGroupMemberNickName.setText("");
				holder.SmallGroupMemberNickName.setVisibility(View.GONE);
			}
			
			if(rowlist.get("bizcate_name") != null && !rowlist.get("bizcate_name").equals("null") && !rowlist.get("bizcate_name").equals("")){
				holder.memberJob.setText(rowlist.get("bizcate_name"));
				holder.memberJob.setVisibility(View.VISIBLE);
			}else{
				holder.memberJob.setText("");
				holder.memberJob.setVisibility(View.GONE);
			}
			
			
			if(rowlist.get("nicknm") != null && !rowlist.get("nicknm").equals("null") && !rowlist.get("nicknm").equals("")){
				holder.SmallGroupMemberAddress.setText(rowlist.get("nicknm"));
				holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
			}else{
				holder.SmallGroupMemberAddress.setText("");
				holder.SmallGroupMemberAddress.setVisibility(View.GONE);
			}
			
			
			// INVISIBLE hides the buttons but keeps their space, so rows keep the same layout with
			// or without admin rights.
			if(!adminFlag){
				holder.SmallGroupMemberConfirm.setVisibility(View.INVISIBLE);
				holder.SmallGroupMemberRejection.setVisibility(View.INVISIBLE);
			}else if(adminFlag){
				holder.SmallGroupMemberConfirm.setVisibility(View.VISIBLE);
				holder.SmallGroupMemberRejection.setVisibility(View.VISIBLE);
			}
			
			// Listeners are reattached on every bind so a recycled button acts on its new
			// position. The captured final position is looked up in minmullist only when clicked.
			// setCancelable(false) leaves yes or cancel as the only ways to close the dialog.
			holder.SmallGroupMemberConfirm.setOnClickListener(new Button.OnClickListener() {
			    public void onClick(View v){				
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'"+minmullist.get(position).get("userid")+"' 해당 멤버의 가입을 승인하시겠습니까?").setCancelable(false).setPositiveButton(mContext.getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Approval is delegated to the fragment's static method, which
							// receives the row's mid and userid.
							SmallGroupViewMemberAwaiterFragment.SmallGroupViewMemberConfirm(minmullist.get(position).get("mid"),minmullist.get(position).get("userid"));
						}
					}).setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.small_group));
					alert.show();
				}
			});	
			
			holder.SmallGroupMemberRejection.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v){				
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'"+minmullist.get(position).get("userid")+"' 해당 멤버의 가입을 거부하시겠습니까?").setCancelable(false).setPositiveButton(mContext.getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Rejection passes the same mid and userid pair as approval, this time
							// to the fragment's rejection method.
							SmallGroupViewMemberAwaiterFragment.SmallGroupViewMemberRejection(minmullist.get(position).get("mid"),minmullist.get(position).get("userid"));
						}
					}).setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.small_group));
					alert.show();
				}
			});	
			
			// Plain string concatenation, so a missing profile_url or profile_img key contributes
			// the text "null" to the URI handed to the loader.
			String url = rowlist.get("profile_url") + rowlist.get("profile_img");
			ImageLoader.getInstance().displayImage(url, holder.SmallGroupMemberProfile, options, animateFirstListener);	
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupMemberProfile));
		}
		
		return convertView;
		
	}
	
	public class ViewHolder {
		TextView SmallGroupMemberName;
		TextView SmallGroupMemberNickName;
		TextView SmallGroupMemberAddress;
		Button SmallGroupMemberConfirm;
		Button SmallGroupMemberRejection;
		ImageView SmallGroupMemberProfile;
		ImageView SmallGroupMemberLeaderIcon;
		RelativeLayout profileListLine;
		boolean addImg = true;
		TextView memberJob;
	}
	
	/**
	 * Fades a picture in over 500 ms only the first time its URI finishes loading with a bitmap.
	 * displayedImages is static, so the record is shared by every instance of this adapter, and
	 * the code here only ever adds to it.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the view untouched and the URI unrecorded, so a later
			// successful load still fades in.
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
		// Row position doubles as the ID, so an ID follows the slot, not the member, when the list
		// changes.
		return position;
	}
	

}
