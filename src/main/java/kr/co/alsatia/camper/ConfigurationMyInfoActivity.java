/*
 * Lets a signed-in user edit their member profile. The form is filled from the shared login map in
 * WooriAppUtil. Tapping the check button in the custom action bar validates the fields and posts
 * them, with an optional new profile and card picture, as one multipart request. The region, job
 * and interest pickers chain AsyncTasks that load category levels through WooriAppParser and show
 * each level in a list dialog; the chosen code goes into a field that the upload reads later. Each
 * picture goes from the camera or gallery through a crop screen before its saved path is queued,
 * and a successful reply is copied back into the login map before the screen finishes with
 * MYINFO_CODE.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.obj.ListCategory;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import com.mc.cropImage.PathUtil;

/**
 * The activity handles its own clicks: onClick dispatches on view id for the action bar buttons,
 * the two picture slots, the three category pickers and the map button.
 */
public class ConfigurationMyInfoActivity extends SherlockActivity implements View.OnClickListener{
    private Context context;
    private EditText inputId, inputPassword, inputPasswordReentrant, inputNowPassword, inputName, inputNickName, inputNumber, inputKeyword, inputPosition, inputCall, inputCompanyNumber2;
    /**
     * These TextViews are not typed into; each one opens a picker or is filled from a picker's
     * result.
     */
    private TextView inputAddress, inputJob, inputCompanyNumber, inputCategory; 
    private ImageView inputProfile, inputCard, findLocation;
    
    
    private WooriAppParser parser;
    
    private DefaultHttpClient httpClient;
    
    private final static String TAG = "Profile";
    private SharedPreferences pref;
    
    /**
     * Each list holds the last level loaded for its picker. areaCodeListView indexes it with the
     * row the user tapped, so it must stay in the same order as the name array built from it.
     */
    private ArrayList<ListCategory> categoryAreaStep1List, categoryAreaStep2List, categoryAreaStep3List, 
    categoryJobStep1List, categoryJobStep2List, categoryConfStepList;

	private String[] categoryAreaStep1Array, categoryAreaStep2Array, categoryAreaStep3Array, 
    categoryJobStep1Array, categoryJobStep2Array, categoryConfStepArray;
	/**
	 * The selected category codes; the upload sends conf_category, user_category and biz_category
	 * from the last level of each chain (conf, area step 3, job step 2). The earlier levels only
	 * supply the parent code for the next query.
	 */
	private String categoryAreaStep1Value, categoryAreaStep2Value, categoryAreaStep3Value, 
    categoryJobStep1Value, categoryJobStep2Value, categoryConfStepValue;
	private String categoryAreaStep1Name, categoryAreaStep2Name, categoryAreaStep3Name, 
    categoryJobStep1Name, categoryJobStep2Name, categoryConfStepName;
    
    
    /**
     * Result code handed back to the caller through setResult after a successful save.
     */
    private static int MYINFO_CODE=10031;
    
    /**
     * Orders categories by their code string using the default locale's Collator;
     * getCategoryConfList sorts with it and then reverses, which gives descending order by code.
     */
    private static final Comparator<ListCategory> myComparator = new Comparator<ListCategory>() {
		private final Collator collator = Collator.getInstance();
		@Override
		public int compare(ListCategory object1, ListCategory object2) {
			return collator.compare(object1.getInfoCategorySqel(), object2.getInfoCategorySqel());
			}
		};

    private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
    
    /**
     * Fades an image in only the first time its URI is displayed in this process. The list is
     * static and synchronized, so it is shared by every instance and loader callback, and it only
     * grows.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A repeat display of the same URI, for example after reopening this screen, skips
				// the 500 ms animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    
    
    /**
     * Points at the file the camera writes to, or the crop screen's output. onActivityResult reads
     * it when it starts the crop, so it must be set before each request.
     */
    private Uri mImageCaptureUri = null;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the camera, gallery and
	 * crop replies apart by them.
	 */
	private final int mc_Request_Album_Image = 25665;
	private final int mc_Request_Camera_Image = 25666;
	private final int mc_Resuest_Cutted_Image = 25667;
	private int FILECHOOSER_RESULTCODE = 1004;
	private int CROP_FROM_CAMERA = 10034;
	/**
	 * Request code for the location picker; it has to differ from the picture codes for the
	 * dispatch in onActivityResult to reach the right branch.
	 */
	private int LOCATION_RESULTCODE =0;
	
	private String UPLOAD_FILE_NAME_PICTURE = "test.jpg";
	private String UPLOAD_FILE_PATH_PICTURE = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Name of the current picture inside WooriAppUtil.ImageSaveFolder. It is set when the camera
	 * or gallery is chosen and read back when the crop result arrives, to build the path that is
	 * shown and uploaded.
	 */
	private String UPLOAD_FILE_NAME = "";
	
	private HashMap<String,String> loginData=new HashMap<String,String>();
	private ActionBar actionBar = null;   
    private View mCustomActionbar = null;
    private ProgressDialog mLoagindDialog;
    
    
    
    private int bitmapWidth,bitmapHeight;
    Bitmap bitmapOriginal[], bitmapThumnail[], bitmapView[], bm1, bm2;
    private int imgCnt=0;
    private String resizepath="";
	private String locationX="0",locationY="0";
	/**
	 * arraylist and cardArraylist hold the cropped profile and card picture paths, newest at index
	 * 0; the upload sends only index 0 of each.
	 */
	private ArrayList<String> arraylist = new ArrayList<String>();
	private ArrayList<String> cardArraylist = new ArrayList<String>();
	private ArrayList<String> arrayProfileList = new ArrayList<String>();
	private ArrayList<String> arrayBizList = new ArrayList<String>();
	private ArrayList<String> prearraylist = new ArrayList<String>();
	private ArrayList<Bitmap> bmArraylist = new ArrayList<Bitmap>();
	private ArrayList<String> txtArraylist = new ArrayList<String>();
	private ArrayList<String> uploadTxtArraylist = new ArrayList<String>();
	private ArrayList<String> etTxtArraylist = new ArrayList<String>();
	private ImageView [] uploadImgView;
	String path="", url="";
	
	// 0: 프로필 사진, 1: 명함 사진
	private int picPosition = 0;
	private int mServerResponseCode=0;
	
