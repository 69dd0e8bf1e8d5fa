/*
 * Drives the WordJumble MIDlet through its screens by sending key codes to whatever screen
 * MainScreen currently holds, then checks the screens' fields, the sound player, the record store
 * and pixels painted onto a 240x320 surface. The helpers build on one another: menu leaves the
 * splash, open fires a main-menu item, and game goes through Category into a round and waits for
 * its music. solve and move steer the cursor to carry letters onto the board, and shot repaints
 * the current screen; solve and the drop checks paint a frame between moving a tile and dropping
 * it. The colour constants are RGB values without alpha, as Phone.rgb returns them.
 */
import com.dorrarix.midp.games.Phone;
import com.dorrarix.midp.games.mplayer.FunPlayer;
import com.dorrarix.midp.games.record.Recorder;
import com.dorrarix.midp.games.screen.AboutDorrarix;
import com.dorrarix.midp.games.screen.SettingScreen;
import com.dorrarix.midp.games.spritehandler.Animator;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import static org.junit.Assert.*;

/** The game's jobs, from the started MIDlet, with keys pressed on the current screen. */
public class GameTest {
	/**
	 * Colours expected at sampled points: the menu background, the splash, a plain and a selected
	 * menu item, and the About icon.
	 */
	static final int BG = 0x283C5A, SPLASH = 0x461E5A, PLAIN = 0x5A6E96, SELECTED = 0xE6C850, ICON = 0xC87828;
	/**
	 * Headings in Category.words, in list order; words treats a category's words as the entries
	 * after its heading and before the next one.
	 */
	static final String[] HEADINGS = {"ENGLISH", "PHYSICS", "CHEMISTRY", "BIOLOGY", "MATHS", "GEOGRAPHY", "HISTORY"};

	WordJumble midlet;
	MainScreen ms;

	/**
	 * Phone.start destroys any running MIDlet and starts a new one with an empty store and settled
	 * music, so each test begins on the splash screen.
	 */
	@Before
	public void start() {
		midlet = (WordJumble) Phone.start();
		ms = midlet.getMainScreen();
	}

	/**
	 * Paints MainScreen onto a new white surface, so the pixels show only what the current screen
	 * draws.
	 */
	Image shot() {
		Image image = Phone.surface();
		ms.paint(image.getGraphics());
		return image;
	}

	/** The main menu, opened from the splash when it is not open yet. */
	MenuScreen menu() {
		// At start the splash is the only other screen, and FIRE there switches to the menu; when
		// the menu is already up, the call leaves it alone.
		if (!(ms.getScreen() instanceof MenuScreen))
			ms.getScreen().keyPressed(Screen.FIRE);
		return (MenuScreen) ms.getScreen();
	}

	/**
	 * Sets selectedIndex directly instead of pressing arrows, then fires it. The indexes are 0 New
	 * Game, 1 Continue, 2 Settings, 3 About, 4 Help and 5 Exit, as eachMainMenuIndexOpensItsItem
	 * checks. The menu is returned so callers can check that backing out lands on the same object.
	 */
	MenuScreen open(int item) {
		MenuScreen menu = menu();
		menu.menu.selectedIndex = item;
		menu.keyPressed(Screen.FIRE);
		return menu;
	}

	/**
	 * Kept by game so a test can read the chosen category's word list afterwards.
	 */
	Category category;

	GameScreen game(int index) {
		open(0);
		category = (Category) ms.getScreen();
		category.menu.selectedIndex = index;
		category.keyPressed(Screen.FIRE);
		// Waits until the round's music player has started; a key sent earlier could reach a
		// player that is still closing.
		Phone.settle(ms.getSoundTools());
		return (GameScreen) ms.getScreen();
	}

	/** Moves the cursor in use from column from to column to. */
	static void move(GameScreen game, int from, int to) {
		// Each arrow press moves one column, so going from 3 to 1 sends two LEFT_ARROWs; from is a
		// local copy, so the caller's value does not change.
		for (; from < to; from++)
			game.keyPressed(Screen.RIGHT_ARROW);
		for (; from > to; from--)
			game.keyPressed(Screen.LEFT_ARROW);
	}

