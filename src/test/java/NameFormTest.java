/*
 * Kills the first enemy to raise the score and bring up the purchase prompt, which the paid SMS
 * Connection lets through. It then sets lives to 0, follows the game-over bars to the name form
 * and reads the stored row back from saveData.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Past the purchase prompt (the stand-in set paid by this test), a fallen hero leads through the
 * closing bars to the name form; 存储 stores the score the game ended with and 最高分 shows it.
 */
public class NameFormTest {
	@Test
	public void gameOverStoresTheScore() throws Exception {
		org.microemu.cldc.sms.Connection.setPaid(true);
		final GameCanvas gc = Phone.play();
		gc.entities.enemies[0].health = 0;
		assertTrue("prompt", Phone.waitFor(10, () -> gc.smsStep == 1));
		Phone.press("SOFT2");
		// A paid confirm leaves stage 1 in memory and in saveData.
		assertTrue("paid", Phone.waitFor(10, () -> gc.stage == 1 && gc.smsStep == 0));
		assertEquals(1, gc.saveData.readStage());
		// Taken before game over, since the stored row must match this value.
		final int score = gc.progress;
		assertTrue(score > 0);

		gc.player.lives = 0;
		// The bars have closed when the top one reaches 0 and the bottom one 104.
		assertTrue("bars closed", Phone.waitFor(20, () -> gc.barTopY == 0 && gc.barBottomY == 104));
		Phone.press("SOFT1");
		assertTrue("name form", Phone.waitFor(10, () -> Phone.current() instanceof Form));
		Phone.saveName("sam");
		assertTrue("back to the game", Phone.waitFor(10, () -> Phone.current() == gc));

		assertTrue("title", Phone.waitFor(10, () -> gc.phase == 30 && gc.mapView.screen == 1));
		Phone.choose(gc, 2);
		assertTrue("最高分", Phone.waitFor(10, () -> gc.mapView.screen == 7));
		String[][] rows = gc.saveData.getRows();
		assertEquals("sam", rows[0][0]);
		assertEquals(String.valueOf(score), rows[0][1]);
	}
}
