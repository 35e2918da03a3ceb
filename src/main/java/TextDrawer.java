import javax.microedition.lcdui.Graphics;

/**
 * Draws text as one row of fixed-width frames. A character's frame comes from its code, and its x
 * position from its index in the array.
 */
public class TextDrawer {

	private AnimatedSprite font;
		
	private int index;
	
	public TextDrawer(GameCanvas resources, int frameID, int width, int height, int loops, int frames) {
		
		font = new AnimatedSprite(resources, frameID, width, height, loops, frames);
		index = 0;
	}
	
	public void drawText(char[] text, Graphics graphics, int X, int Y) {
		
		for (int a = 0; a < text.length; a ++ ) {
			
			// Letters a–z pick frames 0–25 and digits pick 26–35 ('0' is 48, and 48 - 22 = 26).
			// Each listed punctuation mark has its own fixed frame.
			int offset = (int)(text[a]);
			if (offset >= 97 && offset <= 122) {
				offset -= 97;
			} else if (offset >= 48 && offset <= 57) {
				offset -= 22;
			} else if (offset == '?') {
				offset = 38;
			} else if (offset == '!') {
				offset = 37;
			} else if (offset == '\'') {
				offset = 43;
			} else if (offset == ':') {
				offset = 41;
			} else if (offset == '(') {
				offset = 39;
			} else if (offset == ' ') {
				// A space draws nothing but still takes up a cell, because x is computed from a.
				continue;
			} else if (offset == ')') {
				offset = 40;
			} else if (offset == '.') {
				offset = 36;
			}
			
			font.setFrame(offset);
			font.setPosition(X + a * font.width, Y);
			font.drawBehind(graphics);
		}
	}

}
