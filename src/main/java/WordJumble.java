/*
 * Starts the game MIDlet by setting up looping background music and showing a splash screen over a
 * fixed background. Five MIDI files are registered in order, so their positions 0 to 4 are the
 * indices later used by sequence and playSound calls. Pressing fire on the splash screen opens
 * MenuScreen.
 */
import com.dorrarix.midp.games.mplayer.FunPlayer;
import com.dorrarix.midp.games.screen.FunMidlet;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WordJumble extends FunMidlet {
    FunPlayer player;

    public WordJumble() {
    }

    public void pause() {
    }

    public void destroy(boolean unconditional) {
    }

    public void start(MainScreen ms) {
        player = ms.getSoundTools();
        // Registration order fixes each file's index; the background track is index 0.
        player.setSoundFile("/background.mid");
        player.setSoundFile("/splash.mid");
        player.setSoundFile( "/Incorrect.mid");
        player.setSoundFile( "/Correct(NextLevel).mid");
        player.setSoundFile( "/winning.mid");
            // setSequence drops any index not below the number of registered files, so the files
            // must be added first.
            player.setSequence(new int[] { 0,1,2,3,4 });
            player.setCurrent(0);
            // With CURRENT_LOOP, sequenceRefresh leaves current unchanged at the end of a file, so
            // playback stays on track 0.
            player.setState(player.CURRENT_LOOP);
         Screen screen = new BackGround(ms, "/Bg.png", 0, 0, 240, 320);
        
		ms.setBackgroundScreen(screen);
        screen = new BackGround(ms, "/Splash.png", 0, 0, 240, 320){
          

          public void paint(Graphics grf){
              super.paint(grf);
                                grf.setColor(0xdd0e06);
                grf.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                // An anchor of 0 is treated as TOP|LEFT by MIDP, so the text's top-left corner
                // sits at 20,290.
                grf.drawString("Press 5/middle key to continue", 20,290, 0);
          }
                  
          public void firePressed(){
                 getMainScreen().setScreen(new MenuScreen(getMainScreen()));  
          }
          

          
        };
        ms.setScreen(screen);
    }
    
    

}
