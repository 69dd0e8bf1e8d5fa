/*
 * Runs a round of a letter-unscrambling game for the chosen category. The constructor picks the
 * round's words and builds the first word's shuffled tiles. The arrow and fire keys move a green
 * cursor along the tile row, lift a tile onto a red cursor and drop it into a board column.
 * leftPressed runs run on its own thread, which checks the dropped letters, plays a result sound,
 * and then either loads the next word or sends the tiles back, while paint draws from the fields
 * these share.
 */
import com.dorrarix.midp.games.mplayer.FunPlayer;
import com.dorrarix.midp.games.spritehandler.ChildScreen;
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameScreen extends ChildScreen implements Runnable{
	   Thread th;
	public static GameScreen gameScreen;
	private Screen backScreen;
	 Sprite board;
	 Sprite green;
	 Sprite red;
	 Sprite check;
	 Sprite incorrect;
	 Sprite back;
	 /**
	  * Tile i starts at x + i*diff, y + 2. x1 and y1 keep the chosen category sprite's place
	  * before it is moved, and index is the category number setWord switches on.
	  */
	 int x=25, y=135,x1,y1,index;	
	 Sprite menuList[];
	 Vector words,roundWords;
	 /**
	  * cnt is the row index under the green cursor and counter the board column under the red one;
	  * inout is 0 while choosing a tile and 1 while carrying it.
	  */
	 int cnt,inout,counter,rcount;
	public GameScreen(Screen screen, MainScreen ms, int select, Sprite menuList[],Vector words) {
		super(screen, ms);
		this.menuList=menuList;
		x1=menuList[select].getX();
		y1=menuList[select].getY();
		menuList[select].setPosition(10, 20);
		index=select;
		this.words=words;
		roundWords=new Vector();
		random=new Random();
		// setWord must run before anything reads word, because init builds the tiles from it.
		setWord();
		play(0,-1);
		gameScreen=this;	
		backScreen=screen;
		try {
			board=new Sprite(Image.createImage("/Board.png"),219,186); 
			board.setPosition(10,90);
			green=new Sprite(Image.createImage("/Selection.png"),20,26);
			green.setPosition(x, y);
			red=new Sprite(Image.createImage("/Navigate.png"),20,26);
			red.setPosition(x, y);
			red.setVisible(false);
			check=new Sprite(Image.createImage("/Check.png"),64,20);
			check.setPosition(5, 286);
			incorrect=new Sprite(Image.createImage("/Incorrect.png"),111,65);
			incorrect.setPosition(65, 160);
			incorrect.setFrame(2);
			back=new Sprite(Image.createImage("/Back.png"),25,29);
			back.setPosition(210, 290);	
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		init();
	}	
	
	protected void init(FunPainter fp) {
		createJumbleWord();
		duplicate();
	}	
	
	/**
	 * backScreen must be a MenuScreen, or the cast at the end throws ClassCastException; sound is
	 * turned off before switching.
	 */
	public void back(){
		super.back();
		pause();
		mainScreen.getSoundTools().setSoundOff();
		getMainScreen().setScreen(backScreen);
		backScreen.release();		
		((MenuScreen)backScreen).menu.selectedIndex=1;
	}	
	/**
	 * A check starts only while the round is unfinished and no earlier check thread is alive, so a
	 * second check can't begin while one is sleeping.
	 */
	protected void leftPressed(){	
		if(!correct && (th == null || !th.isAlive())){
		 th=new Thread(this);
		 th.start();
		}
	}
	/**
	 * Each step is diff pixels; the bounds keep the green cursor on the tile row and the red one
	 * inside the board, and cnt or counter changes only when a cursor moves.
	 */
	protected void leftArrowPressed() {
		if(inout==0){
			if(green.getX()>(x+10)){
				green.setPosition(green.getX()-diff,green.getY());
				cnt--;
			}
		}else{
			if(red.getX()>board.getX()+22){
				red.setPosition(red.getX()-diff,red.getY());
				counter--;
			}
		}
	}
	protected void rightArrowPressed() {
	 	if(inout==0){
			// With 9 letters and diff 21 the green cursor stops at 25 + 8*21 = 193, so cnt tops
			// out at 8; the red one stops at counter len - 1 or at 10 + 219 - 50 = 179.
			if(green.getX()<(x+(tiles.length-1)*diff)){
				green.setPosition(green.getX()+diff,green.getY());
				cnt++;
			}
		}else{
			if(red.getX()<board.getX()+board.getWidth()-50 && counter<tiles.length-1){
				red.setPosition(red.getX()+diff,red.getY());
				counter++;
			}
		}
	}
	protected void upArrowPressed() {
		if(red.getY()>y)
			red.setPosition(red.getX(),red.getY()-diff);						
	}
	protected void downArrowPressed() {
		if(red.getY()<y+(diff*4))
			red.setPosition(red.getX(),red.getY()+diff);		
	}
	/**
	 * The first press lifts the tile at cnt onto the red cursor, starting in the same column; the
	 * second drops it, or cancels if the red cursor has not gone below the row.
	 */
	protected void firePressed() {
		if(flag){
			if(inout==0){
				red.setPosition(green.getX(),green.getY());
				red.setVisible(true);
				// placed can hold cnt + 1 only at index cnt, so this finds whether the chosen tile
				// is already on the board; repeat false keeps paint from dragging it again.
				for(int i=0;i<word.length();i++) {
					if(placed[i]==(cnt+1)) {
						repeat=false;
						break;
					}repeat=true;
				}counter=cnt;
				green.setVisible(false);
				inout++;
			}else{				
				// Any step down from y = 135 passes 140, since diff is at least 13. placed stores
				// index + 1 so 0 can mean unplaced: tile 0, once placed, holds 1.
				if(red.getY()>140){ 
					answer[counter]=letters[cnt];
					placed[cnt]=(cnt+1);
				}
				red.setVisible(false);
				green.setVisible(true);
				inout--;
			}			
		}
	}	
	/**
	 * repeat lets paint move the carried tile with the red cursor, indicate shows the incorrect
	 * sprite during a miss, and correct marks a finished round and blocks further checks.
	 */
	boolean flag=true,repeat=true,indicate,correct;
	public void paint(Graphics g){
		try{
		menuList[index].paint(g);		
		board.paint(g);
		check.paint(g);	
		// slots hold the same images as tiles and are drawn first at the row positions, so each
		// letter stays visible in the row after its tile is carried off.
		for(int i=0;i<word.length();i++){
		if(slots[i] != null){					 
		slots[i].setPosition(x+(i*diff),y + 2);
		slots[i].paint(g);
			}
		}
		for(int i=0;i<word.length();i++) {
			if(tiles[i] !=null){				
				tiles[i].paint(g);				
			}
		}
		// A tile's position changes only here while carried, so after a drop it stays where it was
		// last drawn.
		if(inout>0 && repeat) {
			tiles[cnt].setPosition(red.getX(), red.getY()+2);
			tiles[cnt].paint(g);
		}
		if(correct){
		g.setColor(255,0,0);
	        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_LARGE));
		g.drawString("Choose another ",30,160,0);
		g.drawString("category to ",30,190,0);
		g.drawString("continue",30,220,0);
		}if(flag){
			green.paint(g);
			red.paint(g);
		}if(indicate){
			incorrect.paint(g);
		}back.paint(g);	
		}catch(Exception e){}
	}	
	int next=1,first;	
	/**
	 * On a match the next word from roundWords is loaded. After the last word the completion
	 * message is shown. On a miss the incorrect sprite steps through frames 2, 1 and 0 every 500
	 * ms, then all tiles go back to the row.
	 */
	public void run(){		
		boolean matched=crossCheck();
			if(matched) {
				play(3,1);
				green.setPosition(x,y);
				cnt=0;
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				// next is the roundWords index of the next word, and it starts at 1 because setWord
				// already took element 0.
				if(roundWords.size()== next){
					// With five round words, next reaches 5 after the fifth match, so this branch
					// ends the round.
					play(4,1);
					roundWords.removeAllElements();
					correct=true;
				}else{			
					word=(String)roundWords.elementAt(next++);	 
					createJumbleWord();
					duplicate();
					rcount=0;
				}
				play(0,-1);
			}else {
				incorrect.setVisible(true);
				indicate=true;
				play(2,1);
				incorrect.setFrame(2);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				incorrect.setFrame(1);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				incorrect.setFrame(0);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}			
				play(0,-1);
				rcount=0;
				for(int i=0; i<tiles.length; i++){
					tiles[i].setPosition(x+(i*diff),y + 2);
					placed[i]=0;
				}
				incorrect.setVisible(false);
				incorrect.setFrame(2);
				indicate=false;
				correct=false;
			}
	}
	
	/**
	 * Field initializers run right after the superclass constructor and before the constructor
	 * body, so this relies on mainScreen being set by then.
	 */
	FunPlayer player=mainScreen.getSoundTools();

	Random random;
	String word; 
	char letter;	
	int diff;
	Sprite slots[];
	Sprite tiles[];
	int typed[];
	int letters[],answer[];
	int placed[],positions[];
	//	Switches to the given sound track when sound is enabled
	void play(int sound,int loop){
		try {
			if(mainScreen.getRecorder().get("SOUND").equals("true")){
				// Asking for the track already playing does nothing, so repeated play(0,-1) calls
				// don't restart it. If get returns null, equals throws and the catch prints it.
				if(player.getCurrent()!=sound){
					player.setLoopCount(loop);
					player.setCurrent(sound);					
				}					
				}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Builds a random permutation in positions, where positions[i] is the row position of letter
	 * i. The cases cover only indices 0 to 12, so words can have at most 13 letters. Tile spacing
	 * shrinks with length: 9 letters gives 21 px, so tiles sit at x = 25, 46, 67 and so on.
	 */
	public void createJumbleWord(){
		int len=word.length();
		int count0=0, count1=0, count2=0, count3=0, count4=0, count5=0, count6=0,
		count7=0, count8=0, count9=0, count10=0, count11=0, count12=0;		
		tiles=new Sprite[len];
		letters=new int[len];
		answer=new int[len];
		positions=new int[len];
		if(len>8){
			if(len==9){
				diff=21;
			} else if(len==10){
				diff=19;
			} else if(len==11){
				diff=17;
			} else if(len==12){
				diff=15;
			} else if(len==13){
				diff=13;
			}
		} else{ 
			diff=24;
		}		
		for(int i=0;i<word.length();) {
					int no=random.nextInt(word.length());
					switch(no){
						 case 0:
							 // ++count0 < 2 holds only on the first draw of 0 (0 to 1); the extra
							 // increment makes it 2, so every later draw of 0 fails. Each index is
							 // taken once, and draws repeat until all are used.
							 if(++count0<2){	
								 positions[i]=no;
								 i++;
								 count0++;
							 }
							 break;
						 case 1: 
							 if(++count1<2) {
								 positions[i]=no;
								 i++;
								 count1++;
							 }							
							 break;
						 case 2:
							 if(++count2<2) {
								 positions[i]=no;
								 i++;
								 count2++;
							 }							
							 break;
						 case 3: 
							 if(++count3<2) {
								 positions[i]=no;
								 i++;
								 count3++;
							 }							
							 break;
						 case 4:
							 if(++count4<2) {
								 positions[i]=no;
								 i++;
								 count4++;
							 }							
							 break;
						 case 5: 
							 if(++count5<2) {
								 positions[i]=no;
								 i++;
								 count5++;
							 }							
							 break;
						 case 6:
							 if(++count6<2) {
								 positions[i]=no;
								 i++;
								 count6++;
							 }							
							 break;
						 case 7: 
							 if(++count7<2) {
								 positions[i]=no;
								 i++;
								 count7++;
							 }							
							 break;
						 case 8:
							 if(++count8<2) {
								 positions[i]=no;
								 i++;
								 count8++;
							 }							
							 break;
						 case 9: 
							 if(++count9<2) {
								 positions[i]=no;
								 i++;
								 count9++;
							 }							
							 break;
						 case 10:
							 if(++count10<2) {
								 positions[i]=no;
								 i++;
								 count10++;
							 }							
							 break;
						 case 11: 
							 if(++count11<2) {
								 positions[i]=no;
								 i++;
								 count11++;
							 }							
							 break;
						 case 12: 
							 if(++count12<2) {
								 positions[i]=no;
								 i++;
								 count12++;
							 }							
							 break;
					}
		}
		// a three-letter word left in its original order gets its first two letters swapped
		if(word.length()==3 && positions[0]==0 && positions[1]==1 && positions[2]==2){
			// The loop runs once, turning 0, 1, 2 into 1, 0, 2.
			for (int i=0;i<1;i++) {
				int temp=positions[i];
				positions[i]=positions[i+1];
				positions[i+1]=temp;
			}
		}
		for(int i = 0; i <word.length(); i++) {
			letter= word.charAt(i);	
			try{
				// letters and tiles are indexed by row position, so letters[cnt] is the letter
				// under the green cursor. For CAT with positions 1, 0, 2 the row reads A, C, T,
				// and C's image is /C.png.
				letters[positions[i]]=letter;
				tiles[positions[i]]=new Sprite(Image.createImage("/"+letter+".png"),26,28);
			}catch(IOException ex){
				ex.printStackTrace();
			}			
		}
		for (int i=0; i<word.length();i++){
			tiles[i].setPosition(x+(i*diff),y + 2);
		}
	}
	
	/**
	 * typed keeps the word in its original order for crossCheck. slots are indexed through
	 * positions like the tiles.
	 */
	public void duplicate(){
		slots=new Sprite[word.length()];
		typed=new int[slots.length];		
		placed=new int[tiles.length];
		for(int i = 0; i<=word.length()-1; i++) {
			letter =word.charAt(i);			
			try{				
        			slots[positions[i]]=new Sprite(Image.createImage("/"+letter+".png"),26,28);
				typed[i]=letter;
			}catch(IOException ex){
				ex.printStackTrace();
			}			
   		}
	}
	public void keyReleased(int arg0) {
		
	}	
	public void keyRepeated(int arg0) {
	}
	/**
	 * Adds cnt1 - cnt distinct random entries of words, starting at index add. It draws until every
	 * offset below cnt1 - cnt has been used once. If cnt1 is not greater than cnt, nothing is
	 * added.
	 */
	public void rWord(int cnt,int cnt1,int add ){
        		Vector vno=new Vector();
		int no=0;
        		for(int i=cnt; i<cnt1;){
        			no=	random.nextInt(cnt1 - cnt);
        			Integer integer=new Integer(no);
        				if(vno.isEmpty()){
            					vno.addElement(integer);
                				// Only the span cnt1 - cnt matters; picks start at add, not cnt,
                				// so they cover indices add to add + span - 1.
                				roundWords.addElement(words.elementAt(no + add));
                				i++;
        				} else {
            					if(!vno.contains(integer)){
                					vno.addElement(integer);
                					roundWords.addElement(words.elementAt(no +  add));
                					i++;
       					}
        				}
        		} 
	}
	/**
	 * Each category's words follow its heading in the word list, and the next heading marks the end
	 * of the range. The heading itself can be drawn, so it is removed afterwards.
	 */
	public void setWord(){
			roundWords.removeAllElements();
        	// index follows Menu2's order, 0 for English through 6 for History.
        	switch (index){
        		case 0:
        			// For instance, with ENGLISH at 10, ADVERB at 11 and PHYSICS at 16 the span is
        			// 5, so entries 10 to 14 are picked in random order and removing ENGLISH
        			// leaves four words.
        			rWord(words.indexOf("ADVERB"),words.indexOf("PHYSICS"),words.indexOf("ENGLISH"));                					
        			roundWords.removeElement("ENGLISH");
   				word=(String)roundWords.elementAt(0);
        			break;
        		case 1:
        			rWord(words.indexOf("RADIATION"),words.indexOf("CHEMISTRY"),words.indexOf("PHYSICS"));
        			roundWords.removeElement("PHYSICS");
   				word=(String)roundWords.elementAt(0);
        			break;
        		case 2:
        			rWord(words.indexOf("HYDROGEN"),words.indexOf("BIOLOGY"),words.indexOf("CHEMISTRY"));
        			roundWords.removeElement("CHEMISTRY");
   				word=(String)roundWords.elementAt(0);
        			break;
        		case 3:
        			rWord(words.indexOf("CARNIVORE"),words.indexOf("MATHS"),words.indexOf("BIOLOGY"));
        			roundWords.removeElement("BIOLOGY");
   				word=(String)roundWords.elementAt(0);
        			break;
        		case 4:
       				rWord(words.indexOf("PYTHAGORAS"),words.indexOf("GEOGRAPHY"),words.indexOf("MATHS"));
        			roundWords.removeElement("MATHS");
   				word=(String)roundWords.elementAt(0);
        			break;
        		case 5:
        			rWord(words.indexOf("TSUNAMI"),words.indexOf("HISTORY"),words.indexOf("GEOGRAPHY"));
        			roundWords.removeElement("GEOGRAPHY");
   				word=(String)roundWords.elementAt(0);
        			break;
        		case 6:
        			rWord(words.indexOf("ROMAN"),words.indexOf(words.lastElement()),words.indexOf("HISTORY"));
        			roundWords.removeElement("HISTORY");
   				word=(String)roundWords.elementAt(0);
        			break;
		}	 
	}
	/**
	 * answer[i] is the letter dropped in column i and typed[i] the word's i-th letter; unfilled
	 * columns hold 0, which matches no letter, so CAT passes only with C, A, T in columns 0, 1, 2.
	 */
	public boolean crossCheck(){
		 int indicator=0 ;
		for(int i=0; i<tiles.length;i++){
			if(typed[i]==answer[i])
         				indicator += 1;			
		}
		if(indicator==slots.length){
			return true;
		}else return false;
		
	}
	protected void key_Num1Pressed() {
		reset();	
	}	
	/**
	 * Sends every tile back to its starting row position and marks all unplaced, as run does after
	 * a miss.
	 */
	public void reset() {
		for(int i=0; i<tiles.length; i++)
		{
		tiles[i].setPosition(x+(i*diff),y + 2);
		placed[i]=0;
		}
	}	
}
