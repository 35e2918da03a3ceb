/*
 * Draws a character array on one line using the glyph frames of an AnimatedSprite, placing
 * character a at x + a * width. Lowercase letters map to frames 0–25 and digits to 26–35; spaces
 * draw nothing but still take a cell.
 */
import javax.microedition.lcdui.Graphics;

public class TextDrawer {

	private AnimatedSprite font;
		
	private int index;
	
	public TextDrawer(GameCanvas resources, int frameID, int width, int height, int loops, int frames) {
		
		font = new AnimatedSprite(resources, frameID, width, height, loops, frames);
		index = 0;
	}
	
	public void drawText(char[] text, Graphics graphics, int x, int y) {
		
		for (int a = 0; a < text.length; a ++ ) {
			
			int frame = text[a];
			if (frame >= 97 && frame <= 122) {
				frame -= 97;
			} else if (frame >= 48 && frame <= 57) {
				frame -= 22;
			} else if (frame == '?') {
				frame = 38;
			} else if (frame == '!') {
				frame = 37;
			} else if (frame == '\'') {
				frame = 43;
			} else if (frame == ':') {
				frame = 41;
			} else if (frame == '(') {
				frame = 39;
			} else if (frame == ' ') {
				continue;
			} else if (frame == ')') {
				frame = 40;
			} else if (frame == '.') {
				frame = 36;
			}
			
			// Any other character is used unchanged as a frame number.
			font.setFrame(frame);
			font.setPosition(x + a * font.width, y);
			font.drawBehind(graphics);
		}
	}

}
