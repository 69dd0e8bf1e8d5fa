/*
 * Shows the main menu and routes the fire key to the chosen entry: category selection, resuming
 * the saved game, settings, about, help, or back. Up and down arrows move the selection in the
 * shared Menu. Sound is muted when the menu is built. Resuming a game turns sound back on only
 * when the recorder's "SOUND" value is "true". Opening settings, about or help mutes it again.
 */
import com.dorrarix.midp.games.screen.AboutDorrarix;
import com.dorrarix.midp.games.screen.SettingScreen;
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;

public class MenuScreen extends Screen
{
	Menu menu;
	static final int on=2;
	static final int off=3;
	private int sound=on;
	public MenuScreen(MainScreen ms)
	{
		super(ms);
		// Mutes the shared player as soon as the menu is built, so the menu starts silent; only
		// case 1 of firePressed turns sound back on.
		ms.getSoundTools().setSoundOff();
		menu=new Menu();
		super.setSelectPng("/Select.png");
		init();
	}
	protected void init(FunPainter fp) 
	{
		// Registers the menu with the painter so it is drawn as part of this screen.
		fp.add(menu);
	}
	protected void downArrowPressed() 
	{
		menu.nextItem();
	}
	protected void upArrowPressed() 
	{
		menu.prevItem();
	}
	public void keyRepeated(int keyCode)
	{
	}
	protected void firePressed()
	{
		// The stored setting is read on every press and compared with "true", so a null or any
		// other value leaves the sound state as it is.
		String sound = getMainScreen().getRecorder().get("SOUND");
		// Cases 0 to 5 follow the menu's item order; any other index does nothing.
		switch(menu.getSelectedIndex())
		{
			case 0:
				getMainScreen().setScreen(new Category(this,mainScreen));
				break;
			case 1:
				// The static gameScreen is null until a game has been created, so "resume" does
				// nothing before then.
				if (GameScreen.gameScreen != null)
				{
					getMainScreen().setScreen(GameScreen.gameScreen);
					GameScreen.gameScreen.release();
					if(sound != null && sound.equals("true"))
						getMainScreen().getSoundTools().setSoundOn();
				}
				break;
			case 2:
				getMainScreen().setScreen(new SettingScreen(this,mainScreen, 85,48,40) );
				if(sound != null && sound.equals("true"))
					getMainScreen().getSoundTools().setSoundOff();
				break;
			case 3:
				AboutDorrarix about = new AboutDorrarix(this, mainScreen, 20,40);
				getMainScreen().setScreen(about);
				// Colours are ARGB with full alpha and are applied after the screen has been set.
				about.getTitleSprite().setColor(0xffba2422);
				about.getTxtSprite().setColor(0xffb604c7);	
				if(sound != null && sound.equals("true"))
					getMainScreen().getSoundTools().setSoundOff();
				break;
			case 4:
				// The help text breaks lines with "\n"; the last argument is the title.
				AboutDorrarix help = new AboutDorrarix(this, mainScreen, 10, 50,"Use Num 4 or Left Key to navigate Left," +
					                               "\nUse Num 6 or Right Key to navigate Right,"+
						 	                       "\nPress 5 or fire key to select/choose alphabets."+
							                       "\nUse Num 2,4,6,8 to drag the alphabet to the board" +
						                           "\npress 5 or middle key to place.Use Num 1 to reset."+
							                       "\n\nSolve the jumbled words to improve your vocabulary & knowledge " +
						                           "Rearrange the Jumbled words to form a complete word. This game will improve your vocabulory and knowledge of various subjects. " ,"Help :");
				getMainScreen().setScreen(help);
				help.getTitleSprite().setColor(0xffba2422);
				help.getTxtSprite().setColor(0xffb604c7);
				if(sound != null && sound.equals("true"))
					getMainScreen().getSoundTools().setSoundOff();
				break;
			case 5:
				back();
				break;
		}
		
	}
	public void keyReleased(int keycode)
	{
		
	}
}
