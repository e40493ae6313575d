/*
 * Shows a translucent, untitled dialog over a screen dimmed to 0.8, with four text fields and OK
 * and cancel buttons. onCreate sets the window attributes, inflates the layout, binds the views in
 * init and then attaches the caller's click listeners. Callers read the entered values through
 * getContent, which depends on onCreate having bound the fields first.
 */
package kr.co.alsatia.camper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import kr.co.alsatia.camper.R;

public class CuponInsertDialog extends Dialog {

	private Context context;
	/**
	 * Set only by the single-argument constructor; the other constructor fills context alone.
	 */
	private Context _context;
	private Button btn_ok, btn_cancle;
	private View.OnClickListener click_cancel,click_ok;
	private EditText edt_name,edt_during,edt_per,edt_contet;

	/**
	 * Both context fields are set here, but the listeners stay null, so the buttons get no
	 * handlers.
	 */
	public CuponInsertDialog(Context _context){
		super(_context, android.R.style.Theme_Translucent_NoTitleBar);
		this._context=_context;
		this.context=_context;
	}
	public CuponInsertDialog(Context context, View.OnClickListener click_cancel,
			View.OnClickListener click_ok) {
		super(context,  android.R.style.Theme_Translucent_NoTitleBar);
		this.context=context;
		this.click_cancel=click_cancel;
		this.click_ok=click_ok;
	}
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window's attributes as a whole, so FLAG_DIM_BEHIND is
		// the only flag and 0.8 the dim amount.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.dimAmount = 0.8f;
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.dialog_cupon);

		init();

		// Listeners are attached only as a pair; if either one is null, neither button gets a
		// handler.
		if(click_cancel !=null && click_ok !=null){
			btn_cancle.setOnClickListener(click_cancel);
			btn_ok.setOnClickListener(click_ok);
		}
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout.
	 */
	private void init() {
		 edt_name = (EditText) findViewById(R.id.edt1_cupon_dialog);
		 edt_during = (EditText) findViewById(R.id.edt2_cupon_dialog);
		 edt_per = (EditText) findViewById(R.id.edt3_cupon_dialog);
		 edt_contet = (EditText) findViewById(R.id.edt4_cupon_dialog);
		 btn_cancle = (Button) findViewById(R.id.btncancle_cupon_dialog);
		 btn_ok = (Button) findViewById(R.id.btnok_cupon_dialog);
	}
	/**
	 * Hides the soft keyboard using the content field's window token, then returns name, during,
	 * per and content in that fixed order; an empty field yields an empty string.
	 */
	public ArrayList<String> getContent(){
		edt_contet.setFocusable(true);
		// Uses context rather than _context, since both constructors set context.
		InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_contet.getWindowToken(), 0);
		
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.clear();
		arrayList.add(edt_name.getText().toString());
		arrayList.add(edt_during.getText().toString());
		arrayList.add(edt_per.getText().toString());
		arrayList.add(edt_contet.getText().toString());
		return arrayList;
	}


}
