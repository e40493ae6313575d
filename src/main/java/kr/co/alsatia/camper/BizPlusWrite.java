/*
 * Runs the screen for composing a business post: the user enters a title, intro, contact,
 * location, an optional coupon and up to eight cropped photos, then submits them from a background
 * task. Each photo goes from a camera-or-album chooser through the system crop activity into
 * WooriAppUtil.ImageSaveFolder. Its path is stored in arraylist under an increasing tag and shown
 * as a row with its own delete button. The location picker returns an address plus lat/lng
 * strings. UploadPost reads every field, sets the sale flag from the coupon name, hands the whole
 * set to parser.BizPlusWrite and picks a success or failure dialog from the returned codes, while
 * leaving with input still present asks for confirmation first.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.mc.cropImage.PathUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.dialog.CuponInsertDialog;
import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * The activity is its own click listener, and onClick dispatches on view id for both the
 * action-bar buttons and the form controls.
 */
public class BizPlusWrite extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "Board";
	private Context context;
	
	private Button BizPlusProfilePickPictrueBtn;
	private EditText BizPlusInputTitle, BizPlusInputContent, BizPlusInputNumber, BizPlusInputSale;
	private TextView BizPlusInputLocation;
	private EditText BizPlusInputSubLocation;
	private ImageView iv_cupon_enter;
	private CheckBox BizPlusSaleCheckBox;
	private ImageView SmallGroupInputAddImages;
	private ImageView BizPlusInputAddImages;
	private LinearLayout imageLayout;
	
	private EditText edt_cupon_name, edt_cupon_content, edt_cupon_during, edt_cupon_per;		// 쿠폰 등록값
	/**
	 * The location picker's request code is tested last in onActivityResult, so it only stays
	 * reachable while it differs from the three image codes below.
	 */
	private int LOCATION_RESULTCODE = 0;
	private int FILECHOOSER_RESULTCODE =1004 ;
	/**
	 * The album, camera and crop request codes chain together: album and camera results both start
	 * a crop, and only the crop result adds a photo row.
	 */
	private final int mc_Request_Album_Image = 25665;
	private final int mc_Request_Camera_Image = 25666;
	private final int mc_Resuest_Cutted_Image = 25667;
	/**
	 * Set by the camera branch to a random name or by the album branch to the picked file's name;
	 * the crop result joins it with ImageSaveFolder to find the cropped file.
	 */
	private String UPLOAD_FILE_NAME = "";			// 서버에 보내질 사진이름
	/**
	 * Maps row tag to cropped file path; keys come from tagValue and are never reused, so after
	 * deletions they can be sparse, e.g. {0, 2}, while size() still counts attached photos against
	 * the cap of eight.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();
	private WooriAppParser parser;
	
	/**
	 * Written by UploadPost.doInBackground and read in onPostExecute; it stays null if the first
	 * upload attempt throws before assignment.
	 */
	private HashMap<String, String> resultData;
	
	private String bizbbsgroup = "1";		// 사업자정보 게시물 저장키
	/**
	 * Overwritten on every upload from whether the coupon name is empty.
	 */
	private String saleCheckValue = "0";		// 사업자정보 할인 여부 "0", "1"
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	String[] categoryArray;
	
	private String bbs_mid;
	/**
	 * Shared between the capture or pick step and the crop step, and holds the file the crop
	 * writes to.
	 */
	private Uri mImageCaptureUri = null;
	private LocationManager locationManager;
	ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private CuponInsertDialog cuponInsertDialog;
	
	ProgressDialog mLoagindDialog;
	private int mServerResponseCode = 0;
	/**
	 * Both are empty until the location picker returns; a non-empty locationX counts as unsaved
	 * input when leaving.
	 */
	private String locationX="", locationY="";
	
	private String writeType;
	private HashMap<String, String> boardData;
	
	private String mid;
	
	/**
	 * Next row tag; it is incremented after each cropped photo is added and never decreases, which
	 * keeps map keys unique.
	 */
	private int tagValue =0;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bizplus_tab_write_new);
        parser = new WooriAppParser(this);
        
        BizPlusInputTitle			= (EditText) this.findViewById(R.id.bizplus_input_title);
		BizPlusInputContent	= (EditText) this.findViewById(R.id.bizplus_input_content);
		BizPlusInputNumber			= (EditText) this.findViewById(R.id.bizplus_input_number);
		BizPlusInputSale			= (EditText) this.findViewById(R.id.bizplus_input_sale);
		BizPlusInputLocation		= (TextView) this.findViewById(R.id.bizplus_input_location);
		BizPlusInputSubLocation	= (EditText) this.findViewById(R.id.bizplus_input_sublocation);
		// Tapping the location text opens the picker instead of allowing direct typing.
		BizPlusInputLocation.setOnClickListener(this);
		
		 imageLayout = (LinearLayout)findViewById(R.id.images_layouts);
		 SmallGroupInputAddImages = (ImageView) this.findViewById(R.id.add_images);
		 SmallGroupInputAddImages.setOnClickListener(this);
		BizPlusSaleCheckBox = (CheckBox) findViewById(R.id.bizplus_input_sale_check);
		iv_cupon_enter	= (ImageView) findViewById(R.id.iv_discount);
		iv_cupon_enter.setOnClickListener(this);
		
		// Stub, empty-URI and failure cases all show the same placeholder, so a missing cropped
		// file looks like a loading one.
		mOptions = new DisplayImageOptions.Builder()
		 		.showStubImage(R.drawable.bizplus_add_no_img)		// 이미지가 준비되지 않았을 때
		 		.showImageForEmptyUri(R.drawable.bizplus_add_no_img)	// URI가 비었을 때
		 		.showImageOnFail(R.drawable.bizplus_add_no_img)	// 에러가 났을 때
		 		.imageScaleType(ImageScaleType.EXACTLY)
		 		.cacheInMemory(true)					// 메모리에 캐쉬 여부
		 		.cacheOnDisc(true)						// SD 카드에 캐쉬 여부
		 		.bitmapConfig(Bitmap.Config.RGB_565)
		 		.build();
		 mImageLoader = ImageLoader.getInstance();
		 
		 edt_cupon_name = (EditText)findViewById(R.id.edt_discount_sotreName);
		 edt_cupon_content = (EditText)findViewById(R.id.edt_discount_title_sub);
		 edt_cupon_during = (EditText)findViewById(R.id.edt_bottom);
		 edt_cupon_per = (EditText)findViewById(R.id.edt_cupon_icon);
		 
		 setCustomActionbar();
		 setUI();
    }
	
	private void setUI(){
		// Prefills the contact field from the logged-in user's "biz_cellnum", so the unsaved-input
		// checks usually see a non-empty contact.
		BizPlusInputNumber.setText(WooriAppUtil.LoginData.get("biz_cellnum"));
	}
	private void setCustomActionbar() {

		actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.top_bg));

		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);

		actionBar.setDisplayShowTitleEnabled(false);

		// setDisplayOptions replaces all flags with HOME_AS_UP; the calls after it then leave only
		// the custom view shown, with title, home, up and logo hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// Inflated with no parent; the LayoutParams passed to setCustomView decide its width and
		// height.
		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		TextView tvTitle = (TextView) mCustomActionbar
				.findViewById(R.id.logo);
		tvTitle.setText("글쓰기");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);

		// Both buttons route to onClick: bt_left acts as back and bt_arrow as submit.
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id= v.getId();
		if(id == R.id.bt_left){

			// Treats the form as dirty if title, intro, contact or sale text is non-blank, any
			// photo is attached, or a location was picked.
			if(BizPlusInputTitle.getText().toString().trim().length()>0 || BizPlusInputContent.getText().toString().trim().length()>0
					|| BizPlusInputNumber.getText().toString().trim().length()>0 || BizPlusInputSale.getText().toString().trim().length()>0
					|| arraylist.size()>0 || locationX.trim().length()>0
					)
			{
				new AlertDialog.Builder(this).setTitle("알림").setMessage(getString(R.string.write_not_save_alert))
				.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Before finishing, the list screen is reset through the static
						// BizPlusActivity and fragment instances, so both must already exist when
						// this runs.
						BizPlusActivity.intance.setFirstPage();
						BizPlusClassificationFragment.intance.refreshData();
						finish();
					}
				}).setNegativeButton("취소", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();		
					}
				}).show();
			}else{
				BizPlusActivity.intance.setFirstPage();
				BizPlusClassificationFragment.intance.refreshData();
				finish();
			}
			
		}else if(id ==R.id.bt_arrow){
			Log.d("MJ", "btn_arrow click");

			// Required fields are checked in order and the first empty one shows a toast and
			// stops; sale and coupon fields are optional.
			if( BizPlusInputTitle.getText().toString().trim().length()<1){
				Toast.makeText(this,"제목을 입력해주세요",Toast.LENGTH_SHORT).show();
			}else if( BizPlusInputContent.getText().toString().trim().length()<1){
				Toast.makeText(this,"소개를 입력해주세요",Toast.LENGTH_SHORT).show();
			}else if( BizPlusInputNumber.getText().toString().trim().length()<1){
				Toast.makeText(this,"연락처를 입력해주세요",Toast.LENGTH_SHORT).show();
			}else if( BizPlusInputLocation.getText().toString().trim().length()<1){
				Toast.makeText(this,"위치를 등록해주세요",Toast.LENGTH_SHORT).show();
			}else if(arraylist.size()==0){
				Toast.makeText(this,"사진을 첨부해주세요",Toast.LENGTH_SHORT).show();
			}else{
				new UploadPost().execute("");
			}
		}else if(id ==R.id.bizplus_input_location){
			Intent intent = new Intent(this, BizPlusWriteSelectLocationActivity.class);
			startActivityForResult(intent, LOCATION_RESULTCODE);
		}else if(id ==R.id.add_images){
			// Enforces the eight-photo cap; the else branch is simply the under-cap case.
			if(arraylist.size()>=8){
				Toast.makeText(this, "첨부파일 개수는 최대 8개입니다", Toast.LENGTH_SHORT).show();
			}else if(arraylist.size()<8){
				onCamera();	
			}

		}else if(id ==R.id.iv_discount){
			cuponInsertDialog = new CuponInsertDialog(this, leftListener, rightListener);
			cuponInsertDialog.show();
		}
	}
	
	/**
	 * Offers camera or album; each choice starts an activity whose result comes back to
	 * onActivityResult under its own request code.
	 */
	public void onCamera(String...str){
		new AlertDialog.Builder(this)
		.setItems(new String[]{"카메라","앨범"}, new DialogInterface.OnClickListener() { // 목록

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0: // 카메라
				{
					// Two random numbers in 1..100 wrap the current millis without separators,
					// e.g. 7, 1000 and 42 give "img_7100042.jpg".
					int firstNm = (int) (Math.random() * 100) + 1;
					int lastNm = (int) (Math.random() * 100) + 1;

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					UPLOAD_FILE_NAME = "img_" +firstNm
							+ String.valueOf(System
									.currentTimeMillis()) + lastNm
							+ ".jpg";

					// The camera writes straight into ImageSaveFolder under that name, and the
					// same Uri is reused as crop input and output.
					mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder,
							UPLOAD_FILE_NAME));
					
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);
					startActivityForResult(intent,
							mc_Request_Camera_Image);
				}
					break;
				case 1: // 앨범
				{
					Intent intent = new Intent(
							Intent.ACTION_PICK);
					intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					startActivityForResult(intent,
							mc_Request_Album_Image);
				}
					break;
				}

			}
		})
		.setPositiveButton("닫기", null).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The crop is started only when the camera returns RESULT_OK, on mImageCaptureUri, the
		// file the camera was told to write.
		if (requestCode == mc_Request_Camera_Image) {
			if (resultCode != RESULT_OK) {
				return;
			}
			// 처음 생성된 파일로 이미지 CROP
			Intent intent = new Intent("com.android.camera.action.CROP"); 
	    	intent.setDataAndType( mImageCaptureUri, "image/*"); 
	    	// Because output equals input, the crop replaces the captured file in place, and
	    	// UPLOAD_FILE_NAME still names it.
	    	intent.putExtra("scale", true);
	    	intent.putExtra("output", mImageCaptureUri); 
	    	startActivityForResult(intent, mc_Resuest_Cutted_Image);

		} else if (requestCode == mc_Request_Album_Image) {
	
			if (resultCode == RESULT_OK) {
				String imageName = "";
				if (data != null) {
					// 경로로 불러올 경우
					mImageCaptureUri = data.getData();
					
					// Resolves the picked content Uri to a file path; if it cannot be resolved,
					// the method returns with no crop and no row added.
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					if (picturePath == null) {
						return;
					}
					
					File f = new File(picturePath);
					// The cropped copy is named after the source file with each '-' replaced by
					// "img", e.g. "photo-1.jpg" becomes "photoimg1.jpg".
					imageName = f.getName().replace("-", "img");
					
			    	
				}
		    	Intent intent = new Intent("com.android.camera.action.CROP"); 
		    	intent.setDataAndType( mImageCaptureUri, "image/*"); 
		    	intent.putExtra("crop", "true");
		    	UPLOAD_FILE_NAME=imageName;
		    	String url = imageName;
		    	// The crop reads the picked image but writes to a file of that derived name in
		    	// ImageSaveFolder.
		    	mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, url));
		    	intent.putExtra("output", mImageCaptureUri); 
		    	startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}
		} else if (requestCode == mc_Resuest_Cutted_Image) {
			// A crop result is accepted whenever it has data; the path is built by plain string
			// concatenation, so ImageSaveFolder must end with a separator to match the crop
			// output.
			if (data != null) {
				String CropedPath = WooriAppUtil.ImageSaveFolder+UPLOAD_FILE_NAME;
				LayoutInflater li= getLayoutInflater();
				
				final LinearLayout linear=(LinearLayout)li.inflate(R.layout.select_imageview_row, null);
				// The tag records this row's map key so its delete button can remove exactly that
				// entry.
				linear.setTag(tagValue);
				ImageView iv = (ImageView)linear.findViewById(R.id.add_images);
				final ImageButton deleteBtn = (ImageButton) linear.findViewById(R.id.delete_image);
				
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageLoader.getInstance().displayImage("file:///"+CropedPath, iv, mOptions, animateFirstListener);
				
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					// The key is captured when the listener is created, so with rows 0, 1 and 2,
					// deleting row 1 leaves {0, 2} with size 2 and the other rows untouched.
					final int position = (Integer)linear.getTag();
					
					@Override
					public void onClick(View v) {
						arraylist.remove(position);
						imageLayout.removeView(linear);
						// Shows the add button again once a deletion drops the count below eight.
						if(arraylist.size()<8){
							SmallGroupInputAddImages.setVisibility(View.VISIBLE);
						}
					}
				});
				
				imageLayout.addView(linear);
				// The path is stored under the current tag before tagValue advances, keeping the
				// map key and the row's tag equal.
				arraylist.put(tagValue, CropedPath);
				tagValue++;
				
				// Hides the add button when the eighth photo is attached, so the cap is enforced
				// in the UI as well as in onClick.
				if(arraylist.size()>=8){
					SmallGroupInputAddImages.setVisibility(View.GONE);
				}else{
					SmallGroupInputAddImages.setVisibility(View.VISIBLE);
					 
				}
			}
		} else if(requestCode == LOCATION_RESULTCODE){
			if (data != null) {
				// The picker returns "address", "lat" and "lng" extras; the coordinates are kept
				// as strings and sent unchanged.
				BizPlusInputLocation.setText(data.getStringExtra("address"));
				locationX = data.getStringExtra("lat");
				locationY = data.getStringExtra("lng");
			}
			
		}
	}
	
	/**
	 * Starts a crop on the resolved file with return-data false and no output extra, so its result
	 * goes through the crop branch, which reads UPLOAD_FILE_NAME.
	 */
	public void startPhotoZoom(Uri uri) {
		
		String imagePath = PathUtil.getImageAbsolutePath(this, uri);
		Uri path = Uri.fromFile(new File(imagePath));
		
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(path, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("scale", true);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    intent.putExtra("return-data", false);

	    startActivityForResult(intent, mc_Resuest_Cutted_Image);
	}
	
	/**
	 * Shows a dialog whose confirm button opens ReceptionRoomViewActivity and closes this screen.
	 */
	public void alertMsg(Activity a, String title, String msgs) {
		new AlertDialog.Builder(a).setTitle(title)
				.setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BizPlusWrite.this, ReceptionRoomViewActivity.class);
						BizPlusWrite.this.startActivity(intent);
						BizPlusWrite.this.finish();
					}
				}).show();
	}
	

	/**
	 * Runs the upload off the UI thread between a blocking progress dialog and a result dialog.
	 */
	class UploadPost extends AsyncTask<String, Void, Void> {
		 
		@Override
		protected void onPreExecute() {
			
			// The dialog is shown cancelable and then made non-cancelable, so the user cannot
			// dismiss it while the upload runs.
			mLoagindDialog = ProgressDialog.show(BizPlusWrite.this, null, "등록 중입니다 잠시만 기다려주세요", true, true);
			mLoagindDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... urls) {
			try {

				String title = BizPlusInputTitle.getText().toString();
				String content = BizPlusInputContent.getText().toString();
				String cellnum = BizPlusInputNumber.getText().toString();
				String address = BizPlusInputLocation.getText().toString();
				String subaddress = BizPlusInputSubLocation.getText().toString();
				String lat = locationX;
				String lng = locationY;
				String salecontent = BizPlusInputSale.getText().toString();

				/* coupon */
				String saleTitle = edt_cupon_name.getText().toString();
				String saleContent = edt_cupon_content.getText().toString();
				String saleDuring = edt_cupon_during.getText().toString();
				String salePer = edt_cupon_per.getText().toString();
				
				// The sale flag comes from the coupon name alone: any non-empty name, such as one
				// filled in by the coupon dialog, gives "1", otherwise "0".
				if(saleTitle.equals("")){
					saleCheckValue = "0";
				}else {
					saleCheckValue = "1";
				}
				String issale = saleCheckValue;
				
				// All form values and the path map go to the parser in one call; coupon percent is
				// passed before duration.
				resultData = parser.BizPlusWrite(bizbbsgroup ,title, content, cellnum, lat, lng, address, salecontent, issale, arraylist, subaddress,
						saleTitle, saleContent, salePer, saleDuring
						);
			}catch (Exception e){e.printStackTrace();}
			// On an exception the stack trace is printed and resultData keeps its earlier value,
			// which is null on a first attempt.
			return null;
		}
		@Override
		protected void onPostExecute(Void unused) {
			// The progress dialog is closed before any result handling, including the early
			// return.
			mLoagindDialog.dismiss();
			// With no response or no "error" key, the method returns without telling the user
			// anything.
			if (resultData == null || resultData.get("error") == null) {
				return;
			}
			// Success needs both "success" and code "10000"; it then opens BizPlusActivity and
			// finishes this screen.
			if (resultData.get("error").equals("success") && resultData.get("error_code").equals("10000")) {
				new AlertDialog.Builder(BizPlusWrite.this).setTitle(getString(R.string.bizplus)).setMessage(getString(R.string.bizplus_write_success))
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(BizPlusWrite.this, BizPlusActivity.class);
								BizPlusWrite.this.startActivity(intent);
								BizPlusWrite.this.finish();
								dialog.dismiss();
							}
						}).show();
			} else if (resultData.get("error_code").equals("10001")) {
				new AlertDialog.Builder(BizPlusWrite.this).setTitle(getString(R.string.bizplus)).setMessage(getString(R.string.bizplus_write_failed))
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		}
	}
	
	
	/**
	 * The coupon dialog's left button just closes it and keeps any coupon fields already filled.
	 */
	private View.OnClickListener leftListener =  new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			cuponInsertDialog.dismiss();
		}
		
	};
	
	private View.OnClickListener rightListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
			// getContent's list is read as 0 name, 1 duration, 2 percent and 3 content.
			cuponData = cuponInsertDialog.getContent();
			
			for (int i = 0; i < cuponData.size(); i++) {
				Log.d("MJ", "cupon data : " + i + "   "+ cuponData.get(i));
			}
				
			edt_cupon_name.setText(cuponData.get(0));
			edt_cupon_content.setText(cuponData.get(3));
			// The percent becomes a small label, e.g. "10" gives "10%" followed by a second line.
			edt_cupon_per.setText(cuponData.get(2) + "%\n"+"할인\n");
			edt_cupon_during.setText("기한 " + cuponData.get(1));
			
			}catch(NullPointerException e){
			}
			// A null from getContent is swallowed above, so the dialog is still dismissed with the
			// fields unchanged.
			cuponInsertDialog.dismiss();
			
		}
	};
	
	private ArrayList<String> cuponData;    
		
	/**
	 * Fades an image in over 500 ms only the first time its URI loads; the static synchronized
	 * list is shared by every instance, so a URI shown before is not animated again.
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
	  * Gives the hardware back key the same confirm-then-reset flow as bt_left, and also counts
	  * sub-location text as unsaved input.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	if(BizPlusInputTitle.getText().toString().trim().length()>0 || BizPlusInputContent.getText().toString().trim().length()>0
					|| BizPlusInputNumber.getText().toString().trim().length()>0 || BizPlusInputSale.getText().toString().trim().length()>0
					|| BizPlusInputSubLocation.getText().toString().trim().length()>0 || arraylist.size()>0 || locationX.trim().length()>0
					)
			{
				new AlertDialog.Builder(this).setTitle("알림").setMessage(getString(R.string.write_not_save_alert))
				.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						BizPlusActivity.intance.setFirstPage();
						BizPlusClassificationFragment.intance.refreshData();
						finish();
					}
				}).setNegativeButton("취소", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();		
					}
				}).show();
			}else{
				BizPlusActivity.intance.setFirstPage();
				BizPlusClassificationFragment.intance.refreshData();
				finish();
			}
        }
        // Only back is consumed here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
