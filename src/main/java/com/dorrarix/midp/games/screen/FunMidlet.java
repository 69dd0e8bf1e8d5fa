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

    private MainScreen mainScreen;
    private Display display;

    public void startApp() throws MIDletStateChangeException {
        // mainScreen is null only on the first launch; the application manager calls startApp
        // again on resume.
        if (mainScreen == null) {
            mainScreen = new MainScreen(this);
            // The subclass sets up its content before the screen starts running and becomes
            // visible.
            start(mainScreen);
            mainScreen.start();
            display = Display.getDisplay(this);
            display.setCurrent(mainScreen);
        } else {
            mainScreen.release();
            if(mainScreen.getScreen() instanceof ChildScreen ){
                mainScreen.getScreen().back();
            }
        }
    }

    public void pauseApp() {
        // Relies on startApp having already created mainScreen.
        mainScreen.pause();
        getMainScreen().getSoundTools().setSoundOff();
        pause();
    }

    public void destroyApp(boolean unconditional) {
        if (mainScreen.getInterrupt() == Animator.RUNNING) {
            mainScreen.stop();
        }
        destroy(unconditional);
    }

    public abstract void start(MainScreen mainScreen);

    public abstract void pause();

    public abstract void destroy(boolean unconditional);

    public void setMainScreen(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    public MainScreen getMainScreen() {
        return mainScreen;
    }
}
