/*
 * Binds the user's small-group rows to list items showing the title, leader name, description,
 * member count and a group icon fetched with Universal Image Loader. Each row's isused value picks
 * the action button. "N" shows a waiting background with no click handler. "Y" shows a withdraw
 * button whose confirmation dialog calls the static SmallGroupMyListFragment.SmallGroupWithdraw
 * with the row's mid and pbbsgrp. Rows are reused through a ViewHolder kept in the view tag.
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
import android.widget.ImageButton;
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

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.SmallGroupMyListFragment;

/******************************************************************************************************
 * 소모임 목록 어댑터
 * 
 * 
 ******************************************************************************************************/
public class SmallGroupMyListAdapter extends BaseAdapter {
	
	/** 리스트 Listview xml */
	private int resourceLayoutId;
	
	/** inflater */
	private LayoutInflater mInflater;
	
	/**
	 * Every bound icon view is appended here as a weak reference, so the list does not keep views
	 * alive. Entries are added on each bind and not removed in this class.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	/** 리스트 정보를 담아주는 ArrayList */
	private ArrayList<HashMap<String, String>> minmullist;
	
	/** Activity Context */
	private Context mContext;
	
	/** 디스플레이 */
	private Display display;
	
	/** 비트맵 옵션 */
	DisplayImageOptions options;
	
	/** 이미지 다운로드 이벤트 리스너 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * 생성자
	 * 
	 * @param ctx 
	 * @param resourceID
	 * @param minmullist
	 * 
	 */
	public SmallGroupMyListAdapter(Context ctx,int resourceID,ArrayList<HashMap<String, String>> minmullist) {
		this.minmullist = minmullist;
		resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.mContext=ctx;
	}

	/**
	 * Overwritten at the start of each getView call and holds only the row being bound. The
	 * withdraw handler re-reads the list by position at click time.
	 */
	HashMap<String, String> rowlist;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float dipWidth = display.getWidth();
		float dipHeight = display.getHeight();

		rowlist=minmullist.get(position);

		// A new row caches its six child views, which use the smallgroup_all ids of the item
		// layout, in a ViewHolder tag. A recycled row reuses that holder.
		if (convertView == null ) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();

			holder.SmallGroupMyTitle = (TextView)convertView.findViewById(R.id.smallgroup_all_title);
			holder.SmallGroupMyLeader= (TextView)convertView.findViewById(R.id.smallgroup_all_leader);
			holder.SmallGroupMyWithdraw= (ImageButton)convertView.findViewById(R.id.smallgroup_all_join); 
			holder.SmallGroupAllCount= (TextView)convertView.findViewById(R.id.smallgroup_all_number); 
			holder.SmallgroupAllContent= (TextView)convertView.findViewById(R.id.smallgroup_all_content); 
			holder.SmallGroupIcon= (ImageView)convertView.findViewById(R.id.smallgroup_icon); 

			convertView.setTag(holder);
		}else{			
			holder = (ViewHolder)convertView.getTag();										
		}

		// A corner radius of 0 gives square corners. RGB_565 decodes at 2 bytes per pixel instead
		// of 4, and the icon drawable stands in while loading, for an empty URI and on failure.
		options=new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0))
				.showStubImage(R.drawable.icon).showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon) 
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		if(rowlist!=null){
			// isused must be present, or equals throws a NullPointerException. A value other than
			// "N" or "Y" leaves the recycled button's earlier background and listener unchanged.
			if(rowlist.get("isused").equals("N")){
				holder.SmallGroupMyWithdraw.setBackgroundResource(R.drawable.smallgroup_btn_waiting);
				// Clearing the listener matters because a recycled view may still carry a withdraw
				// handler from an earlier "Y" row.
				holder.SmallGroupMyWithdraw.setOnClickListener(null);
			}else if(rowlist.get("isused").equals("Y")){
				holder.SmallGroupMyWithdraw.setBackgroundResource(R.drawable.smallgroup_btn_withdraw);
				// The captured final position ties a recycled button to the row last bound to it.
				holder.SmallGroupMyWithdraw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(mContext.getString(R.string.small_group_invitation_withdraw_dialog)).setCancelable(false)
						.setPositiveButton(mContext.getString(R.string.withdraw), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The row is fetched again at confirm time, so the ids sent match the
							// list as it is then.
							SmallGroupMyListFragment.SmallGroupWithdraw(minmullist.get(position).get("mid") ,minmullist.get(position).get("pbbsgrp"));
						}
						}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						}
						});
						AlertDialog alert = alt_bld.create();
						// Title for AlertDialog
						alert.setTitle(mContext.getString(R.string.small_group));
						alert.show();
					}
				});
			}
			holder.SmallGroupMyTitle.setText(rowlist.get("title"));
			holder.SmallGroupMyLeader.setText(rowlist.get("name"));
			holder.SmallgroupAllContent.setText(rowlist.get("content"));
			// For example, joinusers "12" shows "12명". A missing key shows "null명" through string
			// concatenation.
			holder.SmallGroupAllCount.setText(rowlist.get("joinusers")+"명");
			String strThumnail="";
			// The URL is image_url and profile_image joined with nothing between them, so a
			// missing key puts the text "null" into the URL.
			strThumnail=rowlist.get("image_url")+rowlist.get("profile_image");
			//이미지 셋팅
			ImageLoader.getInstance().displayImage(strThumnail, holder.SmallGroupIcon, options, animateFirstListener);
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupIcon));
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
		// The id is the position, so it is not stable across inserts or removals.
		return position;
	}

	/**
	 * 이미지 다운 이벤트 리스너
	 *
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This class is separate from the invitation adapter's listener, so it keeps its own
		 * static, growing set of displayed URIs.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Failed loads pass a null bitmap and are skipped. A given URI animates only on its
			// first successful display, with a 500 ms fade.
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
	 * ViewHolder pattern
	 */
	public class ViewHolder {
		TextView SmallGroupMyTitle; //소모임제목
		TextView SmallGroupMyLeader; //모임장
		ImageButton SmallGroupMyWithdraw; //탈퇴하기버튼
		TextView SmallGroupAllCount; // 참여자수
		TextView SmallgroupAllContent; //소개
		ImageView SmallGroupIcon; //소모임아이콘
		boolean addImg = true;
	}








}