	/** Carries each letter of the word, in order, from its tile to its column on the board. */
	void solve(GameScreen game) {
		// Marks tiles already carried, so a letter that appears twice in the word takes a
		// different tile each time.
		boolean[] used = new boolean[game.word.length()];
		for (int i = 0; i < game.word.length(); i++) {
			int tile = 0;
			// Takes the first unused tile whose letter matches. letters must be a permutation of
			// the word, as jumbleIsAPermutationOfTheWord checks, or the scan finds no tile.
			while (used[tile] || game.letters[tile] != game.word.charAt(i))
				tile++;
			used[tile] = true;
			// The cursor starts at column cnt; FIRE picks up the tile, DOWN_ARROW moves to the
			// board row, move goes to column i, and the second FIRE drops the tile there.
			move(game, game.cnt, tile);
			game.keyPressed(Screen.FIRE);
			game.keyPressed(Screen.DOWN_ARROW);
			move(game, tile, i);
			shot();
			game.keyPressed(Screen.FIRE);
		}
	}

	/**
	 * Returns true at the first pixel in the w by h rectangle at x, y whose colour differs,
	 * ignoring alpha.
	 */
	static boolean changes(Image a, Image b, int x, int y, int w, int h) {
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (Phone.rgb(a, i, j) != Phone.rgb(b, i, j))
					return true;
		return false;
	}

	@Test
	public void startRegistersSoundsShowsSplashAndFireOpensMenu() {
		FunPlayer player = ms.getSoundTools();
		Object[] files = new Object[5];
		player.getSoundFiles(files);
		// The five MIDI files are registered in this order and played in sequence 0 to 4; the
		// player loops the current file, index 0, with sound on.
		assertEquals(Arrays.asList("/background.mid", "/splash.mid", "/Incorrect.mid", "/Correct(NextLevel).mid", "/winning.mid"), Arrays.asList(files));
		assertArrayEquals(new int[] {0, 1, 2, 3, 4}, player.getSequence());
		assertEquals(player.CURRENT_LOOP, player.getState());
		assertEquals(0, player.getCurrent());
		assertTrue(player.isSound());
		Image splash = shot();
		assertEquals(SPLASH, Phone.rgb(splash, 5, 5));
		Image plain = Phone.surface();
		// Paints only the splash background image, so any difference in the strip at 20..220,
		// 290..305 comes from what the splash screen draws over it.
		new BackGround(ms, "/Splash.png", 0, 0, 240, 320).paint(plain.getGraphics());
		assertTrue("the notice is drawn", changes(plain, splash, 20, 290, 200, 15));
		menu();
		assertEquals(BG, Phone.rgb(shot(), 5, 5));
	}

	@Test
	public void mainMenuWrapsAndFiresTheSelectedItem() {
		MenuScreen menu = menu();
		// UP from item 0 wraps to the last item, 5, and KEY_NUM8 from 5 wraps back to 0; the next
		// DOWN and KEY_NUM8 leave item 2 selected.
		menu.keyPressed(Screen.UP_ARROW);
		assertEquals(5, menu.menu.getSelectedIndex());
		menu.keyPressed(Screen.KEY_NUM8);
		assertEquals(0, menu.menu.getSelectedIndex());
		menu.keyPressed(Screen.DOWN_ARROW);
		menu.keyPressed(Screen.KEY_NUM8);
		shot();
		Image image = shot();
		// Item 2 is drawn at y 145 in the selected colour, while item 0 at y 65 stays plain.
		assertEquals(SELECTED, Phone.rgb(image, 70, 145));
		assertEquals(PLAIN, Phone.rgb(image, 70, 65));
		// LEFT fires the selected item, and item 2 opens the settings screen.
		menu.keyPressed(Screen.LEFT);
		assertTrue(ms.getScreen() instanceof SettingScreen);
	}

