/*
 * Base for one game screen. It owns a FunPainter that holds its sprites and paints it, then draws
 * an optional image over it. It passes start, stop, pause and release on to every sprite that is
 * also an Animator. It turns raw key codes into overridable hook methods. A subclass fills the
 * painter in init(FunPainter). Digit keys 2, 4, 5, 6 and 8 fall back to the arrow and fire hooks,
 * so a subclass can override only those hooks. The MainScreen reference is used for the screen
 * height and to stop the program.
 */
package com.dorrarix.midp.games.spritehandler;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: Screen</p>
 *
 * <p>Description:Screen is abstract class which can be used for creating screen component in as MIDP application. Screen is defined as an object
which paints sprites on canvas. Hence you can say that screen class is a collection of sprites. Sprite -&gt; Layer -&gt; Set Of Sprites -&gt;
Screen.</p>
 */

public abstract class Screen implements Animator {
  public Screen(MainScreen mainScreen) {
    this.mainScreen = mainScreen;
    // The painter starts out empty; a subclass adds sprites to it only through init(FunPainter).
    painter = new FunPainter();
  }

  /**
   * image drawn at the bottom left corner of the screen, if set
   */
  private String selectPng;

  protected FunPainter painter;

  /**
   * container screen which can be used to stop the main MIDlet
   */
  protected MainScreen mainScreen;

  final public static int KEY_NUM0 = Canvas.KEY_NUM0;

  final public static int KEY_NUM1 = Canvas.KEY_NUM1;

  final public static int KEY_NUM2 = Canvas.KEY_NUM2;

  final public static int KEY_NUM3 = Canvas.KEY_NUM3;

  final public static int KEY_NUM4 = Canvas.KEY_NUM4;

  final public static int KEY_NUM5 = Canvas.KEY_NUM5;

  final public static int KEY_NUM6 = Canvas.KEY_NUM6;

  final public static int KEY_NUM7 = Canvas.KEY_NUM7;

  final public static int KEY_NUM8 = Canvas.KEY_NUM8;

  final public static int KEY_NUM9 = Canvas.KEY_NUM9;

  final public static int KEY_POUND = Canvas.KEY_POUND;

  final public static int KEY_STAR = Canvas.KEY_STAR;

  final public static int LEFT = -6;

  final public static int RIGHT = -7;

  final public static int UP_ARROW = -1;

  final public static int DOWN_ARROW = -2;

  final public static int FIRE = -5;

  final public static int LEFT_ARROW = -3;

  final public static int RIGHT_ARROW = -4;

  public MainScreen getMainScreen() {
    return mainScreen;
  }

  public void setMainScreen(MainScreen mainScreen) {
    this.mainScreen = mainScreen;
  }

