/*
 * Shows a fixed web page in a WebView under a custom title bar and keeps link navigation inside
 * the view. A loading dialog is tied to page start and page finish. Page script alerts appear as
 * native dialogs, and the back key walks the page history before it closes the screen.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 회사소개
 */
public class AppIntroduceActivity extends BaseActivity implements View.OnClickListener{
	
	private ActionBar actionBar = null;
	private Context context = null;
	private View mCustomActionbar = null;
	private WebView webView = null;
	/**
	 * The page that onCreate loads.
	 */
	private String homeUrl = "http://www.company.example/";
	/**
	 * True until the first page finish that finds a dialog present; at that point the history is
	 * cleared once.
	 */
	private boolean isClearHistory = true;
	/**
	 * Loading dialog; it is set to null after each page finish, so the next page start creates a
	 * new one.
	 */
	private Dialog dialog = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_introduce);
		
		context = this;
		webView = (WebView) findViewById(R.id.more_webview);
		
		setCustomActionbar();
		loadWebView(homeUrl);
		
	}

	/**
	 * Same title bar setup as the other screens, except the right button is INVISIBLE, so it keeps
	 * its space while only back can be seen.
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
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("예시회사");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);


	}
	
	@SuppressWarnings("deprecation")
	public void loadWebView(String url){
		WebSettings set = webView.getSettings();
		
		set.setJavaScriptEnabled(true);	// 자바 스크립트 사용
		set.setBuiltInZoomControls(true); // 확대 축소 가능
		set.setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시 사용여부
		
		set.setUseWideViewPort(true); // 컨텐츠가 웹뷰보다 큰 경우 화면의 크기에 맞추는 옵션
		
		// Draws the WebView on a hardware layer.
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		webView.setHorizontalScrollBarEnabled(false); // 스크롤바 제거
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(AppIntroduceActivity.this, "Error : " + description, Toast.LENGTH_SHORT).show();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("load");
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// When no dialog exists, one is only created here; it is configured and shown only
				// on a page start that finds one already present.
				if (dialog == null) {
					dialog = new Dialog(AppIntroduceActivity.this);
				} else if (dialog != null) {
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.dialog_loading);
					dialog.show();
				}

			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if (dialog != null) { 
					dialog.dismiss();
					dialog = null;
					// Runs once: the flag is cleared, so later page finishes keep their history
					// for the back key.
					if (isClearHistory) {
						isClearHistory = false;
						view.clearHistory();
					}
				}
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(context).setTitle("알림").setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setCancelable(true).create().show();
				return true;
			}
		});
		
		// The settings and clients are set before this call, so they already apply to the first
		// page.
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; with no history left the activity finishes.
		// Other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the back button acts; the right one is invisible.
		if (v.getId() == R.id.bt_left) {
			finish();
		}
		
	}

}
