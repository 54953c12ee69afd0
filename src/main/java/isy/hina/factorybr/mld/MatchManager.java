/*
 * Runs one match on the HUD. The constructor builds the scoreboard, the two wall gauges, the
 * skill, status and item windows, the spell overlay, and the opening and result sprites. Later
 * calls, timers and modifier callbacks show, move and animate them. mphase gates the clock,
 * touches and update(), and controllphase decides how a tap is read. wallDamage() drains a wall; a
 * break scores for the other side and leaves that wall invincible while its gauge refills, and the
 * match ends on a five-point lead or on any break in sudden death. hobm, bulletsManager and
 * fieldManager come through setters and must be set before the opening, the clock, spells or the
 * AI row scans over columns 0 to 7.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.Col;
import miroTo.FONTS;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.Print;
import miroTo.SOUNDS;

import isy.hina.factorybr.mld.PlayerData.THISBATTLE;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseSineInOut;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Besides direct calls, timers registered on scene and modifier listeners change mphase, wall HP
 * and invincibility later on. A method may therefore find these fields changed since the previous
 * call.
 */
public class MatchManager {

	/**
	 * Base data for the hinas in this match, built by setTempHBD() and searched by name in
	 * getHBD(). It stays null until setTempHBD() runs.
	 */
	private ArrayList<HinaBaseData> tHBD;
	/**
	 * Spell data appended by setTSpells(). It is created empty in the constructor, so getSpell()
	 * on a fresh instance logs and returns null.
	 */
	private ArrayList<SkillBaseData> tSpells;

	//その他リンク
	private MultiSceneActivity activity;
	/**
	 * Supplies sprites, rectangles, texts, fonts, sounds and the gd and pd data, and owns myhud,
	 * where every piece made here is attached.
	 */
	private BaseScene scene;
	
	/**
	 * The constructor leaves this null. The last callback of the opening, the spell methods, the
	 * SKILL check in update() and getTeamPlayingNumber() all read it without a null check.
	 */
	private HinasOnBattleManager hobm;
	private BulletsManager bulletsManager;
	private FieldManager fieldManager;

	//システムパラメータ
	private boolean playerIsHome;		//プレイヤーがホーム側かどうか
	/**
	 * Clamped to 0..4 by setEnemyAILv().
	 */
	private int enemyAILv;
	/**
	 * Seconds left in regulation: 120 is shown as 2:00, and each MAIN-phase timer tick subtracts
	 * one.
	 */
	private int count_time;			//試合時間カウント用
	private int score_home;			//HOMEチームのスコア
	private int score_away;			//AWAYチームのスコア
	/**
	 * Runs from wallHPMAX down to 0, and a value at or below 0 counts as a break. It is refilled
	 * only when the recharge gauge finishes or sudden death starts.
	 */
	private float wallHP_home;		//HOMEの壁のHP
	private float wallHP_away;		//AWAYの壁のHP
	/**
	 * Also the divisor for the gauge height, so HP 70 shows the bar at Y scale 0.7.
	 */
	private final int wallHPMAX = 100;
	/**
	 * Seconds the broken wall's gauge takes to grow back from Y scale 0 to 1. The wall stays
	 * invincible for that time.
	 */
	private final float wallChargeTime = 2f;

	/**
	 * Set to READY by the constructor and MAIN when the opening ends. It becomes SPELL during a
	 * cut-in, SUDDENDEATH while the sudden-death banner plays, GAMESET at the final whistle, and
	 * ENDED 1.5 s later.
	 */
	private MATCHPHASE mphase;				//試合フェイズ
	/**
	 * Chooses how a MAIN-phase tap is read in myTouchEvent(). SKILL and RESUMPTION are entered
	 * with the instruction window open and left through detWindow().
	 */
	private CONTROLLPHASE controllphase;	//コントロールフェイズ
	/**
	 * Once set it is never cleared here. From then on any wall break ends the game, and a broken
	 * wall gets neither the charging blink nor a recharge.
	 */
	private boolean onSuddenDeath;			//サドンデスへ移行しているか


	//その他スプライト群
	private Sprite sp_underarea;
	private Sprite sp_underareaRight;
	private Sprite sp_scoreboard;
	private Rectangle rect_sbWhite_home;
	private Rectangle rect_sbWhite_away;
	private Text text_time;
	private Text text_score_home;
	private Text text_score_away;

	private Sprite sp_wall_away;
	private Sprite sp_wall_home;
	public Sprite gage_wall_home;
	private Rectangle gageback_wall_home;
	public Sprite gage_wall_away;
	private Rectangle gageback_wall_away;

	private AnimatedSprite sp_nitoriicon_home;
	private AnimatedSprite sp_nitoriicon_away;

	/**
	 * True from a wall's break until its recharge finishes or sudden death resets it. While true,
	 * wallDamage() ignores hits to that wall.
	 */
	private boolean invincible_wall_home;
	private boolean invincible_wall_away;
	private Sprite sp_break_home;
	private Sprite sp_break_away;
	private Sprite sp_charging_home;
	private Sprite sp_charging_away;


	/**
	 * Pool of popups shared by setKnockout(), setLetsgo() and setGuard(). A slot counts as free
	 * while its sprite is invisible, and each popup's final fade carries scene.getIML_vis_false().
	 */
	private AnimatedSprite[] sp_knockout_letsgo = new AnimatedSprite[18];

	//試合UIスプライト群
	private Sprite window_skillInstruction;	//スキルを使用する際のサポート表示
	private Text text_skillInstruction;		//スキルを使用する際のサポート表示


	private Sprite window_hinabattlestatus;	//編成状態や耐久などが出るウィンドウ
	private Sprite window_itemicon;			//アイテムを使うためのウィンドウ
	private Sprite sp_itemempty;			//アイテム空っぽの場合
	private AnimatedSprite sp_fielditems;	//アイテムアイコン
	private Text text_uiHinaInfo;			//試合中の選択中の雛の情報
	/**
	 * Cleared to the empty string rather than null, so readers get "" when no message is pending.
	 */
	private String ExtraSkillName;			//特殊スキルのメッセージ保存用
	private HinaBattleClass ExtraSkillUser;	//特殊スキルを使った雛


	/**
	 * Hina whose details fill the status window. update() drops it once that hina stops playing.
	 */
	private HinaBattleClass stHinaLink;			//選択中の雛リンク

	//ビュー関係
	private AnimatedSprite sp_itemview;
	private Rectangle rect_spellBlack;
	private Sprite sp_spellact;
	private Text text_spell;
	private Text text_user;
	/**
	 * Counts update() calls while mphase is SPELL; once past 120 the cut-in ends.
	 */
	private int spellcount;
	private HinaBattleClass spellHinaLink;		//スペル動作中の雛のリンク

	/**
	 * Set by setPrepareSkillUsing(). A touch that cancels a SKILL or RESUMPTION prompt resets it
	 * to null.
	 */
	private ENUM_SKILL_ACTIVATETYPE prepareSkillType;	//スキルが準備中であるスキルの中身

	//試合開始演出
	private Sprite rect_opening_left;	//試合開始時に真ん中から開く幕
	private Sprite rect_opening_right;	//試合開始時に真ん中から開く幕
	private Sprite sp_vs;
	private Sprite sp_gameset;
	private Sprite sp_win;
	private Sprite sp_lose;
	private Sprite sp_suddendeath;			//サドンデス時に表示
	private Text text_result_ally;
	private Text text_result_enemy;
	private Text text_teamname_ally;
	private Text text_teamname_enemy;
	private ArrayList<Sprite> sp_ophinas_ally; 
	private ArrayList<Sprite> sp_ophinas_enemy;
	private AnimatedSprite sp_nitori_bop;

	//システム列挙
	public enum MATCHPHASE{
		WAIT,		//待機中
		READY,		//試合開始演出中
		MAIN,		//例の弾を打ち合う状態
		PAUSE,		//ポーズ状態
		SPELL,		//スペル発動演出中
		GAMESET,		//ゲーム終了
		SUDDENDEATH,		//サドンデス移行演出中
		ENDED,		//終了後
		;
	}
	public enum CONTROLLPHASE{
		NORMAL,			//通常時コントロール
		SKILL,			//スキル使用操作
		RESUMPTION,		//編成選択操作
		;
	}

	//セットメソッド/////////////////////////////////
	//ゲッターセッター
	public void setHobm(HinasOnBattleManager phobm){
		// The constructor receives only the activity and the scene, so the three managers are
		// injected afterwards. Set all three before setBattleOpening() and setTimer() run.
		hobm = phobm;
	}
	public HinasOnBattleManager getHobm(){
		return hobm;
	}
	public void setBm(BulletsManager pbm){
		bulletsManager = pbm;
	}
	public BulletsManager getBm(){
		return bulletsManager;
	}
	public void setFm(FieldManager pfm){
		fieldManager = pfm;
	}
	public FieldManager getFm(){
		return fieldManager;
	}
	public void setTempHBD(ArrayList<HinaBattleClass> hina){
		// Rebuilds the list from scratch on every call, with one lookup per hina in input order. A
		// hina listed twice gives two entries, and getHBD() returns the first.
		tHBD = new ArrayList<HinaBaseData>();
		for(int i=0;i<hina.size();i++){
			tHBD.add(scene.gd.getHBD(hina.get(i).getHinaName()));
		}
	}
	public HinaBaseData getHBD(String HinaName){
		// Linear search on the exact name, where the first match wins. On a miss it logs and
		// returns null, so callers must handle null. tHBD is created only by setTempHBD(), which
		// must have run first.
		for(int i=0;i<tHBD.size();i++){
			if(tHBD.get(i).getName().equals(HinaName)){
				return tHBD.get(i);
			}
		}
		Print.print("cant find [" + HinaName +"] on MatchManager.getHBD()");
		return null;
	}
	public void setTSpells(ArrayList<String> spell){
		// Appends rather than replaces. Calling twice keeps the earlier spells, and getSpell()
		// then finds the first entry with a given name.
		for(int i=0;i<spell.size();i++){
			tSpells.add(scene.gd.getSpell(spell.get(i)));
			Print.print("tspell;" + scene.gd.getSpell(spell.get(i)).getName());
		}
	}
	public SkillBaseData getSpell(String SpellName){
		// Same first-match, log-and-return-null search as getHBD(), over the appended spell list.
		for(int i=0;i<tSpells.size();i++){
			if(tSpells.get(i).getName().equals(SpellName)){
				return tSpells.get(i);
			}
		}
		Print.print("cant find [" + SpellName +"] on MatchManager.getSpell()");
		return null;
	}
	public int getEnemyAILv(){
		return enemyAILv;
	}
	public void setEnemyAILv(int plv){
		// Clamps to the range 0..4: -3 becomes 0 and 7 becomes 4.
		enemyAILv = plv;
		if(enemyAILv<0){
			enemyAILv=0;
		}
		if(enemyAILv>4){
			enemyAILv=4;
		}
	}
	public MATCHPHASE getMphase(){
		return mphase;
	}
	public void setMphase(MATCHPHASE mp){
		mphase = mp;
	}
	public boolean isOnSuddenDeath(){
		return onSuddenDeath;
	}
	public CONTROLLPHASE getControllphase(){
		return controllphase;
	}
	public void setControllphase(CONTROLLPHASE c){
		controllphase = c;
	}
	public ENUM_SKILL_ACTIVATETYPE getPrepareSkillType(){
		return prepareSkillType;
	}
	public int getCount_time(){
		return count_time;
	}
	public int getScore_home(){
		return score_home;
	}
	public int getScore_away(){
		return score_away;
	}
	public int getScoreMyTeam(boolean isHome){
		// Takes a side flag, not a team: true reads the home score and false the away score.
		if(isHome){
			return score_home;
		}else{
			return score_away;
		}
	}

