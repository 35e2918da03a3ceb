/*
 * Runs the projectiles of both sides in a fixed array. spawn builds one of four kinds, places it
 * at the hero's muzzle point or at an enemy, and stores it at freeSlot. updateAll moves each live
 * shot, applies hits to enemies or to the hero, and marks spent shots inactive or exploding. paint
 * advances explosions through updateSprite and then draws, while removeDead frees inactive slots
 * for reuse. updateSprite relies on the hero and enemy list stored by earlier spawn and updateAll
 * calls, so those must have run first. attackStep is one counter shared by all type-2 shots, used
 * as their path index and as a once-only flag for their blast damage.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

/**
 * Fixed pool of 100 projectiles. Slots 0 to spriteCount-1 are in use, and freeSlot is where the
 * next spawn goes. fromHero is true for a hero shot, false for an enemy shot.
 */
public class SpriteManager
{
    /**
     * Hero from the latest spawn call; updateSprite reads the game images through it and resets
     * its specialUsed flag.
     */
    private Hero player;
    /**
     * Enemy list from the latest updateAll call, used later by updateSprite for blast damage.
     */
    private EntityManager entityManager;
    /**
     * Path index shared by every type-2 shot. A value of 0 after the path also means the pending
     * blast may still deal damage, and -1 means it already has.
     */
    int attackStep;
    private final int screenWidth;
    private final int screenHeight;
    int spriteCount;
    int freeSlot;
    Projectile[] sprites;
    Projectile spawned;
    final byte typeZero;
    final byte typeOne;
    final byte typeTwo;
    final byte typeThree;
    /**
     * Muzzle point computed by the hero branch of spawn, also passed to the hero as its overlay
     * offset.
     */
    int spawnX;
    int spawnY;
    
    public SpriteManager() {
        this.attackStep = 0;
        this.screenWidth = 176;
        this.screenHeight = 208;
        this.spriteCount = 0;
        this.freeSlot = 0;
        this.sprites = new Projectile[100];
        this.typeZero = 0;
        this.typeOne = 1;
        this.typeTwo = 2;
        this.typeThree = 3;
        this.spawnX = 0;
        this.spawnY = 0;
    }
    
