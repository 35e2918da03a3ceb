/*
 * Opens the pause panel with SOFT1 and picks each entry by stepping its arrow to a fixed y: 70
 * resume, 85 and 100 screens 3 and 4, 115 the title, 130 exit. Between the title and exit it hides
 * the canvas behind a Form and runs the MIDlet's pause and start through MIDletBridge. The same
 * GameCanvas must come back and keep playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The left soft key in play opens the pause panel: resume, options, help, back to the title,
 * exit. A game hidden and paused by the phone goes on when shown again.
 */
public class PauseTest {
	/**
	 * The target must be a y the arrow can stop on, or the two loops would step up and down
	 * forever.
	 */
	static void openAt(final GameCanvas gc, int arrowY) throws Exception {
		Phone.press("SOFT1");
		assertTrue("panel", Phone.waitFor(10, () -> gc.player.panelOpen && gc.mapView.screen == 5));
		while (gc.mapView.arrowY > arrowY) {
			Phone.press("UP");
		}
		while (gc.mapView.arrowY < arrowY) {
			Phone.press("DOWN");
		}
		Phone.press("SELECT");
	}

	@Test
	public void panelEntries() throws Exception {
		final GameCanvas gc = Phone.play();
		openAt(gc, 70);
		assertTrue("resume", Phone.waitFor(5, () -> !gc.player.panelOpen && !gc.menu.visible));

		// Each pair is an arrow y and the screen that entry opens.
		int[][] screens = { { 85, 3 }, { 100, 4 } };
		for (final int[] s : screens) {
			openAt(gc, s[0]);
			assertTrue("screen " + s[1], Phone.waitFor(5, () -> gc.menu.visible && gc.mapView.screen == s[1]));
			Phone.press("SOFT1");
			assertTrue("back to play", Phone.waitFor(5, () -> !gc.menu.visible && !gc.player.panelOpen));
			assertEquals(40, gc.phase);
		}

		openAt(gc, 115);
		// subState 1 with screen 1 is the title menu.
		assertTrue("title", Phone.waitFor(10, () -> gc.phase == 30 && gc.subState == 1 && gc.mapView.screen == 1));
		Phone.choose(gc, 0);
		assertTrue("new game", Phone.waitFor(30, () -> gc.phase == 40 && gc.entities != null && gc.menu.visible));
		Phone.press("SELECT");
		assertTrue(Phone.waitFor(10, () -> !gc.menu.visible));

		// Another screen hides the canvas and the phone pauses and restarts the MIDlet, as a call
		// does: the same game is shown again and goes on.
		Display.getDisplay(Phone.midlet).setCurrent(new Form(""));
		assertTrue(Phone.waitFor(5, () -> Phone.current() instanceof Form));
		// Hidden long enough for the game loop to see running cleared and end.
		Thread.sleep(500);
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		// startApp after the pause keeps the existing canvas rather than building a new one.
		assertSame(gc, Phone.midlet.gc);
		assertTrue("shown again", Phone.waitFor(5, () -> Phone.current() == gc));
		int posY = gc.player.posY;
		int viewY = gc.renderer.view.y;
		Phone.hold("UP", 1500);
		// Either the hero moves or the view scrolls; both show the loop running again.
		assertTrue("plays on", gc.player.posY < posY || gc.renderer.view.y > viewY);

		openAt(gc, 130);
		assertTrue("exit", Phone.waitFor(10, () -> Phone.running() != Phone.midlet));
		// needsLoad stays false after the exit entry.
		assertFalse(gc.needsLoad);
	}
}
