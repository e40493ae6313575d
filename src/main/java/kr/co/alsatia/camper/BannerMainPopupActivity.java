package kr.co.alsatia.camper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.alsatia.camper.parser.WooriAppParser;

/**
 * The main screen's popup banners, shown once a day: MainActivity opens this while the "TODAY"
 * preference differs from today's day of the month. A banner tap opens its link; "오늘 하루 보지
 * 않기" stores today's day under "TODAY" and closes.
 */
public class BannerMainPopupActivity extends Activity implements View.OnClickListener {

	private WooriAppParser parser;
	private ViewPager pager;
	private ArrayList<HashMap<String, String>> popupList = new ArrayList<HashMap<String, String>>();
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_main_popup);

		parser = new WooriAppParser(this);
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		pager = (ViewPager) findViewById(R.id.popup_pager);
		findViewById(R.id.popup_today).setOnClickListener(this);
		findViewById(R.id.popup_close).setOnClickListener(this);

		// The string argument is never read by the task; the banner list depends only on the
		// parser.
		new getPopupList().execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_today:
			// Stored in the form MainActivity compares: the day of the month, e.g. "7".
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putString("TODAY", Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
			// commit() writes the value before finish(), so the next MainActivity check already
			// sees today's day.
			editor.commit();
			finish();
			break;
		case R.id.popup_close:
			finish();
			break;
		}
	}

	/**
	 * Loads the banner list off the main thread. popupList is replaced whole and the adapter is
	 * set only afterwards, so getCount never sees a half-filled list.
	 */
	private class getPopupList extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			popupList = parser.mainBannerList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Nothing to show today, so the popup closes by itself.
			if (popupList.size() == 0) {
				finish();
				return;
			}
			pager.setAdapter(new PopupPagerAdapter());
		}
	}

	// 팝업 이미지 페이지
	private class PopupPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return popupList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(BannerMainPopupActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The upload path and the file name are joined as they come, like the other banners.
			ImageLoader.getInstance().displayImage(popupList.get(position).get("PU_FILE_PATH") + popupList.get(position).get("PU_FILE"), iv, mOptions);
			// The listener keeps this page's position, so each banner opens its own PU_LINK in
			// bannerWebViewActivity.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BannerMainPopupActivity.this, bannerWebViewActivity.class);
					intent.putExtra("bannerURL", popupList.get(position).get("PU_LINK"));
					startActivity(intent);
				}
			});
			// The same ImageView is added and returned as the page key. isViewFromObject compares
			// by identity and destroyItem removes it by that key, so the two must stay the same
			// object.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
