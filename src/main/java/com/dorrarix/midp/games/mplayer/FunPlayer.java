/*
 * Plays a list of MIDI resources through one MMAPI Player, driven by a background thread.
 * soundFiles holds resource paths, sequence holds indices into soundFiles, and current is a
 * position in sequence. The run loop builds a player whenever current changes, starts it while the
 * sound flag is on, and then waits. At the end of a file, playerUpdate closes the player, moves
 * current according to state, and wakes the loop. Add files before calling setSequence, and call
 * start() to launch the thread.
 */
package com.dorrarix.midp.games.mplayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class FunPlayer implements Runnable,PlayerListener
{

	public static final boolean ON=true;
	public static final boolean OFF=false;
	/**
	 * Gates the run loop: players are created and started only while this is true.
	 */
	private boolean sound;
	public final int LOOP=1;
	public final int ONCE=2;
	public final int REVERCE_LOOP=3;
	public final int REVERCE_ONCE=4;
	/**
	 * The six modes are read only by sequenceRefresh when a file finishes.
	 */
	public final int CURRENT_LOOP=5;
	public final int CURRENT_ONCE=6;
	private Thread thread;
	private Player player;
	private Vector soundFiles,sequence;
	private boolean running;
	/**
	 * Position in sequence, not an index into soundFiles.
	 */
	private int current;
	/**
	 * Timeout in milliseconds for the run loop's wait; 0 means wait until notified.
	 */
	private long durationGap;
	private int state;
	private InputStream inputStream;
	/**
	 * Passed to Player.setLoopCount on the next refreshPlayer; -1 means loop indefinitely in
	 * MMAPI.
	 */
	int loopCount=-1;
	
	private static byte[] encode(String str)
	{
		return change(str.getBytes());
	}
	
	private static byte[] change(byte[] data)
	{
		byte[] converted = new byte[data.length];
		for(int i = 0;i < data.length;i++)
		{
			converted[converted.length-1 - i] = (byte)~data[i];
		}
		return converted;
	}
	private static String decode(byte[] data)
	{
		return new String(change(data));
	}
	
	/**
	 * Each file gets a matching sequence entry, so the sequence starts out as 0..n-1 and is played
	 * in LOOP mode.
	 */
	public FunPlayer(String[] soundFile,boolean sound) throws IOException
	{
		soundFiles = new Vector();
		sequence =new Vector();
		for(int i = 0;i < soundFile.length;i++)
		{
			soundFiles.addElement(soundFile[i]);
			sequence.addElement(new Integer(i));
		}
		state = LOOP;
		current = 0;
		durationGap = 0;
		this.sound=sound;
	}
	
	public FunPlayer(boolean sound) throws IOException
	{
		this(new String[0],sound);
	}
	
	public void start()
	{
		// A new thread is created only if none is alive, so calling start again after stop has
		// ended the loop spawns a fresh one.
		if(thread == null || !thread.isAlive())
		{
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Maps current through sequence to a path, then realizes and prefetches a new player without
	 * starting it; the run loop starts it. Any failure is printed and player stays null, for
	 * example when current is out of range.
	 */
	private synchronized void refreshPlayer()
	{
		try{
			closePlayer();
			System.gc();
			int index=((Integer)sequence.elementAt(current)).intValue();	
			String soundFile =(String) soundFiles.elementAt(index);
			inputStream= getClass().getResourceAsStream(soundFile);
			player = Manager.createPlayer(inputStream,"audio/midi");
			player.addPlayerListener(this);
			player.setLoopCount(loopCount);
			player.realize();
			player.prefetch();
			System.gc();
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		catch(MediaException ex){
			ex.printStackTrace();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void setLoopCount(int count)
	{
		loopCount=count;
	}

	public void run()
	{
		running = true;
		// Holds the last position loaded, so a player is rebuilt only when current differs from
		// it.
		int old=-1;
		while(running)
		{
			try
			{
				// Requires player to be null or PREFETCHED, so a player that is already started is
				// never replaced here.
				if( sound && 
				   (soundFiles.isEmpty()==false) &&
					(sequence.isEmpty()==false) && 
					(player == null || player.getState() == Player.PREFETCHED) && 
					old != current)
				{
					old=current;
					refreshPlayer();
				}
				// Restarts any loaded player that is not playing while sound is on.
				if(sound && player != null && player.getState() != Player.STARTED)
				{
					player.start();
				}
				try{
					synchronized( this )
					{
						System.gc();
						// A gap of 0 waits until notify; setCurrent, stop and the end of a file
						// wake the loop this way.
						wait(durationGap);
					}
				}
				catch(InterruptedException ex){
					
				}
			}
			catch (MediaException ex) {
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	private void sequenceRefresh()
	{
		switch(state)
		{
			case LOOP:
				// Wraps from the last position to 0; with 5 entries, 4 becomes 0.
				current = (current == sequence.size()-1) ? 0 : current+1;
				break;
				
			case ONCE:
				// Stops after the wrap, so the whole sequence plays once.
				current = (current == sequence.size()-1) ? 0 : current+1;
				if(current == 0)
					stop();
				break;
				
			case REVERCE_LOOP:
				current = (current == 0) ? sequence.size()-1 : current-1;
				break;
				
			case REVERCE_ONCE:
				// Moves backwards; with 5 entries, 0 wraps to 4 and playback stops.
				current = (current == 0) ? sequence.size()-1 : current-1;
				if(current == sequence.size()-1)
					stop();
				break;
				
			case CURRENT_LOOP:
				break;
				
			case CURRENT_ONCE:
				stop();
				break;
		}
		
	}

	public void stop()
	{
		// Clearing running and notifying below wakes the wait so the run loop exits.
		running = false;
		try
		{
			closePlayer();
		}
		catch(MediaException me){}
		synchronized(this)
		{
			notify();
		}
	}
	
	public void getSoundFiles(Object anArray[])
	{
		soundFiles.copyInto(anArray);
	}
	
	// Set sound file one by one.
	public void setSoundFile(String soundFile)
	{
		soundFiles.addElement(soundFile);
	}
	
	public int getCurrent()
	{
		return current;
	}
	
	public void playSound(int current,int loopCount)
	{
		// Mutes first, then sets the loop count before setCurrent rebuilds the player, so the new
		// count applies to the new track.
		setSoundOff();
		setLoopCount(loopCount);
		setCurrent(current);
		setSoundOn();
	}
	
	/**
	 * Rebuilds the player at once and wakes the run loop. The position is not range-checked; an
	 * out-of-range value makes refreshPlayer fail and print.
	 */
	public synchronized void setCurrent(int current)
	{
		this.current = current;
		refreshPlayer();
		synchronized(this)
		{
			System.gc();
			notify();
		}
	}
	
	public long getDurationGap()
	{
		return durationGap;
	}
	
	public void setDurationGap(long durationGap)
	{
		this.durationGap = durationGap;
	}
	
	public int[] getSequence()
	{
		int seq[] = new int[sequence.size()];
		Enumeration enu = sequence.elements();
		int i = 0;
		while(enu.hasMoreElements())
		{
			seq[i] = ((Integer) enu.nextElement()).intValue();
			i++;
		}
		return seq;
	}
	
	public void setSequence(int sequence[])
	{
		// Clears the old order and resets current to 0. Out-of-range entries are skipped without
		// error: with 5 files, {0,7,2} becomes [0,2].
		this.sequence.removeAllElements();
		try
		{
			current = 0;
			for(int i=0; i<sequence.length ; i++)
			{
				if (sequence[i]< soundFiles.size())
					this.sequence.addElement(new Integer(sequence[i]));			
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
	}
	
	public int getState()
	{
		return state;
	}
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	public void setSoundOn()
	{
		sound=ON;
		try
		{
			// With no player loaded, nothing starts here.
			if(player!=null)
				player.start();
		}
		catch(MediaException ex)
		{
			ex.printStackTrace();
		}
		
	}
	public void setSoundOff()
	{
		sound=OFF;
		try
		{
			if(player!=null && player.getState()==Player.STARTED)
			player.stop();
		}
		catch(MediaException me)
		{
			// If stopping fails, the player is closed and its reference dropped.
			player.close();
			reset();
		}
		
	}
	
	public boolean isSound()
	{
		return sound;
	}
//Media Player Method
	public void playerUpdate(Player player,String event,Object eventData)
	{
		// At the end of a file, closes the player, advances current by state, and wakes the run
		// loop to load the next file.
		if(event == PlayerListener.END_OF_MEDIA)
		{
			try
			{
				closePlayer();
			}
			catch(MediaException me){}
			reset();
			sequenceRefresh();
			synchronized(this)
			{
				notify();
			}
		}
	}
	
	/**
	 * Plays a URL directly, outside the sequence; any failure drops the player reference.
	 */
	void play(String url)
	{
		try
		{	
			closePlayer();
			player = Manager.createPlayer(url);
			player.addPlayerListener(this);
			player.realize();
			player.prefetch();
			player.start();
		}
		catch(Throwable t){
			reset();
		}
	}
	
	void closePlayer() throws MediaException
	{
		// Steps the player down one state at a time: STARTED to stop, PREFETCHED to deallocate,
		// then close. The reference is always cleared afterwards.
		if(player != null)
		{
			if(player.getState() == Player.STARTED)
			{
				player.stop();
			}
			if(player.getState() == Player.PREFETCHED)
			{
				player.deallocate();
			}
			if(player.getState() == Player.UNREALIZED || player.getState() == Player.REALIZED)
			{
				player.close();
			}
		}
		player=null;
	}
	
	void reset()
	{
		player = null;
	}
	void stopPlayer()
	{
		try
		{
			closePlayer();
		}
		catch(MediaException me){}
		reset();
	}
	
}
