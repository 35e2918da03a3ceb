/**
 * Holds position and size only; nothing here reads visible.
 */
public abstract class Sprite {

	/**
	 * the X coordinates of the image
	 */
	protected int x;

	/**
	 * the Y coordinates of the image
	 */
	protected int y;

	/**
	 * the width of the image in pixels
	 */
	protected int width;

	/**
	 * the height of the image in pixels
	 */
	protected int height;

	/**
	 * flag determines if the image is visible or not
	 * 
	 */
	protected boolean visible = true;
	/**
	 * Creates a new sprite 
	 */
	protected Sprite( int width, int height ) {
		
		// The constructor calls the overridable setters. An override runs before the subclass's
		// own fields are initialised.
		setWidth( width );
		setHeight( height );
	}
	
	/**
	 * Sets the position of the image
	 * @param x the x coordinate of the image to set
	 * @param y the y coordinate of the image to set 
	 */
	public void setPosition( int x, int y )	{
		
		this.x = x;
		this.y = y;
	}

	/**
	 * Move the image the dx/dy distance
	 * @param dx the distance to change the x coordinate
	 * @param dy the distance to change the y coordinate
	 */
	public void translate( int dx, int dy ) {
		
		// There is no clamping, so a sprite can move off screen or to negative coordinates.
		x += dx;
		y += dy;
	}
	
	/**
	 * Gets the width of this sprite in pixels.
	 * @return the sprite's width in pixels. 
	 */
	public final int getWidth() {
		
		return width;
	}

	/**
	 * Gets the height of this sprite in pixels.
	 * @return the sprite's height in pixels.
	 */
	public final int getHeight() {
		
		return height;
	}

	/**
	 * Sets the width of the image in pixels
	 * @param width the width to set the image to
	 */
	void setWidth( int width ) {
		this.width	= width;
	}

	/**
	 * Sets the height of the image in pixels
	 * @param height the height to set the image to
	 */
	void setHeight( int height ) {
		
		this.height	= height;
	}
	
	/**
	 * Gets the current X coordinate of the sprite relative to the 
	 * canvas's upper left corner.
	 * @return X coordinate of the sprite.
	 */
	int getX()
	{
		return x;
	}
	
	/**
	 * Gets the current Y coordinate of the sprite relative to the 
	 * canvas's upper left corner.
	 * @return Y coordinate of the sprite.
	 */
	int getY()
	{
		return y;
	}
}
