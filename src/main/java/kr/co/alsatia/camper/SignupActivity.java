/*
 * Runs a signup form where the user types an ID, picks a mail domain, and fills in a password, a
 * name and a free-text field, then picks a group and a three-level address from lists fetched
 * through WooriAppParser. Taps on the group and address fields start AsyncTasks. Each task's
 * onPostExecute opens a pick dialog through areaCodeListView. Address picks chain from level 1 to
 * 2 to 3, and each level reads the code chosen at the level before. The next-step button validates
 * the fields in order and, if all pass, UploadPost shows a progress dialog and starts
 * UploadFileAsync, which posts a multipart form, parses the JSON reply into signupResultData and
 * reports the outcome. Back returns to LoginActivity, asking first if anything was entered.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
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
import java.util.regex.Pattern;

import kr.co.alsatia.camper.obj.ListCategory;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles the group field, the address field, the mail-domain field and the
 * next-step button.
 */
public class SignupActivity extends SherlockActivity implements View.OnClickListener{

	private Context context;
	private HashMap<String, String> loginData = new HashMap<String, String>();
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private EditText inputId, inputPassword, inputPasswordReentrant, inputName, inputNumber, inputIntroduce;
	private TextView inputGroup, inputAddr;
	private InputMethodManager mInputMethodManager;
	/**
	 * UploadPost.onPreExecute shows this dialog and UploadFileAsync.onPostExecute dismisses it, so
	 * the two tasks share it through this field.
	 */
	ProgressDialog mLoagindDialog;
	/**
	 * Background tasks replace these lists, and the pick dialog's click handler reads them by
	 * index, so each list must still be the one its dialog items were built from.
	 */
	private ArrayList<ListCategory> categoryConfStepList = new ArrayList<ListCategory>();
	private ArrayList<ListCategory> categoryAreaStep1List = new ArrayList<ListCategory>();
	private ArrayList<ListCategory> categoryAreaStep2List = new ArrayList<ListCategory>();
	private ArrayList<ListCategory> categoryAreaStep3List = new ArrayList<ListCategory>();
	private HashMap<String, String> signupResultData = new HashMap<String, String>();
	/**
	 * Each array holds display names in the same order as its list, so dialog item i maps to list
	 * entry i.
	 */
	private String[] categoryConfStepArray;
	private String[] categoryAreaStep1Array;
	private String[] categoryAreaStep2Array;
	private String[] categoryAreaStep3Array;
	private String categoryConfStepName;
	private String categoryAreaStep1Name;
	private String categoryAreaStep2Name;
	private String categoryAreaStep3Name;
	/**
	 * Value fields hold the code of the picked entry and Name fields hold its display name; the
	 * level 1 and level 2 codes feed the next level's query, and categoryConfStepValue is sent as
	 * conf_category.
	 */
	private String categoryConfStepValue;
	private String categoryAreaStep1Value;
	private String categoryAreaStep2Value;
	private String categoryAreaStep3Value;
	private int selidx;
	private String emailID;
	private ImageButton nextStepBtn;
	private ImageButton nextStepButton;
	private EditText emailAddressEditText;
	/**
	 * setEmail compares picks against the last entry to switch the field into free typing.
	 */
	private String[] emailAddressArray = {"naver.com","hanmail.net","nate.com","empas.com","gmail.com","lycos.co.kr","yahoo.co.kr","직접입력"};
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DefaultHttpClient httpClient;
	