	@Test
	public void eachMainMenuIndexOpensItsItem() {
		// Clears the saved round, so Continue has nothing to resume and leaves the menu on screen,
		// which is why index 1 expects MenuScreen.
		GameScreen.gameScreen = null;
		MenuScreen menu = menu();
		Class[] opens = {Category.class, MenuScreen.class, SettingScreen.class, AboutDorrarix.class, AboutDorrarix.class};
		// null marks the screens that are not AboutDorrarix, so they have no title to check.
		String[] titles = {null, null, null, "About", "Help :"};
		for (int i = 0; i < opens.length; i++) {
			menu.menu.selectedIndex = i;
			// KEY_NUM5 fires like FIRE; RIGHT then backs out to the same menu object.
			menu.keyPressed(Screen.KEY_NUM5);
			assertEquals(opens[i], ms.getScreen().getClass());
			if (titles[i] != null)
				assertEquals(titles[i], ((AboutDorrarix) ms.getScreen()).getTitleSprite().getString());
			ms.getScreen().keyPressed(Screen.RIGHT);
			assertSame(menu, ms.getScreen());
		}
	}

	@Test
	public void newGameStartsARoundOfTheChosenCategory() {
		MenuScreen menu = open(0);
		ms.getScreen().keyPressed(Screen.RIGHT);
		assertSame(menu, ms.getScreen());
		menu.keyPressed(Screen.FIRE);
		Category category = (Category) ms.getScreen();
		// UP from 0 wraps to 6, and two KEY_NUM8 presses go 6 to 0 to 1, so the round uses
		// category 1, PHYSICS, and draws its word from that list.
		category.keyPressed(Screen.UP_ARROW);
		assertEquals(6, category.menu.getSelectedIndex());
		category.keyPressed(Screen.KEY_NUM8);
		category.keyPressed(Screen.KEY_NUM8);
		category.keyPressed(Screen.FIRE);
		GameScreen game = (GameScreen) ms.getScreen();
		assertEquals(1, game.index);
		assertTrue(words(category, 1).contains(game.word));
	}

	static List words(Category category, int index) {
		int from = category.words.indexOf(HEADINGS[index]) + 1;
		// For index 1, this takes the entries after "PHYSICS" and before "CHEMISTRY"; HISTORY, the
		// last heading, runs to the end of the list.
		int to = index < 6 ? category.words.indexOf(HEADINGS[index + 1]) : category.words.size();
		return category.words.subList(from, to);
	}

	@Test
	public void everyCategoryDrawsDistinctWordsOfItsOwn() {
		for (int index = 0; index < 7; index++) {
			GameScreen game = game(index);
			// A round draws at least two distinct words, all from its own category, and its
			// current word is the first of them.
			assertTrue(game.roundWords.size() >= 2);
			assertTrue(words(category, index).containsAll(game.roundWords));
			assertEquals(game.roundWords.size(), new HashSet<Object>(game.roundWords).size());
			assertEquals(game.roundWords.elementAt(0), game.word);
			// RIGHT returns to the menu, so the next call to game starts from there.
			game.keyPressed(Screen.RIGHT);
		}
	}

	@Test
	public void roundChecksTheAnswerAndMovesToTheNextWord() throws Exception {
		GameScreen game = game(0);
		String first = game.word;
		solve(game);
		// The first LEFT starts the checking thread th; a second LEFT while it runs does not
		// replace it.
		game.keyPressed(Screen.LEFT);
		Thread check = game.th;
		game.keyPressed(Screen.LEFT);
		assertSame(check, game.th);
		game.th.join();
		Phone.settle(ms.getSoundTools());
		// After a correct answer, the next word comes in, and the cursor and green marker return
		// to column 0.
		assertEquals(game.roundWords.elementAt(1), game.word);
		assertNotEquals(first, game.word);
		assertEquals(0, game.cnt);
		assertEquals(game.x, game.green.getX());
		game.keyPressed(Screen.RIGHT);
		// Leaving a round returns to the menu with Continue, index 1, selected.
		assertEquals(1, ((MenuScreen) ms.getScreen()).menu.getSelectedIndex());
	}

