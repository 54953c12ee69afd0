/*
 * Builds an options overlay on the scene's HUD: a half-transparent sheet with a title, two
 * buttons, page arrows and six setting rows. Each row is an OPS whose left and right arrows step
 * an integer and write it straight into a scene.pd field. The constructor queues texture codes
 * that prepare() later looks up by name, so it must run first; prepare() builds everything hidden,
 * set() shows page 0 and close() hides it. myTouchEvent drives all input: a press arms buttons and
 * rows while the phase is MAIN, and a release saves and closes, restores defaults, flips the page,
 * or lets each row step its value.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.POS;
import miroTo.Print;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

import android.view.MotionEvent;

public class OptionClass {
	private BaseScene scene;
	private Rectangle sheet;
	private BTTextSprite bt_ok,bt_default;
	private Sprite window_status;
	private Text text_main;
	/**
	 * Only MAIN reacts to touches; the phase is WAIT after prepare() and after close().
	 */
	private PHASE phase;
	private enum PHASE{
		WAIT,
		MAIN
	}
	/**
	 * Either 0 or 1, wrapping both ways; page 0 holds four rows and page 1 the press-time and
	 * play-area rows.
	 */
	private int page;
	private BTsprite cur_page_L,cur_page_R;
	private OPS ops_bgm,ops_se,ops_talkspd,ops_fastload,ops_presstime,ops_playArea;
	
	public OptionClass(BaseScene mscene){
		scene=mscene;
		scene.arTR.add(new TextureCode("window_status","common/window_status"));
		scene.arTR.add(new TextureCode("cur_status","common/cur_status"));
		scene.arTR.add(new TextureCode("cur_big","common/cur_big"));
		// Frame 1 of this tiled region skins the OK button and frame 0 the default button in
		// prepare().
		scene.arTTR.add(new DefineAnimatedSpriteBase("bt_default_set","common/bt_default_set",new Intint(1,2)));
	}
	public void prepare(){
		phase=PHASE.WAIT;
		// Positions below centre on x=400, half the width of this 800-wide sheet.
		sheet=scene.getRectangle(800, 480);
		sheet.setColor(0, 0, 0,0.5f);
		sheet.setZIndex(100);
		sheet.setVisible(false);
		// Attached hidden, so nothing shows or takes touches until set().
		scene.myhud.attachChild(sheet);
		window_status=scene.getSprite("window_status");
		window_status.setPosition(400-window_status.getWidth()/2, 5);
		sheet.attachChild(window_status);
		//確定して戻る。
		bt_ok=scene.getBTTextSprite_C(scene.getTiledTextureRegion("bt_default_set").getTextureRegion(1), scene.gd.getFont(FONTS.FONT_K22), false);
		bt_ok.setText("確定して戻る");
		bt_ok.setPosition(200-bt_ok.getWidth()/2, 400);
		sheet.attachChild(bt_ok);
		//デフォルト設定に戻す
		bt_default=scene.getBTTextSprite_C(scene.getTiledTextureRegion("bt_default_set").getTextureRegion(0), scene.gd.getFont(FONTS.FONT_K22), false);
		bt_default.setText("デフォルト設定に\n戻す");
		bt_default.setPosition(600-bt_default.getWidth()/2, 400);
		sheet.attachChild(bt_default);
		//タイトル
		text_main=scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),40);
		text_main.setText("オプション設定");
		text_main.setPosition(400-text_main.getWidth()/2, 20);
		sheet.attachChild(text_main);
		page=0;
		cur_page_L=scene.getBTsprite("cur_big");
		cur_page_L.setPosition(20, 10);
		sheet.attachChild(cur_page_L);
		cur_page_R=scene.getBTsprite("cur_big");
		// Flipping reuses the same arrow texture to point the other way.
		cur_page_R.setFlippedHorizontal(true);
		cur_page_R.setPosition(780-cur_page_R.getWidth(), 10);
		sheet.attachChild(cur_page_R);

		//----------------- page1-------------

		ops_bgm=new OPS(new String[]{"BGM音量","BGMの音量を変更します",""},new POS(220,60),scene.pd.vol_bgm){
			@Override
			public void chechRelease() {
				if(curL.checkRelease(mysheet)){
					mynum--;if(mynum<0)mynum=3;
					scene.pd.vol_bgm=mynum;
					setText_val(scene.pd.getst_bgm());
					// The new volume is applied immediately, so the change is heard before
					// anything is saved.
					scene.gd.bzm.setVol(scene.gd.getVolume(scene.pd.vol_bgm));
					scene.gd.pse(SOUNDS.CUR);
				}else if(curR.checkRelease(mysheet)){
					mynum++;if(mynum>3)mynum=0;
					scene.pd.vol_bgm=mynum;
					setText_val(scene.pd.getst_bgm());
					scene.gd.bzm.setVol(scene.gd.getVolume(scene.pd.vol_bgm));
					scene.gd.pse(SOUNDS.CUR);
				}	
			}
			@Override
			public void preset() {
				setText_val(scene.pd.getst_bgm());
			}
		};
		ops_se=new OPS(new String[]{"サウンド音量","サウンドの音量を変更します",""},new POS(580,60),scene.pd.vol_se){
			@Override
			public void chechRelease() {
				if(curL.checkRelease(mysheet)){
					mynum--;if(mynum<0)mynum=3;
					scene.pd.vol_se=mynum;
					setText_val(scene.pd.getst_se());
					scene.gd.setVol_se();
					scene.gd.pse(SOUNDS.CUR);
				}else if(curR.checkRelease(mysheet)){
					mynum++;if(mynum>3)mynum=0;
					scene.pd.vol_se=mynum;
					setText_val(scene.pd.getst_se());
					scene.gd.setVol_se();
					scene.gd.pse(SOUNDS.CUR);
				}	
				
			}
			@Override
			public void preset() {
				setText_val(scene.pd.getst_se());
			}
		};

		// Text speed cycles over 0..2 rather than 0..3.
		ops_talkspd=new OPS(new String[]{"文字表示基本速度","イベント時等のメッセージの\n基本表示速度を変更します。",""},new POS(220,210),scene.pd.talkspd){
			@Override
			public void chechRelease() {
				if(curL.checkRelease(mysheet)){
					mynum--;if(mynum<0)mynum=2;
					scene.pd.talkspd=mynum;
					setText_val(scene.pd.getst_talkspd());
					scene.gd.pse(SOUNDS.CUR);
				}else if(curR.checkRelease(mysheet)){
					mynum++;if(mynum>2)mynum=0;
					scene.pd.talkspd=mynum;
					setText_val(scene.pd.getst_talkspd());
					scene.gd.pse(SOUNDS.CUR);
				}	
			}
			@Override
			public void preset() {
				setText_val(scene.pd.getst_talkspd());
			}
		};
		// The boolean is mapped to 0 or 1 because OPS holds an int.
		int fastLoadNum=0;
		if(scene.pd.fastLoad)fastLoadNum=1;
		ops_fastload=new OPS(new String[]{"イベント高速ロード","イベント読み込みを少し速くします。ただし\nイベント中に少しガク付くことがあります。",""},new POS(580,210),fastLoadNum){
			@Override
			public void chechRelease() {
				if(curL.checkRelease(mysheet)){
					// With only two values, both arrows simply toggle 0 and 1.
					mynum--;if(mynum<0)mynum=1;
					if(mynum==0)scene.pd.fastLoad=false;
					else scene.pd.fastLoad=true;
					setText_val(scene.pd.getst_fastload());
					scene.gd.pse(SOUNDS.CUR);
				}else if(curR.checkRelease(mysheet)){
					mynum++;if(mynum>1)mynum=0;
					if(mynum==0)scene.pd.fastLoad=false;
					else scene.pd.fastLoad=true;
					setText_val(scene.pd.getst_fastload());
					scene.gd.pse(SOUNDS.CUR);
				}	
			}
			@Override
			public void preset() {
				setText_val(scene.pd.getst_fastload());
			}
		};
		//----------------- page2-------------
		ops_presstime=new OPS(new String[]{"スキル押下時間","スキル使用時の\n長押し検知時間を設定します。",""},new POS(220,60),scene.pd.presstime){
			@Override
			public void chechRelease() {
				if(curL.checkRelease(mysheet)){
					mynum--;if(mynum<0)mynum=3;
					scene.pd.presstime=mynum;
					setText_val(scene.pd.getst_presstime());
					scene.gd.pse(SOUNDS.CUR);
				}else if(curR.checkRelease(mysheet)){
					mynum++;if(mynum>3)mynum=0;
					scene.pd.presstime=mynum;
					setText_val(scene.pd.getst_presstime());
					scene.gd.pse(SOUNDS.CUR);
					Print.print("press;"+scene.pd.presstime);
				}	
				
			}
			@Override
			public void preset() {
				setText_val(scene.pd.getst_presstime());
			}
		};
		ops_playArea=new OPS(new String[]{"プレイ陣地","試合のプレイ陣地を\n任意で設定します。",""},new POS(580,60),scene.pd.playArea){
			@Override
			public void chechRelease() {
				if(curL.checkRelease(mysheet)){
					mynum--;if(mynum<0)mynum=2;
					scene.pd.playArea=mynum;
					setText_val(scene.pd.getst_playArea());
					scene.gd.pse(SOUNDS.CUR);
				}else if(curR.checkRelease(mysheet)){
					mynum++;if(mynum>2)mynum=0;
					scene.pd.playArea=mynum;
					setText_val(scene.pd.getst_playArea());
					scene.gd.pse(SOUNDS.CUR);
				}	
			}
			@Override
			public void preset() {
				setText_val(scene.pd.getst_playArea());
			}
		};

	}
	public void set() {
		phase=PHASE.MAIN;
		sheet.setVisible(true);
		// Each open starts again from page 0.
		page=0;
		updatePages();
	}
	public void close() {
		phase=PHASE.WAIT;
		sheet.setVisible(false);
	}
	public void update() {
	}
	public boolean myTouchEvent(TouchEvent pSceneTouchEvent) {
		// A press only arms controls; every effect happens on release.
		if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN){
			if(phase==PHASE.MAIN){
				bt_ok.checkTouch();
				bt_default.checkTouch();
				ops_bgm.checkTouch();
				ops_se.checkTouch();
				ops_talkspd.checkTouch();
				ops_fastload.checkTouch();
				ops_presstime.checkTouch();
				ops_playArea.checkTouch();
				cur_page_L.checkTouch();
				cur_page_R.checkTouch();
			}
		}else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE){

		}else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_CANCEL ||pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP){
			if(phase==PHASE.MAIN){
				// Only one of the two buttons and page arrows acts per release; the row checks
				// below then run too, except after OK, which returns early.
				if(bt_ok.checkRelease()){
					close();
					scene.gd.pse(SOUNDS.DECIDE);
					//データセーブ
					SPUtil.getInstance(scene.ma).save_common( scene.pd.vol_bgm,"vol_bgm");
					SPUtil.getInstance(scene.ma).save_common( scene.pd.vol_se,"vol_se");
					SPUtil.getInstance(scene.ma).save_common( scene.pd.fastLoad,"fastLoad");
					SPUtil.getInstance(scene.ma).save_common( scene.pd.talkspd,"talkspd");
					SPUtil.getInstance(scene.ma).save_common( scene.pd.presstime,"presstime");
					SPUtil.getInstance(scene.ma).save_common( scene.pd.playArea,"playArea");
					return true;
				}else if(bt_default.checkRelease()){
					// Defaults are BGM 2, sound 3, speed 0, fast load off, press time 2 and area
					// 0; each goes into both scene.pd and the row's mynum so the next step starts
					// from it.
					scene.pd.vol_bgm=ops_bgm.mynum=2;scene.gd.bzm.setVol(scene.gd.getVolume(scene.pd.vol_bgm));
					scene.pd.vol_se=ops_se.mynum=3;scene.gd.setVol_se();
					scene.pd.talkspd=ops_talkspd.mynum=0;
					scene.pd.fastLoad=false;ops_fastload.mynum=0;
					// preset refreshes each label from the restored scene.pd value.
					ops_bgm.preset();
					ops_se.preset();
					ops_talkspd.preset();
					ops_fastload.preset();
					scene.pd.presstime=ops_presstime.mynum=2;
					scene.pd.playArea=ops_playArea.mynum=0;
					ops_presstime.preset();
					ops_playArea.preset();
					scene.gd.pse(SOUNDS.DECIDE);
				}else if(cur_page_L.checkRelease()){
					// Wraps over two pages: left from 0 gives 1, right from 1 gives 0.
					page--;if(page<0)page=1;
					updatePages();
				}else if(cur_page_R.checkRelease()){
					page++;if(page>1)page=0;
					updatePages();
				}
				// Rows on the hidden page skipped checkTouch on the press, so their arrows were
				// not armed.
				ops_bgm.chechRelease();
				ops_se.chechRelease();
				ops_talkspd.chechRelease();
				ops_fastload.chechRelease();
				ops_presstime.chechRelease();
				ops_playArea.chechRelease();
			}
			// Cleared on every release or cancel, even outside MAIN.
			scene.lastbt=null;
		}
		// true is returned only after OK has saved and closed.
		return false;
	}
	private void updatePages() {
		// Hides every row first, so only the current page's rows end up visible; a page value
		// other than 0 or 1 would show none.
		ops_bgm.setVisible(false);
		ops_se.setVisible(false);
		ops_talkspd.setVisible(false);
		ops_fastload.setVisible(false);
		ops_presstime.setVisible(false);
		ops_playArea.setVisible(false);
		if(page==0){
			ops_bgm.setVisible(true);
			ops_se.setVisible(true);
			ops_talkspd.setVisible(true);
			ops_fastload.setVisible(true);
		}else if(page==1){
			ops_presstime.setVisible(true);
			ops_playArea.setVisible(true);
		}
		
	}
	/**
	 * One setting row; the base chechRelease and preset do nothing, and each anonymous subclass
	 * supplies its range and target field.
	 */
	private class OPS{
		/**
		 * Row origin at the given position; children are centred horizontally on x=0 relative to
		 * it.
		 */
		public Entity mysheet=new Entity();
		public Text text_title,text_info;
		public BTsprite curL,curR;
		public Text text_val;
		/**
		 * Current index, kept equal to the matching scene.pd field by the subclass overrides and
		 * the default button.
		 */
		public int mynum;
		/**
		 * txt[0] is the title and txt[1] the description.
		 */
		public OPS(String[] txt,POS mypos,int initNum){
			//配置
			mysheet.setPosition(mypos.x,mypos.y);
			sheet.attachChild(mysheet);
			//タイトル
			text_title=scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),20);
			text_title.setText(txt[0]);
			text_title.setPosition(-text_title.getWidth()/2, 0);
			mysheet.attachChild(text_title);
			//説明文
			text_info=scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K16),50);
			text_info.setText(txt[1]);
			text_info.setPosition(-text_info.getWidth()/2, 25);
			mysheet.attachChild(text_info);
			//矢印
			curL=scene.getBTsprite("cur_status");
			// Arrows sit 10 below the description, so a two-line description pushes the arrow row
			// down.
			curL.setPosition(-120, text_info.getY()+text_info.getHeight()+10);
			mysheet.attachChild(curL);
			curR=scene.getBTsprite("cur_status");
			curR.setFlippedHorizontal(true);
			curR.setPosition(120-curR.getWidth(), curL.getY());
			mysheet.attachChild(curR);
			//数値を表す文字
			text_val=scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),20);
			text_val.setText("");
			// Vertically centred on the arrow row.
			text_val.setPosition(-text_val.getWidth()/2, curL.getY()+curL.getHeight()/2-text_val.getHeight()/2);
			mysheet.attachChild(text_val);
			mynum=initNum;
			// Runs the subclass override from the constructor; it reads scene.pd rather than
			// subclass state, so the label is filled in before the row is ever shown.
			preset();
		}
		public void setText_val(String val){
			text_val.setText(val);
			// Re-centres because the width changes with the new text.
			text_val.setPosition(-text_val.getWidth()/2, curL.getY()+curL.getHeight()/2-text_val.getHeight()/2);
		}
		public void checkTouch(){
			// Hidden rows ignore presses so both pages can share screen space.
			if(mysheet.isVisible()){
				curL.checkTouch(mysheet);
				curR.checkTouch(mysheet);
			}
		}
		public void chechRelease() {
			
		}
		public void preset() {
			
		}
		public void setVisible(boolean b) {
			mysheet.setVisible(b);
			
		}

	}

}