    /**
     * Types: 0 deals 10 with range 80, 1 deals 20 with range 100, 2 deals 100 and follows the
     * trajectory, 3 deals 50 with range 50 and explodes when spent. speed goes to setMotion as
     * its speed, so 0 picks the trajectory.
     */
    void spawn(final int spawnType, final Hero player, final GameObject enemy, final boolean fromHero) {
        this.player = player;
        // Stays 0 for enemy shots; only the hero branch sets and uses it.
        int overlayFrame = 0;
        // Type 2 gets no range because updateAll never range-checks it; the end of its path
        // finishes it instead.
        switch (spawnType) {
            case 0: {
                this.spawned = new Projectile(player.game, 1, 3, 3, 3, 3);
                this.spawned.type = spawnType;
                this.spawned.fromHero = fromHero;
                this.spawned.damage = 10;
                this.spawned.speed = 2;
                this.spawned.range = 80;
                break;
            }
            case 1: {
                this.spawned = new Projectile(player.game, 0, 5, 5, 5, 5);
                this.spawned.type = spawnType;
                this.spawned.fromHero = fromHero;
                this.spawned.damage = 20;
                this.spawned.speed = 3;
                this.spawned.range = 100;
                break;
            }
            case 2: {
                this.spawned = new Projectile(player.game, 2, 16, 8, 8, 8);
                // Type 2 starts on frame 1; updateAll switches it to frame 0 after its first path
                // step and back to 1 after the fifth.
                this.spawned.setFrame(1);
                this.spawned.type = spawnType;
                this.spawned.fromHero = fromHero;
                this.spawned.damage = 100;
                this.spawned.speed = 0;
                break;
            }
            case 3: {
                this.spawned = new Projectile(player.game, 3, 6, 6, 6, 6);
                this.spawned.type = spawnType;
                this.spawned.fromHero = fromHero;
                this.spawned.damage = 50;
                this.spawned.speed = 1;
                this.spawned.range = 50;
                break;
            }
        }
        if (fromHero) {
            // Spawn point depends on facing, and hardMode adds the body offset. overlayFrame is
            // the overlay frame for that facing.
            switch (player.state) {
                // Worked example for case 1 without hardMode: a hero at (50, 60) fires from (71,
                // 63). The non-hardMode offsets place case 0 above the body, case 2 to the right,
                // case 4 below and case 6 to the left.
                case 0: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX + 10;
                        this.spawnY = player.posY - 5;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX + 11;
                        this.spawnY = player.posY + player.bodyOffsetY - 9;
                    }
                    overlayFrame = 8;
                    break;
                }
                case 1: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX + 21;
                        this.spawnY = player.posY + 3;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX + 29;
                        this.spawnY = player.posY + player.bodyOffsetY - 6;
                    }
                    overlayFrame = 9;
                    break;
                }
                case 2: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX + 21;
                        this.spawnY = player.posY + 11;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX + 29;
                        this.spawnY = player.posY + player.bodyOffsetY + 11;
                    }
                    overlayFrame = 11;
                    break;
                }
                case 3: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX + 21;
                        this.spawnY = player.posY + 17;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX + 28;
                        this.spawnY = player.posY + player.bodyOffsetY + 25;
                    }
                    overlayFrame = 14;
                    break;
                }
                case 4: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX + 6;
                        this.spawnY = player.posY + 26;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX + 11;
                        this.spawnY = player.posY + player.bodyOffsetY + 29;
                    }
                    overlayFrame = 13;
                    break;
                }
                case 5: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX - 5;
                        this.spawnY = player.posY + 17;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX - 8;
                        this.spawnY = player.posY + player.bodyOffsetY + 26;
                    }
                    overlayFrame = 12;
                    break;
                }
                case 6: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX - 4;
                        this.spawnY = player.posY + 12;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX - 9;
                        this.spawnY = player.posY + player.bodyOffsetY + 11;
                    }
                    overlayFrame = 10;
                    break;
                }
                case 7: {
                    if (!player.hardMode) {
                        this.spawnX = player.posX - 4;
                        this.spawnY = player.posY + 4;
                    }
                    else {
                        this.spawnX = player.posX + player.bodyOffsetX - 7;
                        this.spawnY = player.posY + player.bodyOffsetY - 5;
                    }
                    overlayFrame = 7;
                    break;
                }
            }
            // The hero shows the overlay frame for its facing at the muzzle point.
            player.setOverlayFrame(overlayFrame);
            player.setOffset(this.spawnX, this.spawnY);
            this.spawned.setPosition(this.spawnX, this.spawnY);
            // Range is measured from a fixed point near the hero's body, not from the muzzle. In
            // the case-1 example the start is (60, 73), so the shot has already used 11 px of its
            // x range when it appears.
            this.spawned.startX = player.posX + 10;
            this.spawned.startY = player.posY + 13;
            // The hero's facing doubles as the direction index passed to setMotion.
            this.spawned.setMotion(player.state, this.spawned.speed);
            this.sprites[this.freeSlot] = this.spawned;
            // Appending at the end grows the count here. Afterwards freeSlot is one below
            // spriteCount, so the check at the end of the method does not count the shot twice.
            // Reusing a freed slot drops the spawned reference instead.
            if (this.freeSlot == this.spriteCount) {
                ++this.spriteCount;
            }
            else {
                this.spawned = null;
            }
            // With soundState 0, the music player is stopped and started again on each hero shot.
            // A MediaException from stop is printed, and start still runs.
            if (player.game.mapView.soundState == 0) {
                try {
                    player.game.music.player.stop();
                }
                catch (MediaException e) {
                    e.printStackTrace();
                }
                player.game.music.start();
            }
        }
        if (!fromHero) {
            // Enemy shots start at the enemy's position, measure range from it and fly in its
            // direction. Here enemy must be non-null, while the hero branch never reads it.
            this.spawned.setPosition(enemy.posX, enemy.posY);
            this.spawned.startX = enemy.posX;
            this.spawned.startY = enemy.posY;
            this.spawned.setMotion(enemy.direction, this.spawned.speed);
            this.sprites[this.freeSlot] = this.spawned;
        }
        // Covers the enemy branch: storing into the end slot grows the count.
        if (this.freeSlot == this.spriteCount) {
            ++this.spriteCount;
        }
    }
    
    /**
     * Runs once per frame. Inactive and exploding (state 4) projectiles are skipped. Hero shots also
     * carry half the hero's velocity.
     */
    void updateAll(final Hero hero, final EntityManager entityManager, final LevelData levelData) {
        // Kept for updateSprite, which runs later from paint and takes no enemy list argument.
        this.entityManager = entityManager;
        for (int i = 0; i < this.spriteCount; ++i) {
            // Type 2 skips the straight-line movement and range checks and only follows its path.
            // Once a shot is in state 4, it is left to updateSprite.
            if (this.sprites[i].active && this.sprites[i].state != 4) {
                if (this.sprites[i].type != 2) {
                    if (this.sprites[i].fromHero) {
                        // The hero's push applies to every hero shot. The hero's velocity is
                        // halved with integer division, so a velocityX of 3 adds 1 and -3 adds -1.
                        this.sprites[i].translate(this.sprites[i].getVelocityX() + hero.pushX + hero.velocityX / 2, this.sprites[i].getVelocityY() + hero.pushY + hero.velocityY / 2);
                        for (int j = 0; j < entityManager.enemyCount; ++j) {
                            // A shot hits every team-1 enemy it overlaps in the same frame, and
                            // damage is applied per enemy.
                            if (this.sprites[i].overlaps(entityManager.enemies[j]) && entityManager.enemies[j].team == 1) {
                                this.sprites[i].active = false;
                                entityManager.enemies[j].health -= this.sprites[i].damage;
                                entityManager.enemies[j].lastHitState = entityManager.enemies[j].hitState;
                                entityManager.enemies[j].hitState = 4;
                            }
                        }
                        // The solid test uses a 3 x 3 box at the shot's position against the
                        // current level's map. Type 1 passes through solids, while other hero
                        // shots stop there.
                        if (entityManager.collider.hitsSolid(this.sprites[i].x, this.sprites[i].y, 3, 3, levelData.solidMap, levelData.solidMap[GameCanvas.level - 1].length, 1) && this.sprites[i].type != 1) {
                            this.sprites[i].active = false;
                        }
                    }
                    else {
                        // Enemy shots move with the hero's push only. They are then tested against
                        // the hero through overlapsImage, using 20, 26 and the hero's position.
                        this.sprites[i].translate(this.sprites[i].getVelocityX() + hero.pushX, this.sprites[i].getVelocityY() + hero.pushY);
                        if (this.sprites[i].overlapsImage(null, 20, 26, hero.posX, hero.posY)) {
                            // In normal mode a hit takes the damage from lives. In hardMode it
                            // comes from health, which is clamped at 0. hitBlink starts only if
                            // the hero still has some left.
                            if (!hero.hardMode) {
                                // Damage lands only while state is 0. Setting state 1 stops a
                                // type-3 shot, which stays active after the hit, from hurting
                                // again on every frame.
                                if (this.sprites[i].state == 0) {
                                    hero.lives -= this.sprites[i].damage;
                                }
                                this.sprites[i].state = 1;
                                if (hero.lives > 0) {
                                    hero.hitBlink = 1;
                                }
                            }
                            else {
                                if (this.sprites[i].state == 0) {
                                    hero.health -= this.sprites[i].damage;
                                }
                                this.sprites[i].state = 1;
                                if (hero.health < 0) {
                                    hero.health = 0;
                                }
                                if (hero.health > 0) {
                                    hero.hitBlink = 1;
                                }
                            }
                            // Type 3 keeps flying after hitting the hero, so it can still explode
                            // when spent.
                            if (this.sprites[i].type != 3) {
                                this.sprites[i].active = false;
                            }
                        }
                    }
                    // Spent when off the 176 x 208 screen or range px from its start point on
                    // either axis, e.g. 80 for type 0. Type 3 explodes instead of vanishing.
                    if (this.sprites[i].getX() < 0 || this.sprites[i].getX() > 176 || this.sprites[i].getY() < 0 || this.sprites[i].getY() > 208 || Math.abs(this.sprites[i].x - this.sprites[i].startX) >= this.sprites[i].range || Math.abs(this.sprites[i].y - this.sprites[i].startY) >= this.sprites[i].range) {
                        if (this.sprites[i].type != 3) {
                            this.sprites[i].active = false;
                        }
                        else {
                            this.sprites[i].state = 4;
                        }
                    }
                }
                // Example with a five-entry path: steps 0 to 4 move the shot, and attackStep
                // passes 1 (frame 0) and then 5 (frame 1). At 5 it equals the path length, so the
                // shot enters state 4 and the counter returns to 0, ready for the blast.
                if (this.sprites[i].type == 2) {
                    this.sprites[i].translate(this.sprites[i].path[this.attackStep][0], this.sprites[i].path[this.attackStep][1]);
                    ++this.attackStep;
                    if (this.attackStep == 1) {
                        this.sprites[i].setFrame(0);
                    }
                    if (this.attackStep == 5) {
                        this.sprites[i].setFrame(1);
                    }
                    if (this.attackStep >= this.sprites[i].path.length) {
                        this.sprites[i].state = 4;
                        this.attackStep = 0;
                    }
                }
            }
        }
    }
    
    /**
     * Explosion frame. A type-2 blast damages every overlapping team-1 enemy once, and
     * attackStep -1 stops a repeat. On the last frame, attackStep goes back to 0 and specialUsed
     * is cleared.
     */
    void updateSprite(final Projectile projectile) {
        // Acts only on exploding live shots, and only once image 4 is loaded. It uses the player
        // and entityManager left by earlier spawn and updateAll calls.
        if (projectile.state == 4 && projectile.active && this.player.game.gameImages[4] != null) {
            // Switches the projectile to image 4 with new bounds for the explosion frames.
            projectile.sprImageId = 4;
            projectile.setBounds(116, 29, 29, 29);
            if (projectile.type == 2 && this.attackStep == 0) {
                for (int i = 0; i < this.entityManager.enemyCount; ++i) {
                    if (projectile.overlaps(this.entityManager.enemies[i]) && this.entityManager.enemies[i].team == 1) {
                        this.entityManager.enemies[i].health -= projectile.damage;
                        this.entityManager.enemies[i].lastHitState = this.entityManager.enemies[i].hitState;
                        this.entityManager.enemies[i].hitState = 4;
                    }
                }
                this.attackStep = -1;
            }
            // Advances one explosion frame per call; paint makes this call every frame before
            // drawing.
            projectile.nextFrame();
            if (projectile.getFrame() == projectile.getFrameCount() - 1) {
                // Resetting attackStep to 0 lets the next type-2 shot walk its path from the first
                // entry.
                if (projectile.type == 2) {
                    this.attackStep = 0;
                    this.player.specialUsed = false;
                }
                projectile.active = false;
            }
        }
    }
    
    /**
     * Below 90 in use, each call frees only the first inactive slot and makes it freeSlot; otherwise
     * freeSlot is the end. At 90 or more, inactive entries are removed by shifting the rest left,
     * and --i rechecks the entry that moved in.
     */
    void removeDead() {
        // Example below 90: with 5 in use and slots 2 and 4 inactive, only slot 2 is nulled and
        // becomes freeSlot; slot 4 waits for a later call. With none inactive, the last pass
        // leaves freeSlot at the end. With the pool empty, the loop does not run and freeSlot
        // keeps its value.
        if (this.spriteCount < 90) {
            for (int i = 0; i < this.spriteCount; ++i) {
                if (!this.sprites[i].active) {
                    this.sprites[i] = null;
                    this.freeSlot = i;
                    break;
                }
                this.freeSlot = this.spriteCount;
            }
        }
        else {
            // Example at 92 in use with slot 10 inactive: entries 11 onward move down one place
            // and the count becomes 91.
            for (int i = 0; i < this.spriteCount; ++i) {
                if (!this.sprites[i].active) {
                    for (int j = i; j < this.spriteCount; ++j) {
                        this.sprites[j] = null;
                        this.sprites[j] = this.sprites[j + 1];
                    }
                    --this.spriteCount;
                    --i;
                }
            }
            // After compaction every slot below spriteCount holds an active shot, so new shots
            // append at the end.
            this.freeSlot = this.spriteCount;
        }
    }
    
    /**
     * Runs updateSprite before drawing each active shot. A shot deactivated on its last explosion
     * frame is therefore still drawn once in that pass.
     */
    void paint(final Graphics graphics) {
        for (int i = 0; i < this.spriteCount; ++i) {
            if (this.sprites[i].active) {
                this.updateSprite(this.sprites[i]);
                this.sprites[i].drawBehind(graphics);
            }
        }
    }
}