	/**
	 * Orders categories by their code string with a default-locale Collator; only the group list
	 * uses it, and it reverses the result afterwards.
	 */
	private static final Comparator<ListCategory> myComparator = new Comparator<ListCategory>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ListCategory object1, ListCategory object2) {
            return collator.compare(object1.getInfoCategorySqel(),object2.getInfoCategorySqel());
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		
		context = this;
		
		// Stays empty if the device gives no number, because the NullPointerException from a null
		// line number is swallowed.
		String phoneNum = "";
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A leading country prefix becomes a domestic zero, e.g. "+8210..." becomes "010...".
			phoneNum = telManager.getLine1Number().replace("+82", "0");
		}catch(NullPointerException e) {
			
		}
		
		inputId = (EditText) findViewById(R.id.idEditText);
		inputPassword = (EditText) findViewById(R.id.passwordEditText);
		inputPasswordReentrant = (EditText) findViewById(R.id.passwordReentrantEditText);
		inputName = (EditText) findViewById(R.id.nameEditText);
		inputNumber = (EditText) findViewById(R.id.numberEditText);
		inputNumber.setText(phoneNum);
		inputIntroduce = (EditText) findViewById(R.id.introEditText);
		inputGroup = (TextView) findViewById(R.id.groupEditText);
		inputAddr = (TextView) findViewById(R.id.addrEditText);
		// ID and both password fields accept only ASCII letters and digits; the phone field
		// accepts only digits.
		inputId.setFilters(new InputFilter[] {filterAlphaNum});
		inputPassword.setFilters(new InputFilter[] {filterAlphaNum});
		inputPasswordReentrant.setFilters(new InputFilter[] {filterAlphaNum});
		inputNumber.setFilters(new InputFilter[] {filterNum});
		inputGroup.setOnClickListener(this);
		inputAddr.setOnClickListener(this);
        nextStepBtn = (ImageButton)findViewById(R.id.next_step_btn);
        nextStepBtn.setOnClickListener(this);
        emailAddressEditText = (EditText)findViewById(R.id.emailAddressEditText);
        emailAddressEditText.setOnClickListener(this);
        
        // The list tasks call the parser from background threads, so it must exist before any of
        // them can start.
        parser = new WooriAppParser(this);
		
		// Uses the same view id as nextStepBtn, so both fields refer to the same button and set
		// the same listener.
		nextStepButton = (ImageButton)findViewById(R.id.next_step_btn);
		nextStepButton.setOnClickListener(this);
		
		
		setCustomActionbar();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setCustomActionbar() {
		
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		
		actionBar.setDisplayShowCustomEnabled(true);
        mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);

        TextView textTitleMenu = (TextView) mCustomActionbar.findViewById(R.id.logo);
        textTitleMenu.setText("회원가입");
        
        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT ));
        actionBar.show();
        invalidateOptionsMenu();

        ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
        ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);

        // Hides both title-bar buttons so that only the title text shows.
        btnLeft.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.INVISIBLE);

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key is always consumed. If every field is empty it goes straight to
		// LoginActivity; otherwise it asks first. Other keys get their default handling.
		if ( event.KEYCODE_BACK == keyCode)
		{
			// Every input is checked, including the group and address fields that are filled only
			// by picks.
			if( inputId.getText().toString().trim().length() <= 0 && emailAddressEditText.getText().toString().trim().length() <= 0 && inputName.getText().toString().trim().length() <= 0 && 
					inputPassword.getText().toString().trim().length() <= 0 && inputPasswordReentrant.getText().toString().trim().length() <= 0 && 
					inputNumber.getText().toString().trim().length() <= 0 && inputIntroduce.getText().toString().trim().length() <= 0 && 
					inputGroup.getText().toString().trim().length() <= 0 && inputAddr.getText().toString().trim().length() <= 0 )
			{
				Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}else{
				
				 new AlertDialog.Builder(SignupActivity.this)
                 .setTitle("알림")
                 .setMessage(getString(R.string.signup_not_save_alert))
                 .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                    	 dialog.dismiss();
                			Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
            				startActivity(intent);
            				finish();
                     }
                 })
                 .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                    	 dialog.dismiss();
                     }
                 })
                 .show();
			}
		}
		// Returning true for back stops the framework from also finishing the activity behind the
		// confirm dialog.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Tests the whole inserted chunk at once; returning "" drops it and null keeps it. Typing "a"
	 * is kept, but pasting "ab-1" is dropped entirely because of the '-'. A deletion passes an
	 * empty source, which fails the "+" pattern, but replacing an empty insert with "" changes
	 * nothing, so deleting still works.
	 */
	protected InputFilter filterAlphaNum = new InputFilter()
    {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            if (!ps.matcher(source).matches())
            {
                return "";
            }
            return null;
        }
    };
    
    
    /**
     * The "*" lets an empty source through, so deletions get null and take the default path.
     */
    protected InputFilter filterNum = new InputFilter()
    {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            Pattern ps = Pattern.compile("^[0-9]*$");
            if (!ps.matcher(source).matches())
            {
                return "";
            }
            return null;
        }
    };

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		// Checks run in order and the first failure shows a toast and stops; e.g. the password
		// "abc12" passes the empty check but fails the six-character check.
		case R.id.next_step_btn:
			if(inputId.getText().toString().trim().length()<1){
				Toast.makeText(context, "아이디를 입력해주세요", Toast.LENGTH_SHORT).show();
			}else if(emailAddressEditText.getText().toString().trim().length()<1){
				Toast.makeText(context, "이메일주소를 선택해주세요", Toast.LENGTH_SHORT).show();
			}else if(!isEmail(inputId.getText().toString() + "@" + emailAddressEditText.getText().toString())){
				Toast.makeText(context, "유효한 이메일 형식이 아닙니다", Toast.LENGTH_SHORT).show();
			}else if(inputPassword.getText().toString().trim().length()<1){
				Toast.makeText(context, "비밀번호를 입력해주세요", Toast.LENGTH_SHORT).show();
			}else if(inputPassword.getText().toString().trim().length()<6){
				Toast.makeText(context, "비밀번호는 6자 이상이여야 합니다", Toast.LENGTH_SHORT).show();
			}else if(!inputPassword.getText().toString().equals(inputPasswordReentrant.getText().toString())){
				Toast.makeText(context, "입력한 비밀번호가 서로 다릅니다", Toast.LENGTH_SHORT).show();
			}else if(inputName.getText().toString().trim().length()<1){
				Toast.makeText(context, "이름을 입력해주세요", Toast.LENGTH_SHORT).show();
			}else if(inputIntroduce.getText().toString().trim().length()<1){
				Toast.makeText(context, "살던동네를 입력해주세요", Toast.LENGTH_SHORT).show();
			}else if(inputGroup.getText().toString().trim().length()<1){
				Toast.makeText(context, "출생년도를 선택해주세요", Toast.LENGTH_SHORT).show();
			}else if(inputAddr.getText().toString().trim().length()<1){
				Toast.makeText(context, "거주지를 선택해주세요", Toast.LENGTH_SHORT).show();
			}else{
				
				// The string argument is ignored by UploadPost.
				new UploadPost().execute("");
			}
			
			break;
			
		case R.id.addrEditText:
			// Starts the address chain at level 1; levels 2 and 3 are started from the pick
			// dialog.
			new getCategoryStep1List().execute("");
			break;
			
		case R.id.groupEditText:
			new getCategoryConfList().execute("");
			break;
			
		case R.id.emailAddressEditText:
			setEmail();
			break;
		}
	}
	
	/**
	 * Picking a fixed domain writes it into the field and makes the field non-focusable, so it
	 * behaves like a button. Picking the free-entry item clears the field, makes it editable,
	 * focuses it and raises the keyboard.
	 */
	public void setEmail() {
		System.out.println("setEmail");
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("항목선택");
	    builder.setItems(emailAddressArray, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {
	        	   emailAddressEditText.setText(emailAddressArray[which]);
	        	   if(emailAddressArray[which].equals("직접입력")){
	        		   System.out.println("직접입력");
	        		   emailAddressEditText.setFocusable(true);
	        		   emailAddressEditText.setClickable(true);
	        		   emailAddressEditText.setFocusableInTouchMode(true);
	        		   emailAddressEditText.requestFocus();
	        		   emailAddressEditText.setCursorVisible(true);
	        		   // The line above the branch already wrote the free-entry label into the
	        		   // field, so clearing here leaves it empty for typing.
	        		   emailAddressEditText.setText("");
	        		   emailAddressEditText.setHint("");
	        		   
	        		   showKeyBoard();
	        	   }else{
	        		   emailAddressEditText.setFocusable(false);
	        		   emailAddressEditText.setClickable(false);
	        		   emailAddressEditText.setFocusableInTouchMode(false);
	        		   emailAddressEditText.setCursorVisible(false);
	        	   }
	               dialog.dismiss();
	           }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	/**
	 * Fetches the input manager on first use and keeps it in the field; SHOW_FORCED raises the
	 * keyboard even without an explicit focus request from the user.
	 */
	public void showKeyBoard(){
		if(mInputMethodManager == null){
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    	mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	 
	/**
	 * step selects what a pick does: 0, 1 and 2 are address levels 1 to 3, and 5 is the group
	 * list. The lists indexed here must match the arrays the dialog shows.
	 */
	public void areaCodeListView(final String[] categoryArray, final int step) {
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("선택해주세요");
	    builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {
	        	   
	               switch(step){
	               	case 0:
	               		// The code must be stored before the next task starts, because
	               		// getCategoryStep2List reads it in doInBackground.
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
	               		// Joins the three level names with single spaces, e.g. "A", "B", "C"
	               		// become "A B C", and this text is what gets posted as addr.
	               		inputAddr.setText(categoryAreaStep1Name + " " + categoryAreaStep2Name + " " + categoryAreaStep3Name);
	               		break;
	               	// Only getCategoryConfList passes 5.
	               	case 5:
	               		categoryConfStepValue = categoryConfStepList.get(which).getInfoCategorySqel();
	               		categoryConfStepName = categoryConfStepList.get(which).getInfoCategotySqelName();
	               		inputGroup.setText(categoryConfStepName);
	               		break;
	               }
	        	   
	           }
	    });
	    
	    final AlertDialog alert = builder.create();
	    alert.show();
	    
	}
	
	/**
	 * Plain notice with a single close button, used for the upload results.
	 */
	private void AlertMsg(String msg) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle("알림");
        alertDlg.setMessage(msg);
        alertDlg.setPositiveButton("닫기", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });
        alertDlg.show();
    }
	

	/**
	 * Created in onCreate and shared by all four list tasks.
	 */
	private WooriAppParser parser;
	private SharedPreferences pref;
    
    /**
     * Fetches group entries with parent code "111" at level "1", sorts them by code and reverses
     * them into descending order, then shows them with step 5. If building the array throws, the
     * exception is swallowed and no dialog appears.
     */
    public class getCategoryConfList extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... urls) {
        	
        	// The list is replaced off the UI thread and read only in onPostExecute, which runs
        	// after doInBackground returns.
        	categoryConfStepList = parser.signStepList("111", "1", WooriAppUtil.dbname);
        	
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        	try
            {	
            	Collections.sort(categoryConfStepList, myComparator);
            	Collections.reverse(categoryConfStepList);
            	categoryConfStepArray = new String[categoryConfStepList.size()];
            	for(int i=0; i<categoryConfStepList.size(); i++){
            		categoryConfStepArray[i] = categoryConfStepList.get(i).getInfoCategotySqelName();
            	}
            	areaCodeListView(categoryConfStepArray, 5);
            }catch(Exception e)
            {
            	
            }
        }
    }
    
    /**
     * Fetches top-level area entries with parent code "000" at level "1" and shows them in the
     * order returned, without sorting.
     */
    public class getCategoryStep1List extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... urls) {
        	
        	categoryAreaStep1List = parser.signStepList("000", "1", WooriAppUtil.dbname);
        	
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        	try
            {	
            	categoryAreaStep1Array = new String[categoryAreaStep1List.size()];
            	for(int i=0; i<categoryAreaStep1List.size(); i++){
            		categoryAreaStep1Array[i] = categoryAreaStep1List.get(i).getInfoCategotySqelName();
            	}
            	areaCodeListView(categoryAreaStep1Array, 0);
            }catch(Exception e)
            {
            	
            }
        }
    }
    
    public class getCategoryStep2List extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... urls) {
        	
        	// Queries level "2" under the code picked at level 1.
        	categoryAreaStep2List = parser.signStepList(categoryAreaStep1Value, "2", WooriAppUtil.dbname);
        	
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        	try
            {	
            	categoryAreaStep2Array = new String[categoryAreaStep2List.size()];
            	for(int i=0; i<categoryAreaStep2List.size(); i++){
            		categoryAreaStep2Array[i] = categoryAreaStep2List.get(i).getInfoCategotySqelName();
            	}
            	areaCodeListView(categoryAreaStep2Array, 1);
            }catch(Exception e)
            {
            }
        }
    }
    
    public class getCategoryStep3List extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... urls) {
        	
        	// Queries level "3" under the code picked at level 2.
        	categoryAreaStep3List = parser.signStepList(categoryAreaStep2Value, "3", WooriAppUtil.dbname);
        	
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        	try
            {	
            	categoryAreaStep3Array = new String[categoryAreaStep3List.size()];
            	for(int i=0; i<categoryAreaStep3List.size(); i++){
            		categoryAreaStep3Array[i] = categoryAreaStep3List.get(i).getInfoCategotySqelName();
            	}
            	areaCodeListView(categoryAreaStep3Array, 2);
            }catch(Exception e)
            {	
            }
        }
    }
    
    /**
     * Shows a blocking progress dialog, then hands the actual request to UploadFileAsync from its
     * background step. Its own onPostExecute does nothing, so the dialog is dismissed only by
     * UploadFileAsync.
     */
    class UploadPost extends AsyncTask<String, Void, Void> {
    	
    	@Override
        protected void onPreExecute() {
    		// The cancelable argument passed here is overridden by the next line, so back cannot
    		// dismiss the dialog.
    		mLoagindDialog = ProgressDialog.show(SignupActivity.this, null, "등록 중입니다 잠시만 기다려주세요", true, true);
    		mLoagindDialog.setCancelable(false);
    		
        }

        @Override
        protected Void doInBackground(String... urls) {
        	try {
        		UploadFileAsync mUloadFAsync = new UploadFileAsync();
        		mUloadFAsync.execute("");
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
    
   /**
    * Builds the signup request from the form fields, posts it, and stores error and error_code
    * from the JSON reply for onPostExecute to act on.
    */
   class UploadFileAsync extends AsyncTask<String, String, String> {

       HttpResponse response;
       @Override
       protected String doInBackground(String... params) {
           
        	String results = "";

        	StringBuilder sb = new StringBuilder();
        	HttpPost httppost = new HttpPost(WooriAppUtil.uploadUrl);
        	httpClient = new DefaultHttpClient();
        	httppost.setHeader("Connection", "Keep-Alive");
        	httppost.setHeader("Accept-Charset", "UTF-8");
        	httppost.setHeader("ENCTYPE", "multipart/form-data");
        	
        	
        	// Rebuilt from the fields at send time, in the same "id@domain" form that onClick
        	// validated.
        	emailID = inputId.getText().toString()+"@"+emailAddressEditText.getText().toString();
        	
        	try
            {
                 MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
               
                //Insert parameter in httppost
	            entity.addPart("pdb", new StringBody(URLEncoder.encode(WooriAppUtil.dbname, "UTF-8")));
	            entity.addPart("userid", new StringBody(URLEncoder.encode(emailID, "UTF-8")));
	            entity.addPart("pwd", new StringBody(URLEncoder.encode(inputPassword.getText().toString(), "UTF-8")));
	            entity.addPart("name", new StringBody(URLEncoder.encode(inputName.getText().toString(), "UTF-8")));
	            entity.addPart("addr", new StringBody(URLEncoder.encode(inputAddr.getText().toString(), "UTF-8")));
	            entity.addPart("cellnum", new StringBody(URLEncoder.encode("", "UTF-8")));
	            entity.addPart("nicknm", new StringBody(URLEncoder.encode(inputIntroduce.getText().toString(), "UTF-8")));
	            // In the code shown, only step 5 of the pick dialog sets this value, and the same
	            // step fills inputGroup, so the group check in onClick means a pick was made.
	            entity.addPart("conf_category", new StringBody(URLEncoder.encode(categoryConfStepValue, "UTF-8")));
	            
                httppost.setEntity(entity);
                //load params on httpClient
                                                                                                    
                HttpParams param = httpClient.getParams();
                // Both the connect timeout and the read timeout are 100000 ms, which is 100
                // seconds.
                HttpConnectionParams.setConnectionTimeout(param, 100000);
                HttpConnectionParams.setSoTimeout(param, 100000);
                //get server response
                
                response = (HttpResponse) httpClient.execute(httppost);
                
                response.setHeader("User-Agent", "mobile");
               
                // Any exception from here to the end of the try lands in the catch below, with
                // results still empty, so the JSON parse that follows fails.
                HttpEntity resEntity = response.getEntity();
                InputStream is = resEntity.getContent();
                
                if(resEntity!=null){
                	results = convertInputStreamToString( is );
                }else{
                	results = "";
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Clearing the map on a failed request makes onPostExecute find no keys and show
                // the server-error notice.
                signupResultData.clear();
            }

            String message = sb.toString();
            Log.i("message", message);
            
            try {
                
                // getString throws if a key is missing, and error_code is read first, so a reply
                // lacking either key adds neither key here.
                JSONObject jsonmessage = new JSONObject(results);
                String error_code = jsonmessage.getString("error_code");
                String errors = jsonmessage.getString("error");

                signupResultData.put("error", errors);
                signupResultData.put("error_code", error_code);

            } catch (JSONException e) {
                e.printStackTrace();
                }
            
           return null;
       }
       
       @Override
       protected void onPostExecute(String result) {
           
           super.onPostExecute(result);
           
           try{
        	   
	           // The progress dialog is dismissed before any result dialog is shown.
	           if(mLoagindDialog != null){
					if(mLoagindDialog.isShowing()){
						mLoagindDialog.dismiss();
					}
				}

           // signupResultData is filled only when the response parses as JSON with both "error"
           // and "error_code" keys. If the request or the parse fails, the user is told so.
           if(signupResultData.get("error") == null || signupResultData.get("error_code") == null){
               AlertMsg(getString(R.string.server_error));
               return;
           }
           // Success needs both "success" and code "10000"; closing its dialog goes to
           // LoginActivity. Code "10001" reports an ID that is already registered and "10002" a
           // phone number that is already registered. Any other code shows nothing.
           if(signupResultData.get("error").equals("success") && signupResultData.get("error_code").equals("10000")){
               
               AlertDialog.Builder alertDlg = new AlertDialog.Builder(SignupActivity.this);
               alertDlg.setTitle("알림");
               alertDlg.setMessage("회원가입이 완료되었습니다. 로그인 하십시오.");
               alertDlg.setPositiveButton("닫기", new DialogInterface.OnClickListener()
               {
                   @Override
                   public void onClick(DialogInterface dialog, int whichButton)
                   {
                	   Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
       				   startActivity(intent);
       				   finish();
                       dialog.dismiss();
                   }
               });
               alertDlg.show();

           } else if(signupResultData.get("error_code").equals("10001")) {
               AlertMsg("이미 가입된 아이디 입니다");
           } else if(signupResultData.get("error_code").equals("10002")) {
                   AlertMsg("이미 가입된 전화번호 입니다");
           }
           }catch(Exception e){
           }
       }
   }
   
   /**
    * The static synchronized list is shared by every instance in the process, so each URI fades in
    * over 500 ms only the first time it is loaded and appears at once afterwards.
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
    * Concatenates the lines without their line breaks, e.g. "{\"a\":" then "1}" becomes
    * "{\"a\":1}", and decodes with the platform default charset.
    */
   private String convertInputStreamToString(InputStream inputStream) throws IOException{
       BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
       String line = "";
       String result = "";
       while((line = bufferedReader.readLine()) != null)
           result += line;

       inputStream.close();
       return result;
   }
   
   public static boolean isEmail(String email)
   {
       if (email == null)
       {
           return false;
       }
       else
       {
           return Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", email.trim());
       }
   }
   
   /**
    * Shows a notice on the given activity with an OK button that only closes the dialog.
    */
   public void alertMsg(Activity context,String title, String msgs)
	{
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(msgs)
		.setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		})
		.show();
	}
   
   
   
}
