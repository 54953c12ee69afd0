/*
 * Plays a rank-up popup on the scene's HUD: a dimmed full-screen rectangle holding a window, a
 * title banner, the previous and new rank badges, an arrow between them, a name caption and a
 * pulsing touch marker. The constructor only queues texture keys on the BaseScene, prepare builds
 * and attaches the hidden entities from those keys, set resets them and starts one chained
 * modifier sequence, and close hides the overlay again. The sequence's last step sets the flag
 * that isEnded reports, so callers can wait for the animation to finish before acting on a touch.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class RankUpClass {

	//ランクアップ時の演出
	private BaseScene bs			;
	/**
	 * Parent of every other entity here, so hiding it in close hides the whole popup at once.
	 */
	private Rectangle rect_black	;
	private Sprite window_rankup	;
	private Sprite sp_rankUp		;
	private Sprite sp_rankArrow		;
	private Sprite sp_touch_circle	;
	private AnimatedSprite sp_passRank;
	private AnimatedSprite sp_nowRank ;
	private Text text_names			;
	/**
	 * Cleared by set and close; turned true only by the final delay callback of set's sequence.
	 */
	private boolean ended			;

	public boolean isEnded(){
		return ended;
	}

	/**
	 * The keys queued here are the names prepare later looks up. The 4x2 status sheet has eight
	 * tiles, one for each rank index getRank can return (0 to 7); the 3x3 sheet has nine.
	 */
	public RankUpClass(BaseScene pbs){
		bs = pbs;
		bs.arTR.add(new TextureCode("window_rankup", "common/window_rankup"));
		bs.arTR.add(new TextureCode("sp_rankUp", "common/sp_rankUp"));
		bs.arTR.add(new TextureCode("sp_rankArrow", "common/sp_rankArrow"));
		bs.arTR.add(new TextureCode("sp_touch_circle", "common/sp_touch_circle"));
		bs.arTTR.add(new DefineAnimatedSpriteBase("sp_status", "common/sp_status", new Intint(4,2)));
		bs.arTTR.add(new DefineAnimatedSpriteBase("sp_status_big", "common/sp_status_big", new Intint(3,3)));
	}
	/**
	 * Must run after the queued textures are loaded and before set. Everything starts hidden
	 * except the touch marker, which set hides; the window sits at z 1, banner, arrow and old
	 * badge at 2, the new badge at 3 and the marker at 4.
	 */
	public void prepare(){
		rect_black = bs.getRectangle(800, 480);
		rect_black.setColor(0, 0, 0, 0.7f);
		rect_black.setVisible(false);
		rect_black.setZIndex(110);
		bs.myhud.attachChild(rect_black);

		window_rankup = bs.getSprite("window_rankup");
		window_rankup.setVisible(false);
		window_rankup.setPosition(400-(window_rankup.getWidth()/2),80);
		window_rankup.setZIndex(1);
		rect_black.attachChild(window_rankup);

		sp_rankUp = bs.getSprite("sp_rankUp");
		sp_rankUp.setVisible(false);
		sp_rankUp.setPosition(400-(sp_rankUp.getWidth()/2),40);
		sp_rankUp.setZIndex(2);
		rect_black.attachChild(sp_rankUp);

		sp_rankArrow = bs.getSprite("sp_rankArrow");
		sp_rankArrow.setVisible(false);
		sp_rankArrow.setPosition(400-(sp_rankArrow.getWidth()/2),200);
		sp_rankArrow.setZIndex(2);
		rect_black.attachChild(sp_rankArrow);

		sp_passRank = bs.getAnimatedSprite("sp_status");
		sp_passRank.setVisible(false);
		sp_passRank.setZIndex(2);
		rect_black.attachChild(sp_passRank);

		sp_nowRank = bs.getAnimatedSprite("sp_status_big");
		sp_nowRank.setVisible(false);
		sp_nowRank.setZIndex(3);
		rect_black.attachChild(sp_nowRank);


		text_names = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 50);
		text_names.setVisible(false);
		text_names.setZIndex(1);
		rect_black.attachChild(text_names);

		sp_touch_circle = bs.getSprite("sp_touch_circle");
		sp_touch_circle.setPosition(400-(sp_touch_circle.getWidth()/2),360-(sp_touch_circle.getHeight()/2));
		sp_touch_circle.setZIndex(4);
		rect_black.attachChild(sp_touch_circle);
	}
	/**
	 * thd supplies the name and the past and current experience for status prank. fastmode halves
	 * every step of the main chain, so the run takes 2.0 s normally (0.2+0.3+0.5+0.4+0.3+0.3) or
	 * 1.0 s fast, while the old badge pop (0.3 s), arrow stretch (0.2 s) and marker pulse keep
	 * fixed lengths.
	 */
	public void set(final HinaData thd,final ENUM_STATUS prank,boolean fastmode){
		ended = false;
		rect_black.setVisible(true);
		window_rankup.setVisible(true);
		float fastp = 1;
		if(fastmode)fastp = 0.5f;
		final float fast = fastp;

		bs.gd.pse(SOUNDS.SWING);
		sp_rankUp.setVisible(true);
		sp_rankUp.setScale(2);

		// Each DelayModifier's finish callback reveals the next element, so the steps run strictly
		// in order: banner shrinks 2 to 1, old badge pops in, arrow grows, new badge spins in,
		// then the end flag is set.
		sp_rankUp.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.2f*fast, 2, 1, EaseSineOut.getInstance()),
				new DelayModifier(0.3f*fast,new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						sp_passRank.setVisible(true);
						sp_passRank.registerEntityModifier(new ScaleModifier(0.3f, 0, 1, EaseBackOut.getInstance()));
						text_names.setVisible(true);
						bs.gd.pse(SOUNDS.SWING);

					}
				}),
				new DelayModifier(0.5f*fast,new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						sp_rankArrow.setVisible(true);
						// Only X scales 0 to 1 while Y stays 1, and the scale centre X is set to 0
						// below, so the arrow extends rightward from its left edge.
						sp_rankArrow.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,1,1,  EaseBackOut.getInstance()));
						bs.gd.pse(SOUNDS.ARROW);
					}
				}),new DelayModifier(0.4f*fast,new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						sp_nowRank.setVisible(true);
						bs.gd.pse(SOUNDS.RANKUP);

						// The new badge shrinks from 4x to 1.5x while turning from 50 to 5
						// degrees, starting from the scale and rotation set on it further down.
						ParallelEntityModifier pem =
								new ParallelEntityModifier(
								new ScaleModifier(fast*0.3f, 4, 1.5f, EaseBackOut.getInstance()),
								new RotationModifier(fast*0.3f, 50, 5, EaseBackOut.getInstance()));

						sp_nowRank.registerEntityModifier(
								new SequenceEntityModifier(pem,
										new DelayModifier(fast*0.3f,new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										ended = true;
										sp_touch_circle.setVisible(true);
										// Loops a 0.6 s shrink from 1 to 0.8 with no end; set and
										// close clear it.
										sp_touch_circle.registerEntityModifier(new LoopEntityModifier(new ScaleModifier(0.6f, 1, 0.8f)));
									}
								})));
					}
				})));

		sp_passRank.setPosition(300-(sp_passRank.getWidth()/2),250-(sp_passRank.getHeight()/2));
		sp_passRank.setVisible(false);
		sp_passRank.setScale(0);
		// Badge tiles come from experience through getRank: past exp 15 shows tile 1 and current
		// exp 17 shows tile 2.
		sp_passRank.setCurrentTileIndex(StatusExperienceClass.getRank(thd.getPassStatusExp(prank)));

		sp_nowRank.setPosition(500-(sp_nowRank.getWidth()/2),250-(sp_nowRank.getHeight()/2));
		sp_nowRank.setVisible(false);
		sp_nowRank.setScale(4);
		sp_nowRank.setRotation(50);
		sp_nowRank.setCurrentTileIndex(StatusExperienceClass.getRank(thd.getStatusExp(prank)));

		sp_rankArrow.setVisible(false);
		sp_rankArrow.setScaleCenterX(0);
		sp_rankArrow.setScaleX(0);
		sp_rankArrow.setPosition(400-(sp_rankArrow.getWidth()/2),250-(sp_rankArrow.getHeight()/2));

		text_names.setVisible(false);
		// Two-line caption of character name then status name, centred only after setText so
		// getWidth measures the new text.
		text_names.setText(thd.getName() + "\n" + prank.getName());
		text_names.setPosition(400-(text_names.getWidth()/2),140);

		// Stops a pulse left from an earlier run so the marker starts at rest.
		sp_touch_circle.clearEntityModifiers();
		sp_touch_circle.setVisible(false);

	}
	/**
	 * Hides the overlay with all its children and stops the marker pulse; entities stay attached,
	 * so set can run again without another prepare.
	 */
	public void close(){
		ended = false;
		rect_black.setVisible(false);
		window_rankup.setVisible(false);
		sp_touch_circle.clearEntityModifiers();
	}

}
