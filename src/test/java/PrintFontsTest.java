/*
 * Paints two font families into a 200x60 image that starts black, then expects ink in the first
 * and second 16-pixel rows and none from row 36 down, so an extra row would fail.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class PrintFontsTest {

	// PrintFonts: each font family is painted as one row 16 pixels high
	@Test public void rowPerFamily() {
		Container c = new Container(new String[] {"Serif", "Monospaced"});
		BufferedImage img = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		assertTrue(inked(img, 2, 16));
		assertTrue(inked(img, 18, 32));
		assertFalse(inked(img, 36, 60));
	}

	/**
	 * True if any pixel in rows y0 to y1-1 is not black, alpha bits masked off.
	 */
	private static boolean inked(BufferedImage img, int y0, int y1) {
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) & 0xffffff) != 0) return true;
		return false;
	}
}
