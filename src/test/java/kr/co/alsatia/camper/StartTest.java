package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The app starts from its launcher and, on a first run, opens the guide. */
public class StartTest extends AppTest {
	@Test
	public void launcherOpensTheGuideOnAFirstRun() {
		IntroActivity intro = start(IntroActivity.class);
		// The intro starts the guide only after a delay, so the test waits 1500 ms first.
		waitFor(1500);
		assertEquals(OperationGuideActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
	}
}
