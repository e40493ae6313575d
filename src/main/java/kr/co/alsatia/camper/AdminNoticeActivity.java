/*
 * Collects a notice's title, content, place name, map-picked location, scheduled date and time, an
 * optional vote with option rows, and one to four cropped images, then submits them. Each image
 * goes through a camera or album pick and then a crop activity, and the cropped file path is
 * stored in arraylist under a running tag so that each preview row's delete button can remove its
 * own entry. The date picker passes its date to the time picker through pendingDate, and only the
 * time callback commits selectDate, selectHour and selectMin. The check button validates the form,
 * requires the chosen time to be later than now, and then UploadPost hands everything to the
 * parser off the UI thread; on success it deletes the image folder's files before showing a dialog
 * that finishes the activity. Back, from the toolbar or the key, finishes at once only when
 * nothing has been entered, and otherwise asks for confirmation.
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
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONObject;

public class AdminNoticeActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "Board";
	private static final int TIME_PICKER_INTERVAL = 15;

	private Context context;

	private EditText requestInputTitle;
	private EditText requestInputContent;
	private EditText requestInputLocation;
	private EditText requestVoteTitle;
	private ImageView requestInputAddImages;
	private RelativeLayout voteAddLayout;
	private LinearLayout voteLayout;		
	private CheckBox requestVoteCheck;
	private TextView requestVoteAddBtn;
	private TextView requestDatetime;
	private TextView requestLocation;
	private ImageView requestSelectLocationBtn;


	private LinearLayout imageLayout;
	private LocationManager locationManager;

	private int FILECHOOSER_RESULTCODE = 1004;
	/**
	 * The request codes work out to 25665, 25666 and 25667, so onActivityResult can tell camera,
	 * album and crop results apart.
	 */
	private final int mc_Request_Album_Image = 25664 + 0x0001;
	private final int mc_Request_Camera_Image = 25664 + 0x0002;
	private final int mc_Resuest_Cutted_Image = 25664 + 0x0003;
	/**
	 * Maps an image tag to its cropped file path. Its size enforces the four-image cap and decides
	 * whether the add button is shown. Keys come from tagValue, which only grows, so removing one
	 * image never changes another image's key.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();
	/**
	 * Holds the camera's target file, then a picked album URI, and then the crop output file,
	 * depending on which step of the image flow is running.
	 */
	private Uri mImageCaptureUri = null;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private int mServerResponseCode = 0;
	private int tagValue = 0;
	/**
	 * File name under ImageSaveFolder that the crop writes to; the crop result branch reads this
	 * name back to locate the image.
	 */
	private String UPLOAD_FILE_NAME = "";

	private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();

	private WooriAppParser parser;
	private String requestDatetimeValue = "";
	private HashMap<String, String> resultData;
	ProgressDialog mLoagindDialog;
	private boolean mIgnoreEvent = false;
	/**
	 * Request code for the location picker. Its branch is tested after the image codes and needs
	 * only non-null data, not RESULT_OK.
	 */
	private int LOCATION_RESULTCODE = 0;
	/**
	 * Sent to the parser as "1" or "0", following the vote checkbox.
	 */
	private String voteCheck = "0";
	/**
	 * Latitude and longitude strings returned by the location picker. An empty locationX means no
	 * place was chosen, and the back checks rely on that.
	 */
	private String locationX = "";
	private String locationY = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.configuration_request_write);
		parser = new WooriAppParser(this);
		voteLayout = (LinearLayout) findViewById(R.id.vote_layout);
		voteAddLayout = (RelativeLayout) findViewById(R.id.vote_add_layout);
		requestVoteCheck = (CheckBox) findViewById(R.id.vote_check);
		requestVoteAddBtn = (TextView) findViewById(R.id.vote_add);

		requestDatetime = (TextView) findViewById(R.id.request_datetime);
		requestLocation = (TextView) findViewById(R.id.request_location);
		requestSelectLocationBtn = (ImageView) findViewById(R.id.request_location_select);		
		requestInputTitle = (EditText)findViewById(R.id.request_Input_Title);
		requestInputContent = (EditText)findViewById(R.id.request_Input_Content);
		requestInputLocation = (EditText)findViewById(R.id.request_Input_Location);
		requestVoteTitle = (EditText)findViewById(R.id.vote_title);
		requestInputAddImages = (ImageView)findViewById(R.id.add_images);	
		
		voteAddLayout.setOnClickListener(this);
		
		requestDatetime.setOnClickListener(this);
		requestLocation.setOnClickListener(this);
		
		requestInputAddImages.setOnClickListener(this);
		requestVoteAddBtn.setOnClickListener(this);

		// Seeds the picker defaults from the launch time. These fields are assigned only here, so
		// the pickers always open at that moment and not at the last choice.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);

		// The default selection is the current minute, with the hour and minute zero-padded (for
		// example, 9 becomes "09"), so the submit check can parse it with the "yyyy-MM-dd HH:mm"
		// pattern.
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat CurTimeFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat CurHourFormat = new SimpleDateFormat("HH");
		SimpleDateFormat CurMinuteFormat = new SimpleDateFormat("mm");
		String strCurDate = CurDateFormat.format(date);
		String strCurTime = CurTimeFormat.format(date);							
		String strCurHour = CurHourFormat.format(date);
		String strCurMinute = CurMinuteFormat.format(date);
		String nowDatetime = strCurDate + " "+ strCurTime;
		requestDatetime.setText(nowDatetime);
		selectDate = strCurDate;	
		selectHour = strCurHour;
		selectMin = strCurMinute;

		// Toggles voteCheck and the add-row area. INVISIBLE keeps the area's space, and rows
		// already in voteLayout stay and are still collected at upload; only the flag changes.
		requestVoteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton view,
					boolean ischecked) {
				if (ischecked == true) {
					voteCheck = "1";
					voteAddLayout.setVisibility(View.VISIBLE);
				} else {
					voteCheck = "0";					
					voteAddLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

		imageLayout = (LinearLayout) findViewById(R.id.images_layouts);

		setCustomActionbar();
	}

	/**
	 * Installs the custom title bar. bt_left acts as back and bt_arrow as submit, and both are
	 * routed to onClick.
	 */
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
		TextView customTitle = (TextView) mCustomActionbar
				.findViewById(R.id.logo);
		customTitle.setText("공지등록");
		actionBar.setCustomView(mCustomActionbar, new com.actionbarsherlock.app.ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}

	/**
	 * Each delete button removes the exact row it was inflated with. Rows are identified only by
	 * position when they are read at upload, so the JSON keys reflect the order at submit time.
	 */
	public void addVote(){
		final LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(R.layout.configuration_request_vote_row, null); 
		Button voteDelete = (Button)linear.findViewById(R.id.vote_delete);
		voteDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voteLayout.removeView(linear);
			}
		});
		voteLayout.addView(linear);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			// The form counts as empty when every trimmed text field is blank, no image is stored
			// and no map location was chosen; requestLocation's text is not checked here, only
			// locationX. In that case the activity finishes; otherwise a dialog offers to discard
			// the notice or stay.
			if(requestInputTitle.getText().toString().trim().length() <= 0
					&& requestInputContent.getText().toString().trim().length() <= 0
					&& requestInputLocation.getText().toString().trim().length() <= 0
					&& requestVoteTitle.getText().toString().trim().length() <= 0
					&& arraylist.size() <= 0
					&& locationX.trim().length() <= 0){
				finish();
			}
			else{
				new AlertDialog.Builder(AdminNoticeActivity.this).setTitle("알림")
					.setMessage(getString(R.string.write_not_save_alert))
					.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							finish();
						}
					}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
			}
			break;
		case R.id.bt_arrow:
			// 공지 작성완료
			if(requestInputTitle.getText().toString().trim().length() < 1){
				Toast.makeText(this, "공지 제목을 입력해주세요", Toast.LENGTH_SHORT).show();
				return;
			}else if(requestInputContent.getText().toString().trim().length() < 1){
				Toast.makeText(this, "공지 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
				return;
			}else if(requestLocation.getText().toString().trim().length() < 1){
				Toast.makeText(this, "장소를 지정해주세요", Toast.LENGTH_SHORT).show();
				return;
			}else if(requestInputLocation.getText().toString().trim().length() < 1){
				Toast.makeText(this, "장소명을 입력해주세요", Toast.LENGTH_SHORT).show();
				return;
			}else if(arraylist.size() == 0){
				Toast.makeText(this, "첨부파일은 하나 이상 업로드해야 합니다", Toast.LENGTH_SHORT).show();
				return;
			}else{

				// Compares the selection with now at minute precision by formatting now and
				// parsing both with the same pattern. Upload runs only if the selection is
				// strictly later. Because the default is the launch minute and now is never
				// earlier, leaving the default is always rejected, and the user must pick a later
				// time.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				Date date1 = null;
				Date date2 = null;
				try {
					long now = System.currentTimeMillis();
					Date date = new Date(now);
					SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String nowStrCurDate = CurDateFormat.format(date);
					String selectCurDate = selectDate
							+ " " + selectHour + ":"
							+ selectMin;
					date1 = dateFormat.parse(selectCurDate);
					date2 = dateFormat.parse(nowStrCurDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				if(date1.after(date2)){
					new UploadPost().execute("");
				}
				else{
					Toast.makeText(this, "현재보다 이전 날짜는 선택할 수 없습니다", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		// Both the location icon and the location text open the same picker with the same request
		// code.
		case R.id.request_location_select:	
			Intent intent = new Intent(AdminNoticeActivity.this, BizPlusWriteSelectLocationActivity.class);
			startActivityForResult(intent, LOCATION_RESULTCODE);
			break;
		case R.id.request_location:	
			Intent intent1 = new Intent(AdminNoticeActivity.this, BizPlusWriteSelectLocationActivity.class);
			startActivityForResult(intent1, LOCATION_RESULTCODE);
			break;	
		case R.id.add_images:
			// Opens the camera or album chooser only while fewer than four images are stored; at
			// four it shows a toast instead.
			if(arraylist.size() >= 4){
				Toast.makeText(this, "첨부파일 개수는 최대 4개입니다", Toast.LENGTH_SHORT).show();
			}
			else if(arraylist.size() < 4){
				onCamera();
			}
			break;
		case R.id.vote_add:
			addVote();
			break;
			
		case R.id.request_datetime:
			setDateTime();			
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the bt_left logic, so the hardware back key and the toolbar back button behave
		// the same.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(requestInputTitle.getText().toString().trim().length() <= 0
					&& requestInputContent.getText().toString().trim().length() <= 0
					&& requestInputLocation.getText().toString().trim().length() <= 0
					&& requestVoteTitle.getText().toString().trim().length() <= 0
					&& arraylist.size() <= 0
					&& locationX.trim().length() <= 0
					){
				finish();
			}
			else{
				new AlertDialog.Builder(AdminNoticeActivity.this).setTitle("알림")
					.setMessage(getString(R.string.write_not_save_alert))
					.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							finish();
						}
					}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
			}
		}
		// Only back is consumed; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a chained pick: confirming a date opens the time picker, and only the time
	 * confirmation updates the selection.
	 */
	public void setDateTime() {
		DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener,
				year, month, day);
		dialog.show();
	}

	int year, month, day, hour, min;

	private String selectDate;
	private String pendingDate;
	private String selectHour;
	private String selectMin;

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, so 1 is added and both parts are padded; for example,
			// month 0 and day 5 give "-01-05". The date goes to pendingDate, so cancelling the
			// time picker keeps the previous selection.
			pendingDate = String.valueOf(year) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
			// The time picker opens at the launch hour and minute in 12-hour display mode (false).
			TimePickerDialog timeDlg = new TimePickerDialog(AdminNoticeActivity.this, timeSetListener, hour, min, false);
			timeDlg.show();
		}
	};

	// 시간 세팅시 콜백 메소드 생성
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// The date, hour and minute are committed together, so the text and the upload value
			// always share one consistent selection.
			selectDate = pendingDate;
			selectHour = String.format("%02d", hourOfDay);
			selectMin = String.format("%02d", minute);
			String selectCurDate = selectDate
					+ " " + selectHour + ":"
					+ selectMin;
			requestDatetime.setText(selectCurDate);
		}
	};

	public void onCamera(String... param){
		
		new AlertDialog.Builder(this).setItems(new String[] { "카메라", "앨범"},
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 takes a photo with the camera; index 1 picks from the album.
				switch (which) {
				case 0:					
					// Each random part lies between 1 and 100, and the parts wrap the current
					// milliseconds; for example, 37 and 5 give "img_37" + millis + "5.jpg", which
					// makes two captures unlikely to share a name.
					int firstNm = (int) ((Math.random() * (100)) + 1);
					int lastNm = (int) ((Math.random() * (100)) + 1);		
					Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					UPLOAD_FILE_NAME = "img_" + firstNm + String.valueOf(System.currentTimeMillis()) + lastNm + ".jpg";
					// The camera writes the full image to this file, and the crop later reads and
					// overwrites the same file.
					mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);										
					startActivityForResult(captureIntent, mc_Request_Camera_Image);						
					break;
				case 1 :
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					startActivityForResult(intent, mc_Request_Album_Image);
					break;
				}
			}
		}).setPositiveButton("닫기", null).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A camera result is cropped in place, with the same URI as input and output, and only
		// when the capture returned RESULT_OK.
		if (requestCode == mc_Request_Camera_Image && resultCode == RESULT_OK) {
			/**
			 * 이미지를 카메라에서 찍은 경우
			 * 크롭처리
			 */
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra("output", mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);
		} else if (requestCode == mc_Request_Album_Image) {
			/**
			 * 이미지를 앨범에서 선태한 경우
			 * 크롭처리
			 */
			if (resultCode ==  RESULT_OK) {
				/**
				 * 디바이스에서 절대경로를 가져오기 위한 과정
				 */
				String albumImageName = "";
				// The album URI is resolved to an absolute path only to derive a file name, with
				// '-' replaced by "img". If the path cannot be resolved, the flow stops without
				// cropping.
				if(data != null) {
					mImageCaptureUri = data.getData();
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					if (picturePath == null) {
						return;
					}
					File f = new File(picturePath);
					albumImageName = f.getName().replace("-", "img");	
				}
				/**
				 * 크롭 처리
				 */
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra("crop", "true");
				UPLOAD_FILE_NAME = albumImageName;
				// The crop output is sent to ImageSaveFolder under the derived name, which the
				// crop result branch then rebuilds from UPLOAD_FILE_NAME.
				mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
				intent.putExtra("output", mImageCaptureUri);
				startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}
		} else if (requestCode == mc_Resuest_Cutted_Image) {
			/**
			 * 이미지 크롭처리가 완료된 경우
			 */
			if (data != null) {
				// The path is built by plain concatenation, so ImageSaveFolder has to end with a
				// separator; removeFiles builds its paths the same way.
				String CropedPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;
				final Bitmap cropBitmap = BitmapFactory.decodeFile(CropedPath);

				LayoutInflater li = getLayoutInflater();
				final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row, null);
				// The row is tagged with the key that this image will get in arraylist before
				// tagValue is incremented.
				linear.setTag(tagValue);
				ImageView iv = (ImageView)linear.findViewById(R.id.add_images);
				ImageButton deleteBtn = (ImageButton)linear.findViewById(R.id.delete_image);

				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(cropBitmap);

				deleteBtn.setOnClickListener(new View.OnClickListener() {
					// The key is read once when the listener is created, so later increments of
					// tagValue do not affect which entry this button removes.
					final int position = (Integer)linear.getTag();
					public void onClick(View v) {						
						// The Integer key removes the map entry, then the row is dropped, and the
						// add button reappears because the count is now below four.
						arraylist.remove(position);
						imageLayout.removeView(linear);
						if(arraylist.size()<4){
							requestInputAddImages.setVisibility(View.VISIBLE);
						}
					}
				});
				imageLayout.addView(linear);
				// The image is stored and tagValue is advanced, so the next image gets a fresh
				// key. The add button hides once four images are stored.
				arraylist.put(tagValue, CropedPath);
				tagValue ++;
				if(arraylist.size()>= 4){
					requestInputAddImages.setVisibility(View.INVISIBLE);
				}
				else{
					requestInputAddImages.setVisibility(View.VISIBLE);
				}
			}
		}
		else if(requestCode == LOCATION_RESULTCODE && data != null){	
			// Sets the displayed address and the coordinates used by the upload and by the
			// empty-form checks.
			requestLocation.setText(data.getStringExtra("address"));
			locationX = data.getStringExtra("lat");
			locationY = data.getStringExtra("lng");
		}
	}

	/**
	 * 해당 디바이스에 저장된 이미지 전부 삭제
	 */
	public void removeFiles() {
		// Deletes every file listed in ImageSaveFolder, not only this form's images. It is called
		// only after a successful upload.
		final String mPath = WooriAppUtil.ImageSaveFolder;
		File dir = new File(mPath);
		String[] children = dir.list();
		if (children != null){
			for (int i = 0; i < children.length; i++) {
				String filename = children[i];
				File f = new File(mPath + filename);
				if(f.exists()){
					f.delete();
				}
			}
		}
	}

	/**
	 * 이미지 크롭 처리 위한 작업
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		/**
		 * 이미지 절대 경로를 가져오기 위해 사용
		 */
		String imagePath = PathUtil.getImageAbsolutePath(this, uri);
		// Resolves the URI to an absolute file path, then starts a crop that outputs JPEG and sets
		// return-data to false.
		uri = Uri.fromFile(new File(imagePath));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		startActivityForResult(intent, mc_Resuest_Cutted_Image);
	}	

	public void alertMsg(Activity activity, String title, String msgs) {
		// Both the success and failure results end here; confirming the dialog finishes the
		// activity.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int which) {
				finish();					
			}
		}).show();
	}

	class UploadPost extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			// The progress dialog is made non-cancelable, so the user stays on it until
			// onPostExecute dismisses it.
			mLoagindDialog = ProgressDialog.show(AdminNoticeActivity.this, null, "등록중...", true, true);
			mLoagindDialog.setCancelable(false);
		}

		protected Void doInBackground(String... urls) {
			try {
				JSONObject obj = new JSONObject();
				// Vote options are keyed by their row index as a string, and blank rows are
				// skipped, so keys can have gaps; for example, rows "A", "" and "B" give
				// {"0":"A","2":"B"}.
				for(int i = 0; i < voteLayout.getChildCount(); i ++){
					LinearLayout layout = (LinearLayout)voteLayout.getChildAt(i);	
					EditText text = (EditText)layout.findViewById(R.id.vote_add_text);
					if(text.getText().toString().trim().length() > 0){
						obj.put(String.valueOf(i), text.getText().toString());
					}
				}
				String title = requestInputTitle.getText().toString();
				String content = requestInputContent.getText().toString();
				String location = requestInputLocation.getText().toString();
				// Seconds are appended to the selection; for example, hour "14" and minute "05"
				// give "... 14:05:00".
				String selectCurDate = selectDate+ " " + selectHour + ":"+ selectMin + ":00";
				String voteTitle = requestVoteTitle.getText().toString();
				// The parser's result map decides the outcome in onPostExecute. If any step here
				// throws, resultData keeps its earlier value, which is null on the first upload,
				// so failure is reported.
				resultData =  parser.configurationRequestWrite(title, content, selectCurDate, location,
						locationX,locationY,voteCheck,voteTitle,obj,arraylist);	

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void unused) {
			mLoagindDialog.dismiss();
			// Success requires both values: "error" must equal "success" and "error_code" must
			// equal "10000". Any other result, including null, takes the failure message.
			if(resultData != null && "success".equals(resultData.get("error")) && "10000".equals(resultData.get("error_code"))) {
				removeFiles(); // 업로드 성공시 이미지 삭제
				alertMsg(AdminNoticeActivity.this,getString(R.string.request),getString(R.string.request_success));
			} else {
				alertMsg(AdminNoticeActivity.this,getString(R.string.request),getString(R.string.request_failed));
			}
		}
	}
}
