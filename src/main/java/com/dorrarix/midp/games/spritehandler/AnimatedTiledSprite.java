/*
 * Lets tiles of a TiledSprite animate. Each call to setAnimatedSprite registers a frame sequence
 * with its own thread and returns a negative id, which is stored in the tile grid. paint turns
 * each negative tile into that sequence's current frame, so every tile sharing an id changes
 * together. The outer start, stop, pause and release pass the call on to every registered
 * sequence.
 */
package com.dorrarix.midp.games.spritehandler;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AnimatedTiledSprite extends TiledSprite implements Animator {
	private Vector sequenceList = new Vector(0);
	
	/**
	 * One frame sequence: currentIndex is a position in sequence, advanced by this object's thread
	 * and read by paint.
	 */
	private class Animate implements Runnable {
		private byte[] sequence;
		private int delay;
		private int currentIndex;
		
		// Variables for sprite 
		private int interrupt;
		/**
		 * forward starts false, so run steps with prev() unless setForward is called.
		 */
		private boolean forward;
		private boolean moving;
		private Thread thread;
		
		public Animate(byte[] sequence,int delay) {
			this.delay = delay;
			this.sequence = sequence;
			currentIndex = 0;
		}
		
		/**
		 * Wraps from the last position to 0, so a sequence of length 3 cycles through positions 0,
		 * 1, 2, 0.
		 */
		public void next() {
			if(currentIndex < sequence.length - 1)
				currentIndex++;
			else
				currentIndex = 0;
		}
		public void prev() {
			if(currentIndex > 0)
				currentIndex--;
			else
				currentIndex =  sequence.length - 1;
		}
		
		/**
		 * Returns the frame number stored at the current position, not the position itself.
		 */
		public int getCurrentIndex() {
			return sequence[currentIndex];
		}
		
		public void run() {
			while(interrupt != Animator.STOP && thread == Thread.currentThread()) {
				if(interrupt == Animator.RUNNING) {
					if(forward)
						next();
					else
						prev();
				}
				try {
					Thread.sleep(delay);
				}catch(InterruptedException e) {}
			}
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
		public void setInterrupt(int interrupt) {
			this.interrupt = interrupt;
		}
		/**
		 * 
		 * Stops Animated Sprite
		 */
		public void stop() {
			setInterrupt(STOP);
		}
		/**
		 * 
		 * Start Animated Sprite
		 */
		public void start() {
			thread = new Thread(this);
			setInterrupt(RUNNING);
			thread.start();
		}
		/**
		 * 
		 * Pause Animated Sprite
		 */
		private void pause() {
			setInterrupt(PAUSE);
		}
		/**
		 * 
		 * Release Animated Sprite
		 */
		private void release() {
			setInterrupt(RUNNING);
		}
		
	}

	public AnimatedTiledSprite(String imageFile, int x, int y, int width,
			int height, int row, int col, int totalFrames) throws IOException {
		super(imageFile, x, y, width, height, row, col, totalFrames);
	}
	
	public int setAnimatedSprite(byte[] sequence,int delay) {
		Animate animate = new Animate(sequence,delay);
		this.sequenceList.addElement(animate);
		// Ids count down from -1: the first sequence gets -1 and the second -2, and paint maps id
		// -n back to list index n-1.
		return -(sequenceList.indexOf(animate)+1);
	}
	
	public void paint(Graphics g) {
		try {
			// The whole grid sits inside one try, so a tile that throws stops the rest of this
			// frame's tiles from being drawn.
			for(int i=0; i < getRow() ;i++)
				for(int j=0; j < getCol() ;j++) {
					int imageIndex = getTiles()[i][j];
					// Negative tile values refer to an animated sequence
					if(imageIndex < 0) {
						Animate animate = (Animate)sequenceList.elementAt(-imageIndex-1);
						imageIndex = animate.getCurrentIndex();
					}
						// Tiles are laid edge to edge: with 16 by 16 tiles, row 1 column 2 is
						// drawn at (x+32, y+16).
						g.drawImage(image[imageIndex],
								getX()+(j*(getWidth())),getY()+(i*(getHeight())),
								0);
				}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Call this only after all sequences are added, because a sequence added later gets no thread
	 * from this call.
	 */
	public void start() {
		for(int i=0; i<sequenceList.size();i++) {
			Animate animate = (Animate)sequenceList.elementAt(i);
			animate.start();
		}
	}
	/**
	 * 
	 * Stops Animated Sprite
	 */
	public void stop() {
		for(int i=0; i<sequenceList.size();i++) {
			Animate animate = (Animate)sequenceList.elementAt(i);
			animate.stop();
		}
	}
	/**
	 * 
	 * Pause Animated Sprite
	 */
	public void pause() {
		for(int i=0; i<sequenceList.size();i++) {
			Animate animate = (Animate)sequenceList.elementAt(i);
			animate.pause();
		}
	}
	/**
	 * 
	 * Release Animated Sprite
	 */
	public void release() {
		for(int i=0; i<sequenceList.size();i++) {
			Animate animate = (Animate)sequenceList.elementAt(i);
			animate.release();
		}
	}
}
