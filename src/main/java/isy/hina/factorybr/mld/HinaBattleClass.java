/*
 * Models one unit on an 8-column by 5-row battle grid. It holds HP, a bullet gauge, a skill gauge,
 * per-ailment frame counters, talents, a held item and a chosen spell. Each frame, update()
 * advances the gauges, counts down ailments, applies regeneration and damage over time, refreshes
 * the guard aura and then runs the AI. A move passes from checkMove to setMove, and a MoveModifier
 * callback commits the new cell when the animation ends. Damage passes from setDamage to minusHP,
 * which performs the knockout reset. Player-side units also own a HINAICON HUD icon, and many
 * methods redraw it only when playerSide is set.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.Col;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.Print;
import miroTo.SOUNDS;

import android.opengl.GLES20;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Counters are counted in frames. The code converts seconds with *60, so 60 frames are treated as
 * one second. HP, the gauges and the ailment counters are shared with MatchManager, FieldManager
 * and BulletsManager through the calls below.
 */
public class HinaBattleClass {

	/**
	 * Grid cell indices: x runs 0..7 and y runs 0..4. During a move they keep the old cell until
	 * the move animation's finish callback adds the step.
	 */
	private int x,y;
	/**
	 * Cell object at (x, y), refreshed by setMyMasuLink. It is null until autoCorrectPosition runs
	 * in the constructor, and getOnLine returns MIDDLE while it is null.
	 */
	private MasuClass myMasuLink;

	/**
	 * When true, plusHP does nothing, the icon greys out in setReady, and the icon touch handler
	 * refuses resumption.
	 */
	private boolean onKega;

	public SkillBaseData getMySkill() {
		return mySkill;
	}

	public int getMynum() {
		return mynum;
	}

	public String getHinaName() {
		return hinaname;
	}

	private String hinaname;
	private ENUM_SKILL_ACTIVATETYPE mySkillActivateType;
	private ENUM_SKILLTYPE mySkillType;
	/**
	 * Looks up the skill for this unit in scene.gd, so scene must already be assigned. The skill
	 * cooldown becomes skillgMax in frames: a CD of 20 gives 60*20 = 1200 frames of gauge to fill.
	 */
	private void setHinaname(String hinaname) {
		this.hinaname = hinaname;
		mySkill=scene.gd.getHBD(this.hinaname).getSbd();
		skillgMax=(float)60*mySkill.getCD();
		mySkillActivateType=mySkill.getActivatetype();
		mySkillType=mySkill.getType();
	}


	private String name;
	public String getName(){ return name; }
	private int mynum;
	/**
	 * Bullet gauge, kept between 0 and bulletGageMax (180). A shot resets it to 0 unless the
	 * caller asks not to use the gauge.
	 */
	private float bl;

	/**
	 * healEffectCount cycles 0..60, so the back-line heal effect shows once every 61 frames.
	 * dmgIntervalCount is set to 180 on each hit and blocks back-line regeneration until it counts
	 * back to 0.
	 */
	private int healEffectCount, dmgIntervalCount;
	/**
	 * Frames of active guard left. setGuard sets it to 30 (15 with "デンジャーゲーム"), and the "亀の守り"
	 * power-up holds it at 1.
	 */
	private int count_guard;
	private boolean playerSide, home, playing;
	private float hp,hpmax;
	private float skillg,skillgMax;
	/**
	 * Rank per ENUM_STATUS ordinal, computed in the constructor from the experience stored in
	 * HinaData.
	 */
	public int[] status = new int[ENUM_STATUS.values().length];
	/**
	 * powerUpTime is the number of frames left of a POWERUP skill. keepstack adds up the damage
	 * absorbed by a successful guard while the skill is "バケツキープ".
	 */
	private int powerUpTime,keepstack;
	private boolean bulletPowerUp;
	/**
	 * Frames left for each ENUM_BADSTATUS ordinal. The array also holds beneficial entries
	 * (ACCELERATION, CONCENTRATE, DIVINEPROTECTION), which the _exceptPlus methods skip. A value
	 * above 0 means the ailment is active.
	 */
	private int[] count_badstatus = new int[ENUM_BADSTATUS.values().length];
	/**
	 * Overlay sprite for each ailment ordinal, built in the constructor and shown while that
	 * ailment's counter is positive.
	 */
	private Sprite[] effect_badst = new Sprite[ENUM_BADSTATUS.values().length];
	private SkillBaseData mySkill,selectedSpell;
	/**
	 * Both lists are copied element by element from HinaData, and talents are tested by exact
	 * string match in isHaveTalent.
	 */
	private ArrayList<String> havespells,haveTalents;
	private boolean onCol,exCol;
	/**
	 * Behaviour mode read by AIActions. KIMAGURE is never kept here, because setAI replaces it at
	 * once with one of the two OFFENSIVE modes.
	 */
	private ENUM_HINAINAME AI;
	/**
	 * AI retry state: trycount counts sidestep attempts, memMy remembers the chosen vertical
	 * direction, aiStopCount pauses mode moves, and myMoveInterval and myActInterval are frame
	 * cooldowns between moves and between actions.
	 */
	private int trycount, memMx, memMy, aiStopCount,myMoveInterval,myActInterval;
	private boolean isKimagure;
	/**
	 * aiStopInterval is the 480-frame pause set when the AI gives up retrying. bulletGageMax is
	 * the full bullet gauge.
	 */
	private final int aiStopInterval=480,bulletGageMax=180;
	private boolean onAutoMove;
	/**
	 * Scales every AI random range. The bounds nextInt(100-clever*20) and nextInt(240-clever*50)
	 * must stay positive, so the code needs a value of at most 4.
	 */
	private int myClever;

	/**
	 * bullettype is switched just before bulletsManager.setFire(this) and put back to basebullet
	 * right after, so setFire reads the temporary type during that call.
	 */
	private ENUM_BULLETTYPE basebullet,bullettype;
	private ENUM_FIELDITEM haveitem;
	/**
	 * True from the start of a move animation until its finish callback. It blocks checkMove and
	 * the AI's movement checks.
	 */
	private boolean moving=false;
	private int scount;
	/**
	 * Frames left of the gatling spell. update() fires a RAPID shot whenever the counter is a
	 * multiple of 20.
	 */
	private int count_gatlingBullet;

	private MultiSceneActivity activity;
	private BaseScene scene;
	private FieldManager fieldManager;
	private BulletsManager bulletsManager;
	private MatchManager matchManager;

	private Rectangle sheet; //発光もsheetなのでx,yのずれに注意。
	private Sprite sp_hina;
	private Rectangle rect_mynum;
	private Text text_mynum;
	private Sprite sp_playerThread,skill_light_big;
	private AnimatedSprite talk_balloon;
	private Sprite sp_skillcancel;
	private AnimatedSprite sp_useItem;

	private Rectangle rect_hina_hp,rect_hina_hpback,rect_hina_bullet,rect_hina_bulletWhite,rect_hina_bulletback;
	private int interval_badst;

	private Sprite sp_aguard,sp_powerup;

	private HINAICON myicon;

	public int getStatus(ENUM_STATUS type){
		return status[type.ordinal()];
	}

	public boolean isOnCol() {
		return onCol;
	}
	public void setOnCol(boolean onCol) {
		this.onCol = onCol;
	}
	public boolean isExCol() {
		return exCol;
	}
	public void setExCol(boolean exCol) {
		this.exCol = exCol;
	}

	public POS getCenter(){
		return new POS(sheet.getCenter());
	}

	/**
	 * HP maximum is 65 + 20 per STAMINA rank, plus flat talent bonuses. Example: STAMINA 3 with
	 * "体力自慢" gives 65 + 60 + 20 = 145.
	 */
	public float getHpmax() {
		float st=getStatus(ENUM_STATUS.STAMINA)*20+65;
		if(isHaveTalent("体力自慢"))st+=20f;
		if(isHaveTalent("大食漢"))st+=40f;
		if(isHaveTalent("お腹いっぱい"))st+=15f;
		return st;
	}

	private void resetHeal(){
		healEffectCount=0;
	}

	public int getCountBads(ENUM_BADSTATUS eb){
		return count_badstatus[eb.ordinal()];
	}

	public boolean isBadStatus(ENUM_BADSTATUS eb){
		return count_badstatus[eb.ordinal()]>0;
	}
	/**
	 * Sets an ailment's remaining frames, where 0 clears it. The guards run in order. A positive
	 * count is refused when the unit is at 0 HP, not playing, inside the "からごもり" power-up, under
	 * DIVINEPROTECTION, or holding "不動心". The talent immunities that follow return for any count,
	 * clears included.
	 */
	public void setCount_badstatus(ENUM_BADSTATUS eb,int count_badstatus,boolean needBalloon) {
		if(hp<=0&&count_badstatus>0)return;
		if(!playing&&count_badstatus>0)return;
		if(powerUpTime>0&&mySkill.getName().equals("からごもり")&&count_badstatus>0)return;//スキル中無敵
		if(isBadStatus(ENUM_BADSTATUS.DIVINEPROTECTION)&&count_badstatus>0)return;//神聖スキル

		if(isHaveTalent("不動心")&&count_badstatus>0)return;
		if(eb==ENUM_BADSTATUS.POISON&&isHaveTalent("抗体持ち"))return;
		if(eb==ENUM_BADSTATUS.BURNING&&isHaveTalent("耐熱"))return;
		if(eb==ENUM_BADSTATUS.FEAR&&isHaveTalent("鋼の心臓"))return;
		if(eb==ENUM_BADSTATUS.SLEEP&&isHaveTalent("不眠"))return;
		if(eb==ENUM_BADSTATUS.STUN&&isHaveTalent("ふんばり"))return;
		if(eb==ENUM_BADSTATUS.SLOW&&isHaveTalent("俊足"))return;
		if(eb==ENUM_BADSTATUS.OBLIVION&&isHaveTalent("記憶力抜群"))return;
		
		// ACCELERATION and SLOW cancel out. Applying either while the other is active zeroes both
		// counters and does not apply the new one.
		if(eb==ENUM_BADSTATUS.ACCELERATION&&isBadStatus(ENUM_BADSTATUS.SLOW)){
			//加速と鈍足は打ち消し合う
			this.count_badstatus[ENUM_BADSTATUS.ACCELERATION.ordinal()]=0;
			this.count_badstatus[ENUM_BADSTATUS.SLOW.ordinal()]=0;
			return;
		}
		else if(eb==ENUM_BADSTATUS.SLOW&&isBadStatus(ENUM_BADSTATUS.ACCELERATION)){
			//加速と鈍足は打ち消し合う
			this.count_badstatus[ENUM_BADSTATUS.ACCELERATION.ordinal()]=0;
			this.count_badstatus[ENUM_BADSTATUS.SLOW.ordinal()]=0;
			return;
		}
		
		
		// The talent stretches the duration: a 120-frame FEAR becomes (int)(120*1.5) = 180.
		if(eb==ENUM_BADSTATUS.FEAR&&isHaveTalent("怖がり")){
			count_badstatus=(int)(count_badstatus*1.5f);
		}
		if(eb==ENUM_BADSTATUS.OBLIVION&&isHaveTalent("忘れっぽい")){
			count_badstatus=(int)(count_badstatus*1.5f);
		}
		// Oblivion halves the skill gauge at once, for example 900 to 450, and the player's icon
		// gauge and glow are redrawn to match.
		if(eb==ENUM_BADSTATUS.OBLIVION&&count_badstatus>0){
			skillg/=2;
			if(isPlayerSide()&&myicon!=null){
				myicon.rect_skillgage.setWidth(60f*getSkillGageRatio());
				myicon.detSkillLight();
			}
		}

		// A positive count shows the balloon when asked, turns on the overlay, and restarts
		// interval_badst at 45 frames. AI_Item waits for that interval before it uses a cure.
		this.count_badstatus[eb.ordinal()]=count_badstatus;
		if(count_badstatus>0){
			if(needBalloon)setTalkBalloon_Badst(eb.ordinal());

			interval_badst=45;
			if(effect_badst[eb.ordinal()]!=null)effect_badst[eb.ordinal()].setVisible(true);
		}
		else{
			if(effect_badst[eb.ordinal()]!=null)effect_badst[eb.ordinal()].setVisible(false);
		}
	}
	/**
	 * Clears every ailment through the setter so each overlay sprite is hidden. The talent
	 * immunity checks in the setter also apply to clears.
	 */
	public void detBadStatus(){
		for(int i=0;i<this.count_badstatus.length;i++){
			setCount_badstatus(ENUM_BADSTATUS.values()[i],0,false);
		}
	}
	/**
	 * Clears only the harmful ailments and keeps the three beneficial buffs running.
	 */
	public void detBadStatus_exceptPlus(){
		for(int i=0;i<this.count_badstatus.length;i++){
			if(ENUM_BADSTATUS.values()[i]==ENUM_BADSTATUS.ACCELERATION)continue;
			if(ENUM_BADSTATUS.values()[i]==ENUM_BADSTATUS.CONCENTRATE)continue;
			if(ENUM_BADSTATUS.values()[i]==ENUM_BADSTATUS.DIVINEPROTECTION)continue;
			setCount_badstatus(ENUM_BADSTATUS.values()[i],0,false);
		}
	}
	public boolean isSomethingBadst(){
		for(int i=0;i<this.count_badstatus.length;i++){
			if(this.count_badstatus[i]>0){
				return true;
			}
		}
		return false;
	}
	/**
	 * Skips the same three buffs, so AI_Item only reaches for a cure when something harmful is
	 * active.
	 */
	public boolean isSomethingBadst_exceptPlus(){
		for(int i=0;i<this.count_badstatus.length;i++){
			if(ENUM_BADSTATUS.values()[i]==ENUM_BADSTATUS.ACCELERATION)continue;
			if(ENUM_BADSTATUS.values()[i]==ENUM_BADSTATUS.DIVINEPROTECTION)continue;
			if(ENUM_BADSTATUS.values()[i]==ENUM_BADSTATUS.CONCENTRATE)continue;
			if(this.count_badstatus[i]>0){
				return true;
			}
		}
		return false;
	}

	public boolean isPlayerSide() {
		return playerSide;
	}
	public void setPlayerSide(boolean playerSide) {
		this.playerSide = playerSide;
	}
	public boolean isHome() {
		return home;
	}
	/**
	 * Changing sides also mirrors the sprite, because setCorrectDirection flips it whenever home
	 * is true.
	 */
	public void setHome(boolean home) {
		this.home = home;
		setCorrectDirection();
	}
	public MasuClass.LINE getOnLine(){
		return myMasuLink!=null?myMasuLink.getLine():MasuClass.LINE.MIDDLE;
	}
	public boolean isMoving() {
		return moving;
	}

	public ENUM_BULLETTYPE getBaseBullet() {
		return basebullet;
	}
	public void setBasebullet(ENUM_BULLETTYPE basebullet) {
		this.basebullet = basebullet;
	}
	public ENUM_BULLETTYPE getBullettype() {
		return bullettype;
	}
	public void setBullettype(ENUM_BULLETTYPE bullettype) {
		this.bullettype = bullettype;
	}
	public void setScount(int scount) {
		this.scount = scount;
	}
	public int getScount() {
		return scount;
	}
	public void minusScount(){
		scount--;
	}
	public int getPowerUpTime() {
		return powerUpTime;
	}

	/**
	 * Appends a spell name. Spells accumulate and are never replaced.
	 */
	public void setHavespells(String st) {
		this.havespells.add(st);

	}
	public ArrayList<String> getHavespells() {
		return havespells;
	}
	public SkillBaseData getSelectedSpell() {
		return selectedSpell;
	}
	public ArrayList<String> getHavaTalents() {
		return haveTalents;
	}
	public boolean isHaveTalent(String talentname) {
		return haveTalents.contains(talentname);
	}

	public int getKeepstack() {
		return keepstack;
	}
	public void zeroKeepStack(){
		keepstack=0;
	}

