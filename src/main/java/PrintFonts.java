/*
 * Opens a 400 by 800 window listing every font family name the local graphics environment reports,
 * each drawn in its own font, inside a scroll pane.
 */
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintFonts extends JFrame {
  public PrintFonts() {
    super("Font Display");
  }

  public static void main(String[] args) {
    PrintFonts main = new PrintFonts();
    JPanel container = new Container(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    main.getContentPane().add(new JScrollPane(container));
    main.setSize(400, 800);
    main.setVisible(true);
  }
}
