/*
 * Shows a full-screen dialog that pages through a list of images and lets the user save the
 * current one to the public Downloads folder. Each image is loaded from a URL built from the
 * "image_resizeurl" and "save_name" entries of its map. The constructor builds shared loader
 * options and reads the screen size, then init inflates the layout, wires the close and download
 * buttons and attaches the pager adapter at the requested start page. Each page holds a spinner
 * and a zoomable PhotoView; tapping the photo fades the title bar in or out, and a finished load
 * rescales the view to the screen width. Saving copies the loader's disc-cache file on a
 * background task and reports the outcome in a toast.
 */
package kr.co.alsatia.camper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.obj.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ReceptionRoomImagesDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions		mOptions;
	private ViewPagerAdapter adapter;
	private RelativeLayout relative_title;
	private HackyViewPager mViewPager;
	private ProgressBar mProg;
	private TextView      tv_page;
	private ImageView        iv_close;
	private ImageView        iv_download;
	/**
	 * Index of the page to open first; read only by init.
	 */
	private int mCurrentPosition;
	/**
	 * Screen width in pixels, taken once at construction; every loaded image is scaled to this
	 * width.
	 */
	private int mDisplayWidth;
	private int mDisplayHeight;
	
	private static final int MAX_HEIGHT 	= 2048;
	
	/**
	 * Page data, held as passed in; its size is the page count, and each map needs
	 * "image_resizeurl" and "save_name".
	 */
	private ArrayList<HashMap<String, String>> mImageList;
	
	public ReceptionRoomImagesDialog(Context context, ArrayList<HashMap<String, String>> mList, int currentPos) {
		super(context, R.style.full_screen_dialog);
		this.mContext = context;
		this.mCurrentPosition = currentPos;
		
		// Options shared by every page; images are cached in memory and on disc, and the download
		// button copies from that disc cache. Placeholders are transparent while loading or when
		// the URI is empty.
		mOptions            = new DisplayImageOptions.Builder()
								.cacheOnDisc(true)
								.cacheInMemory(true)
								.showStubImage(android.R.color.transparent)
								.showImageForEmptyUri(android.R.color.transparent)
								.bitmapConfig(Bitmap.Config.ARGB_8888)
								.build();
		mImageLoader        = ImageLoader.getInstance();	
		
		// 화면 사이즈 구하기
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.mDisplayWidth = metrics.widthPixels;
		this.mDisplayHeight = metrics.heightPixels;
		
		this.mImageList = mList;
		
		// init runs here, before onCreate, so requestWindowFeature comes before setContentView and
		// the views exist as soon as the dialog is built.
		init(context);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stretches the window to fill the screen and paints it black behind the pages.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.black));
	}
	
	/**
	 * Clears the screen size, context and loader options; dismiss calls it after closing.
	 */
	public void recycle() {
		this.mDisplayWidth = 0;
		this.mDisplayHeight = 0;
		this.mContext = null;
		mOptions = null;
		System.gc();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		recycle();
	}
	
	private void init(Context context){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_imagesdialog);
		
		relative_title      = (RelativeLayout)findViewById(R.id.relative_title);
		iv_download         = (ImageView)findViewById(R.id.iv_download);
		iv_close            = (ImageView)findViewById(R.id.iv_close);
		tv_page             = (TextView)findViewById(R.id.tv_page);
		mProg       		= (ProgressBar)findViewById(R.id.prog);
		
		iv_download.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		
		mViewPager          = (HackyViewPager)findViewById(R.id.viewpager);
		// The counter is 1-based: with 5 images, selecting position 2 shows "3/5".
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				int totalPos = mImageList.size();
				int currentPos = position + 1;
				tv_page.setText(""+currentPos+"/"+totalPos);	
			}
		});
		
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
        // init runs once from the constructor and is the only place adapter is set, so this branch
        // attaches a new adapter.
        if(adapter==null){
        	adapter = new ViewPagerAdapter();
        	mViewPager.setAdapter(adapter);
        	// Selecting page 0 while already on page 0 fires no onPageSelected, so the counter is
        	// filled in by hand, e.g. "1/4"; any other start page is reached through
        	// setCurrentItem, whose page change updates it.
        	if(mCurrentPosition == 0){
        		int totalPos = mImageList.size();
        		int currentPos = mViewPager.getCurrentItem() + 1;
        		tv_page.setText(""+currentPos+"/"+totalPos);
        	}else{
        		mViewPager.setCurrentItem(mCurrentPosition, false);
        	}
        }else{
        	adapter.notifyDataSetChanged();
        }
	}
	
	/**
	 * One page per list entry; the page's RelativeLayout is both the shown view and the key
	 * object, so isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override 
		public void destroyItem(ViewGroup container, int pos, Object object) {
			container.removeView((View)object);
			RelativeLayout relative = (RelativeLayout)object;
			for(int i=0; i<relative.getChildCount(); i++){
				View iView = relative.getChildAt(i);
				if(iView instanceof ImageView){
					ImageView ivImage = (ImageView)iView;
					mImageLoader.cancelDisplayTask(ivImage);
					break;
				}
			}
		}
		
		/**
		 * Fades a view from transparent to opaque over fadetime ms; it is made VISIBLE at the
		 * start so the fade can be seen.
		 */
		public void setVisibleAnimation(final View v, int fadetime) {
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(fadetime);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			fadeImage.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					v.setVisibility(View.VISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
				}
			});
			v.startAnimation(fadeImage);
		}
		
		
		/**
		 * Fades a view out over fadetime ms and hides it with GONE only at the end, so the fade
		 * itself stays visible.
		 */
		public void setGoneAnimation(final View v, int fadetime) {
			AlphaAnimation fadeImage = new AlphaAnimation(1, 0);
			fadeImage.setDuration(fadetime);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			fadeImage.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					v.setVisibility(View.GONE);
				}
			});
			v.startAnimation(fadeImage);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Builds a page: the spinner is added before the PhotoView, so the image is drawn
			// above it.
			RelativeLayout relativelayout = new RelativeLayout(mContext);
			relativelayout.setGravity(Gravity.CENTER);
			
			PhotoView ivImage = new PhotoView(mContext);
			ivImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					
					// Shows or hides the title bar by its current visibility, with a 300 ms fade
					// either way.
					if (relative_title.getVisibility() == View.VISIBLE)
						setGoneAnimation(relative_title, 300);

					else
						setVisibleAnimation(relative_title, 300);	
				}
			});
			
			final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ivImage.setLayoutParams(rlp);
			final ProgressBar prog = new ProgressBar(mContext);
			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp1.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			prog.setLayoutParams(rlp1);
			relativelayout.addView(prog);
			relativelayout.addView(ivImage);
			
			ivImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
				
			});
			
			// Base URL, a slash, then the saved name; onClick builds the same string, so the
			// download finds this page's cache entry.
			String imageUrl = mImageList.get(position).get("image_resizeurl") + "/" + mImageList.get(position).get("save_name");
			
			
			// Each callback toggles only this page's own spinner, captured as prog.
			mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					prog.setVisibility(View.VISIBLE);
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					prog.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					prog.setVisibility(View.GONE);
					if(loadedImage != null){
						//========================= 화면에 맞게 이미지 크기 변경
						int baseSize = mDisplayWidth;
						String direction = "width";
						
						float ratio = 100;
						float resizeWidth = 0;
						float resizeHeight = 0;
						float originalWidth;
						float originalHeight;
						
						// Scaled to full screen width keeping aspect ratio: on a 1080-pixel-wide
						// screen, an 800x600 bitmap gives resizeWidth 1080*(100/100) = 1080 and
						// resizeHeight 1080/800*600 = 810.
						originalWidth = loadedImage.getWidth();
				        originalHeight = loadedImage.getHeight();

						if(direction == "width"){
							      resizeWidth = (baseSize * (ratio/100));  
							      resizeHeight = ((resizeWidth / originalWidth)*originalHeight);
							}else if(direction == "height"){
								resizeHeight = (baseSize * (ratio/100));  
								resizeWidth = ((resizeHeight / originalHeight)*originalWidth);
							}
							RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((int) resizeWidth, (int) resizeHeight);
							view.setLayoutParams(llp);
						//========================= 
														
					}   
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					prog.setVisibility(View.GONE);					
				}
			});
			
			// The same layout is returned as the key object that isViewFromObject matches.
			container.addView(relativelayout);
			
			return relativelayout;
		}
	}
	
	/**
	 * Returns the last path segment: "/a/b/photo.jpg" gives "photo.jpg"; a path without "/" makes
	 * pos -1 and returns the whole path.
	 */
	private String getFilePath(URI uriObj){
		String url = uriObj.getPath();
		int pos = url.lastIndexOf("/");
		url.substring(0, pos);
		String filename = url.substring(pos+1);
		return filename;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_download :
			// Uses the page showing when the button is pressed.
			String urlStr = mImageList.get(mViewPager.getCurrentItem()).get("image_resizeurl") + "/" + mImageList.get(mViewPager.getCurrentItem()).get("save_name");
			try {
				URI uri = new URI(urlStr);

				// The disc-cache file for this URL is the copy source.
				File intFile = ImageLoader.getInstance().getDiscCache().get(urlStr);
				File externalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				// Creates the Downloads folder if needed; the output takes the URL's file name,
				// and FileOutputStream overwrites a file with the same name.
				externalPath.mkdirs();
				File outFile = new File(externalPath, getFilePath(uri));
				
				new FileCopyAsyncTask(intFile, outFile).execute();
				
			} catch (URISyntaxException e1) {
				// A malformed URL only prints the trace: nothing is copied and no toast appears.
				e1.printStackTrace();
			}
			break;
			
			
		case R.id.iv_close :
			dismiss();
			break;
		}
	}

	/**
	 * Copies one file on a background thread, showing the dialog's spinner until it ends, then
	 * toasts success or failure.
	 */
	private class FileCopyAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private File inFilePath, outFilePath;
		/**
		 * Application context taken when the task is created, used for the toasts and the media
		 * scan.
		 */
		private final Context appContext = getContext().getApplicationContext();

		public FileCopyAsyncTask(File inFilePath, File outFilePath) {
			this.inFilePath = inFilePath;
			this.outFilePath = outFilePath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProg.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return createExternalStoragePublicPicture();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mProg.setVisibility(View.GONE);
			if (result) {
				Toast.makeText(appContext, "사진을 저장했습니다.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(appContext, "사진 저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Reads the source into one buffer sized by available(), writes it out, closes both
		 * streams, then asks the media scanner to index the copy. Any IOException, such as a
		 * missing cache file, is logged and yields false.
		 */
		private boolean createExternalStoragePublicPicture() {
			boolean result = true;

			InputStream bis = null;
			OutputStream bos = null;
			try {
				bis = new FileInputStream(inFilePath);
				bos = new FileOutputStream(outFilePath);
				byte[] inByte = new byte[bis.available()];
				bis.read(inByte);
				bos.write(inByte);
				bis.close();
				bos.close();
				// The scan runs asynchronously; the result returns without waiting, and the
				// callback only logs the scanned path and its content URI.
				MediaScannerConnection.scanFile(appContext, new String[] { outFilePath.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {

								Log.i("ExternalStorage", "Scanned " + path + ":");
								Log.i("ExternalStorage", "-> uri=" + uri);

							}

						});
			} catch (IOException e) {
				Log.w("ExternalStorage", "Error writing " + outFilePath, e);
				result = false;
			}

			return result;
		}
	}
}
