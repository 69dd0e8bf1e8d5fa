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

/**
 * This screen holds a jumbled-word round. Input moves a green cursor along the tile row or a red
 * cursor on the board, and a worker thread checks each answer.
 */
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
	 int x=25, y=135,x1,y1,index;	
	 Sprite menuList[];
	 Vector v,vran;
	 int cnt,inout,counter,rcount;
	/**
	 * The chosen category sprite is moved to the header position. Its old coordinates are kept in
	 * x1 and y1.
	 */
	public GameScreen(Screen screen, MainScreen ms, int select, Sprite menuList[],Vector v) {
		super(screen, ms);
		this.menuList=menuList;
		x1=menuList[select].getX();
		y1=menuList[select].getY();
		menuList[select].setPosition(10, 20);
		index=select;
		this.v=v;
		vran=new Vector();
		r=new Random();
		// setWord must run before anything reads s, because init builds the tiles from it.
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
	
	public void back(){
		super.back();
		pause();
		mainScreen.getSoundTools().setSoundOff();
		getMainScreen().setScreen(backScreen);
		backScreen.release();		
		((MenuScreen)backScreen).menu.selectedIndex=1;
	}	
	/**
	 * The answer check sleeps for several seconds, so it runs on its own thread to keep input and
	 * painting responsive.
	 */
	protected void leftPressed(){	
		if(!correct && (th == null || !th.isAlive())){
		 th=new Thread(this);
		 th.start();
		}
	}
	protected void leftArrowPressed() {
		// When inout is 0 the green cursor moves along the tiles. Otherwise the red cursor carries
		// a tile across the board.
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
	 * The first press picks up the tile under the green cursor, and repeat is cleared if that tile
	 * was already placed. The second press drops it. placed stores the index plus 1 so that 0
	 * means free.
	 */
	protected void firePressed() {
		if(flag){
			if(inout==0){
				red.setPosition(green.getX(),green.getY());
				red.setVisible(true);
				for(int i=0;i<s.length();i++) {
					if(placed[i]==(cnt+1)) {
						repeat=false;
						break;
					}repeat=true;
				}counter=cnt;
				green.setVisible(false);
				inout++;
			}else{				
				// A drop only counts below the top row. Otherwise the tile simply returns to the
				// row.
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
	boolean flag=true,repeat=true,indicate,correct;
	/**
	 * Any exception during painting is swallowed, so a missing sprite just skips the rest of the
	 * frame.
	 */
	public void paint(Graphics g){
		try{
		menuList[index].paint(g);		
		board.paint(g);
		check.paint(g);	
		for(int i=0;i<s.length();i++){
		if(slots[i] != null){					 
		slots[i].setPosition(x+(i*diff),y + 2);
		slots[i].paint(g);
			}
		}
		for(int i=0;i<s.length();i++) {
			if(tiles[i] !=null){				
				tiles[i].paint(g);				
			}
		}
		// While a tile is carried, it is drawn at the red cursor instead of in its row slot.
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
	 * On a match the next word from vran is loaded. After the last word the completion message is
	 * shown. On a miss the incorrect sprite steps through frames 2, 1 and 0 every 500 ms, then all
	 * tiles go back to the row.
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
				// next is the vran index of the next word, and it starts at 1 because setWord
				// already took element 0.
				if(vran.size()== next){
					play(4,1);
					vran.removeAllElements();
					correct=true;
				}else{			
					s=(String)vran.elementAt(next++);	 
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
	
	FunPlayer player=mainScreen.getSoundTools();

	Random r;
	String s; 
	char letter;	
	int diff;
	Sprite slots[];
	Sprite tiles[];
	int typed[];
	int letters[],answer[];
	int placed[],test[];
	//	Switches to the given sound track when sound is enabled
	void play(int sound,int loop){
		try {
			if(mainScreen.getRecorder().get("SOUND").equals("true")){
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
	 * Builds a random permutation in test, where test[i] is the row position of letter i. The
	 * cases cover only indices 0 to 12, so words can have at most 13 letters. Tile spacing shrinks
	 * with length: 9 letters gives 21 px, so tiles sit at x = 25, 46, 67 and so on.
	 */
	public void createJumbleWord(){
		int len=s.length();
		int count0=0, count1=0, count2=0, count3=0, count4=0, count5=0, count6=0,
		count7=0, count8=0, count9=0, count10=0, count11=0, count12=0;		
		tiles=new Sprite[len];
		letters=new int[len];
		answer=new int[len];
		test=new int[len];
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
		for(int i=0;i<s.length();) {
					int no=r.nextInt(s.length());
					switch(no){
						 case 0:
							 // The pre-increment makes the first draw of an index give 1, which is
							 // accepted, and the extra increment makes every later draw fail. Each
							 // position is therefore used exactly once.
							 if(++count0<2){	
								 test[i]=no;
								 i++;
								 count0++;
							 }
							 break;
						 case 1: 
							 if(++count1<2) {
								 test[i]=no;
								 i++;
								 count1++;
							 }							
							 break;
						 case 2:
							 if(++count2<2) {
								 test[i]=no;
								 i++;
								 count2++;
							 }							
							 break;
						 case 3: 
							 if(++count3<2) {
								 test[i]=no;
								 i++;
								 count3++;
							 }							
							 break;
						 case 4:
							 if(++count4<2) {
								 test[i]=no;
								 i++;
								 count4++;
							 }							
							 break;
						 case 5: 
							 if(++count5<2) {
								 test[i]=no;
								 i++;
								 count5++;
							 }							
							 break;
						 case 6:
							 if(++count6<2) {
								 test[i]=no;
								 i++;
								 count6++;
							 }							
							 break;
						 case 7: 
							 if(++count7<2) {
								 test[i]=no;
								 i++;
								 count7++;
							 }							
							 break;
						 case 8:
							 if(++count8<2) {
								 test[i]=no;
								 i++;
								 count8++;
							 }							
							 break;
						 case 9: 
							 if(++count9<2) {
								 test[i]=no;
								 i++;
								 count9++;
							 }							
							 break;
						 case 10:
							 if(++count10<2) {
								 test[i]=no;
								 i++;
								 count10++;
							 }							
							 break;
						 case 11: 
							 if(++count11<2) {
								 test[i]=no;
								 i++;
								 count11++;
							 }							
							 break;
						 case 12: 
							 if(++count12<2) {
								 test[i]=no;
								 i++;
								 count12++;
							 }							
							 break;
					}
		}
		// a three-letter word left in its original order gets its first two letters swapped
		if(s.length()==3 && test[0]==0 && test[1]==1 && test[2]==2){
			for (int i=0;i<1;i++) {
				int temp=test[i];
				test[i]=test[i+1];
				test[i+1]=temp;
			}
		}
		for(int i = 0; i <s.length(); i++) {
			letter= s.charAt(i);	
			try{
				// letters is filled in jumbled order, so letters[cnt] is the letter on the tile
				// under the cursor.
				letters[test[i]]=letter;
				tiles[test[i]]=new Sprite(Image.createImage("/"+letter+".png"),26,28);
			}catch(IOException ex){
				ex.printStackTrace();
			}			
		}
		for (int i=0; i<s.length();i++){
			tiles[i].setPosition(x+(i*diff),y + 2);
		}
	}
	
	/**
	 * typed keeps the word in its original order for crossCheck. slots are indexed through test
	 * like the tiles.
	 */
	public void duplicate(){
		slots=new Sprite[s.length()];
		typed=new int[slots.length];		
		placed=new int[tiles.length];
		for(int i = 0; i<=s.length()-1; i++) {
			letter =s.charAt(i);			
			try{				
        			slots[test[i]]=new Sprite(Image.createImage("/"+letter+".png"),26,28);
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
	 * Adds cnt1 - cnt distinct random entries of v, starting at index add. It draws until every
	 * offset below cnt1 - cnt has been used once. If cnt1 is not greater than cnt, nothing is
	 * added.
	 */
	public void rWord(int cnt,int cnt1,int add ){
        		Vector vno=new Vector();
		int no=0;
        		for(int i=cnt; i<cnt1;){
        			no=	r.nextInt(cnt1 - cnt);
        			Integer integer=new Integer(no);
        				if(vno.isEmpty()){
            					vno.addElement(integer);
                				vran.addElement(v.elementAt(no + add));
                				i++;
        				} else {
            					if(!vno.contains(integer)){
                					vno.addElement(integer);
                					vran.addElement(v.elementAt(no +  add));
                					i++;
       					}
        				}
        		} 
	}
	/**
	 * Each category's words follow its heading in v, and the next heading marks the end of the
	 * range. The heading itself can be drawn, so it is removed afterwards.
	 */
	public void setWord(){
			vran.removeAllElements();
        	switch (index){
        		case 0:
        			rWord(v.indexOf("ADVERB"),v.indexOf("PHYSICS"),v.indexOf("ENGLISH"));                					
        			vran.removeElement("ENGLISH");
   				s=(String)vran.elementAt(0);
        			break;
        		case 1:
        			rWord(v.indexOf("RADIATION"),v.indexOf("CHEMISTRY"),v.indexOf("PHYSICS"));
        			vran.removeElement("PHYSICS");
   				s=(String)vran.elementAt(0);
        			break;
        		case 2:
        			rWord(v.indexOf("HYDROGEN"),v.indexOf("BIOLOGY"),v.indexOf("CHEMISTRY"));
        			vran.removeElement("CHEMISTRY");
   				s=(String)vran.elementAt(0);
        			break;
        		case 3:
        			rWord(v.indexOf("CARNIVORE"),v.indexOf("MATHS"),v.indexOf("BIOLOGY"));
        			vran.removeElement("BIOLOGY");
   				s=(String)vran.elementAt(0);
        			break;
        		case 4:
       				rWord(v.indexOf("PYTHAGORAS"),v.indexOf("GEOGRAPHY"),v.indexOf("MATHS"));
        			vran.removeElement("MATHS");
   				s=(String)vran.elementAt(0);
        			break;
        		case 5:
        			rWord(v.indexOf("TSUNAMI"),v.indexOf("HISTORY"),v.indexOf("GEOGRAPHY"));
        			vran.removeElement("GEOGRAPHY");
   				s=(String)vran.elementAt(0);
        			break;
        		case 6:
        			rWord(v.indexOf("ROMAN"),v.indexOf(v.lastElement()),v.indexOf("HISTORY"));
        			vran.removeElement("HISTORY");
   				s=(String)vran.elementAt(0);
        			break;
		}	 
	}
	/**
	 * Returns true only when every answer slot holds the letter at the same position in the word.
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
	 * Returns all tiles to their row positions and marks them free without clearing answer.
	 */
	public void reset() {
		for(int i=0; i<tiles.length; i++)
		{
		tiles[i].setPosition(x+(i*diff),y + 2);
		placed[i]=0;
		}
	}	
}
