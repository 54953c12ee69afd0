/*
 * Runs the post-battle results screen: win or loss message, prize money, a prize item on a win,
 * per-member status gains with rank-up popups, motivation changes, then queued random events and
 * the move to the next scene. prepare() works out every outcome up front (status gains,
 * super-growth flags, motivation deltas) and records campaign progress. Each touch then advances a
 * phase state machine in onSceneTouchEvent, and a phase only moves on once the talk window wtc
 * reports its message has ended. setStatusUps and plusProgress share the cursor pair
 * checkHina/stprogress to walk all five slots and their statuses; after the last slot, control
 * passes to setYarukiPhase and finally BattleResultEnd. prepare relies on wtc and ruc, which
 * plusLoadContents creates.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleResultScene extends BaseScene {

	/**
	 * Amount each team slot (first index, 0-4) gains in each status (second index, by ENUM_STATUS
	 * ordinal); 0 means no gain. statusCheck fills it and setStatusUps uses it.
	 */
	private int[][] upStatus = new int[5][ENUM_STATUS.values().length];
	/**
	 * Slots chosen for an all-status rank-up. This can only be set on a win, and setStatusUps
	 * checks it before upStatus.
	 */
	private boolean[] superGrow = new boolean[5];
	/**
	 * Slot currently being reported; reaching 5 means every slot is done.
	 */
	private int checkHina;
	/**
	 * Status index within the current slot. setStatusUps sets it to 8 as a "slot finished" marker,
	 * so the next plusProgress call rolls over to the next slot.
	 */
	private int stprogress;
	/**
	 * Set when plusStatus reports a rank change; the next touch in STATUSUP opens the rank-up
	 * window instead of moving on.
	 */
	private boolean rankUp;
	/**
	 * Motivation change per slot, rolled in prepare: -1, 0 or 1.
	 */
	private int[] hinayaruki = new int[5];

	private Sprite[] sp_hina = new Sprite[5];

	private int selHinaYaruki;

	/**
	 * Hold the position computed for the last sprite placed in prepare; setStatusUps uses them as
	 * both the start and end point of every jump.
	 */
	private float hx, hy;

	/**
	 * Flow in the shown code: MAIN, FIGHTMONEY, GETITEM (wins only), STATUSUP with optional
	 * RANKUUP, YARUKI, then MOVE, where touches no longer match any branch.
	 */
	private enum PHASE {
		WAIT, MOVE, MAIN, WINLOSE, FIGHTMONEY, GETITEM, STATUSUP, RANKUUP, YARUKI,
	}

	private WindowTalkClass wtc;
	private RankUpClass ruc;

	private PHASE ph;

	public BattleResultScene(MultiSceneActivity ma) {
		super(ma);
		// Plain colour background that prepare later replaces with the sprite background.
		this.setBackground(new Background(0.22745098f, 0.23529412f, 0.8784314f));
		// Queues a texture only if it is flagged to load and has a non-empty asset path.
		for (int i = 0; i < TXS.values().length; i++) {
			if (TXS.values()[i].isLoad()) {
				if (!TXS.values()[i].getCode().isEmpty()) {
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS
							.values()[i].getCode()));
				}
			}
		}

		for (int i = 0; i < TLTXS.values().length; i++) {
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if (tdas != null) {
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}
	}

	/**
	 * Each constant gives the key that getSprite looks up and the asset path loaded under that
	 * key.
	 */
	private static enum TXS {

		BT_DEFAULT {
			@Override
			public String getName() {
				return "bt_default";
			}

			@Override
			public String getCode() {
				return "common/bt_default";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_background {
			@Override
			public String getName() {
				return "sp_background";
			}

			@Override
			public String getCode() {
				return "common/sp_background_beach_evening";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		;

		public abstract String getName();

		public abstract String getCode();

		public abstract boolean isLoad();

	}

	private static enum TLTXS {
		bt_long {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_long",
						"common/bt_long", new Intint(1, 2));
			}
		};

		public abstract DefineAnimatedSpriteBase getDas();

	}

	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();

		// The first ACTION_DOWN after the win/lose message moves on to the prize money.
		ph = PHASE.MAIN;

		this.setBackground(new SpriteBackground(getSprite("sp_background")));

		wtc.prepare(this);
		ruc.prepare();

		// All cursors and per-slot arrays are reset here so that no values carry over from an
		// earlier run of prepare.
		checkHina = 0;
		stprogress = 0;
		rankUp = false;
		selHinaYaruki = 0;
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < upStatus[i].length; k++) {
				upStatus[i][k] = 0;
			}

			superGrow[i] = false;
		}

		// ステータスアップ判定を設定
		statusCheck();

		// やる気アップダウンの設定
		for (int i = 0; i < 5; i++) {
			// 0:そのまま 1:上昇
			// -1:下降
			int n = ra.nextInt(3) - 1;
			// nextInt(3) yields 0-2, so n is -1, 0 or 1, each equally likely.
			hinayaruki[i] = n;
		}

		// スプライトを作る
		for (int i = 0; i < 5; i++) {
			// The key must match a "hina_" + number texture that plusLoadContents registered for a
			// team member.
			sp_hina[i] = getSprite("hina_"
					+ gd.getHinaNum(pd.getHina_camps(i).getHinaName()));
			// Centres the sprite on x = 400; for example, a width of 200 gives hx = 300.
			hx = 400 - sp_hina[i].getWidth() / 2;
			hy = 150;
			sp_hina[i].setPosition(hx, hy);
			// Stays hidden until its slot's status report starts.
			sp_hina[i].setVisible(false);
			this.attachChild(sp_hina[i]);
		}

		this.sortChildren();
		myhud.sortChildren();

		// しゃべり開始

		if (gd.getKbtc().isPlayerWin() == true) {
			wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", pd.getTeamName() + "は試合に勝利した！",
					true);

			// バトル勝利の時の処理
			if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
				// 勝利時、進行度が対戦相手の番号と同じなら進行度を+1する
				if (pd.getMatchProgress(pd.getVsMap_Camp().ordinal()) == pd
						.getVsTeamNum_Camp()) {
					pd.setMatchProgress(pd.getVsMap_Camp().ordinal(),
							pd.getVsTeamNum_Camp() + 1,
							true);
				}
				pd.setWonTeamName(gd.getKbtc().getTeamName_enemy(),
						true);
			}

		} else {
			wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", pd.getTeamName() + "は試合に敗北した…",
					true);
		}

		gd.bzm.playStart();

		// The week is advanced here, so setEvent and BattleResultEnd read the incremented value,
		// while statusCheck above saw the old one.
		pd.plusWeek();

		if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
			pd.setFighting(false, true);
		}
	}

	@Override
	public void plusLoadContents() {
		wtc = new WindowTalkClass(this);
		ruc = new RankUpClass(this);

		// Marks each hina number found on the team, so each battle texture is registered at most
		// once even if a number repeats.
		boolean[] allhinas = new boolean[gd.getHinasNumber()];
		for (int i = 0; i < allhinas.length; i++) {
			allhinas[i] = false;
		}
		for (int i = 0; i < pd.getHina_camps().length; i++) {
			allhinas[gd.getHinaNum(pd.getHina_camps(i).getHinaName())] = true;
		}
		for (int i = 0; i < allhinas.length; i++) {
			if (allhinas[i]) {
				arTR.add(new TextureCode("hina_" + i, "hina_battle/hina_battle_"
						+ i));
			}
		}

		// BGMの設定
		if (gd.getKbtc().isPlayerWin() == false) {
			gd.bzm.prepareBGM(R.raw.bgm_lose);
		} else {
			gd.bzm.prepareBGM(R.raw.bgm_win);
		}
	}

	@Override
	public void plusEndSceneRelease() {
		gd.bzm.stop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// The back key is caught but does nothing, and the event is never consumed.
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			}
		}

		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		batchDetLoop();

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		// Stores the touch point in the base scene's shared position before any phase handling.
		this.pos.x = pTouchEvent.getX();
		this.pos.y = pTouchEvent.getY();

		// The rank-up window is checked on every touch action, not only ACTION_DOWN, and is closed
		// once ruc reports it has finished.
		if (ph == PHASE.RANKUUP) {
			if (ruc.isEnded()) {
				ruc.close();

				// 次に進むか
				if (plusProgress()) {

				} else {
					gd.pse(SOUNDS.TALK);
					setStatusUps();
				}
			}
		} else if (pTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (ph == PHASE.MAIN) {
				if (wtc.isEnded()) {
					gd.pse(SOUNDS.BUY);

					ph = PHASE.FIGHTMONEY;

					// 賞金のあれ
					int getMoney = gd.etc.get(pd.getVsMap_Camp().ordinal())
							.get(pd.getVsTeamNum_Camp()).getFightMoney();
					// On a loss the payout is a third of the prize, clamped to 750-2200. For
					// example, 3000 gives 1000, 1800 gives 600 and is raised to 750, and 9000
					// gives 3000 and is cut to 2200. A win pays the full prize plus one coin.
					if (gd.getKbtc().isPlayerWin() == false) {
						getMoney = getMoney / 3;
						if (getMoney < 750) {
							getMoney = 750;
						}
						if (getMoney >= 2200) {
							getMoney = 2200;
						}
					} else {
						// にとりコインが一枚手に入る
						pd.plusNitoriCoin(1);
					}

					pd.plusMoney(getMoney);

					String s = "賞金" + getMoney + "円を手に入れた。";
					if (gd.getKbtc().isPlayerWin()) {
						s += "\nにとりコインを1枚手に入れた。";
					}

					wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true);
				}
			} else if (ph == PHASE.FIGHTMONEY) {
				if (wtc.isEnded()) {
					// A loss skips GETITEM and goes straight to the status reports.
					if (gd.getKbtc().isPlayerWin()) {
						ph = PHASE.GETITEM;

						// アイテム類
						String item = gd.etc.get(pd.getVsMap_Camp().ordinal())
								.get(pd.getVsTeamNum_Camp()).getItem();
						ItemData tid = gd.getItem(item);

						// TRAINING2 and TRAINING3 items raise a training level instead of entering
						// the inventory. Level index 1 is shown as level 2 and index 2 as level 3.
						// The level is only set when it is below the target, so it is never
						// lowered: at index 0, TRAINING3 sets it to 2; at index 1, TRAINING2 only
						// reports that it is already there.
						if (tid.getKind() == ItemData.KIND.TRAINING2
								|| tid.getKind() == ItemData.KIND.TRAINING3) {
							String s = "賞品の「" + item + "」を手に入れた。\n";
							if (tid.getKind() == ItemData.KIND.TRAINING2) {
								if (pd.getTrainingLevel(ENUM_STATUS.get(
										tid.getEffect()).ordinal()) < 1) {
									s += ENUM_STATUS.get(tid.getEffect())
											.getName()
											+ "のトレーニングがレベル";
									s += "2の\n「"
											+ ENUM_TRAINING.values()[ENUM_STATUS
													.get(tid.getEffect())
													.ordinal()]
													.getTraningName(1)
											+ "」になった。";
									pd.setTrainingLevel(
											ENUM_TRAINING.values()[ENUM_STATUS
													.get(tid.getEffect())
													.ordinal()], 1,
											true);
								} else {
									s += ENUM_STATUS.get(tid.getEffect())
											.getName()
											+ "のトレーニングレベルは\n"
											+ "すでに2以上だった。";
								}
							} else {
								if (pd.getTrainingLevel(ENUM_STATUS.get(
										tid.getEffect()).ordinal()) < 2) {
									s += ENUM_STATUS.get(tid.getEffect())
											.getName()
											+ "のトレーニングがレベル";
									s += "3の\n「"
											+ ENUM_TRAINING.values()[ENUM_STATUS
													.get(tid.getEffect())
													.ordinal()]
													.getTraningName(2)
											+ "」になった。";
									pd.setTrainingLevel(
											ENUM_TRAINING.values()[ENUM_STATUS
													.get(tid.getEffect())
													.ordinal()], 2,
											true);
								} else {
									s += ENUM_STATUS.get(tid.getEffect())
											.getName()
											+ "のトレーニングレベルは\n"
											+ "すでに3だった。";
								}
							}

							wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true);

						} else {
							// 手に入るアイテムの処理
							pd.setHaveitems(item, true);

							wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", "賞品の「" + item
									+ "」を手に入れた。", true);
						}

						gd.pse(SOUNDS.TALK);
					} else {
						setStatusUps();
					}
				}
			} else if (ph == PHASE.GETITEM) {
				if (wtc.isEnded()) {
					gd.pse(SOUNDS.TALK);
					setStatusUps();
				}
			} else if (ph == PHASE.STATUSUP) {
				if (wtc.isEnded()) {
					// rankUp is cleared once it has been handed to ruc, so a single plusStatus
					// result opens at most one rank-up window.
					if (rankUp == true) {
						ph = PHASE.RANKUUP;
						ruc.set(pd.getHina_camps(checkHina),
								ENUM_STATUS.values()[stprogress],
								true);
						rankUp = false;
					} else {
						if (plusProgress()) {
						} else {
							gd.pse(SOUNDS.TALK);
							setStatusUps();
						}
					}
				}
			} else if (ph == PHASE.YARUKI) {
				if (wtc.isEnded()) {
					gd.pse(SOUNDS.TALK);
					// Moves to the next slot after a motivation message; the result ends once the
					// index reaches 5 or lands on an empty slot.
					selHinaYaruki++;
					if (selHinaYaruki < 5
							&& pd.getHina_camps(selHinaYaruki).isExist()) {
						setYarukiPhase();
					} else {
						BattleResultEnd();
					}
				}
			}

		} else if (pTouchEvent.getAction() == MotionEvent.ACTION_UP
				|| pTouchEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			if (ph == PHASE.MAIN) {

			}
			// Clears the base scene's pressed-button reference when the finger lifts or the touch
			// is cancelled.
			lastbt = null;

		}
		return false;
	}

	/**
	 * Starting at selHinaYaruki, skips slots whose delta is 0. It applies and announces the first
	 * nonzero delta, then stops to wait for a touch. If no slot is left, it ends the result
	 * screen.
	 */
	private void setYarukiPhase() {
		do {
			// Checked at the top of each pass so hinayaruki is never indexed at 5 after skipping
			// zero slots.
			if (selHinaYaruki >= 5) {
				Print.print("emergency selHinaYaruki over 5");
				break;
			}

			if (hinayaruki[selHinaYaruki] == 0) {
				selHinaYaruki++;
			} else if (hinayaruki[selHinaYaruki] == 1) {
				pd.getHina_camps(selHinaYaruki).plusYaruki(1,
						true);
				// 「〇〇のやる気が上がった。」
				String s = pd.getHina_camps(selHinaYaruki).getName()
						+ "のやる気が上がった。";
				wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true);
				break;
			} else if (hinayaruki[selHinaYaruki] == -1) {
				pd.getHina_camps(selHinaYaruki).minusYaruki(1,
						true);
				// 「〇〇のやる気が下がった。」
				String s = pd.getHina_camps(selHinaYaruki).getName()
						+ "のやる気が下がった。";
				wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true);
				break;
			}
		} while (selHinaYaruki < 5);

		// 終わり
		if (selHinaYaruki >= 5) {
			BattleResultEnd();
		}

	}

	/**
	 * Finds the next message to show, starting from the checkHina/stprogress cursor. A
	 * super-growth slot is announced once, with a bigger and slower jump, and every status is
	 * raised. Otherwise the first status with a positive gain is announced and applied, and
	 * stprogress is left on it so the following plusProgress continues after it. Slots with no
	 * gains fall through plusProgress without any message.
	 */
	private void setStatusUps() {
		ph = PHASE.STATUSUP;

		while (checkHina < 5) {
			if (superGrow[checkHina]) {
				if (sp_hina[checkHina].isVisible() == false) {
					sp_hina[checkHina].setVisible(true);
					sp_hina[checkHina].clearEntityModifiers();
					sp_hina[checkHina]
							.registerEntityModifier(new LoopEntityModifier(
									new JumpModifier(0.8f, hx, hx, hy, hy, 80)));
				}
				String s = pd.getHina_camps(checkHina).getName()
						+ "は目覚ましく成長し\n全てのステータスが1ランクアップした！";
				wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true);
				for (int i = 0; i < ENUM_STATUS.values().length; i++) {
					pd.getHina_camps(checkHina).superGrowBattle(
							ENUM_STATUS.values()[i], true);
				}

				// Marks the slot as finished so the next plusProgress rolls to the next slot.
				stprogress = 8;
				break;
			} else {
				if (upStatus[checkHina][stprogress] > 0) {
					// 「〇〇の〇〇が\n〇〇上がった。」
					String s = pd.getHina_camps(checkHina).getName() + "の"
							+ ENUM_STATUS.values()[stprogress].getName() + "が\n"
							+ StatusExperienceClass
									.getGrowComment(upStatus[checkHina][stprogress])
							+ "上がった。";

					wtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true);
					if (sp_hina[checkHina].isVisible() == false) {
						sp_hina[checkHina].setVisible(true);
						sp_hina[checkHina].clearEntityModifiers();
						sp_hina[checkHina]
								.registerEntityModifier(new LoopEntityModifier(
										new JumpModifier(0.6f, hx, hx, hy, hy,
												30)));
					}

					// ステータスが上がった時のランクアップのチェックを行う．
					if (pd.getHina_camps(checkHina).plusStatus(
							ENUM_STATUS.values()[stprogress],
							upStatus[checkHina][stprogress],
							true)) {
						rankUp = true;
					}

					break;
				}
			}

			if (plusProgress()) {
				return;
			}
		}

		// Keeps stprogress at the finished marker once all slots are done.
		if (checkHina >= 5) {
			stprogress = 8;
		}
	}

	/**
	 * Advances the status cursor. At 8 it wraps to 0, moves to the next slot and hides every
	 * sprite. For example, checkHina 4 with stprogress 7 becomes stprogress 0 and checkHina 5,
	 * which switches to YARUKI and returns true.
	 */
	private boolean plusProgress() {
		stprogress++;
		if (stprogress >= 8) {
			stprogress = 0;
			checkHina++;

			for (Sprite sp : sp_hina) {
				sp.setVisible(false);
			}

			if (checkHina >= 5) {

				// やる気のフェイズへと移行する．

				// 初期化．
				selHinaYaruki = 0;
				ph = PHASE.YARUKI;
				setYarukiPhase();

				return true;
			}
		}
		return false;
	}

	private void statusCheck() {

		for (int i = 0; i < 5; i++) {
			if (pd.getHina_camps(i).isExist() && pd.getHina_camps(i).isKega() == false) {
				HinaData hd = pd.getHina_camps(i);

				// On a win there is a 1 in 300 chance of super growth, and the normal per-status
				// roll is skipped for that slot.
				if (gd.getKbtc().isPlayerWin() == true && ra.nextInt(300) == 0) {
					superGrow[i] = true;
				} else {
					int line;
					if (hd.isOnField() == false) {
						line = 3;
					} else {
						if (hd.getX() == 0) {
							line = 2;
						} else if (hd.getX() < 3) {
							line = 1;
						} else {
							line = 0;
						}
					}

					for (int k = 0; k < ENUM_STATUS.values().length; k++) {

						// ステータスが上がる場合、アップ数を設定する。
						if (isStatusUp(hd, line, ENUM_STATUS.values()[k])) {
							// The gain is 2 + opponent strength + (motivation - 2). A loss halves
							// it with integer division and caps it at 3 during weeks 1-3, and it
							// never goes below 0. For example, strength 5 and motivation 5 give
							// 10; a loss makes that 5, and in week 2 it is cut to 3.
							int n = 2;
							n += gd.etc.get(pd.getVsMap_Camp().ordinal())
									.get(pd.getVsTeamNum_Camp()).getStrength();

							n += pd.getHina_camps(i).getYaruki() - 2;
							if (gd.getKbtc().isPlayerWin() == false) {
								n = n / 2;
								if (pd.getWeek() <= 3) {
									if (n > 3) {
										n = 3;
									}
								}
							}

							if (n <= 0) {
								n = 0;
							}

							upStatus[i][k] = n;
						} else {
							upStatus[i][k] = 0;
						}
					}

				}

			}
		}
	}

	/**
	 * Rolls 0-99 against a threshold set by line and status; the status rises if the roll is below
	 * it. The talent check adds 25, so front-line ATTACK becomes 105 and always passes. Statuses
	 * not listed for a line never rise and draw no random number, such as VITALITY on the front
	 * line or ATTACK and SPEED on the back line.
	 */
	private boolean isStatusUp(HinaData thd, int line, ENUM_STATUS es) {
		boolean up = true;

		int plusp = 0;
		if (thd.isHaveTalent("学習熱心")) {
			plusp = 25;
		}

		// 乱数が確率未満ならアップ、記載のないステータスはアップしない
		if (line == 0) {
			// 前衛
			if (es == ENUM_STATUS.STAMINA) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.ATTACK) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.GUARD) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SPEED) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.DEXTERITY) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SHOOT) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.MENTAL) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else {
				up = false;
			}
		} else if (line == 1) {
			// 中衛
			if (es == ENUM_STATUS.STAMINA) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.VITALITY) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.ATTACK) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.GUARD) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SPEED) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.DEXTERITY) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SHOOT) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else {
				up = false;
			}
		} else if (line == 2) {
			// 後衛
			if (es == ENUM_STATUS.STAMINA) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.VITALITY) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.GUARD) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.DEXTERITY) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SHOOT) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.MENTAL) {
				if (ra.nextInt(100) >= 80 + plusp) {
					up = false;
				}
			} else {
				up = false;
			}
		} else if (line == 3) {
			// 待機中
			if (es == ENUM_STATUS.STAMINA) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.VITALITY) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.ATTACK) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.GUARD) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SPEED) {
				if (ra.nextInt(100) >= 50 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.DEXTERITY) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.SHOOT) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else if (es == ENUM_STATUS.MENTAL) {
				if (ra.nextInt(100) >= 20 + plusp) {
					up = false;
				}
			} else {
				up = false;
			}
		} else {
			// 未知の位置
			up = false;
		}

		return up;
	}

	/**
	 * Queues post-battle events for campaign battles only. Each event has its own random chance
	 * and target slot, and is skipped when the target already holds the talent being granted.
	 * Position-based talents also need the target to be on the field at a particular x.
	 * Manager-specific events apply only while the week, already advanced in prepare, is under 10.
	 */
	private void setEvent() {

		// キャンプ戦の場合だけ、イベントを設定する！
		if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
			// まず、やる気上昇イベントの発生
			if (ra.nextInt(8) == 0) {
				pd.setEvents("battleend_yarukiUP", ra.nextInt(5), ra);
			}

			// 特性開花イベント
			int hn;
			int hn2;
			// Some talent events are rolled only on a win and others only on a loss; the remaining
			// ones below apply in both cases.
			if (gd.getKbtc().isPlayerWin()) {

				// 現金な奴 【特性「現金な奴」を獲得】
				if (ra.nextInt(13) == 0) {
					hn = ra.nextInt(5);
					if (pd.getHina_camps(hn).isHaveTalent("現金な奴") == false) {
						pd.setEvents("battleend_talentGet_genkin", hn, ra);
					}
				}

				// 出たがり
				hn = ra.nextInt(5);
				if (pd.getHina_camps(hn).isOnField() == false) {
					if (ra.nextInt(12) == 0) {
						// 特性「出たがり」を持っていない場合
						if (pd.getHina_camps(hn).isHaveTalent("出たがり") == false) {
							pd.setEvents("battleend_talentGet_detagari", hn, ra);
						}
					}
				}
			} else {
				// 豆腐メンタル 【特性「豆腐メンタル」を獲得】
				if (ra.nextInt(13) == 0) {
					hn = ra.nextInt(5);
					// 特性「豆腐メンタル」を持っていない場合
					if (pd.getHina_camps(hn).isHaveTalent("豆腐メンタル") == false) {
						pd.setEvents("battleend_talentGet_tofu", hn, ra);
					}
				}
				// 消えない闘志
				if (ra.nextInt(15) == 0) {
					hn = ra.nextInt(5);
					// 特性「消えない闘志」を持っていない場合
					if (pd.getHina_camps(hn).isHaveTalent("消えない闘志") == false) {
						pd.setEvents("battleend_talentGet_kienaitousi", hn, ra);
					}
				}

				// 火事場に強い 【特性「火事場」を獲得】
				if (ra.nextInt(15) == 0) {
					hn = ra.nextInt(5);
					// 特性「火事場」を持っていない場合
					if (pd.getHina_camps(hn).isHaveTalent("火事場") == false) {
						pd.setEvents("battleend_talentGet_kajiba", hn, ra);
					}
				}

				// ベンチウォーマー 【特性「ベンチウォーマー」を獲得】
				hn = ra.nextInt(5);
				if (pd.getHina_camps(hn).isOnField() == false) {

					if (ra.nextInt(8) == 0) {
						// 特性「ベンチウォーマー」を持っていない場合
						if (pd.getHina_camps(hn).isHaveTalent("ベンチウォーマー") == false) {
							pd.setEvents("battleend_talentGet_benchiwarmer", hn, ra);
						}
					}
				}
			}
			// バックシューター
			hn = ra.nextInt(5);
			// Prints the picked slot number and its name.
			print(hn + " " + pd.getHina_camps(hn).getName());
			if (pd.getHina_camps(hn).isOnField()
					&& pd.getHina_camps(hn).getX() == 0) {
				if (ra.nextInt(20) == 0) {
					// 特性「バックシューター」を持っていない場合
					if (pd.getHina_camps(hn).isHaveTalent("バックシューター") == false) {
						pd.setEvents("battleend_talentGet_backshooter", hn,
								ra);
					}
				}
			}
			// フロントファイター
			hn = ra.nextInt(5);
			print(hn + " " + pd.getHina_camps(hn).getName());
			if (pd.getHina_camps(hn).isOnField()
					&& pd.getHina_camps(hn).getX() == 3) {
				if (ra.nextInt(20) == 0) {
					// 特性「フロントファイター」を持っていない場合
					if (pd.getHina_camps(hn).isHaveTalent("フロントファイター") == false) {
						pd.setEvents("battleend_talentGet_frontfighter", hn,
								ra);
					}
				}
			}
			// スキルマスター
			hn = ra.nextInt(5);
			print(hn + " " + pd.getHina_camps(hn).getName());
			// Skill-master events only target middle-line positions, x 1 or 2.
			if ((pd.getHina_camps(hn).isOnField()
					&& pd.getHina_camps(hn).getX() == 1)
					|| (pd.getHina_camps(hn).isOnField()
							&& pd.getHina_camps(hn).getX() == 2)) {
				if (ra.nextInt(35) == 0) {
					// 特性「スキルマスター」を持っていない場合
					if (pd.getHina_camps(hn).isHaveTalent("スキルマスター") == false) {
						pd.setEvents("battleend_talentGet_skillmaster", hn, ra);
					}
				}
			}

			// 以下の特性は、ランダムにて取得される
			// 特性「不幸体質」【特性「不幸体質」を獲得】
			if (ra.nextInt(20) == 0) {
				hn = ra.nextInt(5);
				// 特性「不幸体質」を持っていない場合
				if (pd.getHina_camps(hn).isHaveTalent("不幸体質") == false) {
					pd.setEvents("battleend_talentGet_fuko", hn, ra);
				}
			}
			// 特性「毒に弱い」 or 「抗体持ち」
			if (ra.nextInt(20) == 0) {
				hn = ra.nextInt(5);
				// 特性「毒に弱い」も「抗体持ち」も持っていない場合
				if (pd.getHina_camps(hn).isHaveTalent("毒に弱い") == false
						&& pd.getHina_camps(hn).isHaveTalent("抗体持ち") == false) {
					pd.setEvents("battleend_talentGet_dokuniyowai", hn, ra);
				}
			}
			// 特性「鋼の心臓」 or 「怖がり」
			if (ra.nextInt(20) == 0) {
				hn = ra.nextInt(5);
				// 特性「鋼の心臓」も「怖がり」も持っていない場合
				if (pd.getHina_camps(hn).isHaveTalent("鋼の心臓") == false
						&& pd.getHina_camps(hn).isHaveTalent("怖がり") == false) {
					pd.setEvents("battleend_talentGet_kowagari", hn, ra);
				}
			}
			// 特性「逃げ足」【特性「逃げ足」を獲得】
			if (ra.nextInt(25) == 0) {
				hn = ra.nextInt(5);
				// 特性「逃げ足」を持っていない場合
				if (pd.getHina_camps(hn).isHaveTalent("逃げ足") == false) {
					pd.setEvents("battleend_talentGet_nigeasi", hn, ra);
				}
			}
			// 特性「逆境」
			if (ra.nextInt(150) == 0) {
				hn = ra.nextInt(5);
				// 特性「逆境」を持っていない場合
				if (pd.getHina_camps(hn).isHaveTalent("逆境") == false) {
					pd.setEvents("battleend_talentGet_gyakkyo", hn, ra);
				}
			}

			// 監督ごとのイベント
			if (pd.getManager() == ENUM_MANAGER.SUIKA) {

				if (pd.getWeek() < 10) {
					if (gd.getKbtc().isPlayerWin()) {
						if (ra.nextInt(5) < 2) {
							// やる気アップイベントALL
							pd.setEvents("battleend_suikawin_yarukiUPALL", 0, ra);
						} else {
							if (ra.nextInt(2) == 0) {
								// やる気アップイベントONLYONE
								hn2 = ra.nextInt(5);
								if (pd.getHina_camps(hn2).isExist() && pd.getHina_camps(hn2).isKega() == false) {
									pd.setEvents("battleend_suikawin_yarukiUPOnes",
											hn2, ra);
								}
							} else {
								// 特性取得「固い絆」
								if (ra.nextInt(3) == 0) {
									if (pd.getHina_camps(0)
											.isHaveTalent("固い絆") == false) {
										pd.setEvents(
												"battleend_suikawin_AllGetTalent_kizuna", 0,
												ra);
									}
								}
							}
						}

					} else {
						if (ra.nextInt(2) == 0) {
							// やる気アップイベントALL
							pd.setEvents("battleend_suikalose_yarukiUPALL", 0, ra);
						}

					}
				}

			} else if (pd.getManager() == ENUM_MANAGER.RINGO) {

				if (pd.getWeek() < 10) {
					pd.setEvents_Imporant("battleend_ringoDango");
				}

			} else if (pd.getManager() == ENUM_MANAGER.MEILING) {

				if (pd.getWeek() < 10) {
					if (ra.nextInt(10) < 8) {
						// レベルアップ可能なトレーニングが存在する場合
						if (pd.isCanLvupTrainingExist()) {
							pd.setEvents_Imporant("battleend_meilingTraining");
						}
					}
				}

			}

		}

	}

	/**
	 * Sets MOVE first so further touches match no phase. It decides events before the fade starts.
	 * After the fade it releases the scene and loads EventScene if any events are queued,
	 * otherwise loads the item-use screen from week 10 on or the camp otherwise.
	 */
	private void BattleResultEnd() {

		ph = PHASE.MOVE;

		// まず、発生可能なイベントを判定する
		setEvent();

		setFadeOut(0.6f, new Color(0, 0, 0),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						EndSceneRelease();

						// イベントがあるなら、EVENTシーンを挟む
						if (pd.getEvents().size() > 0) {
							gd.isBackCampFromBattle = true;
							ma.CallLoadingScene(new EventScene(ma), false);
							// 挟んだ後の処理
							if (pd.getWeek() >= 10) {
								pd.setEventAfterSceneNum(
										PlayerData.EVENTAFETSCENE.ENDITEMUSE,
										true);
							} else {
								pd.setEventAfterSceneNum(
										PlayerData.EVENTAFETSCENE.CAMP,
										true);
							}
						} else {
							if (pd.getWeek() >= 10) {
								ma.CallLoadingScene(
										new CampEndUseItemScene(ma), false);
							} else {
								gd.callingIntAD = true;
								ma.CallLoadingScene(new CampScene(ma), false);
							}
						}
					}
				});
	}

}