	@Test
	public void greenCursorStopsAtBothEndsOfTheWord() {
		GameScreen game = game(2);
		int last = game.word.length() - 1;
		// Fifteen presses go beyond the end of the word, so the cursor stops at the last column,
		// with the green marker at x + last * diff.
		for (int i = 0; i < 15; i++)
			game.keyPressed(Screen.KEY_NUM6);
		assertEquals(last, game.cnt);
		assertEquals(game.x + last * game.diff, game.green.getX());
		for (int i = 0; i < 15; i++)
			game.keyPressed(Screen.KEY_NUM4);
		assertEquals(0, game.cnt);
		assertEquals(game.x, game.green.getX());
	}

	@Test
	public void dropCountsOnlyBelowTheTopRowAndOnePutsTilesBack() {
		GameScreen game = game(0);
		// Picking up tile 0 and dropping it on the top row, one column to the right, fills no
		// answer slot and counts no placement.
		game.keyPressed(Screen.FIRE);
		game.keyPressed(Screen.RIGHT_ARROW);
		game.keyPressed(Screen.FIRE);
		assertEquals(0, game.answer[1]);
		assertEquals(0, game.placed[0]);
		game.keyPressed(Screen.FIRE);
		game.keyPressed(Screen.DOWN_ARROW);
		shot();
		game.keyPressed(Screen.FIRE);
		assertEquals(game.letters[0], game.answer[0]);
		assertEquals(1, game.placed[0]);
		// A tile dropped on the board sits one row below the top, at y + diff + 2; KEY_NUM1 then
		// sends it back to x, y + 2 and clears its placement.
		assertEquals(game.y + game.diff + 2, game.tiles[0].getY());
		game.keyPressed(Screen.KEY_NUM1);
		assertEquals(0, game.placed[0]);
		assertEquals(game.y + 2, game.tiles[0].getY());
		assertEquals(game.x, game.tiles[0].getX());
		int last = game.word.length() - 1;
		game.keyPressed(Screen.FIRE);
		game.keyPressed(Screen.DOWN_ARROW);
		// Twelve right presses stop at the last column, so the tile lands in answer[last] and
		// counter follows it.
		move(game, 0, 12);
		game.keyPressed(Screen.FIRE);
		assertEquals(last, game.counter);
		assertEquals(game.letters[0], game.answer[last]);
	}

	@Test
	public void wrongAnswerPlaysIncorrectFramesAndPutsTilesBack() throws Exception {
		GameScreen game = game(0);
		String word = game.word;
		game.keyPressed(Screen.FIRE);
		game.keyPressed(Screen.DOWN_ARROW);
		shot();
		game.keyPressed(Screen.FIRE);
		// With one letter on the board, LEFT starts a check that fails.
		game.keyPressed(Screen.LEFT);
		List<Integer> frames = new ArrayList<>();
		while (game.th.isAlive()) {
			int colour = Phone.rgb(shot(), 120, 200);
			// Colours are recorded only while indicate is set, each the first time it appears, so
			// the board beneath the spot is not counted; the three colours are the frames of
			// /Incorrect.png, from the last frame down to the first.
			if (game.indicate && !frames.contains(colour))
				frames.add(colour);
		}
		assertEquals(Arrays.asList(0xE60000, 0xAA0000, 0x780000), frames);
		// After a failed check, the word stays the same, indicate is cleared, and every tile is
		// back at its top-row column with no placement.
		assertEquals(word, game.word);
		assertFalse(game.indicate);
		for (int i = 0; i < game.tiles.length; i++) {
			assertEquals(game.x + i * game.diff, game.tiles[i].getX());
			assertEquals(0, game.placed[i]);
		}
	}

	@Test
	public void crossCheckNeedsEveryLetterInPlace() {
		GameScreen game = game(3);
		// When answer matches typed element by element, crossCheck passes; clearing the last slot
		// makes it fail.
		for (int i = 0; i < game.typed.length; i++)
			game.answer[i] = game.typed[i];
		assertTrue(game.crossCheck());
		game.answer[game.answer.length - 1] = 0;
		assertFalse(game.crossCheck());
	}

