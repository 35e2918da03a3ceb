/*
 * Runs a small MIDP game on one canvas: the constructor loads title and menu images, reads the
 * saved purchase stage and starts a thread whose run() loop drives everything else. Each loop pass
 * may advance the phase machine in updateState() (boot, load, intro, ready, play), runs the play
 * update and level-transition logic, sleeps to hold frameDelay, then repaints and waits for
 * paint() to finish. paint() draws the title screens, the level scene, the HUD, the dialogues and
 * the end-of-level animations, and it also moves subState forward when a title item is chosen.
 * keyPressed and keyReleased run on the UI thread and change the same fields that the loop and
 * paint() read. A text-message purchase step runs through smsStep: the loop raises a prompt,
 * keyReleased confirms or cancels it, and the loop then sends the message and saves the new stage.
 */
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Implements Runnable so that the canvas itself is the body of gameThread; the loop thread and the
 * UI callbacks share every field below.
 */
public class GameCanvas extends Canvas implements Runnable {
	/**
	 * Non-null only between a successful sendSms() and closeConnection(); run() starts a new send
	 * only while this is null, so one purchase never opens two connections.
	 */
	MessageConnection messageConnection = null;
	/**
	 * Built by sendSms() and sent later by sendPendingSms(); the two calls must come in that
	 * order.
	 */
	TextMessage textMessage;
	//支付状态
	int stage = 0;
	/**
	 * 0 means idle, 1 means the prompt is on screen (paint draws drawStateText), 2 means key -22
	 * confirmed it in keyReleased; run() then sends and sets it back to 0, and reset() also clears
	 * it.
	 */
	int smsStep = 0;// 短信计费步骤

	/**
	 * Static and 1-based: every per-level array in levelData is read at level - 1, so only values
	 * 1 to 4 are valid.
	 */
	public static int level = 1;//关卡数
	/**
	 * checkLevelUp subtracts the threshold instead of zeroing, so any excess coins carry into the
	 * next stage.
	 */
	public int coins = 0;
	/**
	 * Shown as the score by drawHud and handed to showSaveForm; in stage 0 or 535853 any non-zero
	 * value raises the first purchase prompt.
	 */
	public int progress = 0;     //最高分
	protected EntityManager entities;//精灵管理
	protected Thread gameThread;//游戏主循环
	protected Event menu;//菜单
	protected GameScreen mapView;//主场景
	protected Hero player;//主角管理
	protected StageRenderer renderer;
	/**
	 * Created on the first level-1 load and then kept for later levels; only its layout is dropped
	 * between levels.
	 */
	protected LevelData levelData;

	//游戏过程常数
	protected final int phaseBoot = 0;
	/**
	 * Phase values are 10 apart.
	 */
	protected final int phaseLoad = 10;
	protected final int phaseIntro = 20;
	protected final int phaseReady = 30;
	protected final int phasePlay = 40;
	protected boolean running = true;
	/**
	 * Holds one of the phase constants; keyPressed treats any value up to phasePlay as a phase in
	 * which the menu may take keys.
	 */
	protected int phase;
	/**
	 * Cleared by drawIntro when the level's end condition is reached; fadeActive is cleared at the
	 * same moment.
	 */
	protected boolean introActive;//逻辑
	protected boolean fadeActive;
	protected int animTick;
	protected int bannerY;
	protected int bannerX;
	protected int introFrame;
	/**
	 * panelTopY and panelBottomY are the two black panels of drawIntro; when they meet at 0 and
	 * 104, run() starts counting transitionTimer.
	 */
	protected int panelBottomY;
	protected int panelTopY;//逻辑
	protected int barBottomY;
	protected int barTopY;// closing bars: the top slides from -104 to 0, the bottom from 208 to 104

	protected int frameCount;//关卡动画逻辑
	/**
	 * Counted by paint on the level-1 title and by every drawIntro call; updateGame slows the
	 * track only while it is under 30.
	 */
	protected int idleTicks;
	/**
	 * Cycles 0 to 5 in paint; even values show the blinking pickups, and values below 3 pick the
	 * first of two marker frames.
	 */
	int flickerTick;//闪烁计数
	/**
	 * 0 is the logo, 1 the title menu, 2 loading and play, and 4 to 7 the pages that paint opens
	 * for title items 2 to 5.
	 */
	protected int subState = 0;
	/**
	 * Created in the constructor before the thread starts; the level-3 intro draws from it.
	 */
	public static Random random;
	/**
	 * Set by paint on level 3; it turns on adjustTrackSpeed's slowing and the renderer's paintHud.
	 */
	public boolean slowTrack = false;

