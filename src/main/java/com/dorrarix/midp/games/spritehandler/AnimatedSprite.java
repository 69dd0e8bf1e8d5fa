/*
 * Runs a FunSprite's frame sequence on its own thread. start sets RUNNING and launches run, which
 * steps one frame every delay milliseconds: forward with nextFrame, or backward with prevFrame.
 * The interrupt field is the only state shared between the caller and the thread. pause keeps the
 * thread alive but idle, release resumes it, and stop lets the loop end after its current sleep.
 */
package com.dorrarix.midp.games.spritehandler;

import java.io.IOException;

public class AnimatedSprite extends FunSprite implements Runnable ,Animator {
	// Variables for sprite 
	private int interrupt;
	private int delay;
	private boolean forward = true;
	private Thread thread;
	
	public AnimatedSprite(String imageFile, int x, int y, int height, int width,
	byte[] sequence,int delay) throws IOException {
		super(imageFile, x, y, height, width, sequence);
		interrupt = Animator.STOP;
		this.delay = delay;
	}

	public void run() {
		// PAUSE falls through to the sleep, so a paused sprite still wakes every delay
		// milliseconds to check the state again.
		while(interrupt != Animator.STOP && thread == Thread.currentThread()) {
			if(interrupt == Animator.RUNNING) {
				if(forward)
					nextFrame();
				else
					prevFrame();
			}
			try {
				Thread.sleep(delay);
			}catch(InterruptedException e) {}
		}
	}

	/**
	 * @return Returns the delay.
	 */
	public int getDelay() {
		return delay;
	}
	/**
	 * @param speed The delay to set.
	 */
	public void setDelay(int speed) {
		this.delay = speed;
	}

	/**
	 * @return Returns the forward.
	 */
	public boolean isForward() {
		return forward;
	}
	/**
	 * @param forward The forward to set.
	 */
	public void setForward(boolean forward) {
		this.forward = forward;
	}
	/**
	 * @return Returns the interrupt.
	 */
	public int getState() {
		return interrupt;
	}
	/**
	 * @param interrupt The interrupt to set.
	 */
	public void setState(int interrupt) {
		this.interrupt = interrupt;
	}
	/**
	 * 
	 * Stops Animated Sprite
	 */
	public void stop() {
		setState(STOP);
	}
	/**
	 * 
	 * Start Animated Sprite
	 */
	public void start() {
		thread = new Thread(this);
		setState(RUNNING);
		thread.start();
	}
	/**
	 * 
	 * Pause Animated Sprite
	 */
	public void pause() {
		setState(PAUSE);
	}
	/**
	 * 
	 * Release Animated Sprite
	 */
	public void release() {
		setState(RUNNING);
	}
}
