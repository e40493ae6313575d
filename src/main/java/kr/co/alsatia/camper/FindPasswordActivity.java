/*
 * Shows the password-recovery web page at WooriAppUtil.findpwUrl in a WebView, under a custom
 * action bar whose left button closes the screen. loadWebView sets up the settings and clients
 * before loading. Links stay inside the WebView, a loading dialog covers each page load, the first
 * finished load clears the history, and JavaScript alerts become native dialogs. The Back key
 * steps through the WebView history before it closes the screen.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import kr.co.alsatia.camper.util.WooriAppUtil;

public class FindPasswordActivity extends SherlockActivity implements View.OnClickListener{
 	private WebView webView;
 	/**
 	 * Starts true and is set false at the first finished load, so the history is cleared only once
 	 * and pages before that point are never reached with Back.
 	 */
 	private boolean isClearHistory = true;
 	/**
 	 * The current loading dialog; each page start replaces it and each page finish dismisses it
 	 * and sets it to null.
 	 */
 	private Dialog dialog;
 	private ActionBar actionBar = null;
 	private View mCustomActionbar = null;
 	private Context context;
 	private String homeUrl = WooriAppUtil.findpwUrl;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw);
		
	     context = this;
	     webView = (WebView) findViewById(R.id.findpw_webview);
	     setCustomActionbar();
	     loadWebView(homeUrl);
	}
	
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
		tv.setText("비밀번호찾기");
		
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

	public void loadWebView(String url) {

	  WebSettings set = webView.getSettings();
	 
	  set.setBuiltInZoomControls(true);
	  // LOAD_NO_CACHE makes each load go to the network instead of the WebView cache.
	  set.setCacheMode(WebSettings.LOAD_NO_CACHE);   
	  set.setUseWideViewPort(true);
	  // JavaScript is enabled so the page's scripts run, and onJsAlert below receives their
	  // alerts.
	  set.setJavaScriptEnabled(true);
	  webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	  webView.setHorizontalScrollBarEnabled(false);  
	  webView.setWebViewClient(new WebViewClient() { 

	   @Override
	   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {                            
	    
	    Toast.makeText(FindPasswordActivity.this, "Error : " + description, Toast.LENGTH_SHORT).show();
	   }
	    
		   // Loads every navigated URL in this same WebView and returns true, so the system does
		   // not hand links to another app.
		   public boolean shouldOverrideUrlLoading(WebView view, String url)
		   {   
		    
		    view.loadUrl(url);
		    return true;  
		   }
		   
		   // Any earlier dialog is dismissed first, so back-to-back page starts never stack more
		   // than one loading dialog.
		   public void onPageStarted(WebView view, String url, Bitmap favicon){
		    
		    if(dialog != null){
		        dialog.dismiss();
		    }
		    dialog = new Dialog(FindPasswordActivity.this);
		    if(dialog!=null){
		        dialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
		        // A transparent background leaves only the dialog_loading layout visible.
		        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		        dialog.setContentView(R.layout.dialog_loading);
		        dialog.show();
		    }
		   }
		   
		   public void onPageFinished(WebView view, String url){
			   
		    if(dialog != null){
		     dialog.dismiss();
		     dialog = null;
		     // The history is cleared only on a finish that still has a dialog, and only while
		     // isClearHistory is true.
		     if(isClearHistory){
		      isClearHistory = false;
		      view.clearHistory();
		     }
		    }
		   }
		  });
		  
		  webView.setWebChromeClient(new WebChromeClient(){
		   
		   // Shows the page's alert message in a non-cancelable native dialog; result.confirm() on
		   // OK lets the page continue, and returning true tells the WebView the alert has been
		   // handled.
		   public boolean onJsAlert(   
		    WebView view,   
		    String url,   
		    String message,   
		    final JsResult result 
		    )
		   {
		    
		    new AlertDialog.Builder(context)
		     .setTitle("알림")
		     .setMessage(message)
		     .setPositiveButton(android.R.string.ok,
		       new DialogInterface.OnClickListener()  
		       { 
		        @Override   
		        public void onClick(DialogInterface dialog, int which) { 
		         result.confirm();          
		        }           
		               
		       })
		     .setCancelable(false)
		     .create()
		     .show(); 
		    
		    return true;    
		   }  
		  }); 
		   
		  webView.loadUrl(url);
	}  

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){   
		 
		// Back moves through the WebView history while it has pages. Otherwise it closes the
		// screen. Other keys are passed on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){ 
		  webView.goBack();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){ 
		  finish();
		}else{
		  return super.onKeyDown(keyCode, event);
		}
		// Both Back branches reach here, so the Back key is consumed and not passed on.
		return true;
	} 
	
	@Override
	public void onClick(View view){
		
		
		// Both title-bar buttons close the screen; the right one is invisible but still has the
		// listener.
		switch(view.getId()){
				
		case R.id.bt_left:
			finish();
			break;			
		case R.id.bt_arrow:  
			finish();
			break;
		}
	}
}
