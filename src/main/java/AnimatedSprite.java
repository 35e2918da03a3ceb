import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames are cut from one sheet in row-major order. frameOrder maps a frame number to a cell.
 */
public class AnimatedSprite extends Sprite
{

    GameCanvas gc;
    int sprImageId;

    int frameCount;

    int[] xOffsets;
    int[] yOffsets;
    
    int cellWidth;
    int cellHeight;

    int[] frameOrder;

    private int frame;

    private boolean noOrder;

    int offsetX;
    int offsetY;

    int cell;
    int hitWidth;  
    int hitHeight;

    
    public AnimatedSprite(GameCanvas gc, int imageId, int cellW, int cellH, int w, int h) 
	{
    	super(w, h);

    	this.gc = gc;
    	sprImageId = imageId;
  
    	layout(cellW, cellH, w, h, false);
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
    	// Wraps to 0; with 2 frames the sequence is 0, 1, 0, 1.
    	frame = (frame + 1) % frameOrder.length;
	}

   public final void drawBehind(Graphics g) 
	{
    	if (visible) 
	    {

    		// The clip shows one cell, and the sheet is shifted by that cell's offset. Anchor 20
    		// is TOP|LEFT.
    		g.setClip(x, y, cellWidth, cellHeight);

    		cell = frameOrder[frame];

    		if (gc.heroImages[sprImageId] != null) 
    			g.drawImage(gc.heroImages[sprImageId],x-xOffsets[cell],y-yOffsets[cell],20);
    	}

    	// The clip is reset to 240x320 whether or not anything was drawn.
    	g.setClip(0, 0, 240, 320);

	}

    public final void drawFront(Graphics g) 
	{
    	if (visible) 
	    {

    		g.setClip(x, y, cellWidth, cellHeight);

    		cell = frameOrder[frame];

    		// Image ids of 190 or more are never drawn.
    		if (gc.gameImages[sprImageId] != null && sprImageId < 190) 
    			g.drawImage(gc.gameImages[sprImageId],x-xOffsets[cell],y-yOffsets[cell],20);
    	}

    	g.setClip(0, 0, 240, 320);

	}

  public void setBounds(int cellW, int cellH, int w, int h) 
	{
	  int num = (cellW / w) * (cellH / h);

      boolean noLayout = true;

    	if (num < frameCount) 
	    {
    		noOrder = false;
    		noLayout = false;
    	}

      // A new cell size also resets the hit box to that size.
      if (w != width || h != height) 
	    {
      	setWidth(w);
      	setHeight(h);
      	resetOffsets();
      }

      layout(cellW, cellH, w, h, noLayout);
	}



  public final boolean overlaps(AnimatedSprite other) 
	{
    	if (!other.visible || !visible) 
	    	return false;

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
   * cellW and cellH are expected to be exact multiples of w and h, so that the loop count matches
   * frameCount. For example, 48x10 with 24x10 cells gives offsets (0,0) and (24,0).
   */
  private void layout(int cellW, int cellH,int w, int h, boolean keepFrame) 
	{
		int sW; 
    	int sH;

    	int numCols;
    	int numRows;

    	int cellOffset = 0;

	    sW = cellW;
	    sH = cellH;

	    numCols = sW / w;
	    numRows = sH / h;

	    cellWidth = w;
	    cellHeight = h;

	    frameCount = numCols * numRows;

	    xOffsets = new int[frameCount];
	    yOffsets = new int[frameCount];

      if (!keepFrame)  
		      frame = 0;

      // frameOrder is rebuilt as the identity order 0..frameCount-1 unless noOrder is set.
      if (!noOrder)  
  				frameOrder = new int[frameCount];

    	for (int r=0; r<sH; r+=h)  
	    {
    		for (int c=0; c<sW; c+=w)  
		    {
    			xOffsets[cellOffset] = c;
    			yOffsets[cellOffset] = r;

    			if (!noOrder) 
					    frameOrder[cellOffset] = cellOffset;

    			cellOffset++;
    		}
    	}
	}


  /**
   * The hit box defaults to the full sprite size with no offset.
   */
  private void resetOffsets() 
	{
    	offsetX = offsetY = 0;

      hitWidth = width;
      hitHeight = height;
	}


  /**
   * Strict comparisons mean rectangles that only share an edge do not overlap.
   */
  private boolean rectHit(int srcX1, int srcY1, int srcX2, int srcY2,
									  int destX1, int destY1, int destX2, int destY2) 
	{

      return (destX1 < srcX2 && destY1 < srcY2 &&
                   destX2 > srcX1 && destY2 > srcY1);
	}


  }
