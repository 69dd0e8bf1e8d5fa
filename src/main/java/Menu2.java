/*
 * Category menu: a title sprite over seven 202 by 29 entries, 40 pixels apart from (20, 50), with
 * the selected entry drawn in frame 1 and wraparound stepping. The entry order is the category
 * index that GameScreen.setWord switches on.
 */
import com.dorrarix.midp.games.spritehandler.LayerSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class Menu2 implements LayerSprite{
	Sprite menuList[];
	Sprite category,english,physics,chemistry,biology,zoology,maths,geography,history;
	int selectedIndex=0;
	int x=20, y=50,vSpace=40;
	int sound;
	Menu2() {
		try{
			category=new Sprite(Image.createImage("/Category.png"),105,24);
			english=new Sprite(Image.createImage("/English.png"),202,29);
			physics=new Sprite(Image.createImage("/Physics.png"),202,29);
			chemistry=new Sprite(Image.createImage("/Chemistry.png"),202,29);
			biology=new Sprite(Image.createImage("/Biology.png"),202,29);
			maths=new Sprite(Image.createImage("/Maths.png"),202,29);
			geography=new Sprite(Image.createImage("/Geography.png"),202,29);
			history=new Sprite(Image.createImage("/History.png"),202,29);
			// English is index 0 and History index 6; Category passes this array to GameScreen,
			// which moves the chosen sprite to use as its heading.
			menuList=new Sprite[]{english,physics,chemistry,biology,maths,geography,history};
			category.setPosition(10,10);
			for(int i=0;i<menuList.length;i++) {
				menuList[i].setPosition(x, y+(vSpace*i));				
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void paint(Graphics g) {
		category.paint(g);
		english.paint(g);
		physics.paint(g);
		chemistry.paint(g);
		biology.paint(g);
		maths.paint(g);
		geography.paint(g);
		history.paint(g);
		// Frame 1 marks the selected entry, frame 0 the rest.
		for(int i=0;i<menuList.length;i++) {
			if(i==selectedIndex)
				menuList[i].setFrame(1);
			else
				menuList[i].setFrame(0);
		}		
	}
	
	void nextItem() {
		selectedIndex++;
		// Stepping past 6 returns to 0.
		if(selectedIndex==menuList.length)
			selectedIndex=0;
	}
	
	void prevItem() {
		// Stepping back from 0 wraps to 6, the last entry.
		selectedIndex--;
		if(selectedIndex<0)
			selectedIndex=menuList.length-1;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public Sprite[] getMenuList() {
		return menuList;
	}

	public void setMenuList(Sprite[] menuList) {
		this.menuList = menuList;
	}	
}
