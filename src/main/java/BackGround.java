/*
 * Screen whose only content is one FunSprite from imageFile, with a 240 by 320 frame at (0, 0),
 * handed to the painter when init(FunPainter) runs.
 */
import com.dorrarix.midp.games.spritehandler.FunPainter;
import com.dorrarix.midp.games.spritehandler.FunSprite;
import com.dorrarix.midp.games.spritehandler.MainScreen;
import com.dorrarix.midp.games.spritehandler.Screen;

public class BackGround extends Screen {

	FunSprite sprite;
	public BackGround(MainScreen mainScreen,String imageFile,int sx,int sy,int width,int height) {
		super(mainScreen);
		sprite=new FunSprite(imageFile,0,0,240, 320,new byte[]{0});		
		init();
	}

	protected void init(FunPainter fp) {
		fp.add(sprite);
	}
}
