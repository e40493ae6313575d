/*
 * Shows one event post whose ids arrive as intent extras, and lets users at level "10" delete it.
 * onCreate wires the views and action bar, then starts setEventView, which fetches the post into
 * eventViewData on a background thread. Back on the main thread it adds one image per "attach"
 * entry to linear_images and calls setUI to fill the text views and map button. Deletion runs from
 * the more button through DialogRadio, the boardDelete confirmation and the setBoardDelete task.
 * Results go to alertMsg, which closes the screen when the user confirms.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

public class EventViewActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView viewTitle;
	private TextView viewAdmin;
	private TextView viewDatetime;
	private TextView viewHits;
	private TextView viewContent;
	private Button btnMap;
	private String[] categoryArray;
	private HttpEntity entity;
	private WooriAppParser parser;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private HttpResponse response;
	private BufferedReader br;
	private Context context;
	private String bbs_mid;
	private String table_id;
	private String pbbsgrp;
	private LinearLayout linear_images;
	private HashMap<String,String> deleteResult = new HashMap<String,String>();
	private DefaultHttpClient httpClient;
	private String results = new String();
	private boolean resetListView = false;
	/**
	 * Keyed by section: "info" holds the post at index 0 (title, name, reg_date, hit, content,
	 * lat, lng, addr), and "attach" holds one map per image with image_resizeurl and save_name; it
	 * is replaced wholesale by setEventView.
	 */
	private HashMap<String, ArrayList<HashMap<String,String>>> eventViewData = new HashMap<String, ArrayList<HashMap<String,String>>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageView moreBtn;
	private ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	private int mDisplayWidth;
	private int mDisplayHeight;
	public static final int MAX_HEIGHT = 2048;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	DisplayImageOptions options;
	Toast tDialog;
	private HashMap<String, String> result = new HashMap<String, String>();


	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_eventview);
		
		this.parser = new WooriAppParser(this);
		
		context = this;
		
		setCustomActionbar();
		
		// 게시판 고유번호를 정함
		Intent intent = getIntent();
		// These three extras identify the post; all go to parser.getEventView, and bbs_mid is also
		// the id sent when deleting.
		bbs_mid = intent.getStringExtra("mid");
		table_id = intent.getStringExtra("table_id");
		pbbsgrp = intent.getStringExtra("pbbsgrp");

		viewTitle = (TextView)findViewById(R.id.event_title);
		viewAdmin = (TextView)findViewById(R.id.event_admin);
		viewDatetime = (TextView)findViewById(R.id.event_datetime);
		viewHits = (TextView)findViewById(R.id.event_hits);
		viewContent = (TextView)findViewById(R.id.event_content);
		
		moreBtn = (ImageView)findViewById(R.id.SmallGroupViewBoard_moreButton);
		moreBtn.setOnClickListener(this);
		btnMap = (Button)findViewById(R.id.eventview_button_map);
		btnMap.setOnClickListener(this);	
		// Only level "10" keeps the more button: for anyone else both its listener and its
		// visibility are removed, so the delete menu cannot be opened. levelTxt must be non-null
		// here, or onCreate throws.
		if(!WooriAppUtil.levelTxt.equals("10")){
			
			moreBtn.setOnClickListener(null);
			moreBtn.setVisibility(View.INVISIBLE);
		}

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		mDisplayWidth = displayMetrics.widthPixels;
		mDisplayHeight = displayMetrics.heightPixels;
		

		// Shows a transparent placeholder while loading and for empty URIs, caches in memory and
		// on disk, and fades each image in over 200 ms.
		mOptions = new DisplayImageOptions.Builder()
        .showStubImage(android.R.color.transparent)
        .showImageForEmptyUri(android.R.color.transparent)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new FadeInBitmapDisplayer(200))
        .build();

		mImageLoader = ImageLoader.getInstance();
		
		linear_images = (LinearLayout)findViewById(R.id.event_img);
		// Started last because onPostExecute uses linear_images, mImageLoader, mOptions and the
		// display width set above.
		new setEventView().execute("");
	}

	public void toast(String msg){
		tDialog =  Toast.makeText(getApplicationContext(), msg , Toast.LENGTH_SHORT);				
		// Places the toast near the top, lowered by screen height / 2.5; for example, a height of
		// 1000 gives a 400 px offset.
		tDialog.setGravity(Gravity.TOP, 0,(int)(WooriAppUtil.G_ScreenHeight/2.5));
		tDialog.show();
	}	

	/**
	 * Lists categoryArray, which setUI fills with a single entry, so index 0 is the only choice
	 * and it leads to boardDelete; the dialog closes after any pick.
	 */
	private void DialogRadio(){

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setTitle("항목선택");

		alt_bld.setItems(categoryArray,new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					boardDelete();
				break;				
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.show(); 
	}

	/**
	 * Asks for confirmation in a non-cancelable dialog; only the positive button starts
	 * setBoardDelete, and the negative one just closes the dialog.
	 */
	public void boardDelete(){

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
      
		alt_bld.setMessage(this.getString(R.string.small_group_view_board_delete)).setCancelable(false).setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				new setBoardDelete().execute();

			}

		}).setNegativeButton(getString(R.string.cancel),

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();

		alert.setTitle(getString(R.string.board_delete));
		alert.show();
	}
	
	/**
	 * Sends the delete request off the main thread and stores the reply in the deleteResult field,
	 * which onPostExecute then reads on the main thread.
	 */
	public class setBoardDelete extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {

			deleteResult = parser.boardDelete("bbs","1",bbs_mid);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				// Success needs both "error" equal to "success" and "error_code" equal to "10000";
				// any other reply counts as a failure. A missing key throws, the empty catch
				// swallows it, and then no dialog is shown at all.
				if(deleteResult.get("error").equals("success") && deleteResult.get("error_code").equals("10000")){

					alertMsg(EventViewActivity.this,getString(R.string.board_delete),getString(R.string.small_group_view_board_delete_success));
				}else{

					if(deleteResult.get("error_code").equals("10001")){

						alertMsg(EventViewActivity.this,getString(R.string.board_delete),getString(R.string.small_group_view_board_delete_failed));
					}
					
					alertMsg(EventViewActivity.this,getString(R.string.board_delete),getString(R.string.small_group_view_board_delete_failed));
				}
			}catch(Exception e){
			}			
		}
	}
	/**
	 * Confirming the dialog finishes the activity, so every message shown through here, whether
	 * success, failure or a missing post, also ends this screen.
	 */
	public void alertMsg(Activity activity,String title,String msgs){
		 new AlertDialog.Builder(activity)
         .setTitle(title)
         .setMessage(msgs)
         .setPositiveButton("확인",new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int which) {	
       	EventViewActivity.this.finish();
       	dialog.dismiss();

               }
           })
           .show();
	}
	/**
	 * Needs eventViewData "info" with at least one entry, so it must run only after the fetch has
	 * filled it.
	 */
	public void setUI(){
		
		categoryArray = new String[] { "삭제" };
		// The map button is shown only when lat and lng are each something other than the text
		// "null", "0" or empty; for example, lat "37.5" with lng "0" hides it.
		if(!eventViewData.get("info").get(0).get("lat").equals("null") && 
				!eventViewData.get("info").get(0).get("lng").equals("null") &&
				!eventViewData.get("info").get(0).get("lat").equals("0") &&
				!eventViewData.get("info").get(0).get("lng").equals("0") &&
				!eventViewData.get("info").get(0).get("lat").equals("") &&
				!eventViewData.get("info").get(0).get("lng").equals("")){
			btnMap.setVisibility(View.VISIBLE);
		}else{
			btnMap.setVisibility(View.INVISIBLE);
		}
		// Keeps only the text before the first space of reg_date, so a value holding a date and
		// then a time shows just the date.
		String[] datetime = eventViewData.get("info").get(0).get("reg_date").split(" ");
		this.viewTitle.setText(eventViewData.get("info").get(0).get("title"));
		this.viewAdmin.setText(eventViewData.get("info").get(0).get("name"));
		this.viewDatetime.setText(datetime[0]);
		this.viewHits.setText("조회:" + eventViewData.get("info").get(0).get("hit"));
		this.viewContent.setText(eventViewData.get("info").get(0).get("content"));

	}
	
	/**
	 * 액션바 UI 입힘.
	 */
	private void setCustomActionbar() {

		//액션바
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

		TextView tv = (TextView)mCustomActionbar.findViewById(R.id.logo);
		tv.setText("행사");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView)mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView)mCustomActionbar.findViewById(R.id.bt_arrow);

		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.INVISIBLE);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	/**
	 * The map button hands lat and lng to MapViewActivity as location_x and location_y, with addr
	 * as the title. Both vote cases do nothing, and both title-bar buttons close the screen.
	 */
	public void onClick(View view){


		switch(view.getId()){
		case R.id.eventview_button_map:
		{
			Intent intent = new Intent(this, MapViewActivity.class);
			intent.putExtra("location_x", eventViewData.get("info").get(0).get("lat"));
			intent.putExtra("location_y", eventViewData.get("info").get(0).get("lng"));
			intent.putExtra("title", eventViewData.get("info").get(0).get("addr"));
			startActivity(intent);
		}
		break;
		case R.id.vote_input:
	
		
		break;		
		case R.id.vote_input_cancel:
		
		
		break;  
		case R.id.SmallGroupViewBoard_moreButton:

			DialogRadio();
		
		
		break;
		case R.id.bt_left:
	(EventViewActivity.this).finish();
			
			break;			
		case R.id.bt_arrow:  
			(EventViewActivity.this).finish();
			break;
		}
	}
	
	/**
	 * Fades an image in for 500 ms only the first time its URI finishes loading. The list is
	 * static, so this is tracked across all instances, and it is a synchronized wrapper because
	 * load callbacks can arrive from loader threads.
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
     * 게시물 상세정보 가져온다
     */
	@SuppressWarnings("unused")
    private class setEventView extends AsyncTask<String,String,Void>{
        protected void onPreExecute(){

        }
        /**
         * Overwrites eventViewData with the parser's result; nothing touches the views here,
         * because views may only be changed in onPostExecute.
         */
        protected Void doInBackground(String...params){
        	
        	
        	eventViewData = parser.getEventView(table_id, pbbsgrp, bbs_mid);
        	
            return null;
        }
        protected void onPostExecute(Void result){
        	

        	try{
        	        // An empty result is treated as a deleted post. Any exception, for example a
        	        // null result or a missing "attach" or "info" section, shows the same message,
        	        // and confirming it closes the screen.
        	        if(eventViewData.size() != 0){

        	        
        	            for (int i = 0; i < eventViewData.get("attach").size(); i++) {

        	            

        	                final ImageView ivImage = new ImageView(context);
        	                ivImage.setBackgroundColor(Color.parseColor("#00000000"));
        	                ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        	                // The tag stores the image's index so the click handler can open
        	                // ReceptionRoomImagesDialog on the full attach list, starting at the
        	                // tapped image.
        	                ivImage.setTag(i);

        	                ivImage.setOnClickListener(new View.OnClickListener() {
        	                    @Override
        	                    public void onClick(View v) {
        	                        Integer imagePosition = (Integer)v.getTag();
        	                        ReceptionRoomImagesDialog imagesDialog = new ReceptionRoomImagesDialog(context, eventViewData.get("attach"), imagePosition);
        	                        imagesDialog.show();
        	                    }
        	                });

        	                // Each image URL is the entry's resize base URL, then "/", then its
        	                // save_name.
        	                String imageUrl = eventViewData.get("attach").get(i).get("image_resizeurl") + "/" + eventViewData.get("attach").get(i).get("save_name");
        	    
        	                mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {


        	                    @Override
        	                    public void onLoadingStarted(String imageUri, View view) {}

        	                    @Override
        	                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}



        	                    @SuppressWarnings("deprecation")
        	                    @Override
        	                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        	                        if (loadedImage != null) {

        	                            // With direction "width" and ratio 100, the width becomes
        	                            // the full display width and the height is scaled by the
        	                            // same factor. For example, a 540x300 image on a 1080 px
        	                            // display gives a factor of 2, so it is shown at 1080x600
        	                            // with a 20 px top margin.
        	                            int baseSize = mDisplayWidth;
        	                            String direction = "width";
        	                            @SuppressWarnings("unused")
        	                            float ratio = 100;

        	                            float originalWidth = loadedImage.getWidth();
        	                            float originalHeight = loadedImage.getHeight();

        	                            float resizeWidth = 0.0f;
        	                            float resizeHeight = 0.0f;

        	                            if (direction == "width") {
        	                                resizeWidth = baseSize * (ratio / 100);
        	                                float mWhRatio = resizeWidth / originalWidth;
        	                                resizeHeight = mWhRatio * originalHeight;
        	                            } else if (direction == "height") {
        	                                resizeHeight = baseSize * (ratio / 100);
        	                                float mWhRatio = resizeHeight / originalHeight;
        	                                resizeWidth = mWhRatio * originalWidth;
        	                            }

        	                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)resizeWidth, (int)resizeHeight);
        	                            llp.setMargins(0, 20, 0, 0);
        	                            view.setLayoutParams(llp);
        	                        }
        	                    }


        	                    @Override
        	                    public void onLoadingCancelled(String imageUri, View view) {}

        	                });
        	                
        	                // Image views are added in attach order, before setUI fills in the
        	                // text.
        	                linear_images.addView(ivImage);
        	            }

        	            setUI();

        	        }else{         
        	            alertMsg(EventViewActivity.this,"알림","삭제된 게시물입니다");

        	        }
        	}catch(Exception e){     
        		alertMsg(EventViewActivity.this,"알림","삭제된 게시물입니다");
        	}
        }
    }
}
