/*
 * Abstract full-screen GameCanvas that drives its own game loop on a separate thread. start
 * launches the thread, whose run method repeatedly polls key states, passes them to the subclass
 * run hook, lets the painter draw, flushes the whole screen and sleeps 20 ms until the interrupted
 * flag is set. Subclasses supply set-up, per-frame logic, screen switching, pausing and stopping,
 * and back re-initialises the parent screen before stopping this one.
 */
package com.dorrarix.midp.games.screen;

import com.dorrarix.midp.games.spritehandler.FunPainter;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class FunScreen extends GameCanvas implements Runnable {

    /**
     * Loop flag read on each iteration; start clears it and subclasses set it through
     * setInterrupted to end the loop.
     */
    private boolean interrupted;
    private final FunMidlet midlet;
    private final FunScreen parentScreen;
    private Thread thread;
    private FunPainter funPainter = new FunPainter();

    protected FunScreen(FunMidlet funMidlet, FunScreen parentScreen) throws IOException {
        // Passing true suppresses key events, so keys are read only by polling getKeyStates in the
        // loop.
        super(true);
        this.midlet = funMidlet;
        this.parentScreen = parentScreen;

        try {
            setFullScreenMode(true);
            // The subclass init hook runs inside this constructor, before the subclass constructor
            // body has set its own fields.
            init();
        } catch (IOException ioex) {
            throw ioex;
        }

    }

    protected FunScreen(FunMidlet funMidlet) throws IOException {
        this(funMidlet, null);
    }

    public void run() {
        Graphics g = getGraphics();
        while (!interrupted) {
            int keyState = getKeyStates();
            run(g, keyState);
            funPainter.paint(g);
            flushGraphics(0, 0, getWidth(), getHeight());
            try {
                // The loop pauses 20 ms after each frame, so a frame takes 20 ms plus the work
                // done in it.
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    abstract protected void run(Graphics g, int keyState);

    abstract protected void init(FunPainter funPainter) throws IOException;

    abstract protected void openNewScreen(FunScreen screen);

    abstract public void pauseApp();

    abstract public void stop();

    /**
     * Each call creates a new thread, so it must not be called while a previous loop is still
     * running or two threads would draw on the same canvas.
     */
    public void start() {
        thread = new Thread(this);
        this.setInterrupted(false);
        thread.start();
    }

    private void init() throws IOException {
        this.init(funPainter);
    }

    protected boolean isInterrupted() {
        return interrupted;
    }

    protected void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public FunMidlet getMidlet() {
        return midlet;
    }

    public FunScreen getParentScreen() {
        return parentScreen;
    }

    /**
     * At a root screen this does nothing; otherwise the parent is re-initialised first, and this
     * screen is stopped even if that init throws.
     */
    public void back() {
        if (parentScreen != null) {
            try {
                parentScreen.init();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.stop();
        }
    }
}
