/*
 * Draws one of several fixed 176 by 208 screens, picked by the constructor's id, and advances that
 * screen's counters on each paint call, so animations move one step per paint. The constructor
 * seeds screens 0 and 1 and loads a MIDI clip into slot 1 of the shared MidiPlayer. Screen 0 is a
 * staged intro whose phases hand over through flags and counters. Screen 1 draws a crosshair on
 * the row at selectedItem; animateCursor slides that row's marker until it lands, and paint then
 * shows a box there. Other screens draw simpler pages and HighScores rows, while soundState gates
 * sound starts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**************************************************
 *          游戏主场景界面类	
 *************************************************/
public class GameScreen {

	MidiPlayer sound;
	HighScores scores;

	GameCanvas resources;

	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Set once in the constructor; paint acts on 0, 1, 3, 4, 5, 6 and 7, and any other id draws
	 * nothing.
	 */
	int screen;

	/**
	 * The fields from here through slideActive drive screen 0 and are set by the constructor only
	 * for id 0; the tick counters after them start at 0.
	 */
	int blinkCounter;
	int logoX;
	int shipX;
	int titleY;
	int dropOffset;
	int blinkX;
	boolean introActive;
	boolean secondActive;
	boolean thirdActive;
	boolean showGreen;
	boolean enabled;
	boolean panelActive;
	boolean waiting;
	boolean menuActive;
	boolean slideActive;
	int introTicks;
	int secondTicks;
	int thirdTicks;
	int waitFrames;
	int sceneFrame;
	int lateTimer;
	int flashTicks;
	int unusedZ;
	int boxY;
	int selectedItem;
	int blinkTick;
	int sweepX;
	int sweepY;
	/**
	 * These four arrays are parallel and indexed by selectedItem, so it must stay within 0..6. Each
	 * lineX is targetX + 8, and each lineY is targetY + 8.
	 */
	int[] targetX = {58, 68, 58, 68, 68, 68, 68};
	int[] lineX = {66, 76, 66, 76, 76, 76, 76};
	int[] targetY = {48, 64, 80, 96, 112, 128, 144};
	int[] lineY = {56, 72, 88, 104, 120, 136, 152};
	boolean cursorActive;
	boolean selectionDone;
	boolean cursorVisible;
	/**
	 * 0 lets screens 0 and 1 start the sound and picks screen 3's first label; 1 picks the second
	 * label; any other value shows neither label.
	 */
	int soundState = 0;
	int optionTick;
	int textX;
	int arrowY;
	String[] labels;
	
