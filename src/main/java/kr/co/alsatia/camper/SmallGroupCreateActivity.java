/*
 * Lets a user open a new small group or edit an existing one, chosen by the "write_type" extra
 * ("write" or "edit"). onCreate reads the extras, fills the form in edit mode and, for a new
 * group, shows a notice popup whose text comes from an asset file. A captured or picked photo goes
 * through the crop activity by way of onActivityResult, which leaves the local file path in
 * arraylist. The check button in the custom action bar runs checkInput, which validates the form
 * and starts one of two AsyncTasks that send title, content and arraylist through WooriAppParser.
 * Both tasks write the reply to smallGroupCreateData; on error "success" with error_code "10000",
 * create leads to the list screen and edit finishes with resultCode.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;
import com.mc.cropImage.PathUtil;

/**
 * 
 * 소모임 관리자 >> 생성 클래스
 *
 */
public class SmallGroupCreateActivity extends BaseActivity implements OnClickListener {
	/***
	 * Global Variable Declare
	 */
	private Activity mActivity;
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private ProgressDialog mLoagindDialog;
	
	/**
	 * Group map passed as "smallGroupMap". In edit mode it fills the form and supplies "mid" to
	 * the edit request, and after a successful edit its title, content and profile_image are
	 * overwritten with the reply values.
	 */
	private HashMap<String, String> data;
	/**
	 * Reply map from the parser, replaced in doInBackground of either task and read in its
	 * onPostExecute; until then it is an empty map.
	 */
	private HashMap<String, String> smallGroupCreateData = new HashMap<String, String>();
	/***
	 * View Declare
	 */
	private EditText SmallGroupCreateInputTitle;
	private EditText SmallGroupCreateInputContent;
	private Button smallGroupPickBtn;
	private ImageView smallgroupImage;
	
	/**
	 * Expected to come from the intent, since onCreate, setCustomActionbar and checkInput all call
	 * equals on it.
	 */
	private String writeType; // 개설(write) or 수정(edit)
	/***
	 * Popup View Declare
	 */
	private View popupView;
	private PopupWindow popupWindow;
	/***
	 * Parser Declare
	 */
	private WooriAppParser parser;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult picks its branch by them, so the
	 * three must stay distinct.
	 */
	private final int mc_Request_Album_Image = 25665;
	private final int mc_Request_Camera_Image = 25666;
	private final int mc_Resuest_Cutted_Image = 25667;
	/**
	 * Name of the image file inside WooriAppUtil.ImageSaveFolder, set when the camera or album
	 * path starts and read after cropping to build the path that is shown and uploaded.
	 */
	private String UPLOAD_FILE_NAME = "";
	/**
	 * Output URI given to camera and crop. For an album pick it first holds the picked content URI
	 * and is then replaced by a file URI in the save folder.
	 */
	private Uri mImageCaptureUri = null;
	
	/**
	 * Upload map of tag to cropped file path passed to the parser. It holds at most one entry,
	 * because each crop clears it before putting under tagValue, which this class never changes
	 * from 0.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();
	private int tagValue = 0;
	/**
	 * Sent with setResult after a successful edit; the resultCode parameter of onActivityResult
	 * hides this field inside that method.
	 */
	public int resultCode = 10010;	// select 값 넘겨주기
	
	/***
	 * Image Loader
	 */
	private ImageLoader mImageLoader;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions mOptions;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only an empty Bundle goes under "save_data", so neither the form text nor the picked
		// image path is saved here.
		Bundle data = new Bundle();
	    
