/*
 * Main menu: a title sprite over six 156 by 37 entries spaced 40 pixels apart from (60, 60).
 * selectedIndex picks the entry drawn with frame 1, and nextItem and prevItem move it with
 * wraparound.
 */
import com.dorrarix.midp.games.spritehandler.LayerSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class Menu implements LayerSprite{
	Sprite menuList[];
	Sprite menu,mnew,mcotinue,msetting,mhelp,mabout,mexit;
	int selectedIndex=0;
	int x=60, y=60,vSpace=40;
	int sound;
	Menu() {
		try{
			menu=new Sprite(Image.createImage("/Menu.png"),63,23);
			mnew=new Sprite(Image.createImage("/New.png"),156,37);
			mcotinue=new Sprite(Image.createImage("/Continue.png"),156,37);
			msetting=new Sprite(Image.createImage("/Setting.png"),156,37);
			mhelp=new Sprite(Image.createImage("/Help.png"),156,37);
			mabout=new Sprite(Image.createImage("/About.png"),156,37);
			mexit=new Sprite(Image.createImage("/Exit.png"),156,37);
			// Array order sets both the on-screen order and the selection index, so About sits at
			// index 3 above Help at 4.
			menuList=new Sprite[]{mnew,mcotinue,msetting,mabout,mhelp,mexit};
			menu.setPosition(20,20);
			for(int i=0;i<menuList.length;i++) {
				menuList[i].setPosition(x, y+(vSpace*i));				
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	public void paint(Graphics g) {
		menu.paint(g);
		mnew.paint(g);
		mcotinue.paint(g);
		msetting.paint(g);
		mhelp.paint(g);
		mabout.paint(g);
		mexit.paint(g);
		// Frame 1 marks the selected entry and frame 0 the rest; an out-of-range selectedIndex
		// leaves every entry at frame 0.
		for(int i=0;i<menuList.length;i++) {
			if(i==selectedIndex)
				menuList[i].setFrame(1);
			else
				menuList[i].setFrame(0);
		}		
	}
	void nextItem() {
		selectedIndex++;
		// Stepping past the last entry, 5, wraps back to 0.
		if(selectedIndex==menuList.length)
			selectedIndex=0;
	}
	
	void prevItem() {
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
