/*
 * Loads level 1 once for the class and stops the game loop with hideNotify, so nothing but the
 * test changes its objects. Each test then builds its own Hero, StageRenderer and EntityManager on
 * the shared level data through fresh, and calls their methods directly without key presses. gc is
 * shared: fields a test sets on it, such as coins or player, stay set for later tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules play rests on, checked on level 1's data with the game loaded and then stopped, so
 * that only the test moves its own hero, map and enemies.
 */
public class RulesTest {
	static GameCanvas gc;
	Hero hero;
	StageRenderer renderer;
	EntityManager entities;

	@BeforeClass
	public static void loadLevelOne() throws Exception {
		gc = Phone.title();
		Phone.choose(gc, 0);
		assertTrue(Phone.waitFor(30, () -> gc.phase == 40 && gc.entities != null));
		// The pause gives the loop time to end before any test runs.
		gc.hideNotify();
		Thread.sleep(300);
	}

	/**
	 * The constructors take the hero and renderer made just before them; objectCount is static, so
	 * it is set back to 0 for draw counts to start empty.
	 */
	void fresh() {
		hero = new Hero(gc.levelData, gc);
		renderer = new StageRenderer(gc.levelData, hero, gc);
		renderer.buildMap();
		entities = new EntityManager(hero, renderer, gc.levelData, gc);
		LevelData.objectCount = 0;
	}

	/**
	 * addEntity takes a position relative to the view, hence the view is subtracted; the new enemy
	 * is the last slot.
	 */
	GameObject enemyAt(int x, int y) {
		entities.addEntity(0, 0, x - renderer.view.x, y - renderer.view.y);
		return entities.enemies[entities.enemyCount - 1];
	}

	@Test
	public void collisionModes() {
		fresh();
		// Regions are offset by the view: at (-100, -200) the first lies on screen at 10..30 in
		// both axes, the second, marked 1 in its fifth entry, at 100..150. A box 15..25 overlaps
		// the first; one starting at 30 only touches its edge.
		renderer.view.setPosition(-100, -200);
		int[][][] regions = { { { 110, 210, 20, 20 }, { 200, 300, 50, 50, 1 } } };
		assertTrue("overlap", renderer.hitsSolid(15, 15, 10, 10, regions, 2, 1));
		assertFalse("edges only touch", renderer.hitsSolid(30, 15, 10, 10, regions, 2, 1));
		assertFalse("mode 1 skips item regions", renderer.hitsSolid(110, 110, 5, 5, regions, 2, 1));
		assertTrue("mode 2 counts them", renderer.hitsSolid(110, 110, 5, 5, regions, 2, 2));
		assertTrue("mode 3: inside", renderer.hitsSolid(110, 110, 5, 5, regions, 2, 3));
		// The box spans 95..105, across the region's edge at 100, so mode 3 does not count it.
		assertFalse("mode 3: across the edge", renderer.hitsSolid(95, 110, 10, 5, regions, 2, 3));
	}

	@Test
	public void pickupKinds() {
		fresh();
		renderer.view.setPosition(0, 0);
		hero.setPosition(50, 50);
		hero.lives = gc.maxLives - 150;
		// The second entry picks the effect and the fifth is the state. Kind 13 adds 100: lives go
		// from maxLives - 150 to maxLives - 50, and the state drops to 0 once taken.
		int[] small = { 1, 13, 55, 55, 1 };
		renderer.applyPickup(hero, small);
		assertEquals(gc.maxLives - 50, hero.lives);
		assertEquals("taken", 0, small[4]);
		renderer.applyPickup(hero, new int[] { 1, 14, 55, 55, 2 });
		// Kind 14 would add past maxLives, but lives stop at maxLives.
		assertEquals("capped", gc.maxLives, hero.lives);
		int energy = hero.energy;
		renderer.applyPickup(hero, new int[] { 1, 15, 55, 55, 3 });
		assertEquals(energy + 50, hero.energy);
		int charges = hero.specialCharges;
		renderer.applyPickup(hero, new int[] { 1, 16, 55, 55, 4 });
		assertEquals(charges + 3, hero.specialCharges);
		int[] hostage = { 2, 2, 55, 55, 5 };
		renderer.applyPickup(hero, hostage);
		renderer.applyPickup(hero, hostage);
		assertEquals("counted once", 1, hero.collected);
		// The first pass moves the hostage's state from 5 to 6; the second pass finds 6 and does
		// not count it again.
		assertEquals(6, hostage[4]);
		int[] away = { 1, 16, 150, 150, 4 };
		renderer.applyPickup(hero, away);
		// At (150, 150) the pickup is too far from the hero at (50, 50), so its state stays 4.
		assertEquals("out of reach", 4, away[4]);
	}