	public GameScreen(int id, HighScores score, GameCanvas resources, MidiPlayer sound ) {

			
		this.sound = sound;
		this.resources = resources;
		this.scores = score;
		screen = id;
		
		// Starting positions put each moving part off screen: logoX 176 is past the right edge,
		// shipX -165 is left of it, and titleY 224 is below the 208-pixel bottom.
		if (screen == 0) {
			
			blinkCounter = 2;
			
			logoX = 176;
			shipX = -165;
			titleY = 224;
			dropOffset = 34;
			blinkX = 50;
			introActive = true;
			secondActive = false;
			thirdActive = false;
			showGreen = false;
			enabled = true;
			panelActive = true;
			waiting = true;
			menuActive = true;
			slideActive = true;
		}
		
		// blinkTick starts at 2, so the first paint shows marker image 1 and the second shows
		// image 0.
		if (screen == 1) {
			
			unusedZ = 0;
			selectedItem = 0;
			blinkTick = 2;
			sweepX = 0;
			sweepY = 0;
			cursorActive = false;
			selectionDone = false;
			cursorVisible = true;
			optionTick = 2;
			textX = 30;
			arrowY = 70;
		}
		
		// Runs for every id; a failed load is only printed and construction still completes.
		try {
			
			this.sound.load("/res/zidan.mid", 1);
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (MediaException e) {
			
			e.printStackTrace();
		}
	}

	public void paint( Graphics graphics ) {
		
		/*********************************开场画面*****************************************/	
		if(screen == 0) {

			graphics.setFont(font);
			try {
				// Three phases of ten paints each draw the same white logo; each branch takes over
				// once the previous counter reaches 10.
				if (introActive && introTicks < 10) {
					
					graphics.setColor(0xFFFFFF);
					graphics.fillRect(0, 0, 176, 208);
					graphics.drawImage(Image.createImage("/res/01logo1.png"), 31, 71,0);
					introTicks ++ ;
				} else {
					
					secondActive = true;
					introActive = false;

					if (secondActive && secondTicks < 10) {
						
						graphics.setColor(0xFFFFFF);
						graphics.fillRect(0, 0, 176, 208);
						graphics.drawImage(Image.createImage("/res/01logo1.png"), 31, 71,0);
						secondTicks ++ ;
					} else {
						
						thirdActive = true;
						secondActive = false;

						if (thirdActive && thirdTicks < 10) {
							
							graphics.setColor(0xFFFFFF);
							graphics.fillRect(0, 0, 176, 208);
							graphics.drawImage(Image.createImage("/res/01logo1.png"), 31, 71,0);
							thirdTicks ++ ;
						} else {
							
							thirdActive = false;
						}
						
						// This runs in the same paint that lifts thirdTicks to 10, so the 30th
						// paint ends with green over the logo; waitFrames then counts green
						// paints.
						if (thirdTicks >= 10 && panelActive) {
							
							graphics.setColor(0x6d7e34);
							graphics.fillRect(0, 0, 176, 208);
							showGreen = false;
							waitFrames ++ ;
						}
						
						// The slide starts on the third green paint and runs until the block below
						// clears slideActive.
						if (waitFrames >= 3 && slideActive) {
							
							// logoX falls 176, 160, ... 48, 32 in nine paints; after that each
							// step of 16 drops it to 16, which is clamped back to 32, so it rests
							// at 32.
							if (logoX > 0) {
								
								logoX -= 16;
								if (logoX < 32) {
									
									logoX = 32;
								}
							}
							
							// Checked before the decrement: dropOffset goes 34, 31, ..., 1, -2, so
							// this first fires on the 13th slide paint and releases the ship and
							// title.
							if (dropOffset <= 0) {
								
								graphics.drawImage(resources.titleImages[2], 0, 15, Graphics.TOP | Graphics.LEFT);
								waiting = false;
							}
							
							if (dropOffset > 0) {
								
								dropOffset -= 3;
							}
							
							graphics.drawImage(resources.titleImages[0], logoX, 0, Graphics.TOP | Graphics.LEFT);

							if (!waiting) {
								
								graphics.drawImage(resources.sceneImages[8], shipX, 120, Graphics.TOP | Graphics.LEFT);
								graphics.drawImage(resources.titleImages[1], 18, titleY, Graphics.TOP | Graphics.LEFT);
							}
							// Starting at -165 and stepping 12, shipX reaches 3 after 14 steps and
							// stops; the image is drawn before each step.
							if (!waiting && shipX <= 0) {
								
								shipX += 12;
							}
							
							// Once shipX is past 0, titleY steps 224, 216, 208, 200, 192, 184 and
							// stops, since 184 fails the 190 test.
							if (shipX >= 0 && titleY >= 190) {
								
								titleY -= 8;
							}
							
							sceneFrame = 41;
						}
						
						// First entered on the paint that brings titleY to 184; clearing
						// slideActive and panelActive stops the slide and green fill, and each
						// later paint advances sceneFrame and lateTimer by one.
						if (titleY <= 184 && sceneFrame > 40) {
							
							slideActive = false;
							panelActive = false;
							sceneFrame ++ ;

							if (sceneFrame > 42) {

								// sceneFrame is 43 only on the second paint of this block, so the
								// first cue starts at most once; 63 gives the second cue 20 paints
								// later.
								if (sceneFrame == 43 && soundState == 0) {
									
									sound.start();
								}
								
								graphics.drawImage(resources.menuImages[7], 60, 132, Graphics.TOP | Graphics.LEFT);
							}
							
							if (sceneFrame > 62) {
								
								if (sceneFrame == 63 && soundState == 0) {
									
									sound.start();
								}
								
								graphics.drawImage(resources.menuImages[7], 120, 150, Graphics.TOP | Graphics.LEFT);
								menuActive = false;
							}
							
							lateTimer ++ ;
						}

						// lateTimer passes 20 on the 21st paint of the block above, when
						// sceneFrame is 62, so the bar appears one paint before the second cue.
						if (titleY < 190 && lateTimer > 20) {
							
							graphics.drawImage(resources.titleImages[3], 0, 170, Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(resources.titleImages[4], blinkX, 171, Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(resources.titleImages[4], blinkX, 179, Graphics.TOP | Graphics.LEFT);
							// blinkCounter starts at 2, so titleImages[5] is skipped only at 15,
							// 30, 45 and so on, one paint in fifteen.
							if (blinkCounter % 15 != 0) {
								
								graphics.setColor(255, 0, 0);
								graphics.drawImage(resources.titleImages[5], 51, 169, Graphics.TOP | Graphics.LEFT);
							}
							
							blinkCounter ++ ;
							// blinkX runs 50, 52, ..., 116 in 33 steps, then wraps to 50.
							if (blinkX < 116) {
								
								blinkX += 2;
							} else {
								
								blinkX = 50;
							}
						}
					}
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		/******************************************游戏内容界面*******************************************************/
		if (screen == 1) {

			graphics.setColor(0xffffff);
			graphics.setColor(210, 196, 152);
			graphics.fillRect(0, 0, 176, 208);
			graphics.drawImage(resources.sceneImages[9], 0, 60, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 150, 176, 61);
			graphics.setColor(0xffffff);
			graphics.drawImage(resources.menuImages[3], 58, 48, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(0x00ff00);
			// The crosshair runs through lineX and lineY, and a 15-pixel dash travels along each
			// line at sweepX and sweepY.
			if (cursorVisible) {
				
				
				graphics.drawLine(0, lineY[selectedItem], 176, lineY[selectedItem]);
				graphics.drawLine(sweepX, lineY[selectedItem], sweepX + 15, lineY[selectedItem]);
				graphics.drawLine(lineX[selectedItem], 0, lineX[selectedItem], 208);
				graphics.drawLine(lineX[selectedItem], sweepY, lineX[selectedItem], sweepY + 15);
				
				// sweepX steps by 5 from 0 to 180, then returns to 0 on the next paint; sweepY
				// likewise reaches 210 before wrapping.
				if (sweepX < 176) {
					
					sweepX += 5;
				} else {
					
					sweepX = 0;
				}
				
				if (sweepY < 208) {
					
					sweepY += 5;
				} else {
					
					sweepY = 0;
				}
				
				// The marker sits 14 pixels up and left of targetX and targetY, showing image 0
				// one paint in three and image 1 otherwise.
				if (blinkTick % 3 == 0) {

					graphics.drawImage(resources.menuImages[0], targetX[selectedItem] - 14, targetY[selectedItem] - 14, Graphics.TOP | Graphics.LEFT);
				} else {
					
					graphics.drawImage(resources.menuImages[1], targetX[selectedItem] - 14, targetY[selectedItem] - 14, Graphics.TOP | Graphics.LEFT);
				}
			}
			
			blinkTick ++ ;

			if (selectionDone) {
				
				// sound.start is called on every paint while selectionDone and soundState is 0.
				// flashTicks counts frames since landing.
				if (soundState == 0) {
					
					sound.start();
				}
				// Drawn at x 82 and the landed row's boxY; clearing cursorVisible hides the
				// crosshair from the next paint on, leaving the box alone on the row.
				graphics.drawImage(resources.menuImages[7], 82, boxY, Graphics.TOP | Graphics.LEFT);
				cursorVisible = false;
				flashTicks ++ ;
			}
		}
		
		/*************************************************菜单场景********************************************************/
		if (screen == 3) {
			
			if (resources.menuImages[4] != null) {
				
				graphics.drawImage(resources.menuImages[4], 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			
			graphics.setColor(255, 255, 0);
			graphics.drawString("返回", 0, 190, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(123, 234, 5);
			
			graphics.drawString("音效", 15, 35, Graphics.TOP | Graphics.LEFT);
			// optionTick's parity moves the two images 2 pixels in and out on alternate paints: 50
			// and 78 on even, 48 and 80 on odd.
			if (optionTick % 2 == 0)
			{
				
				graphics.drawImage(resources.menuImages[5], 50, 40, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(resources.menuImages[6], 78, 40, Graphics.TOP | Graphics.LEFT);
			} else {
				
				graphics.drawImage(resources.menuImages[5], 48, 40, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(resources.menuImages[6], 80, 40, Graphics.TOP | Graphics.LEFT);
			}
			optionTick ++ ;
			
			if (soundState == 0) {
				
				graphics.drawString("开", 58, 35, Graphics.TOP | Graphics.LEFT);
			}
			
			if (soundState == 1) {
				
				graphics.drawString("关", 58, 35, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		/*********************************************帮助界面 *******************************************************/
		if (screen == 4) {
			
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 176, 208);
			if (resources.menuImages[4] != null) {
				
				graphics.drawImage(resources.menuImages[4], 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			graphics.setColor(255, 255, 0);
			graphics.drawString("返回", 0, 190, Graphics.TOP | Graphics.LEFT);
			
			graphics.setFont(font);
			graphics.setColor(123, 234, 5);
			
			// Ten help lines start at textX and step 20 pixels down from y 1 to 181.
			graphics.drawString("按2键----上", textX, 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按8键----下", textX, 21, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按4键----左", textX, 41, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按6键----右", textX, 61, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按1键----转左", textX, 81, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按3键----转右", textX, 101, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按0键----开火", textX, 121, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按#键----换枪", textX, 141, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按*键----扔雷", textX, 161, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("按左软键--暂停", textX, 181, Graphics.TOP | Graphics.LEFT);
		}
		/*******************************************************************************************************************/
		
		if (screen == 5) {
			
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 176, 208);
			graphics.drawImage(resources.menuImages[8], 63, 70, Graphics.TOP | Graphics.LEFT);
			// The image index comes from entry 189 of entities.imageIds, drawn at x 50 and arrowY.
			graphics.drawImage(resources.gameImages[resources.entities.imageIds[189]], 50, arrowY, Graphics.TOP | Graphics.LEFT);
		}
		/*****************************************游戏公司介绍********************************************************/
		if (screen == 6) {
			
			graphics.setColor(255, 255, 0);
			graphics.drawString("返回", 0, 190, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(123, 234, 5);
			graphics.setFont(font);
			graphics.drawString("示例软件科",1,1,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("技有限公司",1,18,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("网址:http://",1,36,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("www.studio.example",1,54,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("电话:000-00000000",1,72,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("邮箱:service@studio.example",1,90,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("示例工作室",1,108,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("www.workshop.example",1,126,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("电话:000-00000001",1,144,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("contact@workshop.example",1,162,Graphics.TOP | Graphics.LEFT);
		}
		
		
		/*****************************************游戏排行榜展示*********************************************************/	
		if (screen == 7) {
			// Rows are drawn 30 px apart, with columns 0 and 1 at x 50 and 110. Nothing is drawn
			// while rows[0][0] is null.
			String[][] rows = scores.getRows();	
			if (resources.menuImages[4] != null) {
				
				graphics.drawImage(resources.menuImages[4], 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			graphics.setColor(255, 255, 0);
			graphics.drawString("返回", 0, 190, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(255, 0, 0);
			graphics.drawString("排行榜", 60, 10, Graphics.TOP | Graphics.LEFT);
			if(rows != null) {
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				for(int i = 0; i < rows.length; i++) {
					if(rows[0][0] != null) {
						graphics.drawString(rows[i][0], 50, 30 * (i+1), Graphics.TOP | Graphics.LEFT);
						graphics.drawString(rows[i][1], 110, 30 * (i+1), Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
	}
	
	/**************************************************************************************************************/
	public void animateCursor() {

		// Each call while cursorActive shifts the selected row 11 px right until targetX reaches 74 or
		// more. It then snaps to 80/88, lands at that row's y and stops until select sets cursorActive
		// again, so a return to the title can't land the old choice. From 58 this takes 58 → 69 → 80,
		// then the snap.
		if (cursorActive) {
			
			if (targetX[selectedItem] < 74) {
				
				// lineX and targetX move together so lineX stays targetX + 8, keeping the
				// crosshair through the marker.
				lineX[selectedItem] = lineX[selectedItem] + 11;
				targetX[selectedItem] = targetX[selectedItem] + 11;
			} else {
				
				lineX[selectedItem] = 88;
				targetX[selectedItem] = 80;
				boxY = targetY[selectedItem];
				selectionDone = true;
				cursorActive = false;
			}
		}
	}
}