	@Test
	public void lastWordEndsTheRoundWithTheMessage() {
		GameScreen game = game(6);
		// Cutting the round to one word means solving it ends the round. run is called on this
		// thread rather than through th, so it returns only when the check has finished.
		game.roundWords.setSize(1);
		solve(game);
		Image before = shot();
		game.run();
		assertTrue(game.correct);
		assertTrue(game.roundWords.isEmpty());
		// When the round ends, the message appears in the area at 30..130, 190..210.
		assertTrue(changes(before, shot(), 30, 190, 100, 20));
	}

	@Test
	public void jumbleIsAPermutationOfTheWord() {
		GameScreen game = game(0);
		String[] words = {"CAT", "ADVERB", "HYDROGENS", "PYTHAGORAS", "ABCDEFGHIJKLM"};
		// Column spacing shrinks as words get longer: 3 and 6 letters give 24, 9 give 21, 10 give
		// 19 and 13 give 13. Each word is shuffled ten times.
		int[] spacing = {24, 24, 21, 19, 13};
		for (int w = 0; w < words.length; w++)
			for (int n = 0; n < 10; n++) {
				game.word = words[w];
				game.createJumbleWord();
				game.duplicate();
				assertEquals(spacing[w], game.diff);
				// positions[i] is the tile holding the word's letter i; ten distinct values for a
				// ten-letter word show that positions is a permutation.
				assertEquals(words[w].length(), new HashSet<Object>(asList(game.positions)).size());
				char[] row = new char[game.letters.length];
				for (int i = 0; i < row.length; i++) {
					assertEquals(words[w].charAt(i), game.letters[game.positions[i]]);
					assertEquals(game.x + i * game.diff, game.tiles[i].getX());
					row[i] = (char) game.letters[i];
				}
				if (w == 0)
					assertNotEquals("CAT", new String(row));
			}
	}

	/**
	 * Boxes each value into its own element, so a HashSet counts distinct numbers; Arrays.asList
	 * on an int[] would give a single-element list.
	 */
	static List<Integer> asList(int[] values) {
		List<Integer> list = new ArrayList<>();
		for (int value : values)
			list.add(value);
		return list;
	}

	@Test
	public void continueResumesTheLastRoundAndNothingBefore() {
		// With no saved round, Continue stays on the menu. After a round is left with the cursor
		// moved to column 1, Continue returns the same GameScreen with the cursor where it was
		// left.
		GameScreen.gameScreen = null;
		MenuScreen menu = open(1);
		assertSame(menu, ms.getScreen());
		GameScreen game = game(0);
		game.keyPressed(Screen.KEY_NUM6);
		game.keyPressed(Screen.RIGHT);
		menu.keyPressed(Screen.FIRE);
		assertSame(game, ms.getScreen());
		assertEquals(1, game.cnt);
	}

	@Test
	public void settingPreselectsStoredSoundTogglesAndStores() {
		// The stored value preselects the matching choice. With two choices, UP and KEY_NUM8 each
		// flip the selection, and the sound follows at once. For a stored "false", UP turns sound
		// on and KEY_NUM8 turns it off. FIRE or LEFT then stores the selection and returns to the
		// menu.
		String[] stored = {"false", "true"};
		for (int i = 0; i < 2; i++) {
			ms.getRecorder().add(Recorder.SOUND, stored[i]);
			MenuScreen menu = open(2);
			SettingScreen setting = (SettingScreen) ms.getScreen();
			setting.keyPressed(Screen.UP_ARROW);
			assertEquals(i == 0, ms.getSoundTools().isSound());
			setting.keyPressed(Screen.KEY_NUM8);
			assertEquals(i == 1, ms.getSoundTools().isSound());
			setting.keyPressed(i == 0 ? Screen.FIRE : Screen.LEFT);
			assertEquals(stored[i], ms.getRecorder().get(Recorder.SOUND));
			assertSame(menu, ms.getScreen());
		}
	}