	/**
	 * UploadFileAsync fills this map from the server's JSON reply and reads it in its
	 * onPostExecute. It is cleared when the request fails, so the missing error keys lead to the
	 * server error message.
	 */
	private HashMap<String, String> signupResultData = new HashMap<String, String>();
	/**
	 * Set when a crop result fills a slot. They decide whether the upload sends a file or the
	 * literal "null" for that slot, and they count as unsaved input in the back checks.
	 */
	private boolean picProfileImageStatus = false,  picBizImageStatus = false;
	private ImageView [] cEditPicsViews, cDeletePicsViews;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        
        context = this;
        
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        
        inputId = (EditText)findViewById(R.id.idEditText);
        // The id is shown but cannot be edited; it is still sent as userid on upload.
        inputId.setEnabled(false);
        inputPassword = (EditText)findViewById(R.id.passwordEditText);
        inputPasswordReentrant = (EditText)findViewById(R.id.passwordReentrantEditText);
        inputNowPassword = (EditText)findViewById(R.id.passwordNowEditText); 
        
        inputName = (EditText)findViewById(R.id.nameEditText);
        inputNickName = (EditText)findViewById(R.id.nicknameEditText);
        inputNumber = (EditText)findViewById(R.id.numberEditText);
        inputAddress = (TextView)findViewById(R.id.addressEditText);
        inputAddress.setOnClickListener(this);
        inputKeyword = (EditText)findViewById(R.id.keywordEditText);
        
        
        
        inputJob = (TextView)findViewById(R.id.jobEditText);
        inputPosition = (EditText)findViewById(R.id.positionEditText);
        inputCall = (EditText)findViewById(R.id.callEditText);
        inputCompanyNumber = (TextView)findViewById(R.id.companyNumberEditText);
        inputCompanyNumber2 = (EditText)findViewById(R.id.companyNumber2EditText);
        
        inputJob.setOnClickListener(this);
        
        inputProfile = (ImageView)findViewById(R.id.pic_profile);
        inputCard = (ImageView)findViewById(R.id.pic_card);
        
        inputCategory = (TextView)findViewById(R.id.categorySelect);
        findLocation = (ImageView)findViewById(R.id.find_location_btn);
        
        inputCategory.setOnClickListener(this);
        findLocation.setOnClickListener(this);
        
        inputProfile.setOnClickListener(this);
        inputCard.setOnClickListener(this);
        
        // Shared by every category task to load category levels.
        parser = new WooriAppParser(this);
        
        bitmapOriginal = new Bitmap [2];
    	bitmapThumnail = new Bitmap [2];
    	bitmapView = new Bitmap [2];
    	
    	// Shared display options: transparent placeholders while loading or when the URI is empty,
    	// memory and disk caching, and a 200 ms fade.
    	mOptions = new DisplayImageOptions.Builder()
		.showStubImage(android.R.color.transparent)
		.showImageForEmptyUri(android.R.color.transparent)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();

	     mImageLoader = ImageLoader.getInstance();
	     
