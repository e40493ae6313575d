/*
 * Plain stand-in for the GCM client library's GCMBroadcastReceiver, written from its callers (the
 * manifest): passes each push or registration broadcast on to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The GCM library's receiver also holds a wake lock for the service; this one does not.
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
