/*
 * Drives a demo team setup screen in two steps before a battle. First the player picks up to five
 * characters from a grid of 21 sprites, and each pick gets a randomly drawn variant name. Then a
 * second sheet lets the player cycle ally level, enemy level and enemy AI. The phase field decides
 * which controls react; a touch-down arms a button and the matching touch-up acts on it. ss_hina
 * holds the chosen (name, variant) pairs and drives the name labels. On start, the picks fill the
 * player camp slots and five random enemies are built with fixed positions and roles; after a one
 * second fade the scene is released and a battle scene is loaded.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.StringString;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class DemoSelectScene extends BaseScene {

	/**
	 * One sprite per character index 0 to 20; the count matches the 21 battle textures registered
	 * in the constructor.
	 */
	private Sprite[] hinas = new Sprite[21];
	private Text[] text_hinas = new Text[5];
	private Text text_hinas_title, text_hinas_info;
	private BTTextSprite bt_hinas_ok;
	/**
	 * Chosen team as pairs, where s[0] is the character name and s[1] the variant name; its size
	 * stays between 0 and 5, and its order matches text_hinas and the camp slots.
	 */
	private ArrayList<StringString> ss_hina = new ArrayList<StringString>();


	private Rectangle rect_detail;
	private Text text_detail_name, text_detail_skill;
	private BTTextSprite bt_detail_ok,bt_detail_cancel;

	//ダミーのステージ情報
	private Entity sheet_field;
	private BTTextSprite bt_field_ok;
	/**
	 * Fixed start cells and on-field flags for camp slots 0 to 4, indexed like ss_hina when the
	 * battle is started.
	 */
	private Intint[] hinapos = new Intint[5];
	private boolean[] hinaonF = new boolean[5];

	//ダミーの能力値
	private Entity sheet_level;
	private BTTextSprite bt_level_ok;
	private Text text_level_title, text_level_info;
	/**
	 * level_ally and level_enemy cycle from 0 to 2 and AI_enemy from 0 to 4; each is advanced by
	 * its own button.
	 */
	private int level_ally, level_enemy, AI_enemy;
	private BTTextSprite bt_level_ally, bt_level_enemy, bt_AI_enemy;
	/**
	 * Five random enemy pairs, built once in prepare and read by index 0 to 4 when the battle
	 * starts.
	 */
	private ArrayList<StringString> ss_enemy = new ArrayList<StringString>();	//ランダムの


	//メイン
	private Entity sheet_hinaselect;
	/**
	 * Index of the character shown in the detail panel, or -1 after the panel is closed.
	 */
	private int selHinaNum;

	private enum PHASE {
		WAIT, MOVE, HINASELECT, HINADETAIL, BULLETSELECT, LEVELSELECT, CHECK, MAIN,
	}

	/**
	 * Touches in a phase with no branch in onSceneTouchEvent, such as MOVE during the closing
	 * fade, are ignored.
	 */
	private PHASE phase;


	public DemoSelectScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		//背景
		setBackground(new Background(0.7f,0.2f,0));

		//テクスチャとコードを登録
		for(int i=0;i<TextureAsset.values().length;i++){
			if(TextureAsset.values()[i].isLoad()){
				if(!TextureAsset.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode(TextureAsset.values()[i].getName(), TextureAsset.values()[i].getCode()));
				}
			}
		}

		//お雛ちゃんバトルテクスチャ
		for(int i=0;i<21;i++){
			// The names hina_battle_0 to hina_battle_20 must match the names prepare passes to
			// getSprite.
			arTR.add(new TextureCode("hina_battle_"+i, "hina_battle/hina_battle_"+i));
		}

	}

	@Override
	public void prepare() {
		//広告を止める
		ma.Ad_stop();
		ma.ADmob_stop();

		//----------------------------------メイン
		phase = PHASE.HINASELECT;
		sheet_hinaselect = new Entity();
		sheet_hinaselect.setZIndex(0);
		attachChild(sheet_hinaselect);

		//お雛ちゃん
		text_hinas_title = getTEXT_C(gd.getFont(FONTS.FONT_K22), 50);
		text_hinas_title.setText("選手雛ちゃんセレクト");
		text_hinas_title.setPosition(400-text_hinas_title.getWidth()/2, 5);
		sheet_hinaselect.attachChild(text_hinas_title);

		text_hinas_info = getTEXT_C(gd.getFont(FONTS.FONT_K16), 100);
		text_hinas_info.setText("出場雛ちゃんを5体まで選択（最低1人）重複可能　名前タッチで解除");
		text_hinas_info.setPosition(400-text_hinas_info.getWidth()/2, 30);
		sheet_hinaselect.attachChild(text_hinas_info);

		for(int i=0;i<hinas.length;i++){
			hinas[i] = getSprite("hina_battle_"+i);
			// Lays the sprites out seven per row, 100 apart horizontally and 90 vertically; for
			// example, index 15 lands in column 1, row 2, at (150, 240).
			hinas[i].setPosition(50+(i%7)*100, 60+(i/7)*90);
			sheet_hinaselect.attachChild(hinas[i]);
		}
		selHinaNum = 0;

		//雛ちゃんの詳細
		rect_detail = getRectangle(780, 400);
		rect_detail.setPosition(400-rect_detail.getWidth()/2,240-rect_detail.getHeight()/2);
		rect_detail.setVisible(false);
		// Z-index 1 keeps the detail panel drawn above the selection sheet at 0.
		rect_detail.setZIndex(1);
		attachChild(rect_detail);
		rect_detail.setColor(0.0f,0.4f,1f);

		text_detail_name = getTEXT_L(gd.getFont(FONTS.FONT_K22), 30);
		text_detail_name.setPosition(10, 20);
		rect_detail.attachChild(text_detail_name);

		text_detail_skill = getTEXT_L(gd.getFont(FONTS.FONT_K22), 200);
		text_detail_skill.setPosition(10,70);
		rect_detail.attachChild(text_detail_skill);

		bt_detail_ok = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_detail_ok.setText("チームに入れる");
		bt_detail_ok.setPosition(100,300);
		rect_detail.attachChild(bt_detail_ok);

		bt_detail_cancel = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_detail_cancel.setText("やめる");
		bt_detail_cancel.setPosition(rect_detail.getWidth()-100-bt_detail_cancel.getWidth(),300);
		rect_detail.attachChild(bt_detail_cancel);

		for(int i=0;i<text_hinas.length;i++){
			text_hinas[i] = getTEXT_L(gd.getFont(FONTS.FONT_K22), 30);
			text_hinas[i].setText("未定");
			// Three labels per column; for example, index 4 goes to column 1, row 1, at (390,
			// 380).
			text_hinas[i].setPosition(50+i/3*340, 330+i%3*50);
			sheet_hinaselect.attachChild(text_hinas[i]);
		}

		bt_hinas_ok = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_hinas_ok.setText("これでOK");
		bt_hinas_ok.setPosition(600,410);
		sheet_hinaselect.attachChild(bt_hinas_ok);


		//------------------------------ステージ情報強制セット
		hinapos = new Intint[]{new Intint(2,2), new Intint(1,0), new Intint(1,4), new Intint(2,2), new Intint(2,2),};
		hinaonF = new boolean[]{true, true, true, false, false,};

		//----------ステージダミー
		sheet_field = new Entity();
		sheet_field.setVisible(false);
		sheet_field.setZIndex(1);
		attachChild(sheet_field);

		bt_field_ok = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_field_ok.setText("これでOK");
		bt_field_ok.setPosition(700-bt_field_ok.getWidth()/2,410);
		sheet_field.attachChild(bt_field_ok);

		//------------------ダミーのレベルセレクト
		sheet_level = new Entity();
		sheet_level.setVisible(false);
		sheet_level.setZIndex(1);
		attachChild(sheet_level);

		bt_level_ok = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_level_ok.setText("試合開始");
		bt_level_ok.setPosition(400-bt_level_ok.getWidth()/2,410);
		sheet_level.attachChild(bt_level_ok);

		text_level_title = getTEXT_C(gd.getFont(FONTS.FONT_K22), 50);
		text_level_title.setText("ステータス/AI制定");
		text_level_title.setPosition(400-text_level_title.getWidth()/2, 5);
		sheet_level.attachChild(text_level_title);

		text_level_info = getTEXT_C(gd.getFont(FONTS.FONT_K16), 100);
		text_level_info.setText("自軍と敵軍のステータス、敵のAIを制定 本来はステータスは育成で鍛えます");
		text_level_info.setPosition(400-text_level_info.getWidth()/2, 30);
		sheet_level.attachChild(text_level_info);

		level_ally = level_enemy = AI_enemy = 0;
		bt_level_ally = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_level_ally.setPosition(200-bt_level_ally.getWidth()/2,100);
		sheet_level.attachChild(bt_level_ally);

		bt_level_enemy = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_level_enemy.setPosition(600-bt_level_enemy.getWidth()/2,100);
		sheet_level.attachChild(bt_level_enemy);

		bt_AI_enemy = getBTTextSprite_C(TextureAsset.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_AI_enemy.setPosition(600-bt_AI_enemy.getWidth()/2,200);
		sheet_level.attachChild(bt_AI_enemy);

		//ランダムな雛ちゃん
		int ehn;
		String hname, hone;
		boolean notc;

		// Draws five enemy pairs, each a random character index from 21 and one of its six variant
		// names, redrawn while the pair equals an entry already in ss_hina.
		for(int i=0;i<5;i++){
			while(true){
				ehn = ra.nextInt(21);
				hname = gd.getHBD(ehn).getName();
				hone = gd.getHBD(ehn).getOnesNames(ra.nextInt(6));
				notc = true;
				for(int k=0;k<5 && k<ss_hina.size();k++){
					if(ss_hina.get(k).s[0].equals(hname) && ss_hina.get(k).s[1].equals(hone)){
						notc = false;
						break;
					}
				}
				if(notc){
					ss_enemy.add(new StringString(hname, hone));
					break;
				}
			}
		}

	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// On a back key press the game is finished; returning false reports the event as not
		// consumed.
		if(pKeyEvent.getAction()==KeyEvent.ACTION_DOWN){
			if(pKeyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK){
				ma.GameFinish();
			}
		}
		return false;
	}


	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		// Runs batchDetLoop each frame after the base update.
		batchDetLoop();
	}

	@Override
	public void plusLoadContents() {

	}

	@Override
	public void plusEndSceneRelease() {

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		// Stores the touch point in pos before any hit test in this call.
		pos.x = pte.getX();
		pos.y = pte.getY();

		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase==PHASE.HINASELECT){
				for(int i=0;i<hinas.length;i++){
					// There is no break here, so if several sprites are hit the last one becomes
					// the selection.
					if(Col.hitcheck(this, hinas[i])){
						selHinaNum = i;
						setDetail();
					}
				}
				for(int i=0;i<text_hinas.length;i++){
					if(Col.hitcheck(this, text_hinas[i])){
						// Only an occupied slot is removed, and later entries shift up one place
						// before the labels are redrawn; touching label 0 with three picks leaves
						// the former second and third picks in labels 0 and 1.
						if(i<ss_hina.size() && !ss_hina.get(i).s[0].isEmpty()){
							ss_hina.remove(i);
							updatessHinas();
							break;
						}
					}
				}
				bt_hinas_ok.checkTouch();
			}else if(phase==PHASE.HINADETAIL){
				// The detail buttons are checked against the panel they are attached to.
				bt_detail_ok.checkTouch(rect_detail);
				bt_detail_cancel.checkTouch(rect_detail);
			}else if(phase==PHASE.LEVELSELECT){
				bt_level_ally.checkTouch();
				bt_level_enemy.checkTouch();
				bt_AI_enemy.checkTouch();
				bt_level_ok.checkTouch();
			}
		} else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL) {
			if(phase==PHASE.HINASELECT){
				if(bt_hinas_ok.checkRelease()){
					// Continuing needs at least one pick; with an empty team the release does
					// nothing.
					if(ss_hina.size()>0){
						sheet_hinaselect.setVisible(false);

						//Level選択ダミー
						phase = PHASE.LEVELSELECT;
						sheet_level.setVisible(true);
						updateLevelBT();

					}
				}
			}else if(phase==PHASE.HINADETAIL){
				if(bt_detail_ok.checkRelease(rect_detail)){
					// When the team already has five members the OK press is ignored and the panel
					// stays open.
					if(ss_hina.size() < 5){
						String hname, hone;
						boolean notc;
						// Retries random variant names until the pair is not already in the team;
						// with fewer than five entries, at most four of the six variants can be
						// taken, so the loop ends.
						while(true){
							hname = gd.getHBD(selHinaNum).getName();
							hone = gd.getHBD(selHinaNum).getOnesNames(ra.nextInt(6));
							notc = true;
							for(int i=0;i<5 && i<ss_hina.size();i++){
								if(ss_hina.get(i).s[0].equals(hname) && ss_hina.get(i).s[1].equals(hone)){
									notc = false;
									break;
								}
							}
							if(notc){
								ss_hina.add(new StringString(hname, hone));
								break;
							}
						}
						phase = PHASE.HINASELECT;
						detDetail();
						updatessHinas();
					}
				}else if(bt_detail_cancel.checkRelease(rect_detail)){
						phase = PHASE.HINASELECT;
						detDetail();
				}
			}else if(phase==PHASE.LEVELSELECT){
				if(bt_level_ally.checkRelease()){
					level_ally++;
					// Wraps back to 0 after 2, giving low, medium and high.
					if(level_ally > 2) level_ally = 0;
					updateLevelBT();
				}else if(bt_level_enemy.checkRelease()){
					level_enemy++;
					if(level_enemy > 2) level_enemy = 0;
					updateLevelBT();
				}else if(bt_AI_enemy.checkRelease()){
					AI_enemy++;
					// Five AI settings, 0 to 4, wrapping back to 0.
					if(AI_enemy > 4) AI_enemy = 0;
					updateLevelBT();
				}else if(bt_level_ok.checkRelease()){
					int i;
					String name, ones;
					for(i=0;i<ss_hina.size();i++){
						name = ss_hina.get(i).s[0];
						ones = ss_hina.get(i).s[1];
						// Each pick fills camp slot i with the fixed cell and flag from hinapos
						// and hinaonF; i never exceeds 4 because the team holds at most five.
						pd.getHina_camps(i).set(name, ones, hinapos[i].x, hinapos[i].y, hinaonF[i], getLevelNum(level_ally), null);
					}
					// Continues from the first unused slot and resets every remaining camp slot.
					for(;i<pd.getHina_camps().length;i++) pd.getHina_camps(i).reset(true);
					pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
					Intint[] ii = {new Intint(2,2), new Intint(1,0), new Intint(1,4), new Intint(2,2), new Intint(2,2),};
					boolean[] pb = {true, true, true, false, false,};
					// Enemy slot i uses cell ii[i], flag pb[i] and role ea[i]; all three arrays
					// and ss_enemy have five entries.
					ENUM_HINAINAME[] ea = {ENUM_HINAINAME.OFFENSIVE_AIMPLAYER, ENUM_HINAINAME.OFFENSIVE_AIMWALL, ENUM_HINAINAME.DEFFENSIVE, ENUM_HINAINAME.OFFENSIVE_AIMPLAYER, ENUM_HINAINAME.DEFFENSIVE};
					HinaData thd;
					for(i=0;i<5;i++){
						thd = new HinaData(ma, false, -1);
						thd.set(ss_enemy.get(i).s[0], ss_enemy.get(i).s[1], ii[i].x, ii[i].y, pb[i], getLevelNum(level_enemy), ea[i]);
						gd.getKbtc().setEnemys(thd);
					}

					//CPU強さ
					gd.getKbtc().setTeamClever(AI_enemy);

					// MOVE matches no touch branch, so no further input is handled during the
					// fade.
					phase = PHASE.MOVE;
					setFadeOut(1.0f, new Color(0,0,0), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {
							//今居るシーンを削除
							EndSceneRelease();
							//ロード画面に移行
							ma.CallLoadingScene(new BattleScene(ma), true);
						}
					});

				}
			}
			// Clears the armed button after every release or cancel.
			lastbt = null;
		}

		return false;
	}








	/**
	 * Rewrites all five labels: occupied slots show the name and variant joined by a full-width
	 * colon, and the rest show the placeholder.
	 */
	private void updatessHinas(){
		for(int i = 0;i<5;i++){
			if(i>=ss_hina.size()){
				text_hinas[i].setText("未定");
			}else{
				text_hinas[i].setText(ss_hina.get(i).s[0]+"："+ss_hina.get(i).s[1]);
			}
		}
	}





	/**
	 * Switches to the detail phase and shows the panel with the name, plus a skill text that puts
	 * the skill name, activation type and description on separate lines.
	 */
	private void setDetail(){
		phase = PHASE.HINADETAIL;
		rect_detail.setVisible(true);
		String s;
		HinaBaseData hbd = gd.getHBD(selHinaNum);
		text_detail_name.setText(""+hbd.getName());

		s =  "スキル「"+hbd.getSbd().getName()+"」\n";
		s += "発動種："+hbd.getSbd().getActivatetype().getName()+"\n";
		s += hbd.getSbd().getInfo();
		text_detail_skill.setText(s);
	}

	/**
	 * Hides the panel and clears the selection; callers set the phase themselves.
	 */
	private void detDetail(){
		rect_detail.setVisible(false);
		selHinaNum = -1;
	}

	private void updateLevelBT(){
		bt_level_ally.setText("味方能力\n"+getLevel(level_ally));
		bt_level_enemy.setText("敵能力\n"+getLevel(level_enemy));
		bt_AI_enemy.setText("敵AI\n"+gd.getCleverName(AI_enemy));
	}

	private String getLevel(int n){
		// Maps 0 to low, 1 to medium and any other value to high.
		return (n==0)?"低":((n==1)?"中":"高");
	}

	/**
	 * Builds eight stat values that all equal the experience for n*3, so level 2 gives getEXP(6)
	 * in every slot.
	 */
	private int[] getLevelNum(int n){
		//数値のさじ加減はここ
		int c = StatusExperienceClass.getEXP(n * 3);
		int[] st = new int[8];
		for(int i=0;i<st.length;i++){
			st[i] = c;
		}
		return st;
	}

	/**
	 * Textures this scene registers besides the character sprites; each constant supplies a name,
	 * an asset path and whether to load it.
	 */
	private enum TextureAsset{
		BT_DEFAULT{
			public String getName(){
				return "bt_default";
			}
			public String getCode(){
				return "common/bt_default";
			}
			public boolean isLoad(){
				return true;
			}
		};

		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad();
	}
}
