/*
 * Builds and draws one stage: a scrolled tile map rendered into a 176x208 buffer, the stage's
 * placed objects and pickups, and hud rows, all shifted by the view.x/view.y scroll. Each row of
 * levelData.spriteRegions holds a stage number, a sprite id, map x and y, and an optional fifth
 * item state. setSprite turns the id into imageId and a size, which updateObjects and paintObject
 * read right after. buildMap must run first, since view and buffer are created there, and
 * updateObjects, paintObject and hitsSolid all read view's position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StageRenderer  {

	TileMap view;
	
	AnimatedSprite itemSprite;
	LevelData levelData;
	/**
	 * Item states are stored in the fifth element of a region row; applyPickup moves states 1-4 to
	 * ITEM_NONE and ITEM_ACTIVE to ITEM_USED.
	 */
	final int ITEM_NONE = 0;
	final int ITEM_SMALL_HEALTH = 1;
	final int ITEM_LARGE_HEALTH = 2;
	final int ITEM_AMMO = 3;
	final int ITEM_BOMBS = 4;
	final int ITEM_ACTIVE = 5;
	final int ITEM_USED = 6;
	boolean scrollLeft = false;
	boolean scrollRight = false;
	boolean scrollUp = false;
	boolean scrollDown = false;
	boolean scrolling = false;
	int tick  = 0;						
	
	private Hero player;
	public int imageId;
	/**
	 * Eleven images, one for each scrollRows row that paintHud draws; positionImages holds
	 * five, one for each positions row.
	 */
	int[] sequenceImages = {52,53,54, 53, 54, 55, 53, 54, 53, 54, 56};
	int[] positionImages = {10, 11, 11, 11, 12};
	private GameCanvas canvas;
	int objectWidth;
	int objectHeight;
	
	ResourceLoader loader;
	Image buffer;
	int[][] regions;
	
	public StageRenderer(LevelData levelData, Hero player, GameCanvas gameCanvas)
	{
		loader= new ResourceLoader();
		canvas = gameCanvas;
		this.levelData = levelData;
		this.player = player;
		
		// Image 34 as a 48x10 sheet of 24x10 cells gives two frames, which paintObject flips
		// between on each draw.
		itemSprite = new AnimatedSprite(gameCanvas, 34, 48,10,24, 10);
	}
	
	void setSprite(int id)
	{
	 	// imageId indexes canvas.entities.imageIds; an id outside 0-27 keeps the previous imageId
	 	// and size.
	 	switch(id)
		 {
		 	case 0: imageId=22; objectWidth= 120; objectHeight= 130;break;
		 	case 1: imageId=98; objectWidth= 69; objectHeight= 100;break;
		 	case 2: imageId=47; objectWidth= 120; objectHeight= 100;break;
		 	case 3: imageId=48; objectWidth= 64; objectHeight= 90;break;
		 	case 4: imageId=49; objectWidth= 64; objectHeight= 96;break;
		 	case 5: imageId=178; objectWidth= 38; objectHeight= 54;break;
		 	case 6: imageId=179; objectWidth= 23; objectHeight= 18;break;
		 	case 7: imageId=89; objectWidth= 41; objectHeight= 53;break;
		 	case 8: imageId=90; objectWidth= 11; objectHeight= 6;break;
		 	case 9: imageId=153; objectWidth= 33; objectHeight= 28;break;
		 	case 10: imageId=154; objectWidth= 33; objectHeight= 28;break;
		 	case 11: imageId=155; objectWidth= 33; objectHeight= 28;break;
		 	case 12: imageId=21; objectWidth= 35; objectHeight= 29;break;
		 	case 13: imageId=156; objectWidth= 8; objectHeight= 7;break;	
		 	
		 	case 14: imageId=6; objectWidth= 10; objectHeight= 10;break;
		 	case 15: imageId=45; objectWidth= 8; objectHeight= 14;break;
		 	case 16: imageId=36; objectWidth= 10; objectHeight= 10;break;
		 	case 17: imageId=50; objectWidth= 64; objectHeight= 64;break;
		 	case 18: imageId=15; objectWidth= 35; objectHeight= 72;break;
		 	case 19: imageId=16; objectWidth= 17; objectHeight= 57;break;
		 	case 20: imageId=17; objectWidth= 21; objectHeight= 40;break;
		 	case 21: imageId=95; objectWidth= 64; objectHeight= 70;break;
		 	
		 	case 22: imageId=180; objectWidth= 32; objectHeight= 32;break;
		 	case 23: imageId=181; objectWidth= 32; objectHeight= 32;break;
		 	case 24: imageId=182; objectWidth= 6; objectHeight= 112;break;
		 	case 25: imageId=183; objectWidth= 6; objectHeight= 112;break;
		 	case 26: imageId=184; objectWidth= 32; objectHeight= 32;break;
		 	
		 	case 27: imageId=51; objectWidth= 176; objectHeight= 113;break;
		 		
		 }
	}
	
	/**
	 * Stages other than 1-4 leave view and buffer unchanged. The negative x/y start the view
	 * scrolled into the map; for stage 3, 128 * 32 = 4096 and 4096 - 3880 = 216, close to the
	 * 208-pixel view height.
	 */
	void buildMap()
	{
		switch(canvas.level)
		{
			case 1:
					view = new TileMap(30, 30, canvas, 192, 224, 32, 32);
					buffer = Image.createImage(176, 208);
					// Rows are copied from last to first; each row's own length sets how many
					// columns are filled.
					for (int j = 29; j >= 0; j--)
					{
						for (int k = 0; k < levelData.layout[j].length; k++) 
						{
							int tile = levelData.layout[j][k];
							view.setTile(k, j, tile);
						}
					}
					// The first paint into the buffer happens before the start scroll below is
					// set.
					paintTiles(buffer.getGraphics());
					view.x = -10;
					view.y = -752;

			break;
			
			case 2:
					view = new TileMap(30, 30, canvas, 192, 224, 32, 32);
					buffer = Image.createImage(176, 208);
					for (int j = levelData.layout.length-1; j >= 0; j--)
					{
						for (int k = 0; k < levelData.layout[j].length; k++) 
						{
							int tile = levelData.layout[j][k];
							view.setTile(k, j, tile);
						}
					}
					paintTiles(buffer.getGraphics());
					view.x = -770;
					view.y = -740;
					
					
			break;
			
			case 3:
					view = new TileMap(7, 128, canvas, 192, 224, 32, 32);
					buffer = Image.createImage(176, 208);
					for (int j = 127; j >= 0; j--)
					{
						for (int k = 0; k < levelData.layout[j].length; k++) 
						{
							int tile = levelData.layout[j][k];
							view.setTile(k, j, tile);
						}
					}
					paintTiles(buffer.getGraphics());
					view.x = -40;
					view.y = -3880;
			break;
			
			case 4:
					view = new TileMap(20, 45, canvas, 192, 224, 32, 32);
					buffer = Image.createImage(176, 208);
					
					for (int j = levelData.layout.length-1; j >= 0; j--)
					{
						for (int k = 0; k < levelData.layout[j].length; k++) 
						{
							int tile = levelData.layout[j][k];
							view.setTile(k, j, tile);
						}
					}
					paintTiles(buffer.getGraphics());
					view.x = -250;
					view.y = 0;
					
			break;
		}
	}

	/**
	 * Appends every object of the current stage that lies within 5 pixels of the 176x208 screen to
	 * levelData.objects. levelData.objectCount only grows here, so the caller must reset it, and the list needs
	 * room for all visible objects.
	 */
	void updateObjects()
	{
		regions = levelData.spriteRegions;
		for(int i=0; i<regions.length; i++)
		{
			if(regions[i][0] ==canvas.level)
			{
				setSprite(regions[i][1]);
								
				// Example: an object 64 wide at map x 100 with view.x -170 gives 100 - 170 + 64 +
				// 5 = -1, so it is skipped as off the left edge.
				if(regions[i][2]+view.x + objectWidth + 5 > 0 && regions[i][3]+view.y + objectHeight + 5 > 0 && regions[i][2]+ view.x - 5 < 176 && regions[i][3]+view.y - 5 < 208)
				{
					// Element 0 is the object's bottom edge on screen, element 1 the region index
					// for paintObject, and element 2 a fixed 3.
					levelData.objects[levelData.objectCount][0] = regions[i][3]+view.y + objectHeight;
					levelData.objects[levelData.objectCount][1] = i;
					levelData.objects[levelData.objectCount][2] = 3;
					levelData.objectCount++;
				}
			}
		}
	}
	
	void paint(Graphics g)
	{
		// The tiles are redrawn into the buffer on every call so the current scroll is shown.
		paintTiles(buffer.getGraphics());
		g.drawImage(buffer,0,0,0);
	}
	
	void paintTiles(Graphics g)
	{
		// view.x and view.y are plain fields; setPosition applies them to the map before painting.
		view.setPosition(view.x, view.y);
		view.paint(g);
	}
	
	void paintObject(int i, Graphics g)
	{
		regions = levelData.spriteRegions;
		if(regions[i][0] ==canvas.level)
		{
			setSprite(regions[i][1]);

			// Only five-element rows are items; the pickup is checked before drawing, so a
			// collected item vanishes in the same frame.
			if(regions[i].length==5)
			{
				applyPickup(player,regions[i]);
				
				// For sprite id 2, once three items are collected the state is forced to
				// ITEM_NONE, so nothing is drawn for it.
				if(regions[i][1] == 2)
				{
					if(player.collected == 3)
						regions[i][4] = ITEM_NONE;
				}
							
				switch(regions[i][4])
				{
					case ITEM_NONE: return;
					
					// States 1-4 draw the animated pickup with a per-type nudge, then break out so
					// the region's own image is also drawn below.
					case ITEM_SMALL_HEALTH: itemSprite.setPosition(regions[i][2]+ view.x - 8, regions[i][3]+ view.y - 2);
									itemSprite.drawFront(g);
									itemSprite.nextFrame();
									break;
									
					case ITEM_LARGE_HEALTH: itemSprite.setPosition(regions[i][2]+ view.x - 7, regions[i][3]+ view.y - 1);
									itemSprite.drawFront(g);
									itemSprite.nextFrame();
									break;
									
					case ITEM_AMMO: itemSprite.setPosition(regions[i][2]+ view.x - 7, regions[i][3]+ view.y + 1);
									itemSprite.drawFront(g);
									itemSprite.nextFrame();
									break;
									
					case ITEM_BOMBS: itemSprite.setPosition(regions[i][2]+ view.x - 5, regions[i][3]+ view.y - 1);
									itemSprite.drawFront(g);
									itemSprite.nextFrame();
									break;
									
					// nextInt() % 2 is -1, 0 or 1, so rnd is 0 or 1, and image 4 jumps between a y
					// offset of 52 and 55.
					case ITEM_ACTIVE: int rnd =Math.abs(canvas.random.nextInt() %2);
									if(canvas.gameImages[canvas.entities.imageIds[imageId]]!=null) 
										g.drawImage(canvas.gameImages[canvas.entities.imageIds[imageId]],regions[i][2]+view.x,regions[i][3]+view.y,0);
									if(rnd==0)
									{
										if (canvas.gameImages[canvas.entities.imageIds[4]]!=null) 
											g.drawImage(canvas.gameImages[canvas.entities.imageIds[4]],regions[i][2]+view.x+26,regions[i][3]+view.y+52,0);
									}
									else
									{
										if (canvas.gameImages[canvas.entities.imageIds[4]]!=null) 
											g.drawImage(canvas.gameImages[canvas.entities.imageIds[4]],regions[i][2]+view.x+26,regions[i][3]+view.y+55,0);
									}
									return;
									

					case ITEM_USED:	if(canvas.gameImages[canvas.entities.imageIds[imageId]]!=null) 
										g.drawImage(canvas.gameImages[canvas.entities.imageIds[imageId]],regions[i][2]+view.x,regions[i][3]+view.y,0);
									if(canvas.gameImages[canvas.entities.imageIds[7]]!=null) 
										g.drawImage(canvas.gameImages[canvas.entities.imageIds[7]],regions[i][2]+view.x+25,regions[i][3]+view.y+40,0);
									return;			
				}
			}
			// Rows without an item state, and item states 1-4 or any other value, end here by
			// drawing the region's own image.
			if(canvas.gameImages[canvas.entities.imageIds[imageId]]!=null) 
				g.drawImage(canvas.gameImages[canvas.entities.imageIds[imageId]],regions[i][2]+view.x,regions[i][3]+view.y,0);
		}
	}
	
	void paintHud(Graphics g)
	{
		// Image 7 is drawn only once the first scroll row's y is past 230.
		if(levelData.scrollRows[0][2] > 230)
		{
			g.drawImage(canvas.gameImages[canvas.entities.imageIds[7]],30 + view.x, 260 + view.y,0);
		}
	    
		// Row i of scrollRows uses sequenceImages[i], with its elements 1 and 2 as map x and y.
		for (int i = 0; i < 11; i++) 
		{
			g.drawImage(canvas.gameImages[canvas.entities.imageIds[sequenceImages[i]]], levelData.scrollRows[i][1] + view.x, levelData.scrollRows[i][2] + view.y,0);
		}
		
		for (int i = 0; i < 5; i++) 
		{
			g.drawImage(canvas.gameImages[canvas.entities.imageIds[positionImages[i]]], levelData.positions[i][0] + view.x, levelData.positions[i][1] + view.y,0);
		}
		
	}
	
	
	boolean overlaps(int x, int y, int w, int h, int x2, int y2, int w2, int h2)
	{
		return x < x2 + w2 && y < y2 + h2 && x + w > x2 && y + h > y2;
	}

	// mode 1/2: rectangles overlap (mode 1 skips 5-element regions);
	// mode 3: rectangle lies inside a region of at least 5 elements
	public boolean hitsSolid(int x, int y, int w, int h, int[][][] solidMap, int len, int mode)
	{
		boolean hit = false;
		int left1 = x;
		int right1 = x + w;
		int top1 = y;
		int bottom1 = y + h;
   int left2, right2, top2, bottom2;
		
   // Regions are map coordinates shifted by the scroll offset. canvas.level must be 1 or more, and
   // len must not exceed that stage's array. With any mode other than 1-3, hit stays false.
   for (int i=0; i<len; i++)  
   {
	   // Index canvas.level-1 picks this stage's region list.
	   if (mode==1 && solidMap[canvas.level-1][i].length==5) continue;

	   if (mode==3 && solidMap[canvas.level-1][i].length < 5) continue;

	   left2 = view.x + solidMap[canvas.level-1][i][0];
	   right2 = left2 + solidMap[canvas.level-1][i][2];
	   top2 = view.y + solidMap[canvas.level-1][i][1];
	   bottom2 = top2 + solidMap[canvas.level-1][i][3];

	   if (mode==1 || mode==2)  
		   hit = ((left1 < right2) && (top1 < bottom2) && (right1 > left2) && (bottom1 > top2));
	   		// Example for mode 3: a 10x10 box at 5,5 inside a region spanning 0-20 passes, but one
	   		// at 0,0 fails, since edges must be strictly inside.
	   		if (mode==3)  
	   			hit = ((left1 > left2) && (right1< right2) && (top1> top2) && (bottom1 < bottom2));

	   // The scan stops at the first hit.
	   if (hit) break;
   }

   return hit;
 }	
	

	void applyPickup(Hero player, int[] region)
	{
		boolean hit = false;
		
		// Sprite id 21 uses a box from x+20 to x+47 and y+41 to y+56; every other item uses 10x10
		// at its corner. The hero box is 20x26 from posX, posY.
		if(region[1] == 21)
		{
			if(((region[2]+ view.x+20 < player.posX+20) && (region[3]+ view.y+41 < player.posY+26))
			&& ((region[2]+ view.x+47 > player.posX) && (region[3]+ view.y+56 > player.posY)) )
				hit =  true;
						
		}
		else
		{
			if(((region[2]+ view.x < player.posX+20) && (region[3]+ view.y < player.posY+26))
			&& ((region[2]+ view.x+10 > player.posX) && (region[3]+ view.y+10 > player.posY)) )
				hit =  true;
		}
		
		
		if(hit)
		{
			switch(region[4])
			{
				// Example: lives of 950 with maxLives 1000 becomes 1050 and is cut to 1000.
				case ITEM_SMALL_HEALTH: player.lives += 100;
				             // Health is capped at canvas.maxLives.
				             if(player.lives >= canvas.maxLives) player.lives = canvas.maxLives; 
								 region[4] = ITEM_NONE;
								 break;
								 
				case ITEM_LARGE_HEALTH: player.lives += 300;
									if(player.lives >= canvas.maxLives) player.lives = canvas.maxLives; 
								 region[4] = ITEM_NONE;
								 break;
								 
				// Ammo and bombs have no cap here.
				case ITEM_AMMO:	player.energy += 50;
									region[4] = ITEM_NONE;
									break;
									
				case ITEM_BOMBS:	player.specialCharges += 3;
									region[4] = ITEM_NONE;
									break;	
											
				// An active item becomes ITEM_USED instead of vanishing and adds one to collected;
				// ITEM_USED and ITEM_NONE give nothing.
				case ITEM_ACTIVE:	region[4] = ITEM_USED;	
									player.collected++;
									break;	
			}
		}		
	}


}
