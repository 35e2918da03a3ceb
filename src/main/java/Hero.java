import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The Hero/Player class - handles all the character logic, movement, drawing, and combat
public class Hero
{
    // Instance fields
    int specialCharges = 5; // Number of special attack charges the player has
    int energy = 100; // Remaining type-1 sprite spawns while firing (easy mode)
    boolean panelOpen = false; // Set by the -21 key while the hero still has lives and health
    boolean specialUsed = false; // Set once the special attack has been fired
    int idleTimer = 0; // Unused
    int hitBlink = 0; // Frame counter for timing animations
    int offsetX; // X offset set through setOffset
    int offsetY; // Y offset set through setOffset
	int labelX; // Screen X position for the 'firing' overlay label
	int labelY; // Screen Y position for the 'firing' overlay label
    boolean drawingOverlay = false; // True while the firing overlay is being drawn
    boolean firing = false; // True while the hero fires (toggled by 0 or select)
    private int tickCounter = 0; // General-purpose frame counter for timing various things
    int weaponMode = 0; // Advanced by the '#' key; its parity picks the sprite spawned while firing
    SpriteManager shots; // Handles spawning and managing bullet/attack sprites
    boolean moving = true; // True when the map scrolls instead of the hero moving
    LevelData levelData; // The level tables this hero walks in
    int lives; // Number of lives remaining
    int health = 1000; // Current hit points / health
    int state; // Current direction state (0=up, 2=right, 4=down, 6=left)
    int velocityX = 0; // Horizontal movement speed this frame (0 when stationary)
    int velocityY = 0; // Vertical movement speed this frame (0 when stationary)
    private int rightWalkFrame = 4; // Hard-mode frame restored when the right key is released
    private int leftWalkFrame = 0; // Hard-mode frame restored when the left key is released
    private int upWalkFrame = 2; // Hard-mode frame restored when the up key is released
    private int downWalkFrame = 6; // Hard-mode frame restored when the down key is released
    public int pushX = 0; // Screen-scroll push on X axis when hero is near screen edge
    public int pushY = 0; // Screen-scroll push on Y axis when hero is near screen edge
    public boolean gameOver = false; // True when the player has lost all lives or died
    int deathFrame; // Frame index for the death animation sequence
    int weaponIndex; // Index into heroImages for the current weapon/attack sprite
    int flashFrame; // Toggles 0/1 to create an alternating flash/warning animation
    int effectY; // Y offset for both attack effects
    int effectX; // X offset for the primary attack effect
    int effect2X; // X offset for the secondary attack effect
    int selectedIndex = 0; // Currently selected pose index in hard mode
    int lowHealthX; // X offset for the low-health warning image
    int lowHealthY; // Y offset for the low-health warning image
    int warnX; // X offset for the primary health-warning image
    int warnY; // Y offset for the primary health-warning image
    int bodyOffsetX; // X offset for the hero's held weapon sprite
    int bodyOffsetY; // Y offset for the hero's held weapon sprite
    public boolean movingUp = false; // True while the directional key for up is held
    public boolean movingDown = false; // True while the directional key for down is held
    public boolean movingLeft = false; // True while the directional key for left is held
    public boolean movingRight = false; // True while the directional key for right is held
    boolean hardMode; // True when playing in level 3 (hard/special character mode)
    boolean animating = true; // True until the hard-mode death sequence ends; hard-mode drawing stops then
    int posX; // Current screen X position of the hero
    int posY; // Current screen Y position of the hero (set in setPosition / spawn)
    int normalFrameA; // Default/idle sprite frame index (first slot)
    int normalFrameB; // Default/idle sprite frame index (second slot)
    int frame; // Current animation frame index
    int frameB; // Second animation frame used in hard mode walking
    int frameC; // Third animation frame, drawn beside frameB for the hard-mode attack effects
    int randomPose = 0; // Which of the 4 game-over poses to show
    int randomDone = 0; // Incremented once a random pose has been chosen (prevents re-rolling)
    int stage = 0; // Progress flag set by checkPickup (1 and 3 on level 1, 4 on level 4)
    int boxRight; // Right edge of the hero's box
    int boxLeft; // Left edge of the hero's box
    int boxTop; // Top edge of the hero's box (computed based on mode)
    int boxBottom; // Bottom edge of the hero's box
    int hitboxW; // Hitbox width
    int hitboxH; // Hitbox height
    int collected; // Hostages reached (StageRenderer.applyPickup); level 2 ends at 3
    private int upgradeTicks = 10; // Counts down the 'Level Up' text display duration
    boolean showUpgrade = false; // True when the 'Level Up!' overlay should be drawn
    protected GameCanvas game; // Reference to the game canvas for accessing images and fonts
    int baseFrame; // Base index into heroImages for the current pose
    int animFrame = 0; // Which animation sub-frame to show (0..maxFrame)
    int maxFrame = 2; // Maximum animation sub-frame index before wrapping
    int overlayFrame = 0; // Index into gameImages for the firing overlay sprite

