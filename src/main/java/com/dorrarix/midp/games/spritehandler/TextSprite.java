/*
 * Draws a string as wrapped text and shows a scrollable window of its lines. getImage draws the
 * text into an offscreen image using the chosen alignment, then turns it into a transparent image
 * in the text colour. paint reuses that cached image until a setter sets changed. It draws
 * noOfLines lines starting at lineNo and adds a scroll bar when the text is longer than the
 * window. size, the count of wrapped lines, is set only as a side effect of drawing. So it
 * reflects the last render, and up, down and the scroll bar depend on it.
 */
package com.dorrarix.midp.games.spritehandler;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * <p>Title: TextSprite.java</p>
 *
 * <p>Description:TextSprite is a layerSprite which shows text using different alignment.</p>
 */
public class TextSprite implements LayerSprite {
  /**
   * Different modes defined
   */
  public static final int LEFT_ALIGN = 0;
  public static final int RIGHT_ALIGN = 1;
  public static final int CENTER_ALIGN = 2;
  public static final int JUSTIFIED_ALIGN = 3;
  public static final int PLAIN = 4;

  /**
   * Variables
   */
  private int x,y;
  private int lineWidth;
  private int lineSpacing;
  /**
   * Index of the first visible wrapped line; up() and down() keep it between 0 and size -
   * noOfLines.
   */
  private int lineNo = 0;
  private int noOfLines = 1;
  /**
   * Number of wrapped lines from the last render. It starts at 1, so the first image is one line
   * tall.
   */
  private int size = 1;
  private int align;
  private Font font;
  private String string;
  Vector lines;
  private int rgb;


  /**
   * @param string String
   * @param x int
   * @param y int
   * @param lineWidth int
   */
  public TextSprite(String string, int x, int y, int lineWidth) {
    this.string = string;
    this.x = x;
    this.y = y;
    this.lineWidth = lineWidth;
    lines = new Vector();
    align = LEFT_ALIGN;
    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    lineSpacing = font.getHeight();
  }

  /**
   * helper to scroll down the text
   */
  public void down(){
    // lineNo stops at size - noOfLines. For example, with size 5 and noOfLines 3, lineNo goes 0 →
    // 1 → 2 and then stays, because 2+1+3 = 6 > 5.
    if ((lineNo+1+noOfLines<=size))
      lineNo++;
  }

  /**
   * helper to scroll up the text
   */
  public void up(){
    if (lineNo-1>=0)
      lineNo--;
  }

  /**
   * Number of lines in the text
   * @return int
   */
  public int getSize() {
    return size;
  }

  /**
   * Number of lines on the screen
   * @return int
   */
  public int getNoOfLines() {
    return noOfLines;
  }

  /**
   * Sets no of lines
   * @param noOfLines int
   */
  public void setNoOfLines(int noOfLines) {
    this.noOfLines = noOfLines;
    // Height alone does not change the text, but setting changed still forces a rebuild. That lets
    // paint size the image again.
    changed = true;
  }

  /**
   * Returns the image contatining text
   * @return Image
   */
  public synchronized Image getImage() {
    // The height uses size from the previous render, because drawString below updates size only
    // while it draws. An empty text has no lines, so the image keeps at least one.
    Image image = Image.createImage(lineWidth,lineSpacing*Math.max(size,1));
    Graphics graphics = image.getGraphics();
    graphics.setColor(0xFFFFFF);
    // A mutable image starts all white, and the white outline makes the corner white too. So
    // data[0] holds the background colour that the loop below treats as empty.
    graphics.drawRect(0,0,image.getWidth(), image.getHeight());
    graphics.setFont(font);
    graphics.setColor(rgb);
    drawString(graphics);
    int[] data = new int[image.getWidth()*image.getHeight()];
    image.getRGB(data,0,image.getWidth(),0,0,image.getWidth(), image.getHeight());
    int first = data[0];
    // Pixels matching the corner become fully transparent, and all others become rgb, opaque.
    // Text drawn in that same white would vanish.
    for (int i = 0;i<data.length;i++){
      if (first==data[i])
        data[i] = 0x0000;
      else
        data[i] = 0xFF000000|rgb;
    }
    changed = false;
    // processAlpha is true, so the cleared pixels stay transparent.
    return Image.createRGBImage(data,image.getWidth(), image.getHeight(),true);

  }

  private boolean changed = true;
  private Image image;

