/*
 * Shows one image whose URL joins banner_upload_path and representimg_name from
 * WooriAppUtil.LoginData, loaded through the shared Universal Image Loader instance, under a
 * custom action bar with a fixed title and a back button that finishes the activity.
 * AnimateFirstDisplayListener adds a fade only the first time each URL finishes loading in the
 * process.
 */
package kr.co.alsatia.camper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.util.WooriAppUtil;

public class IntroduceActivity extends BaseActivity
	implements View.OnClickListener {
	
 
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ImageView introduceImage;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_introduce);
		
		introduceImage = (ImageView) findViewById(R.id.introduce_img);
		
		// Sets a transparent placeholder while loading, memory and disc caching, and a fallback
		// drawable on failure. The second showImageForEmptyUri call replaces the transparent one,
		// so an empty URL also shows the fallback.
		mOptions = new DisplayImageOptions.Builder()
			.showStubImage(android.R.color.transparent)
			.showImageForEmptyUri(android.R.color.transparent)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.bizplus_add_no_img)
			.showImageOnFail(R.drawable.bizplus_add_no_img)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new FadeInBitmapDisplayer(200))				
			.build();
		
		mImageLoader = ImageLoader.getInstance();
		
		// The URL depends on getBannerList in IntroActivity having stored a successful response in
		// LoginData.
		String strThumnail = WooriAppUtil.LoginData.get("banner_upload_path")+WooriAppUtil.LoginData.get("representimg_name");
		mImageLoader.displayImage(strThumnail, introduceImage, mOptions, animateFirstListener);
		setCustomActionbar();
	}
	
	/**
	 * Replaces the action bar content with the titlebar_submenu layout at full width, hiding
	 * title, home and logo. The left view becomes the back button; the right one is made invisible
	 * and, though it gets this listener, onClick has no case for it.
	 */
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
				
		LayoutInflater inflater = LayoutInflater.from(this);
		mCustomActionbar = inflater.inflate(R.layout.titlebar_submenu, null);
		
		final TextView text = (TextView) mCustomActionbar.findViewById(R.id.logo);
		text.setText("소개글");
		
		ActionBar.LayoutParams actionBarLayout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
		actionBar.setCustomView(mCustomActionbar, actionBarLayout);
		actionBar.show();
		
		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.INVISIBLE);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only bt_left is handled, and it closes this screen.
		switch(v.getId()) {
			case R.id.bt_left:
				finish();
				break;
		}
	}
	
	/**
	 * Image load에 사용
	 * 
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener{
		
		/**
		 * Static and synchronized, so every listener instance and loader callback thread share one
		 * list; nothing removes entries, so it grows for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Runs the 500 ms fade only for a non-null bitmap whose URI is not yet recorded, then
            // records it, so later loads of the same URI skip this extra fade.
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