	     // setUI runs last because it fills the views found above and starts image loads with
	     // mOptions.
	     setCustomActionbar();
	     setUI();
        
    }
    
    private void setUI()
    {
        // WooriAppUtil.LoginData must already hold the logged-in user's values, since every field
        // is read from it here.
        inputId.setText(WooriAppUtil.LoginData.get("userid"));
        inputName.setText(WooriAppUtil.LoginData.get("name"));
        inputNickName.setText(WooriAppUtil.LoginData.get("nicknm"));
        inputNumber.setText(WooriAppUtil.LoginData.get("cellnum"));
        inputAddress.setText(WooriAppUtil.LoginData.get("addr"));
        inputKeyword.setText(WooriAppUtil.LoginData.get("biz_company"));
        inputPosition.setText(WooriAppUtil.LoginData.get("biz_position"));
        inputCall.setText(WooriAppUtil.LoginData.get("biz_cellnum"));
        inputCompanyNumber.setText(WooriAppUtil.LoginData.get("biz_addr"));
        // The job field shows bizcate_name unless the value is the literal text "null" or empty,
        // in which case it is left blank.
        if(!WooriAppUtil.LoginData.get("bizcate_name").equals("null") && !WooriAppUtil.LoginData.get("bizcate_name").equals(null) && !WooriAppUtil.LoginData.get("bizcate_name").equals("")){
        	inputJob.setText(WooriAppUtil.LoginData.get("bizcate_name"));
        }else{
        	inputJob.setText("");
        }
        inputCompanyNumber2.setText(WooriAppUtil.LoginData.get("biz_addr2"));
        inputCategory.setText(WooriAppUtil.LoginData.get("confcate_name"));
        
        // Codes are preloaded so that saving without reopening a picker sends the current
        // categories again.
        categoryConfStepValue = WooriAppUtil.LoginData.get("conf_category") ;	//관심 노출 카오고리
        categoryAreaStep3Value = WooriAppUtil.LoginData.get("user_category");	//내 지역 카테고리
        categoryJobStep2Value = WooriAppUtil.LoginData.get("biz_category");		//business model
        
        // Coordinates stay as strings; onClick checks them for "null", "0" and "" before handing
        // them to the map screen.
        locationX = WooriAppUtil.LoginData.get("lat");		
        locationY = WooriAppUtil.LoginData.get("lng");
   
        // Base URL and file name are joined with no separator, so the base URL must end with one.
        String profileImgSrc = WooriAppUtil.LoginData.get("profile_imageurl") + WooriAppUtil.LoginData.get("profile_image");
        String bizFileImgSrc = WooriAppUtil.LoginData.get("biz_imageurl") + WooriAppUtil.LoginData.get("biz_image");
        
        ImageLoader.getInstance().displayImage(profileImgSrc, inputProfile, mOptions, animateFirstListener);
        ImageLoader.getInstance().displayImage(bizFileImgSrc, inputCard, mOptions, animateFirstListener);
    }
    
    /**
     * Replaces the stock action bar with titlebar_submenu. It hides the title, icon and home items
     * and shows a custom view with a title text and two image buttons.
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
  	   
  	   mCustomActionbar = LayoutInflater.from(ConfigurationMyInfoActivity.this).inflate(R.layout.titlebar_submenu, null);
  	   
  	   TextView logo = (TextView)mCustomActionbar.findViewById(R.id.logo);
  	   logo.setText("내정보 수정");
  	   
  	   actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
  	   
  	   actionBar.show();
  	   invalidateOptionsMenu();
  	   
  	   ImageView btn_left = (ImageView)mCustomActionbar.findViewById(R.id.bt_left);
  	   ImageView btn_right = (ImageView)mCustomActionbar.findViewById(R.id.bt_arrow);

  	   btn_left.setBackgroundResource(R.drawable.btn_back);
  	   btn_right.setBackgroundResource(R.drawable.btn_check);
  	   
  	   // The back image is hidden but keeps its click handler. Leaving the screen normally goes
  	   // through the back key in onKeyDown.
  	   btn_left.setVisibility(View.INVISIBLE);
  	   btn_left.setOnClickListener(this);
  	   // bt_arrow, drawn with the check image, is the save button handled in onClick.
  	   btn_right.setOnClickListener(this);
     }




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_arrow:

			//회원가입정보 수정
			if(inputId.getText().toString().trim().length() < 1){
				Toast.makeText(context , "아이디를 입력해주세요" , Toast.LENGTH_SHORT).show();
				
			}else if(inputName.getText().toString().trim().length() < 1){
				Toast.makeText(context , "이름을 입력해주세요" , Toast.LENGTH_SHORT).show();
				
			}else if(inputNickName.getText().toString().trim().length() < 1){
				Toast.makeText(context , "한줄소개를 입력해주세요" , Toast.LENGTH_SHORT).show();
				
			}else if(inputAddress.getText().toString().trim().length() < 1){
				Toast.makeText(context , "거주지를 선택해주세요" , Toast.LENGTH_SHORT).show();
				
			}else if(inputCategory.getText().toString().trim().length() < 1){
				Toast.makeText(context , "단체를 선택해주세요" , Toast.LENGTH_SHORT).show();
				
			}else if(inputNowPassword.getText().toString().trim().length() > 1){ //비밀번호 변경액션
				if(inputPassword.getText().toString().trim().length() < 1){
					Toast.makeText(context , "신규 비밀번호를 입력해주세요" , Toast.LENGTH_SHORT).show();
				}else if(inputPassword.getText().toString().trim().length() < 6){
					Toast.makeText(context , "비밀번호는 최소 6글자 이상입니다" , Toast.LENGTH_SHORT).show();
				}else if(!inputPassword.getText().toString().equals(inputPasswordReentrant.getText().toString()) ){
					Toast.makeText(context , "새로 입력한 비밀번호가 서로 다릅니다" , Toast.LENGTH_SHORT).show();
				}else{
					// UploadPost shows the progress dialog and starts UploadFileAsync, which does
					// the actual request.
					new UploadPost().execute("");
				}
				
			}else{
				new UploadPost().execute("");
			}

			break;
			
		case R.id.bt_left:
			// Leaves at once only when every field is blank and no picture was picked. Anything
			// typed, or loaded from the profile by setUI, brings up the discard confirmation.
			if(inputId.getText().toString().trim().length() <= 0
					&& inputPassword.getText().toString().trim().length() <= 0
					&& inputPasswordReentrant.getText().toString().trim().length() <= 0
					&& inputName.getText().toString().trim().length() <= 0
					&& inputNickName.getText().toString().trim().length() <= 0
					&& inputNumber.getText().toString().trim().length() <= 0
					&& inputAddress.getText().toString().trim().length() <= 0
					&& inputKeyword.getText().toString().trim().length() <= 0
					&& inputCategory.getText().toString().trim().length() <= 0
					&& inputJob.getText().toString().trim().length() <= 0
					&& inputCompanyNumber.getText().toString().trim().length() <= 0
					&& inputCall.getText().toString().trim().length() <= 0
					&& inputPosition.getText().toString().trim().length() <= 0
					&& !picProfileImageStatus
					&& !picBizImageStatus
					){
				finish();
				
			}else{
				new AlertDialog.Builder(this)
			    .setTitle("알림")
			    .setMessage(getString(R.string.signup_not_save_alert))
			    .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		    			finish();
		            }
		        })
		        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            }
		        })
			    .show();
			}
			break;

		case R.id.pic_profile:
			// picPosition and the upload name decide which slot the later crop result fills; slot
			// 0 also forces a 300x300 square crop.
			picPosition = 0;
			UPLOAD_FILE_NAME_PICTURE = "profile.jpg";
			onCamera();
			break;
			
		case R.id.pic_card:
			picPosition = 1;
			UPLOAD_FILE_NAME_PICTURE = "card.jpg";
			onCamera();
			break;
			
		case R.id.addressEditText:
			// Each picker starts only its first-level query; the rest of the chain continues from
			// areaCodeListView.
			new getCategoryStep1List().execute("");
			break;
			
		case R.id.categorySelect:
			new getCategoryConfList().execute("");
			break;
			
		case R.id.jobEditText:
			new getCategoryJob1List().execute("");
			break;
			
		case R.id.find_location_btn:
			
			Intent intent = new Intent(this, BizPlusWriteSelectLocationActivity.class);
			
			// Existing coordinates are passed only when both hold real values. If either is
			// "null", "0" or empty, the map screen starts without a preset position.
			if(!locationX.equals("null") && !locationY.equals("null") && !locationX.equals("0") && !locationY.equals("0") && 
					!locationX.equals("") && !locationY.equals("")){
				intent.putExtra("lat", locationX);
				intent.putExtra("lng", locationY);
			}
			
			startActivityForResult(intent, LOCATION_RESULTCODE);
			
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same all-blank test as the bt_left case in onClick; any content or picked picture
			// asks before discarding.
			if(inputId.getText().toString().trim().length() <= 0
					&& inputPassword.getText().toString().trim().length() <= 0
					&& inputPasswordReentrant.getText().toString().trim().length() <= 0
					&& inputName.getText().toString().trim().length() <= 0
					&& inputNickName.getText().toString().trim().length() <= 0
					&& inputNumber.getText().toString().trim().length() <= 0
					&& inputAddress.getText().toString().trim().length() <= 0
					&& inputKeyword.getText().toString().trim().length() <= 0
					&& inputCategory.getText().toString().trim().length() <= 0
					&& inputJob.getText().toString().trim().length() <= 0
					&& inputCompanyNumber.getText().toString().trim().length() <= 0
					&& inputCall.getText().toString().trim().length() <= 0
					&& inputPosition.getText().toString().trim().length() <= 0
					&& !picProfileImageStatus
					&& !picBizImageStatus
					){
				finish();
			}else{
				new AlertDialog.Builder(this)
			    .setTitle("알림")
			    .setMessage(getString(R.string.signup_not_save_alert))
			    .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            finish();
			        }
			    })
			    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	dialog.dismiss();
			        }
			    })
			    .show();
			}
		}
		// Returning true for the back key stops the default handling from closing the screen
		// behind the confirmation dialog; every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the names as a tappable list. step selects which list and fields the tapped row
	 * updates and which task runs next: area uses steps 0, 1 and 2, job uses 3 and 4, and interest
	 * is the single step 5. Example: tapping row 2 at step 0 stores the code and name of
	 * categoryAreaStep1List.get(2), then loads level 2 with that code as parent.
	 */
	public void areaCodeListView(final String [] categoryArray, final int step){	    	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("선택해주세요");
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {    	
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			
			 switch (step) {
			 
			 case 0:
				 categoryAreaStep1Value = categoryAreaStep1List.get(which).getInfoCategorySqel();
				 categoryAreaStep1Name = categoryAreaStep1List.get(which).getInfoCategotySqelName();
				 
				 new getCategoryStep2List().execute("");
				 
				 break;
				 
			 case 1: 
				 categoryAreaStep2Value = categoryAreaStep2List.get(which).getInfoCategorySqel();
				 categoryAreaStep2Name = categoryAreaStep2List.get(which).getInfoCategotySqelName();
				 
				 new getCategoryStep3List().execute("");
		    	 
				 break;
				 
			 case 2:
				 categoryAreaStep3Value = categoryAreaStep3List.get(which).getInfoCategorySqel();
				 categoryAreaStep3Name = categoryAreaStep3List.get(which).getInfoCategotySqelName();
				 
				 // Residence text is the three level names joined by spaces, so names A, B and C
				 // show as "A B C". Only the level-3 code is sent on upload.
				 inputAddress.setText(categoryAreaStep1Name + " " + categoryAreaStep2Name + " "+categoryAreaStep3Name);
				 break;
				 
			 case 3:
				 categoryJobStep1Value = categoryJobStep1List.get(which).getInfoCategorySqel();
				 categoryJobStep1Name = categoryJobStep1List.get(which).getInfoCategotySqelName();
				 new getCategoryJob2List().execute("");
				 
				 break;
				 
			 case 4:
				 categoryJobStep2Value = categoryJobStep2List.get(which).getInfoCategorySqel();
				 categoryJobStep2Name = categoryJobStep2List.get(which).getInfoCategotySqelName();
				 inputJob.setText(categoryJobStep2Name);
				 break;
				 
			 case 5:
				 categoryConfStepValue = categoryConfStepList.get(which).getInfoCategorySqel();
				 categoryConfStepName = categoryConfStepList.get(which).getInfoCategotySqelName();
				 inputCategory.setText(categoryConfStepName);
				 
				 break;
			
			 default: break;
			 }
		 }
		});
		builder.create();    	
		builder.show();
	}
	
	/**
	 * Offers the camera or the gallery in a dialog; param is not read.
	 */
	public void onCamera(String... param){

         new AlertDialog.Builder(this)
         .setItems(new String[] { "카메라", "앨범" }, 
         new DialogInterface.OnClickListener() {
 
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 switch (which) {
                 case 0:
                     String fileName="";
                     // Each random part falls between 1 and 100: Math.random() is below 1, so
                     // times 100 and cast it gives 0 to 99, then 1 is added.
                     int firstNm = (int) (Math.random() * 100) + 1;
                     int lastNm = (int) (Math.random() * 100) + 1;
                     
                     Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
         
                    // Example: firstNm 7, time 123456 and lastNm 42 give "img_712345642.jpg"; the
                    // random parts plus the time make repeated names unlikely.
                    fileName = "img_" + firstNm +  String.valueOf(System.currentTimeMillis()) + lastNm + ".jpg";
                    
                    UPLOAD_FILE_NAME = fileName;
                    
                    // The camera writes its photo to this file, and the crop step later reads it
                    // and overwrites it in place.
                    mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder,fileName));
                    
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
                    
                    startActivityForResult(captureIntent, mc_Request_Camera_Image);
                    break;
                 case 1:
                	 Intent intent = new Intent(Intent.ACTION_PICK);
                	 intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
                	 startActivityForResult(intent, mc_Request_Album_Image);
                	 break;

                 default: break;
                 }
             }
         }).setPositiveButton("닫기", null).show();
 
     }
	
	/**
	 * Camera or gallery results start the crop screen, and the crop result shows the picture and
	 * queues its path. The location result fills the business address and the coordinates.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent){
        if(requestCode==mc_Request_Camera_Image){
            // A cancelled capture leaves the slot, the status flags and the file name unchanged.
            if (resultCode != RESULT_OK) {
                return;
            }
            // Crop input and output are the same file, so the cropped picture replaces the photo
            // saved under UPLOAD_FILE_NAME.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(mImageCaptureUri, "image/*");
            intent.putExtra("scale", true);
            // The profile slot is forced to a 300x300 square; the card slot keeps a free crop.
            if(picPosition == 0){
	            intent.putExtra("aspectX", 1);
	            intent.putExtra("aspectY", 1);
	            intent.putExtra("outputX", 300);
	            intent.putExtra("outputY", 300);
            }
            intent.putExtra("output",mImageCaptureUri);
            startActivityForResult(intent,mc_Resuest_Cutted_Image);
            
        }else if(requestCode==mc_Request_Album_Image){
        	if (resultCode == RESULT_OK) {
    			String imageName = "";
        		if (!(resultIntent == null || resultIntent.equals(""))) {
        			
    				mImageCaptureUri = resultIntent.getData();
    				
    				// A picked image keeps its own file name when its path can be resolved, and
    				// otherwise gets "img_" plus the current millis. The crop output then goes to
    				// that name inside ImageSaveFolder, not over the gallery original.
    				String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
    				
    				if (picturePath != null) {
    					File f = new File(picturePath);
    					imageName = f.getName();
    				} else {
    					imageName = "img_" + System.currentTimeMillis() + ".jpg";
    				}
    				
    				
    			}

    			Intent tImageCropperIntent = new Intent("com.android.camera.action.CROP");

    			tImageCropperIntent.setDataAndType(mImageCaptureUri, "image/*");

    			tImageCropperIntent.putExtra("crop", "true");

            	if(picPosition == 0){
            		tImageCropperIntent.putExtra("aspectX", 1);
            		tImageCropperIntent.putExtra("aspectY", 1);
    				tImageCropperIntent.putExtra("outputX", 300);
    				tImageCropperIntent.putExtra("outputY", 300);
            		tImageCropperIntent.putExtra("scale", true);
    	        }
            	
            	UPLOAD_FILE_NAME = imageName;
            	
            	String fileName = UPLOAD_FILE_NAME;
            	mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, fileName));
            	
    			tImageCropperIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
    			startActivityForResult(tImageCropperIntent, mc_Resuest_Cutted_Image);
    		} else {
    			Toast.makeText(this , "선택한 파일이 없습니다." , Toast.LENGTH_SHORT).show();
    		}

        	
        	
        }else if(requestCode==mc_Resuest_Cutted_Image){ /*사진촬영후 자르기화면에서 넘어올때 */
        	// A null result intent leaves the slot and the status flags untouched.
        	if(!(resultIntent == null || resultIntent.equals(""))){
            	// The path is built by plain concatenation, so ImageSaveFolder must end with a
            	// separator to match the file written through new File(folder, name).
            	String cropPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;
            	if(picPosition == 0){
            		mImageLoader.displayImage("file:///"+cropPath, inputProfile, mOptions, animateFirstListener);
            		
            		arraylist.add(0, cropPath);
            		picProfileImageStatus = true;
            	}else{
            		if(picPosition == 1){
                		mImageLoader.displayImage("file:///"+cropPath, inputCard, mOptions, animateFirstListener);
                		cardArraylist.add(0, cropPath);
                		picBizImageStatus = true;
                	}
            	}
            	
        	}
        }else if(requestCode==LOCATION_RESULTCODE){
        	// Any returned intent overwrites the address and the coordinates with its extras,
        	// whatever the result code.
        	if(resultIntent!=null){
				inputCompanyNumber.setText(resultIntent.getStringExtra("address"));
				locationX = resultIntent.getStringExtra("lat");
				locationY = resultIntent.getStringExtra("lng");
        	}
        }
	}
	
	/**
	 * Deletes each entry listed in ImageSaveFolder, which holds the camera and crop files, after a
	 * successful save. When list() returns null, for a missing or unreadable folder, nothing is
	 * done.
	 */
	public void removeFiles(){
		String path, filename;
		
		path = WooriAppUtil.ImageSaveFolder;
		File f1 = new File(path);
		String[] children = f1.list();
		
		if(children == null){
			return;
		}else{
			for(int i=0; i<children.length; i++){
				filename = children[i];
				// Same trailing-separator rule as the crop path in onActivityResult.
				File f = new File(path + filename);
				
				if(f.exists()) f.delete();
		    }
		}
	}
	
	// 확인버튼 있는 알림창 띄우기.
	private void AlertMsg(String pMsg)
	{
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		alertDlg.setTitle("알림");
		alertDlg.setMessage(pMsg);		
		alertDlg.setPositiveButton("닫기", new DialogInterface.OnClickListener() {			
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
				dialog.dismiss();
			}
		});
		alertDlg.show();

	}
	
	/**
	 * Reads the whole stream line by line and joins the lines with no separator, so a reply spread
	 * over several lines still parses as one JSON text. It closes the stream before returning.
	 */
	private String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
         
        inputStream.close();
        return result;
         
    }
	
	/**
	 * Runs the save in two tasks: this one opens the progress dialog and starts UploadFileAsync,
	 * whose onPostExecute later dismisses the dialog.
	 */
	class UploadPost extends AsyncTask<String, Void, Void>{

    	@Override
		protected void onPreExecute () {			
			mLoagindDialog = ProgressDialog.show(ConfigurationMyInfoActivity.this, null, "등록 중입니다 잠시만 기다려주세요", true, true);
			// Made non-cancelable right after creation, so the back key cannot close the dialog
			// while the upload is running.
			mLoagindDialog.setCancelable(false);
			
		}

		@Override
		protected Void doInBackground(String... urls) {

           try
            {
            	UploadFileAsync mUloadFAsync = new UploadFileAsync();
                mUloadFAsync.execute();
            }
            catch (Exception e)
            {
            		e.printStackTrace();
            }
           
           return null;
		}
		
		@Override
		protected void onPostExecute(Void result){			
		
		}
	}
	
	//카테고리 1단계 요청 asyncTask
    public class getCategoryStep1List extends AsyncTask<String, String, Void> {
 	   
   	    @Override
   	    protected void onPreExecute () {
   	         
   	    }

   	    @Override
   	    protected Void doInBackground(String... urls) {
   	    	
   	    	// The area root is requested with the fixed parent code "000" at level "1"; levels 2
   	    	// and 3 pass the code picked one level up.
   	    	categoryAreaStep1List = parser.signStepList("000", "1", WooriAppUtil.dbname);
   	    	return null;
   	    }
   	     
   	    @Override
   	    protected void onPostExecute(Void result) {
	    	// Any failure, such as a null list from a failed query, is swallowed, so no dialog
	    	// appears and the user can tap again.
	    	try{
	    		
   	        	// The name array mirrors the list index for index, which areaCodeListView relies
   	        	// on when it maps a tapped row back to a code.
   	        	categoryAreaStep1Array = new String[categoryAreaStep1List.size()];
   	        	
   	        	for(int i =0 ; i<categoryAreaStep1List.size(); i++){
   	        		categoryAreaStep1Array[i] = categoryAreaStep1List.get(i).getInfoCategotySqelName();
	       		}

   	        	areaCodeListView(categoryAreaStep1Array, 0);
   			
   	    	}catch(Exception ex){
   	    		
   	    	}
   	    }
   	 }
    
  //카테고리 2단계 요청 asyncTask
    public class getCategoryStep2List extends AsyncTask<String, String, Void> {
 	   
   	    @Override
   	    protected void onPreExecute () {
   	         
   	    }

   	    @Override
   	    protected Void doInBackground(String... urls) {
   	    
   	    	// The parent is the level-1 code that areaCodeListView stored at step 0.
   	    	categoryAreaStep2List = parser.signStepList(categoryAreaStep1Value, "2", WooriAppUtil.dbname);
   	    	
   	    	return null;
   	    }
   	     
   	    @Override
   	    protected void onPostExecute(Void result) {
	    	try{
		    		
   	        	categoryAreaStep2Array = new String[categoryAreaStep2List.size()];
   	        	
   	        	for(int i =0 ; i<categoryAreaStep2List.size(); i++){
   	        		categoryAreaStep2Array[i] = categoryAreaStep2List.get(i).getInfoCategotySqelName();
	       		}

	   			areaCodeListView(categoryAreaStep2Array, 1);
   			
   	    	}catch(Exception ex){
   	    		
   	    	}
   	    }
   	 }
    
    //카테고리 3단계 요청 asyncTask
    public class getCategoryStep3List extends AsyncTask<String, String, Void> {
 	   
   	    @Override
   	    protected void onPreExecute () {
   	         
   	    }

   	    @Override
   	    protected Void doInBackground(String... urls) {
   	    
   	    	// The parent is the level-2 code stored at step 1; the row picked from this list
   	    	// completes the residence.
   	    	categoryAreaStep3List = parser.signStepList(categoryAreaStep2Value, "3", WooriAppUtil.dbname);
   	    	
   	    	return null;
   	    }
   	     
   	    @Override
   	    protected void onPostExecute(Void result) {
    	try{
   	    		
   	        	categoryAreaStep3Array = new String[categoryAreaStep3List.size()];
   	        	
   	        	for(int i =0 ; i<categoryAreaStep3List.size(); i++){
   	        		categoryAreaStep3Array[i] = categoryAreaStep3List.get(i).getInfoCategotySqelName();
	       		}

   	        	areaCodeListView(categoryAreaStep3Array, 2);
   			
   	    	}catch(Exception ex){
   	    		
   	    	}
   	    }
   	 }
    
  //직업카테고리 1단계 asyncTask
    public class getCategoryJob1List extends AsyncTask<String, String, Void> {
 	   
   	    @Override
   	    protected void onPreExecute () {
   	         
   	    }

   	    @Override
   	    protected Void doInBackground(String... urls) {
   	    
   	    	// The job chain starts from the fixed parent "222" at level 1; its level 2 uses the
   	    	// chosen level-1 code.
   	    	categoryJobStep1List = parser.signStepList("222", "1", WooriAppUtil.dbname);
   	    	
   	    	return null;
   	    }
   	     
   	    @Override
   	    protected void onPostExecute(Void result) {
    	try{
   	    		
   	        	categoryJobStep1Array = new String[categoryJobStep1List.size()];
   	        	
   	        	for(int i =0 ; i< categoryJobStep1List.size(); i++){
   	        		categoryJobStep1Array[i] =  categoryJobStep1List.get(i).getInfoCategotySqelName();
	       		}

   	        	areaCodeListView(categoryJobStep1Array, 3);
   			
   	    	}catch(Exception ex){
   	    		
   	    	}
   	    }
   	 }
    
    //직업카테고리 2단계 asyncTask
    public class getCategoryJob2List extends AsyncTask<String, String, Void> {
 	   
   	    @Override
   	    protected void onPreExecute () {
   	         
   	    }

   	    @Override
   	    protected Void doInBackground(String... urls) {
   	    
   	    	// The parent is the job level-1 code stored at step 3.
   	    	categoryJobStep2List = parser.signStepList(categoryJobStep1Value, "2", WooriAppUtil.dbname);
   	    	
   	    	return null;
   	    }
   	     
   	    @Override
   	    protected void onPostExecute(Void result) {
    	try{
   	    		
   	        	categoryJobStep2Array = new String[categoryJobStep2List.size()];
   	        	
   	        	for(int i =0 ; i<categoryJobStep2List.size(); i++){
   	        		categoryJobStep2Array[i] = categoryJobStep2List.get(i).getInfoCategotySqelName();
	       		}

   	        	areaCodeListView(categoryJobStep2Array, 4);
   			
   	    	}catch(Exception ex){
   	    		
   	    	}
   	    }
   	 }
    
  //관심카테고리
    public class getCategoryConfList extends AsyncTask<String, String, Void> {
 	   
   	    @Override
   	    protected void onPreExecute () {
   	         
   	    }

   	    @Override
   	    protected Void doInBackground(String... urls) {
   	    
   	    	// The interest list is a single level under the fixed parent "111".
   	    	categoryConfStepList = parser.signStepList("111", "1", WooriAppUtil.dbname);
   	    	
   	    	return null;
   	    }
   	     
   	    @Override
   	    protected void onPostExecute(Void result) {
    	try{
   	    		
			// Sorted by code and then reversed, so the dialog lists codes in descending collation
			// order. The names are taken after sorting, so the indices still match the list.
			Collections.sort(categoryConfStepList, myComparator);
			Collections.reverse(categoryConfStepList);
   	    		
   	        	categoryConfStepArray = new String[categoryConfStepList.size()];
   	        	
   	        	for(int i =0 ; i<categoryConfStepList.size(); i++){
   	        		categoryConfStepArray[i] = categoryConfStepList.get(i).getInfoCategotySqelName();
	       		}

   	        	areaCodeListView(categoryConfStepArray, 5);
   			
   	    	}catch(Exception ex){}
   	    }
   	 }
	

	/**
	 * Builds and sends the edit request, parses the JSON reply into signupResultData, and shows
	 * the outcome in onPostExecute on the UI thread.
	 */
	class UploadFileAsync extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String results = "";
			HashMap<String, String> resultUrl = new HashMap<String, String>();
			StringBuilder builder = new StringBuilder();
			
			HttpPost httppost = null;
			HttpResponse response = null;
			
			
			httppost = new HttpPost(WooriAppUtil.editUploadUrl);
			
			HttpEntity entity = null ;
			
			String cookie="";
			List<Cookie> cookies;
			
			// The session cookie comes from the shared cookie manager; with no cookies the Cookie
			// header is sent empty.
			cookies = (WooriAppUtil.getCookieManager().getCookies());
			
			if(cookies.isEmpty()){
				Log.e("TEST", "cookie is none");
			}
			
			for (Cookie e : cookies ){
				cookie = e.getName()+"="+ e.getValue()+"; "+ "path="+e.getPath();
			 }

			
			httpClient = new DefaultHttpClient();
			
			
			// Make connecting
			httppost.setHeader("Connection", "Keep-Alive");
			httppost.setHeader("Accept-Charset", "UTF-8");
			httppost.setHeader("ENCTYPE", "multipart/form-data");
			httppost.setHeader("Cookie", cookie);
			
			try {
				
				// Browser-compatible multipart. Each text value is URL-encoded first, so the
				// server receives percent-encoded UTF-8; for example, a space arrives as "+".
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				//text
				reqEntity.addPart("pdb",new StringBody(URLEncoder.encode( WooriAppUtil.dbname, "UTF-8")));
				reqEntity.addPart("mid", 
						new StringBody(URLEncoder.encode(WooriAppUtil.midTxt, "UTF-8")));
				reqEntity.addPart("userid", 
						new StringBody(URLEncoder.encode(inputId.getText().toString(), "UTF-8")));
				reqEntity.addPart("name", 
						new StringBody(URLEncoder.encode(inputName.getText().toString(), "UTF-8")));
				reqEntity.addPart("nicknm", 
						new StringBody(URLEncoder.encode(inputNickName.getText().toString(), "UTF-8")));
				// Current and new password parts are sent even when they are empty.
				reqEntity.addPart("pwd", 
						new StringBody(URLEncoder.encode(inputNowPassword.getText().toString(), "UTF-8")));
				reqEntity.addPart("newpwd", 
						new StringBody(URLEncoder.encode(inputPassword.getText().toString(), "UTF-8")));
				reqEntity.addPart("cellnum", 
						new StringBody(URLEncoder.encode(inputNumber.getText().toString(), "UTF-8")));
				reqEntity.addPart("addr", 
						new StringBody(URLEncoder.encode(inputAddress.getText().toString(), "UTF-8")));
				// Category codes come from setUI or from later picker choices.
				reqEntity.addPart("conf_category", 
						new StringBody(URLEncoder.encode(categoryConfStepValue, "UTF-8")));
				reqEntity.addPart("user_category", 
						new StringBody(URLEncoder.encode(categoryAreaStep3Value, "UTF-8")));
				reqEntity.addPart("biz_category", 
						new StringBody(URLEncoder.encode(categoryJobStep2Value, "UTF-8")));
				reqEntity.addPart("biz_company", 
						new StringBody(URLEncoder.encode(inputKeyword.getText().toString(), "UTF-8")));
				reqEntity.addPart("biz_position", 
						new StringBody(URLEncoder.encode(inputPosition.getText().toString(), "UTF-8")));
				reqEntity.addPart("biz_cellnum", 
						new StringBody(URLEncoder.encode(inputCall.getText().toString(), "UTF-8")));
				reqEntity.addPart("biz_addr", 
						new StringBody(URLEncoder.encode(inputCompanyNumber.getText().toString(), "UTF-8")));
				reqEntity.addPart("biz_addr2", 
						new StringBody(URLEncoder.encode(inputCompanyNumber2.getText().toString(), "UTF-8")));
				reqEntity.addPart("lat", 
						new StringBody(URLEncoder.encode(locationX, "UTF-8")));
				reqEntity.addPart("lng", 
						new StringBody(URLEncoder.encode(locationY, "UTF-8")));
	
				// A slot with no new picture, or with no queued path, sends the text "null" in
				// place of a file part.
				if(!picProfileImageStatus){
					reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
				}else{
					if(arraylist.size() == 0){
						reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
					}else{
						File file = new File(arraylist.get(0));
						FileBody fileBody = new FileBody(file);
						reqEntity.addPart("files[]",fileBody);
					}
				}
				
				if(!picBizImageStatus){
					reqEntity.addPart("cardfiles[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
				}else{
					if(cardArraylist.size() == 0){
						reqEntity.addPart("cardfiles[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
					}else{
						File file = new File(cardArraylist.get(0));
						FileBody fileBody = new FileBody(file);
						reqEntity.addPart("cardfiles[]",fileBody);
					}
				}

				httppost.setEntity(reqEntity);
				
				// connection and read timeouts
				HttpParams param = httpClient.getParams();
				// The connect and read timeouts are both 100000 ms, which is 100 seconds.
				HttpConnectionParams.setConnectionTimeout(param, 100000);
				HttpConnectionParams.setSoTimeout(param, 100000);
				response = httpClient.execute(httppost);
				
				response.setHeader("User-Agent", "mobile");
				entity = response.getEntity();
				InputStream stream = entity.getContent();

				if(entity != null){
					 String result = convertInputStreamToString(stream);
					 results=result;
						
				}
				else{
					results="";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// On any request failure the map is emptied and results stays "". Parsing below
				// then fails too, and onPostExecute finds no error keys and shows the server
				// error.
				signupResultData.clear();
			}
			
			String message = builder.toString();
		    Log.i("message", message);
		    
		  	// The reply must be a JSON object. error and error_code are stored first, so a reply
		  	// missing a later key still keeps them, while getString throws at the first missing
		  	// key and skips the rest.
		  	try{
				JSONObject jsonmessage = new JSONObject(results);
				
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
		  		
		  		signupResultData.put("error", errors);
		  		signupResultData.put("error_code",error_code);
		  		
		  		signupResultData.put("pdb", jsonmessage.getString("pdb"));
		  		signupResultData.put("mid", jsonmessage.getString("mid"));
		  		signupResultData.put("userid", jsonmessage.getString("userid"));
		  		signupResultData.put("name", jsonmessage.getString("name"));
		  		signupResultData.put("nicknm", jsonmessage.getString("nicknm"));
		  		signupResultData.put("pwd", jsonmessage.getString("pwd"));
		  		signupResultData.put("cellnum", jsonmessage.getString("cellnum"));
		  		signupResultData.put("addr", jsonmessage.getString("addr"));
		  		signupResultData.put("conf_category", jsonmessage.getString("conf_category"));
		  		signupResultData.put("user_category", jsonmessage.getString("user_category"));
		  		signupResultData.put("biz_category", jsonmessage.getString("biz_category"));
		  		signupResultData.put("biz_company", jsonmessage.getString("biz_company"));
		  		signupResultData.put("biz_position", jsonmessage.getString("biz_position"));
		  		signupResultData.put("biz_cellnum", jsonmessage.getString("biz_cellnum"));
		  		signupResultData.put("biz_addr", jsonmessage.getString("biz_addr"));
		  		signupResultData.put("biz_addr2", jsonmessage.getString("biz_addr2"));
		  		signupResultData.put("profile_image", jsonmessage.getString("profile_image"));
		  		signupResultData.put("biz_image", jsonmessage.getString("biz_image"));
		  		signupResultData.put("lat", jsonmessage.getString("lat"));
		  		signupResultData.put("lng", jsonmessage.getString("lng"));
		  		signupResultData.put("biz_categoryname", jsonmessage.getString("biz_categoryname"));
		  		signupResultData.put("conf_categoryname", jsonmessage.getString("conf_categoryname"));
		  		signupResultData.put("user_categoryname", jsonmessage.getString("user_categoryname"));
		  		
			}catch(JSONException e){
				e.printStackTrace();
			}

			return null;
		}
		
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try{
				if(mLoagindDialog != null && mLoagindDialog.isShowing()){
					mLoagindDialog.dismiss();
				}
				
				// Missing error keys mean the request or the parsing failed before those keys were
				// stored.
				if(signupResultData.get("error") == null || signupResultData.get("error_code") == null){
					AlertMsg(getString(R.string.server_error));
					return;
				}
				
				// Success needs both error "success" and code "10000". The local profile is
				// updated only when the user closes the confirmation.
				if(signupResultData.get("error").equals("success") && signupResultData.get("error_code").equals("10000")){
					AlertDialog.Builder alertDlg = new AlertDialog.Builder(ConfigurationMyInfoActivity.this);
					alertDlg.setTitle("알림");
					alertDlg.setMessage("회원정보가 수정되었습니다");		
					alertDlg.setPositiveButton("닫기", new DialogInterface.OnClickListener() {			
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							removeFiles();
							
							// The new password is saved to preferences under "pw" only when both
							// the current and the new field have more than one trimmed character,
							// in line with the change branch in onClick.
							if(!(inputNowPassword.getText().toString().trim().length() > 1 && inputPassword.getText().toString().trim().length() > 1)){
								
							}else{
								SharedPreferences.Editor edit = pref.edit();
								edit.putString("pw" , inputPassword.getText().toString());
								edit.commit();
							}

							// Copies the server's values into the shared login map so that setUI
							// shows the saved profile on a later visit. The three *_categoryname
							// values are also stored under bizcate_name, confcate_name and
							// usercate_name, the keys setUI reads.
							WooriAppUtil.LoginData.put("mid", signupResultData.get("mid"));
					  		WooriAppUtil.LoginData.put("userid", signupResultData.get("userid"));
					  		WooriAppUtil.LoginData.put("name", signupResultData.get("name"));
					  		WooriAppUtil.LoginData.put("nicknm", signupResultData.get("nicknm"));
					  		WooriAppUtil.LoginData.put("pwd", signupResultData.get("pwd"));
					  		WooriAppUtil.LoginData.put("cellnum", signupResultData.get("cellnum"));
					  		WooriAppUtil.LoginData.put("addr", signupResultData.get("addr"));
					  		WooriAppUtil.LoginData.put("conf_category", signupResultData.get("conf_category"));
					  		WooriAppUtil.LoginData.put("user_category", signupResultData.get("user_category"));
					  		WooriAppUtil.LoginData.put("biz_category", signupResultData.get("biz_category"));
					  		WooriAppUtil.LoginData.put("biz_company", signupResultData.get("biz_company"));
					  		WooriAppUtil.LoginData.put("biz_position", signupResultData.get("biz_position"));
					  		WooriAppUtil.LoginData.put("biz_cellnum", signupResultData.get("biz_cellnum"));
					  		WooriAppUtil.LoginData.put("biz_addr", signupResultData.get("biz_addr"));
					  		WooriAppUtil.LoginData.put("biz_addr2", signupResultData.get("biz_addr2"));
					  		WooriAppUtil.LoginData.put("profile_image", signupResultData.get("profile_image"));
					  		WooriAppUtil.LoginData.put("biz_image", signupResultData.get("biz_image"));
					  		WooriAppUtil.LoginData.put("biz_categoryname", signupResultData.get("biz_categoryname"));
					  		WooriAppUtil.LoginData.put("conf_categoryname", signupResultData.get("conf_categoryname"));
					  		WooriAppUtil.LoginData.put("user_categoryname", signupResultData.get("user_categoryname"));
					  		WooriAppUtil.LoginData.put("bizcate_name", signupResultData.get("biz_categoryname"));
					  		WooriAppUtil.LoginData.put("confcate_name", signupResultData.get("conf_categoryname"));
					  		WooriAppUtil.LoginData.put("usercate_name", signupResultData.get("user_categoryname"));
					  		WooriAppUtil.LoginData.put("lat", signupResultData.get("lat"));
					  		WooriAppUtil.LoginData.put("lng", signupResultData.get("lng"));
					  		
					  		Intent intent = new Intent();
					  		// The caller receives MYINFO_CODE as the result code, with an empty
					  		// intent.
					  		setResult(MYINFO_CODE , intent);
					  		finish();
							dialog.dismiss();
						}
					});
					alertDlg.show();
				}else{
					// Only three failure codes get a message: 10001 gets the current-password
					// message, and 10002 and 10003 share the parameter message. Any other code
					// just closes the progress dialog.
					if(signupResultData.get("error_code").equals("10001")){
						AlertMsg("현재 비밀번호가 맞지 않습니다");
					}else if(signupResultData.get("error_code").equals("10002")){
						AlertMsg("파라미터 오류입니다");
					}else if(signupResultData.get("error_code").equals("10003")){
						AlertMsg("파라미터 오류입니다");
					}
				}
			}catch(Exception e){
				
			}
			
		}
	}
}