	public boolean isBulletPowerUp() {
		return bulletPowerUp;
	}

	public void setBulletPowerUp(boolean bulletPowerUp) {
		this.bulletPowerUp = bulletPowerUp;
	}
	/**
	 * After setting the item, checkSpellCard draws a spell when the item is a spell card.
	 */
	public void setHaveitem(ENUM_FIELDITEM haveitem) {
		this.haveitem = haveitem;
		checkSpellCard();
	}
	public void setHaveitemRandom(POS p){
		// Picks uniformly from all item kinds, then maps RINGODANGO to SPELLCARD. A random pick
		// therefore never yields RINGODANGO, and SPELLCARD has twice the odds of the other kinds.
		this.haveitem = ENUM_FIELDITEM.values()[scene.ra.nextInt(ENUM_FIELDITEM.values().length)];
		if(haveitem==ENUM_FIELDITEM.RINGODANGO)haveitem=ENUM_FIELDITEM.SPELLCARD;
		matchManager.setItemView(p,haveitem.ordinal());
		checkSpellCard();
	}
	/**
	 * For a spell card, draws one of the known spells at random. It uses matchManager's copy and
	 * falls back to scene.gd when that lookup throws. With no spells, selectedSpell becomes null,
	 * and actItem then heals 35 HP instead of casting.
	 */
	public void checkSpellCard(){
		if(haveitem==ENUM_FIELDITEM.SPELLCARD){
			if(this.havespells.size()>0){
				int n=scene.ra.nextInt(havespells.size());
				try{
					selectedSpell=matchManager.getSpell(havespells.get(n));
					Print.print("selectedspell:"+selectedSpell.getName());
				}catch(Exception e){
					selectedSpell=scene.gd.getSpell(havespells.get(n));
					Print.print("selectedspell:"+selectedSpell.getName());
				}
			}
			else{
				selectedSpell=null;
			}
		}
	}
	public boolean isHaveItem() {
		return haveitem!=null;
	}
	public ENUM_FIELDITEM getHaveitem() {
		return haveitem;
	}
	public void detHaveItem() {
		this.haveitem =null;
	}

	public ENUM_HINAINAME getAI() {
		return AI;
	}
	/**
	 * KIMAGURE sets isKimagure and flips a coin between OFFENSIVE_AIMPLAYER and OFFENSIVE_AIMWALL.
	 * The flag stays set, so AIActions keeps switching between those two modes later.
	 */
	public void setAI(ENUM_HINAINAME aI) {
		AI = aI;
		if(AI==ENUM_HINAINAME.KIMAGURE){
			isKimagure=true;
			if(scene.ra.nextBoolean()){
				this.AI=ENUM_HINAINAME.OFFENSIVE_AIMPLAYER;
			}
			else{
				this.AI=ENUM_HINAINAME.OFFENSIVE_AIMWALL;
			}
		}
	}
	/**
	 * Pauses mode-driven AI moves for 480 frames and clears the retry state.
	 */
	private void setAiStopCount(){
		aiStopCount=aiStopInterval;
		setAITrysReset();
	}
	private void setAITrysReset(){
		trycount=0;
		memMx=0;
		memMy=0;
	}
	private void setMyActInterval(){
		// Cooldown before the next AI action: 60 - 8*clever frames, so clever 3 waits 36 frames.
		myActInterval=60-getMyClever()*8;
	}
	private boolean isCanActAI(){
		return myActInterval<=0;
	}

	public boolean isOnAutoMove() {
		return onAutoMove;
	}
	/**
	 * When spact is true, the thread sprite is shown only while the unit is under manual control
	 * (onAutoMove false).
	 */
	public void setOnAutoMove(boolean onAutoMove,boolean spact) {
		this.onAutoMove = onAutoMove;
		if(spact){
			if(this.onAutoMove){
				sp_playerThread.setVisible(false);
			}
			else{
				sp_playerThread.setVisible(true);
			}
		}

	}
	public int getMyClever() {
		return myClever;
	}
	public void setMyClever(int myClever) {
		this.myClever = myClever;
	}

	public HINAICON getMyicon() {
		return myicon;
	}
	/**
	 * c is zero-based. The badge shows c+1 and the HUD icon is placed at x = c*64 + 480. Only
	 * player-side units have the badge and icon, so nothing changes for others.
	 */
	public void setMynumber(int c){
		if(playerSide){
			this.mynum=c+1;

			text_mynum.setText(""+this.mynum);
			text_mynum.setPosition(rect_mynum.getWidth()/2f-text_mynum.getWidth()/2f, rect_mynum.getHeight()/2f-text_mynum.getHeight()/2f);

			this.myicon.setICONpositionOnC(c);
		}
	}
	/**
	 * Z order = row*10 + 100 + (8 - column). For example, row 2, column 3 gives 125, so lower rows
	 * draw over upper ones and, within a row, smaller columns draw on top.
	 */
	public void setZIndexOnY(int zy,int zx){
		this.sheet.setZIndex(zy*10+100+(8-zx));
	}
	public Rectangle getCol() {
		return sheet;
	}

	/**
	 * Called once per frame. A playing unit advances its gauges, cooldowns, regeneration, ailment
	 * countdown, damage over time, power-up time, random talent procs and the player's HUD, then
	 * its AI. A benched unit only regenerates and updates its icon. The guard aura is refreshed in
	 * both cases.
	 */
	public void update(){
		if(isExist()){
			if(isPlaying()){
				// Stun freezes both gauges and gatling fire, while the cooldowns below still count
				// down.
				if(!isBadStatus(ENUM_BADSTATUS.STUN)){
					plusBulletTime();
					plusSKillGage();
					//ガトリングバレット
					if(count_gatlingBullet>0){
						// Fires when the counter is a multiple of 20. A 360-frame spell gives
						// shots at 360, 340, ..., 20, which is 18 shots, each with bullettype
						// switched to RAPID only for the call.
						if(count_gatlingBullet%20==0){
							bullettype=ENUM_BULLETTYPE.RAPID;
							bulletsManager.setFire(this);
							bullettype=basebullet;
							ENUM_EFFECTS.SHOT.set(scene,getCenter(),isHome());
						}
						count_gatlingBullet--;
					}
				}
				if(dmgIntervalCount>0)dmgIntervalCount--;
				if(interval_badst>0)interval_badst--;
				if(myActInterval>0)myActInterval--;

				//後列ではダメージを受けていなければ回復
				if(myMasuLink.getLine()==MasuClass.LINE.BACK){
					if(dmgIntervalCount<=0){
						healEffectCount++;
						if(healEffectCount>60)healEffectCount=0;
						plusHP(getHPReg(),healEffectCount==0);
					}
				}
				else{
					healEffectCount=0;
				}

				// While the clock shows 15 or less and isPlayerSideWinning() returns 1, the three
				// buffs are refreshed to 60 frames on every frame. minusHP also skips all HP loss
				// under the same condition.
				if(isHaveTalent("諦めが悪い")&&matchManager.getCount_time()<=15&&matchManager.isPlayerSideWinning()==1){
					setCount_badstatus(ENUM_BADSTATUS.ACCELERATION, 60, false);
					setCount_badstatus(ENUM_BADSTATUS.CONCENTRATE, 60, false);
					setCount_badstatus(ENUM_BADSTATUS.DIVINEPROTECTION, 60, false);
				}
				// About a 1 in 1200 chance per frame to become UNLUCKY for 600 frames, and never
				// while already unlucky.
				if(isHaveTalent("不幸体質")&&!isBadStatus(ENUM_BADSTATUS.UNLUCKY)&&scene.ra.nextInt(1200)==0){
					setCount_badstatus(ENUM_BADSTATUS.UNLUCKY, 600, true);
				}

				//状態異常のカウントダウン
				for(int i=0;i<count_badstatus.length;i++){
					// Counts each ailment down by one frame and hides its overlay at 0. When
					// BURNING runs out, it is followed by a 60-frame STUN.
					if(count_badstatus[i]>0){
						count_badstatus[i]--;
						if(count_badstatus[i]<=0){
							count_badstatus[i]=0;
							effect_badst[i].setVisible(false);
							//炎上が切れたら気絶
							if(i==ENUM_BADSTATUS.BURNING.ordinal()&&count_badstatus[i]==0){
								setCount_badstatus(ENUM_BADSTATUS.STUN, 60, true);
							}
						}
					}
				}
				// Poison drains 0.07 HP per frame (0.1 with the talent), which is 4.2 HP per
				// second. It goes straight to minusHP, so guard, damage multipliers and the shake
				// animation do not apply.
				if(isBadStatus(ENUM_BADSTATUS.POISON)){
					float pod=0.07f;
					if(isHaveTalent("毒に弱い"))pod=0.1f;
					minusHP(pod);
				}
				if(isBadStatus(ENUM_BADSTATUS.BURNING)){
					minusHP(0.11f);
				}

				// Keeps the power-up glow visible exactly while powerUpTime is positive and hides
				// it on the frame the time reaches 0.
				if(powerUpTime>0){
					powerUpTime--;
					if(powerUpTime<=0&&sp_powerup.isVisible()){
						sp_powerup.setVisible(false);
					}
					else if(!sp_powerup.isVisible()){
						sp_powerup.setVisible(true);
					}
				}
				else if(sp_powerup.isVisible()){
					sp_powerup.setVisible(false);
				}

				// About a 1 in 720 chance per frame for a free shot, fired with notGageUse true so
				// the bullet gauge is kept.
				if(isHaveTalent("隠し弾")&&scene.ra.nextInt(720)==0){
					setTalkBalloon_Kakusidama();
					setMyFire(true);
				}

				if(playerSide){
					float sg=getSkillGageRatio();
					// The icon gauge starts at alpha 0 in HINAICON and is made opaque the first
					// time a playing update reaches it.
					if(myicon.rect_skillgage.getAlpha()==0){
						myicon.rect_skillgage.setAlpha(1);
					}
					myicon.rect_skillgage.setWidth(60f*sg);
					if(isSkillGageMax())myicon.setSkillLight();
				}
				AIActions();
			}
			else{
				// Bench recovery uses the reduced rate from getHPReg. The icon shows ready once
				// the HP ratio reaches 0.75, or 0.5 with "出たがり".
				plusHP(getHPReg(),false);
				if(playerSide){
					float hr=getHpRatio();
					float overst=0.75f;
					if(isHaveTalent("出たがり"))overst=0.5f;
					if(hr>=overst)myicon.setReady();
					myicon.rect_hpgage.setWidth(60f*hr);
					myicon.detSkillLight();
				}
			}
			updateGuard();
		}
	}

