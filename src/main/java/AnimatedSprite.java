/*
 * Draws one cell at a time from a sprite sheet held in the canvas's image tables, and tests
 * rectangle overlap for collisions. layout splits the sheet into equal cells in row-major order,
 * recording each cell's pixel offset and an identity frameOrder. The draw methods clip to one cell
 * and shift the whole sheet so that cell lands at x,y. The hit box starts at the sprite's full
 * size and is moved by offsetX/offsetY; overlaps and overlapsImage compare these boxes with strict
 * edges.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Sprite
{

    GameCanvas gc;
    int sprImageId;

    int frameCount;

    int[] xOffsets;
    int[] yOffsets;
    
    int cellWidth;
    int cellHeight;

    /**
     * Maps a frame number to a cell index; layout fills it as 0,1,2,... so frame n shows cell n.
     */
    int[] frameOrder;

    private int frame;

    private boolean noOrder;

    int offsetX;
    int offsetY;

    int cell;
    int hitWidth;  
    int hitHeight;

    
    /**
     * layout fills the cell tables, then resetOffsets sets the hit box to the width and height
     * given to super.
     */
    public AnimatedSprite(GameCanvas gc, int imageId, int sheetW, int sheetH, int w, int h) 
	{
    	super(w, h);

    	this.gc = gc;
    	sprImageId = imageId;
  
    	layout(sheetW, sheetH, w, h, false);
    	resetOffsets();
	}

    public void setFrame(int fr) 
	{
    	frame = fr;
	}

    public final int getFrame() 
	{
    	return frame;
	}

    public int getFrameCount() 
	{
    	return frameOrder.length;
	}
    
    public void nextFrame() 
	{
    	// Wraps around: with two frames the sequence is 0, 1, 0. frameOrder must not be empty.
    	frame = (frame + 1) % frameOrder.length;
	}

   public final void drawBehind(Graphics g) 
	{
    	if (visible) 
	    {

    		// The clip shows one cell, and the sheet is shifted by that cell's offset.
    		g.setClip(x, y, cellWidth, cellHeight);

    		cell = frameOrder[frame];

    		if (gc.heroImages[sprImageId] != null) 
    			g.drawImage(gc.heroImages[sprImageId],x-xOffsets[cell],y-yOffsets[cell],Graphics.TOP | Graphics.LEFT);
    	}

    	// The full 240x320 clip is restored even when the sprite is hidden, so later drawing is
    	// not limited to this cell.
    	g.setClip(0, 0, 240, 320);

	}

    public final void drawFront(Graphics g) 
	{
    	if (visible) 
	    {

    		g.setClip(x, y, cellWidth, cellHeight);

    		cell = frameOrder[frame];

    		// Unlike drawBehind, this reads gameImages, and only for ids below 190.
    		if (gc.gameImages[sprImageId] != null && sprImageId < 190) 
    			g.drawImage(gc.gameImages[sprImageId],x-xOffsets[cell],y-yOffsets[cell],Graphics.TOP | Graphics.LEFT);
    	}

    	g.setClip(0, 0, 240, 320);

	}

  public void setBounds(int sheetW, int sheetH, int w, int h) 
	{
	  int cellCount = (sheetW / w) * (sheetH / h);

      // The current frame survives unless the new sheet has fewer cells than the old one; for
      // example, going from 2 cells to 1 resets it to 0.
      boolean keepFrame = true;

    	if (cellCount < frameCount) 
	    {
    		noOrder = false;
    		keepFrame = false;
    	}

      // A new cell size also resets the hit box to that size.
      if (w != width || h != height) 
	    {
      	setWidth(w);
      	setHeight(h);
      	resetOffsets();
      }

      layout(sheetW, sheetH, w, h, keepFrame);
	}



  public final boolean overlaps(AnimatedSprite other) 
	{
    	if (!other.visible || !visible) 
	    	return false;

    	// Each box starts at the sprite position plus its offset and spans hitWidth by hitHeight.
    	int left1 = other.x + other.offsetX;
    	int top1 = other.y + other.offsetY;

    	int right1 = left1 + other.hitWidth;
    	int bottom1 = top1 + other.hitHeight;

    	int left2 = x + offsetX;
    	int top2 = y + offsetY;

    	int right2 = left2 + hitWidth;
    	int bottom2 = top2 + hitHeight;

        return rectHit(left1, top1, right1, bottom1,
    				  left2, top2, right2, bottom2);
	}
  
  
  public final boolean overlapsImage(Image img, int imgWidth, int imgHeight, int tx, int ty) 
	{
      if (!visible) 
	    	return false;

    	int left1 = tx;
    	int top1 = ty;

    	int right1 = left1 + imgWidth;
    	int bottom1 = top1 + imgHeight;

    	int left2 = x + offsetX;
    	int top2 = y + offsetY;

    	int right2 = left2 + hitWidth;
    	int bottom2 = top2 + hitHeight;

    	return rectHit(left1, top1, right1, bottom1, left2, top2, right2, bottom2);


	}
  
  /**
   * sheetW and sheetH are expected to be exact multiples of w and h, so that the loop count matches
   * frameCount. For example, 48x10 with 24x10 cells gives offsets (0,0) and (24,0).
   */
  private void layout(int sheetW, int sheetH,int w, int h, boolean keepFrame) 
	{
		int sW; 
    	int sH;

    	int numCols;
    	int numRows;

    	int index = 0;

	    sW = sheetW;
	    sH = sheetH;

	    numCols = sW / w;
	    numRows = sH / h;

	    cellWidth = w;
	    cellHeight = h;

	    frameCount = numCols * numRows;

	    xOffsets = new int[frameCount];
	    yOffsets = new int[frameCount];

      if (!keepFrame)  
		      frame = 0;

      if (!noOrder)  
  				frameOrder = new int[frameCount];

    	for (int r=0; r<sH; r+=h)  
	    {
    		for (int c=0; c<sW; c+=w)  
		    {
    			xOffsets[index] = c;
    			yOffsets[index] = r;

    			if (!noOrder) 
					    frameOrder[index] = index;

    			index++;
    		}
    	}
	}


  private void resetOffsets() 
	{
    	offsetX = offsetY = 0;

      hitWidth = width;
      hitHeight = height;
	}


  private boolean rectHit(int srcX1, int srcY1, int srcX2, int srcY2,
									  int destX1, int destY1, int destX2, int destY2) 
	{

      // Edges that only touch do not count: boxes spanning 0-10 and 10-20 give 10 < 10, which is
      // false.
      return (destX1 < srcX2 && destY1 < srcY2 &&
                   destX2 > srcX1 && destY2 > srcY1);
	}


  }
