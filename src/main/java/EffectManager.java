/*
 * Keeps a pool of up to 100 projectiles and drives them each frame. spawn builds one from four
 * preset types and stores it at freeSlot, which compact sets by reusing a dead entry or appending.
 * updateAll moves live entries and applies hits to stage objects or the hero. paint draws them,
 * calling animate to play the explosion of entries at status 4. animate uses the stage saved by
 * updateAll and the hero saved by spawn, so both must run first. One tickIndex, shared by all
 * type-2 entries, steps the bomb path and gates its blast damage.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class EffectManager {
	Player bomPlayer;
	Player openfirePlayer;
	private Player2 hero;
	private Stage stage;
	/**
	 * Path step for type-2 entries. It is -1 once the blast has hit, so the blast hits only once,
	 * and goes back to 0 when the path or the explosion ends.
	 */
	int tickIndex=0;
	private final int width =176;
	private final int height=208;
	/**
	 * Slots 0..count-1 are in use. spawn writes at freeSlot, which is either a dead slot below
	 * count being reused or count itself.
	 */
	int count=0,freeSlot=0;
	Projectile slots[]=new Projectile[100];
	Projectile spawned;
	final byte typeNone=0;
	final byte typeBomb=1;
	final byte typeBlast=2;
	final byte typeSmoke=3;

	String midiPath="/res/bom.mid";

	public EffectManager(){
		 try {
			 // If a clip fails to load, the exception is printed and that player stays null.
			 bomPlayer = Manager.createPlayer(getClass().getResourceAsStream(midiPath), "audio/midi");
			 openfirePlayer = Manager.createPlayer(getClass().getResourceAsStream("/res/openfire.mid"), "audio/midi");
				Player player=null;	
		 }
			catch (IOException ex) {
				ex.printStackTrace();
			}
			catch (MediaException ex) {
				ex.printStackTrace();
			}
		
	}
	
	/**
	 * 产生飞行物体如：炸弹，喷气等
	 * @param type 选择飞行物的种类
	 * @param p	角色本
	 * @param o	角色对象
	 * @param att	为true时从主角位置发射
	 */
	void spawn(int type,Player2 p,GameObject o,  boolean att) {
		  hero=p;
		  
	      // Each case sets image, damage, motion kind and range, the distance on either axis after
	      // which updateAll ends the shot. For example, type 1 hits for 20 and reaches up to 100
	      // pixels away.
	      switch (type) {

	    
	      case 0:
	    	spawned = new Projectile(p.renderer, 14, 3, 3, 3, 3);
	        spawned.type = type;
	        spawned.attached = att;
	        spawned.damage = 10;
	        spawned.kind = 2;
	        spawned.range = 80;
		    if(hero.renderer.canvas.mode==0)
			  p.renderer.midi.setPlayer(openfirePlayer);
	        break;

	      case 1:
	        spawned = new Projectile(p.renderer, 13, 5, 5, 5, 5);
	        spawned.type = type;
	        spawned.attached = att;
	        spawned.damage = 20;
	        spawned.kind = 3;
	        spawned.range = 100;
    		    if(hero.renderer.canvas.mode==0)
	                p.renderer.midi.setPlayer(openfirePlayer);
	        break;
	      // Type 2 sets no range because updateAll moves it along its path and never applies the
	      // range check to it.
	      case 2:
	        spawned = new Projectile(p.renderer, 35, 16, 8, 8, 8);
	        spawned.setFrame(1);
	        spawned.type = type;
	        spawned.attached = att;
	        spawned.damage = 100;
	        spawned.kind = 0;
	        break;
	      case 3:
	        spawned = new Projectile(p.renderer, 167, 6, 6, 6, 6);
	        spawned.type = type;
	        spawned.attached = att;
	        spawned.damage = 50;
	        spawned.kind = 1;
	        spawned.range = 50;

	        break;
	      default:
	    	  break;

	      }
	      int offsetX = 0;
	      int offsetY = 0;
	      int frame = 0;
	      // With att, the start point and the hero's overlay frame follow p.state 0..7. In special
	      // mode the offsets are taken from posX+poseWidth, posY+poseHeight. Any other state
	      // leaves the start at 0,0 and the frame at 0.
	      if (att) {
	        switch (p.state) {
	        case 0:
	          if (!p.specialMode) {
	            offsetX = p.posX + 10;
	            offsetY = p.posY - 5;
	          }
	          else {
	            offsetX = p.posX + p.poseWidth + 11;
	            offsetY = p.posY + p.poseHeight - 9;
	          }
	          frame = 24;
	          break;
	        case 1:
	          if (!p.specialMode) {
	            offsetX = p.posX + 21;
	            offsetY = p.posY + 3;
	          }
	          else {

	            offsetX = p.posX + p.poseWidth + 29;
	            offsetY = p.posY + p.poseHeight - 6;
	          }
	          frame = 25;
	          break;
	        case 2:
	          if (!p.specialMode) {
	            offsetX = p.posX + 21;
	            offsetY = p.posY + 11;
	          }
	          else {
	            offsetX = p.posX + p.poseWidth + 29;
	            offsetY = p.posY + p.poseHeight+11;
	          }
	          frame = 27;
	          break;
	        case 3:
	          if (!p.specialMode) {
	            offsetX = p.posX + 21;
	            offsetY = p.posY + 17;
	          }
	          else {
	            offsetX = p.posX + p.poseWidth + 28;
	            offsetY = p.posY + p.poseHeight+25;
	          }
	          frame = 30;
	          break;
	        case 4:
	          if (!p.specialMode) {
	            offsetX = p.posX + 6;
	            offsetY = p.posY + 26;
	          }
	          else {
	            offsetX = p.posX + p.poseWidth + 11;
	            offsetY = p.posY + p.poseHeight+29;

	          }
	          frame = 29;
	          break;
	        case 5:
	          if (!p.specialMode) {
	            offsetX = p.posX - 5;
	            offsetY = p.posY + 17;
	          }
	          else {
	            offsetX = p.posX + p.poseWidth - 8;
	            offsetY = p.posY + p.poseHeight + 26;

	          }
	          frame = 28;
	          break;
	        case 6:
	          if (!p.specialMode) {
	            offsetX = p.posX -4;
	            offsetY = p.posY + 12;
	          }
	          else {

	            offsetX = p.posX + p.poseWidth - 9;
	            offsetY = p.posY + p.poseHeight + 11;
	          }
	          frame = 26;
	          break;
	        case 7:
	          if (!p.specialMode) {
	            offsetX = p.posX -4;
	            offsetY = p.posY + 4;
	          }
	          else {
	            offsetX = p.posX + p.poseWidth-7;
	            offsetY = p.posY + p.poseHeight-5;
	          }
	          frame = 23;
	          break;
	        default:
	        }

	        p.setOverlay(frame);
	        p.setOffset(offsetX, offsetY);
	        spawned.setPosition(offsetX, offsetY);
	        // Range is measured from this point, not from the muzzle: a hero at (40,60) gives
	        // (50,73).
	        spawned.startX = p.posX + 10;
	        spawned.targetY = p.posY + 13;
	        spawned.setMotion(p.state,spawned.kind);
	        // This overwrites a slot freed by compact or appends at count; only appending grows
	        // count.
	        slots[freeSlot]=spawned;   //放入空闲槽位
	        if(freeSlot==count){
	        	count++;
	        }else{
	        	spawned=null;
	        	
	        }
	        	
	        
	      }
		
	      if (!att) {
	        spawned.setPosition(o.posX, o.posY); //以角色对象的坐标作为初始位置
	        spawned.startX = o.posX;
	        spawned.targetY = o.posY;
	        spawned.setMotion(o.dirX,spawned.kind);
	        slots[freeSlot]=spawned;
	      }
	      // Appends for the non-attached case; after an attached spawn this test is already false.
	      if(freeSlot==count){
	      	count++;
	      }
	      
	  	    if(hero.renderer.canvas.mode==0)
	      p.renderer.midi.start();
	      
	    }
	
	/**
	 * 播放飞行物的爆炸动画
	 * @param ga
	 */
	
	void animate(Projectile ga) {
	    
	      // Only live entries at status 4 animate, and they switch to image 8. If that image is
	      // not loaded, the entry stays alive and unchanged.
	      if (ga.status ==4& ga.alive) {
	      
	        if (hero.renderer.images[8] != null) {
	          ga.imageId = 8;
	          ga.setBounds(120, 30, 30, 30);

	          // A type-2 blast damages each overlapping team-1 object, saving its hitState in
	          // targetY before setting it to 4. Setting tickIndex to -1 stops repeats.
	          if(ga.type==2&&tickIndex==0){
	  	          for (int i=0;i<stage.count;i++){
	  	  	        if(ga.overlaps(stage.objects[i])&& stage.objects[i].team==1) {
	  		   	        	stage.objects[i].health-= ga.damage;
	  		            stage.objects[i].targetY =stage.objects[i].hitState;
	  		            stage.objects[i].hitState =4;
	  		         }
	  	          }
	  	        tickIndex=-1;
	          }
	  	    if(hero.renderer.canvas.mode==0){
	          hero.renderer.midi.setPlayer(bomPlayer);
	          hero.renderer.midi.start();
	  	    }
	          ga.nextFrame();
	          // On the last frame the entry dies, and a type-2 entry frees tickIndex for the next
	          // bomb.
	          if (ga.getFrame() == ga.getFrameCount() - 1) {
	  	        if(ga.type==2){ //将bombUsed改为false,标识可用。
	  	        	tickIndex=0;
	  	        	hero.bombUsed=false;
	  	        }
	            ga.alive = false;
	          }
	        }
	      }
	    }
	
	void updateAll(Player2 hero, Stage stage, SpriteBank sprites) {

		// animate, run later from paint, uses this stage for blast damage.
		this.stage=stage;
		for (int i = 0; i < count; i++) {
		      if (!slots[i].alive || slots[i].status == 4) {
		        continue;
		      }
		      else if (slots[i].type != 2) {
		        // Hero shots add the hero's push and half its velocity: velocity 4, pushX 1 and
		        // velX 6 move 4+1+3 = 8 pixels.
		        if (slots[i].attached) {
		          slots[i].translate(slots[i].getVelocityX() + hero.pushX +
		                             hero.velX / 2,
		                             slots[i].getVelocityY() + hero.pushY +
		                             hero.velY / 2);
		          // The loop does not stop at a hit, so every overlapping team-1 object takes
		          // damage this step.
		          for (int j = 0; j < stage.count; j++) {
		            if (slots[i].overlaps(stage.objects[j])) {
		              if (stage.objects[j].team == 1) {

		                slots[i].alive = false;
		                stage.objects[j].health -= slots[i].damage;
		                stage.objects[j].targetY = stage.objects[j].hitState;
		                stage.objects[j].hitState = 4;

		              }
		            }
		          }
		          // A 3x3 box at the shot is tested against the tile rectangles, using the count
		          // of sourceRects[levelIndex-1].
		          if (stage.renderer.collides(slots[i].x, slots[i].y, 3, 3,
		                                      sprites.sourceRects, sprites.sourceRects[GameCanvas.levelIndex - 1].length, 1)) {
		            // Terrain stops every shot except type 1.
		            if (slots[i].type != 1) {
		            	
		              slots[i].alive = false;
		            }
		          }
		        }
		        else {
		          // Other shots target the hero and hit when they overlap its 20x26 image at
		          // posX,posY.
		          slots[i].translate(slots[i].getVelocityX() + hero.pushX,
		                             slots[i].getVelocityY() + hero.pushY);
		          if (slots[i].overlapsImage(hero.currentImage, 20, 26, hero.posX,
		                                     hero.posY)) {

		            if (!hero.specialMode) {
		              // Damage lands only while status is 0. Setting status 1 afterwards keeps a
		              // surviving type-3 shot from hitting again.
		              if (slots[i].status == 0) {
		                hero.health -= slots[i].damage;
		              }
		              slots[i].status = 1;
		              if (hero.health > 0) {
		                hero.flashCounter = 1;
		              }

		            }
		            else {
		              if (slots[i].status == 0) {
		                hero.armor -= slots[i].damage; //以护甲代替生命值
		              }
		              slots[i].status = 1;
		              // Armor is clamped at 0, so 30 armor hit for 50 gives 0. Flashing starts
		              // only if some armor is left.
		              if (hero.armor < 0) {
		                hero.armor = 0;
		              }
		              if (hero.armor > 0) {
		                hero.flashCounter = 1;
		              }
		            }

		            if (slots[i].type != 3) {
		              slots[i].alive = false;
		            }
		          }
		        }
		        // Leaving the screen or exceeding range from startX/targetY ends the shot. Type 3
		        // instead goes to status 4 so that animate plays its explosion.
		        if (slots[i].getX() < 0 || slots[i].getX() > width || slots[i].getY() < 0 || slots[i].getY() > height ||Math.abs(slots[i].x - slots[i].startX) >= slots[i].range || Math.abs(slots[i].y - slots[i].targetY) >= slots[i].range) {
		          if (slots[i].type != 3) {
		            slots[i].alive = false;
		          }
		          else {
		            slots[i].status = 4;
		          }
		        }
		      }
		      // Type-2 entries move one path row per update. Frame 0 shows from step 1 and frame 1
		      // from step 5. At the path's end, status 4 with tickIndex 0 lets animate apply the
		      // blast.
		      if (slots[i].type == 2) {
			    	slots[i].translate(slots[i].path[tickIndex][0], slots[i].path[tickIndex][1]);
		            tickIndex++;
		    
		            if (tickIndex == 1) {
		              slots[i].setFrame(0);
		            }
		            if (tickIndex == 5) {
		              slots[i].setFrame(1);
		            }

			          if (tickIndex >= slots[i].path.length) {
				            slots[i].status = 4;
				            tickIndex = 0;
			          }
		      }

		    }
	    }
	    

	    void compact() { //释放失效的飞行物槽位，并重置空闲位置
	      if(count<90){ //数量较少时只释放第一个失效的槽位
		    // The first dead entry is cleared and becomes freeSlot; if all entries are alive,
		    // freeSlot becomes count. With count 0, freeSlot keeps its old value.
		    for (int i = 0; i < count; i++) {
		        if (!slots[i].alive) {
		          slots[i]=null;
		          freeSlot = i;
		          return;
		          
		        }
		        else {
		          freeSlot = count;
		        }
		      }
	      }else if(count>=90){//数量较多时压缩数组，移除失效的对象
		  	      // Each dead entry is removed by shifting later ones down and shrinking count.
		  	      // The i-- re-checks the index that a new entry moved into.
		  	      for (int i = 0; i < count; i++) {
		      		if(slots[i].alive==false){
		      	           for(int j=i;j<count;j++){
		      	        	   slots[j]=null;
		      	               slots[j]=slots[j+1];
		      	               }
		      	       
		      	              count--;
		      	              i--;
		      		}
		      	  
		      }
		  	      freeSlot = count;
	      }
	    }
	    


	    /**
	     * animate runs first, so an explosion ending in this call still draws its final frame.
	     */
	    void paint(Graphics g) {
	      for (int i = 0; i < count; i++) {
	        if (slots[i].alive) {
	        	animate( slots[i]);
	        	
	          slots[i].drawFront(g);
	        }
	      }
	}
}
