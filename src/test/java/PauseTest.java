import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The left soft key in play opens the pause panel: resume, options, help, back to the title,
 * exit.
 */
public class PauseTest {
	static void openAt(final GameCanvas gc, int arrowY) throws Exception {
		Phone.press("SOFT1");
		assertTrue("panel", Phone.waitFor(10, () -> gc.player.won && gc.mapView.screen == 5));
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
		assertTrue("resume", Phone.waitFor(5, () -> !gc.player.won && !gc.menu.visible));

		int[][] screens = { { 85, 3 }, { 100, 4 } };
		for (final int[] s : screens) {
			openAt(gc, s[0]);
			assertTrue("screen " + s[1], Phone.waitFor(5, () -> gc.menu.visible && gc.mapView.screen == s[1]));
			Phone.press("SOFT1");
			assertTrue("back to play", Phone.waitFor(5, () -> !gc.menu.visible && !gc.player.won));
			assertEquals(40, gc.phase);
		}

		openAt(gc, 115);
		assertTrue("title", Phone.waitFor(10, () -> gc.phase == 30 && gc.subState == 1 && gc.mapView.screen == 1));
		Phone.choose(gc, 0);
		assertTrue("new game", Phone.waitFor(30, () -> gc.phase == 40 && gc.entities != null && gc.menu.visible));
		Phone.press("SELECT");
		assertTrue(Phone.waitFor(10, () -> !gc.menu.visible));

		openAt(gc, 130);
		assertTrue("exit", Phone.waitFor(10, () -> Phone.running() != Phone.midlet));
		assertFalse(gc.needsLoad);
	}
}