	int startScreen;// the screen a new GameScreen starts on: 0 the logo, 1 the title
	/**
	 * markerXs and markerYs are parallel arrays of 36 positions. paint() picks a separate index
	 * range for each level.
	 */
	int[] markerXs = new int[] { 129, 385, 577, 887, 897, 509, 346, 91, 363, 488, 392, 880, 448, 585, 835, 836, 712, 912,
			516, 432, 218, 282, 45, 18, 46, 561, 251, 134, 440, 525, 207, 469, 160, 344, 481, 599 };
	int[] markerYs = new int[] { 675, 675, 669, 787, 449, 130, 220, 654, 652, 652, 671, 293, 107, 96, 769, 672, 675, 523,
			582, 786, 784, 570, 862, 695, 538, 102, 91, 645, 641, 642, 875, 858, 940, 929, 921, 916 };//道具坐标
	/**
	 * While true, run() calls updateState once per pass before the frame work; phaseReady clears
	 * it after loadLevel.
	 */
	protected boolean needsLoad = true;
	BHMID midlet;
	/**
	 * Target loop period in milliseconds: a pass that took 25 ms with delay 60 sleeps 35 ms, one
	 * that took 70 ms sleeps not at all, and 0 (set by the title confirm key) runs the loop
	 * unthrottled.
	 */
	protected int frameDelay = 60;//游戏循环间隔
	/**
	 * Counts loop passes once the closing panels meet; at 3 the game objects are released and past
	 * 20 the next level or the end of the run begins.
	 */
	protected int transitionTimer;//过关动画逻辑
	protected HighScores saveData;
	protected int modeIndex = 0;//能量图标的下标
	/**
	 * Set after a game over or after the last level; phaseLoad then rebuilds the menu and
	 * phaseIntro skips the entry flash, and phaseReady clears it.
	 */
	protected boolean resetPending;
	Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);//字体
	Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * Runs 0 to 4; it indexes stageThresholds only while below 4, and drawHud draws stageIndex + 1
	 * icons.
	 */
	short stageIndex = 0;//级别数
	/**
	 * 500 plus 50 per stage, so stageIndex 2 gives 600.
	 */
	int maxLives = 0;//当前级别的生命值
	/**
	 * Four entries, so stageIndex must be below 4 when read; updateGame checks this before calling
	 * checkLevelUp.
	 */
	final int[] stageThresholds = new int[] { 2000, 4000, 6000, 10000 };//每级升级所需分数
	int speedStep = 2;//速度
	/**
	 * In subState 2 run() raises this by 2 per pass from 40 to 140, which takes 50 passes at 120
	 * ms each.
	 */
	int speed = 40;//速度值
	boolean active = true;

	Image[] gameImages;//游戏素材
	static Image[] heroImages;//主角素材
	Image[] taskImages;//任务素材
	Image[] titleImages;//介绍素材
	Image[] menuImages;//菜单素材
	Image[] sceneImages;//场景素材
	Image[] mapImages;//主场景素材
	Image logoImage = null;
	Image logoBoxImage = null;
	Image logoSpecialImage = null;
	Image splashImage = null;
	ResourceLoader imageLoader;
	/**
	 * While true, paint draws the title layer and acts on the flash selection, and in-game keys 2
	 * and 8 also move selectedItem.
	 */
	boolean redrawScreen = false;
	/**
	 * False while a page was opened from the in-game panel; key -21 then goes back to the game
	 * instead of the title.
	 */
	boolean inputEnabled = true;
	/**
	 * The level-3 warning is drawn only while this is true; paint clears it once the player leaves
	 * the warning band, and nothing here sets it back.
	 */
	boolean warningShown = true;
	MidiPlayer music = new MidiPlayer();//音乐设置
	/**
	 * True after reset or a finished run; phaseBoot then releases the old game objects and
	 * phaseReady keeps the title images. The title confirm key clears it.
	 */
	boolean restartFlag = false;//重新开始
	/**
	 * Drops the logo images and loads the map image only on the first load after a start or
	 * restart.
	 */
	boolean firstLoad = true;//首次加载
	boolean openedFromPanel = false;// menu pages opened from the in-game panel
	int enemyIndex;//当前绘制的精灵下标

	public GameCanvas(BHMID midlet) {
		// Full-screen mode is set first; drawStateText sizes its prompt from getWidth() and
		// getHeight().
		this.setFullScreenMode(true);//全屏模式
		imageLoader = new ResourceLoader();
		//加载标志图片
		titleImages = new Image[7];
		imageLoader.loadImages(titleImages, "/res/logoImage.c", 0, 7);
		menuImages = new Image[9];
		imageLoader.loadImages(menuImages, "/res/menuImage.c", 0, 9);
		sceneImages = new Image[10];
		imageLoader.loadImages(sceneImages, "/res/sceneImage.c", 0, 10);
		// All four logos share one try, so a failure leaves that image and the ones after it null;
		// loadLevel nulls all four on the first load anyway.
		try {
			logoImage = Image.createImage("/res/Zlogo1.png");
			logoBoxImage = Image.createImage("/res/Zlogo2box.png");
			logoSpecialImage = Image.createImage("/res/Zlogo2_SP.png");
			splashImage = Image.createImage("/res/01logo1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		//取得短信表示
		saveData=new HighScores();
		// The saved stage decides which purchase case run() checks during play.
		stage = saveData.readStage();
		smsStep = 0;
		//构造主场景、游戏主循环、游戏菜单
		this.midlet = midlet;
		// stageIndex is still 0 here, so the first value is 500.
		maxLives = this.stageIndex * 50 + 500;//每级生命值500+50*n
		// startScreen is still 0 at this point, so the first GameScreen starts on the logo; the
		// menu is built after it.
		initMapView();
		initMenu();
		// random and every field the loop reads are set before start(), so the new thread sees
		// them; drawIntro on level 3 needs random.
		random = new Random();
		this.gameThread = new Thread(this);
		this.gameThread.start();

	}

	/**
	 * Replaces the view with a new GameScreen that starts on whatever startScreen holds at the
	 * time of the call.
	 */
	void initMapView() {
		this.mapView = null;
		this.mapView = new GameScreen(this.startScreen, this.saveData, this, this.music);
	}

	/**
	 * Called when the prompt is cancelled or a send fails; it puts the game back on the title at
	 * level 1 with a fresh view and menu.
	 */
	void reset() {
		if (this.gameImages != null) {
			this.gameImages = null;
		}
		//取消或发送失败后重新开始
		smsStep = 0;
		// Only these stages clear progress, which is also what raises their prompt, so the prompt
		// does not come straight back after a cancel.
		if(stage==0 || stage == 535853){ 
			progress=0;
			}
		resetPending = false;
		this.needsLoad = true;
		this.restartFlag = true;
		this.mapView.screen = 1;
		this.mapView.menuActive = false;
		this.subState = 1;
		this.mapView.flashTicks = 0;
		this.speedStep = 2;
		this.speed = 40;
		this.barTopY = -104;
		this.barBottomY = 208;
		this.transitionTimer = 0;
		this.level = 1;
		this.firstLoad = true;
		this.redrawScreen = true;
		// needsLoad is true, so run() goes through load, intro and ready, then waits there for
		// subState 2.
		this.phase = phaseLoad;
		initMapView();
		initMenu();
		// Drops any connection opened for the failed purchase so that the next attempt can open a
		// new one.
		closeConnection();
	}

	public void run() {
		// Ends when running turns false: hideNotify's toggle, game over, the last level or exit;
		// showNotify starts a new thread when the canvas is shown again.
		while (this.running) {//游戏主线
			// updateState moves the phase machine at most one step per pass.
			if (this.needsLoad) {
				this.updateState();
			}

			if (this.active) {
				long loopStartTime = System.currentTimeMillis();
				// On the title only the menu cursor animates.
				if (this.subState == 1) {
					mapView.animateCursor();//菜单光标动画
				}

				// During loading and entry the loop runs slowly at 120 ms while speed climbs; from
				// 140 on, level 3 runs at 50 ms and the other levels at 80 ms.
				if (this.subState == 2) {
					if (this.speed < 140) {
						this.frameDelay = 120;
						this.speed += 2;
					} else {
						if (this.level == 3) {
							this.frameDelay = 50;
						} else {
							this.frameDelay = 80;
						}
						this.speed = 140;
					}
				}

				// Play phase only: the purchase gate first, then the game update, then the
				// level-complete sequence.
				if (this.phase == phasePlay) {
					// In each case a condition raises the prompt (smsStep 1); after confirmation
					// (2), with no connection open, the message is prepared and sent; success
					// advances and saves the stage, and any failure calls reset(). The gate does
					// not pause the game update below.
					switch (stage) {
					case 0:
					case 535853:
						if (progress != 0) {
							// Only 0 moves to 1, so a confirmed step 2 is never pushed back.
							if (smsStep == 0) {
								smsStep = 1;
							}

							if (smsStep == 2) {
								if (messageConnection == null) {
									// sendSms only prepares the message and sendPendingSms sends
									// it; both must return true for the stage to advance.
									if(sendSms("YOUR_SMS_CODE", "00000")){
										
										
										if(this.sendPendingSms()){
											smsStep=0;
											// Saved so that a later start reads stage 1 in the
											// constructor and this prompt does not repeat.
											stage = 1;
											saveData.saveStage(1);
											closeConnection();
										}else{
											reset();
										}
									}else{
										reset();
									}
								}
							}
						}
						break;

					case 1:
						// In stage 1 the prompt is raised once the player has reached stageIndex
						// 1.
						if (stageIndex == 1) {
							if (smsStep == 0) {
								smsStep = 1;
							}

							if (smsStep == 2) {
								if (messageConnection == null) {
									if(sendSms("YOUR_SMS_CODE", "00000")){
										
										
										if(this.sendPendingSms()){
											smsStep=0;
											stage = 2;
											saveData.saveStage(2);
											closeConnection();
										}else{
											reset();
										}
									}else{
										reset();
									}
								}
							}
						}

						break;

					case 2:
						// In stage 2 the prompt is raised while the menu's dialogue has not been
						// dismissed.
						if (!menu.dismissed) {
							if (smsStep == 0) {
								smsStep = 1;
							}

							if (smsStep == 2) {
								if (messageConnection == null) {
									if(sendSms("YOUR_SMS_CODE", "00000")){
										
										
										if(this.sendPendingSms()){
											smsStep=0;
											// Stage 5 matches none of the cases, so no further
											// prompt is raised.
											stage = 5;
											saveData.saveStage(5);
											closeConnection();
										}else{
											reset();
										}
									}else{
										reset();
									}
								}
							}
						}
						break;
					}

					// transitionTimer 0 means normal play; once the panels have closed, the update
					// stops.
					if (this.transitionTimer == 0) {
						// The bars are fully closed (paint slides them there) and the player has
						// lost: the run ends and the title returns.
						if (this.barTopY == 0 && this.barBottomY == 104) {
							if (this.player.gameOver) {
								// running is true here, so this stops the loop after the current
								// pass.
								this.running = !this.running;
								this.mapView.screen = 1;
								this.subState = 1;
								this.resetPending = true;
								this.phase = phaseBoot;
								this.needsLoad = true;
								this.restartFlag = true;
								this.mapView.menuActive = false;
								this.mapView.flashTicks = 0;
								this.speedStep = 2;
								this.speed = 40;
								this.coins = 0;
								// The save form gets the score before the next line clears it, so
								// this order must stay.
								midlet.showSaveForm(this.saveData, this.progress);
								this.progress = 0;
								this.redrawScreen = true;
								this.barTopY = -104;
								this.barBottomY = 208;
								this.frameDelay = 60;
							}
						}

						if (this.levelData.scrollRows[0][2] < 250) {
							this.frameDelay = 80;
						}

						// Runs even on the game-over pass, since the player and the renderer still
						// exist.
						this.updateGame();
					}

					// drawIntro has closed both panels, so the level is complete; the timer counts
					// passes from here.
					if (this.panelTopY == 0 && this.panelBottomY == 104) {
						this.mapView.selectedItem = 0;
						if (this.transitionTimer == 3) {
							// Frees player, renderer, entities and menu. The repaint below is skipped
							// from transitionTimer 3 onward, so paint() never reaches these nulls.
							this.releaseRefs();
						}

						System.gc();
						++this.transitionTimer;
						// Moves on after 21 passes; level 4 ends the run and any other level loads
						// the next one.
						if (this.transitionTimer > 20) {
							// After the last level the state is set much as reset() sets it, then
							// the save form is shown with the score.
							if (this.level == 4) {
								this.running = !this.running;
								this.resetPending = true;
								this.phase = phaseBoot;
								this.needsLoad = true;
								this.restartFlag = true;
								this.initMenu();
								this.mapView.screen = 1;
								this.mapView.menuActive = false;
								this.subState = 1;
								this.mapView.flashTicks = 0;
								this.speedStep = 2;
								this.speed = 40;
								this.barTopY = -104;
								this.barBottomY = 208;
								this.transitionTimer = 0;
								this.level = 1;
								this.firstLoad = true;
								this.redrawScreen = true;
								this.frameDelay = 60;
								midlet.showSaveForm(this.saveData, this.progress);
							} else {
								// subState 2 and phaseLoad make phaseReady load the new level at
								// once without the title; redrawScreen makes paint show the
								// loading screen.
								++this.level;
								this.needsLoad = true;
								// Only the layout is dropped; levelData itself is kept for the
								// next level.
								this.levelData.layout = (int[][]) null;
								this.initMenu();
								this.subState = 2;
								this.phase = phaseLoad;
								this.speedStep = 2;
								this.speed = 40;
								this.redrawScreen = true;
								this.transitionTimer = 0;
								this.frameDelay = 60;
							}
						}
					}
				}

				// Sleeps only for the remainder of frameDelay, so slow frames are not delayed
				// further.
				long renderTimeDiff = System.currentTimeMillis() - loopStartTime;
				if (renderTimeDiff < this.frameDelay) {
					try {
						Thread.sleep(this.frameDelay - renderTimeDiff);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// From transitionTimer 3 on, the objects that paint reads are null, so no repaint
				// is asked for.
				if (this.transitionTimer < 3) {
					if (this.phase == phasePlay) {
						// During play only the area above y 189 and the 15-pixel HUD strip below
						// it are redrawn.
						this.repaint(0, 0, 176, 189);
						this.repaint(0, 189, 176, 15);
					} else {
						this.repaint();
					}

					// Blocks until the pending paint has finished, so paint and the next update
					// never overlap.
					this.serviceRepaints();
				}
			}
		}

	}

	/**
	 * Phase machine. Boot (0) rebuilds the title view, load (10) may rebuild the menu, and intro
	 * (20) sets up the entry flash. Ready (30) waits for subState 2, which paint() sets when item
	 * 0 or 1 is chosen; it then loads the level and enters play (40).
	 */
	private void updateState() {// 不停切换
		switch (this.phase) {
		case phaseBoot:
			// Boot waits while the view's menu is busy, and acts only once the title (subState 1)
			// is reached.
			if (!this.mapView.menuActive) {
				this.frameDelay = 80;
				if (this.subState == 1) {
					this.initMapView();
					// After a restart the previous game objects are released before loading again.
					if (this.restartFlag) {
						this.releaseRefs();
					}

					this.phase = phaseLoad;
				}
			}
			break;
		case phaseLoad:
			// After a game over or the last level, the menu is rebuilt for the next run.
			if (resetPending)
				this.initMenu();
			this.phase = phaseIntro;
			break;
		case phaseIntro:
			// After a reset no flash is set up. Otherwise levels 2 and 3 always get one, level 4
			// only if its bottom panel has not moved from 208, and level 1 gets none.
			if (!resetPending) {
				if (this.level != 2 && this.level != 3) {
					if (this.level == 4) {
						if (this.panelBottomY == 208) {
							this.mapView.cursorVisible = false;
							// Hiding the cursor with flashTicks above 3 makes paint act on
							// selectedItem, which run() set to 0, so it shows the loading screen
							// and sets subState 2.
							this.mapView.flashTicks = 4;
						}
					}
				} else {
					this.mapView.cursorVisible = false;
					this.mapView.flashTicks = 4;
				}
			}

			this.phase = phaseReady;
			break;
		case phaseReady:
			if (this.subState == 2) {
				// On a normal start the title labels and images are freed; after a restart they
				// are kept for the title.
				if (!this.restartFlag) {
					int i;
					if (this.mapView.labels != null) {
						for (i = 0; i < this.mapView.labels.length; ++i) {
							this.mapView.labels[i] = null;
						}

						this.mapView.labels = null;
					}

					if (this.titleImages != null) {
						for (i = 0; i < this.titleImages.length; ++i) {
							this.titleImages[i] = null;
						}

						this.titleImages = null;
					}
				}

				this.resetPending = false;
				System.gc();
				// The level loads before the phase becomes play, so paint never reads a missing
				// renderer or player.
				this.loadLevel();
				this.phase = phasePlay;
				this.redrawScreen = false;
				this.needsLoad = false;
			}
		}

	}

	/**
	 * Starting values for the entry banner and the end-of-level animation; the panels and bars
	 * start fully off screen (top at -104 with height 104, bottom at 208).
	 */
	void resetAnimation() {
		this.introActive = true;
		this.fadeActive = true;
		this.animTick = 2;
		this.bannerY = 50;
		this.bannerX = 176;
		this.introFrame = 0;
		this.panelBottomY = 208;
		this.panelTopY = -104;
		this.barBottomY = 208;
		this.barTopY = -104;
		this.frameCount = 0;
		this.idleTicks = 0;
	}

	void initMenu() {
		this.menu = null;
		this.menu = new Event(this);
	}

	/**
	 * After this call player, renderer, entities and menu are null; keyPressed checks menu, and
	 * run() stops repainting from transitionTimer 3.
	 */
	void releaseRefs() {
		this.player = null;
		this.renderer = null;
		this.entities = null;
		this.menu = null;
	}

	void loadLevel() {
		// The logo images are not needed once a level has loaded.
		if (this.firstLoad) {
			this.logoImage = null;
			this.logoBoxImage = null;
			this.logoSpecialImage = null;
			this.splashImage = null;
		}
		int i;
		// Level-1 assets and a new levelData are built only on the first load. phaseReady clears
		// resetPending just before this call, so the firstLoad flag is what decides.
		if(level == 1 && !resetPending && firstLoad) {
			if (this.gameImages != null) {
				for (i = 0; i < this.gameImages.length; ++i) {
					this.gameImages[i] = null;
				}

				this.gameImages = null;
			}

			if (this.heroImages != null) {
				for (i = 0; i < this.heroImages.length; ++i) {
					this.heroImages[i] = null;
				}

				this.heroImages = null;
			}
			this.gameImages = new Image[71];
			this.heroImages = new Image[42];
			this.imageLoader.loadImages(this.gameImages, "/res/GameImage1.c", 0, 71);
			this.imageLoader.loadImages(this.heroImages, "/res/HeroImage.c", 0, 42);
			// Inside this block firstLoad is already true, so the map image loads once and the
			// flag is cleared here.
			if (firstLoad) {
				this.mapImages = new Image[1];
				this.imageLoader.loadImages(this.mapImages, "/res/mapImage.c", 0, 1);
				firstLoad = false;
			}
			this.levelData = null;
			this.levelData = new LevelData(this, this.imageLoader);
		}

		// Level 2 swaps only the scene images (48) and keeps the level-1 hero images.
		if (this.level == 2) {
			if (this.gameImages != null) {
				for (i = 0; i < this.gameImages.length; ++i) {
					this.gameImages[i] = null;
				}

				this.gameImages = null;
			}

			this.gameImages = new Image[48];
			this.imageLoader.loadImages(this.gameImages, "/res/GameImage2.c", 0, 48);
		}

		// Level 3 loads 71 scene images and a separate set of 30 hero images.
		if (this.level == 3) {
			if (this.heroImages != null) {
				for (i = 0; i < this.heroImages.length; ++i) {
					this.heroImages[i] = null;
				}

				this.heroImages = null;
			}

			if (this.gameImages != null) {
				for (i = 0; i < this.gameImages.length; ++i) {
					this.gameImages[i] = null;
				}

				this.gameImages = null;
			}

			this.gameImages = new Image[71];
			this.heroImages = new Image[30];
			this.imageLoader.loadImages(this.gameImages, "/res/GameImage3.c", 0, 71);
			this.imageLoader.loadImages(this.heroImages, "/res/JeepImage.c", 0, 30);
		}

		// Both arrays are cleared in one loop over the scene images; the hero index is guarded
		// because that array can be shorter (30 after level 3).
		if (this.level == 4) {
			if (this.gameImages != null) {
				for (i = 0; i < this.gameImages.length; ++i) {
					this.gameImages[i] = null;
					if (this.heroImages != null && i < this.heroImages.length) {
						this.heroImages[i] = null;
					}
				}
			}

			this.gameImages = null;
			this.heroImages = null;
			// Collects before allocating the 80 plus 42 images of level 4.
			System.gc();
			this.gameImages = new Image[80];
			this.heroImages = new Image[42];
			this.imageLoader.loadImages(this.gameImages, "/res/GameImage4.c", 0, 80);
			this.imageLoader.loadImages(this.heroImages, "/res/HeroImage.c", 0, 42);
		}

		// The task images are reloaded for every level.
		if (this.taskImages != null) {
			for (i = 0; i < this.taskImages.length; ++i) {
				this.taskImages[i] = null;
			}

			this.taskImages = null;
		}

		this.taskImages = new Image[11];
		this.imageLoader.loadImages(this.taskImages, "/res/TaskImage.c", 0, 11);
		// prepareLevel runs before Hero, StageRenderer and EntityManager are built from levelData,
		// and buildMap runs before the entities are added.
		this.levelData.prepareLevel();
		this.player = null;
		this.player = new Hero(this.levelData, this);
		this.renderer = null;
		this.renderer = new StageRenderer(this.levelData, this.player, this);
		this.renderer.buildMap();
		this.entities = null;
		this.entities = new EntityManager(this.player, this.renderer, this.levelData, this);

		// Each row of enemySpawns[level - 1] supplies the four arguments of one addEntity call. level is
		// 1-based.
		for (int j = 0; j < this.levelData.enemySpawns[this.level - 1].length; ++j) {
			this.entities.addEntity(this.levelData.enemySpawns[this.level - 1][j][0],
					this.levelData.enemySpawns[this.level - 1][j][1], this.levelData.enemySpawns[this.level - 1][j][2],
					this.levelData.enemySpawns[this.level - 1][j][3]);
		}

		// Each level starts its entry animation from the same values.
		this.resetAnimation();
		System.gc();

	}

	/**
	 * While phase is at most phasePlay and the menu is visible, keys drive the menu screens.
	 * Otherwise the hero gets them, and the screen-5 panel reads up, down and 0.
	 */
	public void keyPressed(int keyCode) {
		// Between releaseRefs() and the next initMenu() there is no menu to answer keys.
		if (this.menu == null)
			return;
		// Menu branch: keys drive the title pages or, in play, the dialogue. The else branch gives
		// keys to the hero only when the menu is hidden.
		if (this.phase <= phasePlay && this.menu.visible) {
			switch (keyCode) {
			// Back key: pages 4 to 7 return to the title. The selected item's targetX and lineX
			// are reset before selectedItem goes to 0, so those writes must come first.
			case -21:
				this.openedFromPanel = false;
				switch (this.subState) {
				case 4:
					this.subState = 1;
					this.mapView.cursorVisible = true;
					this.mapView.cursorActive = false;
					this.mapView.selectionDone = false;
					this.mapView.targetX[this.mapView.selectedItem] = 58;
					this.mapView.lineX[this.mapView.selectedItem] = 66;
					this.mapView.flashTicks = 0;
					this.mapView.selectedItem = 0;
					this.mapView.screen = 1;
					break;
				case 5:
				case 6:
					// A page opened from the title returns to it; a page opened from the in-game
					// panel (inputEnabled false) closes and play resumes.
					if (this.inputEnabled) {
						this.subState = 1;
						this.mapView.cursorVisible = true;
						this.mapView.cursorActive = false;
						this.mapView.selectionDone = false;
						this.mapView.targetX[this.mapView.selectedItem] = 68;
						this.mapView.lineX[this.mapView.selectedItem] = 76;
						this.mapView.flashTicks = 0;
						this.mapView.selectedItem = 0;
						this.mapView.screen = 1;
					} else {
						this.inputEnabled = true;
						this.redrawScreen = false;
						this.player.panelOpen = false;
						this.menu.visible = false;
					}
					break;
				case 7:
					this.subState = 1;
					this.mapView.cursorVisible = true;
					this.mapView.cursorActive = false;
					this.mapView.selectionDone = false;
					this.mapView.targetX[this.mapView.selectedItem] = 68;
					this.mapView.lineX[this.mapView.selectedItem] = 76;
					this.mapView.flashTicks = 0;
					this.mapView.selectedItem = 0;
					this.mapView.screen = 1;
					break;
				default:
					break;
				}
				break;
			case -20:
			case Canvas.KEY_NUM5:
				// In play the confirm key closes the dialogue, except while player.stage is 1 or
				// when the page was opened from the panel.
				if (this.phase == phasePlay && this.player.stage != 1 && !this.openedFromPanel) {
					this.menu.visible = false;
					this.menu.page = 0;
					this.menu.dismissed = true;
					this.menu.firstDialogue = false;
				}

				switch (this.subState) {
				case 0:
					// The logo can be skipped only after its timer passes 45.
					if (!this.mapView.menuActive && this.mapView.lateTimer > 45) {
						this.startScreen = 1;
						this.subState = 1;
						this.redrawScreen = true;
					}
					break;
				case 1:
					// Title confirm: clearing restartFlag lets phaseReady free the title assets,
					// and frameDelay 0 runs the loop at full speed for the cursor.
					this.restartFlag = false;
					this.mapView.cursorActive = true;
					this.frameDelay = 0;
					break;
				case 3:
					this.subState = 1;
					break;
				case 4:
					this.subState = 1;
					this.mapView.cursorVisible = true;
					this.mapView.cursorActive = false;
					this.mapView.selectionDone = false;
					this.mapView.targetX[this.mapView.selectedItem] = 48;
					this.mapView.lineX[this.mapView.selectedItem] = 56;
					this.mapView.flashTicks = 0;
					this.mapView.selectedItem = 0;
					break;
				default:
					break;
				}
				break;
			case -6:
			case Canvas.KEY_NUM8:
				switch (this.subState) {
				case 1:
					// selectedItem stays within 0 to 6, the seven title labels.
					++this.mapView.selectedItem;
					if (this.mapView.selectedItem > 6) {
						this.mapView.selectedItem = 6;
					}
					break;
				default:
					break;
				}
				// Paging the dialogue in play; paint closes the level-1 second dialogue once page
				// passes 6.
				if (this.phase == phasePlay) {
					++this.menu.page;
				}
				break;
			case -5:
			case Canvas.KEY_NUM6:
				switch (this.subState) {
				case 5:
					// On page 5, key 6 sets soundState to 1 and key 4 sets it to 0.
					this.mapView.soundState = 1;
					break;
				default:
					break;
				}
				break;
			case -2:
			case Canvas.KEY_NUM4:
				switch (this.subState) {
				case 5:
					this.mapView.soundState = 0;
					break;
				default:
					break;
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				switch (this.subState) {
				case 1:
					--this.mapView.selectedItem;
					if (this.mapView.selectedItem < 0) {
						this.mapView.selectedItem = 0;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else if (!this.menu.visible) {
			this.player.handleKeyPress(keyCode);
			// In the panel the arrow moves 15 per press within 70 to 130, giving rows 70, 85, 100,
			// 115 and 130; two presses of 8 from 70 land on 100.
			if ((keyCode == -1 || keyCode == Canvas.KEY_NUM2) && this.inputEnabled) {
				if (this.player.panelOpen) {
					if (this.mapView.arrowY > 70) {
						this.mapView.arrowY -= 15;
					} else {
						this.mapView.arrowY = 70;
					}
				}

				if (this.redrawScreen) {
					this.mapView.selectedItem--;
					if (this.mapView.selectedItem < 0) {
						this.mapView.selectedItem = 0;
					}
				}
			}

			if ((keyCode == -6 || keyCode == Canvas.KEY_NUM8) && this.inputEnabled) {
				if (this.player.panelOpen) {
					if (this.mapView.arrowY < 130) {
						this.mapView.arrowY += 15;
					} else {
						this.mapView.arrowY = 130;
					}
				}

				if (this.redrawScreen) {
					this.mapView.selectedItem++;
					if (this.mapView.selectedItem > 6) {
						this.mapView.selectedItem = 6;
					}
				}
			}

			// Key 0 or -20 acts on the panel row under the arrow.
			if ((keyCode == -20 || keyCode == Canvas.KEY_NUM0) && this.player.panelOpen) {
				// Row 70 only closes the panel.
				if (this.mapView.arrowY == 70) {
					this.player.panelOpen = false;
				}

				// 85 and 100 open title items 3 and 4 from inside the game. openedFromPanel stops
				// confirm from closing them, and inputEnabled false makes -21 return to the game
				// instead of the title.
				if (this.mapView.arrowY == 85) {
					this.redrawScreen = true;
					this.player.panelOpen = false;
					this.mapView.cursorVisible = false;
					this.mapView.flashTicks = 4;
					this.mapView.selectedItem = 3;
					this.inputEnabled = false;
					this.menu.visible = true;
					this.openedFromPanel = true;
				}

				if (this.mapView.arrowY == 100) {
					this.redrawScreen = true;
					this.player.panelOpen = false;
					this.mapView.cursorVisible = false;
					this.mapView.flashTicks = 4;
					this.mapView.selectedItem = 4;
					this.inputEnabled = false;
					this.menu.visible = true;
					this.openedFromPanel = true;
				}

				// Row 115 returns to the title: the labels that phaseReady freed are rebuilt, the
				// layout is dropped, and a new menu and phaseBoot start the load cycle again.
				if (this.mapView.arrowY == 115) {
					this.redrawScreen = true;
					this.subState = 1;
					this.mapView.cursorVisible = true;
					this.mapView.cursorActive = false;
					this.mapView.selectionDone = false;
					this.mapView.targetX[this.mapView.selectedItem] = 58;
					this.mapView.lineX[this.mapView.selectedItem] = 66;
					this.mapView.flashTicks = 0;
					this.mapView.selectedItem = 0;
					this.mapView.screen = 1;
					this.needsLoad = true;
					this.mapView.labels = new String[7];
					this.mapView.labels[0] = "新游戏";
					this.mapView.labels[1] = "继续";
					this.mapView.labels[2] = "最高分";
					this.mapView.labels[3] = "选项";
					this.mapView.labels[4] = "帮助";
					this.mapView.labels[5] = "关于";
					this.mapView.labels[6] = "退出";
					this.levelData.layout = (int[][]) null;
					this.initMenu();
					this.speedStep = 2;
					this.speed = 40;
					this.menu.visible = true;
					this.phase = phaseBoot;
					this.player.panelOpen = false;
					this.frameDelay = 60;
				}

				// Row 130 stops the loop and exits.
				if (this.mapView.arrowY == 130) {
					this.running = false;
					this.needsLoad = false;
					this.midlet.exitApp();
				}
			}
		}

	}

	protected void keyReleased(int keyCode) {
		// Hero key releases pass only when a menu exists and is hidden.
		if (this.menu != null && (this.phase > phasePlay || !this.menu.visible)) {
			if (!this.menu.visible) {
				this.player.handleKeyRelease(keyCode);
			}
		}

		// The purchase keys are read in every phase: -22 confirms a shown prompt and -21 cancels
		// it through reset().
		switch (keyCode) {
			case -22:
				if (smsStep == 1) {
					smsStep = 2;
				}
				break;
			case -21:
				if (smsStep == 1) {
					reset();
				}
				break;
			default:
				break;
		}
	}

	void updateGame() {
		// Grid placement and object updates wait until the first scroll row's third value passes
		// 250.
		if (this.levelData.scrollRows[0][2] > 250) {//滚动效果是否完成
			this.player.placeOnGrid();//玩家在地图位置
			this.renderer.updateObjects();
		}

		// Movement and entities update only while the dialogue and the panel are closed.
		if (!this.menu.visible && !this.player.panelOpen) {
			// With no lives left the push is zeroed and no movement runs.
			if (this.player.lives <= 0) {
				this.player.pushX = 0;
				this.player.pushY = 0;
			} else {
				this.player.applyVelocity();
				// Each direction tests a thin strip just outside the hitbox (3 px below, 5 above,
				// 4 left or right, zero size on the other axis), ORed with the entity blocking
				// flag for that side.
				this.player.moveDown(this.renderer.view,//移动是否与元素碰撞判断
						this.renderer.hitsSolid(this.player.boxLeft, this.player.boxBottom + 3, this.player.hitboxW, 0,
								this.levelData.solidMap, this.levelData.solidMap[this.level - 1].length, 1)
						|| this.entities.downBlocked);
				this.player.moveUp(this.renderer.view, this.renderer.hitsSolid(this.player.boxLeft, this.player.boxTop - 5,
						this.player.hitboxW, 0, this.levelData.solidMap, this.levelData.solidMap[this.level - 1].length,
						1) || this.entities.upBlocked);
				this.player.moveLeft(this.renderer.view, this.renderer.hitsSolid(this.player.boxLeft - 4, this.player.boxTop, 0,
						this.player.hitboxH, this.levelData.solidMap, this.levelData.solidMap[this.level - 1].length, 1)
						|| this.entities.leftBlocked);
				this.player.moveRight(this.renderer.view, this.renderer.hitsSolid(this.player.boxRight + 4, this.player.boxTop, 0,
						this.player.hitboxH, this.levelData.solidMap, this.levelData.solidMap[this.level - 1].length, 1)
						|| this.entities.rightBlocked);
				this.player.shots.updateAll(this.player, this.entities, this.levelData);
				this.player.update();
				this.player.checkPickup(this.renderer.view, this.menu, this.entities.standingCount);
				// The guard keeps stageThresholds[stageIndex] inside its four entries.
				if (this.stageIndex < 4) {
					this.checkLevelUp();//主角升级判断
				}
			}

			// Entities still move and dead ones are removed even when the player has no lives.
			this.entities.updateEntities();
			this.entities.removeDead();
		}

		// Track slowing applies during the first 30 idle ticks, or while entities.standingCount runs.
		if (this.idleTicks < 30 || this.entities.standingCount > 0) {
			this.adjustTrackSpeed();
		}

	}

	/**
	 * Level 3 only: lowers the third value of every scroll row by 3 per call while row 0's is
	 * above 150, so 160 goes to 157, 154, 151, 148 and then stops.
	 */
	void adjustTrackSpeed() {
		if (this.slowTrack && this.levelData.scrollRows[0][2] > 150) {
			for (int i = 0; i < this.levelData.scrollRows.length; ++i) {
				if (this.level == 3) {
					this.levelData.scrollRows[i][2] -= 3;
				}
			}
		}

	}

	protected void paint(Graphics graphics) {
		// The logo screen is drawn only at boot.
		if (this.subState == 0 && this.phase == phaseBoot) {
			this.mapView.paint(graphics);
		}

		// Only phasePlay is above phaseReady, so the scene is drawn only during play.
		if (this.phase > phaseReady) {
			this.renderer.paint(graphics);
			++this.flickerTick;
			if (this.flickerTick > 5) {
				this.flickerTick = 0;
			}

			if (this.level == 3) {
				// Level 3 arms slowTrack early in the level when the player's offset is under
				// 2000.
				if (this.frameCount < 2 && this.player.posY - this.renderer.view.y < 2000) {
					this.slowTrack = true;
				}

				if (this.slowTrack) {
					this.renderer.paintHud(graphics);
				}
			}

			int i;
			// Pickups are drawn only on even ticks (0, 2, 4), so they blink.
			if (this.flickerTick % 2 == 0) {
				if (this.level == 1) {
					// overlaps tests a 10 by 10 box at the view-offset position against the 176 by
					// 189 play area before drawing.
					if (this.renderer.overlaps(270 + this.renderer.view.x, 495 + this.renderer.view.y, 10, 10, 0, 0, 176, 189)
							&& this.player.stage == 0 && this.gameImages[this.entities.imageIds[3]] != null) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[3]], 270 + this.renderer.view.x,
								495 + this.renderer.view.y, 0);
					}

					if (this.renderer.overlaps(237 + this.renderer.view.x, 173 + this.renderer.view.y, 10, 10, 0, 0, 176, 189)
							&& this.entities.standingCount == 0 && this.player.stage == 2
							&& this.gameImages[this.entities.imageIds[4]] != null) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[4]], 237 + this.renderer.view.x,
								173 + this.renderer.view.y, 0);
					}
				}

				if (this.level == 4 && this.renderer.overlaps(246 + this.renderer.view.x, 1196 + this.renderer.view.y, 10, 10, 0, 0, 176,
						189) && this.entities.standingCount == 0 && this.gameImages[this.entities.imageIds[3]] != null) {
					graphics.drawImage(this.gameImages[this.entities.imageIds[3]], 246 + this.renderer.view.x,
							1196 + this.renderer.view.y, 0);
				}
			}

			// Sorts the frame's draw list by column 0 ascending and draws each entry by its type:
			// 1 an enemy, 2 the player, 3 a map object.
			this.sortLayers();
			if (LevelData.objects != null) {
				for (i = 0; i < LevelData.objectCount; ++i) {
					switch (LevelData.objects[i][2]) {
					case 1:
						if (this.levelData.scrollRows[0][2] > 250) {
							this.enemyIndex = LevelData.objects[i][1];
							this.entities.drawEntity(graphics, this.entities.enemies[this.enemyIndex]);
						}
						break;
					case 2:
						if (this.levelData.scrollRows[0][2] > 250) {
							this.player.paint(graphics);
						}
						break;
					case 3:
						this.renderer.paintObject(LevelData.objects[i][1], graphics);
					}
				}
			}

			// The list is emptied after drawing, so it has to be filled again before the next
			// frame.
			this.clearLayers();
			if (this.levelData.scrollRows[0][2] > 250) {
				this.player.shots.paint(graphics);
			}

			// In hardMode the HUD shows health instead of lives.
			if (!this.player.hardMode) {
				this.drawHud(graphics, this.player.lives, this.player.hitBlink, this.player.energy,
						this.player.weaponMode, this.player.specialCharges, this.progress);
			} else {
				this.drawHud(graphics, this.player.health, this.player.hitBlink, this.player.energy,
						this.player.weaponMode, this.player.specialCharges, this.progress);
			}

			switch (this.level) {
			case 1:
				// Level 1 markers are markerXs/markerYs entries 0 to 12. Level 2 uses 14 to 25 and
				// level 4 uses 27 to 34. Each marker is drawn only when its offset position falls
				// inside 176 by 186.
				for (i = 0; i < 13; ++i) {
					if (this.renderer.view.x + this.markerXs[i] > 0
							&& this.renderer.view.x + this.markerXs[i] < 176
							&& this.renderer.view.y + this.markerYs[i] > 0
							&& this.renderer.view.y + this.markerYs[i] < 186) {
						// Ticks 0 to 2 draw image 33 and ticks 3 to 5 draw image 34, a two-frame
						// marker animation.
						if (this.flickerTick < 3) {
							if (this.gameImages[this.entities.imageIds[33]] != null) {
								graphics.drawImage(this.gameImages[this.entities.imageIds[33]],
										this.renderer.view.x + this.markerXs[i], this.renderer.view.y + this.markerYs[i], 0);
							}
						} else if (this.gameImages[this.entities.imageIds[34]] != null) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[34]],
									this.renderer.view.x + this.markerXs[i], this.renderer.view.y + this.markerYs[i], 0);
						}
					}
				}

				// Stage 1 holds the player still and shows the second dialogue; once page passes 6
				// it closes and the stage moves to 2.
				if (this.player.stage == 1) {
					this.player.movingUp = this.player.movingRight = this.player.movingLeft = this.player.movingDown = false;
					this.phase = phasePlay;
					this.menu.visible = true;
					this.menu.firstDialogue = false;
					this.menu.secondDialogue = true;
					if (this.menu.page > 6) {
						this.menu.visible = false;
						++this.player.stage;
						this.menu.secondDialogue = false;
					}
				}

				// Stage 3 plays the level-complete animation.
				if (this.player.stage == 3) {
					this.drawIntro(graphics);
					this.menu.visible = true;
				}
				break;
			case 2:
				for (i = 14; i < 26; ++i) {
					if (this.renderer.view.x + this.markerXs[i] > 0
							&& this.renderer.view.x + this.markerXs[i] < 176
							&& this.renderer.view.y + this.markerYs[i] > 0
							&& this.renderer.view.y + this.markerYs[i] < 186) {
						if (this.flickerTick < 3) {
							if (this.gameImages[this.entities.imageIds[33]] != null) {
								graphics.drawImage(this.gameImages[this.entities.imageIds[33]],
										this.renderer.view.x + this.markerXs[i], this.renderer.view.y + this.markerYs[i], 0);
							}
						} else if (this.gameImages[this.entities.imageIds[34]] != null) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[34]],
									this.renderer.view.x + this.markerXs[i], this.renderer.view.y + this.markerYs[i], 0);
						}
					}
				}

				// Level 2 is complete once three items are collected.
				if (this.player.collected == 3) {
					this.menu.visible = true;
					this.drawIntro(graphics);
				}
				break;
			case 3:
				// Level 3 plays its opening sequence in drawIntro until the scroll passes 250;
				// after that it completes when no entity is standing.
				if (this.levelData.scrollRows[0][2] < 250) {
					this.drawIntro(graphics);
				} else {
					if (this.entities.standingCount <= 0) {
						this.menu.visible = true;
						this.drawIntro(graphics);
					}

					// The image is drawn only before the closing panels start to move.
					if (this.panelTopY == -104 && 96 + this.renderer.view.x > 0
							&& 96 + this.renderer.view.x < 176 && 31 + this.renderer.view.y > 0
							&& 31 + this.renderer.view.y < 189
							&& this.gameImages[this.entities.imageIds[6]] != null) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[6]], 96 + this.renderer.view.x,
								31 + this.renderer.view.y, 0);
					}
				}

				if (55 + this.renderer.view.x > 0 && 55 + this.renderer.view.x < 176
						&& 350 + this.renderer.view.y > 0 && 350 + this.renderer.view.y < 189
						&& this.gameImages[this.entities.imageIds[44]] != null) {
					graphics.drawImage(this.gameImages[this.entities.imageIds[44]], 55 + this.renderer.view.x,
							350 + this.renderer.view.y, 0);
				}

				// Ticks 4 and 5 draw image 46 at y 361; the other ticks draw image 45 at y 369.
				if (this.flickerTick > 3) {
					if (56 + this.renderer.view.x > 0 && 56 + this.renderer.view.x < 176
							&& 361 + this.renderer.view.y > 0 && 361 + this.renderer.view.y < 189
							&& this.gameImages[this.entities.imageIds[46]] != null) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[46]], 56 + this.renderer.view.x,
								361 + this.renderer.view.y, 0);
					}
				} else if (56 + this.renderer.view.x > 0 && 56 + this.renderer.view.x < 176
						&& 369 + this.renderer.view.y > 0 && 369 + this.renderer.view.y < 189
						&& this.gameImages[this.entities.imageIds[45]] != null) {
					graphics.drawImage(this.gameImages[this.entities.imageIds[45]], 56 + this.renderer.view.x,
							369 + this.renderer.view.y, 0);
				}

				// The warning blinks while the player's offset is between 1500 and 2000; once
				// outside that band it is switched off for good.
				if (this.player.posY - this.renderer.view.y < 2000 && this.player.posY - this.renderer.view.y > 1500
						&& this.warningShown) {
					graphics.setColor(255, 0, 0);
					if (this.flickerTick % 2 == 0) {
						graphics.setFont(this.boldFont);
						graphics.drawString("请注意，火车已经开动", 10, 10, 0);
					}
				} else {
					this.warningShown = false;
				}
				break;
			case 4:
				for (i = 27; i < 35; ++i) {
					if (this.renderer.view.x + this.markerXs[i] > 0
							&& this.renderer.view.x + this.markerXs[i] < 176
							&& this.renderer.view.y + this.markerYs[i] > 0
							&& this.renderer.view.y + this.markerYs[i] < 186) {
						if (this.flickerTick < 3) {
							if (this.gameImages[this.entities.imageIds[33]] != null) {
								graphics.drawImage(this.gameImages[this.entities.imageIds[33]],
										this.renderer.view.x + this.markerXs[i], this.renderer.view.y + this.markerYs[i], 0);
							}
						} else if (this.gameImages[this.entities.imageIds[34]] != null) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[34]],
									this.renderer.view.x + this.markerXs[i], this.renderer.view.y + this.markerYs[i], 0);
						}
					}
				}

				if (56 + this.renderer.view.x > 0 && 56 + this.renderer.view.x < 176
						&& 361 + this.renderer.view.y > 0 && 361 + this.renderer.view.y < 189) {
					graphics.setColor(188, 177, 160);
					graphics.fillRect(252 + this.renderer.view.x, 1040 + this.renderer.view.y, 2, 30);
				}

				// Stage 4 pins the view at -170, -1000 and plays the level-complete animation.
				if (this.player.stage == 4) {
					if (250 + this.renderer.view.x > 0 && 250 + this.renderer.view.x < 176
							&& 1040 + this.renderer.view.y > 0 && 1040 + this.renderer.view.y < 189) {
						if (this.flickerTick > 3) {
							if (this.gameImages[this.entities.imageIds[31]] != null) {
								graphics.drawImage(this.gameImages[this.entities.imageIds[31]], 250 + this.renderer.view.x,
										1040 + this.renderer.view.y, 0);
							}
						} else if (this.gameImages[this.entities.imageIds[32]] != null) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[32]], 250 + this.renderer.view.x,
									1040 + this.renderer.view.y, 0);
						}
					}

					this.renderer.view.x = -170;
					this.renderer.view.y = -1000;
					this.menu.visible = true;
					this.drawIntro(graphics);
				}
			}

			// The dialogue and the panel are drawn over the scene.
			if (this.menu.visible) {
				this.menu.paintDialogue(graphics);
			}

			if (this.player.panelOpen) {
				this.mapView.screen = 5;
				this.mapView.paint(graphics);
			}

			// The bars move 4 px per frame, so closing from -104 and 208 takes 26 frames; run()
			// checks the closed position for game over.
			if (this.player.randomDone != 0 || !this.player.animating) {
				if (this.barTopY < 0) {
					this.barTopY += 4;
				} else {
					this.barTopY = 0;
				}

				if (this.barBottomY > 104) {
					this.barBottomY -= 4;
				} else {
					this.barBottomY = 104;
				}

				graphics.setColor(0);
				graphics.fillRect(0, this.barBottomY, 176, 104);
				graphics.fillRect(0, this.barTopY, 176, 104);
				if (this.barTopY == 0 && this.barBottomY == 104) {
					if (this.gameImages[this.entities.imageIds[15]] != null) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[15]], 57, 84, 0);
					}

					graphics.setColor(255, 255, 255);
					graphics.drawString("退出", 2, 188, 0);
				}
			}
		}

		// The title layer: on level 1 it appears after idleTicks passes 10, and on other levels at
		// once.
		if (this.redrawScreen) {
			if (this.subState == 1) {
				if (this.level == 1) {
					++this.idleTicks;
				} else {
					this.idleTicks = 11;
				}

				if (this.idleTicks > 10) {
					graphics.setColor(0, 0, 0);
					graphics.fillRect(0, 0, 176, 208);
					this.mapView.paint(graphics);
				}
			}

			// A title choice takes effect here: items 0 and 1 show the loading screen and set
			// subState 2, which phaseReady waits for; items 2 to 5 open pages 7, 3, 4 and 6; item
			// 6 exits.
			if (!this.mapView.cursorVisible && this.mapView.flashTicks > 3) {
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 176, 208);
				switch (this.mapView.selectedItem) {
				case 0:
				case 1:
					graphics.setColor(210, 196, 152);
					graphics.fillRect(0, 0, 176, 208);
					graphics.setColor(255, 0, 0);
					graphics.drawString("读取中...", 64, 90, 0);
					this.subState = 2;
					break;
				case 2:
					this.mapView.screen = 7;
					this.mapView.paint(graphics);
					this.subState = 4;
					break;
				case 3:
					this.mapView.screen = 3;
					this.mapView.paint(graphics);
					this.subState = 5;
					break;
				case 4:
					this.mapView.screen = 4;
					this.mapView.paint(graphics);
					this.subState = 6;
					break;
				case 5:
					this.mapView.screen = 6;
					this.mapView.paint(graphics);
					this.subState = 7;
					break;
				case 6:
					this.running = false;
					this.needsLoad = false;
					this.midlet.exitApp();
				}
			}
		}

		// Blanks the strip from y 208 to 220 each frame.
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 208, 176, 12);
		// The prompt is drawn last, so it covers everything while smsStep is 1.
		switch (smsStep) {
		case 1:
			drawStateText(graphics, stage);
		}

	}

	/**
	 * Draws the purchase prompt for the stage; any stage other than 0, 535853, 1 and 2 draws
	 * nothing.
	 */
	void drawStateText(Graphics graphics, int state) {// 短信计费提示
		switch (state) {
		case 0:
		case 535853:
			graphics.setColor(0);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(255, 255, 0);
			graphics.drawString("萨姆少校是怎么完成斩", 10, 30, 0);
			graphics.drawString("首行动的呢？", 10, 60, 0);
			graphics.drawString("点击确定1.5元即可", 10, 90, 0);
			graphics.drawString("继续！", 10, 120, 0);
			graphics.drawString("返回", 8, getHeight() - 20, 0);
			graphics.drawString("确定", getWidth() - 35, getHeight() - 20, 0);
			break;
			
		case 1:
			graphics.setColor(0);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(255, 255, 0);
			graphics.drawString("好样的，你升级了！", 10, 30, 0);
			graphics.drawString("点击确定1.5元即可", 10, 60, 0);
			graphics.drawString("返回", 8, getHeight() - 20, 0);
			graphics.drawString("确定", getWidth() - 35, getHeight() - 20, 0);
			break;

		case 2:
			graphics.setColor(0);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(255, 255, 0);
			graphics.drawString("萨姆少校到底能不能占", 10, 30, 0);
			graphics.drawString("领机场？", 10, 60, 0);
			graphics.drawString("点击确定1.5元即可", 10, 90, 0);
			graphics.drawString("返回", 8, getHeight() - 20, 0);
			graphics.drawString("确定", getWidth() - 35, getHeight() - 20, 0);
			break;
		}
	}

	/**
	 * Exchange sort by column 0 ascending, O(n²), swapping row references in place; keys 5, 2, 7
	 * become 2, 5, 7.
	 */
	void sortLayers() {
		for (int i = 0; i < LevelData.objectCount - 1; ++i) {
			for (int j = i + 1; j < LevelData.objectCount; ++j) {
				if (LevelData.objects[i][0] > LevelData.objects[j][0]) {
					int[] swap = LevelData.objects[i];
					LevelData.objects[i] = LevelData.objects[j];
					LevelData.objects[j] = swap;
				}
			}
		}

	}

	/**
	 * Zeroes each used row and resets the count, so the rows are reused rather than reallocated.
	 */
	void clearLayers() {
		for (int i = 0; i < LevelData.objectCount; ++i) {
			for (int j = 0; j < LevelData.objects[i].length; ++j) {
				LevelData.objects[i][j] = 0;
			}
		}

		LevelData.objectCount = 0;
	}

	void drawHud(Graphics graphics, int health, int playerState, int energy, int weaponMode, int specialCharges,
			int score) {
		graphics.setFont(this.smallFont);
		// A non-zero hit-blink value draws a red box behind the life icon.
		if (playerState != 0) {
			graphics.setColor(255, 0, 0);
			graphics.fillRect(0, 190, 20, 15);
		}

		if (this.heroImages[8] != null) {
			graphics.drawImage(this.heroImages[8], 0, 186, 0);
		}

		graphics.setColor(268369920);
		// Negative values are shown as 0.
		if (health <= 0) {
			health = 0;
		}

		graphics.drawString(String.valueOf(health), 28, 186, 0);
		graphics.setColor(-16711936);
		// A non-negative weaponMode alternates between heroImages 9 and 10, and between showing
		// "00" and the energy value.
		this.modeIndex = weaponMode % 2;
		if (this.heroImages[this.modeIndex + 9] != null) {
			graphics.drawImage(this.heroImages[this.modeIndex + 9], 52, 192, 0);
		}

		if (this.modeIndex == 0) {
			graphics.drawString("00", 91, 186, 0);
		}

		if (this.modeIndex == 1) {
			graphics.drawString(String.valueOf(energy), 87, 186, 0);
		}

		// Draws stageIndex + 1 icons 8 px apart: stageIndex 2 puts them at x 109, 117 and 125.
		for (int i = 0; i <= this.stageIndex; ++i) {
			if (this.heroImages[12] != null) {
				graphics.drawImage(this.heroImages[12], 109 + 8 * i, 192, 0);
			}
		}

		graphics.drawString(String.valueOf(specialCharges), 165, 186, 0);
		graphics.setColor(65280);
		String scoreText = String.valueOf(score);
		int digit = 0;

		// 从右往左逐位绘制分数
		for (int i = scoreText.length() - 1; i >= 0; --i) {
			// A score of 305 draws 5 at x 160, 0 at x 150 and 3 at x 140.
			graphics.drawString(String.valueOf(scoreText.charAt(i)), 160 - digit * 10, 8, 0);
			++digit;
		}

	}

	void drawIntro(Graphics graphics) {
		// frameCount and idleTicks advance on every call and time each level's sequence.
		++this.frameCount;
		++this.idleTicks;
		switch (this.level) {
		// Level 1: the banner slides 2 px left per frame from 176 and reaches 52 after 62 frames,
		// then the panels close.
		case 1:
			graphics.setColor(-1);
			graphics.fillRect(0, 0, 176, 208);
			if (this.introActive) {
				graphics.drawImage(this.gameImages[this.entities.imageIds[this.introFrame]], this.bannerX, 90, 0);
				this.bannerX -= 2;
			}

			++this.introFrame;
			if (this.introFrame > 2) {
				this.introFrame = 0;
			}

			graphics.drawImage(this.gameImages[this.entities.imageIds[48]], 30, this.bannerY, 0);
			if (this.animTick % 2 == 0) {
				graphics.drawImage(this.gameImages[this.entities.imageIds[50]], 12, this.bannerY, 0);
			} else {
				graphics.drawImage(this.gameImages[this.entities.imageIds[49]], 12, this.bannerY, 0);
			}

			++this.animTick;
			if (this.fadeActive) {
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				// While fading, the panels open only to -70 and 178, leaving a band in the middle.
				if (this.panelTopY < -70) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = -70;
				}

				if (this.panelBottomY > 178) {
					this.panelBottomY -= 2;
				} else {
					this.panelBottomY = 178;
				}
			}

			// Closing at 2 px per frame: the top panel needs 35 frames from -70 and the bottom one
			// 37 from 178; then run() sees 0 and 104.
			if (this.bannerX <= 52) {
				this.introActive = false;
				this.fadeActive = false;
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				graphics.setColor(255, 0, 0);
				graphics.drawString("完成", 70, this.panelBottomY + 20, 0);
				graphics.drawString("任务", 70, this.panelTopY + 80, 0);
				if (this.panelTopY < 0) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = 0;
				}

				if (this.panelBottomY > 104) {
					this.panelBottomY -= 2;
					return;
				}

				this.panelBottomY = 104;
				return;
			}
			break;
		case 2:
			if (this.introActive) {
				if (this.frameCount > 4) {
					this.frameCount = 0;
				}

				// frameCount resets once it passes 4, so images 34 to 38 cycle at three fixed
				// spots.
				graphics.drawImage(this.gameImages[this.entities.imageIds[34 + this.frameCount]], 275 + this.renderer.view.x,
						11 + this.renderer.view.y, 0);
				graphics.drawImage(this.gameImages[this.entities.imageIds[34 + this.frameCount]], 544 + this.renderer.view.x,
						11 + this.renderer.view.y, 0);
				graphics.drawImage(this.gameImages[this.entities.imageIds[34 + this.frameCount]], 896 + this.renderer.view.x,
						11 + this.renderer.view.y, 0);
			}

			if (this.fadeActive) {
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				if (this.panelTopY < -70) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = -70;
				}

				if (this.panelBottomY > 178) {
					this.panelBottomY -= 2;
				} else {
					this.panelBottomY = 178;
				}
			}

			// Level 2 starts closing after 50 calls.
			if (this.idleTicks > 50) {
				this.introActive = false;
				this.fadeActive = false;
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				graphics.setColor(255, 0, 0);
				graphics.drawString("完成", 70, this.panelBottomY + 20, 0);
				graphics.drawString("任务", 70, this.panelTopY + 80, 0);
				if (this.panelTopY < 0) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = 0;
				}

				if (this.panelBottomY > 104) {
					this.panelBottomY -= 2;
					return;
				}

				this.panelBottomY = 104;
				return;
			}
			break;
		case 3:
			if (this.levelData.scrollRows[0][2] < 250) {
				// While the opening scroll runs, health is held at 0 and the view is pinned.
				this.player.health = 0;
				if (this.introActive) {
					if (this.renderer.levelData.scrollRows[0][2] == 248) {
						graphics.setColor(-1);
						graphics.fillRect(0, 0, 224, 4096);
					}

					this.renderer.view.x = -48;
					this.renderer.view.y = -10;
					if (this.idleTicks < 20) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[4]], 96 + this.renderer.view.x,
								31 + this.renderer.view.y, 0);
					}

					if (this.idleTicks > 20) {
						if (this.frameCount > 4) {
							this.frameCount = 0;
						}

						this.renderer.view.x = 0;
						this.renderer.view.y = -150;
						// roll is 0 to 39; ranges 0 to 4, 6 to 9, 11 to 14, 16 to 19, 21 to 24 and
						// 26 to 29 each pick a spot, and 5, 10, 15, 20, 25 and 30 to 39 draw
						// nothing.
						int roll = Math.abs(random.nextInt() % 40);
						if (roll < 5) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[28 + this.frameCount]], 0 + this.renderer.view.x,
									194 + this.renderer.view.y, 0);
						} else if (roll < 10 && roll > 5) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[28 + this.frameCount]], 3 + this.renderer.view.x,
									168 + this.renderer.view.y, 0);
						} else if (roll < 15 && roll > 10) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[28 + this.frameCount]], 6 + this.renderer.view.x,
									213 + this.renderer.view.y, 0);
						} else if (roll < 20 && roll > 15) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[28 + this.frameCount]], 6 + this.renderer.view.x,
									175 + this.renderer.view.y, 0);
						} else if (roll < 25 && roll > 20) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[28 + this.frameCount]], 6 + this.renderer.view.x,
									231 + this.renderer.view.y, 0);
						} else if (roll < 30 && roll > 25) {
							graphics.drawImage(this.gameImages[this.entities.imageIds[28 + this.frameCount]], 6 + this.renderer.view.x,
									149 + this.renderer.view.y, 0);
						}
					}
				}

				// This sequence uses the bars rather than the panels, the same fields run() checks
				// for game over.
				if (this.fadeActive && this.idleTicks > 20) {
					graphics.setColor(0);
					graphics.fillRect(0, this.barTopY, 176, 104);
					graphics.fillRect(0, this.barBottomY, 176, 104);
					if (this.barTopY < -70) {
						this.barTopY += 2;
					} else {
						this.barTopY = -70;
					}

					if (this.barBottomY > 178) {
						this.barBottomY -= 2;
					} else {
						this.barBottomY = 178;
					}
				}

				// After 80 calls the bars close; after 90 the intro images stop.
				if (this.idleTicks > 80) {
					if (this.idleTicks > 90) {
						this.introActive = false;
					}

					this.fadeActive = false;
					graphics.setColor(0);
					graphics.fillRect(0, this.barTopY, 176, 104);
					graphics.fillRect(0, this.barBottomY, 176, 104);
					if (this.renderer.levelData.scrollRows[0][2] > 250) {
						graphics.setColor(255, 0, 0);
						graphics.drawString("完成", 70, this.panelBottomY + 20, 0);
						graphics.drawString("任务", 70, this.barTopY + 80, 0);
					}

					if (this.barTopY < 0) {
						this.barTopY += 2;
					} else {
						this.barTopY = 0;
					}

					if (this.barBottomY > 104) {
						this.barBottomY -= 2;
					} else {
						this.barBottomY = 104;
					}

					// When the bars are closed during the scroll, the exit screen is drawn.
					if (this.barTopY == 0 && this.barBottomY == 104 && this.renderer.levelData.scrollRows[0][2] < 250) {
						graphics.drawImage(this.gameImages[this.entities.imageIds[15]], 57, 84, 0);
						graphics.setColor(255, 255, 255);
						graphics.drawString("退出", 2, 188, 0);
						return;
					}
				}
			} else {
				// After the scroll, the panels close as on the other levels and trigger the
				// transition.
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				graphics.setColor(255, 0, 0);
				graphics.drawString("完成", 70, this.panelBottomY + 20, 0);
				graphics.drawString("任务", 70, this.panelTopY + 80, 0);
				if (this.panelTopY < 0) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = 0;
				}

				if (this.panelBottomY > 104) {
					this.panelBottomY -= 2;
					return;
				}

				this.panelBottomY = 104;
				return;
			}
			break;
		case 4:
			if (this.fadeActive) {
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				if (this.panelTopY < -70) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = -70;
				}

				if (this.panelBottomY > 178) {
					this.panelBottomY -= 2;
				} else {
					this.panelBottomY = 178;
				}
			}

			// Level 4 starts closing after 80 calls.
			if (this.idleTicks > 80) {
				this.introActive = false;
				this.fadeActive = false;
				graphics.setColor(0);
				graphics.fillRect(0, this.panelTopY, 176, 104);
				graphics.fillRect(0, this.panelBottomY, 176, 104);
				graphics.setColor(255, 0, 0);
				graphics.drawString("完成", 70, this.panelBottomY + 20, 0);
				graphics.drawString("任务", 70, this.panelTopY + 80, 0);
				if (this.panelTopY < 0) {
					this.panelTopY += 2;
				} else {
					this.panelTopY = 0;
				}

				if (this.panelBottomY > 104) {
					this.panelBottomY -= 2;
					return;
				}

				this.panelBottomY = 104;
				return;
			}
		}

	}

	void checkLevelUp() {
		// At most one stage per call: with coins 2500 at stageIndex 0, coins become 500,
		// stageIndex 1, and lives and maxLives 550, with one more special charge.
		if (this.coins >= this.stageThresholds[this.stageIndex]) {
			this.coins -= this.stageThresholds[this.stageIndex];
			++this.stageIndex;
			this.maxLives = this.stageIndex * 50 + 500;
			this.player.lives = this.maxLives;
			++this.player.specialCharges;
			this.player.showUpgrade = true;
			// updateGame stops calling this at 4, so index 4 is never read.
			if (this.stageIndex >= 4) {
				this.stageIndex = 4;
			}
		}

	}

	protected void hideNotify() {
		// Toggles rather than clears running; when it was true, the loop ends.
		running = !running;
		this.active = false;

	}

	protected void showNotify() {
		this.running = true;
		this.active = true;
		// A run() loop that hideNotify ended starts again.
		if (!this.gameThread.isAlive()) {
			this.gameThread = new Thread(this);
			this.gameThread.start();
		}

	}

	public boolean sendSms(String message,String number)
    {
        try
        {
            // Opens a connection to the number and builds the message there; nothing is sent yet.
            // Any failure clears both fields and returns false.
            messageConnection = (MessageConnection)Connector.open((new StringBuffer()).append("sms://").append(number).toString());
            textMessage = (TextMessage)messageConnection.newMessage("text");
            textMessage.setAddress((new StringBuffer()).append("sms://").append(number).toString());
            textMessage.setPayloadText(message);
            return true;
        }
        catch(Throwable e)
        {
            messageConnection = null;
            textMessage = null;
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 方法描述:开始发送短信
     * 
     */
    public boolean sendPendingSms()
    {
        // Sends the message prepared by sendSms on the game thread, so the loop waits until send()
        // returns; with no prepared connection the NullPointerException is caught and false is
        // returned.
        try
        {
            messageConnection.send(textMessage);
            return true;
        }
        catch(InterruptedIOException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 方法描述:关闭连接
     * 
     */
    public boolean closeConnection()
    {
        // Returns true when there is nothing to close; on IOException the field keeps the
        // connection and false is returned.
        if(messageConnection != null)
        {
            try
            {
                messageConnection.close();
                messageConnection = null;
                return true;
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            return false;
        } else
        {
            return true;
        }
    }
}
