/*
 * Binds a list of invitation rows, each a string map, to list item views that show the invitation
 * title and the inviter's name, with join and delete buttons. getView reuses recycled rows through
 * a ViewHolder kept in the view tag, then attaches fresh click listeners. Each listener opens a
 * confirmation AlertDialog built from the adapter's context. Confirming a join calls the static
 * SmallGroupInvitationFragment.SmallGroupJoin with the row's sgroup_mid, table_id and mid.
 * Confirming a delete calls SmallGroupDelete with its mid. The caller's list is read directly by
 * getCount, getItem and getView.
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

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.SmallGroupInvitationFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;

/******************************************************************************************************
 * 소모임 초대 목록 어댑터
 * 
 * 
 ******************************************************************************************************/
public class SmallGroupInvitationListAdapter extends BaseAdapter {
	
	/** 리스트 Listview xml */
	private int resourceLayoutId;
	
	/** inflater */
	private LayoutInflater mInflater;
	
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
	
	//파서 객체
	private WooriAppParser parser;

	/**
	 * 생성자
	 * 
	 * @param ctx
	 * @param resourceID
	 * @param minmullist
	 * 
	 */
	public SmallGroupInvitationListAdapter(Context ctx,int resourceID,ArrayList<HashMap<String, String>> minmullist) {
		// The list reference is kept as given, not copied, so it must be non-null and any later
		// changes the caller makes are what the adapter reads.
		this.minmullist = minmullist;
		resourceLayoutId = resourceID;
		// The same context later builds the confirmation dialogs, which is why it is also stored
		// in mContext.
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.mContext=ctx;
		parser = new WooriAppParser(mContext);
	}

	/**
	 * This is a field overwritten at the start of every getView call, so it only holds the row
	 * being bound. The click handlers look the row up again by position instead of reading it.
	 */
	HashMap<String, String> rowlist;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float dipWidth = display.getWidth();
		float dipHeight = display.getHeight();

		// The position comes from the list view and lies in 0 to getCount()-1.
		rowlist=minmullist.get(position);
		
		// With no recycled row, inflate one and cache its four child views in a ViewHolder stored
		// as the tag. A recycled row gets its holder back from the tag without findViewById.
		if (convertView == null ) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			
			holder.SmallGroupInvitationTitle = (TextView) convertView.findViewById(R.id.smallgroup_invitation_title);
			holder.SmallGroupInvitationLeader = (TextView)convertView.findViewById(R.id.smallgroup_invitation_leader);
			holder.SmallGroupInvitationJoinBtn = (Button)convertView.findViewById(R.id.smallgroup_invitation_join);
			holder.SmallGroupInvitationDelBtn= (Button)convertView.findViewById(R.id.smallgroup_invitation_delete);
			
			convertView.setTag(holder);
		}else{			
			holder = (ViewHolder)convertView.getTag();										
		}
		
		// The options show the icon drawable as stub, empty-URI and failure image, scale exactly,
		// cache in memory and on disk, and decode as RGB_565. They are rebuilt and stored on every
		// bind.
		options=new DisplayImageOptions.Builder().showStubImage(R.drawable.icon).showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon) 
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// A null row leaves whatever text and listeners the recycled view already had.
		if(rowlist!=null){
			holder.SmallGroupInvitationTitle.setText(rowlist.get("title"));
			holder.SmallGroupInvitationLeader.setText(rowlist.get("callusernm"));
			// Setting a new listener on each bind replaces the old one. Because the listener
			// captures the final position, a recycled button always acts for the row last bound to
			// it.
			holder.SmallGroupInvitationJoinBtn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					// The message is the inviter's name followed by a string resource. Because
					// setCancelable(false) is set, only the two buttons close the dialog, not back
					// or an outside tap.
					alt_bld.setMessage(minmullist.get(position).get("callusernm")+mContext.getString(R.string.small_group_invitation_dialog)).setCancelable(false)
					.setPositiveButton(mContext.getString(R.string.join), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The row is fetched again at click time, so the ids sent reflect the list
						// as it is when the user confirms.
						SmallGroupInvitationFragment.SmallGroupJoin(minmullist.get(position).get("sgroup_mid") ,minmullist.get(position).get("table_id") ,minmullist.get(position).get("mid") );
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
			// The delete button follows the same dialog flow but sends only the row's mid.
			holder.SmallGroupInvitationDelBtn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage(minmullist.get(position).get("callusernm")+mContext.getString(R.string.small_group_invitation_del_dialog)).setCancelable(false)
					.setPositiveButton(mContext.getString(R.string.delete), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						SmallGroupInvitationFragment.SmallGroupDelete(minmullist.get(position).get("mid"));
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
		



		return convertView;
	}


	@Override
	public int getCount() {
		// An empty list yields zero rows, and getView is not called.
		return minmullist.size();
	}

	@Override
	public Object getItem(int position) {
		return minmullist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is not stable if rows are inserted or removed.
		return position;
	}

	/**
	 * 이미지 다운 이벤트 리스너
	 *
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static and synchronized, shared by every listener of this class across
		 * threads. It only grows, by one URI per first display.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only a successfully loaded bitmap is considered. The first time a given URI is shown
			// it fades in over 500 ms, and later displays of that URI appear without animation.
			if (loadedImage != null) {
				// The cast assumes the loader was given an ImageView as the target.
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
	 * ViewHolder 
	 * ViewHolder pattern
	 */
	public class ViewHolder {
		TextView SmallGroupInvitationTitle; //초대 제목
		TextView SmallGroupInvitationLeader; //초대한 사람
		Button SmallGroupInvitationJoinBtn;	// 가입 버튼
		Button SmallGroupInvitationDelBtn;	// 삭제 버튼
		boolean addImg = true;
	}








}