    // The constructor sets up the hero at the start of each level
    public Hero(LevelData levelData, GameCanvas game)
    {
        // Store references to what we need
        this.game = game;
        this.levelData = levelData;
        // Number of lives equals the level goal set in the game
        lives = game.maxLives;
        // Place the hero at a starting position depending on which level it is
        if (GameCanvas.level != 4)
        {
            // Normal start position for levels other than 4
            setPosition(60, 160);
        }
        else
        {
            // Level 4 starts the hero closer to the top of the map
            setPosition(60, 10);
        }
        // Face up by default (state 0)
        state = 0;
        // baseFrame 20 = first direction-facing sprite in the hero image array
        baseFrame = 20;
        // Create a new SpriteManager to handle bullets and attacks
        shots = new SpriteManager();
        // Set the initial animation pose to face upward (state 0 = up)
        setPose(0);
        // Check if we are on level 3, which uses the hard/special character mode
        if (GameCanvas.level == 3)
        {
            // Only level 3 uses hard mode. The flag is fixed here, and every input, movement and
            // drawing path branches on it.
            hardMode = true;
        }
        else
        {
            hardMode = false;
        }
        // Apply the initial weapon position offsets for hard mode
        if (hardMode)
        {
            // These offsets position the first weapon sprite relative to the hero
            bodyOffsetX = 5;
            bodyOffsetY = -2;
            // Weapon index 1 is the sprite shown on spawn
            weaponIndex = 1;
        }
    }
    
