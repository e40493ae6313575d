/*
 * Shows a web page in a WebView under a custom action bar, plus two rows: one starts an email to
 * the inquiry address and one opens the app introduction screen. loadWebView sets up the WebView
 * before loading the page. Links using the intent: scheme become an app launch, or a store page
 * when no app handles them, and JavaScript alerts become native dialogs. The back key steps back
 * through the page history before closing the activity.
 */
package kr.co.alsatia.camper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;

public class MoreActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout moreInquiry;
	private RelativeLayout moreLogo;
	private WebView webView;
	private boolean isClearHistory = true;
	private Context context;
	private Dialog dialog;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	/**
	 * Loaded once in onCreate; later navigation happens inside the WebView.
	 */
	private String homeUrl = "http://apps.example/inapp/inapp";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		context = this;
		moreInquiry = (RelativeLayout) findViewById(R.id.more_inquiry);
		moreLogo = (RelativeLayout) findViewById(R.id.more_logo);
		webView = (WebView) findViewById(R.id.more_webview);
		
		moreInquiry.setOnClickListener(this);
		moreLogo.setOnClickListener(this);
		
	    setCustomActionbar();
	    
	    loadWebView(homeUrl);
	}
	
    private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(MoreActivity.this.getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu_my, null);
		((TextView)mCustomActionbar.findViewById(R.id.logo)).setText("더보기");
		
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();

		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView)mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView)mCustomActionbar.findViewById(R.id.bt_arrow);
		// The left button calls toggle() and the right one finishes the activity, as dispatched in
		// onClick.
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebView(String url) {
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setBuiltInZoomControls(true);
		// LOAD_NO_CACHE makes every load go to the network rather than to the WebView cache.
		set.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		set.setUseWideViewPort(true);

		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		webView.setHorizontalScrollBarEnabled(false);		
        webView.setWebViewClient(new WebViewClient() { 
			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon) {}
			@Override 
			public void onPageFinished(WebView view, String url) {} 
			// Load errors appear as a short toast showing the WebView's description.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(MoreActivity.this, "Error : " + description, android.widget.Toast.LENGTH_SHORT).show();
			}
			
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Returning false lets the WebView load the URL itself; true means the app has
		        // handled it.
		        boolean retVal = false;
		        
		        // intent 스키마 처리
		        if(url.startsWith(INTENT_PROTOCOL_START)) {
		            final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
		            final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
		            if (customUrlEndIndex < 0) {
		                // Without "#Intent;", the URL goes back to the WebView unchanged.
		                retVal = false;
		            } else {
		                final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
		                
		                try {
		                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl)));
		                } catch (ActivityNotFoundException e) {
		                    // The search starts at the ';' that ends "#Intent;", so a package key
		                    // placed right after it is found; the example gives "a.b.c", cut at
		                    // the next ';'.
		                    final int packageKeyIndex = url.indexOf(";package=", customUrlEndIndex + INTENT_PROTOCOL_INTENT.length() - 1);
		                    // If there is no ";package=" key, the text after "#Intent;" up to the
		                    // next ';' or the end is taken as the package name.
		                    final int packageStartIndex = packageKeyIndex < 0 ? customUrlEndIndex + INTENT_PROTOCOL_INTENT.length() : packageKeyIndex + ";package=".length();
		                    final int packageEndIndex = url.indexOf(';', packageStartIndex);
		                    
		                    final String packageName = url.substring(packageStartIndex, packageEndIndex < 0 ? url.length() : packageEndIndex);
		                    try {
		                        // Opens the store page for that package; if nothing handles that
		                        // either, the link is dropped.
		                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_PREFIX + packageName)));
		                    } catch (ActivityNotFoundException e2) {
		                    }

		                }
		                
		                // Set whether or not a launch succeeded, so a URL containing "#Intent;" is
		                // never loaded by the WebView.
		                retVal = true;
		            }
		        } else { 
		            retVal = false;
		        }
		        return retVal;
			}
        }); 
        
        webView.setWebChromeClient(new WebChromeClient() {
        	// Replaces the page's alert() with a native dialog. OK confirms the JsResult and
        	// cancelling the dialog cancels it, which lets the page script continue.
        	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)   { 
        		   new android.app.AlertDialog.Builder(context)
        		   .setTitle("알림")
        		   .setMessage(message)
        		   .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
        			   public void onClick(DialogInterface dialog, int which) {
        				   result.confirm();
        			   }
        		   })
        		   .setCancelable(true)
        		   .setOnCancelListener(new DialogInterface.OnCancelListener() {
        			   public void onCancel(DialogInterface dialog) {
        				   result.cancel();
        			   }
        		   })
        		   .create()
        		   .show();

        		   // Returning true tells the WebView the app shows the alert, so it shows none of
        		   // its own.
        		   return true;
        		  }
        });
        
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history and closes the screen only when there is nothing
		// to go back to; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	

	/**
	 * INTENT_PROTOCOL_START and INTENT_PROTOCOL_INTENT mark where the custom URL starts and ends
	 * in shouldOverrideUrlLoading.
	 */
	public static final String INTENT_PROTOCOL_START = "intent:";
    public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
    public static final String INTENT_PROTOCOL_END = ";end;";

    /**
     * A package name is appended to this prefix to open that package's store details page.
     */
    public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
	public void sendEmail() {
		// Starts a send intent with one recipient preset and no subject or body, calling
		// startActivity directly without a chooser.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("plain/text");					
		String[] tos = {"inquiry@support.example"};		
		it.putExtra(Intent.EXTRA_EMAIL, tos);				
		startActivity(it);
	}

	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();
		if(viewId == R.id.bt_left){
			toggle();
		} else if(viewId == R.id.bt_arrow){
			finish();
		} else if(viewId == R.id.more_inquiry){
			sendEmail();
		} else if(viewId == R.id.more_logo){
			Intent intent = new Intent(MoreActivity.this,AppIntroduceActivity.class);
			startActivity(intent);
		}
	}
}
