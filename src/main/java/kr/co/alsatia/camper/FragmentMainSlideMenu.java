/*
 * Drives the app's main side menu: each row opens an activity and most rows also tell the host
 * through OnSelectedListener. News, settings and messages are for logged-in members only. Guests
 * who tap them get a toast and are sent to LoginActivity in a fresh task, ending the current
 * activity. onCreateView stores the fragment and the message icon in static fields, so other code
 * can reach them and call setMessageCountBadge to show or hide the unread count. When login data
 * carries a profile image entry, the organisation logo is loaded into the top-left view with a
 * fade-in on its first display.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.BadgeView;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class FragmentMainSlideMenu extends Fragment implements View.OnClickListener {
	/**
	 * Host activity, cast in onAttach; most menu rows call onSelected on it.
	 */
	private OnSelectedListener mListener;

	private TextView loginTxtLayout;
	private TextView loginTxt;
	private TextView nick; // 회원 이름
	private ImageView logoImageview;
	private SharedPreferences pref;
	private WooriAppParser parser;
	private Context context;

	/**
	 * Public so that outside code can reach the badge view, which setMessageCountBadge shows,
	 * hides and fills.
	 */
	public TextView badgeCount;
	private BadgeView badge;

	// 메시지 아이콘
	private RelativeLayout MyInfoMessageLayout;
	/**
	 * Static and overwritten on each onCreateView, so they point at the most recently created menu
	 * view.
	 */
	public static ImageView MyInfoMessageIcon;
	public static FragmentMainSlideMenu instance = null;

	private DisplayImageOptions options;
	private DisplayImageOptions profileOptions;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		try {
			mListener = (OnSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// instance is set before inflation, so it holds this fragment even if a later step in
			// onCreateView throws.
			context = getActivity();
			instance=this;
		View v = inflater.inflate(R.layout.fragment_main_sidemenu_new,
				container, false);
		
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		parser = new WooriAppParser(getActivity());

		((RelativeLayout) v.findViewById(R.id.MyInfo_HomeLayout))
				.setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_NewsLayout))
		.setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_NoticeLayout))
				.setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_MemberLayout))
		.setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_LoveroomLayout))
		.setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_BizLayout)).setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_GroupLayout))
		.setOnClickListener(this);
		
		MyInfoMessageLayout = (RelativeLayout) v.findViewById(R.id.MyInfo_MessageLayout);
		MyInfoMessageLayout.setOnClickListener(this);

		badgeCount = (TextView) v.findViewById(R.id.badge_count);
		
		MyInfoMessageIcon = (ImageView) v.findViewById(R.id.MyInfo_Message);

		
		((RelativeLayout) v.findViewById(R.id.MyInfo_SettingLayout))
		.setOnClickListener(this);
		
		((RelativeLayout) v.findViewById(R.id.MyInfo_MoreLayout)).setOnClickListener(this);

		// 좌측 상단 조직도 로고 clickListener
		logoImageview =	(ImageView)v.findViewById(R.id.MyInfo_left_logo);
		logoImageview.setOnClickListener(this);
		
		// The logo loads only when LoginData exists and holds a non-null profile_image. The URL
		// joins banner_upload_path and logoimg_name with a slash.
		if(WooriAppUtil.LoginData != null && WooriAppUtil.LoginData.get("profile_image") != null){
			// Rounded corners of radius 20 and the mark drawable for the stub, empty and failed
			// cases. Memory and disk caching are off, so each new view fetches the logo again.
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(20))
					.showStubImage(R.drawable.mark).showImageForEmptyUri(R.drawable.mark)
					.showImageOnFail(R.drawable.mark).imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(false).cacheOnDisc(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
			String imageLogoUrl = WooriAppUtil.LoginData.get("banner_upload_path")+"/"+WooriAppUtil.LoginData.get("logoimg_name");
			ImageLoader.getInstance().displayImage(imageLogoUrl, logoImageview, options, animateFirstListener);
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * count must parse as an int, or parseInt throws NumberFormatException. The context is cast to
	 * Activity on the show path, so it must be one. Each call also shows the raw count in a toast.
	 */
	public void setMessageCountBadge(final String count,final Context context){
		Toast.makeText(context, "COUNT -- >"+count, Toast.LENGTH_SHORT).show();
		// For example, "0" hides the badge directly on the calling thread, while "3" starts a
		// thread that posts to the UI thread to show the badge with text "3".
		if(Integer.parseInt(count) == 0 ){
			badgeCount.setVisibility(View.GONE);
		}else{
		new Thread(new Runnable() {
		     public void run() {
		    	 ((Activity)context).runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							badgeCount.setVisibility(View.VISIBLE);							
							badgeCount.setText(count);						
						}
					});
		     }
		  }).start();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// Most rows start their activity with FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing
		// instance in the back stack and drops the activities above it.
		switch (v.getId()) {
	
		case R.id.MyInfo_NoticeLayout:
			intent = new Intent(getActivity(), NoticeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			startActivity(intent);
			// Here the host is told after the activity starts, unlike the other rows.
			mListener.onSelected();
			break;
		case R.id.MyInfo_NewsLayout: // 새소식
			// Member-only row; when both flags are false (neither member login nor guest), the tap
			// does nothing.
			if (WooriAppUtil.bguest == false && WooriAppUtil.blogin == true) {
				mListener.onSelected();
				intent = new Intent(getActivity(), NewsAlarmActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (WooriAppUtil.bguest == true) {
				// 게스트). 로그인 액티비티로 넘김.
				Toast.makeText(getActivity(), "로그인 후 이용할 수 있는 기능입니다",
						Toast.LENGTH_SHORT).show();
				intent = new Intent(getActivity(), LoginActivity.class);
				// NEW_TASK with CLEAR_TASK empties the current task before LoginActivity starts,
				// and finish() ends this activity too.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().finish();
			}
			break;
			
		case R.id.MyInfo_MemberLayout:
			mListener.onSelected();
			intent = new Intent(getActivity(), MemberListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.MyInfo_LoveroomLayout:
			mListener.onSelected();
			intent = new Intent(getActivity(), ReceptionRoomViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.MyInfo_BizLayout:
			mListener.onSelected();
			intent = new Intent(getActivity(), BizPlusActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.MyInfo_GroupLayout:
			mListener.onSelected();
			intent = new Intent(getActivity(), SmallGroupActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.MyInfo_SettingLayout:
			if (WooriAppUtil.bguest == false && WooriAppUtil.blogin == true) {
				mListener.onSelected();
				intent = new Intent(getActivity(),ConfigurationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (WooriAppUtil.bguest == true) {
				// 게스트). 로그인 액티비티로 넘김.
				Toast.makeText(getActivity(), "로그인 후 이용할 수 있는 기능입니다",
						Toast.LENGTH_SHORT).show();
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().finish();
			}
			break;
		case R.id.MyInfo_MoreLayout: // 더보기
			mListener.onSelected();
			intent = new Intent(getActivity(), MoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.MyInfo_MessageLayout: // 메시지

			if (WooriAppUtil.bguest == false && WooriAppUtil.blogin == true) {
				mListener.onSelected();
				intent = new Intent(getActivity(), MessageListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (WooriAppUtil.bguest == true) {
				// 게스트). 로그인 액티비티로 넘김.
				Toast.makeText(getActivity(), "로그인 후 이용할 수 있는 기능입니다",
						Toast.LENGTH_SHORT).show();
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().finish();
			}
			break;
		// Home restarts MainActivity in a fresh task and ends the current activity without calling
		// onSelected.
		case R.id.MyInfo_HomeLayout: // 홈

			// 홈으로
			Intent inte = new Intent(getActivity(), MainActivity.class);
			inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(inte);
			getActivity().finish();
			break;
			
		// No flags here, so IntroduceActivity opens as a new instance on top of the stack.
		case R.id.MyInfo_left_logo: // 조직도 로고
			mListener.onSelected();
			intent = new Intent(getActivity(),IntroduceActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listeners share one record of URIs for the life of the
		 * process. Each distinct URI fades in once, and the list grows by one entry per new URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the freshly loaded bitmap in over 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
	/**
	 * Implemented by the host activity and called when most menu rows are chosen, before or after
	 * their activity is started.
	 */
	public interface OnSelectedListener{
		public void onSelected();
	}
}
