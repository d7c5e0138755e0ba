package app;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs the MIDlet in MicroEmulator without a window (one MIDlet a test JVM) and acts as the
 * person holding the phone: taps, drags and keys go through the emulator's event queue, and paint
 * draws the current screen as the phone's refresh would.
 */
final class Phone {
	static StartMidlet midlet;
	static Displayable firstScreen;
	static Displayable afterSplash;
	/** What the emulator told the user, such as the links that platformRequest opened. */
	static final Vector messages = new Vector();
	/** What the last paint drew. */
	static Image screen;

	static StartMidlet start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory",
					"--appclassloader", "system", "app.StartMidlet" });
			Message.addListener(new MessageListener() {
				public void showMessage(int level, String title, String text, Throwable e) {
					messages.addElement(text);
				}
			});
			midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
			screen = Image.createImage(240, 320);
			sync();
			firstScreen = current();
			for (int i = 0; i < 50 && !GameCanvas2.languagesLoaded; i++) {
				Thread.sleep(100);
			}
			for (int i = 0; i < 10 && current() == firstScreen; i++) {
				paint();
			}
			afterSplash = current();
		}
		return midlet;
	}

	/**
	 * Starts the MIDlet, picks the first language (English) on the language screen and shows the
	 * main menu's icon layout.
	 */
	static MainMenuCanvas mainMenu() throws Exception {
		start();
		if (current() == afterSplash) {
			tap(120, 160 - 23);
		}
		MainMenuCanvas menu = ((GameCanvas2) firstScreen).menu;
		menu.showMainMenu();
		sync();
		return menu;
	}

	static Displayable current() {
		return midlet.display.getCurrent();
	}

	private static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/**
	 * Waits until the emulator's event queue has handled everything sent so far, and what that
	 * queued in turn (a new screen is shown by an event of its own).
	 */
	static void sync() throws InterruptedException {
		once();
		once();
	}

	private static void once() throws InterruptedException {
		final Object done = new Object();
		final boolean[] ran = { false };
		midlet.display.callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					ran[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			for (int i = 0; i < 50 && !ran[0]; i++) {
				done.wait(100);
			}
		}
	}

	static void paint() throws InterruptedException {
		sync();
		midlet.display.callSerially(new Runnable() {
			public void run() {
				access().paint(screen.getGraphics());
			}
		});
		sync();
	}

	static void press(int x, int y) throws InterruptedException {
		access().pointerPressed(x, y);
		sync();
	}

	static void drag(int x, int y) throws InterruptedException {
		access().pointerDragged(x, y);
		sync();
	}

	static void release(int x, int y) throws InterruptedException {
		access().pointerReleased(x, y);
		sync();
	}

	static void tap(int x, int y) throws InterruptedException {
		press(x, y);
		release(x, y);
	}

	static void key(int keyCode) throws InterruptedException {
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
		sync();
	}
}