  /**
   * Paint the image
   * @param graphics Graphics
   */
  public void paint(Graphics graphics) {
    // changed marks a stale cache; any setter that changes the text layout sets it.
    if (changed||image==null)
      image = getImage();
    // The image can be shorter than the window or the text when it was sized from an older size.
    // In that case it is built again, now using the size from the first pass.
    if (noOfLines*lineSpacing>image.getHeight()||noOfLines>size||size*lineSpacing>image.getHeight())
      image = getImage();
    // Copies only the visible band, starting lineNo lines down. The band is at most size lines
    // tall.
    graphics.drawRegion(image,0,lineNo*lineSpacing, lineWidth,Math.min(noOfLines,size)*lineSpacing,Sprite.TRANS_NONE,x,y,Graphics.TOP|Graphics.LEFT);
    if (size>noOfLines){
      // The track is split into one slot per possible lineNo. For example, with noOfLines 3,
      // lineSpacing 10 and size 5, slot = 30/3 = 10. The track is 30 high and the thumb is 10 high
      // at lineNo*10.
      double slot = 1.0*noOfLines*lineSpacing/(size-noOfLines+1);
      graphics.setColor(0);
      graphics.drawRect(x+lineWidth,y,2,(int)((size-noOfLines+1)*slot));
      graphics.setColor(0x00ff00);
      graphics.drawRect(x+lineWidth,y+(int)(lineNo*slot),2,(int)slot);
    }

  }

  /**
   * Draw string on graphics
   * @param graphics Graphics
   */
  private void drawString(Graphics graphics){
    if (align==JUSTIFIED_ALIGN)
      wrapJustified(graphics);
    else
      if (align==PLAIN){
          StringBuffer str= new StringBuffer();
          for (int i =0;i<string.length();i++){
            if (font.stringWidth(str.toString()+string.charAt(i))<lineWidth){
              str.append(string.charAt(i));
            }
            else {
              break;
            }
          }
          graphics.drawString(str.toString(),0,0,Graphics.TOP|Graphics.LEFT);
          size = 1;
        }
        else
          wrap(graphics);
  }

  /**
   * draw string on justified mode
   * @param graphics Graphics
   */
  private void wrapJustified(Graphics graphics){
    // Reads the text one character at a time. Characters build up in word until a space or
    // newline, and finished words are appended to line.
    StringBuffer str = new StringBuffer(string);
    StringBuffer word = new StringBuffer();
    size =0;
    StringBuffer line= new StringBuffer();
    int wordCounter = 0;
    while(str.length()!=0){
      char ch = str.charAt(0);
      word.append(ch);
      str.deleteCharAt(0);
      // A newline ends the paragraph. Its last line is drawn left-aligned without stretching,
      // after trailing spaces and newlines are removed.
      if(ch=='\n'){
        line.append(word);
        while(line.length()!=0&&(line.charAt(line.length()-1)==' '||line.charAt(line.length()-1)=='\n')) line.deleteCharAt(line.length()-1);
        graphics.drawString(line.toString(),0,size*lineSpacing,Graphics.TOP|Graphics.LEFT);
        size++;
        line = new StringBuffer();
        word = new StringBuffer();
        wordCounter = 0;
        continue;
      }
      if (ch==' '){
        wordCounter++;
        int stringWidth = font.stringWidth(line.toString()+word.toString());
        // If adding this word would overflow, the words already in line are drawn stretched. The
        // current word then starts the next line; a word too wide for an empty line stands alone.
        if (lineWidth<stringWidth&&line.length()!=0){
          // Drops the trailing space before measuring, so the free width counts only the words and
          // the spaces between them.
          line.deleteCharAt(line.length()-1);
          String[] words = split(line.toString()," ");
          stringWidth = font.stringWidth(line.toString());
          int xplus = 0;
          // spread the free space over the gaps between the words
          int gaps = wordCounter-2;
          for (int j=0;j<words.length;j++){
            graphics.drawString(words[j],xplus,size*lineSpacing,Graphics.TOP|Graphics.LEFT);
            // Each word is followed by the integer share (lineWidth - stringWidth) / gaps. When
            // gaps is 0, no extra space is added.
            xplus+=font.stringWidth(words[j])+(gaps!=0?(lineWidth-stringWidth)/gaps:0);
          }
          size++;
          line = new StringBuffer();
          wordCounter = 1;
        }
        line.append(word);
        if (word.length()!=0)
          word = new StringBuffer();
      }
    }
    // Whatever is left after the last space or newline is drawn left-aligned as the final line.
    graphics.drawString(line.toString()+word.toString(),0,size*lineSpacing,Graphics.TOP|Graphics.LEFT);
    size++;

  }

