/*
 * The game's Canvas. A high-priority thread repaints about every 20 ms until stop, drawing the
 * background screen and then the current screen, and key events go only to the current screen. The
 * constructor opens the record store and the sound player. stop saves the sound flag, closes both
 * and ends the MIDlet. paint and sizeChanged compare the display size with the
 * Midlet-Original-Display-Size property: when they differ, paint shows a notice and sizeChanged
 * pauses the game.
 */
package com.dorrarix.midp.games.spritehandler;

import com.dorrarix.midp.games.mplayer.FunPlayer;
import com.dorrarix.midp.games.record.Recorder;
import com.dorrarix.midp.games.screen.FunMidlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

public class MainScreen extends Canvas implements Runnable,Animator {

	// Variables for sprite
	private int interrupt;
	
	// Screens
	private Screen screen;
	private Screen background;

	private Thread thread;
	
	private FunMidlet midlet;
	
	private Recorder recorder;
	
	private FunPlayer soundTools;
	
	
	/**
	 * 
	 * @param str
	 * @return
	 */
	private static byte[] encode(String str) {
		byte[] bytes = str.getBytes(); 
		return change(bytes);
	}
	
	/**
	 * Reverses the bytes and inverts every bit
	 * @param b
	 * @return
	 */
	private static byte[] change(byte[] b) 
	{ 
		// Writes each byte, with its bits inverted, to the mirrored position, so {0x01, 0x02}
		// becomes {0xFD, 0xFE}. Applying it twice gives back the input, so decode undoes encode.
		byte[] d = new byte[b.length]; 
		
		for(int i=0;i < b.length; i++) 
			d[d.length - 1 - i] = (byte) ~b[i]; 
		return d; 
	} 
	/**
	 * 
	 * @param data
	 * @return
	 */
	private static String decode(byte[] data) 
	{ 
		String str = new String(change(data)); 
		
		return str; 
	} 
	
	private static String done = "Example Studio";
	
	
	/**
	 * Game random
	 */
	public final static Random RANDOM = new Random();

	/**
	 * Orientation Property
	 */
	private String originalDisplaySize;
	
	public MainScreen(FunMidlet midlet) {
		this.midlet = midlet;
		// Expected in the form "width,height". paint and sizeChanged call equals on it, so the
		// property must be present.
		originalDisplaySize = midlet.getAppProperty("Midlet-Original-Display-Size");
		setFullScreenMode(true);

		try {
			recorder = new Recorder(midlet);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		recorder.add("ID","");
		
		String value = recorder.get("SOUND");
		// Seeds SOUND as "true" on the first run only; an existing value is left alone.
		if(value == null) 
			recorder.add("SOUND","true");
		
		value = recorder.get("SOUND");
		try {
			soundTools = new FunPlayer(value.equals("true"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	public void paint(Graphics g) {
		// Builds the current size in the same "width,height" form, such as "240,320", and draws
		// the screens only on an exact match.
		if(originalDisplaySize.equals(new StringBuffer().append(getWidth()).append(",").append(getHeight()).toString())) {
			if(background != null)
				background.paint(g);
			if(screen != null)
				screen.paint(g);
		}else {
			g.setColor(0);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL ,Font.STYLE_BOLD,Font.SIZE_LARGE));
			// A new random colour on every repaint, so the notice changes colour about every 20
			// ms.
			g.setColor(RANDOM.nextInt());
			g.drawString("Best Viewed in Portrait mode",getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.BASELINE);
			
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.dorrarix.midp.games.spritehandler.Animator#start()
	 */
	public void start() {
		// The repaint loop starts first; the background, the current screen and the sound are
		// started after it, each only if set.
		thread = new Thread(this);
		setInterrupt(Animator.RUNNING);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
		if(background != null)
			background.start();
		if(screen != null) 
			screen.start();
		if(soundTools != null)
			soundTools.start();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.dorrarix.midp.games.spritehandler.Animator#stop()
	 */
	public void stop() {
		// Stores SOUND again before closing the record store, then ends the MIDlet; the repaint
		// loop exits at its next check.
		recorder.add("SOUND",recorder.get("SOUND"));
		setInterrupt(Animator.STOP);
		soundTools.stop();
		recorder.close();
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.dorrarix.midp.games.spritehandler.Animator#pause()
	 */
	public void pause() {
		// Only the flag changes: run keeps repainting while paused, because its loop tests for
		// STOP alone.
		setInterrupt(Animator.PAUSE);
	}
	/* (non-Javadoc)
	 * @see com.dorrarix.midp.games.spritehandler.Animator#release()
	 */
	public void release() {
		setInterrupt(Animator.RUNNING);
	}

	/**
	 * @param interrupt The interrupt to set.
	 */
	public void setInterrupt(int interrupt) {
		this.interrupt = interrupt;
	}
	/* 
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		while(interrupt != Animator.STOP) {
			repaint();
			try {
				// Limits the repaint rate to about 50 per second.
				Thread.sleep(20);
			}catch(InterruptedException e) {                      
				e.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected void keyPressed(int keyCode) {
		// Keys go only to the current screen; the background never receives them.
		if(screen != null)
			screen.keyPressed(keyCode);
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
	 */
	protected void keyRepeated(int keyCode) {
		if(screen != null)
			screen.keyRepeated(keyCode);
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyReleased(int)
	 */
	protected void keyReleased(int keyCode)  {
		
		if(screen != null)
			screen.keyReleased(keyCode);
	}
	
	/**
	 * @param background The background to set.
	 */
	public void setBackgroundScreen(Screen background) {
		this.background = background;
	}
	/**
	 * @param screen The screen to set.
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
	} 

	/**
	 * @return Returns the background.
	 */
	public Screen getBackground() {
		return background;
	}
	/**
	 * @return Returns the screen.
	 */
	public Screen getScreen() {
		return screen;
	}

	/**
	 * @return Returns the interrupt.
	 */
	public int getInterrupt() {
		return interrupt;
	}

	/**
	 * @return recorder
	 */
	public Recorder getRecorder() {
		return recorder;
	}

	/**
	 * @param recorder
	 */
	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	
	/**
	 * @return
	 */
	public FunPlayer getSoundTools() {
		return soundTools;
	}


	
	/**
	 * @return
	 */
	public FunMidlet getMidlet() {
		return midlet;
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#hideNotify()
	 */
	protected void hideNotify() {
		// Hiding the canvas pauses the MIDlet and tells the system that it is paused.
		midlet.pauseApp();
		midlet.notifyPaused();
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#showNotify()
	 */
	protected void showNotify() {
		midlet.resumeRequest();
	}
	
	protected void sizeChanged(int w,int h) {
		// Compares the canvas's own size, not w and h, with the expected size.
		boolean sizeMatch = originalDisplaySize.equals(new StringBuffer().append(getWidth()).append(",").append(getHeight()).toString());
		// Coming back to the expected size resumes a paused game. Leaving it pauses a running game
		// and backs out of any open child screen to its parent.
		if(getInterrupt() == Animator.PAUSE && sizeMatch) 
			release();
		else if(getInterrupt() == Animator.RUNNING && !sizeMatch) {
			pause();
			if(screen != null && screen instanceof ChildScreen )  
				screen.back();
		}
		repaint();
	}
}
