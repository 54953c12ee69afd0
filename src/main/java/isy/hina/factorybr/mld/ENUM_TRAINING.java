/*
 * Maps each trainable stat to three training variants chosen by an int position, and gives each
 * variant a display name, a multi-line dialogue string and a sprite animation. Each constant
 * overrides the three abstract methods. In each of them, positions 0 and 1 have their own case,
 * and any other value, negatives included, falls to the last variant. Every setAnimation branch
 * places the sprite, sets its facing and clears its entity modifiers before registering new ones
 * (MENTAL_TR registers none), so a later call replaces earlier motion instead of stacking it.
 * spReset restores flip, alpha, scale and modifiers on the same sprite but leaves its position
 * alone.
 */
package isy.hina.factorybr.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public enum ENUM_TRAINING {

	/** スタミナ */
	STAMINA_TR {
		// Returns the name for position 0 or 1. Any other int, such as 2, 3 or -1, gets the third
		// name, so callers always receive a string.
		public String getTraningName(int position) {

			switch (position) {
			case 0:
				return "ランニング";
			case 1:
				return "長距離ランニング";
			}
			return "フルマラソン";
		}

		// Same dispatch as the name lookup. The text uses \n to split the dialogue into lines.
		public String getTraningTalk(int position) {

			switch (position) {
			case 0:
				return "ランニングね！\nファイオー！ファイオー！\nタッタッタ…";
			case 1:
				return "長距離ランニングね！\n@tー！ファイッ！オー！ファイッ！オー！！\nザッザッザ…";
			}
			return "\u7df4\u7fd2\u3067\u30d5\u30eb\u30de\u30e9\u30bd\u30f3\u3066\u2026\n\u3046\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\u304a\uff01\n\u30c0\u30c3\u30c0\u30c3\u30c0\u30c3\u30c0\u2026";
		}

		// Starting at x = -width puts the sprite's right edge at x = 0 (width 64 starts it at
		// -64). Position 0 and the fallback both make a single run to x = 800 in 2.0 s. Position 1
		// makes a round trip instead.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {

				// スプライトセット
				sp.setPosition(-sp.getWidth(), 140.0f);
				sp.setFlippedHorizontal(true);

				// Clearing first stops a loop or run left over from an earlier call from driving x
				// alongside the new modifier.
				sp.clearEntityModifiers();
				sp.registerEntityModifier(new MoveXModifier(2.0f, -sp.getWidth(), 800f));

			} else if (position == 1) {
				// スプライトセット
				sp.setPosition(-sp.getWidth(), 140.0f);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

				// A 1.3 s run out to 800 is followed by a 1.3 s run back to -width. The first
				// leg's finish callback unflips the sprite so it faces the way it returns. The
				// sequence is not looped, so it ends at -width with the flip still false.
				sp.registerEntityModifier(new SequenceEntityModifier(

				// 1.3秒ずつで往復
						new MoveXModifier(1.3f, -sp.getWidth(), 800f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								((Sprite) pItem).setFlippedHorizontal(false);
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
						}), new MoveXModifier(1.3f, 800f, -sp.getWidth())

				));

			} else {
				// スプライトセット
				sp.setPosition(-sp.getWidth(), 140.0f);
				sp.setFlippedHorizontal(true);

				sp.clearEntityModifiers();
				sp.registerEntityModifier(new MoveXModifier(2.0f, -sp.getWidth(), 800f));
			}

		}

	},

	/** バイタリティ */
	VITALIRY_TR {
		public String getTraningName(int position) {

			switch (position) {
			case 0:
				return "食トレ";
			case 1:
				return "健康体操";
			}
			return "自然の力";
		}

		public String getTraningTalk(int position) {

			switch (position) {
			case 0:
				return "いただきまーす！\nぱくぱく…もぐもぐ…";
			case 1:
				return "よーし体操だ！\nいっちに…さんし…\nにーにっ、さんし…";
			}
			return "\u98a8\u3088\u2026\u6d77\u3088\u2026\u5927\u5730\u3088\u2026\n\u3053\u306e\u5c0f\u3055\u306a\u79c1\u306b\u529b\u3092\uff01\n\u3046\u304a\u304a\u304a\u304a\u304a\u304a\u304a\uff01";
		}

		// Subtracting half the width centres the sprite on x = 300, so a width of 100 gives x =
		// 250. Positions 0 and 1 hop in place, because the JumpModifier's start and end
		// coordinates are equal and only its 20-unit jump height moves the sprite. The fallback
		// moves it once along y.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {

				final float INIT_X = 300.0f;
				final float INIT_Y = 140.0f;

				// スプライトセット
				sp.setPosition(INIT_X - sp.getWidth() / 2.0f, INIT_Y);
				sp.setFlippedHorizontal(true);

				sp.clearEntityModifiers();
				// One cycle is a 0.4 s hop and then 0.6 s of rest, 1.0 s in all, repeated with no
				// end count.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new JumpModifier(0.4f, INIT_X - sp.getWidth() / 2.0f, INIT_X - sp.getWidth() / 2.0f, INIT_Y,
								INIT_Y, 20.0f), new DelayModifier(0.6f))));

			} else if (position == 1) {

				final float INIT_X = 300.0f;
				final float INIT_Y = 140.0f;

				// スプライトセット
				sp.setPosition(INIT_X - sp.getWidth() / 2.0f, INIT_Y);
				sp.setFlippedHorizontal(true);

				sp.clearEntityModifiers();
				// A lone 0.7 s hop with no delay, so the hops follow one another without a pause.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new JumpModifier(0.7f, INIT_X - sp.getWidth() / 2.0f, INIT_X - sp.getWidth() / 2.0f, INIT_Y,
								INIT_Y, 20.0f))));

			} else {
				final float INIT_X = 300.0f;
				final float INIT_Y = 140.0f;
				// スプライトセット
				sp.setPosition(INIT_X - sp.getWidth() / 2.0f, INIT_Y);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

				// Not looped: the sprite goes from y = 140 to y = -height in 2.0 s and stays there
				// until setAnimation is called again. spReset does not move it back.
				sp.registerEntityModifier(new MoveYModifier(2.0f, INIT_Y, -sp.getHeight()));
			}

		}
	},

	/** 攻撃力 */
	ATTACK_TR {
		public String getTraningName(int position) {
			switch (position) {
			case 0:
				return "ボールパンチ";
			case 1:
				return "スパーリング";
			}
			return "巨岩崩し";
		}

		public String getTraningTalk(int position) {
			switch (position) {
			case 0:
				return "このボールを攻撃すればいいのね？\nおらっ！そらっ！とうっ！\nふぅ…";
			case 1:
				return "よーしこのロボと戦うのね？\nそいっ！イタッ！このっ！いてて！\nはぁはぁ…";
			}
			return "\u3053\u3001\u3053\u306e\u5ca9\u3092\u3076\u3063\u58ca\u3059\u306e\u306d\uff1f\n\u3069\u308a\u3083\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\uff01\n\u304f\u3063\u2026\u3082\u3046\u4e00\u4e01\uff01";
		}

		// INIT_X is the centred rest x. Each variant is a looped jab toward larger x: out quickly,
		// back more slowly, with a pause. Each position reaches farther than the one before.
		public void setAnimation(int position, Sprite sp) {
			if (position == 0) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);

				sp.clearEntityModifiers();

				// With width 100, INIT_X = 250. The sprite moves to 270 in 0.1 s, returns to 250
				// in 0.2 s and pauses 0.4 s, a 0.7 s cycle.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.1f, INIT_X, INIT_X + 20.0f),
						new MoveXModifier(0.2f, INIT_X + 20.0f, INIT_X), new DelayModifier(0.4f))));

			} else if (position == 1) {
				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);
				sp.clearEntityModifiers();

				// Twice the reach of position 0 (40 instead of 20) with only a 0.1 s pause, so
				// each cycle takes 0.4 s.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.1f, INIT_X, INIT_X + 40.0f),
						new MoveXModifier(0.2f, INIT_X + 40.0f, INIT_X), new DelayModifier(0.1f))));

			} else {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);

				sp.clearEntityModifiers();

				// The delay comes first, so each 1.2 s cycle rests for 0.5 s, thrusts 150 right in
				// 0.1 s and takes 0.6 s to come back.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new MoveXModifier(0.1f, INIT_X, INIT_X + 150.0f),
						new MoveXModifier(0.6f, INIT_X + 150.0f, INIT_X))));

			}
		}
	},

	/** 防御力 */
	GUARD_TR {
		public String getTraningName(int position) {
			switch (position) {
			case 0:
				return "ボールガード";
			case 1:
				return "丸太受け";
			}
			return "トラック止め";
		}

		public String getTraningTalk(int position) {

			switch (position) {
			case 0:
				return "ボールガードね！\nよっ！ほっ！はっ！\nよーしドンドン来なさい！";
			case 1:
				return "丸太受けね！\nドガッ！ぐっ…止めたわ！\nまだまだー！";
			}
			return "\u30d6\u30a9\u30a9\u30a9\u30a9\u30a9\u30a9\u30a9\u2026\u30c9\u30f3\u30c3\u30c3\uff01\n\u3046\u304a\u304a\u304a\u304a\u304a\uff01\u8ca0\u3051\u308b\u304b\u3042\u3042\u3042\u3042\uff01";
		}

		// Same structure as ATTACK_TR's jabs, but every offset is subtracted, so the sprite is
		// pushed toward smaller x.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);

				sp.clearEntityModifiers();

				// Back 20 in 0.1 s, return in 0.2 s, pause 0.4 s: the same 0.7 s cycle as
				// ATTACK_TR position 0 with the sign reversed.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.1f, INIT_X, INIT_X - 20.0f),
						new MoveXModifier(0.2f, INIT_X - 20.0f, INIT_X), new DelayModifier(0.4f))));

			} else if (position == 1) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);
				sp.clearEntityModifiers();

				// With width 100, INIT_X = 250. The sprite is pushed to 170 in 0.2 s, eased back
				// over 0.5 s and held still for 0.1 s, an 0.8 s cycle.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.2f, INIT_X, INIT_X - 80.0f),
						new MoveXModifier(0.5f, INIT_X - 80.0f, INIT_X), new DelayModifier(0.1f))));

			} else {
				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);

				sp.clearEntityModifiers();

				// Each 1.9 s cycle is 0.5 s still, 0.2 s shoved 200 left, then 1.2 s back. With
				// width 100 it swings between x = 250 and x = 50.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new MoveXModifier(0.2f, INIT_X, INIT_X - 200.0f),
						new MoveXModifier(1.2f, INIT_X - 200.0f, INIT_X))));

			}

		}
	},

	/** 素早さ */
	SPEED_TR {
		public String getTraningName(int position) {
			switch (position) {
			case 0:
				return "50m走";
			case 1:
				return "ビーチフラッグ";
			}
			return "ライオンダッシュ";
		}

		public String getTraningTalk(int position) {

			switch (position) {
			case 0:
				return "50m\u8d70\u3088\uff01\n\u3088\u30fc\u3044\u2026\u30c9\u30f3\uff01\n\u3046\u304a\u304a\u304a\u304a\u304a\u304a\u304a\uff01";
			case 1:
				return "\u3088\u30fc\u3057\u307e\u305a\u306f\u4f0f\u305b\u3066\u2026\n\u30b9\u30bf\u30fc\u30c8\uff01\u3046\u304a\u304a\u304a\u304a\u304a\uff01\n\u65d7\u30b2\u30c3\u30c8\u30fc\u30fc\u30fc\uff01\u306f\u3041\u306f\u3041\u2026";
			}
			return "\u3046\u308f\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\uff01\n\u30e9\u30a4\u30aa\u30f3\u3060\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\uff01\uff01\uff01";
		}

		// Position 0 and the fallback are one-way runs from -width to 800, like STAMINA_TR, taking
		// 2.5 s and 1.0 s, so the fallback covers the same distance 2.5 times as fast.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {
				// スプライトセット
				sp.setFlippedHorizontal(true);
				sp.setPosition(-sp.getWidth(), 140.0f);

				sp.clearEntityModifiers();
				sp.registerEntityModifier(new MoveXModifier(2.5f, -sp.getWidth(), 800f));

			} else if (position == 1) {
				// Starting at x = 0 rather than -width keeps the sprite in view from the first
				// frame. It begins unflipped, and the flip is set only when the delay ends.
				sp.setPosition(0.0f, 140.0f);
				sp.clearEntityModifiers();
				sp.setFlippedHorizontal(false);
				// 0.7 s of stillness whose finish callback flips the sprite, then a 1.2 s run from
				// 0 to 800. The sequence is not looped, so the sprite stops at 800.
				sp.registerEntityModifier(new SequenceEntityModifier(

						new DelayModifier(0.7f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								((Sprite) pItem).setFlippedHorizontal(true);
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
						}), new MoveXModifier(1.2f, 0f, 800f)

				));

			} else {
				// スプライトセット
				sp.setPosition(-sp.getWidth(), 140.0f);
				sp.setFlippedHorizontal(true);

				sp.clearEntityModifiers();
				sp.registerEntityModifier(new MoveXModifier(1.0f, -sp.getWidth(), 800f));
			}

		}
	},

	/** 器用さ */
	DEXTERITY_TR {
		public String getTraningName(int position) {
			switch (position) {
			case 0:
				return "針の糸通し";
			case 1:
				return "手芸";
			}
			return "豆つかみ";
		}

		public String getTraningTalk(int position) {

			switch (position) {
			case 0:
				return "\u91dd\u306e\u7cf8\u901a\u3057\u3088\uff01\n\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\n\u304f\u305d\u3063\u3001\u5168\u7136\u901a\u3089\u306a\u3044\u308f\uff01";
			case 1:
				return "よし、編み物をするわ！\nうんせ…うんせ…\nくっ、ボロ雑巾に…";
			}
			return "\u3088\u3063\u3001\u3068\u3063\u3068\u2026\n\u304f\u3063\u3001\u5168\u7136\u3064\u304b\u3081\u306a\u3044\u308f\uff01\n\u306a\u306b\u304f\u305d\uff01\u3046\uff5e\uff5e\uff5e\u3093\u2026\u30d7\u30eb\u30d7\u30eb\u2025\u2025";
		}

		// All three branches build the same centred loop of a 0.4 s hop and a 0.6 s pause, so for
		// this stat only the name and dialogue change with position.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				final float INIT_Y = 140.0f;

				// スプライトセット
				sp.setPosition(INIT_X, INIT_Y);
				sp.setFlippedHorizontal(true);

				sp.clearEntityModifiers();
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new JumpModifier(0.4f, INIT_X, INIT_X, INIT_Y, INIT_Y, 20.0f), new DelayModifier(0.6f))));

			} else if (position == 1) {
				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				final float INIT_Y = 140.0f;

				// スプライトセット
				sp.setPosition(INIT_X, INIT_Y);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new JumpModifier(0.4f, INIT_X, INIT_X, INIT_Y, INIT_Y, 20.0f), new DelayModifier(0.6f))));

			} else {
				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				final float INIT_Y = 140.0f;

				// スプライトセット
				sp.setPosition(INIT_X, INIT_Y);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new JumpModifier(0.4f, INIT_X, INIT_X, INIT_Y, INIT_Y, 20.0f), new DelayModifier(0.6f))));
			}

		}
	},

	/** 射撃 */
	SHOOT_TR {
		public String getTraningName(int position) {
			switch (position) {
			case 0:
				return "ショット訓練";
			case 1:
				return "FPS";
			}
			return "スナイピング";
		}

		public String getTraningTalk(int position) {
			switch (position) {
			case 0:
				return "よーし素早く的に当てるわよ！\nとうっ！それっ！せいっ！";
			case 1:
				return "FPSをするわ！\nカチカチ…バン！バン！スッ…タタタタ…\nちょっと！回線ラグいんだけど！";
			}
			return "よーく狙って…\nはっ！それっ！もう一丁！\n…ふぅ、こんなもんね。";
		}

		// Position 0 repeats ATTACK_TR position 0's 20-unit, 0.7 s jab loop. Position 1 and the
		// fallback hop in place at y = 140 instead, with the pause after the hop for position 1
		// and before it for the fallback.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				sp.setFlippedHorizontal(true);
				sp.setPosition(INIT_X, 140.0f);

				sp.clearEntityModifiers();
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.1f, INIT_X, INIT_X + 20.0f),
						new MoveXModifier(0.2f, INIT_X + 20.0f, INIT_X), new DelayModifier(0.4f))));

			} else if (position == 1) {
				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				sp.setPosition(INIT_X, 140.0f);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new JumpModifier(0.4f, INIT_X, INIT_X, 140.0f, 140.0f, 20.0f), new DelayModifier(0.6f))));

			} else {
				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				sp.setPosition(INIT_X, 140.0f);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

				// With the 0.8 s delay first, the sprite waits before its first hop. Each cycle
				// lasts 1.2 s.
				sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.8f),
						new JumpModifier(0.4f, INIT_X, INIT_X, 140.0f, 140.0f, 20.0f))));

			}
		}
	},

	/** 精神力 */
	MENTAL_TR {
		public String getTraningName(int position) {
			switch (position) {
			case 0:
				return "座禅";
			case 1:
				return "滝行";
			}
			return "宇宙の力";
		}

		public String getTraningTalk(int position) {
			switch (position) {
			case 0:
				return "\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\n\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\n\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026";
			case 1:
				return "\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\n\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\n\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9\u30c9";
			}
			return "宇宙の全てが分かってきたわ…\n一は全…全は一…\n私は宇宙…宇宙は私…";
		}

		// Every branch only centres the sprite at y = 140, flips it and clears its modifiers
		// without registering new ones, so it stays still for any position.
		public void setAnimation(int position, Sprite sp) {

			if (position == 0) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setPosition(INIT_X, 140.0f);
				sp.setFlippedHorizontal(true);

				sp.clearEntityModifiers();
			} else if (position == 1) {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setPosition(INIT_X, 140.0f);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

			} else {

				final float INIT_X = 300.0f - sp.getWidth() / 2.0f;
				// スプライトセット
				sp.setPosition(INIT_X, 140.0f);
				sp.setFlippedHorizontal(true);
				sp.clearEntityModifiers();

			}
		}

	};

	/**
	 * Each constant implements this by mutating the given sprite in place. It returns nothing, and
	 * calling it again replaces the previous motion.
	 */
	public abstract void setAnimation(int position, Sprite sp);

	public abstract String getTraningName(int position);

	public abstract String getTraningTalk(int position);

	/**
	 * Resets the sprite to flipped, fully opaque, unit scale and no modifiers, which also stops
	 * any loop set by setAnimation. Its position is not touched, so a sprite that ran to x = 800
	 * or y = -height stays there until setAnimation places it again.
	 */
	public void spReset(Sprite sp) {
		sp.setFlippedHorizontal(true);
		sp.setAlpha(1.0f);
		sp.setScale(1.0f);
		sp.clearEntityModifiers();

	}

}
