/*
 * Checks the map screen that the list's map tab opens at the fix openBiz sets, (37.5, 127.0).
 * Markers show approved listings plus one titled 내위치 for the member. pins and pin find markers by
 * title. A listing marker shows a panel that opens its detail, and the radius chooser limits which
 * markers stay. Listings are placed due north of the fix, where each 0.01° of latitude is about
 * 1.11 km, so their latitudes set their distances.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** J62 the listings on a map, from the list's map tab; a marker opens its listing. */
public class BizMapTest extends BizBase {

	private static ArrayList<String> pins(GoogleMap map) {
		// Titles of all markers in the map's order, duplicates kept.
		ArrayList<String> out = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			out.add(m.getTitle());
		}
		return out;
	}

	private static Marker pin(GoogleMap map, String title) {
		// Returns the first marker with this title; none fails the test.
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		throw new AssertionError(title + " has no marker");
	}

	/** The map screen as the list's map tab opens it, at the member's location. */
	private BizPlusMapViewActivity openMap() {
		BizPlusActivity biz = openBiz();
		PagerSlidingTabStrip.tabListView.get(2).performClick();
		Intent intent = nextStarted(biz);
		// location_x carries the fix's latitude, 37.5.
		assertEquals("37.5", intent.getStringExtra("location_x"));
		return start(BizPlusMapViewActivity.class, intent);
	}

	@Test
	public void aMarkerOpensItsListing() throws Exception {
		String t = "지도" + newId();
		// 37.52 lies 0.02° north of the fix, about 2.2 km.
		listing(t + "근처", YEOKSAM, FOOD, "37.52", true);
		approve(t + "근처");
		member("손님");
		BizPlusMapViewActivity screen = openMap();
		GoogleMap map = map(screen);
		assertTrue(pins(map).contains("내위치"));
		assertTrue(pins(map).contains(t + "근처"));

		// A listing marker opens the panel with its title and, as it has a sale, the sale mark.
		// Tapping the panel starts its detail.
		map.performMarkerClick(pin(map, t + "근처"));
		View panel = view(screen, R.id.sale_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(t + "근처", ((TextView) view(screen, R.id.bizplus_classification_job)).getText().toString());
		assertEquals(View.VISIBLE, view(screen, R.id.bizplus_classification_sale).getVisibility());
		panel.performClick();
		Intent open = nextStarted(screen);
		assertEquals(BizPlusViewCommentActivity.class.getName(), open.getComponent().getClassName());
		BizPlusViewCommentActivity detail = start(BizPlusViewCommentActivity.class, open);
		assertEquals(t + "근처", ((TextView) view(detail, R.id.SmallGroupViewBoard_Title)).getText().toString());

		// Tapping the member's own marker hides the panel again.
		map.performMarkerClick(pin(map, "내위치"));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void theRadiusLimitsTheMarkers() throws Exception {
		String t = "반경" + newId();
		// 0.045° and 0.27° north are about 5.0 km and 30 km. The default radius keeps the first
		// marker and leaves out the second.
		listing(t + "5km", YEOKSAM, FOOD, "37.545", false);
		listing(t + "30km", YEOKSAM, FOOD, "37.77", false);
		approve(t + "5km", t + "30km");
		member("손님");
		BizPlusMapViewActivity screen = openMap();
		GoogleMap map = map(screen);
		assertTrue(pins(map).contains(t + "5km"));
		assertFalse(pins(map).contains(t + "30km"));

		click(screen, R.id.search_radius);
		// Entry 0 is 1 km, which drops the 5 km listing.
		choose(0);
		assertEquals("거리 1km", ((TextView) view(screen, R.id.search_radius)).getText().toString());
		assertFalse(pins(map).contains(t + "5km"));

		click(screen, R.id.search_radius);
		// Entry 4 reaches far enough to show both markers.
		choose(4);
		assertTrue(pins(map).containsAll(Arrays.asList(t + "5km", t + "30km")));
	}

	/** The "거리 5km" entry searches 5 km: a listing about 3.9 km away is shown. */
	@Test
	public void theFiveKilometreEntryReachesFiveKilometres() throws Exception {
		String t = "오킬로" + newId();
		// 0.035° north is about 3.9 km, inside the 5 km of entry 2.
		listing(t, YEOKSAM, FOOD, "37.535", false);
		approve(t);
		member("손님");
		BizPlusMapViewActivity screen = openMap();
		click(screen, R.id.search_radius);
		choose(2);
		assertEquals("거리 5km", ((TextView) view(screen, R.id.search_radius)).getText().toString());
		assertTrue(pins(map(screen)).contains(t));
	}
}
