/*
 * Runs one pooled projectile on the battle field. setFire places it at the firing edge of a cell,
 * fixes its base damage and the bad statuses it will carry, and marks it live. update then moves
 * it on each main-phase frame and ends it at the first unit, colliding field object or far wall it
 * reaches. setDelete returns it to the pool. The hidden sheet rectangle is both hitbox and parent
 * of the bullet and burning sprites, so moving or hiding it moves or hides both. getDMG scales the
 * stored damage at hit time rather than at firing.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.Col;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.Print;
import miroTo.SOUNDS;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class BulletClass {
	/**
	 * Frames of each bad status delivered to the target on hit, indexed by ENUM_BADSTATUS ordinal;
	 * 0 means the status is not carried.
	 */
	private int[] haveBadst =new int[ENUM_BADSTATUS.values().length];

	private MultiSceneActivity activity;
	private BaseScene scene;
	private HinaBattleClass owner;
	private ENUM_BULLETTYPE btype;
	/**
	 * Invisible, fully transparent parent whose position and size are the ones the unit, object
	 * and wall checks use.
	 */
	private Rectangle sheet;
	private AnimatedSprite sp_bullet;
	private Sprite sp_burning;
	/**
	 * Direction and side: true moves toward +x and damages non-home targets, false moves toward
	 * -x.
	 */
	private boolean home;
	private boolean isFrontLine;
	/**
	 * Base damage fixed when fired; getDMG multiplies it on each hit.
	 */
	private float damage;
	/**
	 * True while in flight; BulletsManager reuses only bullets where this is false.
	 */
	private boolean life;
	/**
	 * Grid cell holding the sheet centre, refreshed on firing and on each move; it keeps its last
	 * value while the centre maps to no cell and becomes (0,0) on delete.
	 */
	private POS myP;

	public boolean isLife(){return life;}
	public boolean isHome(){return home;}
	public BulletClass(MultiSceneActivity act,BaseScene scen) {
		activity =act;
		scene=scen;

		sheet = scene.getRectangle(20, 20);
		sheet.setVisible(false);
		sheet.setAlpha(0f);
		sheet.setZIndex(50);
		scene.attachChild(sheet);
		sp_bullet = scene.getAnimatedSprite("sp_bullets");
		sheet.attachChild(sp_bullet);

		sp_burning=scene.getSprite("badsteff_burning");
		sp_burning.setScale(0.4f);
		sp_burning.setVisible(false);
		sheet.attachChild(sp_burning);
		// Centres the flame on the initial 20x20 sheet.
		sp_burning.setPosition(sheet.getWidth()/2-sp_burning.getWidth()/2, sheet.getHeight()/2-sp_burning.getHeight()/2);
		// Endless flicker: each 0.4 s fade from 1 to 0.3 ends by setting the horizontal flip,
		// alternating true and false.
		sp_burning.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.4f, 1f, 0.3f,new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
						((Sprite)pItem).setFlippedHorizontal(true);
					}}),
				new AlphaModifier(0.4f, 1f, 0.3f,new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
						((Sprite)pItem).setFlippedHorizontal(false);
					}})
				)));
		// Idle starting state, matching what setDelete leaves behind.
		owner = null;
		btype = ENUM_BULLETTYPE.NORMAL;
		damage = btype.getBdmg();
		life = false;
		home = true;
		isFrontLine = false;
		myP = new POS();
		resetHaveBadst();
	}

	public void resetHaveBadst() {
		for (int i=0;i<haveBadst.length;i++) {
			haveBadst[i] = 0;
		}
	}

	public POS getMyP() {
		return myP;
	}
	/**
	 * Owned shot; newOwner must be non-null because it is read immediately.
	 */
	public void setFire(HinaBattleClass newOwner, FieldManager fieldManager) {
		owner = newOwner;
		home = newOwner.isHome();
		btype = owner.getBullettype();
		sheet.setWidth(btype.getSize());
		sheet.setHeight(btype.getSize());
		// The tile index is the type ordinal, so the sprite sheet order must follow
		// ENUM_BULLETTYPE order.
		sp_bullet.setCurrentTileIndex(btype.ordinal());
		// Drops modifiers left by a previous use, such as the GHOST fade loop.
		sp_bullet.clearEntityModifiers();
		sp_bullet.setAlpha(1.0f);
		sp_bullet.setScale(1.0f);

		resetHaveBadst();

		life = true;
		sheet.setVisible(true);

		//陣地を確認
		RectangularShape rs = owner.getCenterMasu();
		// Home shots start with the sheet centre on the right edge of the owner's cell, others on
		// its left edge, both vertically centred.
		if (home)
			sheet.setPosition(rs.getX()+rs.getWidth()-sheet.getWidth()/2, rs.getY()+rs.getHeight()/2-sheet.getHeight()/2);
		else
			sheet.setPosition(rs.getX()-sheet.getWidth()/2, rs.getY()+rs.getHeight()/2-sheet.getHeight()/2);
		sp_bullet.setPosition(sheet.getWidth() / 2 - sp_bullet.getWidth() / 2, sheet.getHeight() / 2 - sp_bullet.getHeight() / 2);

		// A null result, meaning the centre lies on no cell, leaves myP unchanged.
		POS tp=fieldManager.checkMasuCoordinatePOSXY(new POS(sheet.getX()+sheet.getWidth()/2,sheet.getY()+sheet.getHeight()/2));
		if (tp!=null)myP.set(tp);


		damage = btype.getBdmg();
		//OWNERのステータスから算定
		if (btype == ENUM_BULLETTYPE.NORMAL) {
			int at = owner.getStatus(ENUM_STATUS.ATTACK);
			// Attack below 6 gives 4.5 per point, otherwise 4.0; attack 5 adds 22.5 while attack 6
			// adds only 24.
			if (at < 6)
				damage = damage + at * 4.5f;
			else
				damage = damage + at * 4.0f;
		}
		else if (btype == ENUM_BULLETTYPE.BUCKET) {
			// Spends the owner's whole keep stack, for example a stack of 10 adds 13.5. The fear
			// check below then multiplies the total by 0.75.
			damage = damage + owner.getKeepstack()*1.35f;
			owner.zeroKeepStack();
		}
		else if (btype == ENUM_BULLETTYPE.RAPID) {
			damage = damage + owner.getStatus(ENUM_STATUS.ATTACK)*1.5f;
		}
		//バットステータスから算定
		if (owner.isBadStatus(ENUM_BADSTATUS.FEAR))
			damage = damage * 0.75f;

		// Latched at firing, so getDMG's front-line bonus depends on where the owner stood when
		// shooting.
		if (owner.getOnLine() == MasuClass.LINE.FRONT)
			isFrontLine = true;
		else
			isFrontLine = false;

		// Each shot spends one skill charge; for BULLETPLUSBADSTATUS skills every listed status is
		// carried for time x 60 frames.
		if (owner.getScount()>0){
			owner.minusScount();
			SkillBaseData tsbd = owner.getMySkill();
			ENUM_SKILLTYPE est = tsbd.getType();
			if (est == ENUM_SKILLTYPE.BULLETPLUSBADSTATUS){
				for (int i=0;i<tsbd.getAr_badst().size();i++){
					haveBadst[tsbd.getAr_badst().get(i).ordinal()] = (int) (tsbd.getTime()*60);
				}
			}
		}
		// One-shot flag, cleared here; with the skill named in the check it adds the raw keep
		// stack, without the 1.35 factor, then zeroes it.
		if (owner.isBulletPowerUp()){
			owner.setBulletPowerUp(false);
			SkillBaseData tsbd = owner.getMySkill();
			if (tsbd.getName().equals("バケツキープ")){
				damage = damage + owner.getKeepstack();
				owner.zeroKeepStack();
			}
		}

		//BULLETに特殊攻撃効果があるか
		if (btype.getBadst()!=null){
			// Written after the skill statuses, so it overrides a skill value for the same status.
			haveBadst[btype.getBadst().ordinal()] = btype.getBadstSecond()*60;
		}

		//OWNERの持つバットステータスに燃えているがある
		if (owner.isBadStatus(ENUM_BADSTATUS.BURNING)) {
			// Each burning source sets the same 240 frames and shows the flame, so overlapping
			// sources do not stack.
			haveBadst[ENUM_BADSTATUS.BURNING.ordinal()] = 240;
			sp_burning.setVisible(true);
		}
		//BULLETTYPE FIREBULLET
		if (btype == ENUM_BULLETTYPE.FIREBULLET) {
			haveBadst[ENUM_BADSTATUS.BURNING.ordinal()] = 240;
			sp_burning.setVisible(true);
		}

		//特性エンチャントファイアかつランダムで着火
		if (owner!=null && owner.isHaveTalent("エンチャントファイア")) {
			// nextInt(10)==0 gives a 1-in-10 chance per shot.
			if (scene.ra.nextInt(10) == 0) {
				haveBadst[ENUM_BADSTATUS.BURNING.ordinal()] = 240;
				sp_burning.setVisible(true);
			}
		}

		//アニメーションなどの設定
		if (btype == ENUM_BULLETTYPE.GHOST) {
			// GHOST fades 1 to 0 to 1 every second; the clear at the top of the next setFire stops
			// it.
			sp_bullet.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.5f, 1f, 0f),
					new AlphaModifier(0.5f, 0f, 1f)
					)));
		}
		if (btype == ENUM_BULLETTYPE.TOGE) {
			if (home)sp_bullet.setFlippedHorizontal(false);
			else sp_bullet.setFlippedHorizontal(true);
		}

		//発射音
		if (btype == ENUM_BULLETTYPE.NORMAL) {
			scene.gd.pse(SOUNDS.BULLET);
		} else if (btype == ENUM_BULLETTYPE.FIREBULLET) {
			scene.gd.pse(SOUNDS.BURN);
		} else if (btype == ENUM_BULLETTYPE.NUTS) {
			scene.gd.pse(SOUNDS.PYOI);
		} else if (btype == ENUM_BULLETTYPE.HEARTBULLET) {
			scene.gd.pse(SOUNDS.PYOI);
		}

		if (owner!=null){
			// Plays the shot effect at the centre of the cell holding the sheet centre, oriented
			// by the owner's side.
			ENUM_EFFECTS.SHOT.set(scene, fieldManager.checkMasuCoordinate(new POS(sheet.getX()+sheet.getWidth()/2,sheet.getY()+sheet.getHeight()/2)).getCenter(), owner.isHome());
		}
	}

	//持ち主のいない弾（OWNERはNULL）
	public void setFire(RectangularShape owrs,boolean isHome, ENUM_BULLETTYPE bulletType, FieldManager fieldManager) {
		// No stat, skill, talent or burning adjustments apply, so damage is the type base and
		// front-line is off.
		owner = null;
		isFrontLine = false;
		home = isHome;
		btype = bulletType;

		sheet.setWidth(btype.getSize());
		sheet.setHeight(btype.getSize());
		sp_bullet.setCurrentTileIndex(btype.ordinal());
		sp_bullet.clearEntityModifiers();
		sp_bullet.setAlpha(1.0f);
		sp_bullet.setScale(1.0f);

		resetHaveBadst();

		life = true;
		sheet.setVisible(true);

		//弾発射ポジション
		RectangularShape rs = owrs;
		if (home)
			sheet.setPosition(rs.getX()+rs.getWidth()-sheet.getWidth()/2, rs.getY()+rs.getHeight()/2-sheet.getHeight()/2);
		else
			sheet.setPosition(rs.getX()-sheet.getWidth()/2, rs.getY()+rs.getHeight()/2-sheet.getHeight()/2);

		sp_bullet.setPosition(sheet.getWidth() / 2 - sp_bullet.getWidth() / 2, sheet.getHeight() / 2 - sp_bullet.getHeight() / 2);

		POS tp=fieldManager.checkMasuCoordinatePOSXY(new POS(sheet.getX()+sheet.getWidth()/2,sheet.getY()+sheet.getHeight()/2));
		if (tp!=null)myP.set(tp);

		damage = btype.getBdmg();

		//BULLETに特殊攻撃効果があるか
		if (btype.getBadst()!=null) {
			haveBadst[btype.getBadst().ordinal()] = btype.getBadstSecond()*60;
		}

		//アニメーション設定
		if (btype == ENUM_BULLETTYPE.TOGE) {
			if (home)sp_bullet.setFlippedHorizontal(false);
			else sp_bullet.setFlippedHorizontal(true);
		}

		//発射音
		if (btype == ENUM_BULLETTYPE.TOGE) {
			// TOGE is the only type with a firing sound on this path.
			scene.gd.pse(SOUNDS.PYOI);
		}
	}

	//更新
	public void update(ArrayList<HinaBattleClass> thbc, MatchManager mm, FieldManager fieldManager) {
		// Bullets freeze, without moving or colliding, outside the MAIN phase.
		if (mm.getMphase() != MatchManager.MATCHPHASE.MAIN)
			return;
		if (!life)
			return;

		//移動
		if (home)
			sheet.setX(sheet.getX() + getSPD());
		else
			sheet.setX(sheet.getX() - getSPD());
		POS tp=fieldManager.checkMasuCoordinatePOSXY(new POS(sheet.getX()+sheet.getWidth()/2,sheet.getY()+sheet.getHeight()/2));
		if (tp!=null)myP.set(tp);

		//あたり判定

		//BulletがGHOSTならすぐ通過
		//ヒナとの当たり判定
		for (int i = 0; i < thbc.size(); i++) {
			// GHOST skips unit and object checks, so only a wall ends it.
			if (btype != ENUM_BULLETTYPE.GHOST) {
				if (thbc.get(i).isPlaying() &&
						thbc.get(i).isOnCol() &&
						Col.checkHitSquare(sheet,thbc.get(i).getCol())) {
					// Enemy hit: deal damage, hand over every carried status, clear them, then
					// delete and return so at most one target is hit per frame.
					if (home != thbc.get(i).isHome()) {
						//敵弾が当たった
						float hdmg = getDMG();
						thbc.get(i).setDamage(hdmg, HinaBattleClass.DAMAGEKIND.BULLET, owner);
						//バットステータス付与
						for (int b=0;b<haveBadst.length;b++){
							if (haveBadst[b]>0){
								thbc.get(i).setCount_badstatus(ENUM_BADSTATUS.values()[b], haveBadst[b], true);
							}
						}
						//残数リセットhaveBadst
						resetHaveBadst();
						//エフェクトと音
						ENUM_EFFECTS.HIT.set(scene, new POS(sheet.getCenter()), thbc.get(i).isHome());
						scene.gd.pse(SOUNDS.HIT);
						//弾消去
						setDelete();
						return;
					} else {
						//味方に当たった
						if (owner != null) {
							// Only an ally other than the shooter, whose isLostCol_ally is false,
							// stops the bullet; ownerless bullets pass through all allies.
							if (owner != thbc.get(i)) {
								if (!thbc.get(i).isLostCol_ally()) {
									//ハートバレットなら加算
									if (btype == ENUM_BULLETTYPE.HEARTBULLET) {
										// A heart bullet heals by the type's base damage, not the
										// scaled getDMG value.
										float hhp = btype.getBdmg();
										thbc.get(i).plusHP(hhp, true);

									} else {
										//アタックミスの注意文
										thbc.get(i).setTalkBalloon_FriendlyFire();
									}
									//弾消去
									setDelete();
									return;
								}

							}
						}
					}
				}
			}
		}
		//マスとの当たり判定
		for (int i = 0; i < fieldManager.getTate(); i++) {
			for (int k = 0; k < fieldManager.getYoko(); k++) {
				if (btype != ENUM_BULLETTYPE.GHOST) {
					MasuClass mc = fieldManager.getMasu(k, i);
					if (mc != null) {
						ObjectsData od = mc.getOd();
						if (od.isExist() && od.isCollision()) {
							//トリックバレット持ちならマスをすり抜ける
							if (owner != null && !owner.isHaveTalent("トリックバレット")) {
								if (Col.checkHitSquare(sheet, od.getCol())) {
									// Enemy and neutral objects take damage; an own-side object
									// removes the bullet without damage.
									if (!od.isNeutrality()) {
										//中立マスじゃない場合
										if (home != od.isHome())
											od.setDMG(getDMG(), owner);
										else {
											//味方が攻撃をすり抜けた
											setDelete();
											return;
										}
									} else {
										//中立マス
										od.setDMG(getDMG(), owner);
									}
									//その後は消滅
									setDelete();
									return;
								}
							}
						}
					}
				}
			}
		}

		//壁との当たり判定
		//ホームならAWAY方向の壁、アウェイならHOME方向の壁となる
		if (home) {
			// The home bullet hits the wall once its left edge passes x 720; the away bullet does
			// so once its right edge falls below x 80.
			if (sheet.getX() > 720) {
				float wdmg = getDMG();
				// The talent multiplies by 1.3 before the cap, for example 30 becomes 39 and then
				// 20 + 19 x 0.6 = 31.4.
				if (owner!=null&&owner.isHaveTalent("ウォールブレイカー")){
					wdmg=wdmg*1.3f;
				}
				if (owner!=null&&owner.isHaveTalent("ウォールドレイン")){
					// Heals the owner by 5 on every wall hit, whatever the damage.
					owner.plusHP(5f,true);
				}
				// Damage above 20 is softened by keeping 60% of the excess, so 30 becomes 26.
				if (wdmg>20f) {
					float sd = (wdmg - 20f)*0.6f;
					wdmg =20f+ sd;
				}
				ENUM_EFFECTS.WALLHIT.set(scene, new POS(sheet.getCenter()),true);
				// The wall flag is the opposite of home, naming the side whose wall is hit.
				mm.wallDamage(false, wdmg);
				setDelete();
				return;
			}
		} else {
			if (sheet.getX()+sheet.getWidth() < 80) {
				float wdmg = getDMG();
				if (owner!=null&&owner.isHaveTalent("ウォールブレイカー")){
					wdmg=wdmg*1.3f;
				}
				if (owner!=null&&owner.isHaveTalent("ウォールドレイン")){
					owner.plusHP(5f,true);
				}
				if (wdmg>20f) {
					// Away shots keep only 50% of the excess, so 30 becomes 25.
					float sd = (wdmg - 20f)*0.5f;
					wdmg = 20f+sd;
				}
				ENUM_EFFECTS.WALLHIT.set(scene, new POS(sheet.getCenter()),false);
				Print.print("walldamage home");
				mm.wallDamage(true, wdmg);
				setDelete();
				return;
			}
		}
	}

	//移動速度
	private float getSPD() {
		// Pixels per update; NORMAL bullets with an owner add SHOOT x 0.175, so SHOOT 4 adds 0.7.
		float spd = btype.getSPD();
		if (btype == ENUM_BULLETTYPE.NORMAL)
			if (owner != null)
				//速度
				spd = spd + owner.getStatus(ENUM_STATUS.SHOOT) * 0.175f;
		return spd;
	}

	//消滅
	public void setDelete() {
		// Clears owner, cell, damage and statuses so a later setFire starts clean; sprite
		// modifiers are cleared by setFire instead.
		sp_burning.setVisible(false);
		life = false;
		sheet.setVisible(false);
		owner = null;
		myP.set(0, 0);
		damage = 0;
		resetHaveBadst();
	}

	//威力
	private float getDMG() {
		// Multiplier is 1, plus 0.05 and 0.035 per DEXTERITY on the front line, plus 0.2 for the
		// named talent, minus 0.2 for the pass-through talent; base 20 with DEXTERITY 2 on the
		// front line gives 20 x 1.12 = 22.4.
		float dmg = damage;
		float dper = 1.0f;
		//フロントライン中なら5%アップ、器用さによる補正
		if (isFrontLine) {
			dper = dper + 0.05f;
			if (owner != null) {
				int ds = owner.getStatus(ENUM_STATUS.DEXTERITY);
				dper = dper + ds*0.035f;
				if (owner.isHaveTalent("フロントファイター"))dper=dper+0.2f;
			}
		}
		if (owner!=null&&owner.isHaveTalent("トリックバレット"))dper=dper-0.2f;
		dmg = dmg * dper;
		return dmg;
	}
}
