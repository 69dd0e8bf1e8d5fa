/*
 * Lifecycle calls and the state codes that all animators share for their loops.
 */
package com.dorrarix.midp.games.spritehandler;

public interface Animator {
	public static final int RUNNING = 0;
	public static final int STOP = 1;
	public static final int PAUSE = 2;
	
	public void start();
	public void stop();
	public void pause();
	public void release();
}
