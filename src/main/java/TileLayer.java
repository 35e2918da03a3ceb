/*
 * Draws a grid of tile numbers from one tileset image, renderer.taskImages[imageIndex]. layout
 * records each tile's source offset, numbered from 1 in row order; a cell of 0 is empty and a
 * negative cell goes through tileLookup. setTile marks the layer dirty, so the next paint recounts
 * non-empty cells to size its buffers; each paint places tiles relative to x and y and draws each
 * through a one-tile clip.
 */
import javax.microedition.lcdui.Graphics;

public class TileLayer extends Sprite {
   GameCanvas renderer;
   int imageIndex;
   private int tileHeight;
   private int tileWidth;
   private int rowIndex;
   private int colIndex;
   private int[][] tiles;
   private int capacity;
   int[] tileX;
   int[] tileY;
   private int[] tileLookup;
   private boolean dirty;
   private int visibleCount;
   private int[] drawX;
   private int[] drawY;
   private int[] drawTileX;
   private int[] drawTileY;

   public TileLayer(int cols, int rows, GameCanvas renderer, int imageIndex, int imageWidth, int imageHeight, int tileWidth, int tileHeight) {
      super(tileWidth * cols, tileHeight * rows);
      this.renderer = renderer;
      this.imageIndex = imageIndex;
      this.dirty = true;
      this.drawX = null;
      this.drawY = null;
      this.drawTileX = null;
      this.drawTileY = null;
      this.colIndex = cols;
      this.rowIndex = rows;
      this.tiles = new int[rows][cols];
      // Capacity is tiles per image plus one because index 0 is unused: a 64×32 image of 16×16
      // tiles gives 4 × 2 + 1 = 9. keepTiles is true, so the new grid is not cleared.
      this.layout(imageWidth, imageHeight, imageWidth / tileWidth * (imageHeight / tileHeight) + 1, tileWidth, tileHeight, true);
   }

   public int getTileIndex(int tile) {
      // A negative cell -n reads tileLookup[n].
      return this.tileLookup[-tile];
   }

   public void setTile(int col, int row, int tile) {
      this.tiles[row][col] = tile;
      this.dirty = true;
   }

   public final void paint(Graphics g) {
      this.paintTiles(g, false);
   }

   /**
    * staggered shifts rows by half a tile; paint always passes false.
    */
   private final void paintTiles(Graphics g, boolean staggered) {
      if(this.visible) {
         int count = 0;
         if(this.dirty) {
            int tileCount = 0;

            int countRow;
            for(countRow = 0; countRow < this.tiles.length; ++countRow) {
               int rowLength = this.tiles[countRow].length;

               for(int countCol = 0; countCol < rowLength; ++countCol) {
                  if(this.tiles[countRow][countCol] != 0) {
                     ++tileCount;
                  }
               }
            }

            // Buffers only grow, so visibleCount, not their length, bounds the draw loop.
            if(this.drawX == null || tileCount > this.drawX.length) {
               this.drawX = new int[tileCount];
               this.drawY = new int[tileCount];
               this.drawTileX = new int[tileCount];
               this.drawTileY = new int[tileCount];
            }

            this.visibleCount = tileCount;
            this.dirty = false;
         }

         int screenY = staggered?this.y - this.tileHeight / 2:this.y;

         // Positions are rebuilt each paint, since x and y may have changed.
         for(int row = 0; row < this.tiles.length; ++row) {
            int screenX = staggered && 0 == row % 2?this.x - this.tileWidth / 2:this.x;
            int rowLength = this.tiles[row].length;

            for(int col = 0; col < rowLength; ++col) {
               int tile = this.tiles[row][col];
               if(tile != 0) {
                  if(tile < 0) {
                     tile = this.getTileIndex(tile);
                  }

                  this.drawX[count] = this.tileX[tile];
                  this.drawY[count] = this.tileY[tile];
                  this.drawTileX[count] = screenX;
                  this.drawTileY[count] = screenY;
                  ++count;
               }

               // Advances for empty cells too, keeping every column at a fixed offset.
               screenX += this.tileWidth;
            }

            // Staggered rows step down by half the tile height, rounded up, so they overlap.
            screenY += staggered?(this.tileHeight + 1) / 2:this.tileHeight;
         }

         for(int index = 0; index < this.visibleCount; ++index) {
            // Only tiles starting left of x 176 and above y 208 are drawn. The clip limits drawing
            // to one tile, and the whole tileset image is drawn shifted by that tile's source
            // offset so the tile lands inside the clip.
            if(this.drawTileX[index] < 176 && this.drawTileY[index] < 208) {
               g.setClip(this.drawTileX[index], this.drawTileY[index], this.tileWidth, this.tileHeight);
               if(this.renderer.taskImages[this.imageIndex] != null) {
                  g.drawImage(this.renderer.taskImages[this.imageIndex], this.drawTileX[index] - this.drawX[index], this.drawTileY[index] - this.drawY[index], Graphics.TOP | Graphics.LEFT);
               }
            }
         }

      }
   }

   private void layout(int imageWidth, int imageHeight, int capacity, int tileWidth, int tileHeight, boolean keepTiles) {
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;
      this.capacity = capacity;
      this.tileX = new int[this.capacity];
      this.tileY = new int[this.capacity];
      // The grid and lookup are cleared only when keepTiles is false.
      if(!keepTiles) {
         this.rowIndex = 0;

         while(this.rowIndex < this.tiles.length) {
            int rowLength = this.tiles[this.rowIndex].length;

            for(this.colIndex = 0; this.colIndex < rowLength; ++this.colIndex) {
               this.tiles[this.rowIndex][this.colIndex] = 0;
            }

            ++this.rowIndex;
         }

         this.tileLookup = null;
      }

      // source offsets of each tile in the image, numbered from 1
      int index = 1;

      // With 16×16 tiles in a 32-wide image, tile 1 is at (0, 0), tile 2 at (16, 0), tile 3 at (0,
      // 16).
      for(int srcY = 0; srcY < imageHeight; srcY += tileHeight) {
         for(int srcX = 0; srcX < imageWidth; srcX += tileWidth) {
            this.tileX[index] = srcX;
            this.tileY[index] = srcY;
            ++index;
         }
      }

   }
}
