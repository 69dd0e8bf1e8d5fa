package com.dorrarix.midp.games.imager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

/**
 * Writes an Image as an RGBA PNG without compression. Each row goes into its own IDAT chunk as
 * stored deflate blocks.
 */
final class PngEncoder 
{
        
		/**
		 * This must stay at or below 65535, because a stored block length is written into two
		 * bytes.
		 */
		private static final int BLOCK_SIZE = 32000;//length of one uncompressed deflate block
        
		private int[] crcTable = null;
        
		private Image image;

		PngEncoder(Image image) 
		{
			this.image = image;
		}

        void encode(OutputStream os) throws IOException {
			System.out.println("encode");
			byte[] signature = { (byte) 137, (byte) 80, (byte) 78, (byte) 71, 13, 10, 26, 10};
			os.write(signature);
			writeHeaderChunk(os);
			writeDataChunk(os);
			writeTrailerChunk(os);
        }

        private void writeHeaderChunk(OutputStream os) throws IOException 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(13);
			DataOutputStream chunk = new DataOutputStream(baos);
			chunk.writeInt(image.getWidth());
			chunk.writeInt(image.getHeight());
			chunk.writeByte(8);//bit depth: 8 bits for R, 8 bits for G, 8 bits for B
			chunk.writeByte(6);//color type: true color (RGB) + alpha
			chunk.writeByte(0);//compression type (deflate)
			chunk.writeByte(0);//filter method
			chunk.writeByte(0);//interlace method
			writeChunk(os, "IHDR", baos.toByteArray());
        }

        private void writeDataChunk(OutputStream os) throws IOException {
			int width = image.getWidth();
			int height = image.getHeight();
			int[] rgb = new int[width];
			// Each row is one filter byte plus four bytes per pixel; for example, a 240-pixel row
			// takes 961 bytes.
			byte[] raw = new byte[4 * width + 1];
			// The first IDAT carries only the two-byte zlib header, so every row chunk can be
			// encoded the same way.
			writeChunk(os, "IDAT", toZLIB(new byte[0], true, false));
			for(int i=0; i<height; i++){
				image.getRGB(rgb, 0, width, 0, i, width, 1);
				for(int j=0; j<width; j++){
					raw[1 + 4*j + 0] = getRed(rgb[j]);
					raw[1 + 4*j + 1] = getGreen(rgb[j]);
					raw[1 + 4*j + 2] = getBlue(rgb[j]);
					raw[1 + 4*j + 3] = getAlpha(rgb[j]);
				}
				raw[0] = 0;//type of filter algorithm for scan line is none
				writeChunk(os, "IDAT", toZLIB(raw, false, false));
			}
			// The final IDAT holds an empty last block and then the Adler-32 checksum of every row
			// written before it.
			writeChunk(os, "IDAT", toZLIB(new byte[0], false, true));
        }

        private void writeTrailerChunk(OutputStream os) throws IOException 
		{
			writeChunk(os, "IEND", new byte[0]);
        }

        private void writeChunk(OutputStream os, String id, byte[] raw) throws IOException 
		{
			byte[] bid = new byte[4];
			for(int i=0; i<4; i++){
				bid[i] = (byte)id.charAt(i);
			}
			// The CRC covers the chunk type and data but not the length, and the result is
			// inverted when written.
			int crc = 0xFFFFFFFF;
			crc = updateCRC(crc, bid);
			crc = updateCRC(crc, raw);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(raw.length + 12);
			DataOutputStream chunk = new DataOutputStream(baos);
			chunk.writeInt(raw.length);
			chunk.write(bid);
			chunk.write(raw);
			chunk.writeInt(~crc);
			os.write(baos.toByteArray());
        }

        private void createCRCTable() 
		{
			crcTable = new int[256];
			for(int i=0; i<256; i++){
				int c = i;
				for(int k=0; k<8; k++){
					// This is the reflected CRC-32 polynomial used by PNG. The table is built
					// lazily on first use.
					c = ((c & 1)>0) ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				}
				crcTable[i] = c;
			}
        }

        private int updateCRC(int crc, byte[] raw) 
		{
			if(crcTable == null){
				createCRCTable();
			}
			for(int i=0; i<raw.length; i++){
				// The mask keeps the index in 0..255 even though Java sign-extends the byte.
				crc = crcTable[(crc ^ raw[i]) & 0xff] ^ (crc >>> 8);
			}
			return crc;
        }

        private byte[] toZLIB(byte[] raw, boolean isFirst, boolean isLast) throws IOException 
		{
			// The buffer is sized for the data plus the header/checksum, plus 5 header bytes per
			// full block.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(raw.length + 6 + (raw.length/BLOCK_SIZE)*5);
			DataOutputStream dao = new DataOutputStream(baos);
			if(isFirst){
				//ZLIB header, consisting of two bytes:
				byte cmf = 8;
				{
					//CMF (Compression Method and flags)
					//byte 1
					//bits 0 to 3  CM     Compression method
					//bits 4 to 7  CINFO  Compression info
					//CM (Compression method)
					//This identifies the compression method used in the file. CM = 8
					//denotes the "deflate" compression method with a window size up
					//to 32K.  This is the method used by gzip and PNG.
					//CINFO (Compression info)
					//For CM = 8, CINFO is the base-2 logarithm of the LZ77 window
					//size, minus eight (CINFO=7 indicates a 32K window size).
					dao.writeByte(cmf);
				}
				{
					//FLG (FLaGs)
					//byte 2
					//bits 0 to 4  FCHECK  (check bits for CMF and FLG)
					//bit  5       FDICT   (preset dictionary)
					//bits 6 to 7  FLEVEL  (compression level)
					//The FCHECK value must be such that CMF and FLG, when viewed as
					//a 16-bit unsigned integer stored in MSB order (CMF*256 +
					//FLG), is a multiple of 31.
					// This picks FLG so that CMF*256+FLG is a multiple of 31. With CMF=8, 2048 %
					// 31 = 2, so FLG = 29.
					int flg = (31 - (cmf<<8) % 31) % 31;
					dao.writeByte(flg);
				}
			}
			//all blocks except the last one:
			int pos = 0;
			// The loop uses a strict ">" so that a remainder of exactly BLOCK_SIZE is left for the
			// final or trailing block.
			while(raw.length - pos > BLOCK_SIZE){
				writeUncompressedDeflateBlock(dao, false, raw, pos, (char)BLOCK_SIZE);
				pos += BLOCK_SIZE;
			}
			int adler = updateADLER32(raw);
			//last block:
			if(isLast){
				//last block
				writeUncompressedDeflateBlock(dao, true, raw, pos, (char)(raw.length-pos));
				//ADLER-32 checksum (4 byte int, MSB first)
				dao.writeInt(adler);
			} else {
				// An empty non-final call writes no block at all, which is how the header-only
				// first chunk stays two bytes long.
				if(raw.length > pos){
					//more data follows in later calls, so this block is not final
					writeUncompressedDeflateBlock(dao, false, raw, pos, (char)(raw.length-pos));
				}
			}
			return baos.toByteArray();
        }

        private void writeUncompressedDeflateBlock(DataOutputStream dao, boolean last, byte[] raw, int off, char len) throws IOException 
		{
            //1. final-block flag, block type 00 (stored)
			dao.writeByte((byte) (last ? 1 : 0));
			//2. 1st byte of len
			dao.writeByte((byte)(len & 0xff));
			//3. 2nd byte of len
			dao.writeByte((byte)((len & 0xff00) >> 8));
			//4. 1st byte of 1st complement of len
			dao.writeByte((byte)(~(len) & 0xff));
			//5. 2nd byte of 1st complement of len
			dao.writeByte((byte)((~(len) & 0xff00) >> 8));
			//6. raw data
			dao.write(raw, off, len);
        }

        /**
         * s1 and s2 persist across calls so that the checksum spans all rows. One encoder instance
         * therefore encodes one image only.
         */
        int s1 = 1;

        int s2 = 0;
        
        private int updateADLER32(byte[] raw) 
		{
			for(int i=0; i<raw.length; i++){
				// This converts a signed byte to its 0..255 value before summing.
				int value = raw[i] >= 0 ? raw[i] : (256 + raw[i]);
				s1 =  (s1 + value) % 65521;
				s2 = (s2 + s1) % 65521;
			}
			return (s2 << 16) + s1;
        }

        private byte getAlpha(int color){
			return (byte)((color >>> 24) & 0xff);
        }

        private byte getRed(int color){
			return (byte)((color >>> 16) & 0xff);
        }

		private byte getGreen(int color)
		{
			return (byte)((color >>> 8) & 0xff);
        }

        private byte getBlue(int color)
		{
			return (byte)(color & 0xff);
		}
}
