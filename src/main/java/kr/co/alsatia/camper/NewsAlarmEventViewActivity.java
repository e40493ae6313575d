/*
 * Shows one schedule post fetched from the server. onCreate reads the board identifiers from the
 * Intent and starts setNewsAlarmView, whose background step fills newsAlarmViewData through
 * WooriAppParser.newsAlarmView. Back on the UI thread, an empty result or any exception shows a
 * deleted-post alert that closes the activity on confirm. Otherwise one ImageView per attachment
 * is added to linear_images and setUI fills the text views. The map button and the image click
 * handlers read the same newsAlarmViewData, so they rely on the fetch having finished with an
 * "info" entry.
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

public class NewsAlarmEventViewActivity extends BaseActivity implements View.OnClickListener{
	public static final int MAX_HEIGHT = 2048;
	private Context context;
	private WooriAppParser parser;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	/**
	 * Fetched post, keyed by section: "info" holds a row with the post fields (title, name,
	 * reg_date, hit, content, lat, lng, addr), and "attach" holds one row per image with
	 * image_resizeurl and save_name. The background task replaces the whole map.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> newsAlarmViewData = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private TextView viewTitle, viewContent, viewAdmin, viewDatetime, viewHits;
	private String sgroup_id, bbs_mid, table_id;
	//화면 Width Height
	private int mDisplayWidth;
	private int mDisplayHeight;
	private Button btnMap;
	private LinearLayout linear_images;
	
	//이미지 로더
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newsalarm_event_view);
        parser = new WooriAppParser(NewsAlarmEventViewActivity.this);
        context = this;
        setCustomActionbar();
        Intent intent =  getIntent();
        // The extra keys differ from the field names: "sgroup_mid" fills sgroup_id and "bbs_id"
        // fills bbs_mid.
        sgroup_id = intent.getStringExtra("sgroup_mid");
        bbs_mid = intent.getStringExtra("bbs_id");
        table_id = intent.getStringExtra("table_id");
        viewTitle = (TextView) findViewById(R.id.event_title);
        viewAdmin = (TextView) findViewById(R.id.event_admin);
        viewDatetime = (TextView) findViewById(R.id.event_datetime);
        viewHits = (TextView) findViewById(R.id.event_hits);
        viewContent = (TextView) findViewById(R.id.event_content);
        btnMap = (Button) findViewById(R.id.eventview_button_map);
        btnMap.setOnClickListener(this);

    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		mDisplayWidth = displayMetrics.widthPixels;
		mDisplayHeight = displayMetrics.heightPixels;
		// A transparent placeholder is shown while loading and for an empty URI; images are cached
		// in memory and on disk and fade in over 200 ms.
		mOptions = new DisplayImageOptions.Builder()
			.showStubImage(android.R.color.transparent)
			.showImageForEmptyUri(android.R.color.transparent)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new FadeInBitmapDisplayer(200))
			.build();
		mImageLoader = ImageLoader.getInstance();
		
		linear_images = (LinearLayout) findViewById(R.id.event_img);
        // Runs last so that btnMap, linear_images and mOptions already exist when onPostExecute
        // uses them; doInBackground ignores the "" argument.
        new setNewsAlarmView().execute("");
    }
    
    public void setUI(){
    	// Hides the map button when either coordinate is the text "null", "0" or empty. Reads the
    	// first "info" row, so a missing row or key throws, and onPostExecute turns that into the
    	// deleted-post alert.
    	if(newsAlarmViewData.get("info").get(0).get("lat").equals("null") || newsAlarmViewData.get("info").get(0).get("lng").equals("null") ||
    			newsAlarmViewData.get("info").get(0).get("lat").equals("0") || newsAlarmViewData.get("info").get(0).get("lng").equals("0") ||
    			newsAlarmViewData.get("info").get(0).get("lat").equals("") || newsAlarmViewData.get("info").get(0).get("lng").equals("")){
    		btnMap.setVisibility(View.INVISIBLE);
    	}else{
    		btnMap.setVisibility(View.VISIBLE);
    	}
    	// Only the text before the first space of reg_date is shown, so a value like "A B"
    	// displays "A"; with no space the whole string is kept.
    	String[] datetime = newsAlarmViewData.get("info").get(0).get("reg_date").split(" ");
        viewTitle.setText(newsAlarmViewData.get("info").get(0).get("title"));
        viewAdmin.setText(newsAlarmViewData.get("info").get(0).get("name"));
        viewDatetime.setText(datetime[0]);
        viewHits.setText("조회:"+newsAlarmViewData.get("info").get(0).get("hit"));
        viewContent.setText(newsAlarmViewData.get("info").get(0).get("content"));
    }
    
    private  class setNewsAlarmView extends AsyncTask<String, String, Void>{
		@Override
        protected void onPreExecute() {
        }
        
		@Override
		protected Void doInBackground(String... categoryId) {
			// Runs off the UI thread and only swaps the field reference; all view work waits for
			// onPostExecute.
			newsAlarmViewData = parser.newsAlarmView(table_id, sgroup_id, bbs_mid);
            return null;
		}
        
        @Override
        protected void onPostExecute(Void result) {
        	try{
        		// An empty map is taken as a deleted post.
        		if(newsAlarmViewData.size() == 0){
        			alertMsg(NewsAlarmEventViewActivity.this, "알림","삭제된 게시물입니다");
        		}else{
		        	for(int i=0;i<newsAlarmViewData.get("attach").size(); i++){
		        		ImageView ivImage = new ImageView(context);
		        		ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
		        		ivImage.setBackgroundColor(Color.parseColor("#00000000"));
		        		// The tag stores the attachment index, so the shared click handler knows
		        		// which image the dialog should open at.
		        		ivImage.setTag(i);
		        		ivImage.setOnClickListener(new View.OnClickListener() {
		    				@Override
		    				public void onClick(View v) {
		    					Integer imagePosition = (Integer)v.getTag();
		    					ReceptionRoomImagesDialog imagesDialog = new ReceptionRoomImagesDialog(context,newsAlarmViewData.get("attach"),imagePosition);
	    			            imagesDialog.show();
		    				}
		    			});
		        		// The image URL is the resize base path and the stored file name joined by
		        		// a slash.
		        		String imageUrl = newsAlarmViewData.get("attach").get(i).get("image_resizeurl")+"/"+newsAlarmViewData.get("attach").get(i).get("save_name");
		        		mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									// Scales the image to the full screen width while keeping its
									// aspect ratio; resizeType is fixed to "width", so only the
									// first branch runs. Example: a 1080-pixel-wide screen and a
									// 540x360 image give a rate of 2 and a 1080x720 view.
									float imageResizeBase = mDisplayWidth;
									int iPercentage = 100;
									String resizeType = "width";
									float originalWidth = loadedImage.getWidth();
									float originalHeight = loadedImage.getHeight();
									float resizeWidth = 0;
									float resizeHeight = 0;
									if (resizeType == "width") {
										resizeWidth = imageResizeBase * ((float)iPercentage / 100);
										float decreaseRate = resizeWidth / originalWidth;
										resizeHeight = decreaseRate * originalHeight;
									} else if (resizeType == "height") {
										resizeHeight = imageResizeBase * ((float)iPercentage / 100);
										float decreaseRate = resizeHeight / originalHeight;
										resizeWidth = decreaseRate * originalWidth;
									}
									LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)resizeWidth, (int)resizeHeight);
									// A 20 px top margin separates the stacked images.
									llp.setMargins(0, 20, 0, 0);
									view.setLayoutParams(llp);
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
						//이미지 영역에 이미지 추가
		        		linear_images.addView(ivImage);
		        	}
		        	// setUI runs after the images are queued, so an exception inside it leaves the
		        	// images added but still shows the deleted-post alert.
		        	setUI();
		        	
	        	}

        	}catch(Exception e){
        		// Any exception while building the view, such as a missing "attach" or "info"
        		// section, is handled the same way as a deleted post.
        		alertMsg(NewsAlarmEventViewActivity.this, "알림","삭제된 게시물입니다");
        	}
        }
    }
    
    private void setCustomActionbar(){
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
        mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
        TextView title = (TextView) mCustomActionbar.findViewById(R.id.logo);
        title.setText("일정");
        
        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        actionBar.show();
        invalidateOptionsMenu();
        
    	ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
    	ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
    	
    	btnLeft.setOnClickListener(this);
    	btnRight.setOnClickListener(this);
    }
    
    /**
     * Modal notice whose confirm button finishes this activity, so the user leaves a post that
     * could not be shown.
     */
    public void alertMsg(Activity activity, String title,String msgs){
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setTitle(title);
        ad.setMessage(msgs);
        // 버튼 설정
        ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                dialog.dismiss();
            }
        });
        ad.show();
    }
    
    /*****************************************************************************************************
	 * @효과 : 슬라이딩, 종료, 지도 보기 액션을 처리하는 액션
	 * @변수 : v = 액션 받는 컴포넌트 객체 
	 ******************************************************************************************************/
	@Override
	public void onClick(View v) {
    	// bt_left calls the inherited toggle. The map case sends lat as location_x, lng as
    	// location_y and addr as the title, reading the first "info" row.
    	switch(v.getId()){
    	case R.id.bt_left:
    		toggle();
			break;
    	case R.id.bt_arrow:
    		finish();
			break;
    	case R.id.eventview_button_map:
    		Intent intent = new Intent(this, MapViewActivity.class);
    		intent.putExtra("location_x", newsAlarmViewData.get("info").get(0).get("lat"));
    		intent.putExtra("location_y", newsAlarmViewData.get("info").get(0).get("lng"));
    		intent.putExtra("title", newsAlarmViewData.get("info").get(0).get("addr"));
    		startActivity(intent);
    		break;
    	}
	}
    
    /**
     * A single static, synchronized list is shared by every instance. A URI therefore fades in
     * over 500 ms only the first time it finishes loading while the class is loaded; later loads
     * display it directly.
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

}
