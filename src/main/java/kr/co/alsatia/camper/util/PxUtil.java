/*
 * Static helpers: one turns density-independent pixels into whole pixels using the device's
 * display metrics, the other formats a count of seconds as minutes and seconds.
 */
package kr.co.alsatia.camper.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class PxUtil
{
	   public static int toPixel(int dip, Context context) 
	   {
	        Resources resources = context.getResources();
	        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
	        return px;
	    }
	   
	   
	   public static String getTimerFormat(int timer)
	   {
		   int minute = timer/60;
		   int second = timer%60;
		   // For example, 125 gives minute 2 and second 5, formatted as "02 05".
		   String temp = String.format("%02d %02d", minute, second);
		   return temp;
	   }
}
