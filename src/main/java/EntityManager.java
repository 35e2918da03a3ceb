/*
 * Keeps up to 100 enemies in an array and runs them once per tick: each is shifted by the hero's
 * push, pays its bonus once when its health runs out, and, while living and on screen, faces,
 * walks toward and shoots at the hero. Each visible enemy adds a draw row to the static
 * LevelData.objects table. removeDead later compacts the array and rewrites those rows' indexes to
 * match. The four blocked flags are rebuilt every tick by testing the hero's side probes against
 * each living enemy.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The enemies of the current level. They stand in screen coordinates (x, y, kept equal to posX,
 * posY), move with the map push, turn to the hero, walk and fire at him, and pay their bonus into
 * the score and the coins when they fall.
 */
public class EntityManager {
	Hero player;
	StageRenderer collider;
	LevelData levelData;
	GameCanvas canvas;
	/**
	 * Slots 0 to enemyCount-1 are filled. addEntity writes at enemyCount without checking the
	 * bound, so fewer than 100 entries must be held before each add.
	 */
	GameObject[] enemies = new GameObject[100];
	int enemyCount = 0;
	/**
	 * How many enemies still stand. 0 opens the level's exit.
	 */
	int standingCount = 0;
	/**
	 * Set when the hero's probe on that side touches a living enemy, and cleared at the start of
	 * every updateEntities.
	 */
	boolean upBlocked;
	boolean downBlocked;
	boolean leftBlocked;
	boolean rightBlocked;
	/**
	 * Maps an image id of the 0..189 numbering to a slot of the current level's pack.
	 */
	int[] imageIds = new int[190];
	/**
	 * Image id of an enemy in the level pack, and its size.
	 */
	final int enemyImage = 20;
	final int enemyWidth = 20;
	final int enemyHeight = 26;
	/**
	 * Ticks between two shots of one enemy.
	 */
	final int fireDelay = 40;

	public EntityManager(Hero player, StageRenderer collider, LevelData levelData, GameCanvas canvas) {
		this.player = player;
		this.collider = collider;
		this.levelData = levelData;
		this.canvas = canvas;
		for (int i = 0; i < this.imageIds.length; ++i) {
			// Wraps the 190 ids cyclically over the loaded images; with 60 images, id 130 maps to
			// slot 10. gameImages must not be empty, or the modulo divides by zero.
			this.imageIds[i] = i % canvas.gameImages.length;
		}
	}

	/**
	 * Places one enemy of the given kind at map point (x, y). Higher kinds take more hits and pay a
	 * larger bonus; odd kinds fire the heavier shot.
	 */
	void addEntity(int kind, int sub, int x, int y) {
		GameObject enemy = new GameObject(this.canvas, this.enemyImage, this.enemyWidth, this.enemyHeight,
				this.enemyWidth, this.enemyHeight);
		enemy.kind = kind;
		// Kind 2 gives health 50 and bonus 300.
		enemy.health = 30 + 10 * kind;
		enemy.bonus = 100 * (kind + 1);
		enemy.speed = 1;
		enemy.range = 40;
		enemy.attackRange = 100;
		enemy.cooldown = this.fireDelay;
		// The given point is offset by the view origin before it is stored.
		enemy.setPosition(x + this.collider.view.x, y + this.collider.view.y);
		this.enemies[this.enemyCount] = enemy;
		++this.enemyCount;
		++this.standingCount;
	}

	void updateEntities() {
		// Flags and standingCount are rebuilt from scratch each tick, so a fallen enemy stops
		// blocking the hero and stops counting at once.
		this.upBlocked = this.downBlocked = this.leftBlocked = this.rightBlocked = false;
		this.standingCount = 0;
		for (int i = 0; i < this.enemyCount; ++i) {
			GameObject enemy = this.enemies[i];
			enemy.translate(this.player.pushX, this.player.pushY);
			// A fresh hit lasts one tick, then the enemy goes back to its earlier state.
			if (enemy.hitState == 4) {
				enemy.hitState = enemy.lastHitState;
			}

			if (enemy.health <= 0) {
				// lifeState goes from 0 to 1 only here, so the bonus is paid exactly once;
				// removeDead then drops the enemy because it keeps only lifeState 0.
				if (enemy.lifeState == 0) {
					enemy.lifeState = 1;
					this.canvas.progress += enemy.bonus;
					this.canvas.coins += enemy.bonus;
				}
				continue;
			}

			++this.standingCount;
			boolean onScreen = this.collider.overlaps(enemy.x, enemy.y, enemy.width, enemy.height, 0, 0, 176, 208);
			int dx = this.player.posX - enemy.x;
			int dy = this.player.posY - enemy.y;
			// Manhattan distance: dx 30 and dy -20 give 50, which is beyond range 40, so the enemy
			// walks; directionTo returns 1 for that pair.
			int distance = Math.abs(dx) + Math.abs(dy);
			if (onScreen) {
				enemy.direction = this.directionTo(dx, dy);
				if (distance > enemy.range) {
					this.walk(enemy, dx, dy);
				}
			}

			// Copied after the walk, so they include this tick's step.
			enemy.posX = enemy.x;
			enemy.posY = enemy.y;
			if (onScreen) {
				// The cooldown counts down only while the enemy is on screen; an off-screen enemy
				// holds its count.
				if (enemy.cooldown > 0) {
					--enemy.cooldown;
				} else if (distance <= enemy.attackRange && this.player.lives > 0) {
					this.player.shots.removeDead();
					// Even kinds fire shot type 0, odd kinds type 1.
					this.player.shots.spawn(enemy.kind % 2, this.player, enemy, false);
					enemy.cooldown = this.fireDelay;
				}

				// Row layout: the bottom edge as depth key, the enemy index, and type 1 to mark an
				// enemy row. Only visible living enemies get a row.
				LevelData.objects[LevelData.objectCount][0] = enemy.y + enemy.height;
				LevelData.objects[LevelData.objectCount][1] = i;
				LevelData.objects[LevelData.objectCount][2] = 1;
				++LevelData.objectCount;
			}

			this.checkBlocked(enemy);
		}

	}

