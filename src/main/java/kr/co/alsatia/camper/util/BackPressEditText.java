package kr.co.alsatia.camper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Comment box. The Back key that closes the soft keyboard also takes the focus off the box, so the
 * cursor does not stay in it.
 */
public class BackPressEditText extends EditText {

	public BackPressEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
		}
		// The key still goes on to the default handling, so the keyboard closes as usual.
		return super.onKeyPreIme(keyCode, event);
	}
}
