/*
 * Runs one battle scene. plusLoadContents queues textures for every hina that will play, their
 * effects and spells, and the fixed tables TXS and TLTXS. prepare then builds the field, bullet,
 * hina and match managers, links them, fills the hina list from the player roster and the enemy
 * list, and adds a hidden pause overlay. Each frame onManagedUpdate scrolls the background and,
 * only in MAIN phase, updates the managers and the enemy AI. Touches go to the managers first; a
 * tap after the match has ended fades out and loads the next scene. The back key toggles pause
 * through setPause, which keeps the scene phase and the match phase in step.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleScene extends BaseScene{
	/**
	 * Only hands the activity to BaseScene; the managers, the hina list and the overlay are built
	 * later in prepare.
	 */
	public BattleScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
	}
	
	/**
	 * The four managers are created and linked in prepare, so they are null until it runs;
	 * dispatchKeyEvent's null check on matchManager covers a back press before then.
	 */
	private FieldManager fieldManager;
	private BulletsManager bulletsManager;
	private HinasOnBattleManager hinasOnBattleManager;
	private MatchManager matchManager;	
	/**
	 * Built in prepare with the negation of the player's home flag, so it is true exactly when the
	 * player is away; updated each MAIN frame after the hinas.
	 */
	private EnemyAIClass enemyAI;

	/**
	 * Full-screen dim layer on the HUD, shown only while paused; pauseText is its child, so
	 * showing or hiding the rectangle shows or hides the text as well.
	 */
	private Rectangle pauseRect;
	private Text pauseText;
		
	/**
	 * Scene-level state. onManagedUpdate updates the managers only in MAIN. setPause switches
	 * between MAIN and PAUSE, and MOVE is set once the post-match fade starts so that later taps
	 * do nothing.
	 */
	private PHASE phase;
	private enum PHASE{
		WAIT,
		MOVE,
		READY,
		MAIN,
		PAUSE,
	}
	
	private ParallaxBackground parallaxBackground;
	/**
	 * Frame counter fed to the parallax background; onManagedUpdate wraps it back to 0 once it
	 * passes 800.
	 */
	private int parallaxCount;
	
	@Override
	public void prepare() {
		this.setBackground(new Background(0.8f,0.3f,0.3f));
		
		parallaxBackground=new ParallaxBackground(1.0f, 1.0f, 1.0f);
		// The -0.5 factor scales the parallax value, so each step of parallaxCount shifts the
		// tiled sprite by half a unit, in the opposite direction to the counter. sp_battleback
		// comes from the TXS table queued in plusLoadContents.
		parallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.5f, getSprite("sp_battleback")));
		this.setBackground(parallaxBackground);
		parallaxCount=0;
		
		ma.Ad_stop();
		ma.ADmob_stop();
		
		phase=PHASE.WAIT;
		phase=PHASE.MAIN;
		
		// The order follows the constructor arguments: hinasOnBattleManager needs matchManager,
		// and bulletsManager needs fieldManager. The links back into matchManager and from
		// fieldManager to matchManager are made afterwards by setters, so none of these links
		// exist yet inside the constructors.
		matchManager=new MatchManager(ma,this);
		fieldManager=new FieldManager(ma,this);
		bulletsManager=new BulletsManager(ma,this,fieldManager);
		hinasOnBattleManager=new HinasOnBattleManager(ma,this,matchManager);
		
		matchManager.setHobm(hinasOnBattleManager);
		matchManager.setBm(bulletsManager);
		matchManager.setFm(fieldManager);
		fieldManager.afterSet(matchManager);
		
		matchManager.setPlayerIsHome(gd.getKbtc().isPlayerHome());
		matchManager.setEnemyAILv(gd.getKbtc().getTeamClever());
		
		enemyAI=new EnemyAIClass(matchManager,!gd.getKbtc().isPlayerHome());

		// Player hinas come only from the camp list or the top-practice list; any other battle
		// kind adds none here. The last argument true marks the player side. Enemies are appended
		// next with false, so the list holds every player hina before any enemy, and the numbering
		// loop below relies on that order.
		if(pd.getThisbattle()==PlayerData.THISBATTLE.CAMP){
			for(int i=0;i<pd.getHina_camps().length;i++){
				if(pd.getHina_camps(i).isExist()){
					hinasOnBattleManager.getHina().add(new HinaBattleClass(ma,this,fieldManager,bulletsManager,matchManager,pd.getHina_camps(i),true));
				}
			}
		}else
			if(pd.getThisbattle()==PlayerData.THISBATTLE.TOP_PRACTICE){
				for(int i=0;i<pd.getHina_TopsLink().length;i++){
					if(pd.getHina_TopsLink()[i].isExist()){
						hinasOnBattleManager.getHina().add(new HinaBattleClass(ma,this,fieldManager,bulletsManager,matchManager,pd.getHina_TopsLink()[i],true));
					}
				}		
			}
		
		for(int i=0;i<gd.getKbtc().getEnemys().size();i++){
			if(gd.getKbtc().getEnemys().get(i).isExist()){
				hinasOnBattleManager.getHina().add(new HinaBattleClass(ma,this,fieldManager,bulletsManager,matchManager,gd.getKbtc().getEnemys().get(i),false));
			}
		}

		// 800 by 480 black at 70% alpha, with z-index 100 so it sorts above the other HUD children
		// once myhud.sortChildren runs.
		pauseRect=getRectangle(800, 480);
		pauseRect.setColor(0, 0, 0,0.7f);
		pauseRect.setZIndex(100);
		pauseRect.setVisible(false);
		myhud.attachChild(pauseRect);
		
		pauseText=getTEXT_C(gd.getFont(FONTS.FONT_K22),200);
		pauseText.setText("ポーズ中\n" +
				"再度バックキーで解除\n\n\n" +
				"アプリを強制終了したり\n" +
				"他のアプリを開いて本アプリがタスキルされた場合\n" +
				"この試合は敗北扱いとなります。\n" +
				"ご注意ください");
		// Centres the text on the overlay, since 400 and 240 are half of its 800 by 480 size.
		pauseText.setPosition(400-pauseText.getWidth()/2, 240-pauseText.getHeight()/2);
		pauseRect.attachChild(pauseText);
		

		// AndEngine applies z-index only when children are sorted, so both the scene and the HUD
		// are sorted after the overlay is attached.
		sortChildren();
		myhud.sortChildren();
		
		// Receives the complete list, players and enemies, after every HinaBattleClass has been
		// added.
		matchManager.setTempHBD(hinasOnBattleManager.getHina());

		for(int i=0;i<hinasOnBattleManager.getHina().size();i++){			
			// Called once per hina in list order, with that hina's own spells.
			matchManager.setTSpells(hinasOnBattleManager.getHina().get(i).getHavespells());
		}

		// Numbers only player-side hinas, in list order from 0. The check after the increment
		// stops the loop once numbered reaches 5, so at most five get numbers 0 to 4 and later player
		// hinas keep whatever number they already had.
		int numbered=0;
		for(int i=0;i<hinasOnBattleManager.getHina().size();i++){
			if(hinasOnBattleManager.getHina().get(i).isExist() && hinasOnBattleManager.getHina().get(i).isPlayerSide()){
				hinasOnBattleManager.getHina().get(i).setMynumber(numbered);
				numbered++;
			}
			if(numbered>4){
				break;
			}
		}
		
		// The timer is set before setBattleOpening, and both run after the roster and numbering
		// are final.
		matchManager.setTimer();
		
		matchManager.setBattleOpening();

		// Only camp battles set these two flags; top practice leaves them untouched.
		if(pd.getThisbattle()==PlayerData.THISBATTLE.CAMP){
			pd.setFighting(true,true);
			pd.setShutWin(false, true);//進行中
		}
	}

	@Override
	public void plusLoadContents() {
		// One flag per hina index, so a hina that appears twice, or on both sides, has its
		// textures queued only once. gd.getHinaNum must return an index below gd.getHinasNumber()
		// for every name, or the store throws ArrayIndexOutOfBoundsException.
		boolean[] willPlayHina=new boolean[gd.getHinasNumber()];
		for(int i=0;i<willPlayHina.length;i++){
			willPlayHina[i]=false;
		}

		// Uses the same selection as prepare (camp or top-practice list, then enemies), so every
		// HinaBattleClass built later finds its textures loaded.
		if(pd.getThisbattle()==PlayerData.THISBATTLE.CAMP){
			for(int i=0;i<pd.getHina_camps().length;i++){
				if(pd.getHina_camps(i).isExist()){
					willPlayHina[gd.getHinaNum(pd.getHina_camps(i).getHinaName())]=true;
				}
			}
		}else
			if(pd.getThisbattle()==PlayerData.THISBATTLE.TOP_PRACTICE){
				for(int i=0;i<pd.getHina_TopsLink().length;i++){
					if(pd.getHina_TopsLink()[i].isExist()){
						willPlayHina[gd.getHinaNum(pd.getHina_TopsLink()[i].getHinaName())]=true;
					}
				}
			}
		
		for(int i=0;i<gd.getKbtc().getEnemys().size();i++){
			if(gd.getKbtc().getEnemys().get(i).isExist()){
				willPlayHina[gd.getHinaNum(gd.getKbtc().getEnemys().get(i).getHinaName())]=true;
			}
		}
		
		// For example, if the camp holds names that map to 2 and 5 and an enemy maps to 5, only
		// indexes 2 and 5 are queued, each as hina_battle_i and hina_battle_icon_i.
		for(int i=0;i<willPlayHina.length;i++){
			if(willPlayHina[i]){
				arTR.add(new TextureCode("hina_battle_"+i, "hina_battle/hina_battle_"+i));
				arTR.add(new TextureCode("hina_battle_icon_"+i, "hina_battle_icon/hina_battle_icon_"+i));
			}
		}

		// The same roster is gathered again, this time keeping HinaData objects with duplicates,
		// because the effect names collected from it are deduplicated further down.
		ArrayList<HinaData> roster=new ArrayList<HinaData>();
		if(pd.getThisbattle()==PlayerData.THISBATTLE.CAMP){
			for(int i=0;i<pd.getHina_camps().length;i++){
				if(pd.getHina_camps(i).isExist()){
					roster.add(pd.getHina_camps(i));
				}
			}
		}else
			if(pd.getThisbattle()==PlayerData.THISBATTLE.TOP_PRACTICE){
				for(int i=0;i<pd.getHina_TopsLink().length;i++){
					if(pd.getHina_TopsLink()[i].isExist()){
						roster.add(pd.getHina_TopsLink()[i]);
					}
				}		
			}
		
		for(int i=0;i<gd.getKbtc().getEnemys().size();i++){
			if(gd.getKbtc().getEnemys().get(i).isExist()){
				roster.add(gd.getKbtc().getEnemys().get(i));
			}
		}
		
		ENUM_EFFECTS ee;
		ENUM_EFFECTS eh;
		List<String> list = new ArrayList<String>();
		List<DefineAnimatedSpriteBase> list_anim = new ArrayList<DefineAnimatedSpriteBase>();

		// For each hina, collects the graphics needed by its own effect from
		// gd.getHBD(...).getSbd().getMyEff(), then by the effect of each spell it holds. A null
		// effect, or a null list on either level, adds nothing.
		for(int i=0;i<roster.size();i++){
			if(roster.get(i).isExist()){
				ee=gd.getHBD(roster.get(i).getHinaName()).getSbd().getMyEff();
				if(ee!=null && ee.getNeedGraph()!=null){
					for(int k=0;k<ee.getNeedGraph().size();k++){
						list.add(ee.getNeedGraph().get(k));
					}
				}
				if(ee!=null && ee.getNeedGraph_animated()!=null){
					for(int k=0;k<ee.getNeedGraph_animated().size();k++){
						list_anim.add(ee.getNeedGraph_animated().get(k));
					}
				}

				for(int h=0;h<roster.get(i).getSpell().size();h++){
					eh=gd.getSpell(roster.get(i).getSpell().get(h)).getMyEff();
					if(eh!=null && eh.getNeedGraph()!=null){
						for(int k=0;k<eh.getNeedGraph().size();k++){
							list.add(eh.getNeedGraph().get(k));
						}
					}
					if(eh!=null && eh.getNeedGraph_animated()!=null){
						for(int k=0;k<eh.getNeedGraph_animated().size();k++){
							list_anim.add(eh.getNeedGraph_animated().get(k));
						}
					}
				}
			}
		}

		// Effects marked isAutoLoad are queued whatever the roster holds.
		for(int i=0;i<ENUM_EFFECTS.values().length;i++){
			if(ENUM_EFFECTS.values()[i].isAutoLoad()){
				if(ENUM_EFFECTS.values()[i].getNeedGraph()!=null){
					for(int k=0;k<ENUM_EFFECTS.values()[i].getNeedGraph().size();k++){
						list.add(ENUM_EFFECTS.values()[i].getNeedGraph().get(k));
					}
				}
				if(ENUM_EFFECTS.values()[i].getNeedGraph_animated()!=null){
					for(int k=0;k<ENUM_EFFECTS.values()[i].getNeedGraph_animated().size();k++){
						list_anim.add(ENUM_EFFECTS.values()[i].getNeedGraph_animated().get(k));
					}
				}
			}
		}
		
		// The HashSet removes repeated names, so each effect texture is added once under its own
		// name as key, with the path "effect/effect_" plus that name. The list follows set
		// iteration order, not collection order.
		Set<String> set = new HashSet<String>(list);
		List<String> efflist = new ArrayList<String>(set);

		for(int i=0;i<efflist.size();i++){
			arTR.add(new TextureCode(efflist.get(i), "effect/effect_"+efflist.get(i)));
			Print.print("effect find :"+efflist.get(i));
		}


		// Deduplication here depends on DefineAnimatedSpriteBase's equals and hashCode; without
		// overrides, only the same instance counts as a duplicate.
		Set<DefineAnimatedSpriteBase> set_anim = new HashSet<DefineAnimatedSpriteBase>(list_anim);
		List<DefineAnimatedSpriteBase> efflist_anim = new ArrayList<DefineAnimatedSpriteBase>(set_anim);

		for(int i=0;i<efflist_anim.size();i++){
			arTTR.add(efflist_anim.get(i));
			Print.print("effect find :"+efflist_anim.get(i));
		}

		// An entry is queued only when isLoad is true and its path is non-empty, which lets an
		// entry opt out without being removed; every entry shown returns true with a fixed path.
		for(int i=0;i<TXS.values().length;i++){
			if(TXS.values()[i].isLoad()){
				if(!TXS.values()[i].getCode(gd).isEmpty()){
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode(gd)));
				}
			}
		}

		// getDas builds a new definition on each call; a null result would be skipped.
		for(int i=0;i<TLTXS.values().length;i++){
			if(TLTXS.values()[i].getDas()!=null){
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}

		// Paired with plusEndSceneRelease, which stops this BGM when the scene is released.
		gd.bzm.prepareBGM(R.raw.bgm_battle);
	}
	
	@Override
	public void plusEndSceneRelease(){
		gd.bzm.stop();
	}

	/**
	 * Static battle textures: getName is the key passed to TextureCode, getCode the asset path,
	 * and isLoad the switch read by plusLoadContents. Every entry ignores its gameData argument.
	 */
	private enum TXS{
		bt_default{//ボタン
			@Override
			public String getName(){
				return "bt_default";}
			@Override
			public String getCode(GameData gameData){
				return "common/bt_default";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_playerThread{//チーム側の糸
			@Override
			public String getName(){
				return "sp_playerThread";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_playerThread";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		skill_light{//スキルの枠のあれ
			@Override
			public String getName(){
				return "skill_light";}
			@Override
			public String getCode(GameData gameData){
				return "battle/skill_light";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		skill_light_big{//スキルの枠のあれ(もうちょい大きめ)
			@Override
			public String getName(){
				return "skill_light_big";}
			@Override
			public String getCode(GameData gameData){
				return "battle/skill_light_big";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_scoreboard{
			@Override
			public String getName(){
				return "sp_scoreboard";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_scoreboard";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		window_skillInstruction{
			@Override
			public String getName(){
				return "window_skillInstruction";}
			@Override
			public String getCode(GameData gameData){
				return "battle/window_skillInstruction";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		window_hinabattlestatus{//試合時ひなピクののっとる枠
			@Override
			public String getName(){
				return "window_hinabattlestatus";}
			@Override
			public String getCode(GameData gameData){
				return "battle/window_hinabattlestatus";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		window_itemicon{
			@Override
			public String getName(){
				return "window_itemicon";}
			@Override
			public String getCode(GameData gameData){
				return "battle/window_itemicon";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_wallback{//壁の背後
			@Override
			public String getName(){
				return "sp_wallback";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_wallback";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_wallbar{//壁の隙間
			@Override
			public String getName(){
				return "sp_wallbar";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_wallbar";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_underarea{
			@Override
			public String getName(){
				return "sp_underarea";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_underarea";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_itemempty{
			@Override
			public String getName(){
				return "sp_itemempty";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_itemempty";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_break{
			@Override
			public String getName(){
				return "sp_break";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_break";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_charging{//プレイヤースレッドにピッタリ
			@Override
			public String getName(){
				return "sp_charging";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_charging";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_spellact{
			@Override
			public String getName(){
				return "sp_spellact";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_spellact";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_vs{
			@Override
			public String getName(){
				return "sp_vs";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_vs";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_vsrect{
			@Override
			public String getName(){
				return "sp_vsrect";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_vsrect";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_aguard{//吹き出し内の玉の中
			@Override
			public String getName(){
				return "sp_aguard";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_aguard";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_powerup{//吹き出し内の玉の中
			@Override
			public String getName(){
				return "sp_powerup";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_powerup";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_battleback{//本当の背景
			@Override
			public String getName(){
				return "sp_battleback";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_battleback";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		sp_skillcancel{
			@Override
			public String getName(){
				return "sp_skillcancel";}
			@Override
			public String getCode(GameData gameData){
				return "battle/sp_skillcancel";}
			@Override
			public boolean isLoad(){
				return true;}
			},
		badsteff_sleep{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_sleep";}
			@Override
			public String getName() {
					return "badsteff_sleep";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_acceleration{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_acceleration";}
			@Override
			public String getName() {
					return "badsteff_acceleration";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_slow{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_slow";}
			@Override
			public String getName() {
					return "badsteff_slow";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_fear{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_fear";}
			@Override
			public String getName() {
					return "badsteff_fear";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_poison{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_poison";}
			@Override
			public String getName() {
					return "badsteff_poison";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_concentrate{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_concentrate";}
			@Override
			public String getName() {
					return "badsteff_concentrate";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_unlucky{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_unlucky";}
			@Override
			public String getName() {
					return "badsteff_unlucky";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_weakness{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_weakness";}
			@Override
			public String getName() {
					return "badsteff_weakness";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_stun{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_stun";}
			@Override
			public String getName() {
					return "badsteff_stun";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_DIVINEPROTECTION{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_DIVINEPROTECTION";}
			@Override
			public String getName() {
					return "badsteff_DIVINEPROTECTION";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		badsteff_burning{
			@Override
			public String getCode(GameData gameData) {
				return "effect/badstatus/badsteff_burning";}
			@Override
			public String getName() {
					return "badsteff_burning";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		/**
		 * The key and the path use the uppercase form badsteff_OBLIVION, unlike the constant name,
		 * so lookups must use that spelling.
		 */
		badsteff_oblivion{
			@Override
			public String getCode(GameData gameData) {
					return "effect/badstatus/badsteff_OBLIVION";}
			@Override
			public String getName() {
				return "badsteff_OBLIVION";}
			@Override
			public boolean isLoad() {
				return true;}
			},
		
		;
		public abstract String getCode(GameData gameData);
		public abstract String getName();
		public abstract boolean isLoad();
			
	}

	/**
	 * Animated sprite sheets added straight to arTTR by plusLoadContents; each getDas call passes
	 * a name, an asset path and an Intint pair to DefineAnimatedSpriteBase.
	 */
	private enum TLTXS{
		sp_masu{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_masu", "battle/sp_masu", new Intint(3,2));}
			},
		sp_bullets{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_bullets", "battle/sp_bullets", new Intint(4,4));}
			},
		sp_nitoriicon{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_nitoriicon", "battle/sp_nitoriicon", new Intint(2,2));}
			},
		sp_downready{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_downready", "battle/sp_downready", new Intint(1,2));}
			},
		sp_objects{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_objects", "common/sp_objects", new Intint(3,3));}
			},
		talk_balloon{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("talk_balloon", "battle/talk_balloon", new Intint(8,6));}
			},
		sp_fielditems{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_fielditems", "common/sp_fielditems", new Intint(3,3));}
			},
		sp_knockout_letsgo{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_knockout_letsgo", "battle/sp_knockout_letsgo", new Intint(1,3));}
			},
		sp_nitori_bop{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_nitori_bop", "battle/sp_nitori_bop", new Intint(2,1));}
			},
		sp_winlose{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_winlose", "battle/sp_winlose", new Intint(1,2));}
			},
		sp_gameset{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_gameset", "battle/sp_gameset", new Intint(1,2));}
			},

		;		
		public abstract DefineAnimatedSpriteBase getDas();	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		// Only the key-down of BACK toggles pause, so one press does not both pause and resume on
		// its release. The method always returns false.
		if(e.getAction()==KeyEvent.ACTION_DOWN){
			if(e.getKeyCode()==KeyEvent.KEYCODE_BACK){
				if(matchManager!=null){
					setPause();
				}
			}
		}
		return false;		
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// The counter goes 799, 800, then 0 on the next frame, because it is reset only once it
		// exceeds 800.
		parallaxCount++;
		if(parallaxCount>800){
			parallaxCount=0;
		}
		parallaxBackground.setParallaxValue(parallaxCount);
		
		// Field, bullets, hinas, enemy AI, then match, so matchManager.update sees everything that
		// moved this frame. In PAUSE or MOVE none of these run, but the background keeps scrolling
		// and batchDetLoop still runs every frame.
		if(phase==PHASE.MAIN){
			fieldManager.update();
			
			bulletsManager.update(hinasOnBattleManager.getHina(), matchManager);
					
			hinasOnBattleManager.update();

			
			enemyAI.update();
			
			matchManager.update();
		}

		batchDetLoop();

	}
	
	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pte) {

		pos.x=pte.getX();
		pos.y=pte.getY();

		// Each manager's myTouchEvent returns true when it handled the touch; the scene handles
		// the touch itself only when the match, the field and the hina managers all return false.
		if(!matchManager.myTouchEvent(pte)){
			if(!fieldManager.myTouchEvent(pte,hinasOnBattleManager)){
				if(!hinasOnBattleManager.myTouchEvent(pte)){
					//何も表示されていなければ
					if (pte.getAction() == TouchEvent.ACTION_DOWN){
						onTouch=true;

						if(matchManager.getMphase()==MatchManager.MATCHPHASE.MAIN){
							if(matchManager.getControllphase()==MatchManager.CONTROLLPHASE.NORMAL){
							}
						}else if(matchManager.getMphase()==MatchManager.MATCHPHASE.ENDED&&phase!=PHASE.MOVE){
								phase=PHASE.MOVE;
								this.setFadeOut(0.4f, new Color(0, 0, 0), new IEntityModifier.IEntityModifierListener(){
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// The scene is released first. A camp battle then goes to
										// BattleResultScene and top practice to EnemySelectScene;
										// any other battle kind is released without a new scene
										// being loaded.
										EndSceneRelease();

										if(pd.getThisbattle()==PlayerData.THISBATTLE.CAMP){
											ma.CallLoadingScene(new BattleResultScene(ma),false);
										}else
										if(pd.getThisbattle()==PlayerData.THISBATTLE.TOP_PRACTICE){
											ma.CallLoadingScene(new EnemySelectScene(ma),false);	
										}
								}
							});
						}
					}
					else if(pte.getAction()==TouchEvent.ACTION_MOVE){
					}
					else if(pte.getAction()==TouchEvent.ACTION_UP|| pte.getAction()==TouchEvent.ACTION_CANCEL){
						// Clears the touch state on release or cancel, and also drops lastbt.
						onTouch=false;
						lastbt = null;
					}
				}//ひな	
			}//フィールド
		}//マッチ
		return false;
	}
	
	/**
	 * Pausing needs the scene in MAIN, the match control in NORMAL and the match phase in MAIN, so
	 * a back press at any other time, such as during an opening, is ignored. Pausing shows the
	 * overlay, stops every hina, sets the match phase to PAUSE and sets ignore-update on both wall
	 * gauges. Their own entity updates, and any modifiers on them, would otherwise keep running,
	 * because the scene's phase check does not reach them. Resuming needs both phases to be PAUSE
	 * and reverses each step.
	 */
	public void setPause(){
		//ポーズの切り替え
		if(phase==PHASE.MAIN
				&& matchManager.getControllphase()==MatchManager.CONTROLLPHASE.NORMAL
				&& matchManager.getMphase()==MatchManager.MATCHPHASE.MAIN){
			phase=PHASE.PAUSE;			
			pauseRect.setVisible(true);
			for(int i=0;i<hinasOnBattleManager.getHina().size();i++){
				hinasOnBattleManager.getHina().get(i).stopMoving();
			}
			matchManager.setMphase(MatchManager.MATCHPHASE.PAUSE);	
			matchManager.gage_wall_home.setIgnoreUpdate(true);
			matchManager.gage_wall_away.setIgnoreUpdate(true);
		}else if(phase==PHASE.PAUSE
				&& matchManager.getMphase()==MatchManager.MATCHPHASE.PAUSE){
			phase=PHASE.MAIN;
			matchManager.setMphase(MatchManager.MATCHPHASE.MAIN);				
			for(int i=0;i<hinasOnBattleManager.getHina().size();i++){
				hinasOnBattleManager.getHina().get(i).resumeMoving();
			}
			pauseRect.setVisible(false);
			matchManager.gage_wall_home.setIgnoreUpdate(false);
			matchManager.gage_wall_away.setIgnoreUpdate(false);
		}
		
	}
	
}
