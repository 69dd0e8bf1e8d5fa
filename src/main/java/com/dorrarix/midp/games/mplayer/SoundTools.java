/*
 * Wraps one MMAPI player per MIDI resource. setSoundFile builds the player from a classpath
 * resource. playContinue loops the file indefinitely and playOnce plays it a single time. stop
 * halts the player and deallocates it, keeping it for the next play call.
 */
package com.dorrarix.midp.games.mplayer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundTools {

    InputStream inputStream;
    Player player;

    public SoundTools(String soundFile) {
        setSoundFile(soundFile);
    }

    /**
     * Being final, the call made from the constructor cannot be overridden. On failure the error
     * is printed and player keeps its previous value, which is null on first use.
     */
    public final void setSoundFile(String soundFile) {
        try {
            inputStream = getClass().getResourceAsStream(soundFile);
            player = Manager.createPlayer(inputStream, "audio/midi");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public void playContinue() {
        try {
            player.realize();
            player.prefetch();
            // The loop count is set before start because MMAPI rejects it on a started player;
            // that exception is swallowed, so a player already playing keeps its old count.
            player.setLoopCount(-1);
            player.start();
        } catch (Exception ex) {
        }
    }

    public void playOnce() {
        try {
            player.realize();
            player.prefetch();
            player.setLoopCount(1);
            player.start();
        } catch (Exception ex) {
        }
    }

    public void stop() {
        try {
            player.stop();
            // deallocate returns the player to REALIZED, so the play methods prefetch again before
            // starting.
            player.deallocate();
        } catch (MediaException ex) {
        }
    }
}