    // Sets the correct animation frames based on which direction the hero is facing
    void setPose(int dir)
    {
        // In hard mode this changes only the overlay label position, never the frames. In the
        // other modes drawingOverlay decides which half runs, so a call made while the overlay is
        // drawn leaves baseFrame and the frame fields alone.
        if (hardMode)
        {
            // In hard mode only the overlay label position depends on the direction
            switch (dir)
            {
                case 0: // facing up
                    // If drawing the 'firing' overlay, position the label above the hero
                    if (drawingOverlay)
                    {
                        // Hard-mode labels are placed relative to the held weapon sprite, not the
                        // body. For example posX 60 with bodyOffsetX 5 gives labelX 76.
                        labelX = (posX + bodyOffsetX) + 11;
                        labelY = (posY + bodyOffsetY) - 9;
                    }
                    break;
                case 1: // facing up-right
                    // Only update position if drawing the overlay
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) + 29;
                        labelY = (posY + bodyOffsetY) - 6;
                    }
                    break;
                case 2: // facing right
                    // Only update position if drawing the overlay
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) + 29;
                        labelY = (posY + bodyOffsetY) + 11;
                    }
                    break;
                case 3: // facing down-right
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) + 28;
                        labelY = (posY + bodyOffsetY) + 25;
                    }
                    break;
                case 4: // facing down
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) + 11;
                        labelY = (posY + bodyOffsetY) + 29;
                    }
                    break;
                // facing down-left
                case 5:
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) - 8;
                        labelY = (posY + bodyOffsetY) + 26;
                    }
                    break;
                // facing left
                case 6:
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) - 9;
                        labelY = (posY + bodyOffsetY) + 11;
                    }
                    break;
                // facing up-left
                case 7:
                    if (drawingOverlay)
                    {
                        labelX = (posX + bodyOffsetX) - 7;
                        labelY = (posY + bodyOffsetY) - 5;
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Non-hard modes
            switch (dir)
            {
                // The easy sprite is heroImages[baseFrame + animFrame] with animFrame 0..2, so
                // each pose owns three images. Up is 20..22, down 23..25, up-right 26..28,
                // down-right 29..31, up-left 32..34, down-left 35..37, right 14..16 and left
                // 17..19. The game-over poses follow at 38..41.
                case 0: // facing up
                    if (!drawingOverlay)
                    {
                        // Set the sprite array indices for facing up
                        baseFrame = 20;
                        // normalFrameA and normalFrameB are 4 for pure left and right and 2 for
                        // every other pose. The key handlers copy them into frame and frameB.
                        normalFrameA = 2;
                        normalFrameB = 2;
                        frame = 2;
                        frameB = 2;
                    }
                    if (drawingOverlay)
                    {
                        // Place pause label above the hero
                        labelX = posX + 8;
                        labelY = posY - 9;
                    }
                    break;
                case 1: // facing up-right
                    if (!drawingOverlay)
                    {
                        baseFrame = 26;
                        normalFrameA = 2;
                        normalFrameB = 2;
                        frame = 2;
                        frameB = 2;
                    }
                    else
                    {
                        // Label to the upper right of the hero
                        labelX = posX + 18;
                        labelY = posY - 1;
                    }
                    break;
                case 2: // facing right
                    if (!drawingOverlay)
                    {
                        // Set frames for rightward-facing sprites
                        baseFrame = 14;
                        normalFrameA = 4;
                        normalFrameB = 4;
                        frame = 4;
                        frameB = 4;
                    }
                    else
                    {
                        // Position label to the right
                        labelX = posX + 20;
                        labelY = posY + 9;
                    }
                    break;
                case 3: // facing down-right
                    if (!drawingOverlay)
                    {
                        // Down-right facing frames
                        baseFrame = 29;
                        normalFrameA = 2;
                        normalFrameB = 2;
                        frame = 2;
                        frameB = 2;
                    }
                    else
                    {
                        // Position label below and slightly right
                        labelX = posX + 17;
                        labelY = posY + 16;
                    }
                    break;
                case 4: // facing down
                    if (!drawingOverlay)
                    {
                        // Downward-facing frames
                        baseFrame = 23;
                        normalFrameA = 2;
                        normalFrameB = 2;
                        frame = 2;
                        frameB = 2;
                    }
                    else
                    {
                        // Position label at bottom-left of hero
                        labelX = posX + 4;
                        labelY = posY + 21;
                    }
                    break;
                case 5: // facing down-left
                    if (!drawingOverlay)
                    {
                        // Frames for down-left facing
                        baseFrame = 35;
                        normalFrameA = 2;
                        normalFrameB = 2;
                        frame = 2;
                        frameB = 2;
                    }
                    else
                    {
                        // Label slightly off the left of the hero
                        labelX = posX - 5;
                        labelY = posY + 16;
                    }
                    break;
                case 6: // facing left
                    if (!drawingOverlay)
                    {
                        // Leftward-facing frames
                        baseFrame = 17;
                        normalFrameA = 4;
                        normalFrameB = 4;
                        frame = 4;
                        frameB = 4;
                    }
                    else
                    {
                        // Label to the far left of the hero
                        labelX = posX - 9;
                        labelY = posY + 10;
                    }
                    break;
                case 7: // facing up-left
                    if (!drawingOverlay)
                    {
                        // Frames for up-left facing
                        baseFrame = 32;
                        normalFrameA = 2;
                        normalFrameB = 2;
                        frame = 2;
                        frameB = 2;
                    }
                    else
                    {
                        // Label at top-left of the hero
                        labelX = posX - 7;
                        labelY = posY - 1;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Number keys arrive as their character codes (48 for '0' up to 57 for '9', 42 for '*', 35 for
     * '#'). The negative codes are handled alongside them. Only one direction is accepted at a
     * time.
     */
    void handleKeyPress(int keyCode)
    {
        switch (keyCode)
        {
            case -21:
                // With lives and health left, open the pause panel
                if (lives > 0 && health > 0)
                {
                    // Exactly one of panelOpen and gameOver is set per press, and neither branch clears
                    // the other flag.
                    panelOpen = true;
                }
                else
                {
                    // No lives or dead, trigger game over
                    gameOver = true;
                }
                break;
                
            case -20:
            case Canvas.KEY_NUM0:
                // '0' or middle key - toggle firing
                firing = !firing;
                // update() increments before testing, so the first update after the toggle runs at
                // tick 0 and the 10-tick actions fire at once. A paint that comes first sees -1 %
                // 10 == -1 and skips the overlay.
                tickCounter = -1;
                break;
                
            case -2:
            case Canvas.KEY_NUM4:
                // '4' or left arrow - move left
                if (!movingUp && !movingDown && !movingRight)
                {
                    // A press arriving while another direction is held is ignored completely.
                    // movingLeft then stays false, and its later release only clears values that
                    // are already idle.
                    if (!hardMode)
                    {
                        // Easy modes: switch to leftward sprite and set animation
                        if (!firing) {state = 6;setPose(6);}
                        // While firing the facing is kept, but the frames still reset to the idle
                        // values of the current pose.
                        frame = normalFrameA;
                        frameB = normalFrameB;
                    }
                    else // hard mode
                    {
                        // In hard mode each press is skipped when frame already holds the value
                        // the opposite move settles on. Left skips at 4, down at 2, up at 6 and
                        // right at 0, and movingLeft is still set.
                        if (frame != 4)
                        {
                            // Switch to the left-facing weapon and reposition it
                            weaponIndex = 0;
                            bodyOffsetX = 25;
                            bodyOffsetY = -4;
                            // Attack effect positions for left-facing
                            effectX = 43;
                            effectY = 34;
                            effect2X = 15;
                            // If health is low (< 100 but > 0), show a warning image
                            if (health < 100 && health > 0)
                            {
                                // These offsets are refreshed only by a direction press made while
                                // 0 < health < 100. If health drops later, the values from the
                                // last such press, or 0, are used.
                                lowHealthX = 11;
                                lowHealthY = 0;
                                warnX = 37;
                                warnY = 0;
                            }
                        }
                    }
                    // Record that we are trying to move left
                    movingLeft = true;
                }
                break;
                
            case -6:
            case Canvas.KEY_NUM8:
                // '8' - move down
                if (!movingLeft && !movingRight && !movingUp)
                {
                    if (!hardMode)
                    {
                        if (!firing) {state = 4;setPose(4);} 
                        frame = normalFrameA;
                        frameB = normalFrameB;
                    }
                    else // hard mode
                    {
                        if (frame != 2)
                        {
                            // Switch to the down-facing weapon
                            weaponIndex = 2;
                            state = 4;
                              setPose(4);
                            // Position the weapon sprite for downward attack
                            bodyOffsetX = 3;
                            bodyOffsetY = -9;
                            // Show low-health indicator if needed
                            if (health < 100 && health > 0)
                            {
                                lowHealthX = 11;
                                lowHealthY = 3;
                                warnX = 27;
                                warnY = -16;
                            }
                        }
                    }
                    // Record move-down input
                    movingDown = true;
                }
                break;
            
            case -1:
            case Canvas.KEY_NUM2:
                if (!movingLeft && !movingRight && !movingDown)
                {
                    if (!hardMode)
                    {
                        if (!firing) {state = 0;setPose(0);} 
                        frame = normalFrameA;
                        frameB = normalFrameB;
                    }
                    else // hard mode
                    {
                        if (frame != 6)
                        {
                            // Point the up-facing weapon upward from the hero
                            weaponIndex = 1;
                            bodyOffsetX = 5;
                            bodyOffsetY = -2;
                            // Warning icon for low health while facing up
                            if (health < 100 && health > 0)
                            {
                                lowHealthX = 22;
                                lowHealthY = -17;
                                warnX = 37;
                                warnY = -2;
                            }
                        }
                    }
                    movingUp = true;
                }
                break;
               
            case Canvas.KEY_NUM6:
            case -5:
                // '6'
                if (!movingUp && !movingDown && !movingLeft)
                {
                    if (!hardMode)
                    {
                        if (!firing) {state = 2;setPose(2);} 
                        frame = normalFrameA;
                        frameB = normalFrameB;
                    }
                    else // hard mode
                    {
                        if (frame != 0)
                        {
                            // Show the right-facing weapon and set up the attack effects
                            weaponIndex = 3;
                            // Positions of the two attack effect sprites
                            effectX = 3;
                            effectY = 34;
                            effect2X = 31;
                            bodyOffsetX = 3;
                            bodyOffsetY = -4;
                            // Show low-health overlay icons
                            if (health < 100 && health > 0)
                            {
                                lowHealthX = 35;
                                lowHealthY = 0;
                                warnX = 3;
                                warnY = 0;
                            }
                        }
                    }
                    // Record move-right input
                    movingRight = true;
                }
                break;
                
            case Canvas.KEY_STAR:
                // '*' - fire special attack
                // This only works outside hard mode
                if (hardMode) {
                    // '*' does nothing in hard mode, not even the charging frame.
                    break;
                }
					// Only fire special if EVERYTHING is in place
                // - not already using special
                // - not moving in any direction (should be standing still and ready)
                // - have special charges left
                if (!specialUsed && !movingUp && !movingRight && !movingLeft && !movingDown
                    && specialCharges > 0)
                {
                    // Show attack-charging frame (one less than normal)
                    frame = normalFrameA - 1;
                    // Facing right this gives frame 3 and frameB 3, and any other pose gives 1 and
                    // 1. Releasing '*' restores the idle values.
                    frameB = normalFrameB - 1;
                    // Remove any old dead bullets first
                    shots.removeDead();
                    // Spawn a new special bullet (index 2 in the sprite array)
                    shots.spawn(2, this,null, true);
                    // Flag that special fired
                    specialUsed = true;
                    // Use 1 charge
                    --specialCharges;
                }
                break;
            
            // In easy mode '1' steps state down and '3' steps it up. In hard mode the directions
            // are reversed and selectedIndex is stepped instead.
            case Canvas.KEY_NUM1:
                // '1' - rotate the facing direction
                if (!hardMode)
                {
                    // Easy mode: just rotate through states 0-7
                    --state;
                    // state always stays within 0..7: from 0, '1' wraps to 7.
                    if (state < 0)
                    {
                        state = 7;
                    }
                }
                else
                {
                    ++selectedIndex;
                    if (selectedIndex > 7)
                    {
                        selectedIndex = 0;
                    }
                    // In hard mode state always equals selectedIndex after a rotate. selectedIndex
                    // also picks the weapon sprite gameImages[36..43].
                    state = selectedIndex;
                }
                // Outside paint drawingOverlay is false, so in hard mode this call changes nothing
                // visible. The new facing shows only through selectedIndex.
                setPose(state);
                break;
                
            case Canvas.KEY_NUM3:
                // '3' - rotate the facing direction the other way
                if (!hardMode)
                {
                    ++state;
                    if (state > 7)
                    {
                        state = 0;
                    }
                }
                else
                {
                     --selectedIndex;
                    if (selectedIndex < 0)
                    {
                        selectedIndex = 7;
                    }
                    state = selectedIndex;
                }
                setPose(state);
                break;
                
            case Canvas.KEY_POUND:
                // '#' - advance the blink counter in easy mode
                if (!hardMode)
                {
                    // After the first press the counter runs 1..100. Going from 100 it resets to 0
                    // and then becomes 1, so the parity still flips on every press, and the parity
                    // chooses the firing spawn type.
                    if (weaponMode >= 100)
                    {
                        weaponMode = 0;
                    }
                    ++weaponMode;
                }
                break;

            default:
                break;
        }
    }

    // Handles a released key: stops movement and restores the idle frame
    void handleKeyRelease(int keyCode)
    {
        // Any direction release stops all velocity and scroll push, even when another direction
        // key is still held. After the switch animFrame is forced to 2, the last sub-frame, for
        // every key including unhandled ones.
        switch (keyCode)
        {
            case -6:
            case Canvas.KEY_NUM8:
                // Down key released
                velocityX = 0;
                velocityY = 0;
                pushX = 0;
                pushY = 0;
                // Easy modes: return to normal stand frame
                if (!hardMode)
                {
                    frame = normalFrameA;
                    frameB = normalFrameB;
                }
                else if (frame != 2)
                {
                    // In hard mode a release snaps frame to the value the matching move settles
                    // on: down gives 6, right 4, left 0 and up 2. It stays unchanged only when
                    // frame holds the excluded value.
                    frame = downWalkFrame;
                }
                movingDown = false;
                break;

            case -5:
            case Canvas.KEY_NUM6:
                // Right key released
                velocityX = 0;
                velocityY = 0;
                pushX = 0;
                pushY = 0;
                if (!hardMode)
                {
                    frame = normalFrameA;
                    frameB = normalFrameB;
                }
                else if (frame != 0)
                {
                    frame = rightWalkFrame;
                }
                movingRight = false;
                break;

            case -2:
            case Canvas.KEY_NUM4:
                // Left key released
                velocityX = 0;
                velocityY = 0;
                pushX = 0;
                pushY = 0;
                if (!hardMode)
                {
                    frame = normalFrameA;
                    frameB = normalFrameB;
                }
                else if (frame != 4)
                {
                    frame = leftWalkFrame;
                }
                movingLeft = false;
                break;

            case -1:
            case Canvas.KEY_NUM2:
                // Up key released
                velocityX = 0;
                velocityY = 0;
                pushX = 0;
                pushY = 0;
                if (!hardMode)
                {
                    frame = normalFrameA;
                    frameB = normalFrameB;
                }
                else if (frame != 6)
                {
                    frame = upWalkFrame;
                }
                movingUp = false;
                break;

            // This runs in every mode, even though the '*' press is ignored in hard mode.
            case Canvas.KEY_STAR:
                // '*' released - return to idle frame after charge animation
                frame = normalFrameA;
                frameB = normalFrameB;
                break;

            default:
                break;
        }
        // Reset the walk animation frame on every key release
        animFrame = 2;
    }

// Draws the hero to the screen each frame
    void paint(Graphics g)
    {
        // Drawing order matters. The hero and effects come first, then the pause overlay, which
        // temporarily sets drawingOverlay so setPose computes the label position. The flag is
        // cleared again on every exit, so later setPose calls update the frames.
        if (!hardMode)
        {
            // Easy mode rendering
            // If the hero is alive, draw their sprite
            if (lives > 0)
            {
                // Draw the sprite only when no delay is running
                if (hitBlink == 0)
                {
                    // Draw the hero sprite at its position with offset frame for animation
                    g.drawImage(game.heroImages[baseFrame + animFrame], posX, posY, 0);
                }
                else
                {
                    // Advance the delay counter instead of drawing
                    ++hitBlink;
                    // Reset after a few frames
                    if (hitBlink > 3)
                    {
                        // A nonzero delay hides the sprite: starting from 1 it counts 2, 3, then 4
                        // wraps to 0. That is three hidden paints, and the sprite returns on the
                        // fourth.
                        hitBlink = 0;
                    }
                }
                
					// If level up is active, show 'Level Up' above the hero
                if (showUpgrade)
                {
                    // Draw the text in red at the hero position
                    g.setColor(16711680);
                    g.setFont(game.smallFont);
                    // 16711680 is 0xFF0000, red. The text is drawn while upgradeTicks runs 10 down
                    // to -13, which is 24 paints. Its y moves from posY+5 to posY-6 because
                    // integer division truncates toward zero.
                    g.drawString("\u5347   \u7ea7", posX - 5, posY + upgradeTicks / 2, 0);
                    // Count down the time the text is visible
                    --upgradeTicks;
                    // When the countdown ends, reset state
                    if (upgradeTicks <= -14)
                    {
                        upgradeTicks = 10;
                        // Stop showing upgrade text
                        showUpgrade = false;
                    }
                }
            }
					// If hero is dead, show one of 4 random game-over poses
            else if (lives <= 0)
            {
                // On first call, choose a random pose-- Keep it consistent while game over
                if (randomDone < 1)  
                {
                    // nextInt() % 4 lies in -3..3, so its absolute value is 0..3 and the image is
                    // heroImages[38..41]. Math.abs cannot overflow on a value this small.
                    randomPose = Math.abs(GameCanvas.random.nextInt() % 4);
                    // Nothing in this class resets randomDone, so the pose is rolled once per
                    // Hero.
                    ++randomDone;
                }
					 
					// Show the chosen random frame (index 38 + offset)
                g.drawImage(game.heroImages[38 + randomPose], posX, posY, 0);
            }
        }
        else if (animating) // hard mode
        {
            // Toggle the flash animation between two warning frames
            ++flashFrame;
            // flashFrame alternates 0,1 each paint, so the warning icons alternate between
            // gameImages[34] and [35].
            if (flashFrame > 1)
            {
                flashFrame = 0;
            }
            // Advance a running delay counter and wrap it
            if (hitBlink > 0 && hitBlink < 3)
            {
                ++hitBlink;
            }
            if (hitBlink >= 3)
            {
                hitBlink = 0;
            }
            
            // If the hero has less than 200 health, show the warning image
            if (health < 200 && health > 0)
            {
                // This icon shows for 0 < health < 200, but warnX and warnY change only on key
                // presses made below 100 health.
                g.drawImage(game.gameImages[34 + flashFrame], posX + warnX, posY + warnY, 0);
            }
            
					// Draw the hero's current directional pose and weapon
            if (deathFrame == 0)
            {
                // Base hero body sprite
                g.drawImage(game.heroImages[14 + frame], posX, posY, 0);
					  
					// Weapon sprite
                g.drawImage(game.gameImages[36 + selectedIndex], posX + bodyOffsetX, posY + bodyOffsetY, 0);
            }
					// If moving right or left, draw the two effect sprites
            if (frame == 4 && movingRight || frame == 0 && movingRight || frame == 0 && movingLeft || frame == 4 && movingLeft)
            {
					// Only draw effects on alternate flash frames
                if (flashFrame == 0)
                {
					// Draw first effect
                    g.drawImage(game.heroImages[26 + frameC], posX + effectX, posY + effectY, 0);
					// Draw second effect
                    g.drawImage(game.heroImages[26 + frameB], posX + effect2X, posY + effectY, 0);
                }
            }
            else if (deathFrame == 1)
            {
                // On death frame 1, show the weapon-specific sprite
                g.drawImage(game.heroImages[22 + weaponIndex], posX + 0, posY + 0, 0);
            }
					// When health is below 100 (but not dead), overlay the low-health icon
            if (health < 100 && health > 0)
            {
                // Below 100 health both icons are drawn from the same flashing pair at different
                // offsets.
                g.drawImage(game.gameImages[34 + flashFrame], posX + lowHealthX, posY + lowHealthY, 0);
            }
					// If hero has 0 or fewer health, show the death animation
            if (health <= 0)
            {
                // The increment happens before drawing. The first dying paint still draws the body
                // and then death image 30. The next three draw 31, 32 and 33, with the body hidden
                // and the weaponIndex sprite shown on the second. After four paints the branch
                // stops.
                ++deathFrame;
                // Death frames run 0 through 4, then reset to 0
                if (deathFrame > 4)
                {
                    deathFrame = 0;
                }
					// Show death animation overlay image
                g.drawImage(game.gameImages[29 + deathFrame], posX + 0, posY + 0, 0);
            }
            // Stop the whole animation sequence after the final death frame
            if (deathFrame == 4)
            {
                // Nothing here sets animating back to true, so once the death sequence ends
                // nothing of the hard-mode hero is drawn again.
                animating = false;
            }
        }
        // When firing, draw the overlay sprite every 10 ticks
        // On odd blink counts it is only shown while energy > 0
        if (firing && tickCounter % 10 == 0 && (weaponMode % 2 == 1 && energy > 0 || weaponMode % 2 == 0))
        {
            // Flag that we are drawing the overlay so setPose uses the pause position
            drawingOverlay = true;
            // Recalculate pose with the overlay position offsets
            setPose(state);
				  
				// Draw the pause sprite near the hero
            g.drawImage(game.gameImages[overlayFrame], labelX, labelY, 0);
        }
        
        // Reset the flag so future setPose calls update the frames again
        drawingOverlay = false;
    }
    
    // Adds the hero to the level's shared entry table and updates its box edges
    void placeOnGrid()
    {
        // Each call appends one row {feet y, posX, 2} and bumps the shared count, so calling it
        // twice in a frame adds two rows. For example posX 60, posY 160 in easy mode gives a box x
        // 60..80, y 182..186. In hard mode the box is y 160..186.
        if (!hardMode)
        {
            // Easy mode: use a short, wide box at the hero's feet
            LevelData.objects[LevelData.objectCount][0] = posY + 26;
            boxRight = posX + 20;
            boxLeft = posX;
            boxTop = posY + 26 - 4;  // slightly above the feet
            boxBottom = posY + 26;
            hitboxW = 20;
            hitboxH = 4;
        }
        else
        {
            // Hard mode: use the full body height
            LevelData.objects[LevelData.objectCount][0] = posY + 26;
            boxRight = posX + 20;
            boxLeft = posX;
            boxTop = posY;
            boxBottom = posY + 26;
            hitboxW = 20;
            hitboxH = 26;
        }
        // Store the hero's X position
        LevelData.objects[LevelData.objectCount][1] = posX;
        // Flag 2 = hero body element
        LevelData.objects[LevelData.objectCount][2] = 2;
        // Increment global entry counter
        ++LevelData.objectCount;
    }
    
    // Moves the hero by the velocity each frame (only when alive)
    void applyVelocity()
    {
        // Position changes only while lives remain. The move methods only set velocity.
        if (lives > 0)
        {
            // Add current horizontal/vertical speed to the position
            posX += velocityX;
            posY += velocityY;
        }
    }
    // Sets the hero's position on screen
    void setPosition(int x, int y)
    {
        posX = x;
           posY = y;
    }

    // Sets the hero's drawing offset
    void setOffset(int offsetX, int offsetY)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    // Moves the hero to the right depending on animation
    void moveRight(TileMap tileMap, boolean blockedRight)
    {
        // The hero walks until posX passes 80, then stays put while the map scrolls left by 3
        // (easy) or 4 (hard) per frame. Walking and scrolling speeds differ.
        if (           movingRight)
        {
            if (!blockedRight)
            {
                // Set horizontal velocity (easy = 4, hard = 5)
                if (!hardMode) {velocityX = 4;}
                   else {velocityX = 5;}
                velocityY = 0;
                // moving stays true unless the map end test below succeeds. While it is true the
                // hero's own velocity is zeroed in the scroll zone.
                moving = true;
                // When past the middle of the screen, scroll map instead of moving hero
                if (posX > 80 && movingRight)
                {
                    // Check if we have reached the end of the map
                    if (176 - tileMap.x >= tileMap.getWidth() - 2)
                    {
                        // The end test compares the screen width 176 against the map's draw
                        // offset. With a 480-wide map, x = -302 gives 478 >= 478, so scrolling
                        // stops and the hero walks again.
                        pushY = (pushX = 0);
                        if (!hardMode) {velocityX = 4;}else {velocityX = 5;}
                        moving = false;
                        // The hero stops once its right edge (posX + 20) reaches the 176-pixel
                        // screen edge.
                        if (posX + 20 >= 176)
                        {
                            velocityX = 0;
                        }
                    }
                    // Scroll map in opposite direction to keep hero in place
                    if (moving)
                    {
                        velocityX = 0;
                        if (!hardMode) {pushX = -3;pushY = 0;}
                        else {pushX = -4;pushY = 0;}
                    }
                    // Apply map scroll
                    tileMap.translate(pushX, pushY);
					    // translate and repaint run every frame in the scroll zone, even when the
					    // push is 0 at the map end.
					    game.renderer.paintTiles(game.renderer.buffer.getGraphics());
                }
            }
            else
            {
                // A blocked move clears velocity and push together so neither the hero nor the map
                // drifts.
                velocityX = (velocityY = (pushX = (pushY = 0)));
            }
            // Cycle through right-facing animation frames
            if (!hardMode)
            {
                // Sub-frames cycle 0,1,2,0 with maxFrame 2.
                ++animFrame;
                if (animFrame > maxFrame)
                {
                    animFrame = 0;
                }
            }
            else // hard mode
            {
				    // Hard-mode frames step toward 4. A frame of 0 is left as is, so the walk
				    // settles on whichever of 0 or 4 it reaches.
				    if (frame < 4 && frame != 0)
                {
                    ++frame;
                }
                else if (frame > 4 && frame != 0)
                {
                    --frame;
                }
                // Pick the effect frame pair for the current frame
                if (frame == 4)
                {
                    // Frame 4 uses effect images 26 and 27, and frame 0 uses 28 and 29. paint
                    // draws them only at these two frames.
                    frameC = 0;
                    frameB = 1;
                }
                if (frame == 0)
                {
                    frameC = 2;
                    frameB = 3;
                }
            }
        }
    }
    // Moves the hero to the left depending on animation
    void moveLeft(TileMap tileMap, boolean blockedLeft)
    {
        // Scrolling left starts below posX 70 while scrolling right starts above 80, so between 70
        // and 80 the hero walks without scrolling.
        if (           movingLeft)
        {
		if (!blockedLeft)
                {
                    // Set leftward velocity
                    if (!hardMode) {velocityX = -4;}
                       else {velocityX = -5;}
                    velocityY = 0;
                    moving = true;
                    // Scroll map when hero reaches left portion of screen
                    if (posX < 70 && movingLeft)
                    {
                        // The map's left edge is reached once its x is -1 or more. From then on
                        // the hero walks until posX reaches 0.
                        if (0 - tileMap.x <= 1)
                        {
                            pushY = (pushX = 0);
                            if (!hardMode) {velocityX = -4;}else {velocityX = -5;}
                            moving = false;
                            if (posX <= 0)
                            {
                                velocityX = 0;
                            }
                        }
                        // Scroll map in opposite direction
                        if (moving)
                        {
                            velocityX = 0;
                            if (!hardMode) 
                            {
                                pushX = 3;
                                pushY = 0;
                            }
                            else
                            {
                                pushX = 4;
                                pushY = 0;
                            }
                        }
                        tileMap.translate(pushX, pushY);
					   game.renderer.paintTiles(game.renderer.buffer.getGraphics());

					}
				}
			else
			{
				velocityX = 0;
				velocityY = 0;
				pushX = 0;
				pushY = 0;
			}

                if (!hardMode)
                    {
				    ++animFrame;
				    if (animFrame > maxFrame)
					  {
					    animFrame = 0;
				    }
                    }
                else
                {
                      // Frames 1 and 2 step down, and 5 to 7 step up, wrapping past 7 to 0, so
                      // both reach 0. Frames 3 and 4 are kept.
                      if (frame > 0 && frame < 3 && frame != 4)
                    {
                        --frame;
                    }
                else
                    {
                        if (frame > 3 && frame != 0 && frame != 4)
                        {
                            ++frame;
                        }
                        	if (frame > 7)
                        {
                            frame = 0;
                        }
                    }
                       if (frame == 0)
                    {
                        frameC = 2;
                        frameB = 3;
                    }
                    if (frame == 4)
                    {
                        frameC = 0;
                        frameB = 1;
                    }
                }
		}
	}

	/**
	 * The hero walks until posY drops below 70, then the map scrolls down by 3 or 4 per frame. At
	 * the map top (y of -1 or more) the hero walks again until posY reaches 0.
	 */
	void moveUp(TileMap tileMap, boolean blockedUp)
	{
		if (movingUp)
		{
				if (!blockedUp)
				{
                     velocityX = 0;
                     if (!hardMode) velocityY = -4;
                       else velocityY = -5;
					moving = true;
					if (posY < 70 && movingUp)
					{
						if (0 - tileMap.y  <= 1)
						{
							pushX = pushY = 0; 
                              if (!hardMode) velocityY = -4;
                              else velocityY = -5;
							moving = false;
						if (posY <= 0)
							{
								velocityY = 0;
							}
						}
						if (moving)
						{
							velocityY = 0;
							if (!hardMode)
                             {pushX = 0;pushY = 3;} 
                             else
                             {
                              pushX = 0;
                              pushY = 4;
                             } 
						}
					   tileMap.translate(pushX, pushY);
					   game.renderer.paintTiles(game.renderer.buffer.getGraphics());
					}
				}
				else
				{
					velocityX = 0;
					velocityY = 0;
					pushX = 0;
					pushY = 0;
				}
				if (!hardMode) {++animFrame;if (animFrame > maxFrame){animFrame = 0;}}
				else
				{
				    // Hard-mode frames step toward 2, and a frame of 6 is kept.
				    if (frame < 2 && frame != 6){++frame;}
				    else if (frame > 2 && frame != 6){--frame;}
				}
		}
	}

	/**
	 * The hero walks until posY passes 110, then the map scrolls up by 3 or 4 per frame.
	 */
	void moveDown(TileMap tileMap, boolean blockedDown)
	{
		if (movingDown)
		{
				if (!blockedDown)
				{
                    velocityX = 0;
                    if (!hardMode) {velocityY = 4;}else {velocityY = 5;}
					moving = true;

					if (posY > 110 && movingDown)
					{

						// The bottom is reached when 208 minus y covers the map height less 12.
						// From then on the hero walks until its feet (posY + 26) reach 198.
						if (208 - tileMap.y >= tileMap.getHeight() - 12)
						{
							pushX = pushY = 0; 
                              if (!hardMode) {velocityY = 4;}
                              else {velocityY = 5;}
							moving = false;
						if (posY + 26 >= 198)
							{
								velocityY = 0;
							}
						}
						if (moving)
						{
							velocityY = 0;
							if (!hardMode)
                               { pushX = 0;
                                  pushY = -3;
                               } 
                             else
                             {pushX = 0;
                              pushY = -4;
                             } 
						}
					   tileMap.translate(pushX, pushY);
				              game.renderer.paintTiles(game.renderer.buffer.getGraphics());
					}
				}
				else
				{
					velocityX = 0;
					velocityY = 0;
					pushX = 0;
					pushY = 0;
				}

				if (!hardMode)
                {
				    ++animFrame;
				    if (animFrame > maxFrame){animFrame = 0;}
                }
				else
				{
				    if (frame < 6 && frame > 1 && frame != 2){ ++frame;}
				    else
				    {
					// Frame 0 becomes 8 and is then decremented to 7 in the same call, and the
					// next call gives 6. Frames 3 to 5 step up to 6, where the walk settles.
					if (frame < 1 && frame != 2){frame = 8;}
				        if (frame > 6 && frame != 2){--frame;}
				    }
				}
		}
	}

	void setOverlayFrame(int ndx)
	{
		overlayFrame = ndx;
	}

	/**
	 * tickCounter advances on every call but is wrapped at 100 only while firing. Because 100 % 10
	 * == 0, a spawn still happens at tick 100 before the wrap.
	 */
	void update()
	{
		// The Pause Function

		++tickCounter;

		if (firing)
		{
			if (!hardMode)
			{
					if (!movingDown && !movingRight &&
							!movingUp && !movingLeft)
					{
					// The idle firing animation runs only while no direction is held, stepping
					// every second tick.
					if (tickCounter % 2 == 0)
					{
						--frame;
						++frameB;
						// Facing right the step goes frame 4,3,2,1,0 and then -1, which resets it
						// to 3. frameB climbs each step and is set to 5 on that reset.
						if (frame < 0 || animFrame > maxFrame)
						{
							frame = normalFrameA - 1;
							frameB = normalFrameB + 1;
						}
					}
					}
                if (tickCounter % 10 == 0)
				{
					// Odd parity spawns type 1 and uses one energy, so at most 100 are spawned
					// from the starting value. Even parity spawns type 0 at no cost.
					if (weaponMode % 2 == 1 && energy > 0)
					{
                        shots.removeDead();
						shots.spawn(1, this,null, true);
						--energy;
					}
					if (weaponMode % 2 == 0)
					{
    					shots.removeDead();
						shots.spawn(0, this,null, true);
					}
				}
			}
			else
			{
				// Hard mode spawns type 1 every 10 ticks regardless of parity or energy.
				if (tickCounter % 10 == 0)
				{
					shots.removeDead();
					shots.spawn(1, this,null, true);
				}
			}
			if (tickCounter >= 100)
			{
				tickCounter = 0;
			}
		}
	}

	/**
	 * The trigger rectangles are in map coordinates, shifted by the map's x and y offset to
	 * compare with screen positions.
	 */
	void checkPickup(TileMap tileMap, Event event, int mode)
	{
		if (GameCanvas.level == 1)
		{
     		  // The hero box must fit between map x 260 and 288 and straddle y 462..472. With
     		  // tileMap.x = -200 that means posX 61..67. It fires only from stage 0 and also halts
     		  // all motion.
     		  if (posX > 260 + tileMap.x && posY < 462 + tileMap.y &&
				posX + 20 < 288 + tileMap.x && posY + 26 > 472 + tileMap.y && stage == 0)
			  {
				    stage = 1;
				    velocityX = velocityY = pushX = pushY = 0;
			  }

			  // This advances only from stage 2, which is not set in this class, and only when
			  // mode is 0.
			  if (posX > 200 + tileMap.x && posY < 166 + tileMap.y &&
				posX + 20 < 245 + tileMap.x && posY + 26 > 185 + tileMap.y &&
				stage == 2 && mode == 0)
			  {
				stage = 3;
			  }
		}
		else if (GameCanvas.level == 4)
		{
				// Unlike level 1 this is an overlap test, and it sets stage 4 on every call while
				// overlapping with mode 0, whatever the stage.
				if (posX < 274 + tileMap.x && posY < 1210 + tileMap.y &&
				posX + 20 > 242 + tileMap.x && posY + 26 > 1193 + tileMap.y &&
				mode == 0)
				{
						stage = 4;
				}
		}
   
}
}
