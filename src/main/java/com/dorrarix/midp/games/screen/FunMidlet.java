/*
 * Abstract MIDlet base that owns the single MainScreen. On first startApp it builds the screen,
 * hands it to the subclass start hook, starts it and makes it current; on later calls, as after a
 * pause, it releases the screen and returns a child screen to its parent. pauseApp pauses the
 * screen, turns sound off and calls the pause hook, and destroyApp stops the screen only when
 * getInterrupt returns RUNNING before calling the destroy hook.
 */
package com.dorrarix.midp.games.screen;

import com.dorrarix.midp.games.spritehandler.Animator;
import com.dorrarix.midp.games.spritehandler.ChildScreen;
import com.dorrarix.midp.games.spritehandler.MainScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class FunMidlet extends MIDlet {

    private MainScreen gameCanvas;
    private Display d;

    public void startApp() throws MIDletStateChangeException {
        // gameCanvas is null only on the first launch; the application manager calls startApp
        // again on resume.
        if (gameCanvas == null) {
            gameCanvas = new MainScreen(this);
            // The subclass sets up its content before the screen starts running and becomes
            // visible.
            start(gameCanvas);
            gameCanvas.start();
            d = Display.getDisplay(this);
            d.setCurrent(gameCanvas);
        } else {
            gameCanvas.release();
            if(gameCanvas.getScreen() instanceof ChildScreen ){
                gameCanvas.getScreen().back();
            }
        }
    }

    public void pauseApp() {
        // Relies on startApp having already created gameCanvas.
        gameCanvas.pause();
        getMainScreen().getSoundTools().setSoundOff();
        pause();
    }

    public void destroyApp(boolean unconditional) {
        if (gameCanvas.getInterrupt() == Animator.RUNNING) {
            gameCanvas.stop();
        }
        destroy(unconditional);
    }

    public abstract void start(MainScreen midlet);

    public abstract void pause();

    public abstract void destroy(boolean unconditional);

    public void setMainScreen(MainScreen gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public MainScreen getMainScreen() {
        return gameCanvas;
    }
}
