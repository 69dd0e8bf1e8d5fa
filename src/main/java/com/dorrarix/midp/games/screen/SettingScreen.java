/*
 * A child screen that edits the sound on/off setting. The constructor reads the SOUND entry from
 * the main screen's Recorder to preselect an option, and only the exact string "true" counts as
 * on. Up and down toggle between the two options and apply the choice to the FunPlayer at once.
 * Fire, or left, saves the choice as "true" or "false", applies it and returns to the parent
 * screen.
 */
package com.dorrarix.midp.games.screen;

import com.dorrarix.midp.games.mplayer.FunPlayer;
import com.dorrarix.midp.games.record.Recorder;
import com.dorrarix.midp.games.spritehandler.ChildScreen;
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;
import com.dorrarix.midp.games.spritehandler.TextSprite;

import javax.microedition.lcdui.Font;

public class SettingScreen extends ChildScreen {

    private SettingMenu menu;
    private TextSprite titleSprite;
    private FunPlayer funPlayer;

    public SettingScreen(Screen parentScreen, MainScreen mainScreen, int x, int y, int verticleSpacing) {
        super(parentScreen, mainScreen);
        // Any failure during set-up is only printed, leaving the screen partly built.
        try {
            funPlayer = mainScreen.getSoundTools();
            menu = new SettingMenu();
            String soundOffOn = getMainScreen().getRecorder().get(Recorder.SOUND);
            if (soundOffOn != null && soundOffOn.equals("true")) {
                menu.setSelectedOption(SettingMenu.ON);
            } else {
                menu.setSelectedOption(SettingMenu.OFF);
            }
            super.setBackPng("/Back.png");
            super.setSelectPng("/Select.png");
            // Layout example: x 60, y 40 and spacing 40 put the menu at (85, 80), so the options
            // draw at (75, 110) and (75, 150), with the title at (10, 70).
            menu.setX(x + 25);
            menu.setY(y + verticleSpacing);
            menu.setvPadding(verticleSpacing);
            titleSprite = new TextSprite("Sound :", x - 50, y + 30, 150);
            titleSprite.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            titleSprite.setColor(0xffba2422);
            titleSprite.setAlign(TextSprite.PLAIN);
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registering the menu and title with the painter is what gets them drawn each frame.
     */
    protected void init(FunPainter funPainter) {
        funPainter.add(menu);
        funPainter.add(titleSprite);
    }

    @Override
    public void upArrowPressed() {
        // With only two options, anything other than OFF becomes OFF, and OFF becomes ON.
        int selectedOption = menu.getSelectedOption();
        if (selectedOption == SettingMenu.OFF) {
            menu.setSelectedOption(SettingMenu.ON);
        } else {
            menu.setSelectedOption(SettingMenu.OFF);
        }
        changeSound();
    }

    @Override
    public void downArrowPressed() {
        // Down behaves exactly like up, since toggling two options is the same in both directions.
        upArrowPressed();
    }

    @Override
    public void firePressed() {
        // Concatenating the boolean with "" stores "true" or "false", the form the constructor
        // checks for.
        getMainScreen().getRecorder().add(Recorder.SOUND, ((SettingMenu.ON  == menu.getSelectedOption()) + ""));
        changeSound();
        back();
    }

    /**
     * Left runs the parent's handling, then saves and leaves like fire.
     */
    protected void leftPressed() {
        super.leftPressed();
        firePressed();
    }

    /**
     * Values other than ON and OFF are ignored, leaving the player unchanged.
     */
    void changeSound() {
        switch (menu.getSelectedOption()) {
            case SettingMenu.ON:
                funPlayer.setSoundOn();
                break;
            case SettingMenu.OFF:
                funPlayer.setSoundOff();
                break;

        }
    }

    public TextSprite getTitleSprite() {
        return titleSprite;
    }

    public void setTitleSprite(TextSprite titleSprite) {
        this.titleSprite = titleSprite;
    }
}