	@Test
	public void mapReader() {
		ResourceLoader loader = new ResourceLoader();
		assertArrayEquals(new int[] { 5, 6, 7 }, loader.readData("/scenes.c", 1));
		int[][] scene = loader.getGameData(1);
		assertEquals(30, scene.length);
		// Row 2 reads the same after a getGameData call made between the reads.
		assertArrayEquals(new int[] { 9, 9, 9, 9, 300, 7, 1, 2 }, loader.readData("/scenes.c", 2));
	}

	@Test
	public void shotsAndBlastDamage() {
		fresh();
		// The first two enemies stand under one shot; the third, at 88, is outside it but inside
		// the blast's 29 px box.
		GameObject first = enemyAt(60, 100);
		GameObject second = enemyAt(70, 105);
		GameObject third = enemyAt(88, 100);
		int health = first.health;
		hero.setPosition(60, 130);
		hero.shots.spawn(0, hero, null, true);
		hero.shots.updateAll(hero, entities, gc.levelData);
		assertEquals("a shot hits every enemy it overlaps", health - 10, first.health);
		assertEquals(health - 10, second.health);
		// A fresh hit sets hitState 4, while lastHitState keeps the value from before.
		assertEquals("fresh hit", 4, first.hitState);
		assertEquals("earlier state kept", 0, first.lastHitState);

		hero.shots.spawn(2, hero, null, true);
		Projectile grenade = hero.shots.sprites[hero.shots.spriteCount - 1];
		grenade.setPosition(65, 100);
		// State 4 is the grenade's blast.
		grenade.state = 4;
		Image screen = Image.createImage(176, 208);
		hero.shots.paint(screen.getGraphics());
		// The blast frame is painted twice but hurts once: the first two lose 10 from the shot and
		// 100 from the blast, 110 in all, and the third only 100.
		hero.shots.paint(screen.getGraphics());
		assertEquals("blast hurts once", health - 110, first.health);
		assertEquals(health - 110, second.health);
		assertEquals("the blast's own 29 px box", health - 100, third.health);
	}

	@Test
	public void shotsMoveByTheirOwnType() {
		fresh();
		hero.setPosition(60, 130);
		hero.shots.spawn(0, hero, null, true);
		// After spawn, freeSlot indexes the shot just made.
		Projectile stopped = hero.shots.sprites[hero.shots.freeSlot];
		hero.shots.removeDead();
		hero.shots.spawn(1, hero, null, true);
		Projectile passing = hero.shots.sprites[hero.shots.freeSlot];
		int[] wall = null;
		for (int[] region : gc.levelData.solidMap[0]) {
			// Takes the first region of four entries at least 5 px wide and 20 px tall, so both
			// shots' next step falls on it.
			if (wall == null && region.length == 4 && region[2] >= 5 && region[3] >= 20) {
				wall = region;
			}
		}
		// Both shots start at (80, 100) and the view puts the wall under their next step.
		renderer.view.setPosition(79 - wall[0], 80 - wall[1]);
		for (Projectile shot : new Projectile[] { stopped, passing }) {
			shot.setPosition(80, 100);
			shot.startX = 80;
			shot.startY = 100;
		}
		hero.shots.updateAll(hero, entities, gc.levelData);
		assertFalse("type 0 stops at the wall", stopped.active);
		assertTrue("type 1 goes through", passing.active);

		// With state 7, the grenade run for its whole path ends 54 px left and 54 px up of where
		// it started.
		hero.state = 7;
		hero.shots.removeDead();
		hero.shots.spawn(2, hero, null, true);
		Projectile grenade = hero.shots.sprites[hero.shots.freeSlot];
		int x = grenade.x;
		int y = grenade.y;
		for (int i = 0; i < grenade.path.length; i++) {
			hero.shots.updateAll(hero, entities, gc.levelData);
		}
		assertEquals("a straight line up-left", x - 54, grenade.x);
		assertEquals(y - 54, grenade.y);
	}

