/*
 * A sprite whose frames lie side by side in one image strip. The frame named by
 * sequence[currentSequence] is copied into the rgbData pixel buffer, and paint draws that buffer
 * with alpha at x, y. Every frame change goes through changeFrame, which loads the strip again. A
 * separate collision box drives colidesWith; it is an offset from the sprite position plus a size,
 * and by default covers the whole sprite.
 */
package com.dorrarix.midp.games.spritehandler;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FunSprite implements LayerSprite {
	// Sprite Sequence ( ID )
	private byte[] sequence;
	private byte currentSequence;
	
	// Position
	private int x;
	private int y;
	// Size
	private int height;
	private int width;
	
	private String imageFile;
	/**
	 * ARGB pixels of the current frame, sized width * height in the constructor and again when
	 * either changes.
	 */
	private int[] rgbData;
	
	/**
	 * Code for all Colisions here
	 */
	
	private int colisionPointX;
	private int colisionPointY;
	
	private int colisionWidth;
	private int colisionHeight;
	
	public FunSprite(String imageFile,int x,int y,int width,int height,byte[] sequence) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
		this.imageFile = imageFile;
		this.sequence =  sequence; 
		currentSequence = 0;
		rgbData = new int[width * height];
		this.colisionHeight = height;
		this.colisionWidth = width;
		this.colisionPointX = 0;
		this.colisionPointY = 0;
		changeFrame();
	}
	/**
	 * Set the next image frame 
	 */
	public void nextFrame() {
		// Wraps to 0 after the last entry, so a sequence of length 4 plays positions 0, 1, 2, 3,
		// 0.
		currentSequence++;
		if(currentSequence == sequence.length)
			currentSequence = 0;
		changeFrame();
	}

	/**
	 * Change image frame
	 */
	private void changeFrame() {
		// The buffer is set to 0 first, which drawRGB with alpha treats as fully transparent, so a
		// -1 frame or a failed load paints nothing.
		for(int i=0;i<rgbData.length;i++)
			rgbData[i] = 0;
		if(sequence[currentSequence] != -1)
			try { 
				Image image = Image.createImage(imageFile);
				// Reads the frame's column from the strip: with width 16 and frame number 3 it
				// copies the block that starts at x 48, y 0.
				image.getRGB(rgbData,0,width,sequence[currentSequence]*width,
						0,width,height);
			}catch(IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Set the previous image frame
	 */
	public void prevFrame() {
		if(currentSequence <= 0)
			currentSequence = (byte)(sequence.length - 1);
		else
			currentSequence--;
		changeFrame();
	}
	/**
	 * @param x
	 * @param y
	 */
	public void setPosition(int x,int y) {
		setX(x);
		setY(y);
	}
	/**
	 * @return Returns the x.
	 */
	public int getX() {
		return x;
	}
	/**
	 * @param x The x to set.
	 */
	public void setX(int x) {
		this.x = x;
	}
	/**
	 * @return Returns the y.
	 */
	public int getY() {
		return y;
	}
	/**
	 * @param y The y to set.
	 */
	public void setY(int y) {
		this.y = y;
	}
	/**
	 * @return Returns the currentSequence.
	 */
	public byte getCurrentSequence() {
		return currentSequence;
	}
	/**
	 * @param currentSequence The currentSequence to set.
	 */
	public void setCurrentSequence(byte currentSequence) {
		this.currentSequence = currentSequence;
	}
	/**
	 * @return Returns the height.
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(int height) {
		this.height = height;
		rgbData = new int[width * height];
		changeFrame();
	}
	/**
	 * @return Returns the imageFile.
	 */
	public String getImageFile() {
		return imageFile;
	}
	/**
	 * @param imageFile The imageFile to set.
	 */
	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
		changeFrame();
	}
	/**
	 * @return Returns the sequence.
	 */
	public byte[] getSequence() {
		return sequence;
	}
	/**
	 * @param sequence The sequence to set.
	 */
	public void setSequence(byte[] sequence) {
		// An empty array is rejected. currentSequence is kept as it is, so it must still be a
		// valid position in the new array before the next frame change.
		if(sequence.length != 0) 
			this.sequence = sequence;
		else
			throw  new IllegalArgumentException("Array size : 0");
	}
	/**
	 * @return Returns the width.
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(int width) {
		this.width = width;
		rgbData = new int[width * height];
		changeFrame();
	}

	public void paint(Graphics g) {
		g.drawRGB(rgbData,0,width,x,y,width,height,true);
	}
	
	/* Colisions codes */
	
	/**
	 * @return Returns the colisionHeight.
	 */
	public int getColisionHeight() {
		return colisionHeight;
	}
	/**
	 * @param colisionHeight The colisionHeight to set.
	 */
	public void setColisionHeight(int colisionHeight) {
		this.colisionHeight = colisionHeight;
	}
	/**
	 * @return Returns the colisionPointX.
	 */
	public int getColisionPointX() {
		return colisionPointX;
	}

	/**
	 * @param colisionPointX The colisionPointX to set.
	 */
	public void setColisionPointX(int colisionPointX) {
		this.colisionPointX = colisionPointX;
	}

	/**
	 * @return Returns the colisionPointY.
	 */
	public int getColisionPointY() {
		return colisionPointY;
	}
	
	/**
	 * @param colisionPointY The colisionPointY to set.
	 */
	public void setColisionPointY(int colisionPointY) {
		this.colisionPointY = colisionPointY;
	}
	
	/**
	 * @return Returns the colisionWidth.
	 */
	public int getColisionWidth() {
		return colisionWidth;
	}
	
	/**
	 * @param colisionWidth The colisionWidth to set.
	 */
	public void setColisionWidth(int colisionWidth) {
		this.colisionWidth = colisionWidth;
	}

	public void setColision(int x,int y,int width,int height) {
		setColisionHeight(height);
		setColisionPointX(x);
		setColisionPointY(y);
		setColisionWidth(width);
	}
	
	public boolean colidesWith(FunSprite area) {
        int tw = this.colisionWidth;
        int th = this.colisionHeight;
        int rw = area.colisionWidth;
        int rh = area.colisionHeight;
        
        // Check the colision size
        if (rw <= 0 || rh <= 0 || tw <= 0 || th <= 0) {
            return false;
        }

        int tx = this.colisionPointX + this.getX();
        int ty = this.colisionPointY + this.getY();
        int rx = area.colisionPointX + area.getX();
        int ry = area.colisionPointY + area.getY();
        
        // Perform the colision detection
        
        rw += rx;
        rh += ry;
        tw += tx;
        th += ty;

        //      overflow || intersect
        return ((rw < rx || rw > tx) &&
                (rh < ry || rh > ty) &&
                (tw < tx || tw > rx) &&
                (th < ty || th > ry));
    }
	
	/**
	 * 
	 * set the current sequence to X index
	 * @param index
	 */
	public void setFrame(byte index) {
		// There is no range check, so index must be a valid position in sequence before
		// changeFrame reads it.
		currentSequence = index;
		changeFrame();
	}
}
