/*
 * Builds the pre-match screen from saved data and hands over to the battle. plusLoadContents picks
 * the saved opponent and fills the shared kbtc record, and prepare lays out the title, the
 * opponent window and three buttons. Touches then move phase between MAIN, FORMATION and MOVE.
 * While in FORMATION every touch goes to MeetingClass until it reports it is done; updateCheck
 * then recomputes whether the line-up may play and darkens or restores the start button. Start
 * fades to black, releases this scene and loads BattleScene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Last stop before a camp or practice match: shows the opponent, lets the player change the own
 * formation and view both teams, then starts the battle. Everything is rebuilt from the saved data,
 * because the scene is also reached after a restart.
 */
public class LockerRoomScene extends BaseScene{

	/**
	 * FORMATION hands every touch to the formation window; MOVE covers the closing fade.
	 */
	private enum PHASE{
		MAIN, FORMATION, MOVE
	}
	/**
	 * Set to MAIN in prepare; onSceneTouchEvent and onManagedUpdate branch on it.
	 */
	private PHASE phase;

	/**
	 * Set in plusLoadContents before setKbtc, which reads it to choose the saved opponent;
	 * getAllys reads it to choose the roster.
	 */
	private boolean isTop;						//選抜チームでの試合か
	/**
	 * Filled by setKbtc, so prepare can only run after plusLoadContents, since it reads the name,
	 * prize and item from here.
	 */
	private EnemyTeamClass et;					//対戦相手

	private Rectangle rect_title;
	private Text text_title;
	private Sprite window_info;
	private Text text_info;
	private Text text_check;					//出場条件の注意
	private BTTextSprite bt_formation, bt_enemy, bt_start;

	private StatusViewClass svc;
	private MeetingClass metc;

	public LockerRoomScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		// A plain green background until prepare swaps in the beach sprite.
		setBackground(new Background(0f, 0.4f, 0f));
		arTR.add(new TextureCode("sp_background", "common/sp_background_beach_morning"));
		arTR.add(new TextureCode("window_mini", "common/window_mini"));
		// One column of three tiles; prepare uses tiles 0, 1 and 2 for the three buttons.
		arTTR.add(new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set3", new Intint(1, 3)));
	}

	@Override
	public void plusLoadContents(){
		isTop=(pd.getThisbattle() == PlayerData.THISBATTLE.TOP_PRACTICE);
		// kbtc is filled first: StatusViewClass registers the enemy textures from it.
		setKbtc();
		svc=new StatusViewClass(this);
		metc=new MeetingClass(this, svc);
		// A tune kept by the last event (KEEPBGM) goes on playing.
		if (gd.bzm.getState() != 1)
			gd.bzm.prepareBGM(R.raw.bgm_select);
	}

