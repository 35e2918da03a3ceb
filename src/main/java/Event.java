/*
 * Draws the briefing conversation for the current level, chosen by the static GameCanvas.level,
 * the two conversation flags and page. Each page writes a speaker line and up to four text lines
 * over a grid panel. It then draws two frame images and both portraits; the speaker's picture
 * swaps on blink frames, chosen by that page's counter modulo spacing. After the page, the three
 * scan markers step along. They, the blink counters and showGrid live in fields that nothing here
 * resets, so their state carries over between pages, conversations and levels, while page and the
 * flags are left to the caller.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the per-level cutscene dialogue, one frame per call to paintDialogue. The level,
 * firstDialogue and secondDialogue choose the conversation, and page chooses the exchange within it.
 * All animation counters advance inside the paint call, so the animation speed follows the repaint
 * rate.
 */
public class Event {
  
  int idleCount = 0;
  
  int idleTick = 0;
  
  int idleStep = 0;
  
  int idlePhase = 0;
  
  int idleShift = 0;
  
  // Black panel with a green grid behind the dialogue text
  private void drawDialogueGrid(Graphics graphics) {
    // The panel covers x 12 to 158 and y 69 to 131. The 13 passes draw horizontal lines every 5 px
    // from y 70 to 130 and vertical lines every 12 px from x 13 to 157.
    graphics.setColor(0, 0, 0);
    graphics.fillRect(12, 69, 147, 63);
    graphics.setColor(60, 200, 85);
    byte i;
    for (i = 0; i < 13; i++) {
      // Horizontal lines end at x 156, while the last vertical line sits at x 157 (13 + 12 * 12).
      graphics.drawLine(13, 70 + i * 5, 156, 70 + i * 5);
      // Vertical lines run from y 70 to 130, the same span as the first and last horizontal lines
      // (70 and 70 + 12 * 5).
      graphics.drawLine(13 + i * 12, 70, 13 + i * 12, 130);
    } 
    // This leaves the colour at the dialogue yellow, so text drawn after the grid does not come
    // out green.
    graphics.setColor(255, 244, 0);
  }
  
  /**
   * Gates only the drawing of the grid and markers. The markers keep moving while it is false.
   */
  boolean showGrid = true;
  
  int presetWidth = 150;
  
  int presetHeight = 150;
  
  int presetRange = 150;
  
  int presetLimit = 150;
  
  int presetSpan = 150;
  
  int presetDepth = 150;
  
  /**
   * Read but never written in this class. A new conversation starts at whatever page was left, so
   * whoever starts one has to put it back to 0.
   */
  int page = 0;
  
  int lastPage = 0;
  
  /**
   * Start of the sweep: topMarkerX runs right to left along y 77, and lowerMarkerX runs left to
   * right on two rows. These are shared by every level and never reset here, so a later
   * conversation picks up the sweep partway through.
   */
  int topMarkerX = 140;
  
  int lowerMarkerX = 30;
  
  /**
   * Vertical shift of the two lower markers. After each frame's step it is always one of 4, 7, 10
   * or 13.
   */
  int scanOffset = 4;
  
  int tickStep = 10;
  
  // Animation counters for the speaker portraits
  int greetingBlink = 2;
  /**
   * Each counter starts at 2, like skipHintBlink, so every page's first blink comes six frames after
   * that page starts counting.
   */
  int replyBlink = 2;
  int warningBlink = 2;
  int doubtBlink = 2;
  int briefingBlink = 2;
  int orderBlink = 2;
  /**
   * secretaryBlink and samBlink serve levels 2 to 4 only. No level resets them, so where level 3's
   * first blink frame falls depends on how many frames level 2 ran.
   */
  int secretaryBlink = 2;
  int samBlink = 2;
  int closingBlink = 2;
  int extraBlink = 2;
  int spareBlink = 2;
  int idleBlink = 2;
  
  // Frames between two animation steps
  int spacing = 8;
  
