/*
 * Encodes ARGB pixels into PNG bytes with PngEncoder, decodes the bytes with javax.imageio, and
 * expects the exact ARGB values back. MicroEmulator is started first so MIDP Image can build the
 * source image.
 */
package com.dorrarix.midp.games.imager;

import com.dorrarix.midp.games.Phone;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PngEncoderTest {

	@BeforeClass
	public static void phone() {
		Phone.start();
	}

	static int[] readBack(int[] argb, int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PngEncoder(Image.createRGBImage(argb, width, height, true)).encode(out);
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		return read.getRGB(0, 0, width, height, null, 0, width);
	}

	@Test
	public void pngReaderDecodesTheSamePixels() throws Exception {
		// Two pixels are partly transparent, so alpha must survive the round trip as well as the
		// colour.
		int[] argb = {0xFF102030, 0x80FF0000, 0xFFFFFFFF, 0xFF00FF00, 0x400000FF, 0xFF000000};
		assertArrayEquals(argb, readBack(argb, 3, 2));
	}

	@Test
	public void rowLongerThanOneStoredBlockStillDecodes() throws Exception {
		// An 8001-pixel-wide, two-row image of opaque pixels whose colours vary with the index
		// must decode unchanged.
		int[] argb = new int[8001 * 2];
		for (int i = 0; i < argb.length; i++)
			argb[i] = 0xFF000000 | i * 2654435;
		assertArrayEquals(argb, readBack(argb, 8001, 2));
	}
}
