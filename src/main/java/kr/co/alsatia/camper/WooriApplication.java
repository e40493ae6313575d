package kr.co.alsatia.camper;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up the image loader every screen displays through, whichever screen
 * the process starts with.
 */
public class WooriApplication extends Application {
	/**
	 * Runs before any activity is created, so the shared loader is ready before the first screen
	 * displays an image.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
