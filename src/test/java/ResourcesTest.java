/*
 * Starts the emulator first, then reads each /res pack through ResourceLoader.loadImages for its
 * expected count. It checks that every image is set, that the tile sheet's size is right and that
 * getGameData gives each level a grid of the right rows and columns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Every shipped pack reads into as many images as the game asks of it, and the map data gives
 * each level its rows and columns.
 */
public class ResourcesTest {
	@Test
	public void packsAndMaps() throws Exception {
		Phone.start();
		ResourceLoader loader = new ResourceLoader();
		// Each entry is a pack name and the number of images the game asks of it.
		Object[][] packs = { { "logoImage", 7 }, { "menuImage", 9 }, { "sceneImage", 10 }, { "TaskImage", 11 },
				{ "HeroImage", 42 }, { "JeepImage", 30 }, { "GameImage1", 71 }, { "GameImage2", 48 },
				{ "GameImage3", 71 }, { "GameImage4", 80 }, { "mapImage", 1 } };
		for (Object[] pack : packs) {
			int count = ((Integer) pack[1]).intValue();
			Image[] images = new Image[count];
			loader.loadImages(images, "/res/" + pack[0] + ".c", 0, count);
			// frameLengths is left with one entry per image of the last load.
			assertEquals(count, loader.frameLengths.length);
			for (int i = 0; i < count; i++) {
				assertNotNull(pack[0] + " " + i, images[i]);
			}
		}
		Image[] tiles = new Image[1];
		loader.loadImages(tiles, "/res/mapImage.c", 0, 1);
		// The map pack is one 192 by 224 image.
		assertEquals(192, tiles[0].getWidth());
		assertEquals(224, tiles[0].getHeight());

		int[][] sizes = { { 30, 30 }, { 30, 30 }, { 128, 7 }, { 45, 20 } };
		for (int level = 1; level <= 4; level++) {
			int[][] map = loader.getGameData(level);
			assertEquals(sizes[level - 1][0], map.length);
			assertEquals(sizes[level - 1][1], map[0].length);
			// Checking the last row as well as the first shows that rows have the same width at
			// both ends.
			assertEquals(sizes[level - 1][1], map[map.length - 1].length);
		}
	}
}
