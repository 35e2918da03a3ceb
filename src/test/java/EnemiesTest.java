/*
 * Makes a paid game, moves level 1's first enemy 45 px above the hero and gives it health to
 * spare. It then waits, step by step, for the hero to be hurt, the enemy to be hurt and fall, the
 * purchase prompt to be confirmed and the level up to land.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 1's enemies stand where its data puts them; one in front of the hero fires at him and
 * falls to his shots, the score and coins rise, coins past the threshold level him up, and a
 * grenade spends a charge.
 */
public class EnemiesTest {
	@Test
	public void enemiesFireAndFall() throws Exception {
		org.microemu.cldc.sms.Connection.setPaid(true);
		final GameCanvas gc = Phone.play();
		assertEquals(gc.levelData.enemySpawns[0].length, gc.entities.enemyCount);
		assertEquals(gc.entities.enemyCount, gc.entities.standingCount);

		final GameObject enemy = gc.entities.enemies[0];
		// Health 500 outlasts several shots, so the test can see damage before the kill; cooldown
		// 0 lets it fire at once.
		enemy.health = 500;
		enemy.cooldown = 0;
		enemy.setPosition(gc.player.posX, gc.player.posY - 45);
		assertTrue("hit by its shot", Phone.waitFor(10, () -> gc.player.lives < gc.maxLives));

		// One coin short of the first threshold, so any bonus from the kill crosses it.
		gc.coins = gc.stageThresholds[0] - 1;
		Phone.press("0");
		assertTrue("hit by his shots", Phone.waitFor(10, () -> enemy.health < 500));
		enemy.health = 1;
		assertTrue("falls", Phone.waitFor(10, () -> gc.entities.standingCount == gc.levelData.enemySpawns[0].length - 1));
		assertTrue("score", gc.progress > 0);
		Phone.press("0");
		assertTrue("prompt", Phone.waitFor(10, () -> gc.smsStep == 1));
		Phone.press("SOFT2");
		assertTrue("level up", Phone.waitFor(10, () -> gc.stageIndex == 1 && gc.player.showUpgrade));
		assertEquals(gc.maxLives, gc.player.lives);
		// The level up leaves six grenade charges, and the asterisk below spends one.
		assertEquals(6, gc.player.specialCharges);

		Phone.press("ASTERISK");
		assertEquals("grenade", 5, gc.player.specialCharges);
		assertTrue(gc.player.specialUsed);
	}
}
