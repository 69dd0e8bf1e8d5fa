/*
 * Keeps an ordered list of LayerSprite objects and paints them from first to last. A later element
 * is drawn over earlier ones, so index 0 is the backmost. The bring methods reorder the list by
 * removing the sprite at an index and putting it back elsewhere.
 */
package com.dorrarix.midp.games.spritehandler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 *
 * Keeps a list of layer sprites and paints them in order <BR>
 * This can be used for automatically repaint Sprites or any Gaphics objects <BR>
 */
public class FunPainter {

	/**
	 * List of End User Sprites object
	 */
	private Vector spriteLayer = new Vector(0);
	
	/**
	 * 
	 * Paint all objects from the Sprite layer 
	 * @param g
	 */
	public void paint(Graphics g) {
		try {
			// One try around the loop means a sprite that throws keeps all later sprites from
			// painting in this frame.
			for(int i=0;i<spriteLayer.size();i++) {
				LayerSprite sprite = (LayerSprite)spriteLayer.elementAt(i);
				sprite.paint(g);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * Get sprites object from Layer
	 * @return LayerSprite list
	 */
	public LayerSprite[] getSprites() {
		// Returns a new array each call, so changing the array does not change the layer order.
		LayerSprite[] anArray = new  LayerSprite[spriteLayer.size()];
		spriteLayer.copyInto(anArray);
		return anArray;
	}
	
	
	/**
	 * 
	 * Add new End User Sprite object to main sprite list object
	 * @param sprite
	 */
	public void add(LayerSprite sprite) {
		spriteLayer.addElement(sprite);
	}
	
	
	/**
	 * Use to check index bounds
	 * @param test
	 */
	private void throwException(boolean test) {
		if(test) throw new IndexOutOfBoundsException();
	}
	/**
	 * 
	 * Insert new End User Sprite object at index X to main sprite list object
	 * @param sprite
	 */
	public void insert(LayerSprite sprite,int index) {
		throwException((index > spriteLayer.size()) && (index < 0));
		spriteLayer.insertElementAt(sprite,index);
	}


	/**
	 * 
	 * Removes End User Sprite object , using the index X
	 * @param index
	 */
	public LayerSprite removeAt(int index) {
		throwException((index >= spriteLayer.size()) && (index < 0));
		LayerSprite sprite = (LayerSprite)spriteLayer.elementAt(index);
		spriteLayer.removeElementAt(index);
		return sprite;
	}
	
	/**
	 * removeAll
	 * 
	 * Removes all the element inside the sprite layer
	 */
	public void removeAll() {
		spriteLayer.removeAllElements();
	}

	/**
	 * 
	 * Remove the End User Sprite object from main sprite list object
	 * @param sprite
	 */
	public void remove(LayerSprite sprite) {
		spriteLayer.removeElement(sprite);
	}
	
	/**
	 * 
	 * This will move the End User Sprite object ,
	 * specified by the index to the first layer
	 * @param index
	 */
	public void bringBack(int index) {
		// Moves the sprite to index 0, where it is painted first and so sits behind all the
		// others.
		insert(removeAt(index),0);
	}
	
	/**
	 * 
	 * This will move the End User Sprite object ,
	 * specified by the index to the last layer
	 * @param index
	 */
	public void bringFront(int index) {
		// Appends the sprite, so it is painted last and sits in front.
		add(removeAt(index));
	}

	/**
	 * 
	 * This will move the End User Sprite object ,
	 * specified by the index to the next layer
	 * @param index
	 */
	public void bringForward(int index) {
		// Swaps the sprite with the next layer: for A,B,C and index 0 the order becomes B,A,C.
		// index must be below size-1, since putting it back at the old size would throw after the
		// sprite has already been removed.
		insert(removeAt(index),index+1);
	}

	/**
	 * 
	 * This will move the End User Sprite object ,
	 * specified by the index to the prev layer
	 * @param index
	 */
	public void bringBackward(int index) {
		// index must be at least 1; for A,B,C and index 2 the order becomes A,C,B.
		insert(removeAt(index),index-1);
	}
}
