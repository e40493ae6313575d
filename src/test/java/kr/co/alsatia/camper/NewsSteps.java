package kr.co.alsatia.camper;

import android.content.Intent;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** Steps of the news and message jobs, taken from the slide menu of the screen the login lands on. */
public abstract class NewsSteps extends AppTest {

	/** The logged-in member sends a message as the app's memberMessage call does. */
	protected static void send(String to, String content) {
		// userIdTxt is the member logged in now, so a send must follow the login of the intended
		// sender.
		parser().memberMessage(WooriAppUtil.userIdTxt, to, content);
	}

	/** Opens the left menu of screen and taps item; returns the Intent it starts. */
	protected Intent fromMenu(BaseActivity screen, int item) {
		// The slide menu is opened first so its item can be clicked.
		screen.toggle();
		click(screen, item);
		return nextStarted(screen);
	}

	protected Intent fromMenu(int item) {
		return fromMenu(home(), item);
	}
}
