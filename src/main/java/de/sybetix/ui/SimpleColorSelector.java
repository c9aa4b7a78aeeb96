/*
 * Shows a grid of colored buttons and records the background of the last clicked one as the
 * selected color. A click changes only color, while setSelectedColor, setSelectedIndex and reset
 * also store it as the saved color that reset() returns to.
 */
package de.sybetix.ui;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class SimpleColorSelector extends JPanel implements InputComponent,ActionListener{

    private Color color = new Color(0,0,0);
    // the starting color counts as saved, so reset() works before any saveState()
    private Color savedColor = color;

    /**
     * Seventy hex RGB strings that fill the default 7 by 10 grid row by row; Integer.decode
     * accepts the 0x prefix, and new Color(int) reads red, green and blue from bits 16–23, 8–15
     * and 0–7.
     */
    private static String[] DEFAULT_COLORS = {
        "0xF0F0F0","0xF0C0C0","0xF0C090","0xF0F090","0xF0F0C0","0x90F090","0x90F0F0","0xC0F0F0","0xC0C0F0",
        "0xF0C0F0",
        "0xC0C0C0","0xF06060","0xF09060","0xF0F060","0xF0F030","0x60F090","0x30F0F0","0x60F0F0","0x9090F0",
        "0xF090F0",
        "0xB0B0B0","0xF00000","0xF09000","0xF0C060","0xF0F000","0x30F030","0x60C0C0","0x30C0F0","0x6060C0",
        "0xC060C0",
        "0x909090","0xC00000","0xF06000","0xF0C030","0xF0C000","0x30C000","0x00C0C0","0x3060F0","0x6030F0",
        "0xC030C0",
        "0x606060","0x900000","0xC06000","0xC09030","0x909000","0x009000","0x309090","0x3030F0","0x6000C0",
        "0x903090",
        "0x303030","0x600000","0x903000","0x906030","0x606000","0x006000","0x306060","0x000090","0x303090",
        "0x603060",
        "0x000000","0x300000","0x603000","0x603030","0x303000","0x003000","0x003030","0x000060","0x300090",
        "0x300030"};

    public SimpleColorSelector(){
        super(new GridLayout(7,10,2,2));
        for(String s : DEFAULT_COLORS){
            add(getButton(new Color(Integer.decode(s).intValue())));
        }
    }

    /**
     * Colors fill the grid in array order; rows and columns go straight to GridLayout.
     */
    public SimpleColorSelector(Color[] colors,int rows,int columns){
        super(new GridLayout(rows,columns,2,2));
        for(Color c : colors){
            add(getButton(c));
        }
    }

    public void actionPerformed(ActionEvent e){
        // Within this class only getButton registers this listener, so the source is such a Button
        // and its background is the chosen color.
        color = ((Button)e.getSource()).getBackground();
    }

    public Color getSelectedColor(){
        return color;
    }

    public synchronized void setSelectedColor(Color c){
        color = c;
        saveState();
    }

    public synchronized void setSelectedIndex(int index){
        // The index counts child buttons in the order they were added, matching the color's
        // position in the array or DEFAULT_COLORS.
        color = getComponent(index).getBackground();
        saveState();
    }

    public boolean isOk(){
        return true;
    }

    public void reset(){
        // Restores the saved color; setSelectedColor then saves it again, which keeps the same
        // RGB.
        setSelectedColor(color=savedColor);
    }

    public void saveState(){
        // Copies only red, green and blue, so the saved color is fully opaque whatever the alpha
        // of color.
        savedColor = new Color(color.getRed(),color.getGreen(),color.getBlue());
    }

    private Button getButton(Color c){
        Button b = new Button("");
        b.setBackground(c);
        b.addActionListener(this);
        return b;
    }
    
}