	@Test
	public void aboutShowsTheMidletAttributesAndIcon() {
		MenuScreen menu = open(3);
		AboutDorrarix about = (AboutDorrarix) ms.getScreen();
		// The text begins with vendor, name and version lines taken from the descriptor that
		// Phone.start loads.
		assertTrue(about.getTxtSprite().getString().startsWith("Example Studio Ltd.\nWord Jumble\nv 1.0\n\n"));
		// The icon sits ten text lines below the 40 + 35 offset; the sample is taken 5 pixels into
		// it.
		int line = 40 + 35 + 10 * about.getTxtSprite().getLineSpacing();
		assertEquals(ICON, Phone.rgb(shot(), 120, line + 5));
		about.keyPressed(Screen.FIRE);
		assertSame(menu, ms.getScreen());
	}

	@Test
	public void helpScrollsAndGoesBack() {
		MenuScreen menu = open(4);
		AboutDorrarix help = (AboutDorrarix) ms.getScreen();
		assertTrue(help.getTxtSprite().getString().contains("Use Num 1 to reset."));
		Image top = shot();
		// DOWN_ARROW scrolls the text, so the area at 10..230, 85..185 changes; KEY_NUM2 scrolls
		// back, and the area matches the top again.
		help.keyPressed(Screen.DOWN_ARROW);
		assertTrue(changes(top, shot(), 10, 85, 220, 100));
		help.keyPressed(Screen.KEY_NUM2);
		assertFalse(changes(top, shot(), 10, 85, 220, 100));
		help.keyPressed(Screen.FIRE);
		assertSame(menu, ms.getScreen());
	}

	@Test
	public void exitKeepsTheStoredSoundClosesTheStoreAndDestroys() throws Exception {
		for (int way = 0; way < 2; way++) {
			MenuScreen menu = menu();
			Recorder recorder = ms.getRecorder();
			recorder.add(Recorder.SOUND, "false");
			menu.menu.selectedIndex = 5;
			// Exit is fired once with FIRE and once with RIGHT. Either way it closes the store, so
			// refreshTable throws RecordStoreNotOpenException.
			menu.keyPressed(way == 0 ? Screen.FIRE : Screen.RIGHT);
			try {
				recorder.refreshTable();
				fail("the record store is still open");
			} catch (RecordStoreNotOpenException expected) {
			}
			// A store reopened by the same name still holds the stored sound value, and a new
			// MainScreen reads it and starts silent.
			assertEquals("false", new Recorder("Word Jumble").get(Recorder.SOUND));
			assertFalse("the next start is silent", new MainScreen(midlet).getSoundTools().isSound());
			assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
			// Starts a new MIDlet for the next pass and for the @After state.
			start();
		}
	}

	@Test
	public void hidingPausesAndStartingAgainSendsTheChildBack() throws Exception {
		MenuScreen menu = open(2);
		// Making another Displayable current hides the game. MainScreen then pauses and turns
		// sound off; startApp resumes it, and the settings screen has been sent back to the menu.
		Display.getDisplay(midlet).setCurrent(new Form("call"));
		Phone.await(() -> ms.getInterrupt() == Animator.PAUSE);
		assertFalse(ms.getSoundTools().isSound());
		midlet.startApp();
		assertEquals(Animator.RUNNING, ms.getInterrupt());
		assertSame(menu, ms.getScreen());
	}

	void resize(int width, int height) {
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}

	@Test
	public void landscapeShowsTheNoticeAndPausesUntilPortrait() throws Exception {
		MenuScreen menu = open(2);
		try {
			resize(320, 240);
			Phone.await(() -> ms.getInterrupt() == Animator.PAUSE);
			assertSame(menu, ms.getScreen());
			// In landscape the game pauses, keeps its screen, and paints black at 5, 5.
			assertEquals(0, Phone.rgb(shot(), 5, 5));
		} finally {
			// Restores portrait even when an assertion fails, so later tests get a 240x320
			// display.
			resize(240, 320);
		}
		Phone.await(() -> ms.getInterrupt() == Animator.RUNNING);
		assertEquals(BG, Phone.rgb(shot(), 5, 5));
	}
}
