/*
 * Lets the user compose a notice request with title, content, an address, an optional map
 * location, up to eight cropped images and an optional vote with free-text options, and then
 * upload it. onCreate wires every control to the activity's onClick, which starts the pickers.
 * Results from the camera, album, crop and location screens return through onActivityResult, which
 * stores the image paths in arraylist and the coordinates in locationX and locationY. The check
 * button validates the form and starts UploadPost, which sends those fields plus the selectDate,
 * selectHour and selectMin strings through WooriAppParser. Both leaving and finishing after upload
 * can reopen NoticeActivity, depending on intentFlag.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.mc.cropImage.PathUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONObject;

public class ConfigurationRequestActivity extends BaseActivity implements OnClickListener{

	private static final String TAG = "Board";
	
	private WooriAppParser parser;
	private EditText requestInputTitle;
	private EditText requestInputContent;
	private EditText requestInputLocation;
	private ImageView requestInputAddImages;

	private String selectDate;
	private String pendingDate;
	private String selectHour;
	private String selectMin;

	private TextView requestDatetime;
	private String UPLOAD_FILE_NAME = "";
	private DisplayImageOptions mOptions;
	
	private ImageLoader mImageLoader;
	
	/**
	 * Runs a 500 ms fade-in on an image only the first time its URI finishes loading.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the set of already-faded URIs is shared by every instance
		 * and lasts as long as the process. It grows by one entry per distinct URI and is never
		 * cleared here.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes a null bitmap, and that case is skipped so the URI can still
			// fade in on a later successful load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView,500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_request_write);
		
		// flag 1 means finishing this screen should also start NoticeActivity; a missing extra
		// gives 0, which only finishes.
		Intent intent = getIntent();
		if(intent != null){
			intentFlag = intent.getIntExtra("flag", 0);
		}
				
		parser = new WooriAppParser(this);
		

		voteLayout = (LinearLayout) findViewById(R.id.vote_layout);
		voteAddLayout = (RelativeLayout) findViewById(R.id.vote_add_layout);
		requestVoteCheck = (CheckBox) findViewById(R.id.vote_check);
		requestVoteAddBtn = (TextView) findViewById(R.id.vote_add);
		
		requestDatetime = (TextView) findViewById(R.id.request_datetime);
		requestLocation = (TextView) findViewById(R.id.request_location);
		requestSelectLocationBtn = (ImageView) findViewById(R.id.request_location_select);
		requestInputTitle = (EditText) findViewById(R.id.request_Input_Title);
		requestInputContent = (EditText) findViewById(R.id.request_Input_Content);
		requestInputLocation = (EditText) findViewById(R.id.request_Input_Location);
		requestVoteTitle = (EditText) findViewById(R.id.vote_title);
		requestInputAddImages = (ImageView) findViewById(R.id.add_images);
		
		// Transparent placeholders are used while loading and for empty URIs. Memory and disk
		// caching are on, so re-showing the same cropped file reuses the decoded bitmap.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(android.R.color.transparent)
		.showImageForEmptyUri(android.R.color.transparent)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
		
		mImageLoader = ImageLoader.getInstance();

		voteAddLayout.setOnClickListener(this);
		requestDatetime.setOnClickListener(this);
		requestLocation.setOnClickListener(this);
		requestInputAddImages.setOnClickListener(this);
		requestVoteAddBtn.setOnClickListener(this);
		requestSelectLocationBtn.setOnClickListener(this);

		// These are captured once and are not updated when the user picks a value, so the date and
		// time pickers always reopen at the moment the screen was created.
		Calendar cal = Calendar.getInstance();

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);

		long now = System.currentTimeMillis();
		final Date date = new Date(now);

		final SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat CurTimeFormat = new SimpleDateFormat("HH:mm");
		final SimpleDateFormat CurHourFormat = new SimpleDateFormat("HH");
		final SimpleDateFormat CurMinuteFormat = new SimpleDateFormat("mm");
		String strCurDate = CurDateFormat.format(date);
		String strCurTime = CurTimeFormat.format(date);
		String strCurHour = CurHourFormat.format(date);
		String strCurMinute = CurMinuteFormat.format(date);

		// Shown as "yyyy-MM-dd HH:mm", the same layout onTimeSet writes. selectDate, selectHour
		// and selectMin below are seeded so that uploading without opening the pickers sends the
		// current time.
		String nowDatetime = strCurDate+" "+strCurTime;
		
		// 현재 날짜와 시간을 보여줌
		requestDatetime.setText(nowDatetime);

		selectDate = strCurDate;
		selectHour = strCurHour;
		selectMin = strCurMinute;
		
		// voteCheck is sent to the server as the string "1" or "0". Unchecking only hides the
		// add-row control; rows already added stay in voteLayout.
		requestVoteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					voteCheck = "1";
					voteAddLayout.setVisibility(View.VISIBLE);
				}else{
					voteCheck = "0";
					voteAddLayout.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		imageLayout = (LinearLayout) findViewById(R.id.images_layouts);
		
		setCustomActionbar();		
	}
	
	/**
	 * Replaces the action bar content with a custom title view. Its left (back) and right (check)
	 * buttons are routed to this activity's onClick as bt_left and bt_arrow.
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
		
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu,null);
		TextView menuTitle = (TextView)mCustomActionbar.findViewById(R.id.logo);
		
		menuTitle.setText("공지요청");
		actionBar.setCustomView(mCustomActionbar,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}
		

	// 투표 항목 row 추가
	public void addVote(){
		LayoutInflater li = getLayoutInflater();
		final LinearLayout linear = (LinearLayout) li.inflate(R.layout.configuration_request_vote_row, null);
		Button voteDelete = (Button) linear.findViewById(R.id.vote_delete);
		
		voteDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				voteLayout.removeView(linear);
			}
		});

		voteLayout.addView(linear);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		//finish
		if (id == R.id.bt_left) {
			// The form counts as edited if any text field has non-blank text, any image is
			// attached or a map location was chosen. Only then is the discard confirmation shown.
			if(requestInputTitle.getText().toString().trim().length() > 0 ||
					requestInputContent.getText().toString().trim().length() > 0 ||
					requestInputLocation.getText().toString().trim().length() > 0 ||
					requestVoteTitle.getText().toString().trim().length() > 0 ||
					arraylist.size() > 0 || locationX.trim().length() > 0){
			new AlertDialog.Builder(this)
			.setTitle("알림")
			.setMessage(getString(R.string.write_not_save_alert))
			.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// With flag 1, NoticeActivity is started before finishing, so the user lands
					// on it instead of the previous screen.
					if(intentFlag == 1){
						Intent intent = new Intent(ConfigurationRequestActivity.this,NoticeActivity.class);
						startActivity(intent);
						finish();
					}else{
						finish();
					}
					

				}
			})
			.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			}else{

				if(intentFlag == 1){
					Intent intent = new Intent(ConfigurationRequestActivity.this,NoticeActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		}
		//post
		else if (id == R.id.bt_arrow) {
			// Checks run in order and stop at the first failure: title, then content, then, only
			// when voting is on, a vote title and at least one option row. Rows are counted even
			// if their text is blank.
			if(requestInputTitle.getText().toString().trim().length() < 1){
				Toast.makeText(this, "공지 제목을 입력해주세요", Toast.LENGTH_SHORT).show();
			}else if(requestInputContent.getText().toString().trim().length() < 1){
				Toast.makeText(this, "공지 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
			}else if(requestVoteCheck.isChecked()) {
				Log.d("MJ","VoteChildLayout Count : "+voteLayout.getChildCount());
				if(requestVoteTitle.getText().toString().trim().length() <= 0 || voteLayout.getChildCount() <= 0){
					Toast.makeText(this, "투표 제목 또는 투표항목을 입력해주세요", Toast.LENGTH_SHORT).show();
				} else {
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					try
					{
						long now = System.currentTimeMillis();
					    Date date = new Date(now);
						final SimpleDateFormat NowDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						String nowStrCurDate = NowDateFormat.format(date);
						
						String selectCurDate = selectDate+" "+selectHour+":"+selectMin;
						Date nowDate = dateFormat.parse(selectCurDate);
						Date selDate = dateFormat.parse(nowStrCurDate);
						
					}
					catch ( ParseException e )
					{
						e.printStackTrace();
					}
									
					// The string argument is not read by doInBackground.
					new UploadPost().execute("");
				}
			}else{
				
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				try
				{
					long now = System.currentTimeMillis();
				    Date date = new Date(now);
					final SimpleDateFormat NowDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String nowStrCurDate = NowDateFormat.format(date);
					
					String selectCurDate = selectDate+" "+selectHour+":"+selectMin;
					Date nowDate = dateFormat.parse(selectCurDate);
					Date selDate = dateFormat.parse(nowStrCurDate);
					
				}
				catch ( ParseException e )
				{
					e.printStackTrace();
				}
				new UploadPost().execute("");
			}

		}
		// 위치 선택 버튼
		else if (id == R.id.request_location_select) {

			Intent intent = new Intent(ConfigurationRequestActivity.this,BizPlusWriteSelectLocationActivity.class);
			startActivityForResult(intent, LOCATION_RESULTCODE);
		}
		// 위치정보 선택
		else if (id == R.id.request_location) {
			Intent intent = new Intent(ConfigurationRequestActivity.this,BizPlusWriteSelectLocationActivity.class);
			startActivityForResult(intent, LOCATION_RESULTCODE);
		}
		// 첨부파일 선택
		else if (id == R.id.add_images) {
			// Caps attachments at eight; the add control is also hidden at eight in
			// onActivityResult.
			if (arraylist.size() >= 8) {
				Toast.makeText(this, "첨부파일 개수는 최대 8개입니다", Toast.LENGTH_SHORT).show();
			} else if (arraylist.size() < 8) {
				onCamera();
			}
		}
		// 선택 투표 항목 추가
		else if (id == R.id.vote_add) {
			addVote();
		}
		//날짜 선택
		else if (id == R.id.request_datetime) {
			setDateTime();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only back is consumed; other keys go to the default handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{

			if(requestInputTitle.getText().toString().trim().length() > 0 ||
					requestInputContent.getText().toString().trim().length() > 0 ||
					requestInputLocation.getText().toString().trim().length() > 0 ||
					requestVoteTitle.getText().toString().trim().length() > 0 ||
					arraylist.size() > 0 || locationX.trim().length() > 0){
				new AlertDialog.Builder(this).setTitle("알림")
				.setMessage(getString(R.string.write_not_save_alert))
				.setPositiveButton("작성취소", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if(intentFlag == 1){
							Intent intent = new Intent(ConfigurationRequestActivity.this,NoticeActivity.class);
							startActivity(intent);
							finish();
						}else{
							finish();
						}
					
					}
				}).setNegativeButton("취소", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
			}else{
				if(intentFlag == 1){
					Intent intent = new Intent(ConfigurationRequestActivity.this,NoticeActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		}
		// Returning true for back consumes it, so the dialog or the finish above replaces the
		// default back behaviour. Other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void setDateTime()
	{
		// Only the date is asked for here; onDateSet chains the time picker.
		new DatePickerDialog(this, dateSetListener, year, month, day).show();
	}

	// 날짜 선택 다이얼로그 생성
	// 캘린더 동작
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// DatePicker months are zero-based, so monthOfYear 0 becomes "01". Both fields are
			// zero-padded, giving "yyyy-MM-dd".
			pendingDate = String.valueOf(year) + "-" + String.format("%02d", (monthOfYear + 1)) + "-"
					+ String.format("%02d", dayOfMonth);
			// The time picker opens right after the date picker, so a date choice is always
			// followed by a time prompt. If it is dismissed, the old date and time
			// stay.
			new TimePickerDialog(ConfigurationRequestActivity.this, timeSetListener, hour, min, false).show();
		}
	};

	private static final int TIME_PICKER_INTERVAL = 15;
	private boolean mIgnoreEvent = false;

	// 시간 선택 다이얼로그 생성
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		// selectDate changes only here, from pendingDate. A date picked and then followed by a
		// cancelled time picker never reaches selectDate. With hourOfDay 9 and minute 5, the label
		// shows the picked date followed by "09:05".
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{

			selectDate = pendingDate;
			selectHour = String.format("%02d", (hourOfDay));
			selectMin = String.format("%02d", minute);
			String selectCurDate = selectDate + " " + selectHour + ":" + selectMin;
			requestDatetime.setText(selectCurDate);
		}
	};

	ProgressDialog mLoagindDialog;

	private HashMap<String, String> resultData;

	class UploadPost extends AsyncTask<String, Void, Void>
	{
		// 로딩 다이얼로그 표시
		@Override
		protected void onPreExecute()
		{
			// Created cancelable and then made non-cancelable, so the user cannot dismiss it while
			// the upload runs.
			mLoagindDialog = ProgressDialog.show(ConfigurationRequestActivity.this, null, "등록중...", true, true);
			mLoagindDialog.setCancelable(false);
		};

		// 파일 업로드
		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				JSONObject obj = new JSONObject();
				// Each option is keyed by its row index, and blank rows are skipped, so keys can
				// have gaps: rows "A", "", "B" give {"0":"A","2":"B"}. This runs even when voting
				// is off, in which case any leftover rows are still sent with voteCheck "0".
				for ( int i = 0; i < voteLayout.getChildCount(); i++ )
				{
					LinearLayout linear = (LinearLayout) voteLayout.getChildAt(i);
					EditText text = (EditText) linear.findViewById(R.id.vote_add_text);
					if ( text.getText().toString().trim().length() > 0 )
					{
						obj.put(String.valueOf(i), text.getText().toString());
					}
				}
				
				String title = requestInputTitle.getText().toString();
				String content = requestInputContent.getText().toString();
				String address = requestInputLocation.getText().toString();
				// Seconds are fixed at ":00", so the server gets "yyyy-MM-dd HH:mm:00".
				String expireDatetime = selectDate + " " + selectHour + ":" + selectMin + ":00";
				String voteTitle = requestVoteTitle.getText().toString();

				// If this throws, or anything before it does, resultData keeps its earlier value,
				// which is null on the first upload, and onPostExecute shows the failure alert.
				resultData = parser.configurationRequestWrite(title, content, expireDatetime, address, locationX, locationY, voteCheck, voteTitle, obj,arraylist);


			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			return null;
		}

		// 업로드 종료후
		@Override
		protected void onPostExecute(Void result)
		{
			mLoagindDialog.dismiss();

			// Success needs both fields to match: "error" equal to "success" and "error_code"
			// equal to "10000". Any other response, or a null map, is treated as failure.
			if ( resultData != null && "success".equals(resultData.get("error")) && "10000".equals(resultData.get("error_code")))
			{
				// Deletes the working image files only after a confirmed success, so a failed
				// upload leaves them on disk.
				removeFiles();
				alertMsg(ConfigurationRequestActivity.this, getString(R.string.request), getString(R.string.request_success));

			}
			else
			{
				alertMsg(ConfigurationRequestActivity.this, getString(R.string.request), getString(R.string.request_failed));
			}

		}
	}

	/**
	 * Initial values for the date and time pickers, set in onCreate. month is zero-based, as
	 * Calendar returns it.
	 */
	int year, month, day, hour, min;
	private LocationManager locationManager;

	private RelativeLayout voteAddLayout;

	private TextView requestVoteAddBtn;

	private LinearLayout imageLayout;

	private CheckBox requestVoteCheck;

	private LinearLayout voteLayout;

	private EditText requestVoteTitle;

	private int FILECHOOSER_RESULTCODE = 1004;
	private int LOCATION_RESULTCODE = 0;

	private final int mc_Request_Album_Image = 0x6441;// 앨범에서 선택
	private final int mc_Request_Camera_Image = 0x6442;// 카메라
	private final int mc_Resuest_Cutted_Image = 0x6443;// 자르기
	/**
	 * Maps each image row's tag to its cropped file path. Keys come from tagValue, which only
	 * increases, so a key is never reused after deletion.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();

	/**
	 * "1" when the vote checkbox is on, "0" otherwise; passed to the parser unchanged.
	 */
	private String voteCheck = "0";
	/**
	 * Empty until the location screen returns. The leave checks treat any non-blank value as
	 * unsaved input.
	 */
	private String locationX = "";
	private String locationY = "";

	private Uri mImageCaptureUri = null;

	private TextView requestLocation;

	private ImageView requestSelectLocationBtn;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private int mServerResponseCode = 0;

	private int tagValue = 0;

	private ArrayList<HashMap<String,String>> receptionRoomCategoryList = new ArrayList<HashMap<String,String>>();

	private String requestDatetimeValue= "";


	public void onCamera(String... param)
	{

		new AlertDialog.Builder(this).setItems(new String[] { "카메라", "앨범" }, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch ( which )
				{
					case 0:
					{
						// Makes a fresh capture file name, for example firstNm 7 and lastNm 42
						// give "img_7" + current millis + "42.jpg". The random parts are each 1 to
						// 100.
						int firstNm = (int) (Math.random() * 100) + 1;
						int lastNm = (int) (Math.random() * 100) + 1;
						// 카메라 촬영시
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						UPLOAD_FILE_NAME = "img_" + firstNm + String.valueOf(System.currentTimeMillis()) + lastNm + ".jpg";

						// The camera writes straight to this file. The crop step later reads and
						// overwrites the same Uri, and the crop result rebuilds the path from
						// UPLOAD_FILE_NAME.
						mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
						captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						startActivityForResult(captureIntent, mc_Request_Camera_Image);
						break;
					}
					case 1:
					{
						// 기존 이미지 선택시
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
						startActivityForResult(intent, mc_Request_Album_Image);
						break;
					}
				}
			}
		}).setPositiveButton("닫기",  null).show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if ( requestCode == mc_Request_Camera_Image )
		{
			// A cancelled capture stops here, so no crop is started and nothing is added.
			if (resultCode != RESULT_OK) {
				return;
			}
			// 카메라 촬영시
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);

			// Input and output are the same Uri, so the cropped image replaces the captured file
			// in place.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);
		}
		else if ( requestCode == mc_Request_Album_Image )
		{
			if ( resultCode == RESULT_OK )
			{
				// 앨범에서 가져오기
				String imageName = "";
				// With no data, imageName stays "" and mImageCaptureUri keeps its previous value,
				// which is what gets cropped. If the picked image's path cannot be resolved,
				// nothing happens.
				if ( data != null )
				{
					mImageCaptureUri = data.getData();

					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					if ( picturePath == null )
					{
						return;
					}

					File f = new File(picturePath);
					// The crop output takes the picked file's name, with every "-" replaced by
					// "img": "a-b.jpg" becomes "aimgb.jpg".
					imageName = f.getName().replace("-","img");
				}
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra("crop", "true");
				// The album path is redirected to a copy in the image save folder, so the crop
				// never writes over the original gallery file.
				UPLOAD_FILE_NAME = imageName;

				mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}

		}
		else if ( requestCode == mc_Resuest_Cutted_Image )
		{
			// 잘라낸 이미지 처리
			if(data != null){
				// Built by plain string joining, so the folder value is expected to end with a
				// separator. The same path is used both for display and for upload.
				String CropedPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;

				LayoutInflater li = getLayoutInflater();
				final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row, null);
				// The current tagValue is stored on the row and used as this image's key in
				// arraylist. The delete listener below reads it back once, when the listener is
				// created.
				linear.setTag(tagValue);
				ImageView iv = (ImageView) linear.findViewById(R.id.add_images);
				ImageButton deleteBtn = (ImageButton) linear.findViewById(R.id.delete_image);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				ImageLoader.getInstance().displayImage("file:///"+CropedPath, iv, mOptions, animateFirstListener);

				deleteBtn.setOnClickListener(new OnClickListener() {
					final int position = (Integer) linear.getTag();

					@Override
					public void onClick(View v) {
						// Removes by key, not by position in the layout. For example, with keys 0,
						// 1 and 2, deleting 1 leaves {0, 2}, and the next image gets key 3.
						arraylist.remove(position);
						imageLayout.removeView(linear);
						if (arraylist.size() < 8) {
							requestInputAddImages.setVisibility(View.VISIBLE);
						}
					}
				});

				imageLayout.addView(linear);
				arraylist.put(tagValue, CropedPath);
				tagValue++;
				// At eight images the add control is hidden. Deleting one makes it visible again.
				if (arraylist.size() >= 8) {
					requestInputAddImages.setVisibility(View.INVISIBLE);
				} else {
					requestInputAddImages.setVisibility(View.VISIBLE);
				}
			}

		}else if(requestCode == LOCATION_RESULTCODE){
			// The result code is not checked; only a returned intent updates the address label and
			// the coordinates.
			if(data != null){
				requestLocation.setText(data.getStringExtra("address"));
				locationX = data.getStringExtra("lat");
				locationY = data.getStringExtra("lng");
			}
		}
	}
	


	/**
	 * Deletes every file in the image save folder, not just the ones attached here. Subfolders are
	 * not traversed.
	 */
	public void removeFiles() {
		String mPath = WooriAppUtil.ImageSaveFolder;

		File dir = new File(mPath);
		String[] children = dir.list();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				String filename = children[i];
				// Joins folder and name the same way as the crop path, so it depends on the folder
				// string ending with a separator.
				File f = new File(mPath + filename);
				if (f.exists()) {
					f.delete();
				}

			}
		}
	}


	/**
	 * Resolves the Uri to a file path and requests a JPEG crop with return-data false. Its result
	 * goes to the same cut-image branch of onActivityResult.
	 */
	public void startPhotoZoom(Uri uri)
	{
		String imagePath = PathUtil.getImageAbsolutePath(this, uri);
		uri = Uri.fromFile(new File(imagePath));

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		startActivityForResult(intent, mc_Resuest_Cutted_Image);
	}


	/**
	 * Shows a single-button dialog. Its confirm button always opens NoticeActivity and finishes,
	 * after both successful and failed uploads.
	 */
	public void alertMsg(Activity this_activiy, String menutitle, String msgs)
	{
		new AlertDialog.Builder(this_activiy).setTitle(menutitle).setMessage(msgs)
				.setPositiveButton("확인", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(ConfigurationRequestActivity.this,NoticeActivity.class);
						startActivity(intent);
						finish();
						
					}
				}).show();

	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Read from the "flag" extra in onCreate and checked when the user leaves without posting.
	 */
	private int intentFlag = 0;

	
}
