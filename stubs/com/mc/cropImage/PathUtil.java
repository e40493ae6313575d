/*
 * Small working replacement for the cropImage library's PathUtil, written from its callers: turns
 * a picked image's Uri into a file path.
 */
package com.mc.cropImage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {

	/**
	 * A file Uri gives its path; a content Uri gives the media store's DATA column. Returns null
	 * when there is no path.
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0 && cursor.moveToFirst()) {
						return cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
