/*
 * Scrolls a TextSprite's text like a marquee on a background thread, driven by the same RUNNING,
 * PAUSE and STOP codes as the other animators.
 */
package com.dorrarix.midp.games.spritehandler;

public class AnimatedTextSprite extends TextSprite implements Runnable,Animator {

	// Variables for sprite 
	private int interrupt;
	private int delay;
	
	private boolean forward = true;
	private Thread thread;

	public AnimatedTextSprite(String string, int x, int y,int lineWidth,int speed) {
		super(string, x, y,lineWidth);
		interrupt = STOP;
		this.delay = speed;
	}

	public void run() {
		// Works on a copy taken when the thread starts, so text set from outside after that is
		// overwritten on the next step.
		StringBuffer str = new StringBuffer(getString());
		while(interrupt != STOP && thread == Thread.currentThread()) {
			if(interrupt == RUNNING) {
				// Moves one character from the front to the back on each tick, so "ABC" becomes
				// "BCA"; an empty string makes charAt throw and ends the thread.
				char ch = str.charAt(0);
				str.deleteCharAt(0);
				str.append(ch);
				setString(str.toString());
			}
			try {
				Thread.sleep(delay);
			}catch(InterruptedException e) {}
		}
	}

	public int getDelay() {
		return delay;
	}
	
	public void setDelay(int speed) {
		this.delay = speed;
	}

	public boolean isForward() {
		return forward;
	}
	
	public void setForward(boolean forward) {
		this.forward = forward;
	}

	public int getState() {
		return interrupt;
	}

	public void setState(int interrupt) {
		this.interrupt = interrupt;
	}
	public void stop() {
		setState(STOP);
	}
	public void start() {
		System.out.println("Start Thread");
		thread = new Thread(this);
		setState(RUNNING);
		thread.start();
	}
	public void pause() {
		setState(PAUSE);
	}
	public void release() {
		setState(RUNNING);
	}
}
