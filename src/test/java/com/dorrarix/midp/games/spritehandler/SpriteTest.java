/*
 * Draws sprites, text, tiles and painters onto a blank 240x320 surface and reads single pixels
 * back, with Phone.start supplying MicroEmulator and a MainScreen. Image frames are told apart by
 * the solid colour of each /Incorrect.png frame. Text layout is measured by scanning for non-white
 * columns, and scrolling by finding the green thumb drawn just right of the text. The last two
 * tests drive ChildScreen key hooks and animator states through a small Keys screen.
 */
package com.dorrarix.midp.games.spritehandler;

import com.dorrarix.midp.games.Phone;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class SpriteTest {
	/** The three frames of /Incorrect.png, 111x65 each. */
	static final int[] FRAMES = {0x780000, 0xAA0000, 0xE60000};
	/**
	 * The colour of an undrawn surface, used to show that nothing was painted at a point.
	 */
	static final int WHITE = 0xFFFFFF;
	static MainScreen ms;

	@BeforeClass
	public static void phone() {
		ms = Phone.start().getMainScreen();
	}

	/**
	 * Paints the sprite alone on a fresh surface.
	 */
	static Image drawn(LayerSprite sprite) {
		Image image = Phone.surface();
		sprite.paint(image.getGraphics());
		return image;
	}

	static int drawn(LayerSprite sprite, int x, int y) {
		return Phone.rgb(drawn(sprite), x, y);
	}

	@Test
	public void funSpriteStepsItsFramesWithWrap() {
		FunSprite sprite = new FunSprite("/Incorrect.png", 0, 0, 111, 65, new byte[] {0, 1, 2});
		// With sequence {0, 1, 2}, two nextFrame calls reach frame 2, a third wraps to 0, and
		// prevFrame wraps back to 2.
		assertEquals(FRAMES[0], drawn(sprite, 5, 5));
		sprite.nextFrame();
		sprite.nextFrame();
		assertEquals(FRAMES[2], drawn(sprite, 5, 5));
		sprite.nextFrame();
		assertEquals(FRAMES[0], drawn(sprite, 5, 5));
		sprite.prevFrame();
		assertEquals(FRAMES[2], drawn(sprite, 5, 5));
		sprite.setFrame((byte) 1);
		sprite.setPosition(20, 30);
		// After moving to 20, 30, the point 5, 5 is outside the sprite and white, while 25, 35
		// shows frame 1.
		assertEquals(WHITE, drawn(sprite, 5, 5));
		assertEquals(FRAMES[1], drawn(sprite, 25, 35));
	}

	@Test
	public void collisionBoxDecidesColidesWith() {
		FunSprite a = new FunSprite("/Check.png", 0, 0, 10, 10, new byte[] {0});
		FunSprite b = new FunSprite("/Check.png", 9, 9, 10, 10, new byte[] {0});
		// Boxes at 0, 0 and 9, 9, each 10 wide, share one pixel and collide both ways; at 10, 0
		// the boxes only touch and do not collide.
		assertTrue(a.colidesWith(b));
		assertTrue(b.colidesWith(a));
		b.setPosition(10, 0);
		assertFalse(a.colidesWith(b));
		b.setPosition(5, 5);
		// setColision takes x, y, width and height. With b at 5, 5, a box 0..5 stops where b
		// starts; 2, 2 with size 4 reaches 6 and overlaps; zero width never collides.
		a.setColision(0, 0, 5, 5);
		assertFalse(a.colidesWith(b));
		a.setColision(2, 2, 4, 4);
		assertTrue(a.colidesWith(b));
		a.setColision(0, 0, 0, 10);
		assertFalse(a.colidesWith(b));
	}

	@Test
	public void animatedSpriteStepsBackOnItsThreadAndPauses() throws Exception {
		AnimatedSprite sprite = new AnimatedSprite("/Incorrect.png", 0, 0, 111, 65, new byte[] {0, 1, 2}, 50);
		// Stepping backwards from frame 0 wraps to 2.
		sprite.setForward(false);
		sprite.start();
		Phone.await(() -> sprite.getCurrentSequence() != 0);
		assertEquals(2, sprite.getCurrentSequence());
		sprite.pause();
		// Waits out any step in progress, then checks that the frame holds for 150 ms, three 50 ms
		// periods; release lets it change again.
		Thread.sleep(60);
		byte frame = sprite.getCurrentSequence();
		Thread.sleep(150);
		assertEquals(frame, sprite.getCurrentSequence());
		sprite.release();
		Phone.await(() -> sprite.getCurrentSequence() != frame);
		sprite.stop();
	}

	/** A text in its default colour, with lines 10 high. */
	static TextSprite text(String string, int align, int width) {
		TextSprite text = new TextSprite(string, 0, 0, width);
		text.setAlign(align);
		text.setLineSpacing(10);
		return text;
	}

	/** The leftmost and rightmost inked columns of the first line. */
	static int[] ink(TextSprite text) {
		return ink(text, 0);
	}

	/** The leftmost and rightmost inked columns of the given line on show. */
	static int[] ink(TextSprite text, int line) {
		Image image = drawn(text);
		int[] range = {-1, -1};
		// Scans every column of the text width over the line's 10 pixel rows; any non-white pixel
		// counts as ink, and {-1, -1} means none.
		for (int x = 0; x < text.getLineWidth(); x++)
			for (int y = line * 10; y < line * 10 + 10; y++)
				if (Phone.rgb(image, x, y) != WHITE) {
					if (range[0] < 0)
						range[0] = x;
					range[1] = x;
				}
		return range;
	}

	@Test
	public void textSpriteWrapsWordsAndAlignsLines() {
		// word is the width of "aaa aaa "; a line word + 1 wide fits two words, so five words make
		// three lines.
		int word = new TextSprite("", 0, 0, 1).getFont().stringWidth("aaa aaa ");
		TextSprite text = text("aaa aaa aaa aaa aaa", TextSprite.LEFT_ALIGN, word + 1);
		// Painted first so that getSize reports the laid-out line count.
		drawn(text);
		assertEquals(3, text.getSize());
		int[] left = ink(text(" aa", TextSprite.LEFT_ALIGN, 100));
		int[] right = ink(text(" aa", TextSprite.RIGHT_ALIGN, 100));
		int[] center = ink(text(" aa", TextSprite.CENTER_ALIGN, 100));
		assertTrue(left[1] < 30);
		assertTrue(right[1] > 90);
		// The centred ink's midpoint lies near 50, so the sum of its first and last columns is
		// near 100.
		assertTrue(Math.abs(center[0] + center[1] - 100) < 15);
		int[] justified = ink(text("aaa aaa aaa aaa", TextSprite.JUSTIFIED_ALIGN, word + 10));
		int[] plain = ink(text("aaa aaa aaa aaa", TextSprite.LEFT_ALIGN, word + 10));
		// Justifying stretches the first line close to the right edge, while left alignment ends
		// before word.
		assertTrue(justified[1] > word + 5);
		assertTrue(plain[1] < word);
		TextSprite paragraphs = text("aaa\naaa aaa aaa aaa", TextSprite.JUSTIFIED_ALIGN, word + 10);
		paragraphs.setNoOfLines(3);
		assertTrue(ink(paragraphs, 1)[1] > word + 5);
		TextSprite wide = text("aaaaaaaaaaaaaaaaaaaa aa aa", TextSprite.JUSTIFIED_ALIGN, word / 2);
		drawn(wide);
		// A word wider than the line takes a line of its own, and "aa aa" fits on the second.
		assertEquals(2, wide.getSize());
		TextSprite cut = text("aaa aaa aaa aaa aaa", TextSprite.PLAIN, word + 1);
		drawn(cut);
		// PLAIN does not wrap, so the whole string stays on one line.
		assertEquals(1, cut.getSize());
	}

	/** The top of the green scroll thumb beside a text at 0, 0. */
	static int thumb(TextSprite text) {
		Image image = drawn(text);
		// The thumb is the pure-green pixel in the column just right of the text, looked for in
		// the top 40 rows.
		for (int y = 0; y < 40; y++)
			if (Phone.rgb(image, text.getLineWidth(), y) == 0x00FF00)
				return y;
		return -1;
	}

	@Test
	public void scrollingStopsAtBothEndsOfTheText() {
		// Five lines with two shown: the thumb starts at 0, stops at 15 however many more downs
		// follow, and returns to 0.
		TextSprite text = text("a\nb\nc\nd\ne", TextSprite.LEFT_ALIGN, 50);
		text.setNoOfLines(2);
		assertEquals(0, thumb(text));
		for (int i = 0; i < 10; i++)
			text.down();
		assertEquals(15, thumb(text));
		for (int i = 0; i < 10; i++)
			text.up();
		assertEquals(0, thumb(text));
	}

	@Test
	public void textWindowFollowsTheTextWhenItChanges() {
		TextSprite text = text("a\nb\nc", TextSprite.LEFT_ALIGN, 50);
		drawn(text);
		// One scroll of a three-line text moves the thumb to 3.
		text.down();
		assertEquals(3, thumb(text));
		text.setNoOfLines(2);
		text.setString("a\nb\nc\nd\ne");
		drawn(text);
		for (int i = 0; i < 3; i++)
			text.down();
		// After the text shrinks from a scrolled position, the first line on show still has ink;
		// an empty string draws nothing.
		text.setString("x\ny");
		assertTrue(ink(text)[0] >= 0);
		text.setString("");
		assertEquals(-1, ink(text)[0]);
	}

	@Test
	public void animatedTextRotatesLikeAMarquee() {
		AnimatedTextSprite text = new AnimatedTextSprite("ABC", 0, 0, 100, 50);
		text.start();
		Phone.await(() -> !text.getString().equals("ABC"));
		// One step moves the first character to the end, so ABC becomes BCA.
		assertEquals("BCA", text.getString());
		text.stop();
	}

	@Test
	public void tiledSpriteDrawsEachCellsFrameEdgeToEdge() throws Exception {
		// Tiles are 111x65 at 5, 5, so the columns start at x 5 and 116 and the rows at y 5 and
		// 70.
		TiledSprite tiles = new TiledSprite("/Incorrect.png", 5, 5, 111, 65, 2, 2, 3);
		tiles.getTiles()[0][1] = 1;
		tiles.getTiles()[1][1] = 2;
		Image image = drawn(tiles);
		assertEquals(FRAMES[0], Phone.rgb(image, 6, 6));
		assertEquals(FRAMES[1], Phone.rgb(image, 117, 6));
		assertEquals(FRAMES[0], Phone.rgb(image, 6, 71));
		// Cell [1][1] spans x 116..226 and y 70..134 with frame 2; y 136 lies below the grid and
		// stays white.
		assertEquals(FRAMES[2], Phone.rgb(image, 225, 133));
		assertEquals(WHITE, Phone.rgb(image, 6, 136));
	}

	@Test
	public void animatedTilesChangeFrameWhileTheirScreenRuns() throws Exception {
		AnimatedTiledSprite tiles = new AnimatedTiledSprite("/Incorrect.png", 0, 0, 111, 65, 1, 2, 3);
		// setAnimatedSprite returns the frame number to store in a cell; until the animation runs,
		// that cell shows frame 0.
		tiles.getTiles()[0][1] = tiles.setAnimatedSprite(new byte[] {0, 2}, 50);
		assertEquals(FRAMES[0], drawn(tiles, 115, 5));
		Screen screen = new Screen(ms) {
			protected void init(FunPainter painter) {
				painter.add(tiles);
			}
		};
		// The cell's frame changes only after a Screen whose painter holds the tiles has been
		// initialised and started; cell [0][0] keeps frame 0.
		screen.init();
		screen.start();
		Phone.await(() -> drawn(tiles, 115, 5) == FRAMES[2]);
		assertEquals(FRAMES[0], drawn(tiles, 5, 5));
		screen.stop();
	}

	@Test
	public void painterPaintsInOrderAndReorders() {
		StringBuffer out = new StringBuffer();
		LayerSprite a = g -> out.append('a'), b = g -> out.append('b'), c = g -> out.append('c'), d = g -> out.append('d');
		FunPainter painter = new FunPainter();
		painter.add(a);
		painter.add(b);
		painter.add(c);
		// Painting follows list order, and insert at 1 makes the order a, d, b, c.
		painter.insert(d, 1);
		painter.paint(null);
		assertEquals("adbc", out.toString());
		assertSame(d, painter.removeAt(1));
		// The last sprite is painted on top. bringFront moves a sprite to the end, bringBack to
		// the start, and bringForward and bringBackward move it one step: [a,b,c] becomes [b,c,a],
		// then [a,b,c], [b,a,c], [b,c,a] and, after removing c, [b,a].
		painter.bringFront(0);
		assertEquals(Arrays.asList(b, c, a), Arrays.asList(painter.getSprites()));
		painter.bringBack(2);
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(painter.getSprites()));
		painter.bringForward(0);
		assertEquals(Arrays.asList(b, a, c), Arrays.asList(painter.getSprites()));
		painter.bringBackward(2);
		assertEquals(Arrays.asList(b, c, a), Arrays.asList(painter.getSprites()));
		painter.remove(c);
		assertEquals(Arrays.asList(b, a), Arrays.asList(painter.getSprites()));
		painter.removeAll();
		assertEquals(0, painter.getSprites().length);
	}

	/** A child screen that writes down the hooks its keys reach. */
	static class Keys extends ChildScreen {
		/**
		 * Records one letter per hook reached, in order.
		 */
		StringBuffer hooks = new StringBuffer();

		Keys(Screen parent) {
			super(parent, ms);
		}

		protected void init(FunPainter painter) {
		}

		protected void upArrowPressed() {
			hooks.append('u');
		}

		protected void downArrowPressed() {
			hooks.append('d');
		}

		protected void leftArrowPressed() {
			hooks.append('l');
		}

		protected void rightArrowPressed() {
			hooks.append('r');
		}

		protected void firePressed() {
			hooks.append('f');
		}

		protected void key_Num1Pressed() {
			hooks.append('1');
		}
	}

	@Test
	public void screenMapsKeysAndPassesLifeCycleToAnimators() throws Exception {
		AnimatedSprite sprite = new AnimatedSprite("/Incorrect.png", 0, 0, 111, 65, new byte[] {0}, 50);
		Keys parent = new Keys(null);
		parent.getPainter().add(sprite);
		parent.start();
		// Starting a screen runs its painter's animators, and opening a child pauses the parent's
		// animators.
		assertEquals(Animator.RUNNING, sprite.getState());
		Keys child = new Keys(parent);
		child.open();
		assertSame(child, ms.getScreen());
		assertEquals(Animator.PAUSE, sprite.getState());
		int[] codes = {Screen.KEY_NUM2, Screen.KEY_NUM4, Screen.KEY_NUM5, Screen.KEY_NUM6, Screen.KEY_NUM8, Screen.UP_ARROW,
				Screen.DOWN_ARROW, Screen.LEFT_ARROW, Screen.RIGHT_ARROW, Screen.FIRE, Screen.LEFT, Screen.KEY_NUM1, Screen.KEY_NUM9, 99};
		for (int code : codes)
			child.keyPressed(code);
		// KEY_NUM2, 4, 6 and 8 act as the arrows, and KEY_NUM5 and LEFT act as FIRE. KEY_NUM1
		// reaches its own hook, while KEY_NUM9 and 99 reach none.
		assertEquals("ulfrdudlrff1", child.hooks.toString());
		// RIGHT sends the child back to its parent, whose animators run again; stopping the parent
		// stops them.
		child.keyPressed(Screen.RIGHT);
		assertSame(parent, ms.getScreen());
		assertEquals(Animator.RUNNING, sprite.getState());
		parent.stop();
		assertEquals(Animator.STOP, sprite.getState());
	}

	@Test
	public void screensDrawSelectAndBackImagesInTheCorners() {
		Keys screen = new Keys(null);
		screen.setSelectPng("/Select.png");
		screen.setBackPng("/Back.png");
		Image image = Phone.surface();
		screen.paint(image.getGraphics());
		// The select image is drawn in the bottom-left corner and the back image in the
		// bottom-right, with white above them at y 288.
		assertEquals(0x3CA03C, Phone.rgb(image, 1, 318));
		assertEquals(0xA03C3C, Phone.rgb(image, 238, 318));
		assertEquals(WHITE, Phone.rgb(image, 1, 288));
	}
}
