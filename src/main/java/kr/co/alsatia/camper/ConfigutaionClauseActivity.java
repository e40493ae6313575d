/*
 * Shows three tappable text rows, each of which opens a popup with a title and the contents of a
 * text asset, under a custom action bar whose back button finishes the activity. onCreate finds
 * the rows, inflates the same popup layout three times so each PopupWindow owns its own view,
 * makes this activity the click listener for the rows, then builds the action bar. onClick turns
 * the clicked view id into an asset file name and a title, and passes the matching view and window
 * pair to viewPopup. viewPopup fills the popup's text views, using readText for the body, and
 * shows the window.
 */
package kr.co.alsatia.camper;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.InputStream;

public class ConfigutaionClauseActivity extends SherlockActivity implements OnClickListener{
	
	/**
	 * The three clickable rows; onClick switches on their view ids to pick which popup to open.
	 */
	private TextView configurationClauseCheckClauseText;
	private TextView configurationClauseCheckIndividualText;
	private TextView configurationClauseCheckPositionText;
	
	private View clausePopupView;
	private PopupWindow clausePopupWindow;
	private View individualPopupView;
	private PopupWindow individualPopupWindow;
	private View positionPopupView;
	private PopupWindow positionPopupWindow;
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.configuration_clause);
	    
	    //set object
	    configurationClauseCheckClauseText = (TextView)findViewById(R.id.configuration_clause_text_clause);
	    configurationClauseCheckIndividualText = (TextView)findViewById(R.id.configuration_clause_text_individual);
	    configurationClauseCheckPositionText = (TextView)findViewById(R.id.configuration_clause_text_position);

	    // set up popups
	    LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	    // The layout is inflated once per popup, so each window has its own child views and
	    // filling one popup's text leaves the others unchanged.
	    clausePopupView = inflater.inflate(R.layout.configutaion_agree_popup, null);
	    individualPopupView = inflater.inflate(R.layout.configutaion_agree_popup, null);
	    positionPopupView = inflater.inflate(R.layout.configutaion_agree_popup, null);
	    // WRAP_CONTENT makes each window take the size of its inflated content.
	    clausePopupWindow = new PopupWindow(clausePopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    individualPopupWindow = new PopupWindow(individualPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    positionPopupWindow = new PopupWindow(positionPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    
	    //listener etc...
	    configurationClauseCheckClauseText.setOnClickListener(this);
	    configurationClauseCheckIndividualText.setOnClickListener(this);
	    configurationClauseCheckPositionText.setOnClickListener(this);
	    
	    setCustomActionbar();
	}
	
	/**
	 * Hides the standard title, home icon and logo, and shows the titlebar_submenu layout
	 * stretched to full width instead; the left button finishes the activity and the right one is
	 * hidden.
	 */
	private void setCustomActionbar(){
	    
	    actionBar = this.getSupportActionBar();
	       
	    actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_bg));
	    actionBar.setIcon(R.drawable.noimage);
	    actionBar.setLogo(R.drawable.noimage);
	    actionBar.setDisplayShowTitleEnabled(false);
	    // setDisplayOptions replaces the whole option mask, so the setDisplay calls after it
	    // adjust single flags starting from this value.
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayHomeAsUpEnabled(false);
	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setDisplayShowCustomEnabled(true);

	    mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
	    TextView logoText = (TextView)mCustomActionbar.findViewById(R.id.logo);
	    logoText.setText("\uc774\uc6a9\uc57d\uad00");
	    actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    
	    actionBar.show();
	    invalidateOptionsMenu();
	    
	    ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
	    ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
	    
	    // set image resource
	    btnLeft.setBackgroundResource(R.drawable.btn_back);
	    btnRight.setBackgroundResource(R.drawable.btn_check);
	    
	    //set Visbilty
	    btnRight.setVisibility(View.INVISIBLE);
	    
	    //set listener
	    btnLeft.setOnClickListener(this);
	    btnRight.setOnClickListener(this);
	}
	
	/**
	 * Opens the named asset, sizes a buffer from available(), fills it with one read and decodes
	 * it with the platform default charset. Any exception is caught and the empty string is
	 * returned, so a missing file shows as a blank popup body.
	 */
	public String readText(String install) {
		String text = "";
		try {
			InputStream is = getAssets().open(install);
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			text = new String(buffer);

		} catch (Exception e) {
		}

		return text;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_left :	
			this.finish();
            break;
            
		// The hidden right button has no action.
		case R.id.bt_arrow : 
			break;
			
		case R.id.configuration_clause_text_clause :
			viewPopup(clausePopupView, clausePopupWindow, "agree1.txt", "\uc774\uc6a9\uc57d\uad00");
			break;
			
		case R.id.configuration_clause_text_individual :
			viewPopup(individualPopupView, individualPopupWindow, "agree2.txt", "\uac1c\uc778\uc815\ubcf4 \uc774\uc6a9\uc57d\uad00");
			break;
			
		case R.id.configuration_clause_text_position :
			viewPopup(positionPopupView, positionPopupWindow, "agree3.txt", "\uc704\uce58\uc815\ubcf4 \uc774\uc6a9\uc57d\uad00");
			break;
		}	
	}
	
    /**
     * Looks up text_item, top_item and terms_close inside the given view rather than the activity
     * layout, so view must be the one that popup wraps.
     */
    public void viewPopup(View view, final PopupWindow popup, String filename, String title){
    	TextView textItem = (TextView)view.findViewById(R.id.text_item);
    	textItem.setText(readText(filename));
    	
    	TextView textTitle = (TextView)view.findViewById(R.id.top_item);
    	textTitle.setText(title);

        // show the popup centered, shifted 100 down
        popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 100);
        Button closeBtn = (Button) view.findViewById(R.id.terms_close);
        // A new listener is set each time the popup is shown and replaces the previous one; it
        // dismisses the same window captured as final.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // close the popup
                popup.dismiss();
            }
        });
    }
}
