package com.dorrarix.midp.games.mplayer;

import com.dorrarix.midp.games.Phone;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class SoundTest {
	static final String[] FILES = {"/background.mid", "/splash.mid", "/winning.mid"};

	@BeforeClass
	public static void phone() {
		Phone.start();
	}

	@Test
	public void funPlayerThreadPlaysTheSequenceInTurn() throws Exception {
		FunPlayer sound = new FunPlayer(FILES, true);
		sound.setLoopCount(1);
		sound.setDurationGap(20);
		sound.setCurrent(1);
		sound.start();
		Phone.settle(sound);
		assertEquals(0, sound.getCurrent());
		Phone.await(() -> sound.getCurrent() == 1);
		Phone.settle(sound);
		sound.stop();
		assertNull(Phone.player(sound));
	}

	@Test
	public void playSoundSwitchesFileAndSoundOffStopsIt() throws Exception {
		FunPlayer sound = new FunPlayer(FILES, false);
		sound.setState(sound.CURRENT_LOOP);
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
		int[][] cases = {{sound.LOOP, 0, 1}, {sound.LOOP, 2, 0}, {sound.ONCE, 1, 2}, {sound.REVERCE_LOOP, 0, 2},
				{sound.REVERCE_ONCE, 2, 1}, {sound.CURRENT_LOOP, 1, 1}, {sound.CURRENT_ONCE, 2, 2}};
		for (int[] c : cases) {
			sound.setState(c[0]);
			sound.setCurrent(c[1]);
			assertEquals(c[2], sound.getCurrent());
		}
		sound.setSequence(new int[] {2, 7, 0});
		assertArrayEquals(new int[] {2, 0}, sound.getSequence());
		assertEquals(0, sound.getCurrent());
		sound.stopPlayer();
	}

	@Test
	public void soundToolsPlaysOnceOrOnAndStops() {
		SoundTools tools = new SoundTools("/splash.mid");
		tools.playOnce();
		assertEquals(Player.STARTED, tools.player.getState());
		tools.stop();
		assertEquals(Player.REALIZED, tools.player.getState());
		tools.playContinue();
		assertEquals(Player.STARTED, tools.player.getState());
		tools.stop();
	}
}
