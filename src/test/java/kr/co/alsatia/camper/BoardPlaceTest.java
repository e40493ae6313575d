/*
 * Covers a post's photo viewer and its place on the map. The photo test writes a post with one
 * camera photo and opens it in ReceptionRoomImagesDialog. It then checks that the file saved in
 * the public Downloads folder, under the row's save_name, holds exactly the PHOTO bytes. The map
 * test feeds a result to the write screen's location picker, then follows the list row's map
 * button to MapViewActivity and reads its marker and camera.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.obj.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/** J30 open a post's photo and save it, J31 show a post's place on the map. */
public class BoardPlaceTest extends BoardSteps {
	@Test
	public void opensAPhotoFullScreenAndSavesIt() throws Exception {
		member("사진가");
		String title = title("사진 글");
		writePost(title, "사진 한 장", 1);
		home();
		// save_name is taken from the list row before the post is opened, because the saved file
		// is named after it.
		Object saveName = item(boardList(), "title", title).get("save_name");
		ReceptionRoomViewBoardCommentActivity post = open(title);
		((LinearLayout) view(post, R.id.layout_2)).getChildAt(0).performClick();
		settle();

		ReceptionRoomImagesDialog photos = (ReceptionRoomImagesDialog) ShadowDialog.getLatestDialog();
		assertTrue(photos.isShowing());
		assertEquals("1/1", ((TextView) photos.findViewById(R.id.tv_page)).getText().toString());
		ViewGroup page = (ViewGroup) ((HackyViewPager) photos.findViewById(R.id.viewpager)).getChildAt(0);
		// Child 1 of the page is the zoomable PhotoView; child 0 is the spinner the loop below
		// waits on.
		assertTrue(page.getChildAt(1) instanceof PhotoView);
		// The image loader downloads on its own threads; the page's spinner goes once it is done.
		long until = System.currentTimeMillis() + 10000;
		while (page.getChildAt(0).getVisibility() != View.GONE && System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}

		photos.findViewById(R.id.iv_download).performClick();
		settle();
		assertEquals("사진을 저장했습니다.", toast());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), (String) saveName);
		assertArrayEquals(PHOTO, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void showsAPostsPlaceOnTheMap() throws Exception {
		member("나들이");
		String title = title("장소 글");
		ReceptionRoomViewBoardWrite write = writeScreen();
		click(write, R.id.receptionroom_inputcategory);
		// Category 2 is chosen here, where writePost always picks 0.
		choose(2);
		type(write, R.id.SmallGroup_Input_Title, title);
		type(write, R.id.SmallGroup_Input_Content, "여기서 만나요");
		click(write, R.id.receptionroom_location_select);
		Intent picker = nextStarted(write);
		assertEquals(BizPlusWriteSelectLocationActivity.class.getName(), picker.getComponent().getClassName());
		// The picker's result is supplied by hand as strings: address, lat and lng.
		shadowOf(write).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("address", "서울 중구 태평로1가").putExtra("lat", "37.566535").putExtra("lng", "126.977969"));
		assertEquals("서울 중구 태평로1가", ((TextView) view(write, R.id.receptionroom_location)).getText().toString());
		click(write, R.id.bt_arrow);
		confirm();

		ReceptionRoomViewActivity home = home();
		View map = row(boardList(), "title", title).findViewById(R.id.SmallGroupViewBoard_MapButton);
		assertEquals(View.VISIBLE, map.getVisibility());
		map.performClick();
		Intent place = nextStarted(home);
		// The latitude reaches the map screen as location_x, as the same string.
		assertEquals("37.566535", place.getStringExtra("location_x"));
		MapViewActivity screen = start(MapViewActivity.class, place);
		GoogleMap shown = map(screen);
		Marker pin = shown.getMarkers().get(0);
		// The marker title is the address followed by " 에서".
		assertEquals("서울 중구 태평로1가 에서", pin.getTitle());
		assertEquals(37.566535, pin.getPosition().latitude, 1e-9);
		assertEquals(126.977969, pin.getPosition().longitude, 1e-9);
		// The camera is centred on the pin.
		assertEquals(pin.getPosition().latitude, shown.getCameraPosition().target.latitude, 1e-9);
	}
}
