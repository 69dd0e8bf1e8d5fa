package com.dorrarix.midp.games.spritehandler;

import javax.microedition.lcdui.Graphics;

/** 
 * This interface is implemented by {@link com.dorrarix.midp.games.spritehandler.FunSprite} Class <BR> 
 **/
public interface LayerSprite {

	/**
	 * 
	 * This should be used for the paint the object 
	 * @param g
	 */
	public void paint(Graphics g);
}
