package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LanguageCanvas;

public class StartTest {
	@Test
	public void splashHandsOverToTheLanguageScreen() throws Exception {
		Phone.start();
		assertTrue(Phone.firstScreen instanceof GameCanvas2);
		assertTrue(Phone.afterSplash instanceof LanguageCanvas);
	}
}
