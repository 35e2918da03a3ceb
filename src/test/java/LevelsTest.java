/*
 * Plays a paid game from level 1 through 4, forcing each level's end on the hero or the enemies
 * and letting the game's own end sequence load the next. After each load it checks the sizes of
 * the image packs and the map grid. It then ends the game, saves a name through the form and
 * checks the score row and a fresh level 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * A new game reaches level 1, the hero walks and the map scrolls with him; each level's end
 * sequence loads the next level with its own packs, and finishing level 4 opens the name form,
 * whose 存储 leads back to a title that takes keys, where a new game loads level 1's packs again.
 * The stand-in is set paid by the test, so the purchase prompts let the game go on.
 */
public class LevelsTest {
	/**
	 * Static so that enter, which is static, can read it.
	 */
	static GameCanvas gc;

	/** Waits for the level to be in play, confirming any purchase prompt, and closes its briefing. */
	static void enter(final int level) throws Exception {
		// Each poll confirms a purchase prompt with SOFT2, which the paid SMS Connection lets
		// through. The level counts as entered only when level, phase 40, entities and a zero
		// transitionTimer all agree.
		assertTrue("level " + level, Phone.waitFor(60, () -> {
			if (gc.smsStep == 1) {
				Phone.press("SOFT2");
			}
			return GameCanvas.level == level && gc.phase == 40 && gc.entities != null && gc.transitionTimer == 0;
		}));
		// SELECT closes the briefing; the wait also ends if a purchase prompt opens instead.
		Phone.press("SELECT");
		assertTrue(Phone.waitFor(10, () -> !gc.menu.visible || gc.smsStep == 1));
	}

	@Test
	public void levelsFollowEachOtherToTheNameForm() throws Exception {
		org.microemu.cldc.sms.Connection.setPaid(true);
		gc = Phone.play();
		assertEquals(30, gc.levelData.layout.length);
		assertEquals(30, gc.levelData.layout[0].length);
		int viewY = gc.renderer.view.y;
		int posY = gc.player.posY;
		// Holding UP for 3 s lowers posY while view.y rises, so the map scrolls opposite to the
		// hero.
		Phone.hold("UP", 3000);
		assertTrue("walked", gc.player.posY < posY);
		assertTrue("scrolled", gc.renderer.view.y > viewY);

		// Stage 3 is what ends level 1.
		gc.player.stage = 3;
		enter(2);
		assertEquals(48, gc.gameImages.length);
		assertEquals(30, gc.levelData.layout.length);

		// Three collected is what ends level 2.
		gc.player.collected = 3;
		enter(3);
		assertEquals(71, gc.gameImages.length);
		assertEquals(30, GameCanvas.heroImages.length);
		// Level 3 runs the hero as the jeep: hardMode and a 30-image hero pack.
		assertTrue("the jeep", gc.player.hardMode);
		assertEquals(128, gc.levelData.layout.length);
		assertEquals(7, gc.levelData.layout[0].length);

		// Level 3 ends once every enemy's health is 0.
		for (int i = 0; i < gc.entities.enemyCount; i++) {
			gc.entities.enemies[i].health = 0;
		}
		enter(4);
		assertEquals(80, gc.gameImages.length);
		assertEquals(45, gc.levelData.layout.length);
		assertEquals(20, gc.levelData.layout[0].length);

		final int score = gc.progress;
		// Stage 4 ends level 4 and with it the game.
		gc.player.stage = 4;
		assertTrue("name form", Phone.waitFor(60, () -> Phone.current() instanceof Form));
		Phone.saveName("major");
		assertTrue(Phone.waitFor(10, () -> Phone.current() == gc && GameCanvas.level == 1));
		assertTrue("title", Phone.waitFor(10, () -> gc.phase == 30 && gc.mapView.screen == 1));
		Phone.press("DOWN");
		assertTrue("the cursor moves", Phone.waitFor(5, () -> gc.mapView.selectedItem == 1));
		Phone.choose(gc, 2);
		assertTrue("最高分", Phone.waitFor(10, () -> gc.mapView.screen == 7));
		assertEquals("major", gc.saveData.getRows()[0][0]);
		assertEquals(String.valueOf(score), gc.saveData.getRows()[0][1]);

		// A purchase prompt may be up on the score list; confirm it first, or SOFT1 would go to
		// the prompt.
		if (gc.smsStep == 1) {
			Phone.press("SOFT2");
		}
		Phone.press("SOFT1");
		assertTrue(Phone.waitFor(10, () -> gc.mapView.screen == 1));
		Phone.choose(gc, 0);
		assertTrue("a new game", Phone.waitFor(30, () -> gc.phase == 40 && gc.entities != null));
		// 71 images, level 1's count, shows the pack is read again rather than level 4's 80 being
		// kept.
		assertEquals("level 1's own pack", 71, gc.gameImages.length);
	}
}
