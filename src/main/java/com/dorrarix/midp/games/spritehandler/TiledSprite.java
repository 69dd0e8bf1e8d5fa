/*
 * A grid of tiles drawn from one image strip whose frames lie side by side. Each cell of tiles
 * holds a frame number, and paint draws that frame's image at the cell. Tiles are laid edge to
 * edge: row i, column j sits at x + j*width, y + i*height, where width and height are one tile's
 * size.
 */
package com.dorrarix.midp.games.spritehandler;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledSprite implements LayerSprite {
	// Position
	private int x;
	private int y;
	// Size of one tile
	private int width;
	private int height;
	// Grid size
	private int row;
	private int col;
	/**
	 * Frame number of each cell, [row][col]; every cell starts at frame 0.
	 */
	private int[][] tiles;
	/**
	 * One image a frame, cut from the strip.
	 */
	protected Image[] image;

	public TiledSprite(String imageFile,int x,int y,int width,int height,int row,int col,int totalFrames) throws IOException {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.row = row;
		this.col = col;
		tiles = new int[row][col];
		Image strip = Image.createImage(imageFile);
		image = new Image[totalFrames];
		int[] rgbData = new int[width * height];
		for(int i=0;i<totalFrames;i++) {
			// Frame i is the block that starts at x i*width, y 0, as FunSprite reads it.
			strip.getRGB(rgbData,0,width,i*width,0,width,height);
			image[i] = Image.createRGBImage(rgbData,width,height,true);
		}
	}

	public void paint(Graphics g) {
		for(int i=0; i < row ;i++)
			for(int j=0; j < col ;j++)
				g.drawImage(image[tiles[i][j]],x+(j*width),y+(i*height),0);
	}

	/**
	 * @return Returns the row.
	 */
	public int getRow() {
		return row;
	}
	/**
	 * @return Returns the col.
	 */
	public int getCol() {
		return col;
	}
	/**
	 * @return Returns the tiles.
	 */
	public int[][] getTiles() {
		return tiles;
	}
	/**
	 * @return Returns the x.
	 */
	public int getX() {
		return x;
	}
	/**
	 * @return Returns the y.
	 */
	public int getY() {
		return y;
	}
	/**
	 * @return Returns the width.
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * @return Returns the height.
	 */
	public int getHeight() {
		return height;
	}
}
