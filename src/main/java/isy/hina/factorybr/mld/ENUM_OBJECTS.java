/*
 * Defines each kind of object that can be placed on the stage: its display name, whether it
 * collides, base damage, the bad status it inflicts and for how long, its lifetime in seconds, a
 * getHPratio value, and a description built from those same getters. setStartIM and setEndIM run
 * the sprite's appear and vanish animations. Both clear any running modifiers first, so setEndIM
 * can cut off setStartIM and then starts from reset values. Colliding constants grow up from zero
 * height and return a positive getHPratio. The others drop in from 20 units above, fade in, and
 * return -1.
 */
package isy.hina.factorybr.mld;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.ease.EaseBounceOut;

public enum ENUM_OBJECTS {
	/**
	 * Colliding object with no bad status (getBadStatus is null, getSecond_BadStatus is 0), a
	 * 10-second lifetime and a getHPratio of 18.
	 */
	FLOWER				{
		@Override public String getName() { return "花"; }
		@Override public boolean isCollosion() { return true; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return null; }
		@Override public int getSecond_BadStatus() { return 0; }
		@Override public int getSecond_Exist() { return 10; }
		@Override public float getHPratio(float macHP) { return 18.0f; }
		// The text is built from getSecond_Exist(), so it reads 10秒持続する。 and changes whenever that
		// value changes.
		@Override public String getInfo() {
			String info =
					"わずかな耐久力を持つ。\n"
					+getSecond_Exist()+"秒持続する。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			// Puts the vertical scaling center at the sprite's full height, so the squash and
			// stretch are anchored on that edge instead of the middle.
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			// Starts flattened to zero height so the sprite is not drawn at full size before the
			// modifier's first update.
			o.setScale(1f, 0f);
			// Over 0.3 seconds the X scale stays 1 while the Y scale goes from 0 to 1, with a
			// bounce ease at the end.
			o.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 1.0f, 0f, 1.0f, EaseBounceOut.getInstance()));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			// Resets to full size first, since clearing modifiers may have stopped the grow-in
			// halfway.
			o.setScale(1f, 1f);
			// Shrinks Y from 1 to 0 in 0.2 seconds; the listener is attached to this modifier and
			// so learns when the sprite has vanished.
			o.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.0f, 1f, 0f, listener));
		}

	},
	/**
	 * Non-colliding object that carries STUN for 4 seconds and lasts 12 seconds.
	 */
	BANANAKAWA			{
		@Override public String getName() { return "バナナの皮"; }
		@Override public boolean isCollosion() { return false; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return ENUM_BADSTATUS.STUN; }
		@Override public int getSecond_BadStatus() { return 4; }
		@Override public int getSecond_Exist() { return 12; }
		@Override public float getHPratio(float macHP) { return -1.0f; }
		@Override public String getInfo() {
			// This works only because getBadStatus() returns STUN here rather than null; traced,
			// the text reads 4秒間, STUN's name, then 12秒間持続する。
			String info =
					"踏んだ選手は"+getSecond_BadStatus()+"秒間\n"
					+"「"+getBadStatus().getName()+"」状態になる。\n"
					+"一度踏まれると消滅。\n"
					+getSecond_Exist()+"秒間持続する。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			// Starts invisible and 20 units above the rest position, so both parallel modifiers
			// begin from the state they animate.
			o.setAlpha(0f);
			o.setY(-20.0f);
			// Fades in and drops from y -20 to 0 together over 0.1 seconds.
			o.registerEntityModifier(new ParallelEntityModifier(
					new AlphaModifier(0.1f, 0.0f, 1.0f),
					new MoveYModifier(0.1f, -20.0f, 0.0f)
			));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			// Restores opacity and the 0,0 position, because a cleared drop-in may have left the
			// sprite partly transparent or raised.
			o.setAlpha(1f);
			o.setPosition(0.0f, 0.0f);
			o.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.0f, 1f, 0f, listener));
		}

	},
	/**
	 * Colliding object with a getHPratio of 30, the highest apart from TARU, lasting 15 seconds.
	 */
	ITEMBOX				{
		@Override public String getName() { return "アイテムボックス"; }
		@Override public boolean isCollosion() { return true; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return null; }
		@Override public int getSecond_BadStatus() { return 0; }
		@Override public int getSecond_Exist() { return 15; }
		@Override public float getHPratio(float macHP) { return 30.0f; }
		@Override public String getInfo() {
			String info =
					"\n"
					+"一定の耐久力を持ち、\n"
					+"破壊した選手はアイテムを獲得する。\n"
					+getSecond_Exist()+"秒間持続する。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			// Opacity is set explicitly because the grow-in animates only scale, while this
			// object's end animation drives alpha to 0.
			o.setAlpha(1f);
			o.setScale(1f, 0f);
			o.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 1.0f, 0f, 1.0f, EaseBounceOut.getInstance()));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setAlpha(1f);
			o.setScale(1f, 1f);
			// Unlike the other colliding objects, this fades alpha from 1 to 0 over 0.2 seconds
			// instead of shrinking, and the listener hears when the fade completes.
			o.registerEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f, listener));
		}

	},

	/**
	 * Same trap pattern as BANANAKAWA, but it inflicts SLOW for 12 seconds and stays 15 seconds.
	 */
	KYUBAN				{
		@Override public String getName() { return "吸盤"; }
		@Override public boolean isCollosion() { return false; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return ENUM_BADSTATUS.SLOW; }
		@Override public int getSecond_BadStatus() { return 12; }
		@Override public int getSecond_Exist() { return 15; }
		@Override public float getHPratio(float macHP) { return -1.0f; }
		@Override public String getInfo() {
			String info =
					"踏んだ選手は"+getSecond_BadStatus()+"秒間\n"
					+"「"+getBadStatus().getName()+"」状態になる。\n"
					+"一度踏まれると消滅。\n"
					+getSecond_Exist()+"秒間持続する。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setAlpha(0f);
			o.setY(-20.0f);
			o.registerEntityModifier(new ParallelEntityModifier(
					new AlphaModifier(0.1f, 0.0f, 1.0f),
					new MoveYModifier(0.1f, -20.0f, 0.0f)
			));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setAlpha(1f);
			o.setPosition(0.0f, 0.0f);
			o.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.0f, 1f, 0f, listener));
		}

	},

	/**
	 * Colliding object lasting 20 seconds whose getHPratio of 9999 far exceeds the 18 to 30 of the
	 * others, matching its text.
	 */
	TARU				{
		@Override public String getName() { return "たる"; }
		@Override public boolean isCollosion() { return true; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return null; }
		@Override public int getSecond_BadStatus() { return 0; }
		@Override public int getSecond_Exist() { return 20; }
		@Override public float getHPratio(float macHP) { return 9999f; }
		@Override public String getInfo() {
			String info =
					"バレットで破壊されることがない。\n"
					+getSecond_Exist()+"秒持続する。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setScale(1f, 0f);
			o.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 1.0f, 0f, 1.0f, EaseBounceOut.getInstance()));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setScale(1f, 1f);
			o.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.0f, 1f, 0f, listener));
		}

	},

	/**
	 * Same trap pattern, with BURNING for 4 seconds and a 15-second lifetime.
	 */
	ROU					{
		@Override public String getName() { return "ロウ"; }
		@Override public boolean isCollosion() { return false; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return ENUM_BADSTATUS.BURNING; }
		@Override public int getSecond_BadStatus() { return 4; }
		@Override public int getSecond_Exist() { return 15; }
		@Override public float getHPratio(float macHP) { return -1.0f; }
		@Override public String getInfo() {
			String info =
					"踏んだ選手は"+getSecond_BadStatus()+"秒間\n"
					+"「"+getBadStatus().getName()+"」状態になる。\n"
					+"一度踏まれると消滅。\n"
					+getSecond_Exist()+"秒間持続する。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setAlpha(0f);
			o.setY(-20.0f);
			o.registerEntityModifier(new ParallelEntityModifier(
					new AlphaModifier(0.1f, 0.0f, 1.0f),
					new MoveYModifier(0.1f, -20.0f, 0.0f)
			));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setAlpha(1f);
			o.setPosition(0.0f, 0.0f);
			o.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.0f, 1f, 0f, listener));
		}

	},

	SABOTEN				{
		@Override public String getName() { return "サボテン"; }
		@Override public boolean isCollosion() { return true; }
		@Override public float getBaseDMG() { return 0.0f; }
		@Override public ENUM_BADSTATUS getBadStatus() { return null; }
		@Override public int getSecond_BadStatus() { return 0; }
		@Override public int getSecond_Exist() { return 16; }
		@Override public float getHPratio(float macHP) { return 29.0f; }
		@Override public String getInfo() {
			String info =
					"そこそこの耐久力を持つ。\n"
					+getSecond_Exist()+"秒持続する。\n"
					+"破壊された場合前方にトゲを飛ばし\n当たった相手にダメージと\n6秒の「毒」を与える。";
			return info;
		}

		@Override public void setStartIM(Sprite o) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setScale(1f, 0f);
			o.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 1.0f, 0f, 1.0f, EaseBounceOut.getInstance()));
		}

		@Override public void setEndIM(Sprite o, IEntityModifierListener listener) {
			o.setScaleCenterY(o.getHeight());
			o.clearEntityModifiers();
			o.setScale(1f, 1f);
			o.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.0f, 1f, 0f, listener));
		}

	}
	;
	public abstract String			getName();
	public abstract boolean			isCollosion();
	public abstract float				getBaseDMG();
	/**
	 * Null for FLOWER, ITEMBOX, TARU and SABOTEN, so callers must check it before use; getInfo
	 * dereferences it only in the constants that return a status.
	 */
	public abstract ENUM_BADSTATUS	getBadStatus();
	public abstract int				getSecond_BadStatus();
	/** ステージに存在し続ける時間(秒単位) */
	public abstract int				getSecond_Exist();
	public abstract float				getHPratio(float macHP);
	public abstract String			getInfo();

	/** 出現アニメーションを設定します */
	public abstract void			setStartIM(Sprite msp);
	/** 消滅アニメーションを設定します<br>アニメーション終了リスナも登録されます */
	public abstract void			setEndIM(Sprite msp, IEntityModifierListener listener);
}
