/*
 * Shows a message passed in through the Intent and, when a message_mid extra is present, marks it
 * read on the server with setMessageRead. The text comes only from the "message" extra, so it
 * appears without waiting for the network call. The action bar reuses titlebar_submenu with a back
 * button, and its check button is hidden.
 */
package kr.co.alsatia.camper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;

public class NewsAlarmMessageActivity extends SherlockActivity implements View.OnClickListener{
	private WooriAppParser parser;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private TextView messageContent;
	/**
	 * These fields stay empty when getIntent returns null; messages becomes null if the "message"
	 * extra is absent.
	 */
	private String messages = "";
	private String message_mid = "";
	private HashMap<String, String> messageResult = new HashMap<String, String>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.newsalarm_messge_view);
        // 읽음 처리 작업이 parser를 쓰므로 먼저 생성
        parser = new WooriAppParser(NewsAlarmMessageActivity.this);
        Intent intent =  getIntent();
        if(intent != null){
        	messages = intent.getStringExtra("message");
        	if(intent.getStringExtra("message_mid") != null){
        		message_mid = intent.getStringExtra("message_mid");
        		// Read marking runs only when the message_mid extra is present.
        		new setMessageRead().execute("");
        	}
        }
        messageContent = (TextView) findViewById(R.id.message_content);
        messageContent.setText(messages);
        setCustomActionbar();

    }
    
    private void setCustomActionbar(){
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
        TextView title = (TextView) mCustomActionbar.findViewById(R.id.logo);
        title.setText("쪽지함");
        
        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        actionBar.show();
        invalidateOptionsMenu();
        
    	ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
    	ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
    	
    	btnLeft.setBackgroundResource(R.drawable.btn_back);
    	btnRight.setBackgroundResource(R.drawable.btn_check);
    	// The check button is invisible, so it receives no clicks; onClick handles only bt_left,
    	// which closes the screen.
    	btnRight.setVisibility(View.INVISIBLE);
    	btnLeft.setOnClickListener(this);
    	btnRight.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.bt_left:
    		finish();
			break;
    	}
	}
    
    public class setMessageRead extends AsyncTask<String, Void, Void>{ 
    	@Override
    	protected void onPreExecute() {}

    	@Override
    	protected Void doInBackground(String... datas) {
    		// Runs off the UI thread; the server's reply map replaces messageResult.
    		messageResult = parser.messageRead(message_mid);
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		try{
    			// The reply is checked for "success" with code "10000" and for code "10001", but
    			// neither branch changes the screen. A missing key throws, and the empty catch
    			// drops the exception, so the read call never affects what the user sees.
    			if(messageResult.get("error").equals("success") && messageResult.get("error_code").equals("10000")){
    			}else if(messageResult.get("error_code").equals("10001")){
    			}
    		}catch(Exception e){}
    	}
    }

}
