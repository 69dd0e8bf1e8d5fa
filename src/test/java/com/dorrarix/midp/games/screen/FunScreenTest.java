/*
 * Starts a FunScreen subclass on its own loop and waits until its painter has drawn what init
 * added. It then shows that back on a child calls the parent's init again and stops the child.
 */
package com.dorrarix.midp.games.screen;

import com.dorrarix.midp.games.Phone;
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.FunSprite;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.*;

public class FunScreenTest {
	/**
	 * Counts init calls across Board instances.
	 */
	static int inits;

	/** A game screen as a caller of the library writes one: a check mark at 10, 10. */
	static class Board extends FunScreen {
		boolean stopped;

		Board(FunMidlet midlet, FunScreen parent) throws IOException {
			super(midlet, parent);
		}

		protected void init(FunPainter painter) {
			inits++;
			painter.add(new FunSprite("/Check.png", 10, 10, 64, 20, new byte[] {0}));
		}

		protected void run(Graphics g, int keyState) {
		}

		protected void openNewScreen(FunScreen screen) {
		}

		public void pauseApp() {
		}

		/**
		 * Sets the interrupt that ends the loop and records that stop was called.
		 */
		public void stop() {
			setInterrupted(true);
			stopped = true;
		}
	}

	@Test
	public void loopPaintsWhatInitAddedAndBackReinitialisesTheParent() throws Exception {
		FunMidlet midlet = Phone.start();
		Board board = new Board(midlet, null);
		board.start();
		Image image = Phone.surface();
		// Repaints until the loop has run init and the check mark's colour appears at 15, 15.
		Phone.await(() -> {
			board.paint(image.getGraphics());
			return Phone.rgb(image, 15, 15) == 0x3CA03C;
		});
		Board child = new Board(midlet, board);
		int before = inits;
		// back stops the child and initialises the parent once more.
		child.back();
		assertEquals(before + 1, inits);
		assertTrue(child.stopped);
		board.stop();
	}
}
