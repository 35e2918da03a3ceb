/*
 * Starts the MIDlet in MicroEmulator's Headless runner and reaches into it from the test thread.
 * start keeps the BHMID; title and play build on it step by step; press and hold drive buttons
 * through the J2SEInputMethod; waitFor polls fields the game loop changes. Every helper after
 * start uses the static midlet, so start, directly or through title or play, must run first.
 */
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs BHMID in MicroEmulator without a window, as the README's headless command does, and
 * presses the phone's buttons through the emulator's input method.
 */
class Phone {
	/**
	 * Set by start and read by current, saveName and the tests.
	 */
	static BHMID midlet;

	static GameCanvas start() throws Exception {
		// The system class loader lets the cast to BHMID below and the tests' field reads use the
		// same classes the game runs on.
		Headless.main(new String[] { "--appclassloader", "system", "--device",
				"org/microemu/device/default/bhmid-device.xml", "BHMID" });
		midlet = (BHMID) MIDletBridge.getCurrentMIDlet();
		return midlet.gc;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Searches the device's buttons by name; an unknown name throws IllegalArgumentException.
	 */
	static J2SEButton button(String name) {
		Vector buttons = DeviceFactory.getDevice().getButtons();
		for (int i = 0; i < buttons.size(); i++) {
			J2SEButton b = (J2SEButton) buttons.elementAt(i);
			if (b.getName().equals(name)) {
				return b;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Presses and releases a button: SOFT1, SOFT2, SELECT, UP, DOWN, LEFT, RIGHT, 0-9, ASTERISK, POUND. */
	static void press(String name) throws InterruptedException {
		hold(name, 100);
	}

	static void hold(String name, long millis) throws InterruptedException {
		J2SEButton b = button(name);
		// With no character the input method sends the button's own key code.
		char c = 0;
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		input.buttonPressed(b, c);
		// The button stays down for the given time, and the 150 ms after release spaces one press
		// from the next; a press takes 250 ms in all.
		Thread.sleep(millis);
		input.buttonReleased(b, c);
		Thread.sleep(150);
	}

	/** Waits up to the given seconds for the condition. */
	static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** From start to the title menu: the logo plays, then select opens the menu. */
	static GameCanvas title() throws Exception {
		final GameCanvas gc = start();
		// The logo has finished once menuActive is false and lateTimer is past 45.
		if (!waitFor(30, () -> !gc.mapView.menuActive && gc.mapView.lateTimer > 45)) {
			throw new AssertionError("the logo did not finish");
		}
		press("SELECT");
		if (!waitFor(10, () -> gc.subState == 1)) {
			throw new AssertionError("select did not open the title menu");
		}
		return gc;
	}

	/** Moves the title cursor to the entry and confirms it. */
	static void choose(final GameCanvas gc, int entry) throws Exception {
		while (gc.mapView.selectedItem > entry) {
			press("UP");
		}
		while (gc.mapView.selectedItem < entry) {
			press("DOWN");
		}
		press("SELECT");
	}

	/** 新游戏 from the title, up to level 1 in play with its briefing closed. */
	static GameCanvas play() throws Exception {
		final GameCanvas gc = title();
		choose(gc, 0);
		if (!waitFor(30, () -> gc.phase == 40 && gc.entities != null)) {
			throw new AssertionError("level 1 did not load");
		}
		press("SELECT");
		if (!waitFor(10, () -> !gc.menu.visible)) {
			throw new AssertionError("the briefing did not close");
		}
		return gc;
	}

	/** Types the name into the name form and confirms 存储. */
	static void saveName(String name) {
		midlet.nameField.setString(name);
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(midlet.saveCommand, current());
	}

	static MIDlet running() {
		return MIDletBridge.getCurrentMIDlet();
	}
}
