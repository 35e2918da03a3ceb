import javax.microedition.lcdui.Graphics;

// TileMap class - the tile-based map system for the game
// Handles drawing the background level grid using tile images
public class TileMap extends Actor
{
    // Reference to the main game class (for accessing images, state, etc.)
    GameCanvas game;
    // Dimensions of each tile in pixels
    private int cellHeight; // height of one tile in pixels
    private int cellWidth;  // width of one tile in pixels
    // Row/column counters, also used when clearing the grid
    private int        rowIndex;
    private int        colIndex;
    // 2D grid of tile indices - what gets drawn at each map cell
    private int        cells [][];
    // Total number of tile images available
    private int        count;
    // Source X coordinates of each tile within the tileset image
    int          []srcX;
    // Source Y coordinates of each tile within the tileset image
    int          []srcY;
    // Lookup table for negative (deferred) tile indices
    private int        tileIndexes[];
    // True when the map grid has been modified and needs to be rebuilt
    private boolean    dirty;
    // Number of visible tiles to draw this frame
    private int        visibleCount;
    // Temporary arrays used during rendering: tile source offsets and screen positions
    private int        drawX[];
    private int        drawY[];
    private int        screenX[];
    private int        screenY[];

    // Constructor - builds the tile map grid from parameters
    // cols = number of tile columns, rows = number of tile rows
    // imageWidth/imageHeight = total size of the tileset image
    // cellWidth/cellHeight = size of each individual tile
    public TileMap(int cols, int rows, GameCanvas game, int imageWidth, int imageHeight, int cellWidth, int cellHeight)
    {
        // Call the superclass constructor with total map pixel dimensions
        super(cellWidth * cols, cellHeight * rows);
        // Store a reference to the game for later use
        this.game = game;
        // Mark as dirty so the map gets built on first render
        dirty = true;
        // Clear drawing arrays (will be allocated on first render)
        drawX = null;
        drawY = null;
        screenX = null;
        screenY = null;

        // Store the number of columns and rows
        this.colIndex = cols;
        // These two are only loop counters for the clearing path of buildTables. The tile count
        // below is one more than the tileset holds because index 0 means an empty cell. For
        // example a 64x32 tileset of 16x16 tiles gives 4*2+1 = 9 slots.
        this.rowIndex = rows;
        // Create the 2D grid where each cell will hold a tile index
        cells = new int[rows][cols];
        // Figure out the max number of tiles that can fit in the image
        int n = (imageWidth / cellWidth) * (imageHeight / cellHeight) + 1;
        // Build the lookup tables that map tile indices to source image coordinates
        buildTables(imageWidth, imageHeight, n, cellWidth, cellHeight, true);
    }

    // Resolves a negative (deferred) tile index through the lookup table
    public int tileIndexAt(int index)
    {
        // A negative cell value -n reads tileIndexes[n], so -3 reads entry 3.
        return tileIndexes[-index];
    }

    // Sets the tile at column i, row j to the given tile index
    public void setTile(int i, int j, int tileIndex)
    {
        // i is the column and j the row, while cells is indexed [row][column].
        cells[j][i] = tileIndex;
        // Mark the map as dirty so it gets redrawn next frame
        dirty = true;
    }

    // Draws the tile map without staggering
    public final void paint(Graphics g)
    {
        renderTiles(g, false);
    }

