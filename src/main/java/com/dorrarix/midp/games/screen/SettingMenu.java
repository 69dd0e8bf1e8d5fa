/*
 * Layer sprite that draws the two sound choices, "On" and "Off", stacked vertically under a fixed
 * "Setting " heading. The option whose index equals selectedOption is drawn green and the other
 * red, and ON and OFF are those indices into menus. Its position and spacing are set by the owning
 * screen.
 */
package com.dorrarix.midp.games.screen;

import com.dorrarix.midp.games.spritehandler.LayerSprite;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SettingMenu implements LayerSprite {

    String[] menus;
    public final static int ON = 0;
    public final static int OFF = 1;
    private int x;
    private int y;
    /**
     * Vertical distance between options; the default 40 is replaced by SettingScreen.
     */
    private int vPadding = 40;
    private int selectedOption;

    public SettingMenu() {
        menus = new String[2];
        menus[ON] = "On";
        menus[OFF] = "Off";
    }

    public int getvPadding() {
        return vPadding;
    }

    public void setvPadding(int vPadding) {
        this.vPadding = vPadding;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setSelectedOption(int option) {
        this.selectedOption = option;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public void paint(Graphics g) {
        g.setColor(0xba2422);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // The heading sits at fixed coordinates regardless of x and y; anchor 0 is treated by MIDP
        // as TOP | LEFT.
        g.drawString("Setting ", 90, 30, 0);
        for (int i = 0; i < menus.length; i++) {
            if (selectedOption == i) {
                // Selected and unselected options use the same font and differ only in colour.
                g.setColor(4, 97, 13);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            } else {
                g.setColor(186, 34, 36);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            }
            // Option i goes to (x - 10, y + 30 + vPadding * i), e.g. y 100 and vPadding 40 put
            // "On" at 130 and "Off" at 170.
            g.drawString(menus[i], x - 10, y + 30 + vPadding * i, Graphics.TOP | Graphics.LEFT);
        }
    }
}