	@Override
	public void prepare(){
		//広告非表示
		ma.Ad_stop();
		ma.ADmob_stop();

		setBackground(new SpriteBackground(getSprite("sp_background")));
		phase=PHASE.MAIN;

		//タイトル
		rect_title=getRectangle(100, 100);
		rect_title.setColor(0f, 0f, 0f, 0.5f);
		attachChild(rect_title);
		text_title=getTEXT_C(gd.getFont(FONTS.FONT_K22), 60);
		text_title.setText("ロッカールーム\n「"+pd.getTeamName()+"」 対 「"+et.getTeamName()+"」");
		// Centred on the 800-pixel-wide screen: a label 300 wide lands at x = 250.
		text_title.setPosition(400-text_title.getWidth()/2, 10);
		attachChild(text_title);
		// The backing box is sized after the text so it leaves a 6-pixel margin left and right and
		// a 3-pixel margin above and below.
		rect_title.setWidth(text_title.getWidth()+12);
		rect_title.setHeight(text_title.getHeight()+6);
		rect_title.setPosition(text_title.getX()-6, text_title.getY()-3);

		//相手チーム情報
		window_info=getSprite("window_mini");
		window_info.setPosition(400-window_info.getWidth()/2, 80);
		attachChild(window_info);
		text_info=getTEXT_C(gd.getFont(FONTS.FONT_K22), 120);
		String info=et.getTeamName()+"\n";
		// A practice match shows no prize money or item line.
		if (isTop)
			info+="練習試合\n";
		else
			info+="賞金:"+et.getFightMoney()+"円\n賞品:"+et.getItem()+"\n";
		if (gd.getKbtc().isPlayerHome())
			info+="陣地:ホーム(緑/左)";
		else
			info+="陣地:アウェイ(青/右)";
		text_info.setText(info);
		// These are the window's local coordinates, since text_info is attached to window_info
		// rather than to the scene.
		text_info.setPosition(window_info.getWidth()/2-text_info.getWidth()/2, window_info.getHeight()/2-text_info.getHeight()/2);
		window_info.attachChild(text_info);

		// Attached empty; updateCheck sets the message and centres it.
		text_check=getTEXT_C(gd.getFont(FONTS.FONT_K22), 60);
		text_check.setColor(1f, 1f, 0f);
		attachChild(text_check);

		bt_formation=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
		bt_formation.setText("フォーメーション\n変更");
		bt_formation.setPosition(250-bt_formation.getWidth()/2, 300);
		attachChild(bt_formation);
		bt_enemy=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
		bt_enemy.setText("相手チームを\n確認");
		bt_enemy.setPosition(550-bt_enemy.getWidth()/2, 300);
		attachChild(bt_enemy);
		bt_start=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2), gd.getFont(FONTS.FONT_K22), false);
		bt_start.setText("試合開始");
		bt_start.setPosition(400-bt_start.getWidth()/2, 470-bt_start.getHeight());
		attachChild(bt_start);

		svc.prepare();
		metc.prepare(isTop);
		// Darkens the start button from the first frame if the saved line-up cannot play.
		updateCheck();

		sortChildren();
		myhud.sortChildren();
		// The same state test as in plusLoadContents: a tune that is still playing is neither
		// reloaded nor restarted.
		if (gd.bzm.getState() != 1)
			gd.bzm.playStart();
	}

	@Override
	public void plusEndSceneRelease(){gd.bzm.stop();}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			// Back ends the game from this scene; the false return does not matter to
			// MainActivity, which consumes Back itself.
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK)
				ma.GameFinish();
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		// The long press for the status window counts frames here.
		if (phase == PHASE.FORMATION)
			metc.update();
		// Detaches whatever was queued in delent this frame.
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pte){
		// Col's hit tests read pos, so it must be set before any checkTouch or checkRelease.
		pos.x=pte.getX();pos.y=pte.getY();

		if (phase == PHASE.FORMATION){
			// A true result means the window has closed; the formation may have changed, so the
			// line-up is checked again.
			if (metc.myTouchEvent(pte)){
				phase=PHASE.MAIN;
				updateCheck();
			}
		} else if (pte.getAction() == TouchEvent.ACTION_DOWN){
			if (phase == PHASE.MAIN){
				bt_formation.checkTouch();
				bt_enemy.checkTouch();
				bt_start.checkTouch();
			}
		} else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if (phase == PHASE.MAIN){
				if (bt_formation.checkRelease()){
					gd.pse(SOUNDS.PRESS);
					phase=PHASE.FORMATION;
					// The second argument is true for the own team here and false for the enemy
					// team below.
					metc.set(getAllys(), true, isTop);
				} else if (bt_enemy.checkRelease()){
					gd.pse(SOUNDS.PRESS);
					phase=PHASE.FORMATION;
					metc.set(gd.getKbtc().getEnemys().toArray(new HinaData[0]), false, isTop);
				} else if (bt_start.checkRelease()){
					// The button is dark while the line-up can't play (updateCheck).
					gd.pse(SOUNDS.DECIDE);
					// No branch handles MOVE, so every touch is ignored during the fade and the
					// start cannot fire twice.
					phase=PHASE.MOVE;
					setFadeOut(0.6f, new Color(0.0f, 0.0f, 0.0f), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							// The scene is released before the next one loads, so its textures are
							// unloaded and the BGM stops.
							EndSceneRelease();
							ma.CallLoadingScene(new BattleScene(ma), false);		//試合へ
						}});
				}
			}
			// Cleared on every up, so a later release cannot fire a button that was armed by an
			// earlier touch.
			lastbt=null;
		}
		return false;
	}


	//------------------------------------------------------------------------
	/**
	 * Fills kbtc afresh from the saved opponent; reset first, since setEnemys appends. Slots a
	 * short team file leaves null are skipped.
	 */
	private void setKbtc(){
		// gd.etc is indexed first by map (the saved map's ordinal) and then by team number on that
		// map.
		if (isTop)
			et=gd.etc.get(pd.getVsMap_Top_Practice().ordinal()).get(pd.getVsTeamNum_Top_Practice());
		else
			et=gd.etc.get(pd.getVsMap_Camp().ordinal()).get(pd.getVsTeamNum_Camp());
		KeepBattleTeamClass kbtc=gd.getKbtc();
		kbtc.reset();
		for (HinaData thd : et.getHd())
			if (thd != null)
				kbtc.setEnemys(thd);
		kbtc.setTeamName_enemy(et.getTeamName());
		kbtc.setTeamName_ally(pd.getTeamName());
		//試合のプレイ陣地 0:ランダム 1:ホーム 2:アウェイ
		if (pd.playArea == 0)
			kbtc.setPlayerHome(ra.nextBoolean());
		else
			kbtc.setPlayerHome(pd.playArea == 1);
		kbtc.setTeamClever(et.getAIlevel());
	}

	private HinaData[] getAllys(){
		if (isTop)
			return pd.getHina_TopsLink();
		return pd.getHina_camps();
	}

	/**
	 * Empty when the line-up may play: 1 to 3 on the field and none of them injured.
	 */
	private String getCheckMessage(){
		int onField=0;
		boolean kega=false;
		for (HinaData thd : getAllys()){
			// Only existing members on the field are counted, so an injured member on the bench
			// does not block the start.
			if (thd != null && thd.isExist() && thd.isOnField()){
				onField++;
				if (thd.isKega())
					kega=true;
			}
		}
		// The count is checked before injury, so 4 on the field with one injured reports the count
		// message.
		if (onField < 1)
			return "フィールドに最低一人は\n配置してください";
		if (onField > 3)
			return "フィールドには最大\n三体まで出場可能です";
		if (kega)
			return "ケガをしている雛ちゃんは\n出場できません";
		return "";
	}

	private void updateCheck(){
		String msg=getCheckMessage();
		text_check.setText(msg);
		// Recentred on each call because the width follows the message; an empty message sits at x
		// = 400.
		text_check.setPosition(400-text_check.getWidth()/2, 240);
		if (msg.isEmpty())
			bt_start.setBindColor_Reset();
		else
			bt_start.setBindColor_Dark();
	}
}
