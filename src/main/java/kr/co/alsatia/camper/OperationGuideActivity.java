/*
 * Shows guide pages in a ViewPager with a dot indicator below it. The integer "action" extra goes
 * to OperationGuideAdapter, which builds the pages, and the indicator is bound to the pager so the
 * dots follow it.
 */
package kr.co.alsatia.camper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import kr.co.alsatia.camper.adapter.OperationGuideAdapter;
import kr.co.alsatia.camper.util.CirclePageIndicator;

public class OperationGuideActivity extends FragmentActivity implements View.OnClickListener
{
	private ViewPager pager;

	private OperationGuideAdapter adapter;

	private CirclePageIndicator indicator;
	private int actionFlag = 0;

	/**
	 * Writes nothing into outState and does not call the superclass.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nm_head);

		// Defaults to 0 when the intent carries no "action" extra.
		actionFlag = getIntent ( ).getIntExtra ( "action" , 0 ) ;

		pager = (ViewPager) findViewById(R.id.viwepager);

		adapter = new OperationGuideAdapter( this , getSupportFragmentManager ( ) , actionFlag ) ;

		pager.setAdapter(adapter);

		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		final float density = getResources().getDisplayMetrics().density;
		// The radius is 3 dp in pixels, so at density 2.0 it is 6 px.
		indicator.setRadius(3 * density);
		indicator.setPageColor(0x88696969);
		indicator.setFillColor(0xFFFF0000);
		indicator.setStrokeColor(0x88696969);

	}

	@Override
	public void onClick(View view)
	{
		// Every id falls to default, so a click does nothing here.
		switch (view.getId())
		{
			default:
				break;
		}
	}
}
