/*
 * Drives a headless game from the test thread by pressing keys and polling GameCanvas fields until
 * each talk opens, pages and closes. It then stops the game loop and calls paintDialogue directly
 * with a Graphics that records one draw call, so the test reads the image the dialogue chose
 * without a real frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A new game shows level 1's briefing: 8 turns its pages and 5 closes it. At the hero's first
 * goal zone the second talk opens, and play resumes after its last page. Level 4's briefing
 * draws the grid's scan marker.
 */
public class DialogueTest {
	@Test
	public void briefingAndSecondTalk() throws Exception {
		final GameCanvas gc = Phone.title();
		Phone.choose(gc, 0);
		// Phase 40 with entities built and the menu visible is the state the test takes as level 1
		// loaded with its briefing up.
		assertTrue("briefing", Phone.waitFor(30, () -> gc.phase == 40 && gc.entities != null && gc.menu.visible));
		assertTrue(gc.menu.firstDialogue);
		Phone.press("8");
		Phone.press("8");
		// Two presses of 8 leave page at 2, so each 8 turns one page from 0.
		assertEquals(2, gc.menu.page);
		Phone.press("5");
		assertTrue("closed", Phone.waitFor(5, () -> !gc.menu.visible));
		assertTrue(gc.menu.dismissed);
		assertEquals(0, gc.menu.page);

		// The zone lies at map (260..288, 462..472): scroll the map so the hero stands in it.
		gc.renderer.view.x = gc.player.posX - 265;
		gc.renderer.view.y = gc.player.posY + 26 - 475;
		assertTrue("second talk", Phone.waitFor(5, () -> gc.player.stage == 1 && gc.menu.visible && gc.menu.secondDialogue));
		assertFalse(gc.menu.firstDialogue);
		// Seven presses of 8 page through the whole second talk; play resumes only with stage 2.
		for (int i = 0; i < 7; i++) {
			Phone.press("8");
		}
		assertTrue("play resumes", Phone.waitFor(5, () -> !gc.menu.visible && gc.player.stage == 2));

		// Level 4's briefing scans its grid with the same marker as the other levels.
		gc.hideNotify();
		Thread.sleep(300);
		// level is static, so the Event made next reads 4 from it.
		GameCanvas.level = 4;
		final Image[] marker = new Image[1];
		new Event(gc).paintDialogue(new Graphics() {
			public void drawImage(Image img, int x, int y, int anchor) {
				// Only the draw at y 77 is kept, the row the marker is drawn on.
				if (y == 77) {
					marker[0] = img;
				}
			}

			// The rest of the frame is not looked at.
			public void setColor(int red, int green, int blue) {}
			public void setFont(Font font) {}
			public void drawString(String text, int x, int y, int anchor) {}
			public void fillRect(int x, int y, int width, int height) {}
			public void drawLine(int x1, int y1, int x2, int y2) {}
		});
		// assertSame requires the very object in taskImages[5], not an equal image.
		assertSame(gc.taskImages[5], marker[0]);
	}
}