	@Test
	public void killsPayOnceAndTheExitOpensAtNone() {
		fresh();
		GameObject a = enemyAt(20, 20);
		GameObject b = enemyAt(100, 20);
		assertEquals(2, entities.standingCount);
		int progress = gc.progress;
		int coins = gc.coins;
		// a dies: its bonus goes to both progress and coins, and standingCount falls to 1 while a
		// still holds its slot.
		a.health = 0;
		entities.updateEntities();
		assertEquals(progress + a.bonus, gc.progress);
		assertEquals(coins + a.bonus, gc.coins);
		assertEquals(1, entities.standingCount);
		assertEquals("drawn: the one standing", 1, LevelData.objectCount);
		assertEquals(1, LevelData.objects[0][1]);
		entities.removeDead();
		assertEquals(1, entities.enemyCount);
		// The draw row holds an index into enemies; removeDead moves b from slot 1 to 0, and its
		// row follows.
		assertEquals("its draw row follows it", 0, LevelData.objects[0][1]);
		assertEquals(b, entities.enemies[0]);
		entities.updateEntities();
		// Another update with a gone does not pay its bonus again.
		assertEquals("paid once", progress + a.bonus, gc.progress);
		// Health below 0 counts as a kill like 0.
		b.health = -5;
		entities.updateEntities();
		entities.removeDead();
		assertEquals(0, entities.standingCount);
		assertEquals(0, entities.enemyCount);
	}

	@Test
	public void blockedFlags() {
		fresh();
		hero.setPosition(60, 100);
		// The enemy at (60, 127) stands 27 px below the hero and sets only downBlocked; moved to
		// (83, 100), 23 px to the right, it sets rightBlocked instead.
		hero.placeOnGrid();
		enemyAt(60, 127);
		entities.updateEntities();
		assertTrue(entities.downBlocked);
		assertFalse(entities.upBlocked || entities.leftBlocked || entities.rightBlocked);
		entities.enemies[0].setPosition(83, 100);
		entities.updateEntities();
		assertTrue(entities.rightBlocked);
		assertFalse(entities.downBlocked);
	}

	@Test
	public void levelUpThresholds() {
		// A new Hero, so lives and charges start from the level's values. 1999 coins stays below
		// the first threshold; 2500 passes it, leaving 2000 fewer coins, 500, with lives 550 and
		// one more charge; 4000 then passes the second and leaves 0.
		gc.player = new Hero(gc.levelData, gc);
		gc.stageIndex = 0;
		gc.coins = 1999;
		gc.checkLevelUp();
		assertEquals(0, gc.stageIndex);
		gc.coins = 2500;
		int charges = gc.player.specialCharges;
		gc.checkLevelUp();
		assertEquals(1, gc.stageIndex);
		assertEquals(500, gc.coins);
		assertEquals(550, gc.player.lives);
		assertEquals(charges + 1, gc.player.specialCharges);
		gc.coins = 4000;
		gc.checkLevelUp();
		assertEquals(2, gc.stageIndex);
		assertEquals(0, gc.coins);
	}
}
