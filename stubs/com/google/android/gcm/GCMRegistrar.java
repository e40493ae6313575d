/*
 * Plain stand-in for the GCM client library's GCMRegistrar, written from its callers: there is no
 * push service, so register() makes a registration id from the sender id and the package, keeps
 * it in the app's preferences and hands it to the app's GCMIntentService as a registration result.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	// Any device and manifest can take this stand-in's registration, so there is nothing to check.
	public static void checkDevice(Context context) {
	}

	/**
	 * Never throws here; the GCM library throws IllegalStateException when the manifest lacks its
	 * permission or receiver.
	 */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" before register(). */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.nameUUIDFromBytes((senderIds[0] + ":" + context.getPackageName()).getBytes()).toString();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();

		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.putExtra("registration_id", regId);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
