/*
 * Shows one page of an image guide: the index given to the constructor picks one of six guide
 * drawables for the page image. On the page with index 4, an extra image acts as a button. Tapping
 * it stores a "first" flag in the default shared preferences, opens LoginActivity and closes the
 * host activity.
 */
package kr.co.alsatia.camper.fragment;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.LoginActivity;
import kr.co.alsatia.camper.R;

public class GuideFragment01 extends Fragment
{
	/**
	 * Image-loader setup built in onCreate.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private SharedPreferences pref;
	/**
	 * Page index given to the constructor, expected 0–5; it picks the drawable and decides whether
	 * the continue button is shown.
	 */
	private int actionFlag = 0;
	/**
	 * Drawable id chosen in onCreateView; for an index outside 0–5 no case matches, and it keeps
	 * its earlier value, which is 0 on a fresh instance.
	 */
	private int mResources = 0;
	
	public GuideFragment01(int action)
	{
		actionFlag = action;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		
		mImageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Read here, once the fragment is attached, so the click handler below can use the
		// preferences without looking them up again.
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		switch(actionFlag)
		{
			case 0 :
			{
				mResources = R.drawable.guide_01;
				break;
			}
			case 1 :
			{
				mResources = R.drawable.guide_02;
				break;
			}
			case 2 :
			{
				mResources = R.drawable.guide_03;
				break;
			}
			case 3 :
			{
				mResources = R.drawable.guide_04;
				break;
			}
			case 4 :
			{
				mResources = R.drawable.guide_05;
				break;
			}
			case 5 :
			{
				mResources = R.drawable.guide_06;
				break;
			}
		}
		
		View view = inflater.inflate(R.layout.guide_item, null);

		ImageView guide_item_image = (ImageView)view.findViewById(R.id.guide_item_image);
		
		ImageView move_main = (ImageView)view.findViewById(R.id.move_main);
		
		guide_item_image.setImageResource(mResources);
		
		// Only index 4 (guide_05) shows the button; INVISIBLE, unlike GONE, keeps its space in the
		// layout on the other pages.
		if(actionFlag == 4) move_main.setVisibility(View.VISIBLE);
		else move_main.setVisibility(View.INVISIBLE);
		
		// Same view as move_main, found again by the same id, so the listener is attached on every
		// page but can only be tapped where it is visible.
		ImageView move_main1 = (ImageView)view.findViewById(R.id.move_main);
		move_main1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("first", true);
				// commit() writes synchronously, so the flag is stored before the host activity
				// finishes.
				edit.commit();
				
				// Reading back the value that was just committed gives true, so the LoginActivity
				// branch runs.
				boolean isLogin = pref.getBoolean("first", false);
				
				if(isLogin)
				{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				else getActivity().finish();
			}
		});
		
		return view;
	}
	
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; failed loads
	 * with a null bitmap are skipped, and the static synchronized list keeps URIs across all
	 * instances for the life of the process.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener 
	{
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		 @Override
		 public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
		 {
			 if (loadedImage != null)
			 {
				 ImageView imageView = (ImageView) view;
				 boolean firstDisplay = !displayedImages.contains(imageUri);
				 if(firstDisplay) 
				 {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				 }
			}
		}
	}
}