  /**
   * Counts frames for the skip hint. Its start value of 2 only delays the hint's first showing.
   */
  int skipHintBlink = 2;
  
  boolean visible=true;
  boolean dismissed = false;
  

  /**
   * Source of the taskImages array that every page draws from.
   */
  GameCanvas canvas;
  

  TextDrawer textBox;
  /**
   * A small plain system font, set before the dialogue text. On level 1 the skip hint is drawn
   * before setFont, so it uses whatever font the Graphics already held.
   */
  Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


  /**
   * firstDialogue selects the first conversation of each level. secondDialogue selects a second one,
   * which only level 1 has.
   */
  boolean firstDialogue = true;
  /**
   * The two flags are tested separately, so with both true, level 1 draws both conversations in
   * one call and steps the markers twice.
   */
  boolean secondDialogue = false;
  
  public Event(GameCanvas gameCanvas) {
      // Only the canvas is kept. Each paint reads its taskImages, so those images must be loaded
      // before the first paintDialogue.
      canvas = gameCanvas;
      textBox = new TextDrawer(canvas, 8, 220, 5, 5, 5);
  }

  /**
   * Call this once per frame. Besides drawing, it advances the blink counters and scan markers and
   * may clear showGrid, so painting twice in one frame runs the animation twice as fast.
   */
  public void paintDialogue(Graphics g)
  {
      // GameCanvas.level picks the script. A level outside 1 to 4 draws nothing.
      if (GameCanvas.level==1) 
      {
          if(firstDialogue)//第一段对话
          {
              g.setColor(255, 244, 0);
              
              // The skip hint appears only on frames where the counter is a multiple of spacing,
              // which is one frame in eight. Because the counter starts at 2, the hint first shows
              // on the seventh call.
              if (this.skipHintBlink % this.spacing == 0) {
                  // An anchor of 0 is treated as TOP|LEFT, so these coordinates place the text's
                  // top-left corner.
                  g.drawString("按'5'键跳过", 60, 160, 0);
              }
              // Advances only while a level's first conversation is drawn, and all levels share
              // it, so the hint's phase in one level follows from the frames spent in earlier
              // ones.
              this.skipHintBlink++;
              
              g.setColor(255, 244, 0);
              g.setFont(font);
              
              if (this.showGrid && this.page<=6){
                  drawDialogueGrid(g);
                  // The scan markers are drawn after the grid and before the text, so they sit
                  // above the grid and under the dialogue lines.
                  g.drawImage(canvas.taskImages[5], this.topMarkerX, 77, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 81, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 108, 0);
              }
            
              
              // Pages are separate ifs, but only one can match because page holds a single value.
              // Pages beyond the last one draw nothing except the skip hint.
              if (this.page==0) 
              {
                  // The name goes at x 20, y 76, with the text lines about 17 px below. Page 0's
                  // last line sits at y 109, one pixel above the other pages' 110.
                  g.drawString("秘书:", 20, 76, 0);
                  g.drawString("嗨,萨姆,飞行的", 20, 93, 0);
                  g.drawString("感觉怎么样?", 20, 109, 0);
                  // images[9] and images[10] are drawn before the portraits, so the portraits
                  // paint over them.
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  // On one frame in eight the speaker shows images[6] with images[2] beside it; on
                  // the other frames it shows images[7]. Each page has its own counter and none is
                  // reset here, so a revisited page resumes its blink phase.
                  if (this.greetingBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[6], 141, 137, 0);
                      g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[7], 141, 137, 0);
                  }  
                  // On the secretary's pages, the listener on the left always shows images[3],
                  // drawn last so it lies over the left frame.
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.greetingBlink++;
                }
              // Each page block draws its name, text, frames and portraits and then advances its
              // own counter, so a page's counter moves only on frames where that page is shown.
              if (this.page==1) 
              { 
                  g.drawString("萨姆:", 20, 76, 0);
                  // This line starts at x 30, indented 10 px from the speaker's name.
                  g.drawString("(呕~)…前天的午餐", 30, 93, 0);
                  g.drawString("也白吃了", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.replyBlink % this.spacing == 0) {
                      // On Sam's pages the left portrait alternates between images[3] and
                      // images[4]. On the blink frame images[2] goes at x 140 instead of 150, and
                      // the right-hand figure stays still.
                      g.drawImage(canvas.taskImages[3], 18, 52, 0);
                      g.drawImage(canvas.taskImages[2], 140, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[4], 18, 52, 0);
                  } 
                  g.drawImage(canvas.taskImages[6], 141, 137, 0);
                  this.replyBlink++;
              } 
              if (this.page==2) 
              {
                  g.drawString("秘书:", 20, 76, 0);
                  g.drawString("见到核查大使", 30, 93, 0);
                  g.drawString("的时候别失了风度.", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.warningBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[6], 141, 137, 0);
                      g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[7], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.warningBlink++;
              } 
              if (this.page==3) 
              {
                  g.drawString("萨姆:", 20, 76, 0);
                  g.drawString("我跟他好像不熟吧?", 20, 93, 0);
                  g.drawString("(压根就没见过).", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.doubtBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[3], 18, 52, 0);
                      g.drawImage(canvas.taskImages[2], 140, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[4], 18, 52, 0);
                  } 
                  g.drawImage(canvas.taskImages[6], 141, 137, 0);
                  this.doubtBlink++;
              } 
              if (this.page==4) 
              { 
                  // Four-line pages move the name up to y 72 and place the lines at 86, 102 and
                  // 118, fitting one more line above the panel's bottom at y 131.
                  g.drawString("秘书:", 20, 72, 0);
                  g.drawString("我们的核查使团关", 20, 86, 0);
                  g.drawString("在大使馆中,现在", 20, 102, 0);
                  g.drawString("需要你的帮助.记住,", 20, 118, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.briefingBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[6], 141, 137, 0);
                      g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[7], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.briefingBlink++;
              } 
              if (this.page==5) {
                  // A continuation page with no name line. Its three lines start at x 15 instead
                  // of 20.
                  g.drawString("暗语是(好臭!你今", 15, 76, 0);
                  g.drawString("天吃了大蒜么?)大使", 15, 93, 0);
                  g.drawString("回答(天气真不错)!", 15, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  // Page 5 shares briefingBlink with page 4, so the blink phase carries straight
                  // on from the previous page.
                  if (this.briefingBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[6], 141, 137, 0);
                      g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[7], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.briefingBlink++;
              } 
              if (this.page==6) 
              { 
                  g.drawString("萨姆:", 20, 72, 0);
                  g.drawString("(上面那些人脑袋", 20, 86, 0);
                  g.drawString("里装的是豆浆吗?)", 20, 102, 0);
                  g.drawString("接受命令!", 20, 118, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.orderBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[3], 18, 52, 0);
                      g.drawImage(canvas.taskImages[2], 140, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[4], 18, 52, 0);
                  } 
                  g.drawImage(canvas.taskImages[6], 141, 137, 0);
                  this.orderBlink++;
              } 
              // Once the first conversation runs past page 6, the grid is switched off. Nothing in
              // this class sets showGrid back to true. The second conversation checks only
              // showGrid, so its grid stays hidden as well.
              if(this.page>6){
                    this.showGrid = false;
                }
                // Two markers sweep the grid. topMarkerX steps left by 2 from 140 and wraps once it
                // drops below 30; going from 140 down to 28 takes 56 frames. lowerMarkerX steps right
                // by 5 from 30 and wraps once it passes 140; going from 30 up to 145 takes 23
                // frames.
                this.topMarkerX -= 2;
                this.lowerMarkerX += 5;
                if (this.topMarkerX < 30) {
                    // The horizontal marker restarts at the right edge of the sweep so it stays
                    // inside the grid, whose columns span x 13 to 157.
                    this.topMarkerX = 140;
                }
                if (this.lowerMarkerX > 140) {
                    this.lowerMarkerX = 30;
                    // Each time lowerMarkerX wraps, the lower markers move down 3 px. scanOffset
                    // therefore cycles through 4, 7, 10 and 13, and reaching 16 trips the check
                    // below, which puts it back to 4.
                    this.scanOffset += 3;
                }
                if (this.scanOffset > 15) {
                    // Applied after the lowerMarkerX check, so the offset is back in range before the
                    // next frame draws the markers at scanOffset + 81 and scanOffset + 108.
                    this.scanOffset = 4;
                }
            }
          
