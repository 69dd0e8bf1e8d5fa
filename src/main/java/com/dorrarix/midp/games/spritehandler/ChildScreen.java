/*
 * A screen opened on top of a parent screen. open pauses the parent and makes this the current
 * screen. back stops this screen, turns sound off, restores the parent and releases it. Painting
 * adds an optional image pinned to the bottom-right corner of the main screen.
 */
package com.dorrarix.midp.games.spritehandler;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract public class ChildScreen extends Screen {
	Screen parentScreen;
	private String backPng;
	

	/**
	 * @param mainScreen
	 */
	protected ChildScreen(Screen parentScreen,MainScreen mainScreen) {
		super(mainScreen);
		this.parentScreen = parentScreen;
	}


	public void paint(Graphics g) {
		super.paint(g);
		try {
			if(backPng != null) {
				// The image is loaded from its resource path on every paint.
				Image back = Image.createImage(backPng);
				g.drawImage(back,
						mainScreen.getWidth(),mainScreen.getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
			}
		}catch(IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void back() {
		// This screen is stopped before the parent is shown again, and the parent is released only
		// after it is the current screen.
		stop();
		mainScreen.getSoundTools().setSoundOff();
		getMainScreen().setScreen(parentScreen);
		parentScreen.release();
	}
	
	public void open() {
		parentScreen.pause();
		getMainScreen().setScreen(this);
	}


	/**
	 * @return Returns the backPng.
	 */
	public String getBackPng() {
		return backPng;
	}

	
	/**
	 * @param backPng The backPng to set.
	 */
	public void setBackPng(String backPng) {
		this.backPng = backPng;
	}

	
	/**
	 * @return Returns the parentScreen.
	 */
	public Screen getParentScreen() {
		return parentScreen;
	}

	
	/**
	 * @param parentScreen The parentScreen to set.
	 */
	public void setParentScreen(Screen parentScreen) {
		this.parentScreen = parentScreen;
	}
}
