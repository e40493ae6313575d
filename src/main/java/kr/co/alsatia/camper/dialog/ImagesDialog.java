/*
 * Shows a full-screen viewer that pages through a list of image maps, where each image URL is the
 * map's "image_resizeurl" value, a slash and its "save_name" value. The constructor already builds
 * the content view, pager and adapter through init, while onCreate only stretches the window and
 * paints it black. Each page is a RelativeLayout with a spinner and a zoomable PhotoView; the
 * image comes from the shared ImageLoader and is resized to screen width once loaded, and tapping
 * a photo fades the title bar in or out. The download button copies the loader's disc-cached file
 * for the current page into the public Downloads folder on an AsyncTask and then asks the media
 * scanner to index it. dismiss also nulls mContext and mOptions, which onCreate and
 * instantiateItem read.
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
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.obj.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagesDialog extends Dialog implements View.OnClickListener {

	private final static int MAX_HEIGHT = 2048;

	private Context mContext;
	private RelativeLayout relative_title;
	private ImageView iv_download, iv_close;
	private ProgressBar mProg;
	private TextView tv_page;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private ArrayList<HashMap<String, String>> mImageList;
	/**
	 * Page to open on; 0 keeps the pager's default page and leaves init to write the counter text.
	 */
	private int mCurrentPosition;
	/**
	 * Screen size in pixels, taken at construction; the width becomes the target width of every
	 * loaded image.
	 */
	private int mDisplayWidth, mDisplayHeight;
	private ViewPagerAdapter adapter;
	private HackyViewPager mViewPager;

	public ImagesDialog(Context context,
			ArrayList<HashMap<String, String>> arrayList, int currentPosition) {
		super(context, R.style.full_screen_dialog);
		mContext = context;
		mCurrentPosition = currentPosition;
		// Transparent stub and empty-URI images leave a page blank apart from its spinner until
		// the bitmap arrives; ARGB_8888 keeps full color and alpha at 4 bytes per pixel.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		mImageLoader = ImageLoader.getInstance();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
		mDisplayHeight = metrics.heightPixels;

		mImageList = arrayList;
		// Calling init from the constructor lets requestWindowFeature run before setContentView,
		// as the framework requires.
		init(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.black));
		
	}

	/**
	 * Clears fields that onCreate and instantiateItem read; System.gc only requests a collection.
	 */
	public void recycle() {
		mDisplayWidth = 0;
		mDisplayHeight = 0;
		mContext = null;
		mOptions = null;
		System.gc();

	}

	@Override
	public void dismiss() {

		// The window is dismissed before the fields are cleared.
		super.dismiss();
		recycle();
	}

	private void init(final Context context) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_imagesdialog);

		relative_title = (RelativeLayout) findViewById(R.id.relative_title);

		iv_download = (ImageView) findViewById(R.id.iv_download);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		tv_page = (TextView) findViewById(R.id.tv_page);
		mProg = (ProgressBar) findViewById(R.id.prog);

		iv_download.setOnClickListener(this);
		iv_close.setOnClickListener(this);

		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// The counter is 1-based: selecting index 2 of 5 images shows "3/5".
				int totalPos = mImageList.size();
				int currentPos = position + 1;
				tv_page.setText(String.valueOf(currentPos) + "/" + totalPos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		setCanceledOnTouchOutside(true);
		setCancelable(true);

		// init is called only from the constructor, so on that one call adapter is still null and
		// this branch runs.
		if (adapter == null) {
			adapter = new ViewPagerAdapter();
			mViewPager.setAdapter(adapter);

			// ViewPager fires onPageSelected only when the item changes, so a nonzero start page
			// gets its counter from the listener, while page 0 needs it written here.
			if (mCurrentPosition == 0) {
				int totalPos = mImageList.size();
				int currentPos = mViewPager.getCurrentItem() + 1;

				tv_page.setText(String.valueOf(currentPos) + "/" + totalPos);
			} else {
				mViewPager.setCurrentItem(mCurrentPosition, false);
			}

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns only the last path segment: "/img/resize/a.jpg" gives "a.jpg". A path with no slash
	 * makes substring(0, -1) throw.
	 */
	private String getFilePath(URI uriObj) {

		 String url = uriObj.getPath();
		 int pos = url.lastIndexOf("/");
		 String path = url.substring(0, pos);
		 String filename = url.substring(pos + 1);
		 return filename;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_download:

			URI uri;
			// Built the same way as in instantiateItem, so the disc cache key matches the image
			// shown on the current page.
			String urlStr = mImageList.get(mViewPager.getCurrentItem()).get(
					"image_resizeurl")
					+ "/"
					+ mImageList.get(mViewPager.getCurrentItem()).get(
							"save_name");
			try {
				uri = new URI(urlStr);
				// If nothing exists at the returned location, opening it in the task throws and
				// the failure toast is shown.
				File extFile = ImageLoader.getInstance().getDiscCache()
						.get(urlStr);
				File intPath = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				// Creates Downloads when missing and leaves an existing folder as it is.
				intPath.mkdirs();

				// Named after the URL's last path segment, so a same-named file in Downloads is
				// overwritten by the FileOutputStream.
				File intFile = new File(intPath, getFilePath(uri));
				new FileCopyAsyncTask(extFile, intFile).execute();
			} catch (URISyntaxException e) {
				// A malformed URL is only logged; no copy starts and no toast appears.
				e.printStackTrace();
			}
			break;
		case R.id.iv_close:

			dismiss();
			break;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and show or hide the dialog's spinner,
	 * while doInBackground does the copy off it.
	 */
	private class FileCopyAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private File inFilePath;
		private File outFilePath;

		public FileCopyAsyncTask(File inPath, File outPath) {
			inFilePath = inPath;
			outFilePath = outPath;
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

			// Shows the success or failure toast according to the copy result.
			if (result == true) {
				Toast.makeText(getContext(), "사진을 저장했습니다.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "사진 저장에 실패하였습니다.", Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * Returns true unless an IOException occurs, such as a missing cache file or an unwritable
		 * target.
		 */
		private boolean createExternalStoragePublicPicture() {

			boolean result = true;

			try {

				FileInputStream is = new FileInputStream(inFilePath);
				OutputStream os = new FileOutputStream(outFilePath);
				// Reads the file in one call into a buffer sized by available(), so the whole
				// image sits in memory at once.
				byte[] data = new byte[is.available()];
				is.read(data);
				os.write(data);
				is.close();
				os.close();

				// Registers the new file with the media store so gallery apps can list it; the
				// callback only logs the path and content URI.
				MediaScannerConnection.scanFile(
						getContext(),
						new String[] { outFilePath.toString() },
						null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path,
									Uri uri) {
								Log.i("ExternalStorage",
										"Scanned " + path + ":");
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

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its root layout, as returned by instantiateItem.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// After removing the page, finds its first ImageView child, which is the PhotoView
			// because the spinner is a ProgressBar, and cancels its pending load so the loader no
			// longer displays into it.
			container.removeView((View) object);
			RelativeLayout relative = (RelativeLayout) object;
			for (int i = 0; i < relative.getChildCount(); i++) {
				View iView = relative.getChildAt(i);
				if (iView instanceof ImageView) {
					ImageView ivImage = (ImageView) iView;
					mImageLoader.cancelDisplayTask(ivImage);
					break;
				}
			}
		}
		
		/**
		 * Fades from 0 to 1 over fadetime ms; visibility becomes VISIBLE at the start so the view
		 * is drawn throughout the fade.
		 */
		public void setVisibleAnimation(final View v, int fadetime){
			AlphaAnimation fadeImage = new AlphaAnimation(0.0f,1.0f);
			fadeImage.setDuration(fadetime);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			fadeImage.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					v.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {}
			});
			v.startAnimation(fadeImage);
		}
		
		/**
		 * Fades from 1 to 0 and sets GONE only when the animation ends, so the view stays laid out
		 * during the fade.
		 */
		public void setGoneAnimation(final View v, int fadetime){
			AlphaAnimation fadeImage = new AlphaAnimation(1.0f,0.0f);
			fadeImage.setDuration(fadetime);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			fadeImage.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					v.setVisibility(View.GONE);
				}
			});
			v.startAnimation(fadeImage);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			RelativeLayout.LayoutParams rlp;
			// The spinner is added before the PhotoView, so the photo draws above it, and CENTER
			// gravity centers the photo once it is resized.
			final RelativeLayout relativelayout = new RelativeLayout(mContext);
			relativelayout.setGravity(Gravity.CENTER);

			final PhotoView ivImage = new PhotoView(mContext);
			ivImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// The choice follows the current visibility; during a fade-out the bar is
					// still VISIBLE, so another tap starts a second fade-out.
					if(relative_title.getVisibility() == View.VISIBLE){
						setGoneAnimation(relative_title, 300);
					}else{
						setVisibleAnimation(relative_title, 300);
					}
				}
			});
			rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			ivImage.setLayoutParams(rlp);

			final ProgressBar prog = new ProgressBar(mContext);
			rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			prog.setLayoutParams(rlp);

			relativelayout.addView(prog);
			relativelayout.addView(ivImage);
			
			ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}

			});

			// Same key format as the download path, so the cached file can be found again later.
			String imageUrl = mImageList.get(position).get("image_resizeurl")
					+ "/" + mImageList.get(position).get("save_name");

			mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							// The spinner shows while loading and hides on failure, completion or
							// cancellation.
							prog.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							prog.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String arg0, final View view, Bitmap loadedImage) {
							prog.setVisibility(View.GONE);

							if(loadedImage != null){
								// Scale the image to fit the base size along the chosen direction, keeping its aspect ratio
								int baseSize = mDisplayWidth;
								String direction = "width";
								float ratio = 100.0f;
								float originalWidth = loadedImage.getWidth();
								float originalHeight = loadedImage.getHeight();
								float resizeWidth = 0.0f;
								float resizeHeight = 0.0f;
								// With direction fixed at "width" and ratio at 100, a 1080 px wide
								// screen and a 2000×1500 bitmap give the factor 1080 / 2000 =
								// 0.54, so the view becomes 1080×810.
								if (direction.equals("width")) {
									resizeWidth = baseSize * (ratio / 100.0f);
									float tmpW = resizeWidth / originalWidth;
									resizeHeight = tmpW * originalHeight;
								} else if (direction.equals("height")) {
									resizeHeight = baseSize * (ratio / 100.0f);
									float tmpH = resizeHeight / originalHeight;
									resizeWidth = tmpH * originalWidth;
								}
								// The int casts drop fractions, and these params replace the
								// MATCH_PARENT ones, so the view now takes the scaled size inside
								// its centered parent.
								RelativeLayout.LayoutParams llp
								= new RelativeLayout.LayoutParams((int) resizeWidth, (int) resizeHeight);

								view.setLayoutParams(llp);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							prog.setVisibility(View.GONE);
						}
					});
			
			// The page must be added to the container and returned, so isViewFromObject and
			// destroyItem receive this same layout.
			container.addView(relativelayout);
			return relativelayout;
		}
	}
}