	/**
	 * Assigns the managers first, because setHinaname reads scene. Status ranks are filled before
	 * getHpmax and the skillgMax adjustment read them. The sheet exists before setHinaXY positions
	 * it, and all sprites exist before the direction and gauge redraws. The HUD icon is built last
	 * because it reads hinaname and isHome.
	 */
	public HinaBattleClass(MultiSceneActivity ac,BaseScene sc,FieldManager FM,BulletsManager BM, MatchManager MM,HinaData hd, boolean ps){
		activity=ac;scene=sc;fieldManager=FM;bulletsManager=BM;matchManager=MM;

		setHinaname(hd.getHinaName());
		name=hd.getName();
		mynum=0;
		setOnKega(hd.isKega());
		this.bl=0;
		setOnCol(false);
		setExCol(false);
		healEffectCount=0;
		dmgIntervalCount=0;
		count_guard=0;
		playerSide=ps;
		// The unit is on the home side when its side matches whether the player is home.
		home =ps==scene.gd.getKbtc().isPlayerHome();
		playing=hd.isOnField();
		if(playing){
			setOnCol(true);
		}

		haveTalents=new ArrayList<String>();
		for(int i=0;i<hd.getTalent().size();i++){
			haveTalents.add(hd.getTalent().get(i));
		}

		havespells=new ArrayList<String>();
		for(int i=0;i<hd.getSpell().size();i++){
			havespells.add(hd.getSpell().get(i));
		}

		for(int i=0;i<status.length;i++){
			status[i]=StatusExperienceClass.getRank(hd.getStatusExp(ENUM_STATUS.values()[i]));
		}
		//特殊処理
		if(hinaname.equals("バケツ雛ちゃん"))skillgMax+=(float)getStatus(ENUM_STATUS.MENTAL)*90;

		// Units start at full HP, using the maximum computed from the status ranks just filled.
		hp=hpmax=getHpmax();
		this.isKimagure=false;
		// setAI is called again below with the same mode, so a KIMAGURE unit flips its coin a
		// second time.
		setAI(hd.getAI());
		trycount=0;
		memMx=0;memMy=0;
		aiStopCount=0;
		myMoveInterval=0;
		myActInterval=0;
		setOnAutoMove(true,false);
		setAI(hd.getAI());
		setMyClever(hd.getClever());

		myMasuLink=null;
		moving=false;
		basebullet=ENUM_BULLETTYPE.NORMAL;
		bullettype=basebullet;
		scount=0;
		powerUpTime=0;
		keepstack=0;
		bulletPowerUp=false;
		selectedSpell=null;
		haveitem=null;
		// This talent starts the unit holding a spell card, and setHaveitem draws its spell
		// immediately.
		if(isHaveTalent("禁断の行為"))setHaveitem(ENUM_FIELDITEM.SPELLCARD);
		detBadStatus();
		skillg=0;
		// Starts the skill gauge at 75%: with skillgMax 1200, that is 900 frames already charged.
		if(isHaveTalent("事前チャージ"))skillg=skillgMax*0.75f;

		//ガトリング用フラグ
		count_gatlingBullet=0;

		//グリッド装着
		sheet=sc.getRectangle(80, 80);
		sheet.setAlpha(0);
		sc.attachChild(sheet);
		setSheetVisible();

		// The away side mirrors the stored column: stored column 1 is placed at 7 - 1 = 6.
		if(home) setHinaXY(hd.getX(), hd.getY());
		else setHinaXY(7-hd.getX(), hd.getY());

		sp_hina=sc.getSprite("hina_battle_"+sc.gd.getHinaNum(this.hinaname));
		sheet.attachChild(sp_hina);

		// Only player-side units get the black number badge. setMynumber fills it in later.
		if(playerSide){
			rect_mynum=sc.getRectangle(20, 20);
			rect_mynum.setColor(0, 0, 0);
			rect_mynum.setZIndex(10);
			sp_hina.attachChild(rect_mynum);

			text_mynum=sc.getTEXT_C(sc.gd.getFont(FONTS.FONT_K16), 5);
			text_mynum.setText("0");
			text_mynum.setPosition(rect_mynum.getWidth()/2f-text_mynum.getWidth()/2f, rect_mynum.getHeight()/2f-text_mynum.getHeight()/2f);
			rect_mynum.attachChild(text_mynum);
			text_mynum.setColor(1, 1, 1);
		}

		sp_playerThread = sc.getSprite("sp_playerThread");
		sp_playerThread.setVisible(false);
		sp_playerThread.setZIndex(10);
		sp_playerThread.setPosition(-10f, -10f);
		sp_hina.attachChild(sp_playerThread);

		//スキル準備完了時白ぽわぽわ
		skill_light_big = sc.getSprite("skill_light_big");
		skill_light_big.setVisible(false);
		skill_light_big.setZIndex(11);
		sp_hina.attachChild(skill_light_big);

		talk_balloon = sc.getAnimatedSprite("talk_balloon");
		talk_balloon.setVisible(false);
		talk_balloon.setPosition(30f, -20f);
		talk_balloon.setZIndex(12);
		sp_hina.attachChild(talk_balloon);

		sp_skillcancel=sc.getSprite("sp_skillcancel");
		sp_skillcancel.setPosition(0f, 0f);
		sp_skillcancel.setZIndex(10);
		sp_skillcancel.setVisible(false);
		// The cancel marker pulses between scale 1.0 and 1.1 forever, even while hidden.
		sp_skillcancel.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.5f, 1.0f, 1.1f),
				new ScaleModifier(0.5f, 1.1f, 1.0f)
				)));
		sp_hina.attachChild(sp_skillcancel);

		//道具用エフェクト
		sp_useItem=sc.getAnimatedSprite("sp_fielditems");
		sp_useItem.setVisible(false);
		sp_useItem.setPosition(sp_hina.getWidth()/2f-sp_useItem.getWidth()/2f, sp_hina.getHeight()/2f-sp_useItem.getHeight()/2f);
		sp_hina.attachChild(sp_useItem);

		//HPゲージ
		rect_hina_hp = new Rectangle(0, 0, 70, 8, activity.getVertexBufferObjectManager());
		rect_hina_hp.setColor((float)1, (float)0.55, (float)0);
		rect_hina_hp.setPosition(sp_hina.getHeight()/2f-rect_hina_hp.getWidth()/2f, 58f);
		rect_hina_hp.setZIndex(4);
		sp_hina.attachChild(rect_hina_hp);
		//HP背景黒ゲージ
		rect_hina_hpback = new Rectangle(0, 0, 72, 10, activity.getVertexBufferObjectManager());
		rect_hina_hpback.setColor(0,0,0,(float) 0.7);
		rect_hina_hpback.setPosition(rect_hina_hp.getX()-1f, rect_hina_hp.getY()-1f);
		rect_hina_hpback.setZIndex(3);
		sp_hina.attachChild(rect_hina_hpback);
		//弾ゲージ
		rect_hina_bullet = new Rectangle(0, 0, 70, 8, activity.getVertexBufferObjectManager());
		rect_hina_bullet.setColor((float)0, (float)1, (float)1);
		rect_hina_bullet.setZIndex(4);
		rect_hina_bullet.setPosition(sp_hina.getHeight()/2f-rect_hina_bullet.getWidth()/2f, 68f);
		sp_hina.attachChild(rect_hina_bullet);
		//発射準備可能時白ゲージ点滅
		rect_hina_bulletWhite = new Rectangle(0, 0, 72, 10, activity.getVertexBufferObjectManager());
		rect_hina_bulletWhite.setColor((float)1, (float)1, (float)1);
		rect_hina_bulletWhite.setPosition(rect_hina_bullet.getX(), rect_hina_bullet.getY());
		rect_hina_bulletWhite.setVisible(false);
		rect_hina_bulletWhite.setZIndex(5);
		sp_hina.attachChild(rect_hina_bulletWhite);

		//弾ゲージ背景
		rect_hina_bulletback = new Rectangle(0, 0, 72, 10, activity.getVertexBufferObjectManager());
		rect_hina_bulletback.setColor(0,0,0,(float) 0.7);
		rect_hina_bulletback.setPosition(rect_hina_bullet.getX()-1f, rect_hina_bullet.getY()-1f);
		rect_hina_bulletback.setZIndex(3);
		sp_hina.attachChild(rect_hina_bulletback);

		//状態異常エフェクト
		//アクセル
		effect_badst[ENUM_BADSTATUS.ACCELERATION.ordinal()]=sc.getSprite("badsteff_acceleration");
		effect_badst[ENUM_BADSTATUS.ACCELERATION.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.ACCELERATION.ordinal()].setPosition(55f, -5f);
		effect_badst[ENUM_BADSTATUS.ACCELERATION.ordinal()].setVisible(false);
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.ACCELERATION.ordinal()]);
		//スロウ
		effect_badst[ENUM_BADSTATUS.SLOW.ordinal()]=sc.getSprite("badsteff_slow");
		effect_badst[ENUM_BADSTATUS.SLOW.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.SLOW.ordinal()].setPosition(55f, -5f);
		effect_badst[ENUM_BADSTATUS.SLOW.ordinal()].setVisible(false);
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.SLOW.ordinal()]);
		//FEAR
		effect_badst[ENUM_BADSTATUS.FEAR.ordinal()]=sc.getSprite("badsteff_fear");
		effect_badst[ENUM_BADSTATUS.FEAR.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.FEAR.ordinal()].setVisible(false);
		effect_badst[ENUM_BADSTATUS.FEAR.ordinal()].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.02f, -3f, 0f),
				new MoveByModifier(0.04f, 6f, 0f),
				new MoveByModifier(0.02f, -3f, 0f)
				)));
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.FEAR.ordinal()]);
		//毒
		effect_badst[ENUM_BADSTATUS.POISON.ordinal()]=sc.getSprite("badsteff_poison");
		effect_badst[ENUM_BADSTATUS.POISON.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.POISON.ordinal()].setVisible(false);
		effect_badst[ENUM_BADSTATUS.POISON.ordinal()].setPosition(30f, 10f);
		effect_badst[ENUM_BADSTATUS.POISON.ordinal()].registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(1.0f, 0.5f, 1.2f),
				new MoveYModifier(1.0f, 10f, -5f),
				new FadeOutModifier(1.0f)
				)));
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.POISON.ordinal()]);

		//集中
		effect_badst[ENUM_BADSTATUS.CONCENTRATE.ordinal()]=sc.getSprite("badsteff_concentrate");
		effect_badst[ENUM_BADSTATUS.CONCENTRATE.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.CONCENTRATE.ordinal()].setVisible(false);
		effect_badst[ENUM_BADSTATUS.CONCENTRATE.ordinal()].setPosition(50f, 20f);
		effect_badst[ENUM_BADSTATUS.CONCENTRATE.ordinal()].registerEntityModifier(new LoopEntityModifier(new ScaleModifier(0.6f, 0.8f, 1.1f)));
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.CONCENTRATE.ordinal()]);
		//不幸
		effect_badst[ENUM_BADSTATUS.UNLUCKY.ordinal()]=sc.getSprite("badsteff_unlucky");
		effect_badst[ENUM_BADSTATUS.UNLUCKY.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.UNLUCKY.ordinal()].setVisible(false);
		effect_badst[ENUM_BADSTATUS.UNLUCKY.ordinal()].setPosition(5f, 30f);
		effect_badst[ENUM_BADSTATUS.UNLUCKY.ordinal()].registerEntityModifier(new LoopEntityModifier(new ScaleModifier(1.5f, 0.8f, 1.0f)));
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.UNLUCKY.ordinal()]);
		//脱力
		effect_badst[ENUM_BADSTATUS.WEAKNESS.ordinal()]=sc.getSprite("badsteff_weakness");
		effect_badst[ENUM_BADSTATUS.WEAKNESS.ordinal()].setZIndex(11);
		effect_badst[ENUM_BADSTATUS.WEAKNESS.ordinal()].setVisible(false);
		effect_badst[ENUM_BADSTATUS.WEAKNESS.ordinal()].setPosition(5f, 15f);
		effect_badst[ENUM_BADSTATUS.WEAKNESS.ordinal()].registerEntityModifier(new LoopEntityModifier(new ScaleModifier(1.5f, 1.0f, 0.7f)));
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.WEAKNESS.ordinal()]);
		//睡眠
		effect_badst[ENUM_BADSTATUS.SLEEP.ordinal()]=sc.getSprite("badsteff_sleep");
		effect_badst[ENUM_BADSTATUS.SLEEP.ordinal()].setZIndex(11);
		effect_badst[ENUM_BADSTATUS.SLEEP.ordinal()].registerEntityModifier(new LoopEntityModifier(new MoveModifier(0.7f, 5f, -5f,  5f, -10f)));
		effect_badst[ENUM_BADSTATUS.SLEEP.ordinal()].setVisible(false);
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.SLEEP.ordinal()]);

		//気絶
		effect_badst[ENUM_BADSTATUS.STUN.ordinal()]=sc.getSprite("badsteff_stun");
		effect_badst[ENUM_BADSTATUS.STUN.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.STUN.ordinal()].setPosition(40f-effect_badst[ENUM_BADSTATUS.STUN.ordinal()].getWidth()/2f, 40f-effect_badst[ENUM_BADSTATUS.STUN.ordinal()].getHeight()/2f);
		effect_badst[ENUM_BADSTATUS.STUN.ordinal()].registerEntityModifier(new LoopEntityModifier(new RotationModifier(2.0f, 0f, 360f)));
		effect_badst[ENUM_BADSTATUS.STUN.ordinal()].setVisible(false);
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.STUN.ordinal()]);

		//神聖スキル
		effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()]=sc.getSprite("badsteff_DIVINEPROTECTION");
		effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()].setPosition(40f-effect_badst[ENUM_BADSTATUS.STUN.ordinal()].getWidth()/2f, 40f-effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()].getHeight()/2f);
		effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()].registerEntityModifier(new LoopEntityModifier(new AlphaModifier(1.0f, 0.3f, 0.7f)));
		effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()].setVisible(false);
		// Additive blending (SRC_ALPHA, ONE) makes the divine-protection overlay brighten what
		// lies under it.
		effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()].setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.DIVINEPROTECTION.ordinal()]);

		//BURNING
		effect_badst[ENUM_BADSTATUS.BURNING.ordinal()]=sc.getSprite("badsteff_burning");
		effect_badst[ENUM_BADSTATUS.BURNING.ordinal()].setZIndex(5);
		effect_badst[ENUM_BADSTATUS.BURNING.ordinal()].setPosition(40f-effect_badst[ENUM_BADSTATUS.STUN.ordinal()].getWidth()/2f, 40f-effect_badst[ENUM_BADSTATUS.BURNING.ordinal()].getHeight()/2f);
		// The burning overlay fades twice per loop and toggles its horizontal flip at the end of
		// each fade, so the flame alternates direction.
		effect_badst[ENUM_BADSTATUS.BURNING.ordinal()].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.4f, 1f, 0.3f,new IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						((Sprite)arg1).setFlippedHorizontal(true);
					}

				}),
				new AlphaModifier(0.4f, 1f, 0.3f,new IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						((Sprite)arg1).setFlippedHorizontal(false);
					}

				})
				)));
		effect_badst[ENUM_BADSTATUS.BURNING.ordinal()].setVisible(false);
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.BURNING.ordinal()]);

		//忘却
		effect_badst[ENUM_BADSTATUS.OBLIVION.ordinal()]=sc.getSprite("badsteff_OBLIVION");
		effect_badst[ENUM_BADSTATUS.OBLIVION.ordinal()].setZIndex(11);
		effect_badst[ENUM_BADSTATUS.OBLIVION.ordinal()].setVisible(false);
		effect_badst[ENUM_BADSTATUS.OBLIVION.ordinal()].setPosition(29f, 30f);
		effect_badst[ENUM_BADSTATUS.OBLIVION.ordinal()].registerEntityModifier(new LoopEntityModifier(new ScaleModifier(1.5f, 1.0f, 0.7f)));
		sp_hina.attachChild(effect_badst[ENUM_BADSTATUS.OBLIVION.ordinal()]);


		interval_badst=0;

		// Applies the z indices set above, so the badge, balloons and overlays stack in the
		// intended order.
		sp_hina.sortChildren();

		//アクティブガードオーラ
		sp_aguard=sc.getSprite("sp_aguard");
		sp_aguard.setPosition(sheet.getWidth()/2f-sp_aguard.getWidth()/2f,sheet.getHeight()/2f-sp_aguard.getHeight()/2f);
		sp_aguard.setVisible(false);
		// Additive blend plus a looping colour shift makes the guard aura pulse. The loop is the
		// one modifier updateGuard expects to find when it fades the aura out.
		sp_aguard.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		sp_aguard.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ColorModifier(0.6f, 1f, 0.5f, 1f, 0.5f,1f,1f),
				new ColorModifier(0.6f, 0.5f, 1f, 0.5f,1f,1f,1f)
				)));
		sheet.attachChild(sp_aguard);

		//パワーアップエフェクト
		sp_powerup=sc.getSprite("sp_powerup");
		sp_powerup.setPosition(sheet.getWidth()/2f-sp_powerup.getWidth()/2f,sheet.getHeight()/2f-sp_powerup.getHeight()/2f);
		sp_powerup.setVisible(false);
		sp_powerup.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		sp_powerup.setAlpha(0.5f);
		sheet.attachChild(sp_powerup);

		// Places the sheet on its grid cell and links the cell, then mirrors the sprite for the
		// home side.
		autoCorrectPosition();
		setCorrectDirection();

		drawUpdate_bulletTime();
		drawUpdate_hp();

		// The HUD icon exists only for player-side units. A playing unit shows its skill gauge,
		// and a benched one shows the ready state.
		if(playerSide){
			myicon=new HINAICON();
			if(isPlaying()){
				myicon.rect_skillgage.setVisible(true);
				myicon.rect_hpgage.setVisible(false);

				float sg=getSkillGageRatio();
				if(myicon.rect_skillgage.getAlpha()==0){
					myicon.rect_skillgage.setAlpha(1);
				}
				myicon.rect_skillgage.setWidth(60f*sg);

				
			}
			else{
				myicon.setReady();
			}
		}
	}

	//生死問わず設定
	public void setOnKega(boolean b){
		this.onKega=b;
	}
	public boolean isOnKega() {
		return onKega;
	}
	public void setSp_skillcancel() {
		sp_skillcancel.setVisible(true);
	}
	public void detSp_skillcancel() {
		sp_skillcancel.setVisible(false);
	}

	/**
	 * HUD icon in scene.myhud for a player-side unit. It shows skill or HP progress, a charge
	 * glow, a white flash on skill use, and down or ready markers. The sprites are created only if
	 * the unit exists.
	 */
	private class HINAICON{
		private Sprite rect_hina;
		private Rectangle rect_icon_mynum;
		private Text text_icon_mynum;
		private Rectangle rect_gageback;
		private Rectangle rect_skillgage;
		private Rectangle rect_hpgage;
		private Sprite skill_light;
		private Rectangle rect_white;
		private AnimatedSprite sp_downready;

		public HINAICON() {
			if(isExist()){
				rect_hina=scene.getSprite("hina_battle_icon_"+scene.gd.getHinaNum(hinaname));
				if(isHome())rect_hina.setFlippedHorizontal(true);
				rect_hina.setPosition(480, 415);
				rect_hina.setZIndex(50);
				scene.myhud.attachChild(rect_hina);

				rect_icon_mynum=scene.getRectangle(20, 20);
				rect_icon_mynum.setColor(0, 0, 0);
				rect_hina.attachChild(rect_icon_mynum);

				text_icon_mynum=scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K16), 5);
				text_icon_mynum.setText("0");
				text_icon_mynum.setPosition(rect_icon_mynum.getWidth()/2f-text_icon_mynum.getWidth()/2f, rect_icon_mynum.getHeight()/2f-text_icon_mynum.getHeight()/2f);
				rect_icon_mynum.attachChild(text_icon_mynum);
				text_icon_mynum.setColor(1, 1, 1);

				rect_gageback=scene.getRectangle(60, 14);
				rect_gageback.setColor(0, 0, 0,0.5f);
				rect_gageback.setPosition(0,43);
				rect_hina.attachChild(rect_gageback);

				rect_skillgage=scene.getRectangle(60, 10);
				rect_skillgage.setColor(1, 1, 0);
				rect_skillgage.setWidth(60);
				rect_skillgage.setAlpha(0);
				rect_skillgage.setPosition(0,45);
				rect_hina.attachChild(rect_skillgage);

				rect_hpgage=scene.getRectangle(60, 10);
				rect_hpgage.setColor(0, 1, 0);
				rect_hpgage.setWidth(60);
				rect_hpgage.setPosition(0,45);
				rect_hpgage.setVisible(false);
				rect_hina.attachChild(rect_hpgage);

				skill_light=scene.getSprite("skill_light");
				skill_light.setVisible(false);
				rect_hina.attachChild(skill_light);

				rect_white=scene.getRectangle(60, 60);
				rect_white.setColor(1, 1, 1);
				rect_white.setVisible(false);
				rect_hina.attachChild(rect_white);

				sp_downready=scene.getAnimatedSprite("sp_downready");
				sp_downready.setPosition(rect_hina.getWidth()/2f-sp_downready.getWidth()/2f, rect_hina.getHeight()/2f-sp_downready.getHeight()/2f);
				sp_downready.setVisible(false);
				rect_hina.attachChild(sp_downready);
			}
		}
		/**
		 * update() calls this every frame while the gauge is full. Registering the looping glows
		 * only while the icon glow is hidden keeps modifiers from stacking, and the charge sound
		 * plays once per charge.
		 */
		public void setSkillLight(){
			if(!skill_light.isVisible()){
				skill_light.setVisible(true);
				skill_light.setAlpha(0f);
				skill_light.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(0.6f, 0f, 1f),
						new AlphaModifier(0.6f, 1f, 0f)
						)));

				//雛の後ろにも白無地メイン画面のポワポワ表現
				skill_light_big.setVisible(true);
				skill_light_big.setAlpha(0.f);
				skill_light_big.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(
						new AlphaModifier(0.3f, 1.0f, 0.0f),
						new ScaleModifier(0.3f, 1f, 1.2f)
						)));



				if(isPlayerSide())scene.gd.pse(SOUNDS.SKILLCHARGE);
			}

		}
		/**
		 * Hides both glows and removes their loops, so the next setSkillLight starts fresh.
		 */
		public void detSkillLight(){
			skill_light.setVisible(false);
			skill_light.clearEntityModifiers();
			skill_light_big.setVisible(false);
			skill_light_big.clearEntityModifiers();
		}
		/**
		 * One 0.2-second white flash. The scene's listener hides the rectangle when the fade ends.
		 */
		public void setWhiteLight(){
			rect_white.setVisible(true);
			rect_white.setAlpha(1f);
			rect_white.clearEntityModifiers();
			rect_white.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f,scene.getIML_vis_false()));

		}
		/**
		 * Shows the down marker at tile 0, centred on the icon. setReady reads tile 0 to know that
		 * the unit has just gone down.
		 */
		public void setDown(){
			//表示されていない時のみ処理する
			if(!sp_downready.isVisible()){
				sp_downready.setVisible(true);
				sp_downready.clearEntityModifiers();
				sp_downready.setCurrentTileIndex(0);
				sp_downready.setAlpha(1f);
				sp_downready.setPosition(rect_hina.getWidth()/2f-sp_downready.getWidth()/2f, rect_hina.getHeight()/2f-sp_downready.getHeight()/2f);
			}
		}
		/**
		 * An injured unit is greyed out at 0.4 with nothing shown. Otherwise, the switch to the
		 * blinking ready marker (tile 1) happens only while the tile is still 0, so the per-frame
		 * calls from update do not restart the blink.
		 */
		public void setReady(){
			if(isOnKega()){
				rect_skillgage.setVisible(false);
				rect_hpgage.setVisible(false);
				sp_downready.setVisible(false);
				rect_hina.setColor(0.4f, 0.4f, 0.4f);
			}
			else{
				if(sp_downready.getCurrentTileIndex()==0){
					rect_skillgage.setVisible(false);
					rect_hpgage.setVisible(true);
					rect_hina.setColor(0.5f, 0.5f, 0.5f);
					sp_downready.setVisible(true);
					sp_downready.setAlpha(1f);
					sp_downready.clearEntityModifiers();
					sp_downready.setCurrentTileIndex(1);
					sp_downready.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f, 1f,0f),
							new AlphaModifier(0.4f, 0f,1f)
							)));

					sp_downready.setPosition(rect_hina.getWidth()/2f-sp_downready.getWidth()/2f, rect_hina.getHeight()-sp_downready.getHeight()+5f);
				}
			}
		}
		/**
		 * Called on knockout: it dims the icon, drops the glow, swaps the skill gauge for the HP
		 * gauge and shows the down marker.
		 */
		public void setOutFieldMethod(){
			rect_hina.setColor(0.5f, 0.5f, 0.5f);
			detSkillLight();
			rect_skillgage.setVisible(false);
			rect_hpgage.setVisible(true);
			setDown();

		}
		/**
		 * On return to the field, it reapplies the start-of-match talents: a 75% skill gauge and a
		 * RINGODANGO item, which is the only source of that item shown here.
		 */
		public void setResumptionOnIcon(){
			rect_hina.setColor(1.0f, 1.0f, 1.0f);
			if(isHaveTalent("事前チャージ"))skillg=skillgMax*0.75f;
			if(isHaveTalent("差し入れ団子"))setHaveitem(ENUM_FIELDITEM.RINGODANGO);

			rect_skillgage.setVisible(true);
			float sg=getSkillGageRatio();
			rect_skillgage.setWidth(60f*sg);
			rect_hpgage.setVisible(false);
			sp_downready.setVisible(false);
		}
		/**
		 * Icons sit 64 px apart from x = 480, so slot 2 is at 608.
		 */
		public void setICONpositionOnC(int c){
			rect_hina.setPosition(c*64+480, 415);
			text_icon_mynum.setText(""+mynum);
			text_icon_mynum.setPosition(rect_icon_mynum.getWidth()/2f-text_icon_mynum.getWidth()/2f, rect_icon_mynum.getHeight()/2f-text_icon_mynum.getHeight()/2f);

		}
	}

	/**
	 * The gauge fills only away from the back line, unless the unit has "バックシューター". At DEXTERITY 2
	 * the rate is 1.14 per frame, so 180 fills in about 158 frames.
	 */
	public void plusBulletTime(){
		if(playing){
			if(myMasuLink.getLine()!=MasuClass.LINE.BACK){
				bl+=getBulletGageSpeed();
				if(bl>=bulletGageMax)bl=bulletGageMax;
			}
			else if(isHaveTalent("バックシューター")){
				bl+=getBulletGageSpeed();
				if(bl>=bulletGageMax)bl=bulletGageMax;
			}

			//オートムーブの場合発射に反映
			if(isBulletCharged()){
				// With "オートバレット", a full gauge fires on its own. Otherwise only an auto-moving
				// unit fires, with a 1 in (100 - clever*20) chance per frame, after its action
				// cooldown, and only when CheckAI_frontAllys reports false.
				if(isHaveTalent("オートバレット")){
					setMyFire(false);
				}
				else{
					if(isOnAutoMove()){
						//AIインターバル周りの条件
						int kk=scene.ra.nextInt(100-getMyClever()*20);
						if(isCanActAI()&&!matchManager.CheckAI_frontAllys(x, y, isHome())&&kk==0){
							setMyFire(false);
							setMyActInterval();
							Print.print("checkMove plusBulletTime");
						}
					}


				}

			}
			drawUpdate_bulletTime();
		}
	}
	/**
	 * Stun and sleep block the shot entirely. notGageUse true keeps the gauge. Under UNLUCKY, 3
	 * draws in 10 misfire after the gauge has already been spent.
	 */
	public void setMyFire(boolean notGageUse){
		if(!isBadStatus(ENUM_BADSTATUS.STUN)&&!isBadStatus(ENUM_BADSTATUS.SLEEP)){
			if(!notGageUse)bl=0;

			if(isBadStatus(ENUM_BADSTATUS.UNLUCKY)&&scene.ra.nextInt(10)<3){
				drawUpdate_bulletTime();
				setTalkBalloon_Unlucky();
			}
			else{
				bulletsManager.setFire(this);
				bullettype=basebullet;
				drawUpdate_bulletTime();
			}

		}
	}
	public boolean isBulletCharged(){
		return bl>=bulletGageMax;
	}
	/**
	 * HP per frame: 0.065 + 0.022*(VITALITY+1), plus talent offsets. VITALITY 2 gives 0.131, and
	 * on the bench 0.131*0.62 ≈ 0.081. The result never drops below 0.01.
	 */
	public float getHPReg(){
		float reg=0.065f;
		reg+=(getStatus(ENUM_STATUS.VITALITY)+1)*0.022;
		if(isHaveTalent("タフな女"))reg+=0.033;
		if(isHaveTalent("不健康"))reg-=0.024f;

		if(isHaveTalent("大食漢"))reg-=0.035f;

		if(!playing){
			float br=0.62f;
			if(isHaveTalent("龍の気"))br+=0.13f;
			reg*=br;
			if(isHaveTalent("ベンチウォーマー"))reg-=0.02f;
		}
		if(reg<0.01f)reg=0.01f;
		return reg;
	}
	/**
	 * An injured unit never heals. A poisoned unit is not healed at all: that branch only logs
	 * when not playing. Otherwise HP rises and is capped at hpmax, and the heal effect and sound
	 * appear only if effect is requested and the unit is on the field.
	 */
	public void plusHP(float r,boolean effect){
		if(isOnKega())return;
		if(isBadStatus(ENUM_BADSTATUS.POISON)){
			if(!playing)Print.print("cant heal POISON not playing");
		}
		else if(hp>=hpmax)return;
		else{
			hp+=r;
			if(hp>hpmax)hp=hpmax;
			drawUpdate_hp();
			if(effect&&isPlaying()){
				ENUM_EFFECTS.HEAL.set(scene,new POS(sheet.getCenter()),this.isHome());
				scene.gd.pse(SOUNDS.HEAL);
			}
		}
	}
	public enum DAMAGEKIND{
		BULLET,
		DIRECTATTACK,
		OTHER,
	}
	/**
	 * Builds a multiplier mag from 1 and adjusts it for guard, power-up, ailments, damage kind,
	 * the attacker's talents and match state. mag is floored at 0.1 and taken is tripled in sudden
	 * death. Example: guarding with GUARD 5 gives fr = 0.45 + 0.20 = 0.65, mag = 0.35, so 20
	 * damage becomes 7.
	 */
	public void setDamage(float dmg,DAMAGEKIND dkind,HinaBattleClass causer){

		float mag=1;

		//ガードの場合
		boolean guardSuceess=false;
		//ガードの軽減
		if(count_guard>0){
			float fr=0.45f+getStatus(ENUM_STATUS.GUARD)*0.04f;
			if(isHaveTalent("ガード上手"))fr+=0.08f;
			// An attacker with "ガードブレイカー" halves the guard reduction: 0.65 becomes 0.325.
			if(causer!=null&&causer.isHaveTalent("ガードブレイカー"))fr/=2;//加害者が持っていたら軽減効果半分
			mag-=fr;
			guardSuceess=true;
		}
		if(powerUpTime>0&&mySkill.getName().equals("からごもり")){
			mag-=0.6f;
		}
		if(isBadStatus(ENUM_BADSTATUS.STUN)){
			mag+=0.3f;
			// Each hit takes 90 frames off a stun. If that drops it to zero or below, the stun is
			// cleared through the setter so its sprite hides.
			count_badstatus[ENUM_BADSTATUS.STUN.ordinal()]-=90;//ダメージごと1.5秒短縮
			if(count_badstatus[ENUM_BADSTATUS.STUN.ordinal()]<=0){
				setCount_badstatus(ENUM_BADSTATUS.STUN, 0,false);
			}
		}
		if(isBadStatus(ENUM_BADSTATUS.WEAKNESS)){
			mag+=0.6f;
		}
		// Any hit wakes a sleeping unit.
		if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
			setCount_badstatus(ENUM_BADSTATUS.SLEEP, 0,false);
		}
		//不幸なら3割で気絶を付与
		if(isBadStatus(ENUM_BADSTATUS.UNLUCKY)&&scene.ra.nextInt(10)<3){
			setCount_badstatus(ENUM_BADSTATUS.STUN, 120,true);
		}



		// "バレットアーマー" trades 0.2 off bullet damage for 0.3 extra on direct attacks.
		if(dkind==DAMAGEKIND.BULLET){
			if(isHaveTalent("バレットアーマー"))mag-=0.2f;

			// An unguarded bullet hit has a 1 in 6 chance of a free counter-shot with "反撃".
			if(!guardSuceess&&isHaveTalent("反撃")&&scene.ra.nextInt(6)==0)setMyFire(true);
		}
		else if(dkind==DAMAGEKIND.DIRECTATTACK){
			if(isHaveTalent("バレットアーマー"))mag+=0.3f;

			if(isHaveTalent("受け流し"))mag-=0.5f;
		}

		if(causer!=null){
			if(causer.isHaveTalent("追い打ち")&&this.getHpRatio()<=0.4f)mag+=0.2f;
			if(causer.isHaveTalent("火事場")&&matchManager.isPlayerSideWinning()==0)mag+=0.2f;
		}
		if(isHaveTalent("消えない闘志")&&matchManager.isPlayerSideWinning()==1)mag-=0.25f;
		//保障、最低10%は受ける。
		if(mag<0.1)mag=0.1f;
		// Example: dmg 20 with mag 0.1 gives 2, and sudden death triples that to 6.
		float taken=dmg*mag;
		if(matchManager.isOnSuddenDeath())taken*=3;//サドンデス時は被ダメ3倍
		setDamageAnimation();
		minusHP(taken);
		// A guard that the unit survives turns the absorbed damage into skill gauge for "バケツキープ".
		// taken 7.5 adds 450 gauge frames, and keepstack grows by 7, because the compound
		// assignment truncates the float to int.
		if(guardSuceess&&hp>0){
			if(mySkill.getName().equals("バケツキープ")&&skillg<skillgMax){
				keepstack+=taken;
				skillg+=taken*60;
				if(skillg>skillgMax)skillg=skillgMax;
				if(isPlayerSide()){
					myicon.rect_skillgage.setWidth(this.getSkillGageRatio()*60f);
				}
			}
			//特殊実装　デンジャーゲーム
			if(isHaveTalent("デンジャーゲーム")&&(!getHinaName().equals("亀山雛")||powerUpTime==0)){
				skillg+=60*1.5f;
				if(skillg>skillgMax)skillg=skillgMax;

				if(isPlayerSide()){
					myicon.rect_skillgage.setWidth(this.getSkillGageRatio()*60f);
				}
			}

			matchManager.setGuard(new POS(sheet.getCenter()));
			scene.gd.pse(SOUNDS.GUARD);
		}

		//キャストオフ
		if(hp>0&&mySkill.getName().equals("キャストオフ")&&powerUpTime>0){
			setCount_badstatus(ENUM_BADSTATUS.ACCELERATION, 5*60, true);
			setCount_badstatus(ENUM_BADSTATUS.CONCENTRATE, 5*60, true);
			skillg=skillgMax/2;
			if(isPlayerSide())myicon.rect_skillgage.setWidth(this.getSkillGageRatio()*60f);
			powerUpTime=0;
			plusHP(20, false);
			scene.gd.pse(SOUNDS.WIND);
		}

		// Every hit restarts the 180-frame wait before back-line regeneration resumes.
		dmgIntervalCount=180;
	}
	public void minusHP(float r){
		// Under the "諦めが悪い" endgame condition the whole method is skipped, so no source of HP loss
		// can lower HP.
		if(!isHaveTalent("諦めが悪い")||matchManager.getCount_time()>15||matchManager.isPlayerSideWinning()!=1){
			// A call made when HP is already 0 only takes the unit off the field, without the
			// knockout effects.
			if(hp<=0){
				playing=false;
				//撤退エフェクトは出さない
				setOnCol(false);
			}
			else{
				hp-=r;
				// HP is clamped at 0. The knockout then clears the gauges, ailments, guard,
				// power-up and cooldowns so the unit returns clean on resumption.
				if(hp<=0){
					hp=0;
					playing=false;
					//撃墜エフェクト
					setOnCol(false);
					sp_hina.clearEntityModifiers();
					sp_hina.setPosition(0, 0);
					// The sprite collapses horizontally over 0.3 s, and the whole sheet is hidden
					// when that finishes.
					sp_hina.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 0.0f,1f,1f,new IEntityModifierListener(){

						@Override
						public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							sheet.setVisible(false);

						}}));
					matchManager.setKnockout(new POS(sheet.getX()+sheet.getWidth()/2f, sheet.getY()+sheet.getHeight()/2f));
					scene.gd.pse(SOUNDS.DOWN);
					healEffectCount=0;
					dmgIntervalCount=0;
					count_guard=0;
					powerUpTime=0;
					scount=0;
					skillGageToZero();
					keepstack=0;
					bulletPowerUp=false;
					detBadStatus();
					detSp_skillcancel();

					if(playerSide)myicon.setOutFieldMethod();

					//ダウン時、固い絆を持つ味方に集中付与
					for(int i=0;i<matchManager.getHobm().getHina().size();i++){
						HinaBattleClass khbc=matchManager.getHobm().getHina().get(i);
						// Only living, playing teammates other than this unit that hold "固い絆"
						// receive 900 frames of CONCENTRATE.
						if(khbc.isExist()&&khbc.playerSide==this.playerSide&&khbc.isPlaying()&&khbc!=this&&khbc.isHaveTalent("固い絆")){
							khbc.setCount_badstatus(ENUM_BADSTATUS.CONCENTRATE, 60*15, true);
						}
					}
				}
				drawUpdate_hp();
			}
		}
	}
	/**
	 * The bar width is 70 * bl / 180, so 90 gives 35 px. The white blink is started or stopped
	 * only when the charged state changes, so modifiers are not added every frame.
	 */
	public void drawUpdate_bulletTime(){
		rect_hina_bullet.setWidth(70f*(bl/bulletGageMax));


		if(!rect_hina_bulletWhite.isVisible()&&isBulletCharged()){
			rect_hina_bulletWhite.setVisible(true);
			rect_hina_bulletWhite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.3f, 1.0f, 0.0f),
					new AlphaModifier(0.3f, 0.0f, 1.0f)
					)));
		}else if(rect_hina_bulletWhite.isVisible()&&!isBulletCharged()){
			rect_hina_bulletWhite.setVisible(false);
			rect_hina_bulletWhite.clearEntityModifiers();
		}
		rect_hina_bulletWhite.setWidth(rect_hina_bullet.getWidth());

	}
	public void drawUpdate_hp(){
		rect_hina_hp.setWidth(70f*getHpRatio());

	}

	public float getHpRatio() {
		return hp/hpmax;
	}

	/**
	 * Bullet gauge gain per frame: 1 + 0.07 per DEXTERITY, plus talent and buff terms. SLOW and
	 * ACCELERATION scale with the opposing team's score: with an opposing score of 2, SLOW takes
	 * off 0.17.
	 */
	private float getBulletGageSpeed(){
		float speed=1;
		speed+=getStatus(ENUM_STATUS.DEXTERITY)*0.07f;
		if(isBadStatus(ENUM_BADSTATUS.CONCENTRATE))speed+=0.35f;
		if(isHaveTalent("逆境")&&matchManager.isPlayerSideWinning()==1)speed+=0.3f;
		if(isHaveTalent("やけくそ")&&getHpRatio()<=0.1f)speed+=0.4f;
		if(isHaveTalent("現金な奴"))speed+=matchManager.getScoreMyTeam(isHome())*0.06f;

		if(isHaveTalent("豆腐メンタル"))speed-=matchManager.getScoreMyTeam(!isHome())*0.05f;
		if(isBadStatus(ENUM_BADSTATUS.SLOW))speed-=matchManager.getScoreMyTeam(!isHome())*0.085f;
		if(isBadStatus(ENUM_BADSTATUS.ACCELERATION))speed+=matchManager.getScoreMyTeam(!isHome())*0.125f;
		return speed;
	}

	/**
	 * Cell to pixels: column*80 + 80, row*80 + 5. Column 3, row 2 is at (320, 165).
	 */
	public void autoCorrectPosition(){
		sheet.setPosition(x*80+80,y*80+5);
		setMyMasuLink();
	}
	public void setCorrectDirection(){
		sp_hina.setFlippedHorizontal(this.home);
	}

	public void setMyMasuLink(){
		myMasuLink = fieldManager.getMasu(x,y);
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	/**
	 * Under UNLUCKY, 3 draws in 10 fail the guard and show a balloon instead.
	 */
	public void setGuard(){
		//不幸なら3割でガード失敗
		if(isBadStatus(ENUM_BADSTATUS.UNLUCKY)&&scene.ra.nextInt(10)<3){
			setTalkBalloon_Unlucky();
		}
		else{

			count_guard=30;
			if(isHaveTalent("デンジャーゲーム"))count_guard/=2;
		}

	}
	/**
	 * Three states. "亀の守り" holds the guard open for the power-up's duration. A counting guard
	 * keeps the aura shown. When neither applies, the aura fades. The fade is started only when
	 * the looping colour modifier is the sole modifier, so it is registered once rather than every
	 * frame.
	 */
	public void updateGuard(){
		if(powerUpTime>0&&mySkill.getName().equals("亀の守り")){
			//スキル有効時間中は常時ガード
			count_guard=1;
			if(!sp_aguard.isVisible()){
				sp_aguard.setVisible(true);
				sp_aguard.setAlpha(0f);
				sp_aguard.registerEntityModifier(new AlphaModifier(0.1f, 0f, 1f));
			}

		}
		else if(count_guard>0){
			//カウントダウン
			count_guard--;
			if(!sp_aguard.isVisible()){
				sp_aguard.setVisible(true);
				sp_aguard.setAlpha(0f);
				sp_aguard.registerEntityModifier(new AlphaModifier(0.1f, 0f, 1f));
			}
		}
		else{
			//ガード終了時はオーラをフェードアウト
			count_guard=0;
			if(sp_aguard.isVisible()){
				if(sp_aguard.getEntityModifierCount()==1){
					sp_aguard.setAlpha(1f);
					sp_aguard.registerEntityModifier(new AlphaModifier(0.1f, 1f, 0f,scene.getIML_vis_false()));
				}
			}
		}
	}
	/**
	 * pos is a target point in scene space. The step direction comes from which side of the
	 * current cell's sprite the point lies on. A diagonal point is refused, as are fear, stun,
	 * sleep, an ongoing move and the "からごもり" power-up.
	 */
	public boolean checkMove(POS pos){
		boolean moved=false;
		if(!moving&&!isBadStatus(ENUM_BADSTATUS.FEAR)&&!isBadStatus(ENUM_BADSTATUS.STUN)&&!isBadStatus(ENUM_BADSTATUS.SLEEP)&&(powerUpTime<=0||!this.mySkill.getName().equals("からごもり"))){
			MasuClass mc=fieldManager.checkMasuCoordinate(pos);
			//マス枠からも自分の居る場所からも外れていることが必要
			if(mc==null||mc!=this.myMasuLink){
				//自分のマスとの位置関係から移動方向を決める
				int sx=0,sy=0;
				if(pos.x<myMasuLink.sp_masu.getX())sx=-1;
				if(pos.x>myMasuLink.sp_masu.getX()+myMasuLink.sp_masu.getWidth())sx=+1;
				if(pos.y<myMasuLink.sp_masu.getY())sy=-1;
				if(pos.y>myMasuLink.sp_masu.getY()+myMasuLink.sp_masu.getHeight())sy=+1;

				if(Math.abs(sx)!=1&&Math.abs(sy)!=1){

				}
				else{
					boolean chx=Math.abs(sx)==1;
					boolean chy=Math.abs(sy)==1;
					if(chx==chy)return moved;//同時に1のとき
					else{
						//前移動の瞬間にガード
						if(count_guard==0&&((this.home&&sx==1)||(!this.home&&sx==-1)))setGuard();
						//サイドガード
						if(isHaveTalent("サイドガード")&&count_guard==0&&sy!=0)setGuard();
						// A refused step returns false, but a guard triggered just above stays
						// active.
						if(!setMove(sx,sy))return moved;
						// Moving while SLOW costs 6 HP. A result below 0 becomes 1, so a step
						// never knocks the unit out.
						hp-=getMoveUseHP();
						if(hp<0)hp=1;
						drawUpdate_hp();

						if(isOnAutoMove()){
							// Auto-moving units wait 60 - 14*clever frames before their next mode
							// move: clever 2 gives 32.
							myMoveInterval+=60-(getMyClever()*14);
							setMyActInterval();
							Print.print("checkMove interval");
						}
					}
				}
				moved=true;
			}
		}
		return moved;
	}

	/**
	 * Duration in seconds of the move animation. It is 0.78 minus 0.04 per SPEED, so SPEED 3 gives
	 * 0.66. ACCELERATION forces 0.1, SLOW doubles the duration up to 1.2, and the floor is 0.1.
	 */
	private float getMoveSpeed(){
		float fspd=0.78f;
		fspd-=getStatus(ENUM_STATUS.SPEED)*0.04f;
		if(isHaveTalent("俊足"))fspd-=0.05f;

		if(isHaveTalent("お腹いっぱい"))fspd+=0.05f;
		if(isHaveTalent("のんびりさん"))fspd+=0.08f;
		if(isBadStatus(ENUM_BADSTATUS.ACCELERATION))fspd=0.1f;
		if(isBadStatus(ENUM_BADSTATUS.SLOW)){
			fspd*=2;
			if(fspd>1.2f)fspd=1.2f;
		}
		if(fspd<0.1)fspd=0.1f;
		return fspd;
	}
	private float getMoveUseHP(){
		float fhp=0;
		if(isBadStatus(ENUM_BADSTATUS.SLOW))fhp=6f;
		return fhp;
	}
	/**
	 * Home units stay in columns 0..3 and away units in 4..7, inside the 8x5 grid. The target cell
	 * is reserved at once, but x and y change only in the finish callback, so other code sees the
	 * old cell until the animation ends.
	 */
	public boolean setMove(int mx,int my){
		boolean moved=false;

		int tx=x+mx;
		int ty=y+my;

		if((!this.home&&tx>=4)||(this.home&&tx<4)){

			if(tx<0||tx>7||ty<0||ty>4){

			}
			else{
				MasuClass tmc=fieldManager.getMasu(tx, ty);
				if(tmc!=null&&tmc.isCanMove()){
					moving=true;



					resetHeal();
					setZIndexOnY(ty, tx);
					scene.sortChildren();

					tmc.setMoveReserved(true);

					sheet.clearEntityModifiers();
					float mspd=getMoveSpeed();

					// "逃げ足" halves the duration of a backward step: -1 for home, +1 for away.
					if(isHaveTalent("逃げ足"))if((this.home&&mx==-1)||(!this.home&&mx==1))mspd/=2;
					if(mspd<0.1)mspd=0.1f;
					sheet.registerEntityModifier(new MoveModifier(mspd, sheet.getX(), tmc.sp_masu.getX(), sheet.getY(), tmc.sp_masu.getY(),
							new IEntityModifierListener(){

						@Override
						public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							x=x+mx;
							y=y+my;
							autoCorrectPosition();
							moving=false;
							//敵の設置物を踏んだ場合
							if(myMasuLink.getOd().isExist()&&(home!=myMasuLink.getOd().isHome())&&!isBadStatus(ENUM_BADSTATUS.ACCELERATION)){
								ENUM_OBJECTS eo=myMasuLink.getOd().getMyobj();
								if(eo.getBadStatus()!=null){
									setCount_badstatus(eo.getBadStatus(), (int)(eo.getSecond_BadStatus()*60),true);

								}
								if(eo.getBaseDMG()>0){
									setDamage(eo.getBaseDMG(),DAMAGEKIND.OTHER,null);
								}
								scene.gd.pse(SOUNDS.TRAP);
								myMasuLink.getOd().destroy();

							}
						}}
							));
					moved=true;
				}
			}
		}
		return moved;
	}

	/**
	 * Sets the cell directly without animation, refreshing z order, pixel position and cell link.
	 */
	public void setHinaXY(int x,int y){
		this.x=x;
		this.y=y;
		setZIndexOnY(this.y, this.x);

		autoCorrectPosition();
	}

	public void setPlaying(boolean b){
		this.playing = b;
		this.sheet.setVisible(this.playing);
	}
	public boolean isPlaying() {
		return playing;
	}
	private void setSheetVisible(){
		sheet.setVisible(this.playing);
	}
	/**
	 * The offsets sum to zero, so the sprite shakes with shrinking amplitude and ends where it
	 * began. The final delay resets it to (0, 0) anyway.
	 */
	public void setDamageAnimation() {
		sp_hina.setPosition(0f,0f);
		sp_hina.clearEntityModifiers();
		//短い振動
		sp_hina.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveByModifier(0.02f, -10f, 0f),
						new MoveByModifier(0.02f, 20f, 0f),
						new MoveByModifier(0.02f, -10f, 0f),
						new MoveByModifier(0.02f, -8f, 0f),
						new MoveByModifier(0.02f, 16f, 0f),
						new MoveByModifier(0.02f, -8f, 0f),
						new MoveByModifier(0.02f, -6f, 0f),
						new MoveByModifier(0.02f, 12f, 0f),
						new MoveByModifier(0.02f, -6f, 0f),
						new MoveByModifier(0.02f, -4f, 0f),
						new MoveByModifier(0.02f, 8f, 0f),
						new MoveByModifier(0.02f, -4f, 0f),
						new MoveByModifier(0.02f, -2f, 0f),
						new MoveByModifier(0.02f, 2f, 0f),
						new DelayModifier(0.1f,new IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								sp_hina.setPosition(0f,0f);
							}}
								)

						)
				);
	}

	public RectangularShape getCenterMasu(){
		return fieldManager.checkMasuCoordinate(new POS(sheet.getX()+sheet.getWidth()/2f,sheet.getY()+sheet.getHeight()/2f)).sp_masu;
	}
	/**
	 * Returns the grid column and row under the sheet's centre, packed into a POS. setSkillRanged
	 * uses it to anchor skill ranges.
	 */
	public POS getCenterMasuXY(){
		return fieldManager.checkMasuCoordinatePOSXY(new POS(sheet.getX()+sheet.getWidth()/2f,sheet.getY()+sheet.getHeight()/2f));
	}
	public void plusSKillGage(){
		if(playing){
			skillg+=getSkillGageReg();
			if(skillg>=skillgMax){
				skillg=skillgMax;

			}
		}
	}
	/**
	 * Gain per frame is 1 * (1 + 0.135 per MENTAL) plus talent offsets, so MENTAL 4 gives 1.54.
	 * The floor is 0.5. "バケツ雛ちゃん" gains nothing over time, so its enlarged gauge fills only
	 * through guarding.
	 */
	private float getSkillGageReg(){
		float gain=1;
		gain*=(getStatus(ENUM_STATUS.MENTAL)*0.135f)+1f;
		if(isHaveTalent("スキルマスター"))gain+=0.2f;
		if(isHaveTalent("お腹いっぱい"))gain-=0.1f;
		if(isHaveTalent("余裕の元気")&&getHpRatio()>=1)gain+=0.22F;
		//下限
		if(gain<0.5f)gain=0.5f;
		if(getHinaName().equals("バケツ雛ちゃん"))gain=0f;
		return gain;
	}
	public float getSkillGageRatio() {
		return this.skillg/this.skillgMax;
	}
	public boolean isSkillGageMax(){
		return skillg>=skillgMax;
	}
	/**
	 * Empties the gauge and clears the icon glow and bar for player-side units.
	 */
	public void skillGageToZero(){
		skillg=0;
		if(isPlayerSide()){
			myicon.rect_skillgage.setWidth(0);
			myicon.detSkillLight();
		}
	}

	/**
	 * Returns a benched unit at cell (rx, ry) with a 0.3-second unfold animation. Collision stays
	 * off and exCol stays on until the animation ends. Ailments are cleared and the icon is
	 * refreshed first.
	 */
	public void setResumption(int rx,int ry){

		sheet.setVisible(true);
		sp_hina.setVisible(true);
		sp_hina.setAlpha(1);
		sp_hina.setPosition(0, 0);
		sp_hina.setScale(0, 1);

		setHinaXY(rx, ry);
		matchManager.setLetsgo(new POS(sheet.getX()+sheet.getWidth()/2f, sheet.getY()+sheet.getHeight()/2f));


		if(isPlayerSide())myicon.setResumptionOnIcon();
		detBadStatus();


		setPlaying(true);
		setOnCol(false);
		setExCol(true);
		scene.gd.pse(SOUNDS.RESUMPTION);
		sp_hina.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1.0f, 1f, 1.0f,
				new IEntityModifierListener(){
					@Override
					public void onModifierStarted(
							IModifier<IEntity> arg0, IEntity arg1) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> arg0,IEntity arg1) {
						setOnCol(true);
						setExCol(false);
					}
				}));
	}
	public boolean isExist(){
		//五体満足でなくとも登録された雛であれば再配置のために存在と見做す
		return !name.isEmpty();
	}
	/**
	 * The balloon tile index equals the ailment ordinal, except OBLIVION, which uses tile 30.
	 */
	public void setTalkBalloon_Badst(int badnum){
		int tile=badnum;
		if(tile==ENUM_BADSTATUS.OBLIVION.ordinal())tile=30;
		talk_balloon.setCurrentTileIndex(tile);
		setTalk_balloon_base();
	}
	/**
	 * Each balloon helper picks one of a few adjacent tiles at random. Here nextInt(3)+11 gives
	 * tiles 11 to 13. The helpers below cover 14–15, 16–17, 18–19, 20–21, 22–23, 24–25 and 27–28.
	 */
	public void setTalkBalloon_FriendlyFire(){
		int n=scene.ra.nextInt(3)+15-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_ItemGet(){
		int n=scene.ra.nextInt(2)+18-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_SkillAttack(){
		int n=scene.ra.nextInt(2)+20-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_SkillHeal(){
		int n=scene.ra.nextInt(2)+22-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_SkillActment(){
		int n=scene.ra.nextInt(2)+24-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_SkillObject(){
		int n=scene.ra.nextInt(2)+26-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_Unlucky(){
		int n=scene.ra.nextInt(2)+28-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_number(int n){

		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	public void setTalkBalloon_Kakusidama(){
		int n=scene.ra.nextInt(2)+31-4;
		talk_balloon.setCurrentTileIndex(n);
		setTalk_balloon_base();
	}
	/**
	 * Clearing the modifiers first restarts any balloon in progress. It pops in over 0.2 s, holds
	 * 0.5 s, then shrinks and is hidden by the scene's listener.
	 */
	private void setTalk_balloon_base(){
		talk_balloon.clearEntityModifiers();
		talk_balloon.setVisible(true);
		talk_balloon.setScale(0);
		talk_balloon.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.2f, 0f, 1f, EaseBounceOut.getInstance()),
				new DelayModifier(0.5f),
				new ScaleModifier(0.2f, 1f, 0f,scene.getIML_vis_false(), EaseBounceOut.getInstance())

				));
	}





	/**
	 * Only player-side units respond, and only to ACTION_DOWN during the MAIN phase with NORMAL
	 * control, when the touch lands on the icon. A playing unit with a full gauge triggers its
	 * skill. A benched unit asks for resumption if its HP ratio is strictly above the threshold
	 * and it is not injured.
	 */
	public boolean myTouchEventOnIcon(TouchEvent pte){
		boolean handled=false;
		if(playerSide){
			if(pte.getAction()==MotionEvent.ACTION_DOWN){
				if(matchManager.getMphase()==MatchManager.MATCHPHASE.MAIN&&matchManager.getControllphase()==MatchManager.CONTROLLPHASE.NORMAL){
					if(isPlaying()){

						if(isSkillGageMax()){
							if(Col.hitcheck_pos(scene.pos,myicon.rect_hina))handled=actSkill(false);
						}
									
						
					}
					else{
						//復帰が可能かをチェック
						float overst=0.75f;
						if(isHaveTalent("出たがり"))overst=0.5f;
						if(this.getHpRatio()>overst&&!isOnKega()&&Col.hitcheck_pos(scene.pos,myicon.rect_hina)){
							matchManager.setPrepareResumption(this);
							handled=true;
						}
					}

				}
			}
			else if(pte.getAction()==MotionEvent.ACTION_CANCEL){
			}
			else if(pte.getAction()==MotionEvent.ACTION_UP){
			}

		}
		return handled;
	}
	//isAutoUseはAI用
	public boolean actSkill(boolean isAutoUse){
		if(isBadStatus(ENUM_BADSTATUS.STUN)||isBadStatus(ENUM_BADSTATUS.SLEEP))return false;
		//忘却中はスキル不可
		if(isBadStatus(ENUM_BADSTATUS.OBLIVION))return false;

		{

			ENUM_SKILL_ACTIVATETYPE st=mySkillActivateType;
			// INSTANT skills resolve here and always end by emptying the gauge. The AI also gets a
			// new action cooldown.
			if(st==ENUM_SKILL_ACTIVATETYPE.INSTANT){
				ENUM_SKILLTYPE est=mySkillType;
				if(est==ENUM_SKILLTYPE.BULLETPLUSBADSTATUS){
					setScount(mySkill.getCount());
					setTalkBalloon_SkillActment();
					ENUM_EFFECTS.POWERUP.set(scene, new POS(sheet.getCenter()), this.isHome());
					scene.gd.pse(SOUNDS.SKILL);
				}
				else if(est==ENUM_SKILLTYPE.BULLET){

					bullettype=mySkill.getBtype();
					setMyFire(true);
					setTalkBalloon_SkillAttack();
				}
				else if(est==ENUM_SKILLTYPE.HEAL){
					// Range-based skills need a non-empty range. For the AI,
					// checkAI_searchSkillRanged must also find a target, which it tries on only
					// about 1 call in 60.
					if(mySkill.getAr_range().size()>0){
						//AIが使うときは範囲内に対象がいる場合のみ
						if(isAutoUse&&!checkAI_searchSkillRanged(mySkill))return false;
						setSkillRanged(mySkill);

						setTalkBalloon_SkillHeal();
					}
				}
				else if(est==ENUM_SKILLTYPE.BADSTATUS){

					if(mySkill.getAr_range().size()>0){
						if(isAutoUse&&!checkAI_searchSkillRanged(mySkill))return false;
						setSkillRanged(mySkill);

						if(mySkill.getName().equals("ベアーロアー"))setTalkBalloon_number(26);
						else if(mySkill.getName().equals("姫の勅命"))setTalkBalloon_number(29);
						else{
							setTalkBalloon_SkillActment();
						}
						if(mySkill.getMyEff()!=null){
							mySkill.getMyEff().set(scene,new POS(sheet.getX()+sheet.getWidth()/2f,sheet.getY()+sheet.getHeight()/2f),this.isHome());

						}
						if(mySkill.getName().equals("ベアーロアー"))scene.gd.pse(SOUNDS.GAO);
						else if(mySkill.getName().equals("姫の勅命"))scene.gd.pse(SOUNDS.CYMBAL);
						else if(mySkill.getName().equals("炸裂魔人パワー"))scene.gd.pse(SOUNDS.WIND);
						else if(mySkill.getName().equals("ピラミッドパワー"))scene.gd.pse(SOUNDS.THUNDER);


					}
				}
				else if(est==ENUM_SKILLTYPE.ATTACK){
					if(mySkill.getAr_range().size()>0){
						if(isAutoUse&&!checkAI_searchSkillRanged(mySkill))return false;
						setSkillRanged(mySkill);

						setTalkBalloon_SkillAttack();

						if(mySkill.getMyEff()!=null){
							mySkill.getMyEff().set(scene,new POS(sheet.getX()+sheet.getWidth()/2f,sheet.getY()+sheet.getHeight()/2f),this.isHome());
						}
						if(mySkill.getName().equals("モリ突き"))scene.gd.pse(SOUNDS.TSUKI);
						else if(mySkill.getName().equals("シザーハンド"))scene.gd.pse(SOUNDS.HASAMI);
						else if(mySkill.getName().equals("シャークバイト"))scene.gd.pse(SOUNDS.KAMIKUDAKI);
						else if(mySkill.getName().equals("ポイズンテール"))scene.gd.pse(SOUNDS.TSUKI);
						else if(mySkill.getName().equals("劇毒の牙"))scene.gd.pse(SOUNDS.KAMIKUDAKI);

					}
				}
				else if(est==ENUM_SKILLTYPE.POWERUP){

					// The AI uses "キャストオフ" only when CheckAI_frontBullet reports a bullet ahead.
					if(isAutoUse&&mySkill.getName().equals("キャストオフ")){
						if(!matchManager.CheckAI_frontBullet(x, y, isHome()))return false;//打弾が無ければ処理しない。
					}
					// The skill time is given in seconds: a 5-second power-up gives powerUpTime
					// 300.
					powerUpTime=(int)(mySkill.getTime()*60);
					setTalkBalloon_SkillActment();
					ENUM_EFFECTS.POWERUP.set(scene,new POS(sheet.getCenter()),this.isHome());
					scene.gd.pse(SOUNDS.SKILL);
				}
				else if(est==ENUM_SKILLTYPE.SELFBUFF){
					//自分限定 アクティブ状態異常
					for(ENUM_BADSTATUS tt:mySkill.getAr_badst()){
						setCount_badstatus(tt,(int)(mySkill.getTime()*60),true);
					}
					setTalkBalloon_SkillActment();
					ENUM_EFFECTS.POWERUP.set(scene,new POS(sheet.getCenter()),this.isHome());
					scene.gd.pse(SOUNDS.SKILL);
				}
				else if(est==ENUM_SKILLTYPE.BULLETPOWERUP){
					bulletPowerUp=true;
					setTalkBalloon_SkillActment();
					ENUM_EFFECTS.POWERUP.set(scene,new POS(sheet.getCenter()),this.isHome());
					scene.gd.pse(SOUNDS.SKILL);
				}
				else if(est==ENUM_SKILLTYPE.ETC){
					//発射者をマッチに登録
					if(mySkill.getName().equals("誘雛灯")){
						matchManager.setExtraSkillUser(this);
						matchManager.setExtraSkillName(mySkill.getName());
						setTalkBalloon_SkillActment();
						ENUM_EFFECTS.YUUHINATOU.set(scene,new POS(0,0),this.isHome());
					}
				}
				if(isPlayerSide()){
					myicon.detSkillLight();
					myicon.setWhiteLight();
				}
				if(isAutoUse){
					setMyActInterval();
					Print.print("checkMove actskill INSTANT");
				}
				skillGageToZero();
			}
			else{
				// Enemy units and AI calls pick their own target or cell here. A player's manual
				// call goes to matchManager.setPrepareSkillUsing so the player can aim.
				if(!isPlayerSide()||isAutoUse){
					boolean succees=false;
					if(mySkillActivateType==ENUM_SKILL_ACTIVATETYPE.POSITIONAIM_ALLY){
						// Chooses at random among the rows of the unit's own back column (0 for
						// home, 7 for away) whose cell is free and where CheckAI_comingBullet
						// reports true.
						if(mySkill.getName().equals("ブルーミング")){
							//自陣最後列で打弾が来ている行にランダムに配置
							int sx=0;
							if(!isHome())sx=7;
							ArrayList<Integer> ali=new ArrayList<Integer>();
							for(int i=0;i<4+1;i++){
								if(fieldManager.getMasu(sx, i).isCanMove()&&matchManager.CheckAI_comingBullet(sx, i, isHome()))ali.add(i);
							}
							if(ali.size()<=0)return false;
							Collections.shuffle(ali);
							MasuClass mc=fieldManager.getMasu(sx, ali.get(0));
							mc.getOd().set(this, mySkill.getT_object());
							setTalkBalloon_SkillObject();
							if(mySkill.getMyEff()!=null){
								mySkill.getMyEff().set(scene,new POS(mc.sp_masu.getCenter()),this.isHome());
							}
							succees=true;
						}
					}
					else if(mySkillActivateType==ENUM_SKILL_ACTIVATETYPE.POSITIONAIM_ENEMY){
						if(	mySkillType==ENUM_SKILLTYPE.SETOBJECT){
							//敵陣の前2列のどちらかにランダムに配置
							int sx=5;
							if(!isHome())sx=1;
							sx+=(scene.ra.nextBoolean()?1:0);
							ArrayList<Integer> ali=new ArrayList<Integer>();
							for(int i=0;i<4+1;i++){
								if(fieldManager.getMasu(sx, i).isCanMove())ali.add(i);
							}
							if(ali.size()<=0)return false;
							Collections.shuffle(ali);
							MasuClass mc=fieldManager.getMasu(sx, ali.get(0));
							mc.getOd().set(this, mySkill.getT_object());
							setTalkBalloon_SkillObject();
							if(mySkill.getMyEff()!=null){
								mySkill.getMyEff().set(scene,new POS(mc.sp_masu.getCenter()),this.isHome());
							}
							succees=true;
						}					
					}
					else if(mySkillActivateType==ENUM_SKILL_ACTIVATETYPE.POSITIONAIM_FIELD){
						if(	mySkillType==ENUM_SKILLTYPE.SETOBJECT){
							//完全ランダムに設置 道具箱は中央の列のみ
							int sx=scene.ra.nextInt(8);
							if(mySkill.getT_object()==ENUM_OBJECTS.ITEMBOX)sx=scene.ra.nextInt(4)+2;


							ArrayList<Integer> ali=new ArrayList<Integer>();
							for(int i=0;i<4+1;i++){
								if(fieldManager.getMasu(sx, i).isCanMove())ali.add(i);
							}
							if(ali.size()<=0)return false;
							Collections.shuffle(ali);
							MasuClass mc=fieldManager.getMasu(sx, ali.get(0));
							mc.getOd().set(this, mySkill.getT_object());
							setTalkBalloon_SkillObject();

							if(mySkill.getMyEff()!=null){
								mySkill.getMyEff().set(scene,new POS(mc.sp_masu.getCenter()),this.isHome());
							}
							succees=true;
						}
					}

					else if(mySkillActivateType==ENUM_SKILL_ACTIVATETYPE.TARGETAIM_ALLY){
						// Candidates are teammates on the field, other than this unit, below 70%
						// HP. One is picked at random.
						ArrayList<Integer> ar=new ArrayList<Integer>();
						for(int i=0;i<matchManager.getHobm().getHina().size();i++){
							HinaBattleClass thbc=matchManager.getHobm().getHina().get(i);
							if(thbc.isHome()==this.isHome()&&thbc!=this&&thbc.isPlaying()){
								if(thbc.getHpRatio()<0.7f)ar.add(i);
							}
						}
						if(ar.size()<=0)return false;
						Collections.shuffle(ar);
						HinaBattleClass thbc=matchManager.getHobm().getHina().get(ar.get(0));
						if(mySkillType==ENUM_SKILLTYPE.HEAL){
							// "サンシャイン" adds 3 per DEXTERITY and halves the result on "サマー雛ちゃん":
							// base 30 with DEXTERITY 4 gives 42, halved to 21.
							float php=getMySkill().getNums().get(0);
							if(getMySkill().getName().equals("サンシャイン")){
								php+=(float)(getStatus(ENUM_STATUS.DEXTERITY)*3);
								if(thbc.getHinaName().equals("サマー雛ちゃん"))php/=2;
							}
							else if(getMySkill().getName().equals("バンデージ")){
								thbc.detBadStatus_exceptPlus();
							}
							thbc.plusHP(php,true);

							setTalkBalloon_SkillHeal();

						}
						if(mySkill.getMyEff()!=null){
							mySkill.getMyEff().set(scene,new POS(thbc.getCol().getCenter()),this.isHome());
						}
						succees=true;
					}
					else if(mySkillActivateType==ENUM_SKILL_ACTIVATETYPE.TARGETAIM_ENEMY){
						// Any opposing unit on the field can be picked. Every ailment of the skill
						// is applied to it for time*60 frames.
						ArrayList<Integer> ar=new ArrayList<Integer>();
						for(int i=0;i<matchManager.getHobm().getHina().size();i++){
							HinaBattleClass thbc=matchManager.getHobm().getHina().get(i);
							if(thbc.isHome()!=this.isHome()&&thbc.isPlaying()){
								ar.add(i);
							}
						}
						if(ar.size()<=0)return false;
						Collections.shuffle(ar);
						HinaBattleClass thbc=matchManager.getHobm().getHina().get(ar.get(0));
						if(mySkillType==ENUM_SKILLTYPE.BADSTATUS){
							for(int k=0;k<mySkill.getAr_badst().size();k++){
								thbc.setCount_badstatus(mySkill.getAr_badst().get(k),(int)(mySkill.getTime()*60),true);
							}

							if(getMySkill().getName().equals("王の呪い")){
								scene.gd.pse(SOUNDS.NOROI);
							}
							setTalkBalloon_SkillAttack();
						}

						if(mySkill.getMyEff()!=null){
							mySkill.getMyEff().set(scene,new POS(thbc.getCol().getCenter()),this.isHome());
						}
						succees=true;
					}
					// Unlike the INSTANT branch, the gauge is emptied only when a target or cell
					// was actually found.
					if(succees){
						skillGageToZero();
						setMyActInterval();
						Print.print("checkMove actskill not INSTANT");
					}
				}
				else{
					//ここはプレイヤーが手動で起動した際の処理
					matchManager.setPrepareSkillUsing(st,this);
				}
			}
			return true;
		}
	}
	/**
	 * Casts selectedSpell, which must be non-null, and clears it at the end, so each drawn spell
	 * is used once.
	 */
	public void actHinaSpell(){
		ENUM_SKILLTYPE est=selectedSpell.getType();
		if(est==ENUM_SKILLTYPE.BULLETPLUSBADSTATUS){
			setScount(selectedSpell.getCount());
		}
		else if(est==ENUM_SKILLTYPE.BULLET){
			bullettype=selectedSpell.getBtype();
			setMyFire(true);
		}
		else if(est==ENUM_SKILLTYPE.BADSTATUS){
			if(selectedSpell.getAr_range().size()>0){
				setSkillRanged(selectedSpell);
				if(selectedSpell.getMyEff()!=null){
					if(!selectedSpell.getName().equals("鈍化の術"))selectedSpell.getMyEff().set(scene,new POS(sheet.getCenter()),this.isHome());
				}
			}
		}
		else if(est==ENUM_SKILLTYPE.ETC){
			if(selectedSpell.getName().equals("ガトリングバレット")){
				// 360 frames of gatling, which update() turns into 18 RAPID shots at 20-frame
				// spacing.
				count_gatlingBullet=6*60;
			}
			else if(selectedSpell.getName().equals("ガーデニング")){
				int px=0;
				if(!this.home)px=7;
				//自陣最後列に花を設置
				for(int i=0;i<4+1;i++){
					if(fieldManager.getMasu(px, i).isCanMove())fieldManager.getMasu(px, i).getOd().set(this,ENUM_OBJECTS.FLOWER);
				}
			}
			else if(selectedSpell.getName().equals("気合のコール")){
				for(int i=0;i<matchManager.getHobm().getHina().size();i++){
					HinaBattleClass khbc=matchManager.getHobm().getHina().get(i);
					// The caster counts as well: every playing unit on the caster's side gets a
					// full skill gauge and 600 frames of both buffs.
					if(khbc!=null&&khbc.isExist()&&khbc.isPlaying()&&khbc.isHome()==this.isHome()){
						//10秒加速付与
						khbc.skillg=khbc.skillgMax;
						khbc.setCount_badstatus(ENUM_BADSTATUS.ACCELERATION, 60*10, false);
						khbc.setCount_badstatus(ENUM_BADSTATUS.CONCENTRATE, 60*10, false);
					}
				}
				if(selectedSpell.getMyEff()!=null){
					selectedSpell.getMyEff().set(scene,new POS(sheet.getCenter()),this.isHome());

				}
			}
			else if(selectedSpell.getName().equals("癒しの雨")){
				for(int i=0;i<matchManager.getHobm().getHina().size();i++){
					HinaBattleClass khbc=matchManager.getHobm().getHina().get(i);
					if(khbc!=null&&khbc.isExist()&&khbc.isPlaying()&&khbc.isHome()==this.isHome()){
						//全回復と15秒加護付与
						khbc.plusHP(999, true);
						khbc.setCount_badstatus(ENUM_BADSTATUS.DIVINEPROTECTION, 60*15, false);
					}
				}
				if(selectedSpell.getMyEff()!=null){
					selectedSpell.getMyEff().set(scene,new POS(sheet.getCenter()),this.isHome());
				}
			}
		}
		else if(est==ENUM_SKILLTYPE.ATTACK){
			setSkillRanged(selectedSpell);
			if(selectedSpell.getName().equals("四天王の拳")){
				scene.gd.pse(SOUNDS.BURN);
			}
		}
		selectedSpell=null;

	}
	/**
	 * Applies a skill's relative offsets around the unit's current cell. The x offset is mirrored
	 * for away units: offset (1, 0) from (2, 1) hits (3, 1) for home and, from (5, 1), hits (4, 1)
	 * for away. Cells outside the 8x5 grid are skipped.
	 */
	private void setSkillRanged(SkillBaseData tsbd){
		int n=1;
		if(!this.isHome())n=-1;
		for(int i=0;i<tsbd.getAr_range().size();i++){
			Intint it=tsbd.getAr_range().get(i);
			int masx=(int) getCenterMasuXY().x;
			int masy=(int)getCenterMasuXY().y;
			int cx=(masx+it.x*n);
			int cy=(masy+it.y);
			if(cx<0||cx>7||cy<0||cy>4){

			}
			else{
				if(tsbd.getType()==ENUM_SKILLTYPE.HEAL){
					float hn=tsbd.getNums().get(0);
					if(tsbd.getName().equals("生命の根")){
						hn+=(float)(getStatus(ENUM_STATUS.VITALITY)*5);
					}
					// "生命の根" adds 5 HP per VITALITY rank to the healing field's amount.
					fieldManager.getMasu(cx, cy).getHealField().set(this,tsbd.getName(),hn,true);
				}
				else if(tsbd.getType()==ENUM_SKILLTYPE.BADSTATUS){
					fieldManager.getMasu(cx, cy).getBadstField().set(this,tsbd.getName(),tsbd.getAr_badst(),(int)(tsbd.getTime()*60),tsbd.isEffToAlly());
				}
				else if(tsbd.getType()==ENUM_SKILLTYPE.ATTACK){
					fieldManager.getMasu(cx, cy).getAttackField().set(this,tsbd.getName(),tsbd.getNums().get(0),false);
				}
				fieldManager.getMasu(cx, cy).setHinaskillLink(this);
			}
		}
	}
	public boolean isLostCol_ally(){
		//味方との当たり判定消滅
		return powerUpTime>0&&mySkill.getName().equals("ぬめりボディ");
	}
	public boolean isCanForceMove(){
		//強制移動可
		return powerUpTime>0&&mySkill.getName().equals("からごもり");
	}

	/**
	 * Uses the held item and then always drops it, plays the pop-up and resets the AI cooldown.
	 * Sleep blocks most items through an early return that keeps the item, but BANNOUYAKU and
	 * SPELLCARD still work. A flower seed whose front cell is not free is also kept.
	 */
	public void actItem(){
		if(haveitem!=null){
			if(haveitem==ENUM_FIELDITEM.LUCKYBULLET){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					bullettype=ENUM_BULLETTYPE.LUCKY;
					bulletsManager.setFire(this);
					bullettype=basebullet;
					setTalkBalloon_SkillAttack();
				}
			}
			else if(haveitem==ENUM_FIELDITEM.FLOWERSEED){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					int fr=1;
					if(!this.isHome())fr=-1;
					// Front cell: x+1 for home, x-1 for away.
					int px=x+fr;
					if(!fieldManager.getMasu(px, y).isCanMove()){
						return;
					}
					else{
						fieldManager.getMasu(px, y).getOd().set(this, ENUM_OBJECTS.FLOWER);
						setTalkBalloon_SkillObject();
						ENUM_EFFECTS.BLOOM.set(scene,new POS(fieldManager.getMasu(px, y).sp_masu.getCenter()),this.isHome());
						scene.gd.pse(SOUNDS.PYOI);
					}
				}
			}
			else if(haveitem==ENUM_FIELDITEM.STAMINADRINK){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					plusHP(100,true);
					scene.gd.pse(SOUNDS.FITEMUSE);
					setTalkBalloon_SkillHeal();
				}
			}
			else if(haveitem==ENUM_FIELDITEM.RINGODANGO){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					plusHP(70,true);
					scene.gd.pse(SOUNDS.FITEMUSE);
					setTalkBalloon_SkillHeal();
				}
			}
			else if(haveitem==ENUM_FIELDITEM.BANNOUYAKU){
				plusHP(50,true);
				detBadStatus();
				ENUM_EFFECTS.BADSTHEAL.set(scene,new POS(sheet.getCenter()),this.isHome());
				scene.gd.pse(SOUNDS.FITEMUSE);
				setTalkBalloon_SkillHeal();
			}
			else if(haveitem==ENUM_FIELDITEM.THUNDERAMULETS){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					matchManager.setExtraSkillUser(this);
					matchManager.setExtraSkillName("雷の札");
					scene.gd.pse(SOUNDS.THUNDER);
					setTalkBalloon_SkillAttack();
				}

			}
			else if(haveitem==ENUM_FIELDITEM.STORMRAMULETS){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					matchManager.setExtraSkillUser(this);
					matchManager.setExtraSkillName("嵐の札");
					scene.gd.pse(SOUNDS.WIND);
					setTalkBalloon_SkillAttack();
				}

			}
			else if(haveitem==ENUM_FIELDITEM.SPELLCARD){
				// A spell card drawn with no known spells heals 35 HP instead of casting.
				if(selectedSpell==null){
					plusHP(35,true);
					setTalkBalloon_SkillHeal();
				}
				else{
					matchManager.setSpellHinaLink(this);
					matchManager.ActHinaSpell();
				}
			}
			else if(haveitem==ENUM_FIELDITEM.FIREBULLET){
				if(isBadStatus(ENUM_BADSTATUS.SLEEP)){
					return;
				}
				else{
					bullettype=ENUM_BULLETTYPE.FIREBULLET;
					bulletsManager.setFire(this);
					bullettype=basebullet;
					setTalkBalloon_SkillAttack();
				}
			}

			// The pop-up tile index equals the item's ordinal. It rises 50 px and fades over 0.5
			// s, then the scene's listener hides it.
			sp_useItem.setAlpha(1f);
			sp_useItem.setCurrentTileIndex(haveitem.ordinal());
			sp_useItem.setVisible(true);
			sp_useItem.setZIndex(10);
			sp_useItem.clearEntityModifiers();
			sp_useItem.setY(sp_hina.getHeight()/2f-sp_useItem.getHeight()/2f);
			sp_useItem.registerEntityModifier(new ParallelEntityModifier(
					new MoveYModifier(0.5f,sp_useItem.getY(),sp_useItem.getY()-50),
					new AlphaModifier(0.5f,1,0,scene.getIML_vis_false())
					));


			detHaveItem();
			if(isOnAutoMove()){
				setMyActInterval();
				Print.print("checkMove actItem");
			}
		}
	}

	/**
	 * Freezes updates on the sheet, including any move animation, until resumeMoving clears the
	 * flag.
	 */
	public void stopMoving(){
		sheet.setIgnoreUpdate(true);
	}
	public void resumeMoving(){
		sheet.setIgnoreUpdate(false);
	}
	/**
	 * On a win, 2 in 3 units hop in place forever. The rest spin by squashing their x-scale to 0,
	 * flipping, unfolding, and flipping back.
	 */
	public void setWinAnimation(){
		if(scene.ra.nextInt(3)<2){
			sheet.clearEntityModifiers();
			sheet.registerEntityModifier(new LoopEntityModifier(new JumpModifier(0.5f, sheet.getX(), sheet.getX(), sheet.getY(), sheet.getY(), 30f)));
		}
		else{
			sheet.clearEntityModifiers();
			sheet.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new ScaleModifier(0.2f, 1f, 0f, 1f, 1f,new IEntityModifierListener(){
						public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							//逆転
							if(isHome())sp_hina.setFlippedHorizontal(false);
							else sp_hina.setFlippedHorizontal(true);
						}
						public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
					},EaseSineOut.getInstance()),
					new ScaleModifier(0.2f, 0f, 1f, 1f, 1f,EaseSineOut.getInstance()),
					new ScaleModifier(0.2f, 1f, 0f, 1f, 1f,new IEntityModifierListener(){
						public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							//元に戻す
							if(isHome())sp_hina.setFlippedHorizontal(true);
							else sp_hina.setFlippedHorizontal(false);
						}
						public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
					},EaseSineOut.getInstance()),
					new ScaleModifier(0.2f, 0f, 1f, 1f, 1f,EaseSineOut.getInstance())

					)
					));
		}
	}

	/**
	 * Once per frame there is a 1 in (240 - 50*clever) chance to consider using the item. Each
	 * item then has its own condition, such as HP at or below 50% for STAMINADRINK, or a harmful
	 * ailment whose 45-frame interval has passed for BANNOUYAKU.
	 */
	public void AI_Item(){
		//道具ある場合
		if(haveitem!=null){
			int kk=scene.ra.nextInt(240-getMyClever()*50);
			if(kk==0){
				if(haveitem==ENUM_FIELDITEM.THUNDERAMULETS){
					actItem();
				}
				else if(haveitem==ENUM_FIELDITEM.STORMRAMULETS){
					actItem();
				}
				else if(haveitem==ENUM_FIELDITEM.BANNOUYAKU){
					if(isSomethingBadst_exceptPlus()&&interval_badst<=0){
						actItem();
					}
				}
				else if(haveitem==ENUM_FIELDITEM.STAMINADRINK){
					if(getHpRatio()<=0.5f)actItem();
				}
				else if(haveitem==ENUM_FIELDITEM.FLOWERSEED){
					if(matchManager.CheckAI_comingBullet(x, y, isHome()))actItem();
				}
				else if(haveitem==ENUM_FIELDITEM.LUCKYBULLET){
					if(matchManager.CheckAI_frontenemy(x, y, isHome(),true))actItem();
				}
				else if(haveitem==ENUM_FIELDITEM.FIREBULLET){
					if(matchManager.CheckAI_frontenemy(x, y, isHome(),true))actItem();
				}
				else if(haveitem==ENUM_FIELDITEM.SPELLCARD){
					if(selectedSpell==null){

						actItem();
					}
					else{
						//選ばれたスペルの範囲内に対象がいるかチェック
						if(selectedSpell.getAr_range().size()>0){
							if(checkAI_searchSkillRanged(selectedSpell))
								actItem();
						}
					}
				}
			}
		}
	}
	/**
	 * Gated to about 1 call in 60. It walks the same mirrored offsets as setSkillRanged and
	 * returns true as soon as an in-grid cell holds a unit on the wanted side: ally for HEAL or
	 * ally-targeted ailments, enemy otherwise. It returns false in every other case.
	 */
	private boolean checkAI_searchSkillRanged(SkillBaseData tsbd){
		boolean found=false;
		if(scene.ra.nextInt(60)<=0){
			int n=1;
			if(!this.isHome())n=-1;
			for(int i=0;i<tsbd.getAr_range().size();i++){
				Intint it=tsbd.getAr_range().get(i);
				int masx=(int) getCenterMasuXY().x;
				int masy=(int)getCenterMasuXY().y;
				int cx=(masx+it.x*n);
				int cy=(masy+it.y);
				if(cx<0||cx>7||cy<0||cy>4){}
				else{
					if(tsbd.getType()==ENUM_SKILLTYPE.HEAL){
						if(fieldManager.getMasu(cx, cy).getOnHina()!=null&&fieldManager.getMasu(cx, cy).getOnHina().isHome()==this.isHome()){
							return true;
						}
					}
					else if(tsbd.getType()==ENUM_SKILLTYPE.BADSTATUS){
						if(tsbd.isEffToAlly()){
							if(fieldManager.getMasu(cx, cy).getOnHina()!=null&&fieldManager.getMasu(cx, cy).getOnHina().isHome()==this.isHome())return true;
						}
						else{
							if(fieldManager.getMasu(cx, cy).getOnHina()!=null&&fieldManager.getMasu(cx, cy).getOnHina().isHome()!=this.isHome())return true;
						}
					}
					else if(tsbd.getType()==ENUM_SKILLTYPE.ATTACK){
						if(fieldManager.getMasu(cx, cy).getOnHina()!=null&&fieldManager.getMasu(cx, cy).getOnHina().isHome()!=this.isHome())return true;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Runs only for auto-moving units whose action cooldown is over. The steps are reactive
	 * guarding and sidestepping, then mode-driven moves once both pause counters reach zero, then
	 * the skill, then the item.
	 */
	private void AIActions(){
		if(isOnAutoMove()&&isCanActAI()){
			//全体行動
			if(AI!=ENUM_HINAINAME.SIJIMACHI&&AI!=ENUM_HINAINAME.SIJIMACHIPLUS){
				//前方に打弾があれば前進してガード
				if(!moving&&count_guard==0&&matchManager.CheckAI_frontBullet(x, y, isHome())){
					// Chance of 1 in (300 - 70*clever) to step forward into an incoming bullet so
					// the forward-move guard triggers. Clever 2 gives 160, DEFFENSIVE gives 110,
					// and the value is clamped to at least 1.
					int kk=300-getMyClever()*70;

					if(AI==ENUM_HINAINAME.DEFFENSIVE){
						kk-=50;
					}
					else if(AI==ENUM_HINAINAME.OFFENSIVE_DESTORY){
						kk+=50;
					}
					if(kk<=1)kk=1;
					if(scene.ra.nextInt(kk)==0){
						int mx=1;
						if(!home)mx=-1;

						// The target point is 160 px (two cells) away, so checkMove always treats
						// it as outside the current cell and uses only its direction.
						checkMove(new POS(myMasuLink.getPOS().x+mx*160,myMasuLink.getPOS().y));

					}

				}
				//味方渋滞時は上下に移動
				if(!moving&&matchManager.CheckAI_frontAllys(x, y, isHome())){
					// When CheckAI_frontAllys reports true, there is a 1 in (200 - 40*clever)
					// chance to step up or down at random.
					int kk=200-getMyClever()*40;
					if(scene.ra.nextInt(kk)==0){
						int my=1;
						if(scene.ra.nextBoolean())my=-1;
						checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+my*160));
					}
				}
			}


			if(aiStopCount>0)aiStopCount--;
			if(myMoveInterval>0)myMoveInterval--;
			//安定判別移動条件
			if(aiStopCount==0&&myMoveInterval==0&&!moving){

				//行動の種類

				if(getAI()==ENUM_HINAINAME.OFFENSIVE_AIMPLAYER){
					int kk=scene.ra.nextInt(100-getMyClever()*20);
					if(kk==0){
						// Units in their own two back columns (0–1 for home, 6–7 for away) first
						// step forward.
						if(isHome()&&x<2){
							checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
						}
						else if(!isHome()&&x>5){
							checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
						}
						else{
							//前方に相手が居ないなら、相手を求めて上または下に移動
							if(!matchManager.CheckAI_frontenemy(x, y, isHome(),false)){
								if(trycount<2){
									boolean hitUp=false,hitDown=false;
									if(y>0&&matchManager.CheckAI_frontenemy(x, y-1, isHome(),false)){
										hitUp=true;
									}
									if(y<4&&matchManager.CheckAI_frontenemy(x, y+1, isHome(),false)){
										hitDown=true;
									}
									int my=1;
									if((!hitUp&&!hitDown)||(hitUp&&hitDown)){
										if(scene.ra.nextBoolean())my=-1;//確率5割
									}
									else if(hitUp)my=-1;
									else my=1;
									checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+my*160));
									trycount++;
								}
								else if(trycount==2){
									if(getOnLine()==MasuClass.LINE.FRONT){
										int mx=-1;
										if(!isHome())mx=1;
										checkMove(new POS(myMasuLink.getPOS().x+mx*960,myMasuLink.getPOS().y));
										trycount++;
									}
									else{
										setAiStopCount();
									}
								}
								else{
									if(trycount<5){
										if(memMy==0){
											boolean hitUp=false,hitDown=false;
											if(y>0&&matchManager.CheckAI_frontenemy(x, y-1, isHome(),false)){
												hitUp=true;
											}
											if(y<4&&matchManager.CheckAI_frontenemy(x, y+1, isHome(),false)){
												hitDown=true;
											}
											int my=1;
											if((!hitUp&&!hitDown)||(hitUp&&hitDown)){
												if(scene.ra.nextBoolean())my=-1;//確率5割
											}
											memMy=my;
										}
										checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+memMy*160));
										trycount++;
									}else{
										setAiStopCount();
									}
								}
							}
							else{
								setAITrysReset();
							}
						}
					}
					//気紛れAIは時々方針を切り替える
					if(isKimagure&&scene.ra.nextInt(15*60)==0)setAI(ENUM_HINAINAME.OFFENSIVE_AIMWALL);
				}
				else if(getAI()==ENUM_HINAINAME.OFFENSIVE_AIMWALL){
					int kk=scene.ra.nextInt(60-getMyClever()*10);
					if(kk==0){
						if(isHome()&&x<2){
							checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
						}
						else if(!isHome()&&x>5){
							checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
						}
						else{
							//前方に相手が居るなら、相手の居ない行を求めて上または下に移動
							if(matchManager.CheckAI_frontenemy(x, y, isHome(),false)){
								if(trycount<2){
									boolean hitUp=false,hitDown=false;
									if(y>0&&!matchManager.CheckAI_frontenemy(x, y-1, isHome(),false)){
										hitUp=true;
									}
									if(y<4&&!matchManager.CheckAI_frontenemy(x, y+1, isHome(),false)){
										hitDown=true;
									}
									int my=1;
									if((!hitUp&&!hitDown)||(hitUp&&hitDown)){
										if(scene.ra.nextBoolean())my=-1;//確率5割
									}
									else if(hitUp)my=-1;
									else my=1;
									checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+my*160));
									trycount++;
								}
								else if(trycount==2){
									if(getOnLine()==MasuClass.LINE.FRONT){
										int mx=-1;
										if(!isHome())mx=1;
										checkMove(new POS(myMasuLink.getPOS().x+mx*960,myMasuLink.getPOS().y));
										trycount++;
									}
									else{
										setAiStopCount();
									}
								}
								else{
									if(trycount<5){
										if(memMy==0){
											boolean hitUp=false,hitDown=false;
											if(y>0&&!matchManager.CheckAI_frontenemy(x, y-1, isHome(),false)){
												hitUp=true;
											}
											if(y<4&&!matchManager.CheckAI_frontenemy(x, y+1, isHome(),false)){
												hitDown=true;
											}
											int my=1;
											if((!hitUp&&!hitDown)||(hitUp&&hitDown)){
												if(scene.ra.nextBoolean())my=-1;//確率5割
											}
											memMy=my;
										}
										checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+memMy*160));
										trycount++;
									}else{
										setAiStopCount();
									}
								}
							}
							else{
								setAITrysReset();
							}
						}
					}
					//気紛れAIは時々方針を切り替える
					if(isKimagure&&scene.ra.nextInt(15*60)==0)setAI(ENUM_HINAINAME.OFFENSIVE_AIMPLAYER);
				}
				else if(getAI()==ENUM_HINAINAME.OFFENSIVE_DESTORY){
					int kk=scene.ra.nextInt(60-getMyClever()*10);
					if(kk==0){
						if(isHome()&&x<2){
							checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
						}
						else if(!isHome()&&x>5){
							checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
						}
						else{
							//前方に相手が居ないなら、相手を求めて上または下に移動
							if(!matchManager.CheckAI_frontenemy(x, y, isHome(),true)){
								if(trycount<2){
									boolean hitUp=false,hitDown=false;
									if(y>0&&matchManager.CheckAI_frontenemy(x, y-1, isHome(),true)){
										hitUp=true;
									}
									if(y<4&&matchManager.CheckAI_frontenemy(x, y+1, isHome(),true)){
										hitDown=true;
									}
									int my=1;
									if((!hitUp&&!hitDown)||(hitUp&&hitDown)){
										if(scene.ra.nextBoolean())my=-1;//確率5割
									}
									else if(hitUp)my=-1;
									else my=1;
									checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+my*160));
									trycount++;
								}
								else if(trycount==2){
									if(getOnLine()==MasuClass.LINE.FRONT){
										int mx=-1;
										if(!isHome())mx=1;
										checkMove(new POS(myMasuLink.getPOS().x+mx*960,myMasuLink.getPOS().y));
										trycount++;
									}
									else{
										setAiStopCount();
									}
								}
								else{
									if(trycount<5){
										if(memMy==0){
											boolean hitUp=false,hitDown=false;
											if(y>0&&matchManager.CheckAI_frontenemy(x, y-1, isHome(),true)){
												hitUp=true;
											}
											if(y<4&&matchManager.CheckAI_frontenemy(x, y+1, isHome(),true)){
												hitDown=true;
											}
											int my=1;
											if((!hitUp&&!hitDown)||(hitUp&&hitDown)){
												if(scene.ra.nextBoolean())my=-1;//確率5割
											}
											memMy=my;
										}
										checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+memMy*160));
										trycount++;
									}else{
										setAiStopCount();
									}
								}
							}
							else{
								setAITrysReset();
							}
						}
					}

				}
				else if(getAI()==ENUM_HINAINAME.DEFFENSIVE){
					// Retreats from the front line. Retreats from the middle at 30% HP or less, or
					// with a 1 in 10 chance from column 2 (home) or 5 (away). Advances from the
					// back at 60% HP or more.
					int kk=scene.ra.nextInt(60-getMyClever()*10);
					if(kk==0){
						if(isHome()){
							if(getOnLine()==MasuClass.LINE.FRONT){
								checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
							}
							else if(getOnLine()==MasuClass.LINE.MIDDLE){
								if(this.getHpRatio()<=0.3f){
									checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
								}
								else{
									if (x==2&&scene.ra.nextInt(10)==0) {
										checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
									}
								}
							}
							else if(getOnLine()==MasuClass.LINE.BACK&&this.getHpRatio()>=0.6){
								checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
							}

						}
						else{
							if(getOnLine()==MasuClass.LINE.FRONT){
								checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
							}
							else if(getOnLine()==MasuClass.LINE.MIDDLE){
								if(this.getHpRatio()<=0.3f){
									checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
								}
								else{
									if (x==5&&scene.ra.nextInt(10)==0) {
										checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
									}
								}
							}
							else if(getOnLine()==MasuClass.LINE.BACK&&this.getHpRatio()>=0.6){
								checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
							}
						}

						//上下の行に来る打弾を避ける
						boolean hitUp=false,hitDown=false;
						if(y>0&&matchManager.CheckAI_comingBullet(x, y-1, isHome())){
							hitUp=true;
						}
						if(y<4&&matchManager.CheckAI_comingBullet(x, y+1, isHome())){
							hitDown=true;
						}
						// When exactly one adjacent row reports CheckAI_comingBullet, the unit
						// steps toward that row (-1 for the upper row). With neither and no enemy
						// ahead, it drifts in a remembered direction and pauses after two tries.
						int my=1;
						if((!hitUp&&!hitDown)){
							if(matchManager.CheckAI_frontenemy(x, y, isHome(),false)){
								my=0;//前方に相手が居る場合は留まる
							}
							else{

								//上下ランダム選択
								if(memMy==0){
									memMy=-1;
									if(scene.ra.nextBoolean())memMy=1;
								}
								checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+memMy*160));
								trycount++;
								if(trycount>=2){
									setAiStopCount();
								}
								my=0;
							}
						}
						else if(hitUp&&hitDown){
							if(scene.ra.nextBoolean())my=-1;//確率5割
						}
						else if(hitUp)my=-1;
						else my=1;
						if(my!=0){
							checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+my*160));
							setAITrysReset();
						}
					}
				}
				else if(getAI()==ENUM_HINAINAME.NEGATIVE){//消極的
					// Same shape as DEFFENSIVE with looser thresholds: it retreats at 50% HP,
					// returns at 70%, and leaves column 2 with a 1 in 2 chance (home) or column 5
					// with a 1 in 10 chance (away).
					int kk=scene.ra.nextInt(60-getMyClever()*10);
					if(kk==0){
						if(isHome()){
							if(getOnLine()==MasuClass.LINE.FRONT){
								checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
							}
							else if(getOnLine()==MasuClass.LINE.MIDDLE){
								if(this.getHpRatio()<=0.5f){
									checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
								}
								else{
									if (x==2&&scene.ra.nextInt(2)==0) {
										checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
									}
								}
							}
							else if(getOnLine()==MasuClass.LINE.BACK&&this.getHpRatio()>=0.7){
								checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
							}

						}
						else{
							if(getOnLine()==MasuClass.LINE.FRONT){
								checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
							}
							else if(getOnLine()==MasuClass.LINE.MIDDLE){
								if(this.getHpRatio()<=0.5f){
									checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
								}
								else{
									if (x==5&&scene.ra.nextInt(10)==0) {
										checkMove(new POS(myMasuLink.getPOS().x+100f,myMasuLink.getPOS().y));
									}
								}
							}
							else if(getOnLine()==MasuClass.LINE.BACK&&this.getHpRatio()>=0.7){
								checkMove(new POS(myMasuLink.getPOS().x-100f,myMasuLink.getPOS().y));
							}
						}

						//上下の行に来る打弾を避ける
						boolean hitUp=false,hitDown=false;
						if(y>0&&matchManager.CheckAI_comingBullet(x, y-1, isHome())){
							hitUp=true;
						}
						if(y<4&&matchManager.CheckAI_comingBullet(x, y+1, isHome())){
							hitDown=true;
						}
						int my=1;
						if((!hitUp&&!hitDown)){
							if(matchManager.CheckAI_frontenemy(x, y, isHome(),false)){
								my=0;//前方に相手が居る場合は留まる
							}
							else{

								//上下ランダム選択
								if(memMy==0){
									memMy=-1;
									if(scene.ra.nextBoolean())memMy=1;
								}
								checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+memMy*160));
								trycount++;
								if(trycount>=2){
									setAiStopCount();
								}
								my=0;
							}
						}
						else if(hitUp&&hitDown){
							if(scene.ra.nextBoolean())my=-1;//確率5割
						}
						else if(hitUp)my=-1;
						else my=1;
						if(my!=0){
							checkMove(new POS(myMasuLink.getPOS().x,myMasuLink.getPOS().y+my*160));
							setAITrysReset();
						}
					}
				}
			}

			// SIJIMACHI never uses skills, but SIJIMACHIPLUS does. With a full gauge there is a 1
			// in (120 - 20*clever) chance per frame, and player-side units hold off while the
			// SKILL control phase is active.
			if(AI!=ENUM_HINAINAME.SIJIMACHI){
				//スキル
				int skai=120-getMyClever()*20;

				if(isSkillGageMax()&&scene.ra.nextInt(skai)==0){
					if(isPlayerSide()){
						if(matchManager.getControllphase()!=MatchManager.CONTROLLPHASE.SKILL){
							actSkill(true);
						}
					}
					else{
						actSkill(true);
					}
				}
			}

			// The item check runs after the moves and the skill on every frame that passes the
			// action cooldown.
			AI_Item();

		}
	}




}