    // Internal rendering function for the tile grid
    private final void renderTiles(Graphics g, boolean stagger)
    {
        // Only render if the tile map is visible
        if (visible)
        {
            // If the map has changed since last render, rebuild the visible tile list
            if (dirty)
            {
                // The recount runs only after setTile. Cells must change only through it, or the
                // draw arrays below could be too short.
                int count = 0;
                
                            // Count non-empty cells to know how many tiles to draw
                for (int k = 0; k < cells.length; k++)
                {
                    int len = cells[k].length;
                    for (int j = 0; j < len; j++)
                    {
                        if (cells[k][j] != 0)
                        {
                            count++;
                        }
                    }
                }
                // If we don't have room in our arrays, re-allocate them
                if (drawX == null || count > drawX.length)
                {
                    // The arrays only grow. When fewer tiles are set, the extra tail is ignored
                    // through visibleCount.
                    drawX = new int[count];
                    drawY = new int[count];
                    screenX = new int[count];
                    screenY = new int[count];
                }
                // Save the count and clear the dirty flag
                visibleCount = count;
                dirty = false;
            }
            // The Y position where the current row starts
            int yPos = stagger ? y - cellHeight / 2 : y;
            // When staggered, even rows shift left by half a cell and rows advance by half a
            // height rounded up, so a height of 15 gives 8. The whole grid starts half a cell
            // higher.
            int drawIndex = 0;
            // Loop through every row in the map
            for (int row = 0; row < cells.length; row++)
            {
                // The X position where the current column starts
                int xPos = stagger ? ((0 == row%2) ? (x - cellWidth / 2) : x) : x;
                // Loop through every column in the current row
                int len = cells[row].length;
                for (int col = 0; col < len; col++)
                {
                    // Get the tile index for this cell
                    int tileIndex = cells[row][col];
                    
                    // Zero cells are skipped exactly as in the count, so drawIndex ends equal
                    // to visibleCount and stays within the arrays.
                    if (tileIndex != 0)
                    {
                        // If this is a deferred index, resolve it to the real tile index
                        if (tileIndex < 0)
                        {
                            tileIndex = tileIndexAt(tileIndex);
                        }
                        // Record this tile's source position in the tileset image
                        drawX[drawIndex] = srcX[tileIndex];
                        drawY[drawIndex] = srcY[tileIndex];
                        // Record where on screen this tile should be drawn
                        screenX[drawIndex] = xPos;
                        screenY[drawIndex] = yPos;
                        ++drawIndex;
                    }
                    // Move to the next column position
                    xPos += cellWidth;
                }
                // Move to the next row position (half a row when staggered)
                yPos += stagger ? (cellHeight + 1) / 2 : cellHeight;
            }
            
            // Now actually draw each visible tile to the screen
            for (int k = 0; k < visibleCount; k++)
            {
                // Only draw if the tile is within the visible screen bounds
                if (screenX[k] > -32 && screenX[k] < 176 && screenY[k] > -32 && screenY[k] < 189)
                {
                    // Set the clipping region to this tile's bounding box
                    // This ensures we only draw what fits in the tile's rectangle
                    g.setClip(screenX[k], screenY[k], cellWidth, cellHeight);
                    // Draw the tileset image shifted by the tile's source offset so the right tile shows in the clip
                    if (game.mapImages[0] != null)
                    {
                        // The clip cuts one tile out of the whole tileset. For example source
                        // (32,16) drawn at screen (50,40) places the image at (18,24) and shows
                        // only the 50..66 by 40..56 area. The clip is not restored, so the next
                        // drawing inherits the last tile's rectangle.
                        g.drawImage(game.mapImages[0], screenX[k] - drawX[k],screenY[k] - drawY[k],  Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    // Builds the lookup tables that map tile indices to pixel offsets in the tileset image
    // imgTotalWidth/Height = size of the tileset image
    // tileCount = number of tiles in the tileset
    // tileW/tileH = pixel size of each tile
    private void buildTables(int imgTotalWidth, int imgTotalHeight, int tileCount, int tileW, int tileH, boolean keepTiles)
    {
        // Store the tile size as instance variables
        cellWidth = tileW;
        // These sizes are shared with renderTiles for clipping and row and column spacing.
        cellHeight = tileH;
        // Store the total tile count
        this.count = tileCount;
        // Allocate the coordinate lookup arrays
        srcX = new int[count];
        srcY = new int[count];

        // If we need to reset the map, clear all cells to tile 0 (empty)
        if (!keepTiles)
        {
            // The constructor passes true, so this clearing only applies to a call with false,
            // which empties every cell and the deferred table.
            rowIndex = 0;
            while(rowIndex < cells.length)
            {
                final int len = cells[rowIndex].length;
                colIndex = 0;
                while(colIndex < len)
                {
                    cells[rowIndex][colIndex] = 0;
                    ++colIndex;
                }
                ++rowIndex;
            }
            // Drop the deferred index table
            tileIndexes = null;
        }

        // Fill in the coordinate lookup tables by scanning the tileset image grid
        int i = 1;
        // Scan left to right, top to bottom in the tileset image
        for(int ty = 0; ty < imgTotalHeight; ty+=tileH)
            for(int tx = 0; tx < imgTotalWidth; tx+=tileW)
            {
                // Store each tile's pixel position within the tileset image
                srcX[i] = tx;
                // Index 0 stays (0,0) since it is never drawn. Tiles are numbered from 1 left to
                // right, then top to bottom: in a 64-wide sheet of 16-pixel tiles, tile 6 is at
                // (16,16). With image sizes that are multiples of the tile size this fills exactly
                // indices 1 to count-1.
                srcY[i] = ty;
                ++i;
            }
    }
}
