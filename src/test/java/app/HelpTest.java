/*
 * Drives the options menu's About and Help items through Phone and checks the lines that
 * HelpScreen's ScrollText holds, read by reflection, and how key presses and drags move the static
 * ScrollText.scrollOffset. Each test first passes the language screen through Phone.mainMenu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * The About and Help items of the options menu.
 */
public class HelpTest {
	/**
	 * Reads the private scrollText field of the screen, then that object's private lines array, so
	 * renaming either field breaks both tests.
	 */
	private static String[] lines(HelpScreen screen) throws Exception {
		Field text = HelpScreen.class.getDeclaredField("scrollText");
		text.setAccessible(true);
		Field lines = ScrollText.class.getDeclaredField("lines");
		lines.setAccessible(true);
		return (String[]) lines.get(text.get(screen));
	}

	@Test
	public void aboutShowsOneLinePerMark() throws Exception {
		Phone.mainMenu();
		// (20, 300) is the settings icon of the main menu's icon layout, which opens the options
		// menu.
		Phone.tap(20, 300);
		Phone.tap(120, LanguageTest.ABOUT_BAR);
		Phone.paint();
		String[] lines = lines((HelpScreen) Phone.current());
		assertEquals("Email: info@acmeapps.example", lines[5]);
		assertEquals("Support: support@acmeapps.example", lines[6]);
		assertEquals("All Rights Reserved", lines[9]);
		// The release lands in the bottom-right corner, where HelpScreen draws its back icon, so
		// the main menu comes back.
		Phone.tap(220, 300);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
	}

	@Test
	public void helpIsWrappedToTheScreenAndScrollsBetweenItsEnds() throws Exception {
		Phone.mainMenu();
		Phone.tap(20, 300);
		Phone.tap(120, LanguageTest.HELP_BAR);
		HelpScreen screen = (HelpScreen) Phone.current();
		// The scroll bar's thumb stands at the top of the last pixels of the width.
		Phone.paint();
		int[] pixel = new int[1];
		// Samples the pixel two in from the right edge and five down; the mask drops the alpha
		// byte before comparing.
		Phone.screen.getRGB(pixel, 0, 1, screen.getWidth() - 2, 5, 1, 1);
		assertEquals(0x3090C7, pixel[0] & 0xFFFFFF);
		StringBuffer words = new StringBuffer();
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		String[] lines = lines(screen);
		for (int i = 0; i < lines.length; i++) {
			// Each wrapped line must fit the width less five pixels, measured in the small
			// monospace font.
			assertTrue(lines[i], font.stringWidth(lines[i]) <= screen.getWidth() - 5);
			words.append(' ').append(lines[i]);
		}
		assertTrue(words.toString().indexOf(" Drag a row or a column of birds with your finger.") >= 0);

		// Key -1 at the top leaves the offset at 0, and one -2 moves it by 25.
		Phone.key(-1);
		assertEquals(0, ScrollText.scrollOffset);
		Phone.key(-2);
		assertEquals(25, ScrollText.scrollOffset);
		for (int i = 0; i < 40; i++) {
			Phone.key(-2);
		}
		int end = ScrollText.scrollOffset;
		int viewHeight = screen.getHeight() - 2 * font.getHeight();
		// The end offset is the whole text height, lines times font height plus 2, less the view
		// height, and one more press stays there.
		assertEquals(lines.length * (font.getHeight() + 2) - viewHeight, end);
		Phone.key(-2);
		assertEquals(end, ScrollText.scrollOffset);

		// A finger moving down shows the text above again.
		Phone.press(120, 100);
		// A 30-pixel drag downwards passes DRAG_STEP of 25, so it counts as one -1 key and the
		// offset drops by 25.
		Phone.drag(120, 130);
		assertEquals(end - 25, ScrollText.scrollOffset);
		Phone.release(120, 130);

		// An empty text has nothing to scroll.
		screen.setText("");
		// With an empty text the down key leaves the offset at 0.
		screen.keyPressed(-2);
		assertEquals(0, ScrollText.scrollOffset);
	}
}