	/**
	 * One of eight directions, clockwise from up, as Projectile.setMotion takes them.
	 */
	int directionTo(int dx, int dy) {
		// With dx 10 and dy 3, 10 > 6 gives 2. With dx = dy = 0, every test fails and the result
		// is 7.
		if (Math.abs(dx) > 2 * Math.abs(dy)) {
			return dx > 0 ? 2 : 6;
		}

		if (Math.abs(dy) > 2 * Math.abs(dx)) {
			return dy > 0 ? 4 : 0;
		}

		if (dx > 0) {
			return dy > 0 ? 3 : 1;
		}

		return dy > 0 ? 5 : 7;
	}

	/**
	 * Steps toward the hero unless the step runs into a solid region of the level.
	 */
	void walk(GameObject enemy, int dx, int dy) {
		int stepX = dx > 0 ? enemy.speed : (dx < 0 ? -enemy.speed : 0);
		int stepY = dy > 0 ? enemy.speed : (dy < 0 ? -enemy.speed : 0);
		// Probes only a 4-px strip along the enemy's feet. If that strip would hit, neither axis
		// moves, so the enemy does not slide along walls.
		if (!this.collider.hitsSolid(enemy.x + stepX, enemy.y + enemy.height - 4 + stepY, enemy.width, 4,
				this.levelData.solidMap, this.levelData.solidMap[GameCanvas.level - 1].length, 1)) {
			enemy.translate(stepX, stepY);
		}

	}

	/**
	 * The hero's box probed as GameCanvas.updateGame probes the solid regions.
	 */
	void checkBlocked(GameObject enemy) {
		Hero hero = this.player;
		// Each probe is a zero-thickness line just outside the hero's box: 3 px below, 5 above, 4
		// to the left and 4 to the right.
		if (this.collider.overlaps(hero.boxLeft, hero.boxBottom + 3, hero.hitboxW, 0, enemy.x, enemy.y, enemy.width, enemy.height)) {
			this.downBlocked = true;
		}

		if (this.collider.overlaps(hero.boxLeft, hero.boxTop - 5, hero.hitboxW, 0, enemy.x, enemy.y, enemy.width, enemy.height)) {
			this.upBlocked = true;
		}

		if (this.collider.overlaps(hero.boxLeft - 4, hero.boxTop, 0, hero.hitboxH, enemy.x, enemy.y, enemy.width, enemy.height)) {
			this.leftBlocked = true;
		}

		if (this.collider.overlaps(hero.boxRight + 4, hero.boxTop, 0, hero.hitboxH, enemy.x, enemy.y, enemy.width, enemy.height)) {
			this.rightBlocked = true;
		}

	}

	/**
	 * Drops the fallen enemies and moves this tick's draw rows to the new indexes.
	 */
	void removeDead() {
		int kept = 0;
		for (int i = 0; i < this.enemyCount; ++i) {
			if (this.enemies[i].lifeState == 0) {
				// Ascending order keeps remaps from colliding: a row is rewritten to kept, which
				// is at most i, so it can never match a later, larger i.
				for (int j = 0; j < LevelData.objectCount; ++j) {
					if (LevelData.objects[j][2] == 1 && LevelData.objects[j][1] == i) {
						LevelData.objects[j][1] = kept;
					}
				}

				this.enemies[kept] = this.enemies[i];
				++kept;
			}
		}

		// Clears the tail so the dropped enemies are no longer referenced from the array.
		for (int i = kept; i < this.enemyCount; ++i) {
			this.enemies[i] = null;
		}

		this.enemyCount = kept;
	}

	void drawEntity(Graphics graphics, GameObject enemy) {
		enemy.drawFront(graphics);
	}
}
