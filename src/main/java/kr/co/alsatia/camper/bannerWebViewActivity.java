package kr.co.alsatia.camper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URISyntaxException;

public class bannerWebViewActivity extends Activity {
	
	private WebView webview;
	private WebSettings webSetting;
	private Intent getIntent;
	 private ActionBar actionBar = null;
	 private View mCustomActionbar = null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_banner);
		
		String sBannerURL = "";
		
		getIntent = getIntent();
		// getIntent() normally returns the launching intent, so the fallback only runs when it is
		// null; a missing extra still yields null here.
		if(getIntent!=null)
		{
			sBannerURL = getIntent.getStringExtra("bannerURL");
		}
		else
		{
			sBannerURL = "http:www.sample-vendor.example";
		}
		
		setCustomActionbar();
		setWebview(sBannerURL);
		
		
	}
	
	
	/**
	 * 웹뷰설정
	 */
	private void setWebview(String sURL){
		webview = (WebView)findViewById(R.id.webview_banner);			
		webview.setWebViewClient(new MyWeViewClient());					//외부 웹브라우저 안띄우기 위해서
		webview.setWebChromeClient(new WebChromeClient());
		// Runs before anything is loaded, so there is no history to go back to at this point.
		webview.goBack();
		webSetting = webview.getSettings();
		webSetting.setJavaScriptEnabled(true);     	//자바스크립트 사용가능하게
		webSetting.setUseWideViewPort(true);        //화면을 화면크기에 맞춤
		webSetting.setLoadWithOverviewMode(true);   //컨텐츠 사이즈에 맞춤
		webview.loadUrl(sURL);
		
	}
	
	/**
	 * 커스텀액션바 설정
	 */
	private void setCustomActionbar(){
		
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);		
		actionBar.setDisplayShowTitleEnabled (false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled (false);
		actionBar.setDisplayUseLogoEnabled (false);
		actionBar.setDisplayShowCustomEnabled(true);
		mCustomActionbar = LayoutInflater.from (this).inflate (R.layout.titlebar_sub_bizmenu,null);
		TextView actionBarTitle = (TextView) mCustomActionbar.findViewById(R.id.logo);
		actionBarTitle.setText("홍보해요");				
		actionBar.setCustomView (mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnMap = (ImageView) mCustomActionbar.findViewById(R.id.bt_map);
		
		// Both buttons of this layout are hidden and no click handlers are registered, leaving
		// only the title.
		btnLeft.setVisibility(View.GONE);
		btnMap.setVisibility(View.GONE);
		
	}
	private class MyWeViewClient extends WebViewClient{
	    
	    @Override//외부에서 실행될 어플리케이션을 정의 
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	 // Parsing with the intent scheme turns the package and other fields encoded in the
	    	 // URL into a real Intent.
	    	 if( url != null && url.startsWith("intent://")){
	             try{
	                 Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);//IntentScheme
	                 restrictToBrowsable(intent);
	                 // Used only to check that the package is installed: a non-null launch intent
	                 // means it is present, but the parsed intent is what gets started.
	                 Intent exIntent = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
	                 if( exIntent != null )
	                 {
	                     //해당 어플리케이션 실행
	                     startActivity(intent);
	                     return true;
	                 }
	                 //현재 폰에 어플리케이션이 설치안되어 있다면 마켓으로 연결
	                 Intent marketI = new Intent(Intent.ACTION_VIEW);
	                 marketI.setData(Uri.parse("market://details?id="+intent.getPackage()));
	                 startActivity(marketI);
	                 return true;

	             } catch (Exception e){
	                 e.printStackTrace();
	             }
	         }
	         else if( url != null && url.startsWith("market://")){
	             try{
	                 Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
	                 if( intent != null){
	                     restrictToBrowsable(intent);
	                     startActivity(intent);
	                 }
	                 // Returns true even when parsing gives null, so the WebView never loads a
	                 // market link itself on this path.
	                 return true;
	             }
	             catch(URISyntaxException e){
	                 e.printStackTrace();
	             }
	             catch(ActivityNotFoundException e){
	                 e.printStackTrace();
	             }
	         }
	         // Plain links, and intent or market links whose handling was caught above, are loaded
	         // in this WebView.
	         view.loadUrl(url);
	        return false;
	    }

	    /**
	     * Adds CATEGORY_BROWSABLE and clears the explicit component and selector, so an intent
	     * built from a link can only reach activities that accept browsable intents through normal
	     * resolution.
	     */
	    private void restrictToBrowsable(Intent intent) {
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        intent.setComponent(null);
	        intent.setSelector(null);
	    }
	    
	    
	}

}