	    outState.putBundle("save_data", data);
	}
	
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smallgroup_tab_create);
		mActivity = this;
		parser = new WooriAppParser(this);
		
		Intent it = getIntent();
		// Both extras are read only when present; without "smallGroupMap", data stays null and the
		// edit prefill below is skipped.
		if(it.getSerializableExtra("smallGroupMap") != null){
			data = (HashMap<String, String>)it.getSerializableExtra("smallGroupMap");
		}
		// 개설(write) or 수정(edit)
		if(it.getStringExtra("write_type") != null){
			writeType = it.getStringExtra("write_type");
		}
		
		/***
		 * View Initialize
		 */
		SmallGroupCreateInputTitle = (EditText)findViewById(R.id.SmallGroup_Input_Title);
		SmallGroupCreateInputContent = (EditText)findViewById(R.id.SmallGroup_Input_Content);
		smallgroupImage = (ImageView)findViewById(R.id.smallgroup_image);
		
		smallGroupPickBtn = (Button)findViewById(R.id.smallgroup_PickPictrue_Button);
		smallGroupPickBtn.setOnClickListener(this);
		
		// Transparent placeholder while loading and for empty URIs, with memory and disk caching
		// and a 200 ms fade-in.
		mOptions = new DisplayImageOptions.Builder()
										.showStubImage(android.R.color.transparent)
										.showImageForEmptyUri(android.R.color.transparent)
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.bitmapConfig(Bitmap.Config.ARGB_8888)
										.displayer(new FadeInBitmapDisplayer(200))
										.build();  
		
		mImageLoader = ImageLoader.getInstance();
		/***
		 * 소모임 팝업
		 */
		LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The popup is inflated once and sized to fill the parent; it is only shown in write mode.
		popupView = layoutInflater.inflate(R.layout.smallgroup_agree_popup, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		if(writeType.equals("edit") && data != null){
			SmallGroupCreateInputTitle.setText(data.get("title"));
			SmallGroupCreateInputContent.setText(data.get("content"));
			// The thumbnail URL is "image_url" and "profile_image" joined with nothing between
			// them, so "image_url" must carry any trailing separator.
			String strThumnail = data.get("image_url") + data.get("profile_image");
			ImageLoader.getInstance().displayImage(strThumnail, smallgroupImage, mOptions, animateFirstListener);
		}
		 
		/***
		 * Customer Actionbar Design
		 */
		setCustomActionbar();
		/***
		 * 신규 개설시에만 팝업창을 노출
		 */
		if(writeType.equals("write")){
			viewPopup(popupView, popupWindow, "smallgroup_agree.txt", "이용안내");
		}
	}
	
	/***
	 * 소모임 팝업 (소모임 텍스트 파일로 관리)
	 * @param view
	 * @param popup
	 */
	public void viewPopup(final View view, final PopupWindow popup, String filename, String title){
		/***
		 * Text Design
		 */
		TextView popupTextView = (TextView)view.findViewById(R.id.text_item);
		// readText yields an empty string when the asset can't be read, and the popup then shows
		// no text.
		popupTextView.setText(readText(filename));
		
		TextView popupTextTitle = (TextView)view.findViewById(R.id.top_item);
		popupTextTitle.setText(title);
		
		// Touches outside the popup don't close it; the close button set up below is the dismiss
		// path this code provides.
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(-1);
		// Showing the popup is posted to the screen's own window (its decor view), which runs it once
		// attached: showAtLocation needs an attached window token, not there yet during onCreate.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		});
		/***
		 * Popup Close Event Listner
		 */
		LinearLayout closeBtn = (LinearLayout)view.findViewById(R.id.terms_close);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
	
	/***
	 * 이용동의 텍스트 읽기 (파일은 자산에서 끌어옴)
	 */
	public String readText(String filename){
		InputStream is;
		// The whole asset is read into one buffer sized by available() and decoded with the
		// platform default charset; any exception leaves the result as "".
		String data = "";
		try{
			is = getAssets().open(filename);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer); 
			is.close(); 
			data = new String(buffer);
		}catch(Exception e){
			
		}
		return data;
	}
	/***
	 * Customer Actionbar Design
	 */
	private void setCustomActionbar(){
		// 커스텀 액션바 만들기
		actionBar = getSupportActionBar();
		// The platform title, icon and home items are turned off so only the custom view inflated
		// below fills the bar.
		actionBar.setBackgroundDrawable(getResources().getDrawable( R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// 커스텀 액션바 붙이기
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		TextView actionBarTitle = (TextView)mCustomActionbar.findViewById(R.id.logo);
		// "write" shows the create label; any other value, including "edit", shows the edit label.
		if(writeType.equals("write")){
			actionBarTitle.setText("소모임 개설");
		}else {
			actionBarTitle.setText("소모임 수정");
		}
		
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		
		// The back icon finishes the screen and the check icon runs checkInput; both are handled
		// by this class's onClick.
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	/***
	 * 이미지 선택창 : 카메라, 앨범 
	 * @param str
	 */
	public void onCamera(final String... str){
		// Item 0 starts the camera with a file in the save folder as output; item 1 starts the
		// gallery picker. Each result comes back to onActivityResult under its own request code.
		new AlertDialog.Builder(this)
		.setItems(new String[]{"카메라", "앨범"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// Name example: firstNm 42 and lastNm 7 give "img_42" plus the current
					// millisecond count plus "7.jpg"; each random part is between 1 and 100.
					int firstNm = (int)(Math.random()*100)+1;
					int lastNm = (int)(Math.random()*100)+1;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					UPLOAD_FILE_NAME = "img_"+firstNm+String.valueOf(System.currentTimeMillis())+lastNm+".jpg";
					mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					startActivityForResult(intent, mc_Request_Camera_Image);
					break;
				case 1:
					Intent pictureIntent = new Intent(Intent.ACTION_PICK);
					pictureIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					startActivityForResult(pictureIntent, mc_Request_Album_Image);
					break;
				}
			}
		}).setPositiveButton("닫기", null).show();
	}

	/**
	 * 이미지 크롭 처리
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The crop starts only when the camera returns RESULT_OK. It reads and overwrites the
		// same file URI that the camera was told to write.
		if (requestCode == mc_Request_Camera_Image) {
			if (resultCode != RESULT_OK) {
				return;
			}
			/***
			 * 이미지를 어떻게 가져오는지 우선 확인해 봐야함..
			 */
			Intent intent = new Intent("com.android.camera.action.CROP");
			// The camera file is cropped in place with "scale" set; unlike the album path, no
			// "crop" extra is passed.
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);
			
		} else if (requestCode == mc_Request_Album_Image) {
			// If data is null, tmp stays "", so UPLOAD_FILE_NAME becomes empty and the crop output
			// is the save folder path with an empty name.
			String tmp = "";
			if (resultCode == RESULT_OK){
				if (data != null) {
					/***
					 * 이미지를 가져온다.
					 */
					mImageCaptureUri = data.getData();
					// Resolves the content URI to a file path; a null path returns here and no
					// crop starts.
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					if (picturePath == null) {
						return;
					}
		            File file = new File(picturePath);
					tmp = file.getName();
					// Every "-" in the picked file name becomes "img", so "a-b.jpg" is cropped to
					// "aimgb.jpg" in the save folder.
					tmp = tmp.replace("-", "img");
				}
				
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra("crop", "true");
				UPLOAD_FILE_NAME = tmp;
				mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, tmp));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}
		} else if (requestCode == mc_Resuest_Cutted_Image) {
			
			// Any non-null result counts as a finished crop; resultCode is not checked here.
			if (data != null) {
				// Folder and name are joined with no separator, so this names the same file as new
				// File(folder, name) only if ImageSaveFolder ends with one.
				String CropedPath = WooriAppUtil.ImageSaveFolder+UPLOAD_FILE_NAME;
				
				/**
				 * 이미지 출력
				 */
				smallgroupImage.setScaleType(ScaleType.CENTER_CROP);
				
				ImageLoader.getInstance().displayImage("file:///"+CropedPath, smallgroupImage, mOptions, animateFirstListener);
				
				// Clearing before put keeps only the latest crop, so a second pick replaces the
				// first upload path.
				if (arraylist.size() != 0)
					arraylist.clear();
				arraylist.put(tagValue, CropedPath);
			}
		}
	}
	/***
	 * Event Listner 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			finish();
			break;
		case R.id.bt_arrow:/** 확인 버튼 */
			checkInput();
			break;
		case R.id.smallgroup_PickPictrue_Button:
			onCamera();
			break;
		}
	}
	
	/**
	 * SmallGroupCreateActivity에 대한 값 체크 
	 */
	private void checkInput() {
		// trim makes whitespace-only input count as empty. Title is checked before content, so
		// only the first missing field gets a toast.
		if (SmallGroupCreateInputTitle.getText().toString().trim().length() < 1) {
			Toast.makeText(SmallGroupCreateActivity.this, "모임 이름을 입력해주세요", Toast.LENGTH_SHORT).show();
		}else if (SmallGroupCreateInputContent.getText().toString().trim().length() < 1) {
			Toast.makeText(SmallGroupCreateActivity.this, "모임 설명을 입력해주세요", Toast.LENGTH_SHORT).show();
		
		} else { // 예외처리 : 이미지 없는 경우 안올라가게 처리
			// A photo is required only for a new group; an edit may be sent with an empty
			// arraylist.
			if(writeType.equals("write")){ // 개설
				if (arraylist.size() == 0) {
					Toast.makeText(SmallGroupCreateActivity.this, "모임 소개사진을 첨부하여 주세요", Toast.LENGTH_SHORT).show();
				} else {
					// 개설 유저 확인 창
					new AlertDialog.Builder(this)
					.setTitle("소모임 개설")
					.setMessage("'" + SmallGroupCreateInputTitle.getText().toString() + "' 소모임을 개설하시겠습니까?")
					.setPositiveButton(getString(R.string.create), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							new setSmallGroupCreate().execute("");
							dialog.dismiss();
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
				}
			}else if(writeType.equals("edit")){ // 수정
				// Edit goes straight to the request, with no confirmation dialog.
				new setSmallGroupEdit().execute("");
			}
		}
	}

	/***
	 * async작업 처리 클래스
	 * 소모임 생성
	 *
	 */
	private class setSmallGroupCreate extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Shown as an indeterminate dialog, then made non-cancelable so the user can't dismiss
			// it while the request runs.
			mLoagindDialog = ProgressDialog.show(SmallGroupCreateActivity.this, null, "소모임 등록 중입니다 잠시만 기다려주세요", true, true);
			mLoagindDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Sends title, content, an empty third argument and the one-entry arraylist; the reply
			// replaces smallGroupCreateData for onPostExecute.
			smallGroupCreateData = parser.smallGroupCreate(SmallGroupCreateInputTitle.getText().toString(), SmallGroupCreateInputContent.getText().toString(), "", arraylist);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoagindDialog.dismiss();
			try {
				/* 개설 API 통합 성공 확인 */
				if (smallGroupCreateData.get("error").equals("success") && smallGroupCreateData.get("error_code").equals("10000")) {
					// The fields are cleared while the dialog is up; its OK button then opens the
					// list screen and finishes this one.
					alertMsg(mActivity, getString(R.string.small_group), getString(R.string.small_group_create_success));
					SmallGroupCreateInputTitle.setText("");
					SmallGroupCreateInputContent.setText("");
				} else {
					Toast.makeText(SmallGroupCreateActivity.this, getString(R.string.small_group_create_failed), Toast.LENGTH_SHORT).show();;
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 개설 완료 후 화면 이동
	 */
	public static void alertMsg(final Activity activity, String title, String msgs) {
		// Static so it needs only the Activity passed in. OK dismisses, starts SmallGroupActivity
		// and finishes that activity.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 목록 이동
        		Intent intent = new Intent(activity, SmallGroupActivity.class);
        		activity.startActivity(intent);
        		activity.finish();
            }
            
        }).show();
    }	
	
	// 처음 표시되는 이미지에만 페이드인 효과 적용
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every listener instance in the process shares it; a URI
		 * fades in only the first time it loads.
		 */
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
	
	/***
	 * async작업 처리 클래스
	 * 소모임 수정
	 *
	 */
	private class setSmallGroupEdit extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			mLoagindDialog = ProgressDialog.show(SmallGroupCreateActivity.this, null, "소모임 수정 중입니다 잠시만 기다려주세요", true, true);
			mLoagindDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			// data.get("mid") needs data to be set, that is, the edit screen must be launched with
			// "smallGroupMap".
			smallGroupCreateData = parser.smallGroupEdit(SmallGroupCreateInputTitle.getText().toString(), SmallGroupCreateInputContent.getText().toString(), "", arraylist, data.get("mid"));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoagindDialog.dismiss();
			try {
				/* 수정 API 성공 확인 */
				if (smallGroupCreateData.get("error").equals("success") && smallGroupCreateData.get("error_code").equals("10000")) {
					Toast.makeText(SmallGroupCreateActivity.this, getString(R.string.small_group_edit_success), Toast.LENGTH_SHORT).show();;
					// 수정한 데이터 수정용 Map에 담아서 넘기기
					data.put("title", smallGroupCreateData.get("title"));
					data.put("content", smallGroupCreateData.get("content"));
					data.put("profile_image", smallGroupCreateData.get("profile_image"));
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    // Toggles the soft keyboard's shown state before the screen finishes.
				    imm.toggleSoftInput(0, 0);
					
					Intent intent = new Intent();
					setResult(resultCode, intent);
					finish();
				} else {
					Toast.makeText(SmallGroupCreateActivity.this, getString(R.string.small_group_edit_failed), Toast.LENGTH_SHORT).show();;
				}
			} catch (Exception e) {
			}
		}
	}

}
