/*
 * Shows the detail of one notice. onCreate reads three ids from the launching intent, builds the
 * views and image options, and then starts setNewsAlarmView. That task fetches the notice through
 * the parser on a worker thread and stores it in newsAlarmViewData. Back on the UI thread, the
 * task adds one image per attachment and fills the text views through setUI. If the fetched map is
 * empty, a dialog is shown that closes the screen instead.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class NewsAlarmNoticeViewActivity extends BaseActivity implements View.OnClickListener{
	//right one menu 구성
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	/**
	 * Holds the parsed notice, keyed by section. "info" has one row with title, name, reg_date,
	 * hit and content; "attach" has one row per image with image_resizeurl and save_name. The
	 * background task replaces the whole map, and an empty map leads to the error dialog.
	 */
	private HashMap<String,ArrayList<HashMap<String,String>>> newsAlarmViewData= new HashMap<String,ArrayList<HashMap<String,String>>>();
	private WooriAppParser parser;	
	private Context context;
	private LinearLayout linear_images;
	private String sgroup_id;
	private String bbs_mid;
	private String table_id;
	private  TextView  viewTitle;
	private  TextView  viewAdmin;
	private  TextView  viewDatetime;
	private  TextView  viewHits;
	private TextView viewContent;
	private Button btnViewBack;
	private Button btnVoteInput;
	private Button btnVoteInputCancel;
	/**
	 * Screen width in pixels; every loaded attachment is scaled to exactly this width.
	 */
	private int mDisplayWidth;
	private int mDisplayHeight;
	public static final int MAX_HEIGHT = 2048;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsalarm_view);
		parser = new WooriAppParser(this);
		context =this;
		setCustomActionbar();
		//intent로 전달받은 sgroup_mid, bbs_id, table_id 값을 받는다.
		Intent intent =getIntent();
		// The extras are read under the keys "sgroup_mid", "bbs_id" and "table_id" and passed to
		// the parser in the order table_id, sgroup_id, bbs_mid.
		sgroup_id=intent.getStringExtra("sgroup_mid");
		bbs_mid=intent.getStringExtra("bbs_id");
		table_id=intent.getStringExtra("table_id");
		viewTitle  =(TextView)findViewById(R.id.notice_title);
		viewAdmin  =(TextView)findViewById(R.id.notice_admin);
		viewDatetime  =(TextView)findViewById(R.id.notice_datetime);
		viewHits  =(TextView)findViewById(R.id.notice_hits);
		viewContent =(TextView)findViewById(R.id.notice_content);
		btnVoteInput =(Button)findViewById(R.id.vote_input);
		btnVoteInputCancel =(Button)findViewById(R.id.vote_input_cancel);
		// 리스너 할당
		btnVoteInput.setOnClickListener(this);
		btnVoteInputCancel.setOnClickListener(this);
		// Read before the task starts because onLoadingComplete needs mDisplayWidth to size each
		// image.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
		mDisplayHeight = metrics.heightPixels;
		
		// A transparent stub shows while each image loads and when its URI is empty. Results are
		// cached in memory and on disc and fade in over 200 ms.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(android.R.color.transparent)
		.showImageForEmptyUri(android.R.color.transparent)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(200)).build();

		mImageLoader = ImageLoader.getInstance();
		linear_images=(LinearLayout)findViewById(R.id.notice_img);
		
		// Started last so the views, mImageLoader and mOptions all exist before onPostExecute uses
		// them; the "" argument is never read.
		new setNewsAlarmView().execute("");
	}
	public void setUI(){
		// Only the text before the first space of reg_date is shown; a value with no space is
		// shown whole.
		String[] dtime = newsAlarmViewData.get("info").get(0).get("reg_date").split(" ");
		viewTitle.setText(newsAlarmViewData.get("info").get(0).get("title"));
		viewAdmin.setText(newsAlarmViewData.get("info").get(0).get("name"));
		viewDatetime.setText(dtime[0]);
		viewHits.setText("조회:"+newsAlarmViewData.get("info").get(0).get("hit"));
		viewContent.setText(newsAlarmViewData.get("info").get(0).get("content"));
	}
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		TextView tv = (TextView) mCustomActionbar.findViewById(R.id.logo);
		tv.setText("공지사항");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	/**
	 * Shows a message with a single confirm button; pressing it finishes this activity, so the
	 * user leaves the notice rather than staying on an empty screen.
	 */
	public void alertMsg(Activity activity,String title,String msgs)
	{
		 AlertDialog.Builder alert = new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(msgs)
		 
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
		alert.show();
	}	
	@Override
	public void onClick(View v) {
		// The vote_input and vote_input_cancel buttons are registered with this listener but reach
		// the default branch, so they do nothing here.
		switch (v.getId()) {
		
		case R.id.bt_left:
			super.toggle();
			break;
		case R.id.bt_arrow:
			finish();
	    default:
	        break;
		}
	}
	
	

	/**
	 * The fetch runs in doInBackground and all view work in onPostExecute, so the parser's network
	 * or parse work stays off the UI thread.
	 */
	private class setNewsAlarmView extends AsyncTask<String, String, Void>{
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Void doInBackground(String... params) {
			//공지사항 상세 API 호출
			newsAlarmViewData =parser.newsAlarmView(table_id,sgroup_id,bbs_mid);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
			// A non-empty result is assumed to contain both "attach" and "info"; any exception
			// while building the views is caught and ignored.
			if (newsAlarmViewData.size() != 0) {

				for(int i=0;i<newsAlarmViewData.get("attach").size();i++)
				{
					ImageView ivImage = new ImageView(context);
					ivImage.setBackgroundColor(Color.parseColor("#00000000"));
					ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
					// The tag holds the attachment index, so the click handler knows which image
					// was tapped without capturing the loop variable.
					ivImage.setTag(i);
					ivImage.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	Integer position = (Integer) v.getTag();
			            	// Opens the image dialog with the whole attachment list, starting at
			            	// the tapped position.
			            	ReceptionRoomImagesDialog dlg = new ReceptionRoomImagesDialog(context, newsAlarmViewData.get("attach"), position);
							dlg.show();
			            }
			        });
					
					// Each image URL is the resize base and the saved file name joined by "/".
					String imageurl = newsAlarmViewData.get("attach").get(i).get("image_resizeurl") +"/"+newsAlarmViewData.get("attach").get(i).get("save_name");
					
					mImageLoader.displayImage(
							imageurl,
							ivImage,mOptions,new ImageLoadingListener(){

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									// Until this runs, the view keeps its default size; it is
									// resized only once a bitmap actually arrives, so failed loads
									// keep the transparent stub.
									if (loadedImage != null) {
										
										// 화면 너비에 맞춰 원본 비율대로 크기 조정
										String target = "width";
										int value =mDisplayWidth;
										int percent =100;
										float imagewidth = loadedImage.getWidth();
									    float imageheight = loadedImage.getHeight();
									    float resizeWidth =0;
										float resizeHeight = 0;
										// target is always "width" here, so only the first branch
										// runs and the height branch is never taken.
										if (target == "width")
										{
											// With percent at 100, a 1080 px wide screen and a
											// 540×300 bitmap give resizeWidth 1080 and a scale of
											// 2.0. That makes resizeHeight 600, so the original
											// aspect ratio is kept.
											resizeWidth = value * ((float)percent / 100);

											float percentScaling = resizeWidth / imagewidth;
											resizeHeight = percentScaling * imageheight;

										}
										else if (target == "height")
										{
											resizeHeight = value * ((float)percent / 100);

											float percentScaling = resizeHeight / imageheight;
											resizeWidth = percentScaling * imagewidth;
										}
									   
									    // Both sizes are truncated to int, and each image gets a
									    // 20 px top margin to separate it from the one above.
									    LinearLayout.LayoutParams parelms = new LinearLayout.LayoutParams((int)resizeWidth,(int)resizeHeight);
									    parelms.setMargins(0,20,0,0);
									    view.setLayoutParams(parelms);
									}
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									
								}});
					// Views are added in attachment order right away, so the on-screen order
					// follows the list rather than the order in which downloads finish.
					linear_images.addView(ivImage);
				}
				
				// The text fields are filled only after the image views are queued, and only when
				// the map was non-empty.
				setUI();
			}
			else {
				alertMsg(NewsAlarmNoticeViewActivity.this, "알림", "정보가 올바르지 않아 표시할 수 없습니다"); 
			} 
			
			} catch (Exception e) { }
}
	}
	/**
	 * Fades a bitmap in over 500 ms only the first time a given URI completes. The static
	 * synchronized list is shared by every instance and across threads, so a URI seen once is
	 * never animated again.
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

	/**
	 * Set in onCreate and read by the background task's onPostExecute for every attachment.
	 */
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
}
