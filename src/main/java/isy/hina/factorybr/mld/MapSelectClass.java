/*
 * Runs the screen step where the player picks the region to play in. The constructor only queues
 * the textures it needs. prepare builds the entities hidden and in the WAIT phase. set shows them
 * and switches to MAIN. close hides them again. Touches are handled only in MAIN: a press arms the
 * two arrow buttons, and a release on an arrow steps selMapNum with wraparound. updateMap then
 * redraws the name, info text and map tile for that index, and getSelMapNum reports the choice.
 */
package isy.hina.factorybr.mld;

import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class MapSelectClass {
	private enum PHASE{//フェーズ
		WAIT,
		MAIN
	}
	
	private BaseScene bs;
	private PHASE phase;
	private int selMapNum;//選択されたマップ番号※
	
	private BTsprite cur_L;
	private BTsprite cur_R;
	
	private Text text_main;
	
	private Sprite window_map;
	private Text text_mapName;
	private AnimatedSprite sp_map;
	private Text text_mapInfo;
	
	public Text getText_main() {return text_main;}
	public int getSelMapNum() {return selMapNum;}

	/**
	 * Nothing is drawn here; the texture keys added to arTR and arTTR are the ones prepare later
	 * looks up by name, so these lists must be loaded before prepare runs.
	 */
	public MapSelectClass(BaseScene pbs,ArrayList<TextureCode> arTR,ArrayList<DefineAnimatedSpriteBase> arTTR) {
		bs=pbs;
		
		arTR.add(new TextureCode("window_map","common/window_map"));
		arTR.add(new TextureCode("cur_status","common/cur_status"));
		
		// updateMap uses selMapNum directly as this sheet's tile index, so tile i is the picture
		// for the i-th ENUM_MAP value.
		arTTR.add(new DefineAnimatedSpriteBase("sp_map","common/sp_map",new Intint(2, 3)));
	}
	public void prepare(Entity parent){
		phase=PHASE.WAIT;
		selMapNum=0;
		
		// The first setText is the default; CAMP sets the same wording again, TOP_PRACTICE swaps
		// in the practice-match wording, and any other battle type keeps the default.
		text_main=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),30);
		text_main.setText("試合に行く地域を選択");
		if(bs.pd.getThisbattle() == PlayerData.THISBATTLE.CAMP){
			text_main.setText("試合に行く地域を選択");
		}else if(bs.pd.getThisbattle() == PlayerData.THISBATTLE.TOP_PRACTICE){
			text_main.setText("練習試合に行く地域を選択");
		}
		
		// Centering on x = 400 - width/2 comes after the final setText so the width matches the
		// string actually shown.
		text_main.setPosition(400-text_main.getWidth()/2,20);
		text_main.setVisible(false);
		parent.attachChild(text_main);
		
		window_map=bs.getSprite("window_map");
		window_map.setPosition(400-window_map.getWidth()/2,60);
		window_map.setVisible(false);
		parent.attachChild(window_map);
		
		text_mapName=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),20);
		text_mapName.setVisible(false);
		// The map name, picture and info text are children of window_map, so their positions are
		// relative to the window.
		window_map.attachChild(text_mapName);
		

		sp_map=bs.getAnimatedSprite("sp_map");
		sp_map.setVisible(false);
		sp_map.setPosition(window_map.getWidth()/2-sp_map.getWidth()/2,50);
		window_map.attachChild(sp_map);
		
		
		text_mapInfo=bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22),100);
		text_mapInfo.setVisible(false);
		window_map.attachChild(text_mapInfo);
		
		cur_L=bs.getBTsprite("cur_status");
		// Puts the arrow at the vertical middle of window_map, measured in the same parent
		// coordinates.
		cur_L.setPosition(70,window_map.getY()+window_map.getHeight()/2-cur_L.getHeight()/2);
		cur_L.setVisible(false);
		parent.attachChild(cur_L);
		
		cur_R=bs.getBTsprite("cur_status");
		// Mirrors the left arrow: x = 800 - cur_L.x - width, so with cur_L at 70 and a 40-wide
		// arrow, cur_R lands at 690, with the same 70 gap from the right edge. The flip makes it
		// point the other way.
		cur_R.setPosition(800-cur_L.getX()-cur_R.getWidth(),cur_L.getY());
		cur_R.setFlippedHorizontal(true);
		cur_R.setVisible(false);
		parent.attachChild(cur_R);
	}
	/**
	 * Calling updateMap here fills the window for the current selMapNum (0 after prepare) before
	 * any arrow is touched.
	 */
	public void set(){
		phase=PHASE.MAIN;
		
		text_main.setVisible(true);
		
		window_map.setVisible(true);
		text_mapName.setVisible(true);
		sp_map.setVisible(true);
		text_mapInfo.setVisible(true);
		
		cur_L.setVisible(true);
		cur_R.setVisible(true);
		
		updateMap();
	}
	public void close(){
		text_main.setVisible(false);
		
		window_map.setVisible(false);
		text_mapName.setVisible(false);
		text_mapInfo.setVisible(false);
		sp_map.setVisible(false);
		
		cur_L.setVisible(false);
		cur_R.setVisible(false);
	}

	/**
	 * Each position is set after its setText because the text width changes with the map. The name
	 * is centered 20 below the window top, and the info is centered with its bottom edge 20 above
	 * the window bottom.
	 */
	private void updateMap(){//マップ更新
		text_mapName.setText(ENUM_MAP.values()[selMapNum].getName());
		text_mapName.setPosition(window_map.getWidth()/2-text_mapName.getWidth()/2,20);
		text_mapInfo.setText(ENUM_MAP.values()[selMapNum].getInfo());
		text_mapInfo.setPosition(window_map.getWidth()/2-text_mapInfo.getWidth()/2,window_map.getHeight()-20-text_mapInfo.getHeight());
		
		sp_map.setCurrentTileIndex(selMapNum);
	}

	public boolean myTouchEvent(TouchEvent pte){
		if(pte.getAction() == MotionEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN){
				cur_L.checkTouch();
				cur_R.checkTouch();
				// Returning true tells the caller the press fell inside the map window and was
				// consumed here; every other path returns false.
				if(Col.hitcheck_parent(bs, window_map, window_map.getParent())){return true;}//window_mapタッチ範囲内ならタッチ処理を終了する
			}
		}else if(pte.getAction() == MotionEvent.ACTION_UP || pte.getAction() == MotionEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				// The else-if lets only one arrow act per release. With N maps, left from 0 wraps
				// to N-1 and right from N-1 wraps to 0, so the index always stays valid for
				// ENUM_MAP.values() and the tile sheet.
				if(cur_L.checkRelease()){
					bs.gd.pse(SOUNDS.CUR);
					selMapNum--;
	                if(selMapNum < 0){selMapNum=ENUM_MAP.values().length-1;}
	                updateMap();
				}else if(cur_R.checkRelease()){
					bs.gd.pse(SOUNDS.CUR);
					selMapNum++;
					if(selMapNum >= ENUM_MAP.values().length){selMapNum=0;}
	                updateMap();
				}
			}
		}
		return false;
	}
}
