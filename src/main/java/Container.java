/*
 * Panel that paints each given font family name in its own 14-point plain font, one name per
 * 16-pixel line.
 */
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class Container extends JPanel {
	String fonts[];
  public Container(String fonts[]) {
		this.fonts = fonts;
	}

  public void paint(Graphics g) {
		int x=10;
		int y=0;
		for (int i = 0; i < fonts.length; i++) {
			Font plain = new Font(fonts[i], Font.PLAIN, 14);
			g.setFont(plain);
			y = y + 16;
			g.drawString(fonts[i] + " PLAIN", x, y);
		}
	}
}