  public void paint(Graphics g) {
    // Sprites are painted first, so the select image is drawn on top of them.
    painter.paint(g);
    try {
      // The image is loaded from the resource path on every paint while selectPng is set. If
      // loading throws IOException, the frame is drawn without it.
      if (selectPng != null) {
        Image select = Image.createImage(selectPng);
        // The image is anchored by its bottom-left corner at y = mainScreen height, so it sits in
        // the bottom-left corner. mainScreen must be non-null whenever selectPng is set.
        g.drawImage(select, 0, mainScreen.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
      }
    }
    catch (IOException ex) {
    }
  }

  protected abstract void init(FunPainter painter);

  protected void init() {
    // Passes the screen's own painter, so whatever the subclass adds is what paint() and the
    // lifecycle methods see.
    init(painter);
  }

  public void start() {
    // Only sprites that also implement Animator receive the call; others are skipped. stop, pause
    // and release below use the same loop.
    LayerSprite layerSprite[] = painter.getSprites();
    for (int i = 0; i < layerSprite.length; i++) {
      if (layerSprite[i] instanceof Animator) {
        ( (Animator) layerSprite[i]).start();
      }
    }
  }

  public void stop() {
    LayerSprite layerSprite[] = painter.getSprites();
    for (int i = 0; i < layerSprite.length; i++) {
      if (layerSprite[i] instanceof Animator) {
        ( (Animator) layerSprite[i]).stop();
      }
    }

  }

  public void pause() {
    LayerSprite layerSprite[] = painter.getSprites();
    for (int i = 0; i < layerSprite.length; i++) {
      if (layerSprite[i] instanceof Animator) {
        ( (Animator) layerSprite[i]).pause();
      }
    }
  }

  public void release() {
    LayerSprite layerSprite[] = painter.getSprites();
    for (int i = 0; i < layerSprite.length; i++) {
      if (layerSprite[i] instanceof Animator) {
        ( (Animator) layerSprite[i]).release();
      }
    }
  }

  public FunPainter getPainter() {
    return painter;
  }

  /**
   * waits for delayTime millisec
   */
  public void waitfor(long delayTime) {
    try {
      // Blocks the calling thread. An interrupt prints the stack trace and returns early, so the
      // delay can be shorter than asked.
      Thread.sleep(delayTime);
    }
    catch (InterruptedException ex) {
      ex.printStackTrace();
    }
  }

  public void back() {
    // Ends the whole program through the container rather than returning to a previous screen.
    mainScreen.stop();
  }

  public void keyPressed(int keyCode) {
    // Matches the code against the constants above and calls one hook. Subclasses usually override
    // the hooks rather than this method.
    switch (keyCode) {
      case LEFT:
        leftPressed();
        break;
      case RIGHT:
        rightPressed();
        break;
      case UP_ARROW:
        upArrowPressed();
        break;
      case DOWN_ARROW:
        downArrowPressed();
        break;
      case LEFT_ARROW:
        leftArrowPressed();
        break;
      case RIGHT_ARROW:
        rightArrowPressed();
        break;
      case FIRE:
        firePressed();
        break;
      case KEY_NUM0:
        key_Num0Pressed();
        break;
      case KEY_NUM1:
        key_Num1Pressed();
        break;
      case KEY_NUM2:
        key_Num2Pressed();
        break;
      case KEY_NUM3:
        key_Num3Pressed();
        break;
      case KEY_NUM4:
        key_Num4Pressed();
        break;
      case KEY_NUM5:
        key_Num5Pressed();
        break;
      case KEY_NUM6:
        key_Num6Pressed();
        break;
      case KEY_NUM7:
        key_Num7Pressed();
        break;
      case KEY_NUM8:
        key_Num8Pressed();
        break;
      case KEY_NUM9:
        key_Num9Pressed();
        break;
      case KEY_POUND:
        key_PoundPressed();
        break;
      case KEY_STAR:
        key_StarPressed();
        break;
      // Any code not listed is ignored.
      default:
        break;

    }
  }

  public void keyReleased(int keyCode) {
  }

  public void keyRepeated(int keyCode)
  {
  }

  protected void key_Num0Pressed() {

  }

  protected void key_Num1Pressed() {
  }

  protected void key_Num2Pressed() {
    // Key 2 is an alias for up, so overriding upArrowPressed covers both keys. Keys 4, 5, 6 and 8
    // below work the same way for left, fire, right and down.
    upArrowPressed();
  }

  protected void key_Num3Pressed() {
  }

  protected void key_Num4Pressed() {
    leftArrowPressed();
  }

  protected void key_Num5Pressed() {
    firePressed();
  }

  protected void key_Num6Pressed() {
    rightArrowPressed();
  }

  protected void key_Num7Pressed() {
  }

  protected void key_Num8Pressed() {
    downArrowPressed();
  }

  protected void key_Num9Pressed() {
  }

  protected void key_PoundPressed() {
  }

  protected void key_StarPressed() {
  }

  protected void leftPressed() {
    // The LEFT code acts as fire by default.
    firePressed();
  }

  protected void rightPressed() {
    // A ChildScreen calls back(), which a subclass may override. Any other screen stops the main
    // screen directly.
    if (this instanceof ChildScreen) {
      back();
    }
    else
      mainScreen.stop();
  }

  protected void leftArrowPressed() {
  }

  protected void rightArrowPressed() {
  }

  protected void upArrowPressed() {
  }

  protected void downArrowPressed() {
  }

  protected void firePressed() {
  }

  public String getSelectPng() {
    return selectPng;
  }

  public void setSelectPng(String selectPng) {
    // The value is a resource path read in paint(); null turns the image off.
    this.selectPng = selectPng;
  }

}
