/*
 * Defines a set of short visual effects as enum constants, looked up by display label through get.
 * Each constant lists the still-image keys and animated-sprite definitions it uses and builds
 * itself in set from a BaseScene, a target POS and a side flag. Set fetches sprites from the
 * scene, places them around p, registers AndEngine modifiers or frame animations, attaches them at
 * a z index and re-sorts the children. The listener factories at the bottom reveal delayed pieces
 * and, once an effect ends, queue its entities into bs.delent or bs.delent_hud for removal.
 */
package isy.hina.factorybr.mld;

import android.opengl.GLES20;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.POS;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;

/**
 * Every constant overrides all five abstract methods, so adding an effect means writing getName,
 * isAutoLoad, both graph lists and set; the shared listener factories below are available to every
 * constant.
 */
public enum ENUM_EFFECTS {
	BLOOM {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "ブルーム";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("petal");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// Three petals: i = 0, 1, 2 shift x by -20, 0 and +20 from the centred position, so
			// the middle petal sits on p.x.
			for (int i = 0; i < 3; i++) {
				Sprite sp = bs.getSprite("petal");
				sp.setX(p.x - sp.getWidth() / 2 - 20 + i * 20);
				sp.setY(p.y + 20);
				// Only the middle petal is lifted, to p.y - height/2 - 30, which puts it above the
				// two side petals at p.y + 20 and forms a small fan.
				if (i == 1)
					sp.setY(p.y - sp.getHeight() / 2 - 30);
				// Rise, fade and spin run together for 0.5 s; bs.ra.nextInt(25) - 50 gives a final
				// angle from -50 to -26 degrees, so every petal turns counter-clockwise by a
				// random amount.
				sp.registerEntityModifier(new ParallelEntityModifier(new MoveYModifier(0.5f, sp.getY(),
						sp.getY() - 30), new AlphaModifier(0.5f, 1, 0, getDelete(bs)), new RotationModifier(0.5f, 0,
						bs.ra.nextInt(25) - 50)));
				sp.setZIndex(200);
				bs.attachChild(sp);
			}
			// Sorting once after the loop makes the z index of 200 set on each petal take effect.
			bs.sortChildren();
		}
	},
	HEAL {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "回復";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("kira");
			ar.add("holecir");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// The ring is drawn first, then four sparkles on top of it.
			Sprite cir = bs.getSprite("holecir");
			cir.setX(p.x - cir.getWidth() / 2);
			cir.setY(p.y - cir.getHeight() / 2);
			cir.setColor(0, 1, 0);
			// With GL_SRC_ALPHA and GL_ONE the sprite's colour is added to what is behind it, so
			// the green ring brightens the scene.
			cir.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			cir.setScale(0.2f);
			// Scale and fade share the 0.5 s duration, so the ring is queued for deletion just as
			// it reaches its full 2x size.
			cir.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.5f, 0.2f, 2f), new AlphaModifier(0.5f, 1f,
					0f, getDelete(bs))));
			// 199 keeps the ring just below the sparkles, which use 200.
			cir.setZIndex(199);
			bs.attachChild(cir);

			for (int i = 0; i < 4; i++) {
				Sprite sp = bs.getSprite("kira");
				// nextInt(50) - 25 scatters each sparkle from -25 to +24 px around the centre; the
				// y jitter below is -10 to +9 px.
				sp.setX(p.x - sp.getWidth() / 2 + bs.ra.nextInt(50) - 25);
				sp.setY(p.y + 20 + bs.ra.nextInt(20) - 10);
				if (i == 1)
					sp.setY(p.y - sp.getHeight() / 2 - 30 + bs.ra.nextInt(20) - 10);
				sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				// Sparkles stay hidden until their DelayModifier ends and getVisible turns them
				// on, so the staggered ones do not appear early.
				sp.setVisible(false);
				// Delays of 0, 0.1, 0.2 and 0.3 s make the sparkles rise one after another; the
				// last is removed about 0.8 s after set.
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f * i, getVisible()),
						new ParallelEntityModifier(
								new MoveYModifier(0.5f, sp.getY(), sp.getY() - 30), new AlphaModifier(0.5f, 1, 0, getDelete(bs)))));
				sp.setZIndex(200);
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	BADSTHEAL {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "状態異常解除";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("holecir");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {

			// Two cyan rings expand from 0.2x to 2x; the second starts 0.3 s after the first,
			// giving a double pulse.
			for (int i = 0; i < 2; i++) {
				Sprite sp = bs.getSprite("holecir");
				sp.setX(p.x - sp.getWidth() / 2);
				sp.setY(p.y - sp.getHeight() / 2);
				sp.setColor(0, 1, 1);
				sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				sp.setVisible(false);
				sp.setScale(0.2f);
				// The delete listener sits on the AlphaModifier inside the sequence, so each ring
				// is queued only after both its delay and its fade have run.
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f * i, getVisible()),
						new ParallelEntityModifier(new ScaleModifier(0.5f, 0.2f, 2f), new AlphaModifier(0.5f, 1f, 0f,
								getDelete(bs)))));
				sp.setZIndex(200);
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	POWERUP {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "自己強化";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("holecir");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// Same structure as BADSTHEAL but red, and the ScaleModifier runs from 2x down to
			// 0.2x, so the rings shrink inward rather than spread out.
			for (int i = 0; i < 2; i++) {
				Sprite sp = bs.getSprite("holecir");
				sp.setX(p.x - sp.getWidth() / 2);
				sp.setY(p.y - sp.getHeight() / 2);
				sp.setColor(1, 0, 0);
				sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				sp.setVisible(false);
				// This 0.2 scale is replaced by 2 when the ScaleModifier starts after the delay;
				// the sprite is hidden until then.
				sp.setScale(0.2f);
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f * i, getVisible()),
						new ParallelEntityModifier(new ScaleModifier(0.5f, 2f, 0.2f),
								new AlphaModifier(0.5f, 1f, 0f, getDelete(bs)))));
				sp.setZIndex(200);
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	LIGHTNING {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "ライトニング";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			// Unlike most constants, the image comes from an animated-sprite definition here,
			// which getAnimatedSprite then looks up by the same "effect_lightning" key.
			ArrayList<DefineAnimatedSpriteBase> ar = new ArrayList<DefineAnimatedSpriteBase>();
			ar.add(new DefineAnimatedSpriteBase("effect_lightning", "effect/effect_lightning", new Intint(2, 1)));
			return ar;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			AnimatedSprite sp = bs.getAnimatedSprite(
					"effect_lightning");
			// Looping at 30 ms per frame means the animation never ends on its own, so removal
			// relies on the AlphaModifier's delete listener below.
			sp.animate(30, true);
			sp.setX(p.x - sp.getWidth() / 2);
			sp.setScale(2.4f);
			// The bolt is placed 320 px above the target and enlarged 2.4x, so it appears to
			// strike down onto p.
			sp.setY(p.y - 320);
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

			sp.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f, getDelete(bs)));
			sp.setZIndex(200);
			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	ROAR {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "咆哮";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("sp_roar");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// Six waves start 0.1 s apart; each lasts 0.2 s, so the last one ends 0.7 s after set.
			for (int i = 0; i < 6; i++) {
				Sprite sp = bs.getSprite("sp_roar");
				final float sx = p.x - sp.getWidth() / 2;
				sp.setPosition(sx, p.y - sp.getHeight() / 2);
				sp.setZIndex(200);
				sp.setAlpha(1f);
				// Scale 0 keeps each wave invisible until its ScaleModifier starts, which takes
				// the place of setVisible(false) and getVisible here.
				sp.setScale(0f);
				sp.setColor(0, 0.8f, 0.9f);
				sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				// isHome true sends the wave 160 px to the right; false sends it 160 px left and
				// mirrors the image to match.
				float mx = 160;
				if (!isHome) {
					mx *= -1;
					sp.setFlippedHorizontal(true);

				}

				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f * i), new ParallelEntityModifier(
						new MoveXModifier(0.2f, sx, mx + sx), new ScaleModifier(0.2f, 0f, 1f), new AlphaModifier(0.2f, 1f, 0f,
								getDelete(bs)))));
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	KOMORIUTA {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "子守歌";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("sp_roar");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// Same wave shape as ROAR with magenta tint, four waves spaced 0.2 s apart and a
			// slower 0.5 s travel, so the last one ends 1.1 s after set.
			for (int i = 0; i < 4; i++) {
				Sprite sp = bs.getSprite("sp_roar");
				final float sx = p.x - sp.getWidth() / 2;
				sp.setPosition(sx, p.y - sp.getHeight() / 2);
				sp.setZIndex(200);
				sp.setAlpha(1f);
				sp.setScale(0f);
				sp.setColor(1, 0, 1);
				sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				float mx = 160;
				if (!isHome) {
					mx *= -1;
					sp.setFlippedHorizontal(true);

				}

				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.2f * i), new ParallelEntityModifier(
						new MoveXModifier(0.5f, sx, mx + sx), new ScaleModifier(0.5f, 0f, 1f), new AlphaModifier(0.5f, 1f, 0f,
								getDelete(bs)))));
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	YUUHINATOU {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "誘雛灯";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			// Needs no images: the effect is a solid rectangle obtained from the scene.
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// 画面全体を白く光らせる
			final Rectangle white = bs.getRectangle(800, 480);
			white.setColor(1, 1, 1);
			white.setPosition(0, 0);
			white.setAlpha(0);
			// 500 puts the flash above the effects at z index 200.
			white.setZIndex(500);
			// Fades in over 0.1 s, then out over 0.1 s; only the second modifier carries the
			// delete listener, so the rectangle is not queued while still fading in.
			white.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.1f, 0.0f, 1.0f), new AlphaModifier(0.1f,
					1.0f, 0.0f, getDelete(bs))));
			bs.attachChild(white);

			bs.sortChildren();
		}
	},
	SHITOTSU {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "刺突";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("yari");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			Sprite sp = bs.getSprite("yari");
			float sx = p.x - sp.getWidth() / 2;
			// The spear starts 80 px toward the side it moves to, then travels 80 px further,
			// ending 160 px from p.x; not at home both signs flip.
			if (isHome)
				sx += 80;
			else
				sx -= 80;
			sp.setPosition(sx, p.y - sp.getHeight() / 2);
			sp.setZIndex(200);
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			float mx = 80;
			if (!isHome) {
				mx *= -1;
				sp.setFlippedHorizontal(true);

			}

			// The five-argument ScaleModifier keeps x scale at 1 and shrinks y scale from 1 to 0,
			// so the spear flattens into a line while it moves and fades over 0.2 s.
			sp.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(0.2f, sx, mx + sx),
					new ScaleModifier(0.2f, 1f, 1f, 1f, 0f), new AlphaModifier(0.2f, 1f, 0f, getDelete(bs))

			)));
			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	HASAMI {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "ハサミ";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("cross");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			Sprite sp = bs.getSprite("cross");
			float sx = p.x - sp.getWidth() / 2;
			// The cross is offset 120 px from the target, right when isHome is true and left
			// otherwise.
			if (isHome)
				sx += 120;
			else
				sx -= 120;
			sp.setPosition(sx, p.y - sp.getHeight() / 2);
			sp.setZIndex(200);
			sp.setScale(0.5f);
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			float mx = 80;
			if (!isHome) {
				mx *= -1;
				sp.setFlippedHorizontal(true);

			}

			// Width grows from 0.5x to 1x while height grows from 0.2x to 1x, so the cross opens
			// up as it fades over 0.2 s; the sprite does not move.
			sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.2f, 0.5f, 1f, 0.2f, 1f), new AlphaModifier(
					0.2f, 1f, 0f, getDelete(bs))));
			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	TOOTH {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "トゥース";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("tooth");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			Sprite sp = bs.getSprite("tooth");
			float sx = p.x - sp.getWidth() / 2;
			sp.setPosition(sx, p.y - sp.getHeight() / 2);
			sp.setZIndex(200);
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			// Rotates 270 degrees over 0.2 s, clockwise or counter-clockwise depending on side,
			// with the image mirrored on the away side.
			float mr = 270;
			if (!isHome) {
				mr *= -1;
				sp.setFlippedHorizontal(true);

			}

			sp.registerEntityModifier(new ParallelEntityModifier(new RotationModifier(0.2f, 0f, mr), new AlphaModifier(0.2f, 1f,
					0f, getDelete(bs))));
			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	CAMPITEM {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "キャンプアイテム";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// This effect lists no graphics, yet it fetches "effect_holecir" and
			// "effect_kira_yellow"; a change to those keys in the scene's loading must be matched
			// here.
			Sprite cir = bs.getSprite("effect_holecir");
			cir.setX(p.x - cir.getWidth() / 2);
			cir.setY(p.y - cir.getHeight() / 2);
			cir.setColor(1, 1, 0);
			cir.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			cir.setScale(0.2f);
			// Everything in this effect is attached to bs.myhud, so the HUD variant of the delete
			// listener is used and the entities go to bs.delent_hud.
			cir.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.5f, 0.2f, 2f), new AlphaModifier(0.5f, 1f,
					0f, getDeleteHUD(bs))));
			// 499 and 500 are higher than the 200 used by scene effects; these values only order
			// children within myhud, since that is where they are attached.
			cir.setZIndex(499);
			bs.myhud.attachChild(cir);

			// Eight yellow sparkles with a 0.05 s stagger, twice as many and twice as fast as
			// HEAL; the last one appears after 0.35 s.
			for (int i = 0; i < 8; i++) {
				Sprite sp = bs.getSprite("effect_kira_yellow");
				sp.setX(p.x - sp.getWidth() / 2 + bs.ra.nextInt(50) - 25);
				sp.setY(p.y + 20 + bs.ra.nextInt(20) - 10);
				if (i == 1)
					sp.setY(p.y - sp.getHeight() / 2 - 30 + bs.ra.nextInt(20) - 10);
				sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				sp.setVisible(false);
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.05f * i, getVisible()),
						new ParallelEntityModifier(
								new MoveYModifier(0.5f, sp.getY(), sp.getY() - 30), new AlphaModifier(0.5f, 1, 0, getDeleteHUD(bs)))));
				sp.setZIndex(500);
				bs.myhud.attachChild(sp);
			}
			// The HUD, not the scene, is re-sorted because all pieces were attached to it.
			bs.myhud.sortChildren();
		}
	},
	WIND {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "風";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("wind");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// A fresh Random is used here rather than bs.ra, only to pick a random horizontal flip
			// for each gust.
			Random ra = new Random();
			for (int i = 0; i < 5; i++) {
				/** 風の効果 */
				Sprite sp = bs.getSprite("wind");
				sp.setX(p.x - sp.getWidth() / 2);
				float py = p.y - sp.getHeight() / 2;
				sp.setY(py);
				sp.setVisible(false);
				// The 0.6 alpha is replaced by 0.5 when the AlphaModifier starts; the sprite is
				// hidden until then.
				sp.setAlpha(0.6f);
				sp.setScale(1f);
				sp.setFlippedHorizontal(ra.nextBoolean());
				// Five gusts 0.1 s apart; each rises 20 px and grows to 1.5x while fading over 0.3
				// s, so the last one ends 0.7 s after set.
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f * i, getVisible()),
						new ParallelEntityModifier(
								new MoveYModifier(0.3f, py, py - 20), new ScaleModifier(0.3f, 1f, 1.5f), new AlphaModifier(0.3f,
										0.5f, 0f, getDelete(bs)))));
				sp.setZIndex(200);
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	CALL {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "コール";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("call");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			Sprite sp = bs.getSprite("call");
			float sx = p.x - sp.getWidth() / 2;
			// Subtracting the full height puts the image's bottom edge on p.y, so it sits above
			// the target rather than centred on it.
			float sy = p.y - sp.getHeight();
			sp.setPosition(sx, sy);
			sp.setZIndex(200);
			// Nine 0.08 s jolts (0.72 s in all); each starts back at (sx, sy) and jumps 5 to 14 px
			// up and to the left, since nextInt(10) + 5 ranges from 5 to 14, so the image shakes;
			// the offsets are drawn once, when the modifiers are built, and only the last jolt
			// queues the sprite for deletion.
			sp.registerEntityModifier(new SequenceEntityModifier(new MoveModifier(0.08f, sx, sx - bs.ra.nextInt(10) - 5, sy, sy
					- bs.ra.nextInt(10) - 5), new MoveModifier(0.08f, sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5),
					new MoveModifier(0.08f, sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5), new MoveModifier(0.08f,
							sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5),
					new MoveModifier(0.08f, sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5), new MoveModifier(0.08f,
							sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5),
					new MoveModifier(0.08f, sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5), new MoveModifier(0.08f,
							sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5),
					new MoveModifier(0.08f, sx, sx - bs.ra.nextInt(10) - 5, sy, sy - bs.ra.nextInt(10) - 5, getDelete(bs))));
			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	RAIN {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "雨";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			ArrayList<DefineAnimatedSpriteBase> ar = new ArrayList<DefineAnimatedSpriteBase>();
			ar.add(new DefineAnimatedSpriteBase("rain", "effect/effect_rain", new Intint(1, 2)));
			return ar;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// 雨の効果
			AnimatedSprite sp = bs.getAnimatedSprite("rain");
			// animate(30) with no loop flag loops, so the fade's delete listener is what ends this
			// effect.
			sp.animate(30);
			sp.setScale(5f);
			// The position ignores p: the 5x-scaled rain is centred at (400, 240) so that it
			// covers the screen whatever the target.
			sp.setPosition(400 - sp.getWidth() / 2, 240 - sp.getHeight() / 2);
			sp.setZIndex(200);

			sp.registerEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.6f, 1f, 0f, getDelete(bs))));
			bs.attachChild(sp);

			bs.sortChildren();
		}
	},
	SMOKE {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "煙";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("smoke");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			Sprite sp = bs.getSprite("smoke");
			float sx = p.x - sp.getWidth() / 2;
			sp.setPosition(sx, p.y - sp.getHeight() / 2);
			sp.setZIndex(200);
			// Each puff gets a random starting angle from 0 to 359 degrees so repeated smoke looks
			// different.
			sp.setRotation(bs.ra.nextInt(360));
			sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.6f, 1f, 1.3f), new AlphaModifier(0.6f, 1f, 0f,
					getDelete(bs))));

			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	DOKUKIRI {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "毒霧";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("dokukiri");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			for (int i = 0; i < 2; i++) {
				Sprite sp = bs.getSprite("dokukiri");

				// At home the cloud's left edge sits on p.x and it drifts 20 px right; on the away
				// side its right edge sits on p.x and it drifts 20 px left, so it always spreads
				// away from the target toward the same side.
				float sx = p.x;
				if (!isHome)
					sx = p.x - sp.getWidth();
				int mx = 20;
				if (!isHome)
					mx = -20;
				sp.setPosition(sx, p.y - sp.getHeight() / 2);
				sp.setZIndex(200);
				sp.setAlpha(1f);

				// The two clouds follow the same path, the second 0.1 s behind, which thickens the
				// mist; each grows from 0.8x to 1x and fades over 0.7 s.
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f * i), new ParallelEntityModifier(
						new MoveXModifier(0.7f, sx, mx + sx), new ScaleModifier(0.7f, 0.8f, 1f), new AlphaModifier(0.7f, 1f, 0f,
								getDelete(bs))

				)));
				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	HAKUEN {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "白煙";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("kiriwhite");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			for (int i = 0; i < 2; i++) {
				Sprite sp = bs.getSprite("kiriwhite");

				// Same anchoring as DOKUKIRI, with a 60 px drift and a grey tint.
				float sx = p.x;
				if (!isHome)
					sx = p.x - sp.getWidth();
				int mx = 60;
				if (!isHome)
					mx *= -1;
				sp.setPosition(sx, p.y - sp.getHeight() / 2);
				sp.setZIndex(200);
				sp.setAlpha(1f);
				sp.setColor(0.7f, 0.7f, 0.7f);
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f * i), new ParallelEntityModifier(
						new MoveXModifier(0.7f, sx, mx + sx), new ScaleModifier(0.7f, 0.8f, 1f), new AlphaModifier(0.7f, 1f, 0f,
								getDelete(bs))

				)));

				bs.attachChild(sp);
			}
			bs.sortChildren();
		}
	},
	STAMP {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "叩き付け";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			ArrayList<DefineAnimatedSpriteBase> ar = new ArrayList<DefineAnimatedSpriteBase>();
			ar.add(new DefineAnimatedSpriteBase("stamp", "effect/effect_stamp", new Intint(3, 3)));
			return ar;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			AnimatedSprite as = bs.getAnimatedSprite("stamp");
			// Centred on the target, then raised 50 px so the 1.6x-scaled impact lands above p.
			as.setPosition(p.x - as.getWidth() / 2, p.y - as.getHeight() / 2 - 50);
			as.setScale(1.6f);
			as.setZIndex(200);
			// Plays once at 30 ms per frame; getDelete_AL queues the sprite into bs.delent when
			// the last frame is done, so no modifier is needed.
			as.animate(30, false, getDelete_AL(bs));
			bs.attachChild(as);
			bs.sortChildren();
		}
	},
	HIT {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "ヒット";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			ArrayList<DefineAnimatedSpriteBase> ar = new ArrayList<DefineAnimatedSpriteBase>();
			ar.add(new DefineAnimatedSpriteBase("hit", "effect/effect_hit", new Intint(3, 2)));
			return ar;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			AnimatedSprite as = bs.getAnimatedSprite("hit");
			as.setPosition(p.x - as.getWidth() / 2, p.y - as.getHeight() / 2);
			as.setZIndex(200);
			// The hit animation is centred on p and removed through the animation listener once
			// its single play ends.
			as.animate(30, false, getDelete_AL(bs));
			bs.attachChild(as);
			bs.sortChildren();
		}
	},
	SHOT {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "ショット";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			ArrayList<DefineAnimatedSpriteBase> ar = new ArrayList<DefineAnimatedSpriteBase>();
			ar.add(new DefineAnimatedSpriteBase("shot", "effect/effect_shot", new Intint(3, 3)));
			return ar;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			AnimatedSprite as = bs.getAnimatedSprite("shot");
			float pn = 70.0f;
			// At home the sprite is centred 70 px right of p.x; on the away side only 10 px right,
			// so the two sides are not mirror images.
			float mx = p.x + pn - as.getWidth() / 2;
			if (!isHome)
				mx = p.x + 10 - as.getWidth() / 2;
			as.setPosition(mx, p.y - as.getHeight() / 2);
			// The image is turned 90 degrees at home and -90 degrees otherwise, so it faces
			// opposite ways on the two sides.
			if (isHome)
				as.setRotation(90);
			else
				as.setRotation(-90);
			as.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			as.setZIndex(200);
			// 25 ms per frame makes this the fastest of the one-shot animations.
			as.animate(25, false, getDelete_AL(bs));
			bs.attachChild(as);
			bs.sortChildren();
		}
	},
	WALLHIT {
		@Override
		public boolean isAutoLoad() {
			return true;
		}

		@Override
		public String getName() {
			return "ウォールヒット";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			return null;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			ArrayList<DefineAnimatedSpriteBase> ar = new ArrayList<DefineAnimatedSpriteBase>();
			ar.add(new DefineAnimatedSpriteBase("wallhit", "effect/effect_wallhit", new Intint(3, 3)));
			return ar;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			AnimatedSprite as = bs.getAnimatedSprite("wallhit");
			as.setPosition(p.x - as.getWidth() / 2, p.y - as.getHeight() / 2);
			as.setRotation(bs.ra.nextInt(360));
			as.setZIndex(200);
			// This animation goes on the HUD, so it needs the HUD listener that queues into
			// bs.delent_hud instead of bs.delent.
			as.animate(30, false, getDeletehud_AL(bs));
			bs.myhud.attachChild(as);
			bs.myhud.sortChildren();
		}
	},
	SHOCKWAVE {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "衝撃波";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("shockwave");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			Sprite sp = bs.getSprite("shockwave");
			float sx = p.x - sp.getWidth() / 2;
			sp.setPosition(sx, p.y - sp.getHeight() / 2);
			sp.setZIndex(200);
			sp.setAlpha(1f);
			sp.setScale(0f);
			sp.setColor(0.7f, 0, 0.9f);
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			float mx = 160;
			if (!isHome) {
				mx *= -1;
				sp.setFlippedHorizontal(true);

			}

			// One wave that grows from 0 to 1x, travels 160 px toward the side given by isHome and
			// fades, all within 0.15 s.
			sp.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(0.15f, sx, mx + sx),
					new ScaleModifier(0.15f, 0f, 1f), new AlphaModifier(0.15f, 1f, 0f, getDelete(bs))))

			);
			bs.attachChild(sp);
			bs.sortChildren();
		}
	},
	TASK {
		@Override
		public boolean isAutoLoad() {
			return false;
		}

		@Override
		public String getName() {
			return "噛みつき";
		}

		@Override
		public ArrayList<String> getNeedGraph() {
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("tooth_up");
			ar.add("tooth_down");
			return ar;
		}

		@Override
		public ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated() {
			return null;
		}

		@Override
		public void set(BaseScene bs, POS p, boolean isHome) {
			// Both jaws are shifted 80 px right at home and 80 px left otherwise; the same mx is
			// used for the upper and lower sprite.
			float mx = 80;
			if (!isHome)
				mx *= -1;
			Sprite sp = bs.getSprite("tooth_up");
			float sx = p.x - sp.getWidth() / 2;
			// The upper jaw starts 40 px above centre and the lower one 40 px below; each moves 40
			// px onto the centre line, so they meet at p.y.
			float sy = p.y - sp.getHeight() / 2 - 40;
			sp.setPosition(sx + mx, sy);
			sp.setZIndex(200);
			sp.setAlpha(1f);
			// EaseBackOut overshoots slightly before settling, giving the bite a snap; then a 0.2
			// s hold and a 0.1 s fade, 0.5 s in total.
			sp.registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.2f, sy, 40 + sy, EaseBackOut.getInstance()),
					new DelayModifier(0.2f), new AlphaModifier(0.1f, 1f, 0f, getDelete(bs))

			));
			bs.attachChild(sp);
			// sp, sx and sy are reused for the lower jaw; the upper jaw keeps its own modifiers
			// because they were registered on it before the variable was reassigned.
			sp = bs.getSprite("tooth_down");
			sx = p.x - sp.getWidth() / 2;
			sy = p.y - sp.getHeight() / 2 + 40;
			sp.setPosition(sx + mx, sy);
			sp.setZIndex(200);
			sp.setAlpha(1f);
			sp.registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.2f, sy, sy - 40, EaseBackOut.getInstance()),
					new DelayModifier(0.2f), new AlphaModifier(0.1f, 1f, 0f, getDelete(bs)))

			);
			bs.attachChild(sp);
			bs.sortChildren();
		}
	};

	/**
	 * Display label; get compares against this string, so labels must stay distinct across
	 * constants for lookup to find the intended effect.
	 */
	public abstract String getName();

	/**
	 * A fixed per-constant flag: BLOOM, HEAL, BADSTHEAL, POWERUP, LIGHTNING, WIND, HIT, SHOT and
	 * WALLHIT return true, and all others return false.
	 */
	public abstract boolean isAutoLoad();

	/**
	 * @return エフェクトに必要なSprite
	 */
	public abstract ArrayList<String> getNeedGraph();

	/**
	 * @return エフェクトに必要なAnimatedSprite
	 */
	public abstract ArrayList<DefineAnimatedSpriteBase> getNeedGraph_animated();

	/**
	 * エフェクトをするメソッド DrawTime や 削除時間はエフェクト内で調整してください
	 * 
	 * @param bs
	 *            BaseScene
	 * @param p
	 *            対象である POS
	 * @param isHome
	 *            true...自陣  false...相手陣
	 */
	public abstract void set(final BaseScene bs, POS p, boolean isHome);

	/**
	 * getter
	 * 
	 * @param s Stringに対応したEnumを返す
	 * @return ENUM_EFFECTS
	 */
	public static ENUM_EFFECTS get(String s) {
		// Linear search in declaration order; the first constant whose getName equals s is
		// returned, and a null or unknown s falls through to null, so callers must check the
		// result.
		for (int i = 0; i < ENUM_EFFECTS.values().length; i++) {
			if (ENUM_EFFECTS.values()[i].getName().equals(s)) {
				return ENUM_EFFECTS.values()[i];
			}
		}
		return null;
	}

	/**
	 * Returns a listener that, when its modifier finishes, only adds the entity to bs.delent;
	 * detaching is left to whatever processes that list. Attach it to the modifier that ends last,
	 * or the entity is queued while other modifiers are still running.
	 */
	public IEntityModifier.IEntityModifierListener getDelete(final BaseScene bs) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				bs.delent.add(pItem);
			}
		};
	}

	/**
	 * Returns a listener that shows the entity when its modifier finishes; effects pair it with a
	 * DelayModifier on a sprite hidden with setVisible(false) to stagger when pieces appear.
	 */
	public IEntityModifier.IEntityModifierListener getVisible() {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				pItem.setVisible(true);
			}
		};
	}

	/**
	 * Returns the HUD counterpart of getDelete: finished entities go to bs.delent_hud. Use it for
	 * anything attached to bs.myhud.
	 */
	public IEntityModifier.IEntityModifierListener getDeleteHUD(final BaseScene bs) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				bs.delent_hud.add(pItem);
			}
		};
	}

	/**
	 * Returns an animation listener that queues the sprite into bs.delent when the animation
	 * finishes. Looping animations may never fire this, which is why LIGHTNING and RAIN rely on a
	 * modifier's delete listener instead.
	 */
	public AnimatedSprite.IAnimationListener getDelete_AL(final BaseScene bs) {
		return new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(final AnimatedSprite as, final int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(final AnimatedSprite as, final int pRemainingLoopCount, final int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(final AnimatedSprite as, final int pOldFrameIndex, final int pNewFrameIndex) {
			}

			@Override
			public void onAnimationFinished(final AnimatedSprite as) {
				bs.delent.add(as);
			}
		};
	}

	/**
	 * Returns the HUD counterpart of getDelete_AL for animated sprites attached to bs.myhud; the
	 * finished sprite goes to bs.delent_hud.
	 */
	public AnimatedSprite.IAnimationListener getDeletehud_AL(final BaseScene bs) {
		return new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(final AnimatedSprite as, final int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(final AnimatedSprite as, final int pRemainingLoopCount, final int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(final AnimatedSprite as, final int pOldFrameIndex, final int pNewFrameIndex) {
			}

			@Override
			public void onAnimationFinished(final AnimatedSprite as) {
				bs.delent_hud.add(as);
			}
		};
	}

}
