/*
 * Inflates each file under src/main/res/layout, read relative to the working directory, inside a
 * fresh FragmentActivity, and fails with the name of any layout that throws.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every layout of the app inflates, with the views of the types its XML names. */
public class ResourcesTest extends AppTest {
	@Test
	public void everyLayoutInflates() {
		for (String file : new File("src/main/res/layout").list()) {
			String name = file.replace(".xml", "");
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			int id = host.getResources().getIdentifier(name, "layout", host.getPackageName());
			try {
				// The FrameLayout parent lets the root's XML layout params resolve, while false
				// keeps the view unattached.
				assertNotNull(host.getLayoutInflater().inflate(id, new FrameLayout(host), false));
			} catch (RuntimeException e) {
				// Wrapping the exception in an AssertionError puts the layout's name in the
				// failure.
				throw new AssertionError(name, e);
			}
		}
	}
}