  /**
   * splits the string in string array, each part keeping its trailing seperator
   * @param str String
   * @param seperator String
   * @return String[]
   */
  private String[] split(String str,String seperator){
    Vector words = new Vector();
    while(str.length()!=0){
      String word="";
      // Each part keeps its separator because of the +1, which assumes a one-character separator
      // as both callers pass. For example, "ab cd" with " " gives ["ab ", "cd"]; an empty string
      // gives an empty array.
      if (str.indexOf(seperator)!=-1){
        word = str.substring(0,str.indexOf(seperator)+1);
        str  = str.substring(str.indexOf(seperator)+1);
      }
      else{
        word = str;
        str = "";
      }
      words.addElement(word);
    }
    String[] strWords = new String[words.size()];
    int i=0;
    for (Enumeration enu = words.elements();enu.hasMoreElements();)
      strWords[i++] = (String)enu.nextElement();
    return strWords;
  }

  /**
   * wraps the string in image
   * @param graphics Graphics
   */
  private void wrap(Graphics graphics){
    // Each newline-separated paragraph is wrapped on its own, so it always starts a new row.
    String[] lines =split(string,"\n");
    size=0;
    // The anchor x matches the Graphics anchor below: 0 with LEFT, lineWidth with RIGHT, and
    // lineWidth/2 with HCENTER for any other mode.
    int xCord = align==LEFT_ALIGN?0:align==RIGHT_ALIGN?lineWidth:lineWidth/2;
    int anchor = Graphics.TOP|(((align==(LEFT_ALIGN))?Graphics.LEFT:((align==RIGHT_ALIGN)?Graphics.RIGHT:Graphics.HCENTER)));
    for (int i=0;i<lines.length;i++){
      String[] words = split(lines[i]," ");
      String line= "";
      for (int j =0;j<words.length;j++){
        // Greedy fill: the width check includes each word's trailing space. A word that does not
        // fit flushes the current row and then starts the next one.
        int stringWidth = font.stringWidth(line+words[j]);
        if (lineWidth<stringWidth){
          graphics.drawString(line,xCord,size*lineSpacing,anchor);
          line = "";
          size++;
        }
        line=line+words[j];
      }
      graphics.drawString(line,xCord,size*lineSpacing,anchor);
      size++;

    }
  }

  /**
   * Returns the alignment
   * @return int
   */
  public int getAlign() {
    return align;
  }

  /**
   * Sets the alignement of the text
   * @param align int
   */
  public void setAlign(int align) {
    this.align = align;
    changed = true;
  }

  /**
   * returns the font of the text
   * @return Font
   */
  public Font getFont() {
    return font;
  }

  /**
   * Sets the font of the text
   * @param font Font
   */
  public void setFont(Font font) {
    if (font!=null){
      this.font = font;
      // The font change resets any custom spacing, so call setLineSpacing after setFont.
      lineSpacing = font.getHeight();
      changed = true;
    }
  }

  /**
   * Returns the spacing of the line
   * @return int
   */
  public int getLineSpacing() {
    return lineSpacing;
  }

  /**
   * Setts the spacing of the line
   * @param lineSpacing int
   */
  public void setLineSpacing(int lineSpacing) {
    // This overrides the font height for row spacing, the scroll step and the image height.
    this.lineSpacing = lineSpacing;
    changed = true;
  }

  /**
   * Returns the width of the line
   * @return int
   */
  public int getLineWidth() {
    return lineWidth;
  }

  /**
   * Setts the width of line
   * @param lineWidth int
   */
  public void setLineWidth(int lineWidth) {
    this.lineWidth = lineWidth;
    changed = true;
  }

  /**
   * Returns the text
   * @return String
   */
  public String getString() {
    return string;
  }

  /**
   * Sets the text
   * @param string String
   */
  public void setString(String string) {
    if (string!=null){
      this.string = string;
      lineNo = 0;
      changed = true;
    }
  }

  /**
   * Returns the x cordinate
   * @return int
   */
  public int getX() {
    return x;
  }

  /**
   * Set x coordinate
   * @param x int
   */
  public void setX(int x) {
    // Position is applied only when painting, so moving the sprite does not rebuild the cached
    // image.
    this.x = x;
  }

  /**
   * Returns the y coordinate
   * @return int
   */
  public int getY() {
    return y;
  }

  /**
   * Sets the y coordinate
   * @param y int
   */
  public void setY(int y) {
    this.y = y;
  }

  /**
   * Sets the color of the text
   * @param rgb int
   */
  public void setColor(int rgb){
    this.rgb  = rgb;
    changed = true;
  }

  /**
   * Returns the color of the text
   * @return int
   */
  public int getColor() {
    return rgb;
  }
}
