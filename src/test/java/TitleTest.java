/*
 * Walks title entries 2 to 5, each triple giving the entry, the screen it opens and the subState.
 * SOFT1 must bring back subState 1 with the cursor shown. On entry 3 the keys 6 and 4 switch the
 * sound; entry 6 ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The logo leads to the title; each title entry opens its screen and the left soft key comes
 * back; 选项 switches the sound; 退出 ends the MIDlet.
 */
public class TitleTest {
	@Test
	public void entriesOpenTheirScreensAndExitEndsTheMidlet() throws Exception {
		final GameCanvas gc = Phone.title();
		int[][] entries = { { 2, 7, 4 }, { 3, 3, 5 }, { 4, 4, 6 }, { 5, 6, 7 } };
		for (final int[] entry : entries) {
			Phone.choose(gc, entry[0]);
			assertTrue("entry " + entry[0], Phone.waitFor(10, () -> gc.subState == entry[2]));
			assertEquals(entry[1], gc.mapView.screen);
			if (entry[0] == 3) {
				Phone.press("6");
				// 6 sets soundState to 1 and 4 sets it back to 0.
				assertEquals("关", 1, gc.mapView.soundState);
				Phone.press("4");
				assertEquals("开", 0, gc.mapView.soundState);
			}
			Phone.press("SOFT1");
			assertTrue("back from " + entry[0], Phone.waitFor(10, () -> gc.subState == 1 && gc.mapView.cursorVisible));
		}

		Phone.choose(gc, 6);
		assertTrue("exit", Phone.waitFor(10, () -> Phone.running() != Phone.midlet));
	}
}
