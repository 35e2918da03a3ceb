/*
 * Models the player: position, health, energy, bombs and ammo, plus the sprite frames and overlays
 * used to draw it. Key presses and releases set one direction flag at a time and pick a frame
 * table or pose, and the four move methods read those flags to set velX/velY or, near a screen
 * edge, scroll a TileLayer through pushX/pushY; move() then adds the velocity to the position. The
 * drawing mode is fixed at construction from GameCanvas.gameMode: a grid of frames chosen by
 * setState, or (gameMode 3) a row of rotation frames with pose, item and warning overlays. tick
 * and paint share tickCounter to spawn EffectManager effects in auto mode and to draw a matching
 * overlay.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player2 {
   int bombs;
   int ammo;
   boolean actionPressed;
   boolean bombUsed;
   int blinkTimer;
   /**
    * In grid mode a nonzero value hides the sprite while paint counts it up, back to 0 after it
    * passes 3 (from 1 that skips three paints); in special mode paint only counts it from 1 to 3
    * and back to 0, without hiding anything.
    */
   int flashCounter;
   int offsetX;
   int offsetY;
   int labelX;
   int labelY;
   /**
    * True only during paint's overlay step; while set, setState computes labelX/labelY instead of
    * swapping frame tables.
    */
   boolean drawingOverlay;
   boolean autoMode;
   private int tickCounter;
   /**
    * Kept in 1..100 by the '#' key; its parity picks the effect type tick spawns.
    */
   int moveCounter;
   EffectManager effects;
   boolean active;
   SpriteBank gameData;
   int health;
   int energy;
   int state;
   int velX;
   int velY;
   /**
    * Rotation-frame rows that special mode jumps back to when a direction key is released.
    */
   private int frameUpStart;
   private int frameDownStart;
   private int frameLeftStart;
   private int frameRightStart;
   /**
    * Scroll step the move methods pass to TileLayer.translate, opposite in sign to the walking
    * direction so the map slides under a standing player.
    */
   public int pushX;
   public int pushY;
   public boolean dead;
   /**
    * Special mode: 0 draws the rotation frame and item icon, 1 the specialPoses image; once energy
    * runs out it counts up to 4, where the player is hidden.
    */
   int animPhase;
   int animIndex;
   /**
    * Toggles between 0 and 1 on each special-mode paint, choosing renderer.images[70] or [71] and
    * letting pose frames show only on alternate paints.
    */
   int blinkFrame;
    int poseOffsetY;
    int poseOffsetX;
    int poseRightX;
    /**
     * 0..7 in special mode; selects the item icon renderer.images[80 + selectedItem].
     */
    int selectedItem;
    int alertX;
    int alertY;
    int blinkOffsetX;
    int blinkOffsetY;
    int poseWidth;
    int poseHeight;
    public boolean pressedUp;
    public boolean pressedRight;
    public boolean pressedDown;
    public boolean pressedLeft;
    boolean specialMode;
    boolean visible;
    int posX;
    int posY;
    Image currentImage;
    Image imageB;
    Image imageC;
    Image imageD;
    Image imageE;
    Image idleImage;
    Image[][] frames;
    Image[] specialFrames;
    Image[] poseFrames;
    Image[] deathFrames;
    Image[] specialPoses;
    Image[] idleFrames;
   /**
    * Centre of the current frame table; movement animations walk frameRow/frameCol away from it
    * and wrap back beside it.
    */
   int baseFrameRow;
   int baseFrameCol;
   int frameRow;
   int frameCol;
   int poseIndex;
   int randomIdx;
   /**
    * Makes the random pick of the frame shown at zero health happen only once.
    */
   int idleInitCount;
   int hintStep;
   /**
    * Collision box filled by registerHitbox.
    */
   int hitX;
   int hitLeft;
   int hitTop;
   int hitY;
   int hitBottom;
   int hitW;
   int hitH;
   boolean levelUpShowing;
   /**
    * Counts from 10 down to -13 while the level-up text is shown, then resets.
    */
   private int levelUpTimer;
   protected GameCanvas renderer;
   int overlayIndex;


   /**
    * Frame arrays come from the SpriteBank and starting health from the GameCanvas; gameMode 4
    * starts at (60, 10), any other mode at (60, 160).
    */
   public Player2(SpriteBank gameData, GameCanvas renderer) {
      this.bombs = 5;
      this.ammo = 100;
      this.actionPressed = false;
      this.bombUsed = false;
      this.blinkTimer = 0;
      this.flashCounter = 0;
      this.drawingOverlay = false;
      this.autoMode = false;
      this.tickCounter = 0;
      this.moveCounter = 0;
      this.active = true;
      this.energy = 1000;
      this.velX = 0;
      this.velY = 0;
      this.frameUpStart = 4;
      this.frameDownStart = 0;
      this.frameLeftStart = 2;
      this.frameRightStart = 6;
      this.pushX = 0;
      this.pushY = 0;
      this.dead = false;
      this.selectedItem = 0;
      this.pressedUp = false;
      this.pressedRight = false;
      this.pressedDown = false;
      this.pressedLeft = false;
      this.visible = true;
      this.randomIdx = 0;
      this.idleInitCount = 0;
      this.hintStep = 0;
      this.levelUpShowing = false;
      this.levelUpTimer = 10;
      this.overlayIndex = 0;
      this.renderer = renderer;
      this.gameData = gameData;
      this.poseFrames = gameData.menuFrames;
      this.specialFrames = gameData.explosionFrames;
      this.specialPoses = gameData.hudFrames;
      this.idleFrames = gameData.bulletFrames;
      this.health = renderer.startHealth;
      if(GameCanvas.gameMode != 4) {
         this.setPosition(60, 160);
      } else {
         this.setPosition(60, 10);
      }

      this.state = 0;
      this.effects = new EffectManager();
      // specialMode still holds its default false here, so setState(0) always loads itemFrames and
      // sets frameRow and frameCol to 2 whichever mode follows; in special mode that row 2 then
      // selects specialFrames[2].
      this.setState(0);
      if(GameCanvas.gameMode == 3) {
         this.specialMode = true;
      } else {
         this.specialMode = false;
      }

      if(!this.specialMode) {
         this.currentImage = this.frames[this.frameRow][this.frameCol];
      } else {
         // Same pose as the '2' key sets: animIndex 1 and the item icon at (+5, -2).
         this.poseWidth = 5;
         this.poseHeight = -2;
         this.animIndex = 1;
         this.currentImage = this.specialFrames[this.frameRow];
      }

   }

   /**
    * Two roles per stateId 0–7, switched by drawingOverlay. Normally, in grid mode, it swaps
    * frames to a SpriteBank table and resets base and current frame to that table's centre (2,2,
    * or 4,4 for states 2 and 6). During paint's overlay step it only sets labelX/labelY; in
    * special mode that spot is also offset by poseWidth/poseHeight, where the item icon is drawn.
    * Any other id changes nothing.
    */
   void setState(int stateId) {
      switch(stateId) {
      case 0:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = (Image[][])null;
               System.gc();
               this.frames = this.gameData.itemFrames;
               this.baseFrameRow = 2;
               this.baseFrameCol = 2;
               this.frameRow = 2;
               this.frameCol = 2;
            }

            if(this.drawingOverlay) {
               // Example: posX 60, posY 160 puts the state-0 label at (68, 151).
               this.labelX = this.posX + 8;
               this.labelY = this.posY - 9;
            }
         } else if(this.drawingOverlay) {
            // With the '2' key pose (poseWidth 5, poseHeight -2) this places the label at (posX +
            // 16, posY - 11).
            this.labelX = this.posX + this.poseWidth + 11;
            this.labelY = this.posY + this.poseHeight - 9;
         }
         break;
      case 1:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = (Image[][])null;
               this.frames = this.gameData.trapFrames;
               this.baseFrameRow = 2;
               this.baseFrameCol = 2;
               this.frameRow = 2;
               this.frameCol = 2;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX + 18;
               this.labelY = this.posY - 1;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth + 29;
            this.labelY = this.posY + this.poseHeight - 6;
         }
         break;
      case 2:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = (Image[][])null;
               this.frames = this.gameData.playerFrames;
               this.baseFrameRow = 4;
               this.baseFrameCol = 4;
               this.frameRow = 4;
               this.frameCol = 4;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX + 20;
               this.labelY = this.posY + 9;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth + 29;
            this.labelY = this.posY + this.poseHeight + 11;
         }
         break;
      case 3:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = this.gameData.doorFrames;
               this.baseFrameRow = 2;
               this.baseFrameCol = 2;
               this.frameRow = 2;
               this.frameCol = 2;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX + 17;
               this.labelY = this.posY + 16;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth + 28;
            this.labelY = this.posY + this.poseHeight + 25;
         }
         break;
      case 4:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = this.gameData.bossFrames;
               this.baseFrameRow = 2;
               this.baseFrameCol = 2;
               this.frameRow = 2;
               this.frameCol = 2;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX + 4;
               this.labelY = this.posY + 21;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth + 11;
            this.labelY = this.posY + this.poseHeight + 29;
         }
         break;
      case 5:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = this.gameData.gemFrames;
               this.baseFrameRow = 2;
               this.baseFrameCol = 2;
               this.frameRow = 2;
               this.frameCol = 2;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX - 5;
               this.labelY = this.posY + 16;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth - 8;
            this.labelY = this.posY + this.poseHeight + 26;
         }
         break;
      case 6:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = this.gameData.enemyFrames;
               this.baseFrameRow = 4;
               this.baseFrameCol = 4;
               this.frameRow = 4;
               this.frameCol = 4;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX - 9;
               this.labelY = this.posY + 10;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth - 9;
            this.labelY = this.posY + this.poseHeight + 11;
         }
         break;
      case 7:
         if(!this.specialMode) {
            if(!this.drawingOverlay) {
               this.frames = this.gameData.altFrames;
               this.baseFrameRow = 2;
               this.baseFrameCol = 2;
               this.frameRow = 2;
               this.frameCol = 2;
            }

            if(this.drawingOverlay) {
               this.labelX = this.posX - 7;
               this.labelY = this.posY - 1;
            }
         } else if(this.drawingOverlay) {
            this.labelX = this.posX + this.poseWidth - 7;
            this.labelY = this.posY + this.poseHeight - 5;
         }
      }

   }

   /**
    * 48–57 are the keypad digits '0'–'9', 35 is '#' and 42 is '*'; each negative code shares a
    * case with one of them, except -6, which has its own case.
    */
   void onKeyPressed(int keyCode) {
      switch(keyCode) {
      case -6:
         // The action key flags actionPressed only while both health and energy are positive;
         // otherwise it marks the player dead.
         if(this.health > 0 && this.energy > 0) {
            this.actionPressed = true;
            break;
         }

         this.dead = true;
         break;
      case -5:
      case 48:
         this.autoMode = !this.autoMode;
         // -1 makes tick's next increment land on 0, a multiple of 10, so an effect fires on the
         // first tick after auto mode is switched on.
         this.tickCounter = -1;
         break;
      case -4:
      case 54:
         // Key '6' sets pressedLeft, the flag moveRight reads. It is ignored while any other
         // direction flag is set, so only one direction is held at a time.
         if(!this.pressedUp && !this.pressedRight && !this.pressedDown) {
            if(!this.specialMode) {
               if(!this.autoMode) {
                  // Outside auto mode each direction also selects its own frame table ('6' state
                  // 2, '4' state 6, '8' state 4, '2' state 0); the frame is reset to the base
                  // either way.
                  this.state = 2;
                  this.setState(this.state);
               }

               this.frameRow = this.baseFrameRow;
               this.frameCol = this.baseFrameCol;
            } else if(this.frameRow != 0) {
               this.animIndex = 3;
               this.poseOffsetX = 3;
               this.poseOffsetY = 34;
               this.poseRightX = 31;
               this.poseWidth = 3;
               this.poseHeight = -4;
               if(this.energy < 100 && this.energy > 0) {
                  this.alertX = 35;
                  this.alertY = 0;
                  this.blinkOffsetX = 3;
                  this.blinkOffsetY = 0;
               }
            }

            this.pressedLeft = true;
            break;
         }
         break;
      case -3:
      case 52:
         // Key '4' sets pressedDown, read by moveLeft.
         if(!this.pressedUp && !this.pressedRight && !this.pressedLeft) {
            if(!this.specialMode) {
               if(!this.autoMode) {
                  this.state = 6;
                  this.setState(this.state);
               }

               this.frameRow = this.baseFrameRow;
               this.frameCol = this.baseFrameCol;
            } else if(this.frameRow != 4) {
               this.animIndex = 0;
               this.poseWidth = 25;
               this.poseHeight = -4;
               this.poseOffsetX = 43;
               this.poseOffsetY = 34;
               this.poseRightX = 15;
               if(this.energy < 100 && this.energy > 0) {
                  this.alertX = 11;
                  this.alertY = 0;
                  this.blinkOffsetX = 37;
                  this.blinkOffsetY = 0;
               }
            }

            this.pressedDown = true;
            break;
         }
         break;
      case -2:
      case 56:
         // Key '8' sets pressedRight, read by moveDown.
         if(!this.pressedDown && !this.pressedLeft && !this.pressedUp) {
            if(!this.specialMode) {
               if(!this.autoMode) {
                  this.state = 4;
                  this.setState(this.state);
               }

               this.frameRow = this.baseFrameRow;
               this.frameCol = this.baseFrameCol;
            } else if(this.frameRow != 2) {
               this.animIndex = 2;
               this.poseWidth = 3;
               this.poseHeight = -9;
               if(this.energy < 100 && this.energy > 0) {
                  this.alertX = 11;
                  this.alertY = 3;
                  this.blinkOffsetX = 27;
                  this.blinkOffsetY = -16;
               }
            }

            this.pressedRight = true;
            break;
         }
         break;
      case -1:
      case 50:
         // Key '2' sets pressedUp, read by moveUp.
         if(!this.pressedDown && !this.pressedLeft && !this.pressedRight) {
            if(!this.specialMode) {
               if(!this.autoMode) {
                  this.state = 0;
                  this.setState(this.state);
               }

               this.frameRow = this.baseFrameRow;
               this.frameCol = this.baseFrameCol;
            } else if(this.frameRow != 6) {
               this.animIndex = 1;
               this.poseWidth = 5;
               this.poseHeight = -2;
               if(this.energy < 100 && this.energy > 0) {
                  this.alertX = 22;
                  this.alertY = -17;
                  this.blinkOffsetX = 37;
                  this.blinkOffsetY = -2;
               }
            }

            this.pressedUp = true;
         }
         break;
      case 35:
         if(!this.specialMode) {
            // 100 wraps to 0 and is then incremented to 1. Each press flips the parity, toggling
            // tick's effect between type 1, which spends ammo, and type 0.
            if(this.moveCounter >= 100) {
               this.moveCounter = 0;
            }

            ++this.moveCounter;
         }
         break;
      case 42:
         // A bomb needs grid mode, no direction held, bombUsed clear and bombs left; it shows the
         // frame diagonally before the base until '*' is released.
         if(!this.specialMode && !this.bombUsed && !this.pressedUp && !this.pressedLeft && !this.pressedDown && !this.pressedRight && this.bombs > 0) {
            this.frameRow = this.baseFrameRow - 1;
            this.frameCol = this.baseFrameCol - 1;
            this.effects.compact();
            this.effects.spawn(2, this, null, true);
            this.bombUsed = true;
            --this.bombs;
         }
         break;
      case 49:
         if(!this.specialMode) {
            // '1' and '3' cycle state through 0–7 with wraparound (0 minus one gives 7); special
            // mode cycles selectedItem the opposite way instead and copies it into state.
            --this.state;
            if(this.state < 0) {
               this.state = 7;
            }
         } else {
            ++this.selectedItem;
            if(this.selectedItem > 7) {
               this.selectedItem = 0;
            }

            this.state = this.selectedItem;
         }

         this.setState(this.state);
         break;
      case 51:
         if(!this.specialMode) {
            ++this.state;
            if(this.state > 7) {
               this.state = 0;
            }
         } else {
            --this.selectedItem;
            if(this.selectedItem < 0) {
               this.selectedItem = 7;
            }

            this.state = this.selectedItem;
         }

         this.setState(this.state);
      }

   }

   /**
    * Each direction release zeroes velocity and scroll even if another direction is still flagged,
    * and clears its flag whether or not the press was accepted; the next move call for a held flag
    * sets velocity again.
    */
   void onKeyReleased(int keyCode) {
      switch(keyCode) {
      case -4:
      case 54:
         this.velX = 0;
         this.velY = 0;
         this.pushX = 0;
         this.pushY = 0;
         if(!this.specialMode) {
            this.frameRow = this.baseFrameRow;
            this.frameCol = this.baseFrameCol;
         } else if(this.frameRow != 0) {
            this.frameRow = this.frameUpStart;
         }

         this.pressedLeft = false;
         break;
      case -3:
      case 52:
         this.velX = 0;
         this.velY = 0;
         this.pushX = 0;
         this.pushY = 0;
         if(!this.specialMode) {
            this.frameRow = this.baseFrameRow;
            this.frameCol = this.baseFrameCol;
         } else if(this.frameRow != 4) {
            this.frameRow = this.frameDownStart;
         }

         this.pressedDown = false;
         break;
      case -2:
      case 56:
         this.velX = 0;
         this.velY = 0;
         this.pushX = 0;
         this.pushY = 0;
         if(!this.specialMode) {
            this.frameRow = this.baseFrameRow;
            this.frameCol = this.baseFrameCol;
         } else if(this.frameRow != 2) {
            this.frameRow = this.frameRightStart;
         }

         this.pressedRight = false;
         break;
      case -1:
      case 50:
         this.velX = 0;
         this.velY = 0;
         this.pushX = 0;
         this.pushY = 0;
         if(!this.specialMode) {
            this.frameRow = this.baseFrameRow;
            this.frameCol = this.baseFrameCol;
         } else if(this.frameRow != 6) {
            this.frameRow = this.frameLeftStart;
         }

         this.pressedUp = false;
         break;
      case 42:
         this.frameRow = this.baseFrameRow;
         this.frameCol = this.baseFrameCol;
      }

   }

   /**
    * Each call is one animation step: besides drawing, it advances flashCounter, levelUpTimer,
    * blinkFrame and animPhase.
    */
   void paint(Graphics g) {
      if(!this.specialMode) {
         if(this.health > 0) {
            this.currentImage = null;
            this.currentImage = this.frames[this.frameRow][this.frameCol];
            if(this.flashCounter == 0) {
               g.drawImage(this.currentImage, this.posX, this.posY, 0);
            } else {
               ++this.flashCounter;
               if(this.flashCounter > 3) {
                  this.flashCounter = 0;
               }
            }

            // The red text rises as levelUpTimer falls from 10 to -13, one step per paint: its y
            // goes from posY + 5 to posY - 6 over 24 paints, then the timer resets and the text
            // hides.
            if(this.levelUpShowing) {
               g.setColor(16711680);
               g.setFont(this.renderer.font);
               g.drawString("升   级", this.posX - 5, this.posY + this.levelUpTimer / 2, 0);
               --this.levelUpTimer;
               if(this.levelUpTimer <= -14) {
                  this.levelUpTimer = 10;
                  this.levelUpShowing = false;
               }
            }
         } else if(this.health <= 0) {
            if(this.idleInitCount < 1) {
               // nextInt() % 4 lies in -3..3, so Math.abs yields an index 0..3; the same frame
               // then stays for later paints.
               this.randomIdx = Math.abs(GameCanvas.random.nextInt() % 4);
               ++this.idleInitCount;
               this.idleImage = this.idleFrames[this.randomIdx];
            }

            g.drawImage(this.idleImage, this.posX, this.posY, 0);
         }
      } else if(this.visible) {
         ++this.blinkFrame;
         if(this.blinkFrame > 1) {
            this.blinkFrame = 0;
         }

         if(this.flashCounter > 0 && this.flashCounter < 3) {
            ++this.flashCounter;
         }

         if(this.flashCounter >= 3) {
            this.flashCounter = 0;
         }

         // Below 200 energy one warning image blinks at the blink offset; below 100 a second one
         // joins it at the alert offset.
         if(this.energy < 200 && this.energy > 0) {
            g.drawImage(this.renderer.images[70 + this.blinkFrame], this.posX + this.blinkOffsetX, this.posY + this.blinkOffsetY, 0);
         }

         if(this.animPhase == 0) {
            this.currentImage = this.specialFrames[this.frameRow];
            g.drawImage(this.currentImage, this.posX, this.posY, 0);
            g.drawImage(this.renderer.images[80 + this.selectedItem], this.posX + this.poseWidth, this.posY + this.poseHeight, 0);
         }

         // Pose frames replace the specialPoses image when the rotation row is 0 or 4 while
         // pressedLeft or pressedDown is held; moveRight and moveLeft set poseIndex and frameCol
         // to that row's pair (0 and 1 at row 4, 2 and 3 at row 0).
         if((this.frameRow != 4 || !this.pressedLeft) && (this.frameRow != 0 || !this.pressedLeft) && (this.frameRow != 0 || !this.pressedDown) && (this.frameRow != 4 || !this.pressedDown)) {
            if(this.animPhase == 1) {
               this.imageE = this.specialPoses[this.animIndex];
               g.drawImage(this.imageE, this.posX + 0, this.posY + 0, 0);
            }
         } else {
            this.imageC = this.poseFrames[this.poseIndex];
            this.imageB = this.poseFrames[this.frameCol];
            if(this.blinkFrame == 0) {
               g.drawImage(this.imageC, this.posX + this.poseOffsetX, this.posY + this.poseOffsetY, 0);
               g.drawImage(this.imageB, this.posX + this.poseRightX, this.posY + this.poseOffsetY, 0);
            }
         }

         if(this.energy < 100 && this.energy > 0) {
            g.drawImage(this.renderer.images[70 + this.blinkFrame], this.posX + this.alertX, this.posY + this.alertY, 0);
         }

         // With energy at 0 or less animPhase counts up each paint; from 0 that shows deathFrames
         // 1 to 4 over four paints, and at 4 the player is hidden, so special-mode drawing stops.
         if(this.energy <= 0) {
            ++this.animPhase;
            if(this.animPhase > 4) {
               this.animPhase = 0;
            }

            this.imageD = this.deathFrames[this.animPhase];
            g.drawImage(this.imageD, this.posX + 0, this.posY + 0, 0);
         }

         if(this.animPhase == 4) {
            this.visible = false;
         }
      }

      // In auto mode, on tick counts that are multiples of 10 and under the same moveCounter and
      // ammo test tick uses to spawn in grid mode, the overlay image is drawn at the label spot
      // that setState computes.
      if(this.autoMode && this.tickCounter % 10 == 0 && (this.moveCounter % 2 == 1 && this.ammo > 0 || this.moveCounter % 2 == 0)) {
         this.drawingOverlay = true;
         this.setState(this.state);
         g.drawImage(this.renderer.images[this.overlayIndex], this.labelX, this.labelY, 0);
      }

      // Cleared on every paint so setState calls from the key handlers swap frame tables again.
      this.drawingOverlay = false;
   }

   // queue this sprite in the shared draw list: bottom y, x and kind
   void registerHitbox() {
      // Grid mode keeps a 20×4 strip at the feet (bottom at posY + 26), special mode the full
      // 20×26 body. Example: posX 60, posY 160 queues (186, 60, 2) and a grid-mode box from x 60
      // to 80, y 182 to 186.
      if(!this.specialMode) {
         SpriteBank.cache[SpriteBank.count][0] = this.posY + 26;
         this.hitX = this.posX + 20;
         this.hitLeft = this.posX;
         this.hitTop = this.posY + 26 - 4;
         this.hitY = this.posY + 26;
         this.hitW = 20;
         this.hitH = 4;
      } else {
         SpriteBank.cache[SpriteBank.count][0] = this.posY + 26;
         this.hitX = this.posX + 20;
         this.hitLeft = this.posX;
         this.hitTop = this.posY;
         this.hitY = this.posY + 26;
         this.hitW = 20;
         this.hitH = 26;
      }

      SpriteBank.cache[SpriteBank.count][1] = this.posX;
      SpriteBank.cache[SpriteBank.count][2] = 2;
      ++SpriteBank.count;
   }

   /**
    * Adds the velocity set by the move methods; with no health the player stays put.
    */
   void move() {
      if(this.health > 0) {
         this.posX += this.velX;
         this.posY += this.velY;
      }

   }

   void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   /**
    * Runs while pressedLeft (key '6') is set. The player walks right until posX passes 80; beyond
    * that it stands still and the layer scrolls left by 3 (grid) or 4 (special) pixels per call.
    * Once the layer's right edge is in view the player walks again and stops when its right side
    * reaches x 176.
    */
   void moveRight(TileLayer layer, boolean blocked) {
      if(this.pressedLeft) {
         if(!blocked) {
            if(!this.specialMode) {
               this.velX = 4;
            } else {
               this.velX = 5;
            }

            this.velY = 0;
            this.active = true;
            if(this.posX > 80 && this.pressedLeft) {
               // 176 - layer.x is how far the view reaches into the layer: a 400-wide layer at x
               // -226 gives 402 ≥ 398, so scrolling stops.
               if(176 - layer.x >= layer.getWidth() - 2) {
                  this.pushX = 0;
                  this.pushY = 0;
                  if(!this.specialMode) {
                     this.velX = 4;
                  } else {
                     this.velX = 5;
                  }

                  this.active = false;
                  if(this.posX + 20 >= 176) {
                     this.velX = 0;
                  }
               }

               if(this.active) {
                  this.velX = 0;
                  if(!this.specialMode) {
                     this.pushX = -3;
                     this.pushY = 0;
                  } else {
                     this.pushX = -4;
                     this.pushY = 0;
                  }
               }

               // Also called with a zero push once scrolling has stopped.
               layer.translate(this.pushX, this.pushY);
            }
         } else {
            this.velX = 0;
            this.velY = 0;
            this.pushX = 0;
            this.pushY = 0;
         }

         if(!this.specialMode) {
            // Grid columns cycle past the base and wrap to the column after it: base 2 with five
            // columns runs 3, 4, 3, 4.
            ++this.frameCol;
            if(this.frameCol >= this.frames[0].length) {
               this.frameCol = this.baseFrameCol + 1;
            }
         } else {
            // Special mode steps the rotation row toward 4 from either side; row 0 is left alone.
            if(this.frameRow < 4 && this.frameRow != 0) {
               ++this.frameRow;
            } else if(this.frameRow > 4 && this.frameRow != 0) {
               --this.frameRow;
            }

            if(this.frameRow == 4) {
               this.poseIndex = 0;
               this.frameCol = 1;
            }

            if(this.frameRow == 0) {
               this.poseIndex = 2;
               this.frameCol = 3;
            }
         }
      }

   }

   /**
    * Mirror of moveRight for pressedDown (key '4'): once posX drops below 70 the layer scrolls
    * right until layer.x reaches -1 or more, then the player walks to x 0.
    */
   void moveLeft(TileLayer layer, boolean blocked) {
      if(this.pressedDown) {
         if(!blocked) {
            if(!this.specialMode) {
               this.velX = -4;
            } else {
               this.velX = -5;
            }

            this.velY = 0;
            this.active = true;
            if(this.posX < 70 && this.pressedDown) {
               if(0 - layer.x <= 1) {
                  this.pushX = 0;
                  this.pushY = 0;
                  if(!this.specialMode) {
                     this.velX = -4;
                  } else {
                     this.velX = -5;
                  }

                  this.active = false;
                  if(this.posX <= 0) {
                     this.velX = 0;
                  }
               }

               if(this.active) {
                  this.velX = 0;
                  if(!this.specialMode) {
                     this.pushX = 3;
                     this.pushY = 0;
                  } else {
                     this.pushX = 4;
                     this.pushY = 0;
                  }
               }

               layer.translate(this.pushX, this.pushY);
            }
         } else {
            this.velX = 0;
            this.velY = 0;
            this.pushX = 0;
            this.pushY = 0;
         }

         if(!this.specialMode) {
            // Grid columns count down and wrap to the one before the base: base 2 gives 1, 0, 1,
            // 0.
            --this.frameCol;
            if(this.frameCol < 0) {
               this.frameCol = this.baseFrameCol - 1;
            }
         } else {
            // Rows 1–2 count down and rows 5–7 count up, 8 wrapping to 0, so the rotation heads
            // for row 0; rows 3 and 4 stay put.
            if(this.frameRow > 0 && this.frameRow < 3 && this.frameRow != 4) {
               --this.frameRow;
            } else {
               if(this.frameRow > 3 && this.frameRow != 0 && this.frameRow != 4) {
                  ++this.frameRow;
               }

               if(this.frameRow > 7) {
                  this.frameRow = 0;
               }
            }

            if(this.frameRow == 0) {
               this.poseIndex = 2;
               this.frameCol = 3;
            }

            if(this.frameRow == 4) {
               this.poseIndex = 0;
               this.frameCol = 1;
            }
         }
      }

   }

   /**
    * For pressedUp (key '2'): once posY is below 70 the layer scrolls down until layer.y reaches
    * -1 or more, then the player walks up to y 0.
    */
   void moveUp(TileLayer layer, boolean blocked) {
      if(this.pressedUp) {
         if(!blocked) {
            this.velX = 0;
            if(!this.specialMode) {
               this.velY = -4;
            } else {
               this.velY = -5;
            }

            this.active = true;
            if(this.posY < 70 && this.pressedUp) {
               if(0 - layer.y <= 1) {
                  this.pushX = 0;
                  this.pushY = 0;
                  if(!this.specialMode) {
                     this.velY = -4;
                  } else {
                     this.velY = -5;
                  }

                  this.active = false;
                  if(this.posY <= 0) {
                     this.velY = 0;
                  }
               }

               if(this.active) {
                  this.velY = 0;
                  if(!this.specialMode) {
                     this.pushX = 0;
                     this.pushY = 3;
                  } else {
                     this.pushX = 0;
                     this.pushY = 4;
                  }
               }

               layer.translate(this.pushX, this.pushY);
            }
         } else {
            this.velX = 0;
            this.velY = 0;
            this.pushX = 0;
            this.pushY = 0;
         }

         if(!this.specialMode) {
            // In auto mode, when the table has rows after the base, those are used (base 2 with
            // five rows: 3, 4, 3, 4); otherwise rows count down and wrap to the one before the
            // base (1, 0, 1, 0).
            if(this.autoMode && this.baseFrameRow + 1 < this.frames.length) {
               ++this.frameRow;
               if(this.frameRow >= this.frames.length) {
                  this.frameRow = this.baseFrameRow + 1;
               }
            } else {
               --this.frameRow;
               if(this.frameRow < 0) {
                  this.frameRow = this.baseFrameRow - 1;
               }
            }
         } else if(this.frameRow < 2 && this.frameRow != 6) {
            ++this.frameRow;
         } else if(this.frameRow > 2 && this.frameRow != 6) {
            --this.frameRow;
         }
      }

   }

   /**
    * For pressedRight (key '8'): once posY passes 110 the layer scrolls up until 208 - layer.y
    * reaches the layer height minus 12, then the player walks until its bottom (posY + 26) reaches
    * 198.
    */
   void moveDown(TileLayer layer, boolean blocked) {
      if(this.pressedRight) {
         if(!blocked) {
            this.velX = 0;
            if(!this.specialMode) {
               this.velY = 4;
            } else {
               this.velY = 5;
            }

            this.active = true;
            if(this.posY > 110 && this.pressedRight) {
               if(208 - layer.y >= layer.getHeight() - 12) {
                  this.pushX = 0;
                  this.pushY = 0;
                  if(!this.specialMode) {
                     this.velY = 4;
                  } else {
                     this.velY = 5;
                  }

                  this.active = false;
                  if(this.posY + 26 >= 198) {
                     this.velY = 0;
                  }
               }

               if(this.active) {
                  this.velY = 0;
                  if(!this.specialMode) {
                     this.pushX = 0;
                     this.pushY = -3;
                  } else {
                     this.pushX = 0;
                     this.pushY = -4;
                  }
               }

               layer.translate(this.pushX, this.pushY);
            }
         } else {
            this.velX = 0;
            this.velY = 0;
            this.pushX = 0;
            this.pushY = 0;
         }

         if(!this.specialMode) {
            if(this.autoMode && this.baseFrameRow + 1 < this.frames.length) {
               ++this.frameRow;
               if(this.frameRow >= this.frames.length) {
                  this.frameRow = this.baseFrameRow + 1;
               }
            } else {
               --this.frameRow;
               if(this.frameRow < 0) {
                  this.frameRow = this.baseFrameRow - 1;
               }
            }
         } else if(this.frameRow < 6 && this.frameRow > 1 && this.frameRow != 2) {
            ++this.frameRow;
         } else {
            if(this.frameRow < 1 && this.frameRow != 2) {
               this.frameRow = 8;
            }

            if(this.frameRow > 6 && this.frameRow != 2) {
               --this.frameRow;
            }
         }
      }

   }

   void setOffset(int offsetX, int offsetY) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   /**
    * Index into renderer.images of the image paint draws at labelX/labelY in auto mode.
    */
   void setOverlay(int index) {
      this.overlayIndex = index;
   }

   // in auto mode, animate the idle pose and spawn an effect every tenth tick
   void tick() {
      ++this.tickCounter;
      if(this.autoMode) {
         if(!this.specialMode) {
            // Needs the frame at (base-1, base+1) to be non-null. Every second tick with no
            // direction held the frame walks diagonally up and right, returning to that frame once
            // the row drops below 0: with base 2, (2, 2) goes to (1, 3), (0, 4), then back to (1,
            // 3).
            if(!this.pressedUp && !this.pressedRight && !this.pressedLeft && !this.pressedDown && this.frames[this.baseFrameRow - 1][this.baseFrameCol + 1] != null && this.tickCounter % 2 == 0) {
               --this.frameRow;
               ++this.frameCol;
               if(this.frameRow < 0 || this.frameCol > this.frames[0].length) {
                  this.frameRow = this.baseFrameRow - 1;
                  this.frameCol = this.baseFrameCol + 1;
               }
            }

            if(this.tickCounter % 10 == 0) {
               // Type 1 spends one ammo and is skipped at zero ammo; type 0 is free. compact()
               // runs before each spawn.
               int effectType = this.moveCounter % 2;
               if(effectType == 1 && this.ammo > 0) {
                  this.effects.compact();
                  this.effects.spawn(effectType, this, null, true);
                  --this.ammo;
               }

               if(effectType == 0) {
                  this.effects.compact();
                  this.effects.spawn(effectType, this, null, true);
               }
            }
         } else if(this.tickCounter % 10 == 0) {
            this.effects.compact();
            this.effects.spawn(1, this, null, true);
         }

         // 100 is a multiple of both 2 and 10, so the wrap keeps both cadences in step; outside
         // auto mode the counter is not wrapped here.
         if(this.tickCounter >= 100) {
            this.tickCounter = 0;
         }
      }

   }

   /**
    * Zone tests in layer coordinates, shifted by layer.x/layer.y so they follow the scrolled map.
    * In gameMode 1 the 20×26 box must lie within x 260–288 and span y 462–472; there hintStep goes
    * from 0 to 1 and all movement and scrolling stop. A second zone moves it from 2 to 3 while
    * phase is 0.
    */
   void checkStage(TileLayer layer, CutsceneRenderer cutscene, int phase) {
      if(GameCanvas.gameMode == 1) {
         if(this.posX > 260 + layer.x && this.posY < 462 + layer.y && this.posX + 20 < 288 + layer.x && this.posY + 26 > 472 + layer.y && this.hintStep == 0) {
            this.hintStep = 1;
            this.velX = 0;
            this.velY = 0;
            this.pushX = 0;
            this.pushY = 0;
         }

         if(this.posX > 200 + layer.x && this.posY < 166 + layer.y && this.posX + 20 < 245 + layer.x && this.posY + 26 > 185 + layer.y && this.hintStep == 2 && phase == 0) {
            this.hintStep = 3;
         }
      } else if(GameCanvas.gameMode == 4 && this.posX < 274 + layer.x && this.posY < 1210 + layer.y && this.posX + 20 > 242 + layer.x && this.posY + 26 > 1193 + layer.y && phase == 0) {
         this.hintStep = 4;
      }

   }
}