	//コンストラクタ//////////////////////////////////
	public MatchManager(MultiSceneActivity pma, BaseScene pbs){
		// Every match starts in READY with 120 seconds, 0-0 and both walls at full HP. Nearly
		// every HUD piece is created here, most of them hidden. Positions assume an 800 by 480
		// HUD, as the full-screen spell rectangle and the centring on 400,240 show.
		activity = pma;
		scene = pbs;
		tSpells = new ArrayList<SkillBaseData>();
		hobm = null;
		playerIsHome = true;
		enemyAILv = 0;
		count_time = 120;
		score_home = 0;
		score_away = 0;
		wallHP_home = wallHPMAX;
		wallHP_away = wallHPMAX;
		mphase = MATCHPHASE.READY;
		controllphase = CONTROLLPHASE.NORMAL;
		onSuddenDeath = false;

		sp_underarea = scene.getSprite("sp_underarea");
		sp_underarea.setPosition(0,410);
		sp_underarea.setZIndex(0);
		scene.myhud.attachChild(sp_underarea);
		// The same key is fetched twice, giving two pieces at x 0 and x 400 that together span the
		// bottom strip from y 410.
		sp_underareaRight = scene.getSprite("sp_underarea");
		sp_underareaRight.setPosition(400,410);
		sp_underareaRight.setZIndex(0);
		scene.myhud.attachChild(sp_underareaRight);

		//=========スコアボードの作成========//
		sp_scoreboard = scene.getSprite("sp_scoreboard");
		sp_scoreboard.setPosition(330,415);
		sp_scoreboard.setZIndex(1);
		scene.myhud.attachChild(sp_scoreboard);

		// White flash panels over each score digit, 4 px in from the board's edges; plusScore()
		// blinks them.
		rect_sbWhite_home = scene.getRectangle(32, 51);
		rect_sbWhite_home.setColor(1,1,1);
		rect_sbWhite_home.setVisible(false);
		rect_sbWhite_home.setPosition(4, 5);
		sp_scoreboard.attachChild(rect_sbWhite_home);
		rect_sbWhite_away = scene.getRectangle(32, 51);
		rect_sbWhite_away.setColor(1,1,1);
		rect_sbWhite_away.setVisible(false);
		// Right-aligned: the board width minus the 4 px margin minus the panel width.
		rect_sbWhite_away.setPosition(sp_scoreboard.getWidth()-4-rect_sbWhite_away.getWidth(), 5);
		sp_scoreboard.attachChild(rect_sbWhite_away);

		text_time = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22), 10);
		text_time.setText("2:00");
		text_time.setColor(1, 0.6f, 0);
		text_time.setPosition(sp_scoreboard.getWidth()/2-text_time.getWidth()/2, sp_scoreboard.getHeight()/2-text_time.getHeight()/2);
		sp_scoreboard.attachChild(text_time);

		text_score_home = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22), 10);
		text_score_home.setText("0");
		text_score_home.setColor(0.0f, 1.0f, 0f);
		// Each score digit is centred on a point 20 px in from its edge of the board. plusScore()
		// recentres them whenever the text width changes.
		text_score_home.setPosition(20-text_score_home.getWidth()/2, sp_scoreboard.getHeight()/2-text_score_home.getHeight()/2);
		sp_scoreboard.attachChild(text_score_home);
		text_score_away = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22), 10);
		text_score_away.setText("0");
		text_score_away.setColor(0.0f, 1.0f, 1.0f);
		text_score_away.setPosition(sp_scoreboard.getWidth()-20-text_score_away.getWidth()/2, sp_scoreboard.getHeight()/2-text_score_away.getHeight()/2);
		sp_scoreboard.attachChild(text_score_away);
		//================================//

		//=========壁の生成================//
		sp_wall_away = scene.getSprite("sp_wallback");
		sp_wall_away.setPosition(720, 0);
		// The away wall sits at x 720 and is mirrored, so the two walls face each other across the
		// field.
		sp_wall_away.setFlippedHorizontal(true);
		scene.myhud.attachChild(sp_wall_away);
		sp_wall_home = scene.getSprite("sp_wallback");
		sp_wall_home.setPosition(0, 0);
		scene.myhud.attachChild(sp_wall_home);

		gage_wall_home = scene.getSprite("sp_wallbar");
		gage_wall_home.setColor(0f, 1f, 0f);
		gage_wall_home.setPosition(sp_wall_home.getWidth()/2-gage_wall_home.getWidth()/2, sp_wall_home.getHeight()/2-gage_wall_home.getHeight()/2);
		// The bar is attached before its black backing, which is 2 px larger on each side. Z
		// indices 2 and 1 plus sortChildren() keep the bar drawn above the backing.
		gage_wall_home.setZIndex(2);
		sp_wall_home.attachChild(gage_wall_home);
		gageback_wall_home = scene.getRectangle(34, 364);
		gageback_wall_home.setColor(0f, 0f, 0f);
		gageback_wall_home.setPosition(gage_wall_home.getX()-2, gage_wall_home.getY()-2);
		gageback_wall_home.setZIndex(1);
		sp_wall_home.attachChild(gageback_wall_home);
		sp_wall_home.sortChildren();

		gage_wall_away = scene.getSprite("sp_wallbar");
		gage_wall_away.setColor(0f, 0.5f, 1f);
		gage_wall_away.setPosition(sp_wall_away.getWidth()/2-gage_wall_away.getWidth()/2, sp_wall_away.getHeight()/2-gage_wall_away.getHeight()/2);
		gage_wall_away.setZIndex(2);
		sp_wall_away.attachChild(gage_wall_away);
		gageback_wall_away = scene.getRectangle(34, 364);
		gageback_wall_away.setColor(0f, 0f, 0f);
		gageback_wall_away.setZIndex(1);
		gageback_wall_away.setPosition(gage_wall_away.getX()-2, gage_wall_away.getY()-2);
		sp_wall_away.attachChild(gageback_wall_away);
		sp_wall_away.sortChildren();

		//にとりちゃん
		sp_nitoriicon_home = scene.getAnimatedSprite("sp_nitoriicon");
		sp_nitoriicon_home.setPosition(sp_wall_home.getWidth()/2-sp_nitoriicon_home.getWidth()/2, sp_wall_home.getHeight()/2-sp_nitoriicon_home.getHeight()/2);
		sp_wall_home.attachChild(sp_nitoriicon_home);
		sp_nitoriicon_away = scene.getAnimatedSprite("sp_nitoriicon");
		sp_nitoriicon_away.setPosition(sp_wall_away.getWidth()/2-sp_nitoriicon_away.getWidth()/2, sp_wall_away.getHeight()/2-sp_nitoriicon_away.getHeight()/2);
		// The away icon starts on tile 2 and the home icon on tile 0. A break switches them to
		// tiles 3 and 1, and a recharge restores 2 and 0.
		sp_nitoriicon_away.setCurrentTileIndex(2);
		sp_wall_away.attachChild(sp_nitoriicon_away);

		invincible_wall_home = false;
		invincible_wall_away = false;
		sp_break_home = scene.getSprite("sp_break");
		// The break banner at y 130 and the charging label at y 200 are children of the wall, so
		// they move with it. Both start hidden.
		sp_break_home.setPosition(sp_wall_home.getWidth()/2-sp_break_home.getWidth()/2, 130);
		sp_break_home.setVisible(false);
		sp_wall_home.attachChild(sp_break_home);
		sp_break_away = scene.getSprite("sp_break");
		sp_break_away.setPosition(sp_wall_away.getWidth()/2-sp_break_away.getWidth()/2, 130);
		sp_break_away.setVisible(false);
		sp_wall_away.attachChild(sp_break_away);

		sp_charging_home = scene.getSprite("sp_charging");
		sp_charging_home.setPosition(sp_wall_home.getWidth()/2-sp_charging_home.getWidth()/2, 200);
		sp_charging_home.setVisible(false);
		sp_wall_home.attachChild(sp_charging_home);
		sp_charging_away = scene.getSprite("sp_charging");
		sp_charging_away.setPosition(sp_wall_away.getWidth()/2-sp_charging_away.getWidth()/2, 200);
		sp_charging_away.setVisible(false);
		sp_wall_away.attachChild(sp_charging_away);

		//window_skillinstruction
		window_skillInstruction = scene.getSprite("window_skillInstruction");
		window_skillInstruction.setVisible(false);
		window_skillInstruction.setZIndex(100);
		window_skillInstruction.setPosition(480,413);
		scene.myhud.attachChild(window_skillInstruction);
		// A scale centre at X 0 makes the horizontal pop in setPrepareSkillUsing() and detWindow()
		// grow and shrink from the window's left edge.
		window_skillInstruction.setScaleCenterX(0);

		text_skillInstruction = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K16), 200);
		text_skillInstruction.setText("テストあいうえ\nuuuuiaaok\naaaaaaaaaaaaaaaaa");	//3行くらい用意
		text_skillInstruction.setPosition(10,6);
		window_skillInstruction.attachChild(text_skillInstruction);

		//ステータス確認用ウィンドウ類
		detHinaLink();
		window_hinabattlestatus = scene.getSprite("window_hinabattlestatus");
		window_hinabattlestatus.setPosition(10,413);
		scene.myhud.attachChild(window_hinabattlestatus);

		//アイテムウィンドウ
		window_itemicon= scene.getSprite("window_itemicon");
		window_itemicon.setPosition(260, 413);
		scene.myhud.attachChild(window_itemicon);

		sp_itemempty = scene.getSprite("sp_itemempty");
		sp_itemempty.setPosition(window_itemicon.getWidth()/2-sp_itemempty.getWidth()/2, window_itemicon.getHeight()/2-sp_itemempty.getHeight()/2);
		sp_itemempty.setVisible(false);
		window_itemicon.attachChild(sp_itemempty);

		sp_fielditems = scene.getAnimatedSprite("sp_fielditems");
		sp_fielditems.setVisible(false);
		sp_fielditems.setPosition(window_itemicon.getWidth()/2-sp_fielditems.getWidth()/2, window_itemicon.getHeight()/2-sp_fielditems.getHeight()/2);
		window_itemicon.attachChild(sp_fielditems);

		text_uiHinaInfo = scene.getTEXT_L(scene.gd.getFont(FONTS.FONT_K16), 100);
		text_uiHinaInfo.setText("test");
		text_uiHinaInfo.setVisible(false);
		text_uiHinaInfo.setPosition(20, 421);
		scene.myhud.attachChild(text_uiHinaInfo);

		ExtraSkillName = "";
		ExtraSkillUser = null;

		// All popups are created hidden at Z 0 and reused for the whole match.
		for(int i=0;i<sp_knockout_letsgo.length;i++){
			sp_knockout_letsgo[i] = scene.getAnimatedSprite("sp_knockout_letsgo");
			sp_knockout_letsgo[i].setVisible(false);
			sp_knockout_letsgo[i].setZIndex(0);
			scene.myhud.attachChild(sp_knockout_letsgo[i]);
		}
		sp_itemview = scene.getAnimatedSprite("sp_fielditems");
		sp_itemview.setVisible(false);
		sp_itemview.setZIndex(0);
		scene.myhud.attachChild(sp_itemview);

		//スペル演出
		rect_spellBlack = scene.getRectangle(800, 480);
		rect_spellBlack.setColor(0f, 0f, 0f, 0.7f);
		rect_spellBlack.setZIndex(1000);
		rect_spellBlack.setVisible(false);
		scene.myhud.attachChild(rect_spellBlack);

		sp_spellact = scene.getSprite("sp_spellact");
		// ActHinaSpell() replaces this start position and slides the banner in from fully off the
		// left edge.
		sp_spellact.setPosition(-sp_spellact.getWidth()/2,60);
		rect_spellBlack.attachChild(sp_spellact);

		text_spell = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),30);
		text_spell.setText("ヒナスペルテスト");
		text_spell.setVisible(false);
		rect_spellBlack.attachChild(text_spell);
		text_user = scene.getTEXT_L(scene.gd.getFont(FONTS.FONT_K22),30);
		text_user.setText("テストヒナ");
		text_user.setVisible(false);
		text_user.setPosition(430, 140);
		rect_spellBlack.attachChild(text_user);
		spellcount = 0;
		spellHinaLink = null;

		//開始演出
		rect_opening_left = scene.getSprite("sp_vsrect");
		rect_opening_left.setZIndex(500);
		rect_opening_left.setX(0);
		scene.myhud.attachChild(rect_opening_left);

		rect_opening_right = scene.getSprite("sp_vsrect");
		rect_opening_right.setFlippedHorizontal(true);
		rect_opening_right.setZIndex(500);
		rect_opening_right.setX(400);
		scene.myhud.attachChild(rect_opening_right);

		sp_vs = scene.getSprite("sp_vs");
		sp_vs.setVisible(false);
		sp_vs.setZIndex(510);
		sp_vs.setPosition(400-sp_vs.getWidth()/2, 240-sp_vs.getHeight()/2);
		scene.myhud.attachChild(sp_vs);

		// The team-name texts are not attached here. setBattleOpening() puts each one on a curtain
		// according to which side the player is on.
		text_teamname_ally = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),30);
		text_teamname_ally.setColor(1,1,1);
		text_teamname_ally.setText(scene.gd.getKbtc().getTeamName_ally());
		text_teamname_ally.setVisible(false);
		text_teamname_ally.setZIndex(10);

		text_teamname_enemy = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),30);
		text_teamname_enemy.setColor(1,1,1);
		text_teamname_enemy.setText(scene.gd.getKbtc().getTeamName_enemy());
		text_teamname_enemy.setVisible(false);
		text_teamname_enemy.setZIndex(10);

		sp_ophinas_ally = new ArrayList<Sprite>();
		sp_ophinas_enemy = new ArrayList<Sprite>();
		// One hidden portrait is made per existing hina. The ally list comes from the camp list or
		// the top-practice list, depending on the battle type, and stays empty for any other type.
		// The enemy list always comes from Kbtc's enemy list.
		Sprite sp;
		//味方側
		if(scene.pd.getThisbattle() == THISBATTLE.CAMP){
			for(int i=0;i<scene.pd.getHina_camps().length;i++){
				if(scene.pd.getHina_camps(i).isExist()){
					sp = scene.getSprite("hina_battle_" + scene.gd.getHinaNum(scene.pd.getHina_camps(i).getHinaName()));
					sp.setVisible(false);
					sp.setZIndex(502);
					sp_ophinas_ally.add(sp);
				}
			}
		}else if(scene.pd.getThisbattle() == THISBATTLE.TOP_PRACTICE){
			for(int i=0;i<scene.pd.getHina_TopsLink().length;i++){
				if(scene.pd.getHina_TopsLink()[i].isExist()){
					sp = scene.getSprite("hina_battle_" + scene.gd.getHinaNum(scene.pd.getHina_TopsLink()[i].getHinaName()));
					sp.setVisible(false);
					sp.setZIndex(502);
					sp_ophinas_ally.add(sp);
				}
			}
		}

		//敵側
		for(int i=0;i<scene.gd.getKbtc().getEnemys().size();i++){
			if(scene.gd.getKbtc().getEnemys().get(i).isExist()){
				sp = scene.getSprite("hina_battle_" + scene.gd.getHinaNum(scene.gd.getKbtc().getEnemys().get(i).getHinaName()));
				sp.setVisible(false);
				sp.setZIndex(502);
				sp_ophinas_enemy.add(sp);
			}
		}

		//にとり
		sp_nitori_bop = scene.getAnimatedSprite("sp_nitori_bop");
		sp_nitori_bop.setPosition(400-sp_nitori_bop.getWidth()/2, 240-sp_nitori_bop.getHeight()/2);
		sp_nitori_bop.setZIndex(400);
		scene.myhud.attachChild(sp_nitori_bop);

		//ゲームセット
		sp_gameset = scene.getSprite(scene.getTiledTextureRegion("sp_gameset").getTextureRegion(0));
		sp_gameset.setPosition(400-sp_gameset.getWidth()/2, 240-sp_gameset.getHeight()/2);
		sp_gameset.setZIndex(500);
		sp_gameset.setVisible(false);
		scene.myhud.attachChild(sp_gameset);

		sp_win = scene.getSprite(scene.getTiledTextureRegion("sp_winlose").getTextureRegion(0));
		sp_win.setZIndex(500);
		sp_win.setVisible(false);
		scene.myhud.attachChild(sp_win);
		sp_lose = scene.getSprite(scene.getTiledTextureRegion("sp_winlose").getTextureRegion(1));
		sp_lose.setZIndex(500);
		sp_lose.setVisible(false);
		scene.myhud.attachChild(sp_lose);

		// The result team names sit at Z 490, below the win and lose banners at 500. setGamset()
		// places them over x 200 or x 600.
		text_result_ally = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),30);
		text_result_ally.setColor(1,1,1);
		text_result_ally.setText(scene.gd.getKbtc().getTeamName_ally());
		text_result_ally.setVisible(false);
		text_result_ally.setZIndex(490);
		scene.myhud.attachChild(text_result_ally);
		text_result_enemy = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22),30);
		text_result_enemy.setColor(1,1,1);
		text_result_enemy.setText(scene.gd.getKbtc().getTeamName_enemy());
		text_result_enemy.setVisible(false);
		text_result_enemy.setZIndex(490);
		scene.myhud.attachChild(text_result_enemy);

		//サドンデス
		sp_suddendeath = scene.getSprite(scene.getTiledTextureRegion("sp_gameset").getTextureRegion(1));
		sp_suddendeath.setPosition(400-sp_suddendeath.getWidth()/2, 240-sp_suddendeath.getHeight()/2);
		sp_suddendeath.setZIndex(500);
		sp_suddendeath.setVisible(false);
		scene.myhud.attachChild(sp_suddendeath);

	}
	public boolean isPlayerIsHome(){
		return playerIsHome;
	}
	public void setPlayerIsHome(boolean b){
		playerIsHome = b;
	}
	/**
	 * Scores are read from the player's side. With home 2 and away 3, a player on the away side
	 * gets 0 and a player on the home side gets 1; equal scores give -1 either way.
	 */
	public int isPlayerSideWinning(){		//勝っているときは0,負けているときは1,同点の場合は-1
		if(playerIsHome){
			if(score_home > score_away){
				return 0;
			}else if(score_home < score_away){
				return 1;
			}
		}else{
			if(score_home < score_away){
				return 0;
			}else if(score_home > score_away){
				return 1;
			}
		}
		return -1;
	}
	////リンク関係//////////
	public void detHinaLink(){
		// Clears only the link and does not refresh the status window.
		stHinaLink = null;
	}
	public void setStHinaLink(HinaBattleClass thbc){
		// Selecting a hina rebuilds the status window at once, rather than on the next update().
		stHinaLink = thbc;
		setHinaStatusWindow();
	}
	public void setExtraSkillName(String s){
		ExtraSkillName = s;
	}
	public String getExtraSkillName(){
		return ExtraSkillName;
	}
	public void detExtraSkillName(){		//使用されたスキルメッセージを消す
		ExtraSkillName = "";
	}
	public void setExtraSkillUser(HinaBattleClass thbc){
		ExtraSkillUser = thbc;
	}
	public HinaBattleClass getExtraSkillUser(){
		return ExtraSkillUser;
	}
	public void detExtraSkillUser(){		//使用者を削除
		ExtraSkillUser = null;
	}
	/**
	 * ActHinaSpell() and FinishHinaSpellPerformance() both read this link, so it must be set
	 * before ActHinaSpell() is called.
	 */
	public void setSpellHinaLink(HinaBattleClass thbc){		//スペルの使用者を管理
		spellHinaLink = thbc;
	}
	////////////////////////////
	public void setHinaStatusWindow(){		//選択状態のキャラクターのステータスが何かしら更新されたら呼び出し
		// With no selection, the empty-item icon shows and the info text is blanked and hidden.
		if(stHinaLink == null){
			sp_itemempty.setVisible(true);
			sp_fielditems.setVisible(false);
			text_uiHinaInfo.setText("");
			text_uiHinaInfo.setVisible(false);
		}else{
			String st = "";
			boolean isPlayerTeam = stHinaLink.isPlayerSide();
			boolean haveitem = stHinaLink.isHaveItem();
			if(haveitem){
				sp_itemempty.setVisible(false);
				sp_fielditems.setVisible(true);
				// The tile index is the held item's enum ordinal, so the tile order of
				// sp_fielditems has to follow that enum's declaration order.
				sp_fielditems.setCurrentTileIndex(stHinaLink.getHaveitem().ordinal());
			}else{
				sp_itemempty.setVisible(true);
				sp_fielditems.setVisible(false);
			}
			// Builds three lines. The first identifies the hina: number and name for a player-side
			// hina, an enemy label and name otherwise. The second lists every active bad status in
			// enum order, each followed by a space. The third names the ready spell, or is empty
			// when none is selected.
			if(isPlayerTeam){
				st = "選手番号" +stHinaLink.getMynum() +" "+ stHinaLink.getName() + "\n";
			}else{
				st = "敵選手 " + stHinaLink.getName() + "\n";
			}
			for(int i=0;i<ENUM_BADSTATUS.values().length;i++){
				if(stHinaLink.isBadStatus(ENUM_BADSTATUS.values()[i])){
					st += ENUM_BADSTATUS.values()[i].getName() + " ";
				}
			}
			st += "\n";
			if(stHinaLink.getSelectedSpell() != null){
				st += "Ready【" + stHinaLink.getSelectedSpell().getName() + "】";
			}
			text_uiHinaInfo.setText(st);
			text_uiHinaInfo.setVisible(true);
		}
	}
	/**
	 * One chain on sp_vs, timed from this call. VS appears at 0.5 s and shrinks by 0.8 s, the
	 * names pop at 1.1 s and VS fades at 2.8 s. The curtains open from 3.5 s to 4.0 s, then
	 * sp_nitori_bop takes 1.4 s more, so mphase becomes MAIN about 5.4 s after the call. Until
	 * then touches and the clock do nothing.
	 */
	public void setBattleOpening(){
		scene.gd.pse(SOUNDS.VS);
		sp_vs.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.5f,new IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
								// Shown at scale 2 just as the next step shrinks it from 2 to 1,
								// so it never appears at rest size first.
								sp_vs.setVisible(true);
								sp_vs.setScale(2f);
							}
						}),
						new ScaleModifier(0.3f,2f,1f),
						new DelayModifier(0.3f,new IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
								text_teamname_ally.setVisible(true);
								text_teamname_ally.setScale(1.5f);
								// Both names pop from 1.5 to 1 in 0.2 s. As children of the
								// curtains, they leave the screen with them.
								text_teamname_ally.registerEntityModifier(new ScaleModifier(0.2f,1.5f,1f, EaseSineOut.getInstance()));
								text_teamname_enemy.setVisible(true);
								text_teamname_enemy.setScale(1.5f);
								text_teamname_enemy.registerEntityModifier(new ScaleModifier(0.2f,1.5f,1f, EaseSineOut.getInstance()));
							}
						}),
						new DelayModifier(1.7f,new IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
								sp_vs.registerEntityModifier(new AlphaModifier(0.3f,1,0,scene.getIML_vis_false()));
							}
						}),
						new DelayModifier(0.7f,new IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
								// The left curtain moves from 0 to -400 and the right one from 400
								// to 800, both over 0.5 s. Only the right curtain's finish
								// continues the chain; this relies on both curtains starting
								// together with the same duration.
								rect_opening_left.registerEntityModifier(new MoveXModifier(0.5f,0,-400,scene.getIML_vis_false(), EaseSineOut.getInstance()));
								rect_opening_right.registerEntityModifier(new MoveXModifier(0.5f,400,800,new IEntityModifierListener(){
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
										pItem.setVisible(false);
										sp_nitori_bop.registerEntityModifier(
												new SequenceEntityModifier(
														new DelayModifier(0.5f,new IEntityModifierListener(){
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
																((AnimatedSprite)pItem).setCurrentTileIndex(1);
																scene.gd.pse(SOUNDS.WHISTLE);
															}
														}),
														new JumpModifier(0.2f,sp_nitori_bop.getX(),sp_nitori_bop.getX(),sp_nitori_bop.getY(),sp_nitori_bop.getY(),30),
														new DelayModifier(0.4f),
														new MoveYModifier(0.3f,240-sp_nitori_bop.getHeight()/2,480,new IEntityModifierListener(){
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
																pItem.setVisible(false);
																// MAIN is entered before the talent effects are
																// applied, so the clock and touches are live from
																// this moment.
																mphase = MATCHPHASE.MAIN;
																//忘れずにスタートダッシュをオンにする
																for(int i=0;i<hobm.getHina().size();i++){
																	if(hobm.getHina().get(i).isExist()){
																		if(hobm.getHina().get(i).isHaveTalent("スタートダッシャー")){
																			hobm.getHina().get(i).setCount_badstatus(ENUM_BADSTATUS.ACCELERATION, 900, true);
																			hobm.getHina().get(i).setCount_badstatus(ENUM_BADSTATUS.CONCENTRATE, 900, true);
																		}
																	}
																}
																scene.gd.bzm.playStart();
															}
														},EaseBackIn.getInstance())
												)
										);
										
									}
								}, EaseSineOut.getInstance()));
							}
						})
				)
		);

		//チーム名
		if(isPlayerIsHome()){
			text_teamname_ally.setPosition(200 - text_teamname_ally.getWidth()/2, 20);
			rect_opening_left.attachChild(text_teamname_ally);
			text_teamname_enemy.setPosition(200 - text_teamname_enemy.getWidth()/2, 20);
			rect_opening_right.attachChild(text_teamname_enemy);

			//味方雛
			Sprite sp;
			// Portraits stack 80 px apart from y 50. Each waits 1.4 s plus 0.1 s per index, then
			// slides to the curtain centre (200 minus half its width) while fading in over 0.5 s.
			// For example, i 2 sits at y 210 and starts at 1.6 s.
			for(int i=0;i<sp_ophinas_ally.size();i++){
				sp = sp_ophinas_ally.get(i);
				rect_opening_left.attachChild(sp);
				sp.setAlpha(0f);
				sp.setPosition(50, 50+i*80);
				// Left-side portraits are mirrored to face the other curtain.
				sp.setFlippedHorizontal(true);
				sp.setVisible(true);
				sp.registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(1.4f + i*0.1f),
								new ParallelEntityModifier(
										new MoveXModifier(0.5f,10,200-sp.getWidth()/2,EaseSineOut.getInstance()),
										new AlphaModifier(0.5f,0f,1f,EaseSineOut.getInstance())
								)
						)
				);
			}	
			//敵雛
			for(int i=0;i<sp_ophinas_enemy.size();i++){
				sp = sp_ophinas_enemy.get(i);
				rect_opening_right.attachChild(sp);
				sp.setAlpha(0f);
				// x 150 holds only during the delay, while the portrait is still transparent. The
				// move then starts 10 px inside the right edge of the 400 px curtain and slides
				// left to the same centre.
				sp.setPosition(150, 50+i*80);
				sp.setVisible(true);
				sp.registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(1.4f + i*0.1f),
								new ParallelEntityModifier(
										new MoveXModifier(0.5f,400-10-sp.getWidth(),200-sp.getWidth()/2,EaseSineOut.getInstance()),
										new AlphaModifier(0.5f,0f,1f,EaseSineOut.getInstance())
								)
						)
				);
			}
		}else{
			text_teamname_enemy.setPosition(200 - text_teamname_enemy.getWidth()/2, 20);
			rect_opening_left.attachChild(text_teamname_enemy);
			text_teamname_ally.setPosition(200 - text_teamname_ally.getWidth()/2, 20);
			rect_opening_right.attachChild(text_teamname_ally);

			//敵雛
			Sprite sp;
			for(int i=0;i<sp_ophinas_enemy.size();i++){
				sp = sp_ophinas_enemy.get(i);
				rect_opening_left.attachChild(sp);
				sp.setAlpha(0f);
				sp.setPosition(50, 50+i*80);
				sp.setFlippedHorizontal(true);
				sp.setVisible(true);
				sp.registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(1.4f + i*0.1f),
								new ParallelEntityModifier(
										new MoveXModifier(0.5f,10,200-sp.getWidth()/2,EaseSineOut.getInstance()),
										new AlphaModifier(0.5f,0f,1f,EaseSineOut.getInstance())
								)
						)
				);
			}
			//味方雛
			for(int i=0;i<sp_ophinas_ally.size();i++){
				sp = sp_ophinas_ally.get(i);
				rect_opening_right.attachChild(sp);
				sp.setAlpha(0f);
				sp.setPosition(150, i*80+ 50);
				sp.setVisible(true);
				sp.registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(1.4f + i*0.1f),
								new ParallelEntityModifier(
										new MoveXModifier(0.5f,400-10-sp.getWidth(),200-sp.getWidth()/2,EaseSineOut.getInstance()),
										new AlphaModifier(0.5f,0f,1f,EaseSineOut.getInstance())
								)
						)
				);
			}

		}

		// Re-sorts the HUD so the Z indices set on its children take effect.
		scene.myhud.sortChildren();
	}

	/**
	 * Takes the first hidden pool sprite, so up to 18 popups can overlap; if every one is showing,
	 * the call does nothing. The popup is centred on p, pops from scale 2 to 1 in 0.1 s, holds 0.6
	 * s and fades in 0.1 s, 0.8 s in all.
	 */
	public void setKnockout(POS p){		//ノックアウト表示をセット
		for(int i=0;i<sp_knockout_letsgo.length;i++){
			if(!sp_knockout_letsgo[i].isVisible()){
				sp_knockout_letsgo[i].setCurrentTileIndex(0);;
				sp_knockout_letsgo[i].setVisible(true);
				sp_knockout_letsgo[i].clearEntityModifiers();
				sp_knockout_letsgo[i].setScale(2f);
				sp_knockout_letsgo[i].setAlpha(1f);
				sp_knockout_letsgo[i].setPosition(p.x-sp_knockout_letsgo[i].getWidth()/2, p.y-sp_knockout_letsgo[i].getHeight()/2);
				sp_knockout_letsgo[i].registerEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.1f,2f,1f),
								new DelayModifier(0.6f),
								new AlphaModifier(0.1f,1.0f,0.0f,scene.getIML_vis_false())
						)
				);
				break;
			}
		}
	}
	/**
	 * Same pool and steps as setKnockout(), with tile 1 and a 0.4 s hold, 0.6 s in all.
	 */
	public void setLetsgo(POS p){			//レッツゴー表示をセット
		for(int i=0;i<sp_knockout_letsgo.length;i++){
			if(!sp_knockout_letsgo[i].isVisible()){
				sp_knockout_letsgo[i].setCurrentTileIndex(1);;
				sp_knockout_letsgo[i].setVisible(true);
				sp_knockout_letsgo[i].clearEntityModifiers();
				sp_knockout_letsgo[i].setScale(2f);
				sp_knockout_letsgo[i].setAlpha(1f);
				sp_knockout_letsgo[i].setPosition(p.x-sp_knockout_letsgo[i].getWidth()/2, p.y-sp_knockout_letsgo[i].getHeight()/2);
				sp_knockout_letsgo[i].registerEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.1f,2f,1f),
								new DelayModifier(0.4f),
								new AlphaModifier(0.1f,1.0f,0.0f,scene.getIML_vis_false())
						)
				);
				break;
			}
		}
	}
	/**
	 * Tile 2 with a 0.3 s hold, 0.5 s in all, the shortest of the three popups.
	 */
	public void setGuard(POS p){
		for(int i=0;i<sp_knockout_letsgo.length;i++){
			if(!sp_knockout_letsgo[i].isVisible()){
				sp_knockout_letsgo[i].setCurrentTileIndex(2);;
				sp_knockout_letsgo[i].setVisible(true);
				sp_knockout_letsgo[i].clearEntityModifiers();
				sp_knockout_letsgo[i].setScale(2f);
				sp_knockout_letsgo[i].setAlpha(1f);
				sp_knockout_letsgo[i].setPosition(p.x-sp_knockout_letsgo[i].getWidth()/2, p.y-sp_knockout_letsgo[i].getHeight()/2);
				sp_knockout_letsgo[i].registerEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.1f,2f,1f),
								new DelayModifier(0.3f),
								new AlphaModifier(0.1f,1.0f,0.0f,scene.getIML_vis_false())
						)
				);
				break;
			}
		}
	}
	/**
	 * Uses one dedicated sprite, so each call restarts it at p and cuts off any popup still
	 * running. It rises 40 px in 0.2 s, holds 0.5 s and fades in 0.1 s. n is a tile of
	 * sp_fielditems, the same tile scheme the item window uses.
	 */
	public void setItemView(POS p, int n){		//アイテムアイコンをセットしアニメーションさせる
		sp_itemview.setVisible(true);
		sp_itemview.clearEntityModifiers();
		sp_itemview.setAlpha(1f);
		sp_itemview.setCurrentTileIndex(n);
		float by = p.y-sp_itemview.getHeight()/2;
		sp_itemview.setPosition(p.x-sp_itemview.getWidth()/2, by);
		sp_itemview.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveYModifier(0.2f,by,by-40),
						new DelayModifier(0.5f),
						new AlphaModifier(0.1f,1.0f,0.0f,scene.getIML_vis_false())
				)
		);
		
	}

	////システムメソッド///////////////////

	//得点を足す
	public void plusScore(boolean home){		//壁崩した方の味方がtrue
		// The flag names the scoring side, not the wall. wallDamage() passes false when the home
		// wall breaks, so the away score rises.
		if(home){
			score_home++;
			text_score_home.setText("" + score_home);
			// Recentred after the text changes: going from 9 to 10 widens the text, which would
			// otherwise sit off centre.
			text_score_home.setPosition(20-text_score_home.getWidth()/2, sp_scoreboard.getHeight()/2-text_score_home.getHeight()/2);

			text_score_home.clearEntityModifiers();
			// The score pops from 4x to 1x over 0.3 s. Clearing first stops an unfinished pop from
			// an earlier goal.
			text_score_home.registerEntityModifier(new ScaleModifier(0.3f,4f,1f));

			rect_sbWhite_home.clearEntityModifiers();
			rect_sbWhite_home.setVisible(true);
			// Ten alpha steps of 0.1 s blink the white panel five times over 1 s. The last step
			// carries scene.getIML_vis_false().
			rect_sbWhite_home.registerEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1,scene.getIML_vis_false())
					));
		}else{
			score_away++;
			text_score_away.setText("" + score_away);
			text_score_away.setPosition(sp_scoreboard.getWidth()-20-text_score_away.getWidth()/2, sp_scoreboard.getHeight()/2-text_score_away.getHeight()/2);

			text_score_away.clearEntityModifiers();
			text_score_away.registerEntityModifier(new ScaleModifier(0.3f,4f,1f));

			rect_sbWhite_away.clearEntityModifiers();
			rect_sbWhite_away.setVisible(true);
			rect_sbWhite_away.registerEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1),
					new AlphaModifier(0.1f,1,0),
					new AlphaModifier(0.1f,0,1,scene.getIML_vis_false())
					));
		}
	}

	//time カウント用
	public void setTimer(){			//1秒ごとに試合時間をカウントダウン
		// A repeating one-second TimerHandler. The count falls only while mphase is MAIN, so the
		// opening, spell cut-ins, the sudden-death banner and the game set all stop the clock.
		scene.registerUpdateHandler(new TimerHandler(1.0f, true, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(mphase == MATCHPHASE.MAIN){
					count_time--;
					// Minutes and zero-padded seconds: 75 gives m 1 and s 15, shown as 1:15. 65
					// gives 1:05, and 9 gives 0:09.
					int m = count_time/60;
					String time = m + ":";
					int s = count_time - (m*60);
					if(s < 10){
						time += "0" + s;
					}else{
						time += s;
					}
					text_time.setText(time);
					// With one second or less left, auto-reset is switched off so the handler does
					// not keep repeating after the final tick.
					if(count_time <= 1)pTimerHandler.setAutoReset(false);;
					if(count_time <= 0){
						//ここでタイムアウト試合終了
						count_time = 0;
						text_time.setText("0:00");
						bulletsManager.detAllBulltes();
						gage_wall_home.setIgnoreUpdate(true);
						gage_wall_away.setIgnoreUpdate(true);

						//点数が同じならサドンデスへ移行
						if(score_away == score_home){
							mphase = MATCHPHASE.SUDDENDEATH;
							onSuddenDeath = true;
							scene.gd.pse(SOUNDS.KEIKOKU);

							//リセット
							invincible_wall_home = false;
							wallHP_home = wallHPMAX;
							sp_nitoriicon_home.setCurrentTileIndex(0);
							sp_nitoriicon_home.setScale(1.0f);
							sp_nitoriicon_home.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
							gage_wall_home.setColor(0f, 1f, 0f);
							gage_wall_home.clearEntityModifiers();
							gage_wall_home.setScale(1.0f);
							sp_charging_home.clearEntityModifiers();
							sp_charging_home.setVisible(false);

							invincible_wall_away = false;
							wallHP_away = wallHPMAX;
							sp_nitoriicon_away.setCurrentTileIndex(2);
							sp_nitoriicon_away.setScale(1.0f);
							sp_nitoriicon_away.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
							gage_wall_away.setColor(0f, 0.5f, 1f);
							gage_wall_away.clearEntityModifiers();
							gage_wall_away.setScale(1.0f);
							sp_charging_away.clearEntityModifiers();
							sp_charging_away.setVisible(false);

							sp_suddendeath.setVisible(true);
							sp_suddendeath.setScale(3);
							sp_suddendeath.registerEntityModifier(
									new SequenceEntityModifier(
											new ScaleModifier(0.3f, 3f, 1f, EaseBackOut.getInstance()),
											new DelayModifier(3.0f),
											new ParallelEntityModifier(
													new ScaleModifier(0.3f, 1f, 3f, EaseBackIn.getInstance()),
													new AlphaModifier(0.3f, 1, 0, new IEntityModifierListener(){
														@Override
														public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
														@Override
														public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
															pItem.setVisible(false);
															mphase = MATCHPHASE.MAIN;
															text_time.setText("∞");
															text_time.setPosition(sp_scoreboard.getWidth()/2-text_time.getWidth()/2, sp_scoreboard.getHeight()/2-text_time.getHeight()/2);
														}
													})
											)
									)
							);
						}else{
							// Unequal scores at time-out end the match at once.
							setGamset();
						}
					}
				}else{
					//ポーズ中とか
					if(count_time >= 1){
						pTimerHandler.setAutoReset(true);
					}
				}
			}
		}));
	}

	//壁にダメージを与える
	public void wallDamage(boolean home, float dmg){
		// A hit counts only when the wall is not invincible and still has HP above 0. The home
		// branch and the away branch mirror each other.
		if(home && !invincible_wall_home){
			if(wallHP_home > 0){
				// dmg is subtracted as given: HP 100 hit for 30 leaves 70. The icon is re-centred
				// before each shake, so quick repeated hits do not add up offsets.
				wallHP_home -= dmg;
				sp_nitoriicon_home.setPosition(sp_wall_home.getWidth()/2-sp_nitoriicon_home.getWidth()/2, sp_wall_home.getHeight()/2-sp_nitoriicon_home.getHeight()/2);
				setDamageAnimation(sp_nitoriicon_home);

				// Break: HP is clamped to 0, the other side scores and the wall turns invincible.
				// The icon swells to 3x while fading out over 0.3 s, and outside sudden death the
				// charging label then blinks in 0.2 s cycles until the recharge ends.
				if(wallHP_home <= 0){
					wallHP_home = 0;
					scene.gd.pse(SOUNDS.WALLBREAK);
					plusScore(false);
					invincible_wall_home = true;
					sp_nitoriicon_home.clearEntityModifiers();
					sp_nitoriicon_home.setPosition(sp_wall_home.getWidth()/2-sp_nitoriicon_home.getWidth()/2, sp_wall_home.getHeight()/2-sp_nitoriicon_home.getHeight()/2);
					sp_nitoriicon_home.registerEntityModifier(
							new ParallelEntityModifier(
									new ScaleModifier(0.3f, 1f, 3f), 
									new AlphaModifier(0.3f, 1, 0, new IEntityModifierListener(){
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
											if(!onSuddenDeath){
												sp_charging_home.setVisible(true);
												sp_charging_home.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
														new AlphaModifier(0.1f, 1, 0),
														new AlphaModifier(0.1f, 0, 1)
														)));
											}
										}
									})
									));
					// The broken-icon tile is set at once; the recharge callback later puts tile 0
					// back.
					sp_nitoriicon_home.setCurrentTileIndex(1);
					sp_break_home.setVisible(true);
					sp_break_home.clearEntityModifiers();
					sp_break_home.setScale(2.2f);
					sp_break_home.setAlpha(1f);
					sp_break_home.registerEntityModifier(
							new SequenceEntityModifier(
									new ScaleModifier(0.1f,2.2f,1f),
									new DelayModifier(0.4f),
									new AlphaModifier(0.2f,1.0f,0.0f,scene.getIML_vis_false())
									)
							);
					// In sudden death the break ends the game. The gauge is flattened to scale 0
					// and no recharge is started.
					if(onSuddenDeath){
						setGamset();
						gage_wall_home.clearEntityModifiers();
						gage_wall_home.setScale(0.0f);
					}else{
						// plusScore() has already run, so the new point counts. With home 0 and
						// away 4, a break of the home wall makes away 5 and ends the match. The
						// recharge below still starts either way.
						if(Math.abs(score_away-score_home) >= 5){
							setGamset();
						}
						gage_wall_home.clearEntityModifiers();
						gage_wall_home.setColor(0, 0.4f, 0);
						// The gauge dims and grows from Y scale 0 to 1 over wallChargeTime. Its
						// finish restores full HP, tile, colour and icon alpha, stops the charging
						// blink and lifts invincibility.
						gage_wall_home.registerEntityModifier(
								new ScaleModifier(wallChargeTime, 1.0f, 1, 0, 1, new IEntityModifierListener(){
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
										invincible_wall_home = false;
										wallHP_home = wallHPMAX;
										sp_nitoriicon_home.setCurrentTileIndex(0);
										sp_nitoriicon_home.setScale(1.0f);
										sp_nitoriicon_home.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
										gage_wall_home.setColor(0f, 1f, 0f);
										sp_charging_home.clearEntityModifiers();
										sp_charging_home.setVisible(false);
									}
								}));
					}


				}else{
					// Non-fatal hit: the gauge height becomes HP over wallHPMAX, 0.7 for HP 70,
					// and it flashes from white back to its green over 0.2 s.
					scene.gd.pse(SOUNDS.BURN);
					gage_wall_home.setScaleY(wallHP_home/wallHPMAX);
					gage_wall_home.clearEntityModifiers();
					gage_wall_home.registerEntityModifier(new ColorModifier(0.2f, 1,0, 1,1, 1,0));
				}
			}
		}else if(!home && !invincible_wall_away){
			if(wallHP_away > 0){
				wallHP_away -= dmg;

				sp_nitoriicon_away.setPosition(sp_wall_away.getWidth()/2-sp_nitoriicon_away.getWidth()/2, sp_wall_away.getHeight()/2-sp_nitoriicon_away.getHeight()/2);
				setDamageAnimation(sp_nitoriicon_away);

				if(wallHP_away <= 0){
					wallHP_away = 0;

					scene.gd.pse(SOUNDS.WALLBREAK);
					plusScore(true);
					invincible_wall_away = true;
					sp_nitoriicon_away.clearEntityModifiers();
					sp_nitoriicon_away.setPosition(sp_wall_away.getWidth()/2-sp_nitoriicon_away.getWidth()/2, sp_wall_away.getHeight()/2-sp_nitoriicon_away.getHeight()/2);
					sp_nitoriicon_away.registerEntityModifier(
							new ParallelEntityModifier(
									new ScaleModifier(0.3f, 1f, 3f), 
									new AlphaModifier(0.3f, 1, 0, new IEntityModifierListener(){
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
											if(!onSuddenDeath){
												sp_charging_away.setVisible(true);
												sp_charging_away.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
														new AlphaModifier(0.1f, 1, 0),
														new AlphaModifier(0.1f, 0, 1)
														)));
											}
										}
									})
									));
					sp_nitoriicon_away.setCurrentTileIndex(3);
					sp_break_away.setVisible(true);
					sp_break_away.clearEntityModifiers();
					sp_break_away.setScale(2.2f);
					sp_break_away.setAlpha(1f);
					sp_break_away.registerEntityModifier(
							new SequenceEntityModifier(
									new ScaleModifier(0.1f,2.2f,1f),
									new DelayModifier(0.4f),
									new AlphaModifier(0.2f,1.0f,0.0f,scene.getIML_vis_false())
									)
							);
					if(onSuddenDeath){
						setGamset();
						gage_wall_away.clearEntityModifiers();
						gage_wall_away.setScale(0.0f);
					}else{

						// The same five-point lead check as for the home wall, counting the point
						// just added.
						if(Math.abs(score_away-score_home) >= 5){
							setGamset();
						}
						gage_wall_away.clearEntityModifiers();
						gage_wall_away.setColor(0, 0.25f, 0.5f);
						gage_wall_away.registerEntityModifier(
								new ScaleModifier(wallChargeTime, 1.0f, 1, 0, 1, new IEntityModifierListener(){
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
										invincible_wall_away = false;
										wallHP_away = wallHPMAX;
										sp_nitoriicon_away.setCurrentTileIndex(2);
										sp_nitoriicon_away.setScale(1.0f);
										sp_nitoriicon_away.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
										gage_wall_away.setColor(0f, 0.5f, 1f);
										sp_charging_away.clearEntityModifiers();
										sp_charging_away.setVisible(false);
									}
								}));
					}
				}else{
					scene.gd.pse(SOUNDS.BURN);
					gage_wall_away.setScaleY(wallHP_away/wallHPMAX);
					gage_wall_away.clearEntityModifiers();
					// The flash fades from white to the away gauge colour (0, 0.5, 1).
					gage_wall_away.registerEntityModifier(new ColorModifier(0.2f, 1,0, 1,0.5f, 1,1));
				}
			}
		}
	}
	public void setDamageAnimation(Sprite sp){
		// Shakes the sprite sideways in 14 steps of 0.02 s with shrinking amplitude (10, 8, 6, 4,
		// 2 px), and each group nets to 0. After a 0.1 s pause the stored start position is set
		// again to undo any drift. Resetting alpha and scale and clearing modifiers first cuts
		// short a recharge fade-in that is still running.
		POS def = new POS(sp.getX(),sp.getY());
		sp.setAlpha(1f);
		sp.setScale(1.0f);
		sp.clearEntityModifiers();
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveByModifier(0.02f, -10, 0),
						new MoveByModifier(0.02f, 20, 0),
						new MoveByModifier(0.02f, -10, 0),
						new MoveByModifier(0.02f, -8, 0),
						new MoveByModifier(0.02f, 16, 0),
						new MoveByModifier(0.02f, -8, 0),
						new MoveByModifier(0.02f, -6, 0),
						new MoveByModifier(0.02f, 12, 0),
						new MoveByModifier(0.02f, -6, 0),
						new MoveByModifier(0.02f, -4, 0),
						new MoveByModifier(0.02f, 8, 0),
						new MoveByModifier(0.02f, -4, 0),
						new MoveByModifier(0.02f, -2, 0),
						new MoveByModifier(0.02f, 2, 0),
						new DelayModifier(0.10f, new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
								pItem.setPosition(def.x, def.y);
							}
						})
				)
		);
	}

	//スキルのフェイズ設定
	public void setPrepareSkillUsing(ENUM_SKILL_ACTIVATETYPE st, HinaBattleClass thbc){
		// Enters SKILL control. It stores the activation type, makes thbc the active hina in hobm
		// and gives it its cancel sprite, then pops the instruction window open sideways over 0.3
		// s with a bounce.
		controllphase = CONTROLLPHASE.SKILL;
		prepareSkillType = st;
		hobm.setActiveHinaLink(thbc);

		//スキルキャンセルスプライトを設定
		thbc.setSp_skillcancel();

		window_skillInstruction.setVisible(true);
		window_skillInstruction.setScale(0.0f, 1.0f);
		window_skillInstruction.clearEntityModifiers();
		window_skillInstruction.registerEntityModifier(
				new ScaleModifier(0.3f,0f,1f, 1f, 1f, EaseBounceOut.getInstance())
				);
		String info = thbc.getName() + "の「";
		// The skill name is read from hobm's active hina, which is thbc only because
		// setActiveHinaLink() ran above, so this order must hold.
		info += hobm.getActiveHinaLink().getMySkill().getName() + "」" + "\n";
		info += prepareSkillType.getInfo();
		info += "\n" + "ここか発動選手をタッチでキャンセル";
		text_skillInstruction.setText(info);
		// The text is recentred in the window after every change, because its size depends on the
		// message.
		text_skillInstruction.setPosition(window_skillInstruction.getWidth()/2-text_skillInstruction.getWidth()/2, window_skillInstruction.getHeight()/2-text_skillInstruction.getHeight()/2);
	}

	//編成選択のフェイズ設定
	public void setPrepareResumption(HinaBattleClass thbc){
		// Uses the same window and pop as setPrepareSkillUsing(), but with placement instructions.
		// prepareSkillType is left unchanged and no cancel sprite is attached here.
		controllphase = CONTROLLPHASE.RESUMPTION;

		window_skillInstruction.setVisible(true);
		window_skillInstruction.setScale(0.0f, 1.0f);
		window_skillInstruction.clearEntityModifiers();
		window_skillInstruction.registerEntityModifier(
				new ScaleModifier(0.3f,0f,1f, 1f, 1f, EaseBounceOut.getInstance())
				);
		String info = thbc.getName() + "を出場させる位置をタッチ";
		info += "\n" + "一度に出場できるのは3体まで";
		info += "\n" + "ここをタッチでキャンセル";
		text_skillInstruction.setText(info);
		text_skillInstruction.setPosition(window_skillInstruction.getWidth()/2-text_skillInstruction.getWidth()/2, window_skillInstruction.getHeight()/2-text_skillInstruction.getHeight()/2);

		//操作雛
		hobm.setActiveHinaLink(thbc);
	}

	//=========================
	//タッチイベントを受け取って判定チェック
	public boolean myTouchEvent(TouchEvent pte){
		// Acts only on touch-down during MAIN. It returns true only when a SKILL or RESUMPTION
		// prompt is cancelled, so the caller can treat that tap as consumed; actions in NORMAL
		// control still return false.
		if((pte.getAction() == TouchEvent.ACTION_DOWN) && (mphase == MATCHPHASE.MAIN)){
			switch(controllphase){
			case NORMAL:
				// Tapping the status window while the selected hina is not on auto-move turns
				// auto-move back on and plays the cancel sound.
				if(stHinaLink != null && !stHinaLink.isOnAutoMove() && Col.hitcheck(scene, window_hinabattlestatus)){
					stHinaLink.setOnAutoMove(true,true);
					scene.gd.pse(SOUNDS.CANCEL);
				}
				//アイテムを使う
				if(stHinaLink != null && stHinaLink.isPlayerSide() && !stHinaLink.isBadStatus(ENUM_BADSTATUS.STUN) && !stHinaLink.isBadStatus(ENUM_BADSTATUS.SLEEP) && stHinaLink.isHaveItem() && Col.hitcheck_pos(scene.pos, window_itemicon)){
					stHinaLink.actItem();
				}
				break;
			case SKILL:
				// A tap inside the instruction window cancels the prompt. It closes the window,
				// which returns control to NORMAL, drops the prepared type, removes the active
				// hina's cancel sprite and clears the active link.
				if(Col.hitcheck_pos(scene.pos, window_skillInstruction)){
					detWindow();

					prepareSkillType = null;

					//スキルキャンセルを取り外す
					hobm.getActiveHinaLink().detSp_skillcancel();

					hobm.detActiveHinaLink();
					return true;
				}
				break;
			// RESUMPTION cancels through the same steps as SKILL; a tap elsewhere falls through
			// and returns false.
			case RESUMPTION:
				if(Col.hitcheck_pos(scene.pos, window_skillInstruction)){
					detWindow();

					prepareSkillType = null;

					//スキルキャンセルを取り外す
					hobm.getActiveHinaLink().detSp_skillcancel();

					hobm.detActiveHinaLink();
					return true;
				}
				break;
			}
		}
		return false;
	}

	//ウィンドウ窓下げ
	public void detWindow(){
		// Control returns to NORMAL at once, while the window shrinks to X scale 0 over 0.2 s
		// before hiding.
		controllphase = CONTROLLPHASE.NORMAL;
		window_skillInstruction.clearEntityModifiers();
		window_skillInstruction.registerEntityModifier(
				new ScaleModifier(0.2f,1f,0f, 1f, 1f, scene.getIML_vis_false(), EaseBounceOut.getInstance())
				);
	}

	//ゲームアップデート
	public void update(){
		// In MAIN, the selection is dropped once its hina stops playing, and otherwise its status
		// text is rebuilt on every call. In SKILL control, an active hina that exists but has left
		// play closes the prompt.
		if(mphase == MATCHPHASE.MAIN){
			if(stHinaLink != null){
				if(!stHinaLink.isPlaying()){
					stHinaLink = null;
				}
				setHinaStatusWindow();
			}
			if(controllphase == CONTROLLPHASE.SKILL){
				if(hobm.getActiveHinaLink() != null){
					if(hobm.getActiveHinaLink().isExist() && !hobm.getActiveHinaLink().isPlaying()){
						detWindow();
						controllphase = CONTROLLPHASE.NORMAL;
					}
				}
			}
		}else if(mphase == MATCHPHASE.SPELL){
			// In SPELL, calls are counted and the cut-in ends on the 121st. The counter is reset
			// for the next spell.
			spellcount++;
			if(spellcount > 120){
				spellcount = 0;
				FinishHinaSpellPerformance();
			}
		}
	}

	//スペル詠唱
	public void ActHinaSpell(){
		// Freezes play for the cut-in. SPELL stops the clock and touch handling, every hina stops
		// moving, and both gauges ignore updates so recharges pause. spellHinaLink must already
		// hold the caster and its selected spell.
		mphase = MATCHPHASE.SPELL;
		for(int i=0;i<hobm.getHina().size();i++){
			hobm.getHina().get(i).stopMoving();
		}
		gage_wall_home.setIgnoreUpdate(true);
		gage_wall_away.setIgnoreUpdate(true);
		scene.gd.pse(SOUNDS.SPELL);
		rect_spellBlack.setVisible(true);
		sp_spellact.setVisible(true);
		sp_spellact.setX(-sp_spellact.getWidth());
		// The banner slides from off-screen left to x 200 in 0.3 s with a bounce. When it lands,
		// the caster's name fades in after 0.2 s.
		sp_spellact.registerEntityModifier(new MoveXModifier(0.3f,-sp_spellact.getWidth(),200,new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
				text_user.setVisible(true);
				text_user.setAlpha(0f);
				text_user.setText("" + spellHinaLink.getName());
				text_user.registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(0.2f),
								new AlphaModifier(0.2f,0,1)
								)
						);
			}
		}, EaseBounceOut.getInstance()));
		text_spell.setText(spellHinaLink.getSelectedSpell().getName());
		text_spell.setPosition(400-text_spell.getWidth()/2, 240-text_spell.getHeight()/2);
		// The spell name is centred on the screen and waits 1.1 s. It is made visible at scale 2
		// as its shrink to 1 starts.
		text_spell.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(1.1f),
						new ScaleModifier(0.3f,2f,1f, new IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setVisible(true);
								pItem.setScale(2);
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}
						}, EaseSineOut.getInstance())
						)
				);
	}

	//詠唱演出後処理
	public void FinishHinaSpellPerformance(){
		// Undoes ActHinaSpell(): MAIN again, hinas resume, gauges update and the overlay pieces
		// hide. The spell's effect runs only now, through actHinaSpell() on the caster, and the
		// link is then cleared.
		mphase = MATCHPHASE.MAIN;
		for(int i=0;i<hobm.getHina().size();i++){
			hobm.getHina().get(i).resumeMoving();
		}
		gage_wall_home.setIgnoreUpdate(false);
		gage_wall_away.setIgnoreUpdate(false);
		sp_spellact.setVisible(false);
		text_user.setVisible(false);
		text_spell.setVisible(false);
		rect_spellBlack.setVisible(false);
		spellHinaLink.actHinaSpell();
		spellHinaLink = null;
	}

	private void setGamset(){
		// Enters GAMESET, pops the banner from 3x and plays the end whistle. A one-shot timer
		// switches to ENDED 1.5 s later and shows the result.
		mphase = MATCHPHASE.GAMESET;
		sp_gameset.setVisible(true);
		sp_gameset.setScale(3.0f);
		sp_gameset.registerEntityModifier(new ScaleModifier(0.3f, 3f, 1f, EaseBackOut.getInstance()));
		scene.gd.pse(SOUNDS.WHISTLEEND);
		scene.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mphase = MATCHPHASE.ENDED;
				sp_gameset.setVisible(false);

				//勝敗情報
				if(score_home > score_away){
					scene.gd.getKbtc().setWinHome(true);
					sp_win.setPosition(200 - sp_win.getWidth()/2, 240-sp_win.getHeight()/2);
					sp_lose.setPosition(600 - sp_lose.getWidth()/2, 240-sp_lose.getHeight()/2);
				}else{
					scene.gd.getKbtc().setWinHome(false);
					sp_win.setPosition(600 - sp_win.getWidth()/2, 240-sp_win.getHeight()/2);
					sp_lose.setPosition(200 - sp_lose.getWidth()/2, 240-sp_lose.getHeight()/2);
				}
				// The team names follow Kbtc's isPlayerHome(): the ally name sits on the left half
				// when the player is home.
				if(scene.gd.getKbtc().isPlayerHome()){
					text_result_ally.setPosition(200 - text_result_ally.getWidth()/2, 150);
					text_result_enemy.setPosition(600 - text_result_enemy.getWidth()/2, 150);
				}else{
					text_result_ally.setPosition(600 - text_result_ally.getWidth()/2, 150);
					text_result_enemy.setPosition(200 - text_result_enemy.getWidth()/2, 150);
				}

				sp_win.setVisible(true);
				sp_win.setScale(2);
				sp_win.setRotation(-20);
				// The win banner straightens from -20 degrees while shrinking from 2x, then pulses
				// between 1 and 1.3 forever. The lose banner does the same from 20 degrees, then
				// rocks between 0 and 12 degrees.
				sp_win.registerEntityModifier(
						new ParallelEntityModifier(
								new ScaleModifier(0.3f,2f,1f, EaseBackOut.getInstance()),
								new RotationModifier(0.3f, -20, 0),
								new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(0.6f,1f,1.3f,EaseSineInOut.getInstance()),
												new ScaleModifier(0.6f,1.3f,1f,EaseSineInOut.getInstance())
												)
										)
								)
						);
				sp_lose.setVisible(true);
				sp_lose.setScale(2);
				sp_lose.setRotation(20);
				sp_lose.registerEntityModifier(
						new ParallelEntityModifier(
								new ScaleModifier(0.3f,2f,1f, EaseBackOut.getInstance()),
								new RotationModifier(0.3f, 20, 0),
								new LoopEntityModifier(
										new SequenceEntityModifier(
												new RotationModifier(1.3f, 0, 12,EaseSineInOut.getInstance()),
												new RotationModifier(1.3f, 12, 0,EaseSineInOut.getInstance())
												)
										)
										
								)
						);
				text_result_ally.setVisible(true);
				text_result_enemy.setVisible(true);

				//雛たちを勝敗に対して操作
				for(int i=0;i<hobm.getHina().size();i++){
					if(scene.gd.getKbtc().isWinHome() == hobm.getHina().get(i).isHome()){	//勝ち側
						hobm.getHina().get(i).setWinAnimation();
					}
				}

				//勝敗音声
				if(isPlayerSideWinning() == 0){
					scene.gd.pse(SOUNDS.WIN);
				}else{
					scene.gd.pse(SOUNDS.LOSE);
				}

				//本陣バトルを勝ったらフラグ立てる
				if(scene.gd.getKbtc().isPlayerWin() && scene.pd.getThisbattle() == THISBATTLE.CAMP){
					scene.pd.setShutWin(true, true);
				}
			}
		}));
	}

	
	//AIの動きを制御する/////////////////////////////////////
	//直線方向から近づいてくる相手の弾があるかどうかをチェック
	public boolean CheckAI_comingBullet(int cx, int cy, boolean isHome){
		// Decides whether an opposing bullet in row cy is coming at cx with nothing in between. ox
		// becomes the nearest blocking cell ahead, a hina or a live colliding object, found by
		// scanning toward column 7 for home and toward 0 for away. It stays cx when the scan finds
		// nothing.
		int ox = cx;
		int bx = cx;
		if(isHome){
			//フィールド上の障害物
			for(int i=cx+1;i<8;i++){
				MasuClass pmc = fieldManager.getMasu(i, cy);
				if(pmc != null){
					if(pmc.getOnHina() != null || (pmc.getOd().isExist() && pmc.getOd().isCollision())){
						ox = i;
						break;
					}
				}
			}
		}else{
			//フィールド上の障害物
			for(int i=cx-1;i>=0;i--){
				MasuClass pmc = fieldManager.getMasu(i, cy);
				if(pmc != null){
					if(pmc.getOnHina() != null || (pmc.getOd().isExist() && pmc.getOd().isCollision())){
						ox = i;
						break;
					}
				}
			}
		}

		// Only live bullets of the other side in the same row count. Home keeps the first bullet
		// found past cx, then any nearer one still past cx; away mirrors this with larger x.
		for(int i=0;i<bulletsManager.getBullets().length;i++){
			if(bulletsManager.getBullets()[i].isLife()){
				if(bulletsManager.getBullets()[i].isHome() != isHome){
					//相手の弾
					POS bp = bulletsManager.getBullets()[i].getMyP();
					if(bp ==null)continue;
					if(bp.y == cy){
						//自分に最も近い弾の位置を記録
						if(isHome){
							if((bx == cx) && (bp.x > bx)){
								bx = (int)bp.x;
							}else{
								if(bx > bp.x && bp.x > cx){
									bx = (int)bp.x;
								}
							}
						}else{
							if((bx == cx) && (bp.x < bx)){
								bx = (int)bp.x;
							}else{
								if(bx < bp.x && bp.x < cx){
									bx = (int)bp.x;
								}
							}
						}
					}
				}
			}
		}

		// True only when a bullet was found and no obstacle lies at or before it. Home at cx 2
		// with a bullet at 4 gets true with no obstacle or with one at 5, and false with an
		// obstacle at 3 or 4. With no bullet the result is always false.
		if( (ox != cx || bx == cx) && 
				( (isHome && (ox==cx || bx==cx || ox<=bx)) || (!isHome && (ox==cx || bx==cx || ox>=bx)) ) )return false;
		return true;
	}

	//直線上に相手がいるかどうか
	public boolean CheckAI_frontenemy(int cx, int cy, boolean isHome, boolean checkEnemyOBJ){
		// Walks the row from cx toward the other side and stops at the first cell that decides. An
		// own hina or own colliding object returns false. An opposing colliding object returns
		// false when checkEnemyOBJ is false and true when it is set. An opposing hina returns
		// true. Blockers are tested before targets, and a row with neither gives false.
		if(isHome){
			for(int i=cx+1;i<8;i++){
				MasuClass pmc = fieldManager.getMasu(i, cy);
				if(pmc != null){
					//味方の雛・味方の壁、またはエネミーOBJを避けない移動で相手の壁がある場合は打ち切り
					if((pmc.getOnHina() != null && pmc.getOnHina().isHome())
							|| ((pmc.getOd() != null) && pmc.getOd().isCollision() && pmc.getOd().isHome())
							|| (!checkEnemyOBJ && (pmc.getOd() != null) && pmc.getOd().isCollision() && !pmc.getOd().isHome()))return false;

					//エネミーOBJが相手の壁の場合その壁の手前マス目どまりをチェックする
					if(checkEnemyOBJ && (pmc.getOd() != null) && pmc.getOd().isCollision() && !pmc.getOd().isHome())return true;

					//敵チームがいたらtrue
					if(pmc.getOnHina() != null && !pmc.getOnHina().isHome())return true;
				}
			}

		}else{
			for(int i=cx-1;i>=0;i--){
				MasuClass pmc = fieldManager.getMasu(i, cy);
				if(pmc != null){
					//味方の雛・味方の壁、またはエネミーOBJを避けない移動で相手の壁がある場合は打ち切り
					if((pmc.getOnHina() != null && !pmc.getOnHina().isHome())
							|| ((pmc.getOd() != null) && pmc.getOd().isCollision() && !pmc.getOd().isHome())
							|| (!checkEnemyOBJ && (pmc.getOd() != null) && pmc.getOd().isCollision() && pmc.getOd().isHome()))return false;

					//エネミーOBJが相手の壁の場合その壁の手前マス目どまりをチェックする
					if(checkEnemyOBJ && (pmc.getOd() != null) && pmc.getOd().isCollision() && pmc.getOd().isHome())return true;

					//敵チームがいたらtrue
					if(pmc.getOnHina() != null && pmc.getOnHina().isHome())return true;
				}
			}
		}
		return false;
	}

	//直線上に味方（雛または壁）がいるかどうか
	public boolean CheckAI_frontAllys(int cx, int cy, boolean isHome){
		// True if any own hina, or any existing own colliding object, lies anywhere ahead in the
		// row. Unlike CheckAI_frontenemy(), the scan does not stop at opposing pieces.
		if(isHome){
			for(int i=cx+1;i<8;i++){
				MasuClass pmc = fieldManager.getMasu(i, cy);
				if(pmc != null && ((pmc.getOnHina() != null && pmc.getOnHina().isHome()) || (pmc.getOd() != null && pmc.getOd().isExist() && pmc.getOd().isCollision() && pmc.getOd().isHome()))){
					return true;
				}
			}
		}else{
			for(int i=cx-1;i>=0;i--){
				MasuClass pmc = fieldManager.getMasu(i, cy);
				if(pmc != null && ((pmc.getOnHina() != null && !pmc.getOnHina().isHome()) || (pmc.getOd() != null && pmc.getOd().isExist() && pmc.getOd().isCollision() && !pmc.getOd().isHome()))){
					return true;
				}
			}
		}
		return false;
	}

	//直線上に弾丸があるかどうか
	public boolean CheckAI_frontBullet(int cx, int cy, boolean isHome){
		// Looks only at the next cell ahead: cx+1 for home and cx-1 for away. Home at cx 3 reacts
		// to an opposing bullet at (4, cy) but not to one at (5, cy).
		for(int i=0;i<bulletsManager.getBullets().length;i++){
			if(bulletsManager.getBullets()[i].isLife()){
				if(bulletsManager.getBullets()[i].isHome() != isHome){
					//相手の弾
					POS bp = bulletsManager.getBullets()[i].getMyP();
					if(bp ==null)continue;
					if(bp.y == cy){
						if( (isHome)?(bp.x == cx+1):(bp.x == cx-1) )return true;
					}
				}
			}
		}

		return false;
	}

	//プレイ可能人数を得る
	public int getTeamPlayingNumber(boolean isPlayerside){
		// Counts the hinas on one side that are playing and have an HP ratio above 0. A hina at 0
		// HP is left out even while it is still marked as playing.
		int playingCount = 0;
		if(isPlayerside){
			for(int i=0;i<hobm.getHina().size();i++){
				if(hobm.getHina().get(i).isPlayerSide() && hobm.getHina().get(i).isPlaying() && hobm.getHina().get(i).getHpRatio() > 0){
					playingCount++;
				}
			}
		}else{
			for(int i=0;i<hobm.getHina().size();i++){
				if(!hobm.getHina().get(i).isPlayerSide() && hobm.getHina().get(i).isPlaying() && hobm.getHina().get(i).getHpRatio() > 0){
					playingCount++;
				}
			}
		}
		return playingCount;
	}


}
