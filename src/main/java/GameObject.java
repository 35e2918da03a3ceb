/**
 * Holds an entity's game state as package-visible fields over an AnimatedSprite, read and changed
 * directly by classes such as EffectManager, which damages objects whose team is 1 (the default
 * here). The constructor only forwards the image id and sizes.
 */
public class GameObject extends AnimatedSprite {

	int health;
	int maxHealth;
	int lifeState = 0;
	int team = 1;
	int phase = 0;
	int counter;
	int cellIndex;
	int damage; //杀伤
	int status;
	int offsetX2;
	int hitState;
	int direction;
	int posX;
	int posY;
	int spriteIndex;
	int kind;
	int frameTicks;
	int speed;
	int range;
	int gridX;
	int width2;
	int hitboxW=8;
	int hitboxH=22;
	int tick=0;
	int drawX;
	int sourceX;
	int extent;
	int x2=15;
	int offsetY;
	int[][] waypoints;
	int cooldown;
	int ammo;
	int hitFlag;
	int originX;
	int posYLegacy;
	int sourceY;
	int lives=1;
	int frameCount2;
	int attackRange;
	int bonus=0;
	int type=0;
	int lastHitState;
	public GameObject(GameCanvas canvas,int imageId,  int sheetW, int sheetH, int frameW, int frameH) {
		super(canvas,imageId, sheetW, sheetH, frameW, frameH);
	}

}
