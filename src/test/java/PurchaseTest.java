/*
 * Leaves the SMS Connection unpaid, so the confirm is refused like the cancel. Both paths must end
 * on the title menu with progress back to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The purchase prompt appears in play once the score is above 0. The operator's stand-in refuses
 * the charge, so confirming and cancelling both lead back to the title with the score cleared.
 */
public class PurchaseTest {
	@Test
	public void confirmIsRefusedAndCancelReturnsToTitle() throws Exception {
		final GameCanvas gc = Phone.play();
		// Killing the first enemy raises progress above 0, which brings up the prompt.
		gc.entities.enemies[0].health = 0;
		assertTrue("prompt", Phone.waitFor(10, () -> gc.smsStep == 1 && gc.progress > 0));

		Phone.press("SOFT2");
		assertTrue("back to the title", Phone.waitFor(10, () -> gc.smsStep == 0 && gc.subState == 1));
		assertEquals(0, gc.progress);
		// After the refused send, stage keeps its unpaid value 535853.
		assertEquals("still unpaid", 535853, gc.stage);
		assertTrue("title menu", Phone.waitFor(5, () -> gc.mapView != null && gc.mapView.screen == 1));

		Phone.choose(gc, 0);
		assertTrue(Phone.waitFor(30, () -> gc.phase == 40 && gc.entities != null));
		Phone.press("SELECT");
		gc.entities.enemies[0].health = 0;
		assertTrue("prompt again", Phone.waitFor(10, () -> gc.smsStep == 1));
		Phone.press("SOFT1");
		assertTrue("cancel", Phone.waitFor(10, () -> gc.smsStep == 0 && gc.subState == 1));
		assertEquals(0, gc.progress);
	}
}