//第二段对话
          if(secondDialogue){
               // No skip hint here. Colour and font are set again because this block can run
               // without the first conversation having run in the same call.
               g.setColor(255, 244, 0);
               g.setFont(font);
               if (this.showGrid){
                  drawDialogueGrid(g);
                  g.drawImage(canvas.taskImages[5], this.topMarkerX, 77, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 81, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 108, 0);
              }
               if (this.page==0){
                  g.drawString("大使:", 20, 76, 0);
                  g.drawString("你是谁?别过来!", 20, 93, 0);
                  g.drawString("再过来我就自杀!", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  // The second conversation's page 0 reuses greetingBlink from the first
                  // conversation, so its phase continues from wherever that counter stopped.
                  if (this.greetingBlink % this.spacing == 0) {
                    // The ambassador uses images[0] and images[1] in the same right-hand slot
                    // where the secretary uses images[6] and images[7].
                    g.drawImage(canvas.taskImages[0], 141, 137, 0);
                    g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[1], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.greetingBlink++;
              }
               if (this.page==1) 
               {
                  g.drawString("萨姆:", 20, 76, 0);
                  g.drawString("..好臭!你今天", 20, 93, 0);
                  g.drawString("吃了大蒜吗?", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.replyBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[3], 18, 52, 0);
                    g.drawImage(canvas.taskImages[2], 140, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[4], 18, 52, 0);
                  } 
                  // On Sam's pages the ambassador stays still as images[0], the picture it shows
                  // on its own blink frames.
                  g.drawImage(canvas.taskImages[0], 141, 137, 0);
                  this.replyBlink++;
              } 
              // Pages 1 to 6 reuse replyBlink, warningBlink, doubtBlink, briefingBlink and
              // orderBlink in the same order as the first conversation, each continuing from its
              // earlier count.
              if (this.page==2) 
              {
                  g.drawString("大使:", 20, 76, 0);
                  g.drawString("我才没吃呢!..啊", 20, 93, 0);
                  g.drawString("不对!天气真不错!", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.warningBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[0], 141, 137, 0);
                    g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[1], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.warningBlink++;
              } 
              if (this.page==3) 
              {
                  g.drawString("萨姆:", 20, 76, 0);
                  g.drawString("大使先生,", 20, 93, 0);
                  g.drawString("你们都还好吧?", 20, 110, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.doubtBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[3], 18, 52, 0);
                    g.drawImage(canvas.taskImages[2], 140, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[4], 18, 52, 0);
                  } 
                  g.drawImage(canvas.taskImages[0], 141, 137, 0);
                  this.doubtBlink++;
              } 
              // The ambassador's four-line page uses the same y 72 layout as the secretary's
              // four-line pages.
              if (this.page==4) 
              { 
                  g.drawString("大使:", 20, 72, 0);
                  g.drawString("英雄,你终于来", 20, 86, 0);
                  g.drawString("了!陆地被封锁", 20, 102, 0);
                  g.drawString("了,我们只能乘", 20, 118, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.briefingBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[0], 141, 137, 0);
                    g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[1], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.briefingBlink++;
              } 
              // Only two lines, continuing the ambassador's speech from page 4 with the same
              // briefingBlink counter.
              if (this.page==5){
                  g.drawString("坐直升机离开,", 20, 76, 0);
                  g.drawString("但是那些士兵...", 20, 93, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.briefingBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[0], 141, 137, 0);
                    g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[1], 141, 137, 0);
                  } 
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  this.briefingBlink++;
              } 
              if (this.page==6) 
              { 
                  g.drawString("萨姆:", 20, 72, 0);
                  g.drawString("好吧,", 20, 86, 0);
                  g.drawString("我先去控制机场,", 20, 102, 0);
                  g.drawString("你们随后过去.", 20, 118, 0);
                  g.drawImage(canvas.taskImages[9], 135, 134, 0);
                  g.drawImage(canvas.taskImages[10], 13, 50, 0);
                  if (this.orderBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[3], 18, 52, 0);
                    g.drawImage(canvas.taskImages[2], 140, 120, 0);
                  } else {
                    g.drawImage(canvas.taskImages[4], 18, 52, 0);
                  } 
                  g.drawImage(canvas.taskImages[0], 141, 137, 0);
                  this.orderBlink++;
              } 
              // When only secondDialogue is set, this is where showGrid gets cleared.
              if(this.page>6){
                 this.showGrid = false;
              }
              // The sweep runs even on frames where the grid is hidden, so the markers never
              // pause.
              this.topMarkerX -= 2;
              this.lowerMarkerX += 5;
              if (this.topMarkerX < 30) {
                  this.topMarkerX = 140;
              }
              if (this.lowerMarkerX > 140) {
                  this.lowerMarkerX = 30;
                  this.scanOffset += 3;
              }
              if (this.scanOffset > 15) {
                  this.scanOffset = 4;
              }
          }
      }
      else if(GameCanvas.level==2){
          // From here on, the skip hint sits at x 40 instead of level 1's x 60.
          if(firstDialogue)//第3段对话
          {
              g.setColor(255, 244, 0);
              if (this.skipHintBlink % this.spacing == 0) {
                  g.drawString("按'5'键跳过", 40, 160, 0);
              }
              this.skipHintBlink++;
              
              g.setColor(255, 244, 0);
              g.setFont(font);
              
              // Levels 2 to 4 never clear showGrid. Their grid disappears only because this page
              // check fails once page passes the last page of the level.
              if (this.showGrid && this.page<=2){
                  drawDialogueGrid(g);
                  g.drawImage(canvas.taskImages[5], this.topMarkerX, 77, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 81, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 108, 0);
              }
          
          // Level 2's pages and its sweep sit inside the firstDialogue block despite the
          // indentation. With firstDialogue false, nothing for this level runs, not even the
          // marker step.
          if (this.page==0)
          {
              g.drawString("秘书:", 20, 72, 0);
              g.drawString("不破坏这个导弹", 20, 86, 0);
              g.drawString("基地,我们空军", 20, 102, 0);
              g.drawString("会受到很大威胁.", 20, 118, 0);
              g.drawImage(canvas.taskImages[9], 135, 134, 0);
              g.drawImage(canvas.taskImages[10], 13, 50, 0);
              // secretaryBlink is shared by pages 0 and 2, so page 2 picks up the blink phase
              // where page 0 left it.
              if (this.secretaryBlink % this.spacing == 0) {
                   g.drawImage(canvas.taskImages[6], 141, 137, 0);
                   g.drawImage(canvas.taskImages[2], 150, 120, 0);
              } else {
                   g.drawImage(canvas.taskImages[7], 141, 137, 0);
              }  
               g.drawImage(canvas.taskImages[3], 18, 52, 0);
               this.secretaryBlink++;
           }
          // Sam's only page in this level uses samBlink, which levels 3 and 4 also advance.
          if (this.page==1)
          {
              g.drawString("萨姆:", 20, 76, 0);
              g.drawString("我应该怎么做?", 20, 93, 0);
              g.drawImage(canvas.taskImages[9], 135, 134, 0);
              g.drawImage(canvas.taskImages[10], 13, 50, 0);
              if (this.samBlink % this.spacing == 0) {
                  g.drawImage(canvas.taskImages[3], 18, 52, 0);
                  g.drawImage(canvas.taskImages[2], 140, 120, 0);
              } else {
                  g.drawImage(canvas.taskImages[4], 18, 52, 0);
              } 
              g.drawImage(canvas.taskImages[6], 141, 137, 0);
              this.samBlink++;
            } 
          if (this.page==2)
          {
              g.drawString("秘书:", 20, 72, 0);
              g.drawString("把导弹的控制系", 20, 86, 0);
              g.drawString("统摧毁就可以了,", 20, 102, 0);
              g.drawString("祝你好运!", 20, 118, 0);
              g.drawImage(canvas.taskImages[9], 135, 134, 0);
              g.drawImage(canvas.taskImages[10], 13, 50, 0);
              if (this.secretaryBlink % this.spacing == 0) {
                  g.drawImage(canvas.taskImages[6], 141, 137, 0);
                  g.drawImage(canvas.taskImages[2], 150, 120, 0);
              } else {
                  g.drawImage(canvas.taskImages[7], 141, 137, 0);
              }  
             g.drawImage(canvas.taskImages[3], 18, 52, 0);
             this.secretaryBlink++;
          } 
          
         // As in level 1, the markers advance once per call whether or not the grid is shown,
         // including on pages past 2.
         this.topMarkerX -= 2;
         this.lowerMarkerX += 5;
         if (this.topMarkerX < 30) {
             this.topMarkerX = 140;
         }
         if (this.lowerMarkerX > 140) {
             this.lowerMarkerX = 30;
             this.scanOffset += 3;
         }
         if (this.scanOffset > 15) {
             this.scanOffset = 4;
         } 
         }
      }
      else if(GameCanvas.level==3){
           // Both of level 3's secretary pages share secretaryBlink, which also continues from
           // level 2's count.
           if(firstDialogue)//第4段对话
           {
               g.setColor(255, 244, 0);
               if (this.skipHintBlink % this.spacing == 0) {
                   g.drawString("按'5'键跳过", 40, 160, 0);
               }
               this.skipHintBlink++;
               
               g.setColor(255, 244, 0);
               g.setFont(font);
               
               if (this.showGrid && this.page<=2){
                   drawDialogueGrid(g);
                   g.drawImage(canvas.taskImages[5], this.topMarkerX, 77, 0);
                   g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 81, 0);
                   g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 108, 0);
               }
           
           if (this.page==0)
           {
                g.drawString("秘书:", 20, 72, 0);
                g.drawString("我们的火车不久", 20, 86, 0);
                g.drawString("到达塞得大桥.", 20, 102, 0);
                g.drawString("敌人设下了埋伏,", 20, 118, 0);
                g.drawImage(canvas.taskImages[9], 135, 134, 0);
                g.drawImage(canvas.taskImages[10], 13, 50, 0);
                if (this.secretaryBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[6], 141, 137, 0);
                    g.drawImage(canvas.taskImages[2], 150, 120, 0);
                } else {
                    g.drawImage(canvas.taskImages[7], 141, 137, 0);
                }  
                g.drawImage(canvas.taskImages[3], 18, 52, 0);
                this.secretaryBlink++;
           }
            // Continues the secretary's text from page 0 without a name line.
            if (this.page==1)
            {
                 g.drawString("想炸毁我们的火", 20, 76, 0);
                 g.drawString("车快去消灭他们.", 20, 93, 0);
                 g.drawImage(canvas.taskImages[9], 135, 134, 0);
                 g.drawImage(canvas.taskImages[10], 13, 50, 0);
                 if (this.secretaryBlink % this.spacing == 0) {
                      g.drawImage(canvas.taskImages[6], 141, 137, 0);
                      g.drawImage(canvas.taskImages[2], 150, 120, 0);
                  } else {
                      g.drawImage(canvas.taskImages[7], 141, 137, 0);
                  }  
                 g.drawImage(canvas.taskImages[3], 18, 52, 0);
                 this.secretaryBlink++;
             }
           
            if (this.page==2)
            {
                 g.drawString("萨姆:", 20, 76, 0);
                 g.drawString("看我的飙", 20, 93, 0);
                 g.drawString("车技术吧!", 20, 110, 0);
                 g.drawImage(canvas.taskImages[9], 135, 134, 0);
                 g.drawImage(canvas.taskImages[10], 13, 50, 0);
                 if (this.samBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[3], 18, 52, 0);
                    g.drawImage(canvas.taskImages[2], 140, 120, 0);
                 } else {
                    g.drawImage(canvas.taskImages[4], 18, 52, 0);
                 } 
                 g.drawImage(canvas.taskImages[6], 141, 137, 0);
                 this.samBlink++;
            } 
           this.topMarkerX -= 2;
           this.lowerMarkerX += 5;
           if (this.topMarkerX < 30) {
              this.topMarkerX = 140;
           }
           if (this.lowerMarkerX > 140) {
              this.lowerMarkerX = 30;
              this.scanOffset += 3;
           }
           if (this.scanOffset > 15) {
               this.scanOffset = 4;
           }
              
           }
       }
       else if(GameCanvas.level==4){
           // Level 4 has only two pages, so its grid check stops at page 1.
           if(firstDialogue)//第5段对话
          {
              g.setColor(255, 244, 0);
              
              if (this.skipHintBlink % this.spacing == 0) {
                  g.drawString("按'5'键跳过", 40, 160, 0);
              }
              this.skipHintBlink++;
              
              g.setColor(255, 244, 0);
              g.setFont(font);
              
              if (this.showGrid && this.page<=1){
                  drawDialogueGrid(g);
                  g.drawImage(canvas.taskImages[5], this.topMarkerX, 77, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 81, 0);
                  g.drawImage(canvas.taskImages[5], this.lowerMarkerX, this.scanOffset + 108, 0);
              }
          
          if (this.page==0)
          {
               g.drawString("秘书:", 20, 72, 0);
               g.drawString("胜利就在眼", 20, 86, 0);
               g.drawString("前,摧毁他们的总", 20, 102, 0);
               // This line starts at x 15, 5 px left of the page's other lines.
               g.drawString("统府,让国旗飘起来", 15, 118, 0);
               g.drawImage(canvas.taskImages[9], 135, 134, 0);
               g.drawImage(canvas.taskImages[10], 13, 50, 0);
               if (this.secretaryBlink % this.spacing == 0) {
                    g.drawImage(canvas.taskImages[6], 141, 137, 0);
                    g.drawImage(canvas.taskImages[2], 150, 120, 0);
               } else {
                    g.drawImage(canvas.taskImages[7], 141, 137, 0);
               }  
               g.drawImage(canvas.taskImages[3], 18, 52, 0);
               this.secretaryBlink++;
           }
          
           if (this.page==1)
           {
                g.drawString("萨姆:", 20, 76, 0);
                g.drawString("是的长官.我保", 20, 93, 0);
                g.drawString("证完成任务的.", 20, 110, 0);
                g.drawImage(canvas.taskImages[9], 135, 134, 0);
                g.drawImage(canvas.taskImages[10], 13, 50, 0);
                // Level 4's Sam page reuses samBlink, which by now holds the counts from levels 2
                // and 3.
                if (this.samBlink % this.spacing == 0) {
                     g.drawImage(canvas.taskImages[3], 18, 52, 0);
                     g.drawImage(canvas.taskImages[2], 140, 120, 0);
                } else {
                     g.drawImage(canvas.taskImages[4], 18, 52, 0);
                } 
                g.drawImage(canvas.taskImages[6], 141, 137, 0);
                this.samBlink++;
            }
          
          
          // A level outside 1 to 4 skips every block, so the markers and counters stay where they
          // are until a drawn level runs again.
          this.topMarkerX -= 2;
          this.lowerMarkerX += 5;
          if (this.topMarkerX < 30) {
              this.topMarkerX = 140;
          }
          if (this.lowerMarkerX > 140) {
              this.lowerMarkerX = 30;
              this.scanOffset += 3;
          }
          if (this.scanOffset > 15) {
              this.scanOffset = 4;
          } 
       
      } 
        
    }
      
  }

  }
