/*
 * Starts the MIDlet through Phone and checks which screens follow the splash. It then taps Exit on
 * the main menu and polls until MIDletBridge has no context left for the MIDlet.
 */
package app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.LanguageCanvas;

public class StartTest {
	@Test
	public void theSplashHandsOverToTheLanguageScreen() throws Exception {
		Phone.start();
		assertTrue(Phone.firstScreen instanceof GameCanvas2);
		assertTrue(Phone.afterSplash instanceof LanguageCanvas);
	}

	@Test
	public void exitEndsTheMidletWithNoAdToShow() throws Exception {
		Phone.mainMenu();
		Phone.press(110, 300);
		// The release goes straight to the display access, completing the press made through
		// Phone.
		MIDletBridge.getMIDletAccess(Phone.midlet).getDisplayAccess().pointerReleased(110, 300);
		// The MIDlet ends on another thread, so the test polls for up to ten seconds.
		for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(Phone.midlet) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
	}
}
