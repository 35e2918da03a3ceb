/**
 * Adds projectile state to AnimatedSprite and turns one of eight directions into motion. With a
 * nonzero speed, setMotion sets a constant per-update velocity, read back through getVelocityX and
 * getVelocityY; with speed 0 it instead builds a nine-step table of per-step offsets in path and
 * leaves the velocity as it was. Nothing in this class applies the velocity or steps through path.
 */
public class Projectile extends AnimatedSprite {

   int frameIndex;
	int[][] path;
	int type;
	/**
	 * Not written by setMotion, whose parameter of the same name shadows it.
	 */
	int speed = 0;
	int damage;
	boolean active = true;
	int startX;
	int startY;
	boolean fromHero;
	int range = 10;
	int state;
	/**
	 * Horizontal pixels per update to move to the right (positive) or left
	 * (negative).
	 */
	private int velocityX = 0;
	/**
	 * Vertical pixels per update to move down (positive) or up (negative).
	 */
	private int velocityY = 0;
	
	public Projectile( GameCanvas canvas, int resourceId, int sheetWidth,
			int sheetHeight, int frameWidth, int frameHeight )
			{

		super( canvas, resourceId, sheetWidth, sheetHeight, frameWidth, frameHeight );
	}
	
	
	/**
	 * Sets the velocity, or the preset path when speed is 0.
	 * @param direction one of eight directions, clockwise starting from up
	 * @param speed speed multiplier; 0 selects the preset path
	 */
	void setMotion(int direction, int speed) {

		// Diagonals use 3 and 4 so their step length matches the straight 5: speed 2 on direction
		// 1 gives (6, -8), length 10, as does (0, -10) on direction 0. A direction outside 0 to 7
		// changes nothing.
		switch (direction) {
		case 0://正上
			if (speed != 0) {
				velocityX = 0;
				velocityY = -speed * 5;
			}
			if (speed == 0) {
				// Straight paths slow in three stages of 10, 8 and 5, covering 69 pixels; diagonal
				// paths keep a steady 6 per axis.
				path = new int[][] {
						{ 0, -10 },
						{ 0, -10 },
						{ 0, -10 },
						{ 0, -8 },
						{ 0, -8 },
						{ 0, -8 },
						{ 0, -5 },
						{ 0, -5 },
						{ 0, -5 },};
			}
			break;
		case 1:// 右上
			if (speed != 0) {
				velocityX = speed * 3;
				velocityY = -speed * 4;
			}
			if (speed == 0) {
				path = new int[][] {
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 },
						{ 6, -6 }, };
			}
			break;
		case 2: // 正右
			if (speed != 0) {
				velocityX = speed * 5;
				velocityY = 0;
			}
			if (speed == 0) {
				// The sideways paths arc: y offsets -7 to +7 sum to 0 while x sums to 69, so the
				// path ends 69 pixels over at its starting height.
				path = new int[][] {
						{ 10, -7 },
						{ 10, -4 },
						{ 10, -2 },
						{ 8, 0 },
						{ 8, 0 },
						{ 8, 0 },
						{ 5, 2 },
						{ 5, 4 },
						{ 5, 7 },};
			}
			break;
		case 3:// 右下
			if (speed != 0) {
				velocityX = speed * 3;
				velocityY = speed * 4;
			}
			if (speed == 0) {
				path = new int[][] {
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 },
						{ 6, 6 }, };
			}
			break;
		case 4:// 正下
			if (speed != 0) {
				velocityX = 0;
				velocityY = speed * 5;
			}
			if (speed == 0) {
				path = new int[][] {
						{ 0, 10 },
						{ 0, 10 },
						{ 0, 10 },
						{ 0, 8 },
						{ 0, 8 },
						{ 0, 8 },
						{ 0, 5 },
						{ 0, 5 },
						{ 0, 5 },};
			}
			break;
		case 5:// 左下
			if (speed != 0) {
				velocityX = -speed * 3;
				velocityY = speed * 4;
			}
			if (speed == 0) {
				path = new int[][] {
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 },
						{ -6, 6 }, };
			}
			break;
		case 6:// 正左
			if (speed != 0) {
				velocityX = -speed * 5;
				velocityY = 0;
			}
			if (speed == 0) {
				path = new int[][] {
						{ -10, -7 },
						{ -10, -4 },
						{ -10, -2 },
						{ -8, 0 },
						{ -8, 0 },
						{ -8, 0 },
						{ -5, 2 },
						{ -5, 4 },
						{ -5, 7 },};
			}
			break;
		case 7:// 左上
			if (speed != 0) {
				velocityX = -speed * 3;
				velocityY = -speed * 4;
			}
			if (speed == 0) {
				path = new int[][] {
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 },
						{ -6, -6 }, };
			}
			break;
		}
	}

	int getVelocityX()
	{
		return velocityX;
	}
	int getVelocityY()
	{
		return velocityY;
	}	
}
