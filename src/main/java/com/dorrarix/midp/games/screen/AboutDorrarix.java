/*
 * A child screen showing a bold title above a scrollable block of text, serving as an About page
 * built from MIDlet attributes plus a fixed notice, or as a Help page through
 * getInstructionScreen. The constructor places the title at (x, y) and the body 35 pixels lower,
 * spanning the screen width minus the margin on both sides. paint draws the inherited background,
 * then the title and body, then an icon centred below the text. Fire goes back to the parent
 * screen, and up/down scroll the body.
 */
package com.dorrarix.midp.games.screen;

import com.dorrarix.midp.games.spritehandler.ChildScreen;
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;
import com.dorrarix.midp.games.spritehandler.TextSprite;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AboutDorrarix extends ChildScreen {

    private String info;
    private int x;
    private int y;
    private TextSprite txtSprite;
    private TextSprite titleSprite;

    public AboutDorrarix(Screen backScreen, MainScreen mainScreen, int x, int y, String info, String title) {
        super(backScreen, mainScreen);
        this.x = x;
        this.y = y;
        this.info = info;
        // Body width leaves x on both sides, e.g. screen width 240 and x 10 give 220 pixels
        // starting at y + 35.
        txtSprite = new TextSprite(info, x, y + 35, getMainScreen().getWidth() - x * 2);
        txtSprite.setNoOfLines(10);
        titleSprite = new TextSprite(title, x, y, 150);
        titleSprite.setNoOfLines(1);
        titleSprite.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        titleSprite.setColor(0x94006d);
        this.titleSprite.setAlign(TextSprite.PLAIN);
        super.setBackPng("/Back.png");
    }

    /**
     * Builds "vendor\nname\nv version\n\n" from the application attributes, also echoing it to the
     * console.
     */
    private static String data(MIDlet mIDlet) {
        StringBuffer buffer = new StringBuffer(mIDlet.getAppProperty("MIDlet-Vendor"));
        buffer.append("\n").append(mIDlet.getAppProperty("MIDlet-Name")).append("\nv ").append(mIDlet.getAppProperty("MIDlet-Version")).append("\n\n");
        System.out.println(buffer);
        return buffer.toString();
    }

    public AboutDorrarix(Screen backScreen, MainScreen mainScreen, int x, int y) {
        // The About text is the attribute heading followed by the fixed notice, titled "About".
        this(backScreen, mainScreen, x, y, data(mainScreen.getMidlet()) + "This product is the copy right of" +
                "\nExample Studio Ltd.\nSample Street,\nSample City-000000\nCOUNTRY\nPhone:000-00000000","About");
    }

    public static AboutDorrarix getInstructionScreen(Screen backScreen, MainScreen mainScreen, int x, int y, String helpStr) {
         return new AboutDorrarix(backScreen, mainScreen, x, y, helpStr,"Help");
    }

    public TextSprite getTxtSprite() {

        return txtSprite;
    }

    public void setTxtSprite(TextSprite txtSprite) {
        this.txtSprite = txtSprite;
    }

    public TextSprite getTitleSprite() {
        return titleSprite;
    }

    public void setTitleSprite(TextSprite titleSprite) {
        this.titleSprite = titleSprite;
    }

    @Override
    public void paint(Graphics g) {
        // line tracks where the icon goes: y, plus 35 for the title, plus body lines times
        // spacing, e.g. y 20, 10 lines and spacing 15 give 20 + 35 + 150 = 205.
        int line = y;
        super.paint(g);
        if (titleSprite != null) {
            titleSprite.paint(g);
            line += 35;
        }
        if (txtSprite != null) {
            txtSprite.paint(g);
            line += txtSprite.getNoOfLines() * txtSprite.getLineSpacing();
        }
        Image icon = null;
        try {
            // The icon is read from the application resources on every paint call.
            icon = Image.createImage("/com/dorrarix/midp/games/screen/funfillicon.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Centres the icon, e.g. screen width 240 and icon width 40 give x = 100.
        int iconX = getMainScreen().getWidth() / 2 - icon.getWidth() / 2;
        g.drawImage(icon, iconX, line, 0);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Nothing is added to the painter; both sprites are drawn directly by paint.
     */
    public void init(FunPainter funPainter) {
    }

    public void firePressed() {
        back();
    }

    /**
     * Up and down scroll the body text rather than moving a selection.
     */
    protected void downArrowPressed() {
        txtSprite.down();
    }

    protected void upArrowPressed() {
        txtSprite.up();
    }
}
