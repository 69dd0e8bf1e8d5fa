/*
 * Category selection screen that loads the word list once at construction. Fire turns sound on if
 * the SOUND setting is "true", then opens a GameScreen with the chosen index, the menu sprites and
 * the words, passing screen on so the game can go back to it.
 */
import com.dorrarix.midp.games.spritehandler.ChildScreen;
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Category extends ChildScreen {
	
	Menu2 menu;
	Screen screen;
	Vector words;
	public Category(Screen screen,MainScreen ms) {
		super(screen,ms);
		this.screen=screen;
		menu=new Menu2();
		words=getData();
		super.setSelectPng("/Select.png");
		super.setBackPng("/Back.png");
		init();
	}
	
	protected void init(FunPainter fp) {
		fp.add(menu);
	}
	protected void downArrowPressed() {
		menu.nextItem();		
	}
	protected void upArrowPressed() {		
		menu.prevItem();
	}
	public void keyReleased(int arg0) {
				
	}
	public void keyRepeated(int arg0) {
	}
	protected void firePressed() {
		System.out.println(menu.getSelectedIndex());
		String sound=getMainScreen().getRecorder().get("SOUND");
		if(sound!=null && sound.equals("true"))
			getMainScreen().getSoundTools().setSoundOn();
		getMainScreen().setScreen(new GameScreen(screen,mainScreen,menu.getSelectedIndex(),menu.getMenuList(),words));
	}
	
	/**
	 * Each byte is shifted down by 32 before any test: shifted 10 and 13 are skipped, 97 to 122
	 * are uppercased, and 32 ends a word. Text after the last separator is not added.
	 */
	public Vector getData(){
		words=new Vector();
		DataInputStream ds=null;
		try {
			ds=new DataInputStream(this.getClass().getResourceAsStream("res/Jencrypt.txt"));
			String str="";
			int ch=0;
			while((ch=ds.read())!=-1){
				ch=ch-32;	
				if(ch==13 || ch==10)
					continue;
				if(ch>=97 && ch<=122) ch-=32;
				if(ch==32){
					words.addElement(str);
					str="";
				}
				else{
					str=str+(char)ch;
				}
			}
			ds.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return words;
	}
}
