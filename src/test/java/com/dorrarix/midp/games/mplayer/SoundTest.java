/*
 * Runs FunPlayer, which moves through a sequence of MIDI files according to its state, either on
 * its own thread or when called directly, and checks its position and its player's state. The
 * FunPlayer's private player and thread fields are read through Phone. SoundTools, a single-file
 * player, is covered at the end.
 */
package com.dorrarix.midp.games.mplayer;

import com.dorrarix.midp.games.Phone;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class SoundTest {
	/**
	 * Three files, so valid indexes are 0 to 2.
	 */
	static final String[] FILES = {"/background.mid", "/splash.mid", "/winning.mid"};

	@BeforeClass
	public static void phone() {
		Phone.start();
	}

	@Test
	public void funPlayerThreadPlaysTheSequenceInTurn() throws Exception {
		// With a loop count of 1, the thread plays file 1 and then moves to file 2 by itself; stop
		// clears the player.
		FunPlayer sound = new FunPlayer(FILES, true);
		sound.setLoopCount(1);
		sound.setCurrent(1);
		sound.start();
		Phone.settle(sound);
		assertEquals(1, sound.getCurrent());
		Phone.await(() -> sound.getCurrent() == 2);
		Phone.settle(sound);
		sound.stop();
		assertNull(Phone.player(sound));
	}

	@Test
	public void playSoundSwitchesFileAndSoundOffStopsIt() throws Exception {
		FunPlayer sound = new FunPlayer(FILES, false);
		sound.setState(sound.CURRENT_LOOP);
		// Without its own thread, playSound switches to file 2 and starts it. Sound off leaves the
		// player PREFETCHED, and sound on starts it again.
		sound.playSound(2, 1);
		assertEquals(2, sound.getCurrent());
		assertEquals(Player.STARTED, Phone.player(sound).getState());
		sound.setSoundOff();
		assertEquals(Player.PREFETCHED, Phone.player(sound).getState());
		sound.setSoundOn();
		assertEquals(Player.STARTED, Phone.player(sound).getState());
		sound.stopPlayer();
	}

	@Test
	public void stateAndSequenceDecideTheNextPosition() throws Exception {
		FunPlayer sound = new FunPlayer(FILES, false);
		// Each row is state, start and expected next. After an end-of-media event, LOOP goes 0 to
		// 1 and wraps 2 to 0, REVERCE_LOOP wraps 0 to 2, and the CURRENT states stay put.
		int[][] cases = {{sound.LOOP, 0, 1}, {sound.LOOP, 2, 0}, {sound.ONCE, 1, 2}, {sound.REVERCE_LOOP, 0, 2},
				{sound.REVERCE_ONCE, 2, 1}, {sound.CURRENT_LOOP, 1, 1}, {sound.CURRENT_ONCE, 2, 2}};
		for (int[] c : cases) {
			sound.setState(c[0]);
			sound.setCurrent(c[1]);
			assertEquals(c[1], sound.getCurrent());
			sound.playerUpdate(null, PlayerListener.END_OF_MEDIA, null);
			assertEquals(c[2], sound.getCurrent());
		}
		// Index 7 is outside the three files and is dropped, and current is reset to 0.
		sound.setSequence(new int[] {2, 7, 0});
		assertArrayEquals(new int[] {2, 0}, sound.getSequence());
		assertEquals(0, sound.getCurrent());
		sound.stopPlayer();
	}

	@Test
	public void onceEndsAfterTheLastEntryAndStopEndsAWaitingThread() throws Exception {
		FunPlayer sound = new FunPlayer(FILES, true);
		sound.setSequence(new int[] {1, 2});
		sound.setState(sound.ONCE);
		sound.setLoopCount(1);
		// With ONCE over {1, 2} and a 300 ms gap, the player is cleared after file 2. Waiting 400
		// ms more shows nothing replays and the thread has ended.
		sound.setDurationGap(300);
		sound.start();
		Phone.await(() -> sound.getCurrent() == 1 && Phone.player(sound) != null);
		Phone.await(() -> Phone.player(sound) == null);
		Thread.sleep(400);
		assertNull(Phone.player(sound));
		assertFalse(Phone.thread(sound).isAlive());
		// A thread started with the default settings is stopped by stop while it plays.
		FunPlayer waiting = new FunPlayer(FILES, true);
		waiting.start();
		Phone.settle(waiting);
		waiting.stop();
		Phone.await(() -> !Phone.thread(waiting).isAlive());
	}

	@Test
	public void soundToolsPlaysOnceOrOnAndStops() {
		SoundTools tools = new SoundTools("/splash.mid");
		// playOnce starts the player; stop leaves it REALIZED, and playContinue starts it again.
		tools.playOnce();
		assertEquals(Player.STARTED, tools.player.getState());
		tools.stop();
		assertEquals(Player.REALIZED, tools.player.getState());
		tools.playContinue();
		assertEquals(Player.STARTED, tools.player.getState());
		tools.stop();
	}
}
