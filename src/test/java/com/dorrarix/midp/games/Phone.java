package com.dorrarix.midp.games;

import com.dorrarix.midp.games.mplayer.FunPlayer;
import com.dorrarix.midp.games.screen.FunMidlet;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the WordJumble MIDlet in MicroEmulator with no display, as the phone would, with the
 * descriptor and a 240x320 screen; each call destroys the last one and starts it anew with an
 * empty record store.
 */
public final class Phone {

	public static FunMidlet start() {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "--propertiesjad", "WordJumble.jad", "WordJumble"});
		FunMidlet midlet = (FunMidlet) MIDletBridge.getCurrentMIDlet();
		settle(midlet.getMainScreen().getSoundTools());
		return midlet;
	}

	/**
	 * Waits until the sound thread has started the MIDI player of the current file, as it does
	 * while a person reads the screen; a key pressed before that can meet a player it is closing.
	 */
	public static void settle(FunPlayer sound) {
		await(() -> player(sound) != null && player(sound).getState() == Player.STARTED);
	}

	/** The MIDI player that a FunPlayer holds now. */
	public static Player player(FunPlayer sound) {
		return (Player) field(sound, "player");
	}

	/** The thread that a FunPlayer started last. */
	public static Thread thread(FunPlayer sound) {
		return (Thread) field(sound, "thread");
	}

	static Object field(FunPlayer sound, String name) {
		try {
			Field field = FunPlayer.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(sound);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits up to five seconds for what another thread does. */
	public static void await(BooleanSupplier condition) {
		try {
			for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
				Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** A 240x320 surface to paint on. */
	public static Image surface() {
		if (MIDletBridge.getCurrentMIDlet() == null)
			start();
		return Image.createImage(240, 320);
	}

	/** The colour at x, y, without alpha. */
	public static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}
}
