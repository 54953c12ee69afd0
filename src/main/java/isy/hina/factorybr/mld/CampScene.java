/*
 * Runs the camp screen shown between matches, where the player trains a team member, holds
 * meetings, uses items, starts the next match or opens the miscellaneous menu. Three nested state
 * fields drive all input: phase picks the active window, mphase picks the submenu, and trainphase
 * walks the training flow through hina choice, training choice, confirmation, animation, result
 * and rank-up. onSceneTouchEvent dispatches each touch by those states, and the listeners of slide
 * animations advance trainphase once a sheet has arrived. Training results, queued events and
 * return points are written to player data so that prepare can restore the training sheet or item
 * menu after an event scene. Every scene change runs the same steps: set phase to MOVE, fade out,
 * call EndSceneRelease, then load the next scene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.regex.Matcher;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class CampScene extends BaseScene{
	/**
	 * Static textures this scene needs, each with a lookup name and an asset path. The constructor
	 * registers every entry whose isLoad is true and whose code is non-empty, and getSprite later
	 * finds them by getName.
	 */
	private enum TXS{
		sp_background{
			public String getName(){ return "sp_background"; }
			public String getCode(){ return "common/sp_background_glassland"; }
			public boolean isLoad(){ return true; }
		},
		bt_middle{
			public String getName(){ return "bt_middle"; }
			public String getCode(){ return "common/bt_middle"; }
			public boolean isLoad(){ return true; }
		},
		sp_upperstatus{
			public String getName(){ return "sp_upperstatus"; }
			public String getCode(){ return "common/sp_upperstatus"; }
			public boolean isLoad(){ return true; }
		},
		sp_uppertraining{
			public String getName(){ return "sp_uppertraining"; }
			public String getCode(){ return "common/sp_uppertraining"; }
			public boolean isLoad(){ return true; }
		},
		sp_nitoricoin_mini{
			public String getName(){ return "sp_nitoricoin_mini"; }
			public String getCode(){ return "common/sp_nitoricoin_mini"; }
			public boolean isLoad(){ return true; }
		},
		sp_kega{
			public String getName(){ return "sp_kega"; }
			public String getCode(){ return "common/sp_kega"; }
			public boolean isLoad(){ return true; }
		},
		effect_kira_yellow{
			public String getName(){ return "effect_kira_yellow"; }
			public String getCode(){ return "effect/effect_kira_yellow"; }
			public boolean isLoad(){ return true; }
		},
		effect_holecir{
			public String getName(){ return "effect_holecir"; }
			public String getCode(){ return "effect/effect_holecir"; }
			public boolean isLoad(){ return true; }
		},
		window_map{
			public String getName(){ return "window_map"; }
			public String getCode(){ return "common/window_map"; }
			public boolean isLoad(){ return true; }
		};
		
		public abstract String getCode();
		public abstract String getName();
		public abstract boolean isLoad();
	}
	
	/**
	 * Tiled textures registered with their frame layout. sp_yaruki shows the frame chosen by a
	 * member's yaruki value, and bt_default_set frames 0 and 1 serve as the two button looks used
	 * by the menu buttons and the overlay sheets.
	 */
	private enum TLTXS{
		sp_yaruki{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_yaruki", "common/sp_yaruki", new Intint(3,2));
			}
		},
		bt_default_set{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(1,2));
			}
		};//選択パネル
		
		public abstract DefineAnimatedSpriteBase getDas();
	}
	
	/**
	 * Only queues texture codes here; no sprite is built until prepare runs. The flat green
	 * background stays until prepare swaps in the grassland sprite background.
	 */
	public CampScene(MultiSceneActivity baseActivity){
		super(baseActivity);
		this.setBackground(new Background(0.0f, 0.4f, 0.0f));
		int i;
		for(i = 0; i < TXS.values().length; i++){
			if(TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty()) arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
		}
		for(i = 0; i < TLTXS.values().length; i++){
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if(tdas != null) arTTR.add(TLTXS.values()[i].getDas());
		}
	}
	
	/**
	 * Creates the helper windows before prepare calls their prepare methods, and adds textures
	 * that depend on saved data. The manager picture path comes from the manager enum ordinal.
	 * Member textures are keyed "hina_" plus the member's global number, which is the key prepare
	 * passes to getSprite.
	 */
	@Override public void plusLoadContents(){
		talkWindow = new WindowTalkClass(this);
		svc = new StatusViewClass(this);
		metc = new MeetingClass(this, svc);
		ruc = new RankUpClass(this);
		imc = new ItemMenuClass(this, svc, ruc);
		chooser = new ChooseClass(this);
		opc = new OptionClass(this);
		isc = new InputStringClass(this);
		//テクスチャコード追加
		int mn = pd.getManager().ordinal();
		arTR.add(new TextureCode("sp_manager", "manager/sp_manager_" + mn));
		int i;
		for(i = 0; i < 38; i++){}
		//キャンプの雛ちゃんのみ読み込み
		boolean[] allhinas = new boolean[gd.getHinasNumber()];
		for(i = 0; i < allhinas.length; i++){ allhinas[i] = false; }
		for(i = 0; i < pd.getHina_camps().length; i++){
			allhinas[gd.getHinaNum(pd.getHina_camps(i).getHinaName())] = true;
		}
		for(i = 0; i < allhinas.length; i++){
			if(allhinas[i]){ arTR.add(new TextureCode("hina_" + i, "hina_battle/hina_battle_" + i)); }
		}
		// Only prepares the camp music; playback starts near the end of prepare.
		gd.bzm.prepareBGM(R.raw.bgm_camp);
	}

	@Override public void plusEndSceneRelease(){
		gd.bzm.stop();
	}
	
	/**
	 * A back-key press ends the whole game from this screen. The method returns false for every
	 * key, including the back key.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent e){
		if(e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){
			ma.GameFinish();
		}
		return false;
	}
	
	/**
	 * The meeting window needs a per-frame update while it is open. The reward flag is cleared
	 * before the coin text is refreshed, so each finished reward refreshes the coin sheet only
	 * once. batchDetLoop runs after both checks.
	 */
	@Override protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		if(phase == PHASE.MEETING) metc.update();
		if(phase == PHASE.COINGET && gd.gotReward){
			gd.gotReward = false;
			ncs.updatePointText();
		}
		batchDetLoop();
	}

	/**
	 * Modal windows are checked first: the status view, then the chooser-driven and overlay
	 * phases, and each of these returns before button handling. Button handling is split in two:
	 * ACTION_DOWN lets buttons register a press with checkTouch, and ACTION_UP or ACTION_CANCEL
	 * decides the action with checkRelease. result itself is never set, so the method returns
	 * false except where a training branch returns true directly.
	 */
	@Override public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte){
		boolean result = false;
		// The touch point goes into the scene's pos field before any branch runs, so every check
		// in this call works from the current touch.
		pos.x = pte.getX(); pos.y = pte.getY();
		//ステータス表示中
		if(onStatus){
			// While the status view is open it takes every touch, and the scene returns to normal
			// input only when it reports that it has closed.
			if(svc.myTouchEvent(pte)) onStatus = false;
		} else {
			if(phase == PHASE.MAIN){
				//メイン
				if(this.mphase == MPHASE.TRAINING && this.trainphase == TRAINPHASE.CONFIRM){
					// The chooser answers 0 for the first option and 1 for the second. Any other
					// value leaves the confirmation open and the buttons darkened.
					int n = chooser.myTouchEvent(pte);
					if(n == 0){
						//トレーニング開始
						gd.pse(SOUNDS.DECIDE);
						trainphase = TRAINPHASE.PLAYING;
						chooser.close();
						for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Reset();
						bt_train_train_back.setBindColor_Reset();
						// Slides the training-type sheet off to the left. The listener from
						// getIML_vis_false is attached to the slide so the sheet can be hidden
						// when it ends.
						sheet_train_trains.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
						//突入トーク
						String s = getChangeString(selTraining.getTraningTalk(pd.getTrainingLevel(selTraining)));
						talkWindow.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.06f);
						//アニメ設定
						sheet_train_playing.setVisible(true);
						// Only the portrait at selHinaNum is shown and animated in the playing
						// sheet. The other four are hidden, so a portrait left visible by an
						// earlier session cannot show through.
						for(int k = 0;k<sp_train_playingHinas.length;k++){
							if(k != selHinaNum) sp_train_playingHinas[k].setVisible(false);
							else {
								sp_train_playingHinas[k].setVisible(true);
								//アニメ
								selTraining.setAnimation(pd.getTrainingLevel(selTraining), sp_train_playingHinas[k]);
							}
						}
					} else if(n == 1){
						//キャンセル
						gd.pse(SOUNDS.CANCEL);
						chooser.close();
						trainphase = TRAINPHASE.TRAINING;
						for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Reset();
						bt_train_train_back.setBindColor_Reset();
						// Clearing selTraining stops getChangeString from replacing @s. It also
						// marks that no training is pending while the player is back at
						// training-type selection.
						selTraining = null;
						updateTalks();
					}
				} else if(this.mphase == MPHASE.GAME){
					int n = chooser.myTouchEvent(pte);
					if(n == 0){
						//ゲーム開始
						gd.pse(SOUNDS.DECIDE);
						// Records that the coming battle started from the camp, then switches to
						// MOVE. No branch handles MOVE, so touches during the fade do nothing.
						pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
						phase = PHASE.MOVE;
						this.setFadeOut(0.4f, new Color(0,0,0), new IEntityModifierListener(){
							@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1){}
							@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
								EndSceneRelease();
								ma.CallLoadingScene(new EnemySelectScene(ma), false);
							}});
					} else if(n == 1){
						//戻る
						gd.pse(SOUNDS.CANCEL);
						chooser.close();
						mphase = null;
						updateTalks();
					}
				} else if(mphase == MPHASE.ITEM){
					// The item menu returns true when it closes, and control then goes back to the
					// top-level camp menu.
					if(imc.myTouchEvent(pte)){
						gd.pse(SOUNDS.CANCEL);
						mphase = null;
						return false;
					}
				}
			} else if(phase == PHASE.MEETING){
				//ミーティング
				if(metc.myTouchEvent(pte)) phase = PHASE.MAIN;
				return false;
			} else if(phase == PHASE.OPTION){
				//オプション
				if(opc.myTouchEvent(pte)) phase = PHASE.MAIN;
				return false;
			} else if(phase == PHASE.COINGET){
				if(ncs.myTouchEvent(pte)) phase = PHASE.MAIN;
				return false;
			} else if(phase == PHASE.TITLEBACK){
				//タイトルに戻る
				int n = chooser.myTouchEvent(pte);
				if(n == 0){
					//タイトルに戻る
					gd.pse(SOUNDS.DECIDE);
					phase = PHASE.MOVE;
					this.setFadeOut(1.0f, new IEntityModifierListener(){
						@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1){}
						@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
							EndSceneRelease();
							ma.CallLoadingScene(new TitleScene(ma), true);
						}});
				} else if(n == 1){
					//戻る
					gd.pse(SOUNDS.CANCEL);
					chooser.close();
					phase = PHASE.MAIN;
				}
				return false;
			} else if(this.phase == PHASE.GAMEEND){
				//ゲームをしゅうりょう
				int n = chooser.myTouchEvent(pte);
				// Confirming quits through the activity at once, with no fade. Cancelling returns
				// to MAIN.
				if(n == 0){
					gd.pse(SOUNDS.PRESS);
					ma.GameFinish();
				} else if(n == 1){
					gd.pse(SOUNDS.CANCEL);
					chooser.close();
					phase = PHASE.MAIN;
				}
				return false;
			} else if(phase == PHASE.NAMECHANGE){
				// The name-change sheet returns true only when its back button is released, and
				// then the scene returns to MAIN.
				if(scs.myTouchEvent(pte)) phase = PHASE.MAIN;
				return false;
			}
			if(pte.getAction() == TouchEvent.ACTION_DOWN){
				if(phase == PHASE.MAIN){
					if(this.mphase == null){
						for(int i = 0; i < bt_mains.length; i++){ bt_mains[i].checkTouch(); }
					} else if(this.mphase == MPHASE.TRAINING){
						if(trainphase == TRAINPHASE.HINA){
							//ヒナ選択
							bt_train_hina_back.checkTouch();
							bt_train_hina_status.checkTouch();
							for(int i = 0; i < sp_train_hinas.length; i++){
								// The first portrait under the touch wins, and break stops further
								// checks. isHinaSel decides whether the tap picks that member for
								// training or opens the status view for that member.
								if(Col.hitcheck(this, sp_train_hinas[i])){
									if(isHinaSel){
										//選択開始
										gd.pse(SOUNDS.PRESS);
										selHinaNum = i;
										// The chosen slot is saved to player data so prepare can
										// restore the training-type sheet when the scene is
										// rebuilt after an event.
										pd.setTrainingHinaNum(selHinaNum, true);
										// WAIT blocks training input until setSheet_train_trains
										// finishes its slide and sets TRAINING.
										trainphase = TRAINPHASE.WAIT;
										sheet_train_hinas.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
										for(int k = 0;k<sp_train_selectedHinas.length;k++){
											if(k != selHinaNum) sp_train_selectedHinas[k].setVisible(false);
											else sp_train_selectedHinas[k].setVisible(true);
										}
										text_train_selectedHina.setText(pd.getHina_camps(selHinaNum).getName());
										// All five selected portraits sit at the same spot, so
										// slot 0 gives the anchor for every member. The name goes
										// 20 pixels to the right of the portrait and is centred on
										// it vertically.
										text_train_selectedHina.setPosition(sp_train_selectedHinas[0].getX()+sp_train_selectedHinas[0].getWidth()+20, sp_train_selectedHinas[0].getY()+sp_train_selectedHinas[0].getHeight()/2-text_train_selectedHina.getHeight()/2);
										// The backing plate is 8 pixels wider and taller than the
										// name text and is centred on it, which leaves a 4-pixel
										// margin on each side.
										rect_train_selectedHina.setWidth(text_train_selectedHina.getWidth()+8);
										rect_train_selectedHina.setHeight(text_train_selectedHina.getHeight()+8);
										rect_train_selectedHina.setPosition(text_train_selectedHina.getX()+text_train_selectedHina.getWidth()/2-rect_train_selectedHina.getWidth()/2, text_train_selectedHina.getY()+text_train_selectedHina.getHeight()/2-rect_train_selectedHina.getHeight()/2);
										setSheet_train_trains();
									} else {
										//ステータス
										gd.pse(SOUNDS.PRESS);
										selHinaNum = i;
										onStatus = true;
										svc.set(pd.getHina_camps(selHinaNum), true, false);
									}
									break;
								}
							}
						} else if(trainphase == TRAINPHASE.TRAINING){
							//種別選択
							bt_train_train_back.checkTouch();
							for(int i = 0; i < bt_train_trains.length; i++){ bt_train_trains[i].checkTouch(); }
							// On the training-type sheet, tapping the selected member's portrait
							// opens the status view without leaving the training flow.
							if(Col.hitcheck(this, sp_train_selectedHinas[selHinaNum])){
								//ステータス
								gd.pse(SOUNDS.PRESS);
								onStatus = true;
								svc.set(pd.getHina_camps(selHinaNum), true, false);
							}
						} else if(trainphase == TRAINPHASE.PLAYING){
							//トレーニング行動中
							if(talkWindow.isEnded()){
								trainphase = TRAINPHASE.RESULT;
								plusTrainingStatus();
								updateTalks();
								pd.minusCount_canTraining();
								text_trainingCount.setText("トレーニング回数\n　あと" + pd.getCount_canTraining() + "回");
								// The label is centred vertically inside the upper training bar at
								// x 50.
								text_trainingCount.setPosition(50, sp_uppertraining.getHeight()/2-text_trainingCount.getHeight()/2);
								// Counts one more training for this member. Once the count reaches
								// 4, setSheet_train_trains and prepare darken the training buttons
								// and updateTalks picks the refusal comment.
								pd.getHina_camps(selHinaNum).plusTrainingTime(true);
								return true;
							}
						} else if(trainphase == TRAINPHASE.RESULT){
							//結果メッセージ戻り
							if(talkWindow.isEnded()){
								trainphase = TRAINPHASE.WAIT;
								// Events are rolled first, and then each injured member in the
								// five slots has its heal value reduced by one. In the rank-up
								// branch the event check waits until the rank-up window is closed.
								setEvents();
								//傷ついている人は1減る
								for(int i = 0; i < 5; i++){
									if(!pd.getHina_camps(i).isExist()) continue;
									if(pd.getHina_camps(i).isKega()) pd.getHina_camps(i).minusKegaHealPer(true);
								}
								//ランクアップメッセージ表示
								if(RankUp){
									//ボーナス
									trainphase = TRAINPHASE.RANKUP;
									// The rank-up window gets the status whose ordinal matches the
									// selected training, because training and status enums share
									// their ordering.
									ruc.set(pd.getHina_camps(selHinaNum), ENUM_STATUS.values()[selTraining.ordinal()], false);
								} else {
									// The return point is saved as 0 before an event may start, so
									// that coming back from the event scene reopens the
									// training-type sheet. If no event starts, the scene stays
									// here and the return point is cleared to -1.
									pd.setBackToCampPlace(0, true);
									if(!actEvent(selHinaNum)){
										setSheet_train_trains();
										pd.setBackToCampPlace(-1, true);
										sheet_train_playing.setVisible(false);
									}
								}
								// The growth flags are cleared only after the result has been
								// shown and its comment built.
								RankUp = false;
								statusUpPoint = 0; superGrow = false;
								return true;
							}
						} else if(trainphase == TRAINPHASE.RANKUP){
							//ボーナス終了
							if(ruc.isEnded()){
								gd.pse(SOUNDS.PRESS);
								pd.setBackToCampPlace(0, true);
								if(!actEvent(selHinaNum)){
									sheet_train_playing.setVisible(false);
									ruc.close(); trainphase = TRAINPHASE.WAIT;
									//状態戻す
									setSheet_train_trains();
									pd.setBackToCampPlace(-1, true);
								}
							}
						}
					} else if(this.mphase == MPHASE.ETC){
						//その他選択
						for(BTTextSprite bts : bt_etcs){
							bts.checkTouch();
						}
					}
				}
			} else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
				if(phase == PHASE.MAIN){
					if(this.mphase == null){
						//メイン選択
						if(bt_mains[MPHASE.TRAINING.ordinal()].checkRelease()){
							//トレーニング選択
							gd.pse(SOUNDS.PRESS);
							mphase = MPHASE.TRAINING;
							sheet_main.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
							// Refreshes the yaruki icons and injury marks before the member sheet
							// slides in, so changes from past trainings are shown.
							updateYaruki();
							sheet_training.setVisible(true);
							sheet_train_hinas.setVisible(true);
							sheet_train_hinas.setPosition(0, 0);
							// trainphase becomes HINA only when the slide finishes. Taps made
							// while the sheet is still moving fall under WAIT and are ignored.
							sheet_training.registerEntityModifier(new MoveXModifier(0.3f, -800, 0, new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
									trainphase = TRAINPHASE.HINA;
									updateTalks();
								}
							}));
							sp_uppertraining.setVisible(true);
							// The upper training bar slides in from beyond the right edge of the
							// 800-pixel screen until it sits flush with that edge.
							sp_uppertraining.registerEntityModifier(new MoveXModifier(0.3f, 800, 800-sp_uppertraining.getWidth()));
						} else if(bt_mains[MPHASE.GAME.ordinal()].checkRelease()){
							// The confirmation text changes when trainings are still left this
							// week. This button plays no press sound here; the chooser's answer
							// plays one.
							mphase = MPHASE.GAME; updateTalks();
							String s = "試合に向かいます。\nよろしいですか？";
							if(pd.getCount_canTraining() > 0) s = "今週はまだ\n練習できる余裕がありますが\n試合に向かっても\nよろしいですか？";
							chooser.set(new String[]{s, "はい", "いいえ"}, new POS(100,100));
						} else if(bt_mains[MPHASE.MEETING.ordinal()].checkRelease()){
							gd.pse(SOUNDS.PRESS);
							phase = PHASE.MEETING;
							metc.set(pd.getHina_camps(), true, false);
						} else if(bt_mains[MPHASE.ITEM.ordinal()].checkRelease()){
							gd.pse(SOUNDS.PRESS);
							mphase = MPHASE.ITEM;
							imc.set();
						} else if(bt_mains[MPHASE.ETC.ordinal()].checkRelease()){
							//その他
							gd.pse(SOUNDS.PRESS);
							mphase = MPHASE.ETC;
							sheet_main.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
							sheet_etc.setVisible(true);
							sheet_etc.setX(-800);
							sheet_etc.registerEntityModifier(new MoveXModifier(0.3f, -800, 0));
							updateTalks();
						}
					} else if(this.mphase == MPHASE.TRAINING){
						// Release handling on the member sheet covers two buttons. The back button
						// returns to the main menu, and the status button toggles between picking
						// a member to train and picking one whose status to view.
						if(trainphase == TRAINPHASE.HINA){
							//ヒナ選択
							if(bt_train_hina_back.checkRelease()){
								gd.pse(SOUNDS.CANCEL);
								// WAIT blocks input during the slide back. The listener then
								// resets the submenu state, the pick mode and the labels, so a
								// later visit starts in training-pick mode.
								trainphase = TRAINPHASE.WAIT;
								sheet_training.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
								sp_uppertraining.registerEntityModifier(new MoveXModifier(0.3f, 800-sp_uppertraining.getWidth(), 800, getIML_vis_false()));
								sheet_main.setVisible(true);
								sheet_main.registerEntityModifier(new MoveXModifier(0.3f, -800, 0, new IEntityModifierListener(){
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
										mphase = null; isHinaSel = true;
										text_train_info.setText("トレーニングさせる雛ちゃんを選択");
										text_train_info.setPosition(250-text_train_info.getWidth()/2, 82);
										updateTalks();
										bt_train_hina_status.setText("ステータスを\n確認する");
									}
								}));
								
							} else if(bt_train_hina_status.checkRelease()){
								gd.pse(SOUNDS.PRESS);
								// Each press flips the pick mode and swaps both the instruction
								// text and the button label to match. The instruction text is
								// re-centred on x 250 after every change.
								if(isHinaSel){
									//ステータス確認
									isHinaSel = false;
									text_train_info.setText("ステータスを確認する雛ちゃんを選択");
									text_train_info.setPosition(250-text_train_info.getWidth()/2, 82);
									updateTalks();
									bt_train_hina_status.setText("雛ちゃんを\n選択する");
								} else {
									//トレーニング選択
									isHinaSel = true;
									text_train_info.setText("トレーニングさせる雛ちゃんを選択");
									text_train_info.setPosition(250-text_train_info.getWidth()/2, 82);
									updateTalks();
									bt_train_hina_status.setText("ステータスを\n確認する");
								}
							}
						} else if(trainphase == TRAINPHASE.TRAINING){
							//種別選択
							if(bt_train_train_back.checkRelease()){
								//選択戻る
								gd.pse(SOUNDS.CANCEL);
								trainphase = TRAINPHASE.WAIT;
								sheet_train_trains.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
								// setSheet_train_hinas slides the member sheet back in and sets
								// trainphase to HINA when it arrives.
								setSheet_train_hinas();
							} else {
								// Button index i is used as both the ENUM_TRAINING and the
								// ENUM_STATUS ordinal, so the three arrays must keep the same
								// order.
								for(int i = 0; i < bt_train_trains.length; i++){
									if(bt_train_trains[i].checkRelease()){
										trainphase = TRAINPHASE.CONFIRM;
										selTraining = ENUM_TRAINING.values()[i];
										updateTalks();
										//確認ウィンドウ
										String s = pd.getHina_camps(selHinaNum).getName() + "に\n「" +
												selTraining.getTraningName(pd.getTrainingLevel()[selTraining.ordinal()]) + "」\nをさせます。\n成長項目は" + ENUM_STATUS.values()[selTraining.ordinal()].getName() + "です。\nよろしいですか？";
										chooser.set(new String[]{s, "はい", "いいえ"}, new POS(100,100));
										for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
										bt_train_train_back.setBindColor_Dark();
									}
								}
							}
						}
					}else if(this.mphase == MPHASE.ETC){
						//その他選択
						if(bt_etcs[0].checkRelease()){
							//遊び方
							phase = PHASE.MOVE;
							setFadeOut(0.6f, new IEntityModifierListener(){
								@Override
								public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){}
								@Override
								public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1){
									EndSceneRelease();
									ma.CallLoadingScene(new HowToScene(ma), false);
								}
							});
							gd.pse(SOUNDS.PRESS);
						}else if(bt_etcs[1].checkRelease()){
							//にとりコイン入手
							gd.pse(SOUNDS.PRESS);
							// COINGET hands later touches to the coin sheet, and onManagedUpdate
							// refreshes that sheet when a reward arrives.
							phase = PHASE.COINGET;
							ncs.set();
						}else if(bt_etcs[2].checkRelease()){
							//タイトルに戻る
							phase = PHASE.TITLEBACK;
							chooser.set(new String[]{"タイトルメニューに戻りますか？\nデータはオートセーブ\nされています。", "はい", "いいえ"}, new POS(100,100));
						}else if(bt_etcs[3].checkRelease()){
							//ゲーム終了
							phase = PHASE.GAMEEND;
							chooser.set(new String[]{"ゲームを終了しますか？\nデータはオートセーブ\nされています。", "はい", "いいえ"}, new POS(100,100));
						}else if(bt_etcs[4].checkRelease()){
							//オプション
							gd.pse(SOUNDS.PRESS);
							phase = PHASE.OPTION;
							opc.set();
						}else if(bt_etcs[5].checkRelease()){
							//シリーズアプリ紹介
							gd.pse(SOUNDS.PRESS);
							// Opens the series page through the activity's callURL. The phase
							// stays MAIN, so the menu is still usable when the player comes back.
							callURL("http://hinachan-apps.example/HinaChanSeriesPage.html");
						}else if(bt_etcs[6].checkRelease()){
							//名前変更
							gd.pse(SOUNDS.PRESS);
							phase = PHASE.NAMECHANGE;
							scs.set();
						}else if(bt_etcs[7].checkRelease()){
							//戻るボタン
							gd.pse(SOUNDS.CANCEL);
							mphase = null;
							// Clearing the sheet's running modifiers first stops a slide-in that
							// has not finished from fighting the slide-out.
							sheet_etc.clearEntityModifiers();
							sheet_etc.registerEntityModifier(new MoveXModifier(0.3f, 0, -800, getIML_vis_false()));
							sheet_main.setVisible(true);
							sheet_main.registerEntityModifier(new MoveXModifier(0.3f, -800, 0));
							updateTalks();
						}
					}
				}
				// Clears the last pressed button after every release or cancel, so no press
				// carries over to the next touch.
				lastbt = null;
			}
		}
		return result;
	}

	/**
	 * Top-level window state. MOVE means a scene change is under way, and no touch branch handles
	 * it.
	 */
	private enum PHASE{
		WAIT, MOVE, MAIN, MEETING, OPTION, COINGET, TITLEBACK, GAMEEND, NAMECHANGE,
		;
	}
	/**
	 * The order of these constants sets the main-menu layout and is used as the bt_mains index,
	 * and getName gives the button labels.
	 */
	private enum MPHASE{
		TRAINING{ public String getName(){ return "トレーニング"; }},
		MEETING{ public String getName(){ return "ミーティング"; }},
		ITEM{ public String getName(){ return "アイテムを使う"; }},
		GAME{ public String getName(){ return "試合をする"; }},
		ETC{ public String getName(){ return "その他"; }},
		;
		public abstract String getName();
	}
	/**
	 * Steps of the training flow. WAIT is used while a sheet is sliding or between steps, so that
	 * touches are ignored until an animation listener picks the next step.
	 */
	private enum TRAINPHASE{
		WAIT, HINA, TRAINING, CONFIRM, PLAYING, RESULT, RANKUP, ITEM,
		;
	}
	
	private PHASE phase;
	/**
	 * null means the top-level camp menu is showing.
	 */
	private MPHASE mphase;
	private TRAINPHASE trainphase;
	/**
	 * true when tapping a member picks them for training, false when it opens their status.
	 */
	private boolean isHinaSel;
	private Entity sheet_main;
	private BTTextSprite[] bt_mains = new BTTextSprite[MPHASE.values().length];
	private Sprite sp_upperstatus, sp_uppertraining, sp_nitoricoin_mini, sp_manager;
	private Text text_mainstatus, text_money, text_nitoricoin;
	private Entity sheet_training, sheet_train_hinas, sheet_train_trains, sheet_train_playing;
	/**
	 * The camp has five member slots, and every per-member array here uses that length.
	 */
	private Sprite[] sp_train_hinas = new Sprite[5];
	private Rectangle[] rect_train_hinanameplate = new Rectangle[5];
	private Text text_train_info, text_train_hinaname[] = new Text[5];
	private AnimatedSprite[] sp_hinas_yaruki = new AnimatedSprite[5];
	private Sprite[] sp_hinas_kega = new Sprite[5];
	private BTTextSprite bt_train_hina_back, bt_train_hina_status, bt_train_train_back;
	private BTTextSprite[] bt_train_trains = new BTTextSprite[ENUM_TRAINING.values().length];
	private Text text_train_selectedHina, text_trainingCount;
	private Rectangle rect_train_selectedHina;
	private Sprite[] sp_train_selectedHinas = new Sprite[5];
	private Sprite[] sp_train_playingHinas = new Sprite[5];
	private int selHinaNum;
	private ENUM_TRAINING selTraining;
	private MeetingClass metc;
	private StatusViewClass svc;
	private WindowTalkClass talkWindow;
	private int statusUpPoint;
	private boolean RankUp, superGrow;
	private RankUpClass ruc;
	private ItemMenuClass imc;
	private ChooseClass chooser;
	private OptionClass opc;
	private InputStringClass isc;
	private Entity sheet_etc;
	/**
	 * Eight miscellaneous buttons. Their meaning is fixed by the label order set in prepare and
	 * the matching indices in onSceneTouchEvent.
	 */
	private BTTextSprite[] bt_etcs = new BTTextSprite[8];
	private NITORICOINSHEET ncs;
	private STRINGCHANGESHEET scs;
		
	/**
	 * Builds the whole screen from player data and resets the state machine to the main menu. It
	 * then restores a saved return point and sends the player to the end scene once the season is
	 * over. The helper windows must have been created by plusLoadContents first.
	 */
	@Override public void prepare(){
		this.setBackground(new SpriteBackground(getSprite("sp_background")));
		ma.Ad_stop(); ma.ADmob_stop();
		phase = PHASE.MAIN; mphase = null;
		onStatus = false;
		selHinaNum = -1; selTraining = null;
		// Clears the enemy list kept by the battle controller, so no enemy from an earlier match
		// stays in it.
		gd.getKbtc().getEnemys().clear();
		talkWindow.prepare(this);
		svc.prepare();
		metc.prepare(false);
		imc.prepare();
		ruc.prepare();
		chooser.prepare();
		opc.prepare();
		isc.prepare();
		sheet_main = new Entity(); sheet_main.setZIndex(10); this.attachChild(sheet_main);
		sp_upperstatus = getSprite("sp_upperstatus");
		sp_upperstatus.setZIndex(0); sheet_main.attachChild(sp_upperstatus);
		text_mainstatus = getTEXT_L(gd.getFont(FONTS.FONT_K22), 100);
		text_mainstatus.setZIndex(1); 
		text_mainstatus.setText("チーム「" + pd.getTeamName() + "」 " + (pd.getWeek() + 1) + "週目");
		text_mainstatus.setPosition(10, 10); sheet_main.attachChild(text_mainstatus);
		text_money = getTEXT_L(gd.getFont(FONTS.FONT_K22), 100);
		text_money.setZIndex(1); text_money.setText("所持金:" + pd.getMoney() + "円");
		text_money.setPosition(50, 40); sheet_main.attachChild(text_money);
		text_nitoricoin = getTEXT_L(gd.getFont(FONTS.FONT_K22), 100);
		text_nitoricoin.setZIndex(1); text_nitoricoin.setText("×" + pd.getNitoriCoin());
		text_nitoricoin.setPosition(260, 40); sheet_main.attachChild(text_nitoricoin);
		sp_nitoricoin_mini = getSprite("sp_nitoricoin_mini");
		sp_nitoricoin_mini.setPosition(text_nitoricoin.getX() - 30, text_nitoricoin.getY() + text_nitoricoin.getHeight()/2 - sp_nitoricoin_mini.getHeight()/2);
		sp_nitoricoin_mini.setZIndex(1); sheet_main.attachChild(sp_nitoricoin_mini);
		sp_manager = getSprite("sp_manager");
		sp_manager.setPosition(650 - sp_manager.getWidth()/2, 470 - sp_manager.getHeight());
		sp_manager.setZIndex(40); this.attachChild(sp_manager);
		for(int i = 0; i < bt_mains.length; i++){
			bt_mains[i] = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			// A two-column grid with 220-pixel column steps and 80-pixel row steps. For example,
			// button 0 sits at (22,110), button 1 at (242,110) and button 4 at (22,270).
			bt_mains[i].setPosition(i%2 * 220 + 22, i/2 * 80 + 110);
			bt_mains[i].setText(MPHASE.values()[i].getName());
			bt_mains[i].setZIndex(2); sheet_main.attachChild(bt_mains[i]);
		}
		sheet_main.sortChildren();
		//トレーニングシート
		trainphase = TRAINPHASE.WAIT;
		sheet_training = new Entity();
		// Sheets start hidden and 800 pixels off to the left, so the MoveXModifier slides from
		// -800 to 0 bring them on screen.
		sheet_training.setX(-800); sheet_training.setZIndex(20); sheet_training.setVisible(false);
		this.attachChild(sheet_training);
		sp_uppertraining = getSprite("sp_uppertraining");
		sp_uppertraining.setPosition(800, 0); sp_uppertraining.setVisible(false);
		sp_uppertraining.setZIndex(50);
		this.attachChild(sp_uppertraining);
		text_trainingCount = getTEXT_L(gd.getFont(FONTS.FONT_K22), 40);
		text_trainingCount.setText("トレーニング回数\n　あと" + pd.getCount_canTraining() + "回");
		text_trainingCount.setPosition(50,sp_uppertraining.getHeight()/2-text_trainingCount.getHeight()/2);
		sp_uppertraining.attachChild(text_trainingCount);
		//雛ちゃんごとステータス
		sheet_train_hinas = new Entity();
		sheet_train_hinas.setZIndex(1); sheet_train_hinas.setVisible(true);
		sheet_training.attachChild(sheet_train_hinas);
		bt_train_hina_back = getBTTextSprite_C(TXS.bt_middle.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_train_hina_back.setText("もどる");
		bt_train_hina_back.setPosition(10, 10); bt_train_hina_back.setZIndex(1); sheet_train_hinas.attachChild(bt_train_hina_back);
		bt_train_hina_status = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
		bt_train_hina_status.setText("ステータスを\n確認する");
		bt_train_hina_status.setPosition(180, 10); bt_train_hina_status.setZIndex(1); sheet_train_hinas.attachChild(bt_train_hina_status);
		text_train_info = getTEXT_C(gd.getFont(FONTS.FONT_K22), 50);
		text_train_info.setText("トレーニングさせる雛ちゃんを選択");
		text_train_info.setColor(0.8f, 0.2f, 0.0f);
		text_train_info.setPosition(250-text_train_info.getWidth()/2, 82);
		text_train_info.setZIndex(1); sheet_train_hinas.attachChild(text_train_info);
		for(int i = 0; i < sp_train_hinas.length; i++){
			// The sprite key uses the member's global number, which matches the texture names
			// registered in plusLoadContents.
			sp_train_hinas[i] = getSprite("hina_" + gd.getHinaNum(pd.getHina_camps(i).getHinaName()));
			sp_train_hinas[i].setFlippedHorizontal(true);
			sp_train_hinas[i].setZIndex(1);
			sp_train_hinas[i].setPosition(i%3 * 120 + 100, i/3 * 130 + 120);
			sheet_train_hinas.attachChild(sp_train_hinas[i]);
			//名前
			rect_train_hinanameplate[i] = getRectangle(100, 25);
			rect_train_hinanameplate[i].setColor(0, 0, 0, 0.5f);
			rect_train_hinanameplate[i].setPosition(sp_train_hinas[i].getX() + sp_train_hinas[i].getWidth()/2 - rect_train_hinanameplate[i].getWidth()/2,
					sp_train_hinas[i].getY() + sp_train_hinas[i].getHeight() + 6);
			rect_train_hinanameplate[i].setZIndex(0); sheet_train_hinas.attachChild(rect_train_hinanameplate[i]);
			text_train_hinaname[i] = getTEXT_C(gd.getFont(FONTS.FONT_K22), 20);
			text_train_hinaname[i].setText(pd.getHina_camps(i).getName());
			text_train_hinaname[i].setPosition(sp_train_hinas[i].getX() + sp_train_hinas[i].getWidth()/2 - text_train_hinaname[i].getWidth()/2,
					sp_train_hinas[i].getY() + sp_train_hinas[i].getHeight() + 6);
			text_train_hinaname[i].setZIndex(1); sheet_train_hinas.attachChild(text_train_hinaname[i]);
			rect_train_hinanameplate[i].setWidth(text_train_hinaname[i].getWidth() + 4);
			rect_train_hinanameplate[i].setHeight(text_train_hinaname[i].getHeight() + 4);
			rect_train_hinanameplate[i].setPosition(text_train_hinaname[i].getX()+text_train_hinaname[i].getWidth()/2-rect_train_hinanameplate[i].getWidth()/2,
					text_train_hinaname[i].getY()+text_train_hinaname[i].getHeight()/2-rect_train_hinanameplate[i].getHeight()/2);
			//やる気
			sp_hinas_yaruki[i] = getAnimatedSprite("sp_yaruki");
			// The yaruki icon is a child of the portrait, placed at its top-right corner and
			// pushed 5 pixels outward. Its frame index is the member's yaruki value.
			sp_hinas_yaruki[i].setPosition(sp_train_hinas[i].getWidth() - sp_hinas_yaruki[i].getWidth() + 5, -5);
			sp_hinas_yaruki[i].setCurrentTileIndex(pd.getHina_camps(i).getYaruki());
			sp_train_hinas[i].attachChild(sp_hinas_yaruki[i]);
			sp_hinas_kega[i] = getSprite("sp_kega");
			// The injury mark sits at the portrait's bottom-left corner and stays hidden until
			// updateYaruki finds the member injured.
			sp_hinas_kega[i].setPosition(0, sp_train_hinas[i].getHeight()-sp_hinas_kega[i].getHeight());
			sp_hinas_kega[i].setVisible(false);
			sp_train_hinas[i].attachChild(sp_hinas_kega[i]);
		}
		isHinaSel = true;
		//トレーニング種別
		sheet_train_trains = new Entity();
		sheet_train_trains.setX(-800); sheet_train_trains.setZIndex(2); sheet_train_trains.setVisible(false);
		sheet_training.attachChild(sheet_train_trains);
		bt_train_train_back = getBTTextSprite_C(TXS.bt_middle.getName(), gd.getFont(FONTS.FONT_K22), false);
		bt_train_train_back.setText("もどる");
		bt_train_train_back.setPosition(10, 10); bt_train_train_back.setZIndex(1); sheet_train_trains.attachChild(bt_train_train_back);
		for(int i = 0; i < bt_train_trains.length; i++){
			bt_train_trains[i] = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			// Two columns 210 pixels apart with 70-pixel rows. For example, button 3 sits at
			// (230,155).
			bt_train_trains[i].setPosition(i%2 * 210 + 20, i/2 * 70 + 85);
			// Training levels are stored from 0, so the label shows the stored level plus one.
			bt_train_trains[i].setText(ENUM_STATUS.values()[i].getName() + " Lv" + (pd.getTrainingLevel()[i] + 1) + "\n" + ENUM_TRAINING.values()[i].getTraningName(pd.getTrainingLevel()[i]));
			sheet_train_trains.attachChild(bt_train_trains[i]);
		}
		//選択雛ちゃんステータス
		for(int i = 0; i < sp_train_hinas.length; i++){
			sp_train_selectedHinas[i] = getSprite("hina_" + gd.getHinaNum(pd.getHina_camps(i).getHinaName()));
			sp_train_selectedHinas[i].setFlippedHorizontal(true);
			sp_train_selectedHinas[i].setZIndex(1);
			sp_train_selectedHinas[i].setVisible(false);
			// All five selected portraits share one position, and showing only one at a time makes
			// that slot show the chosen member.
			sp_train_selectedHinas[i].setPosition(170, 2);
			sheet_train_trains.attachChild(sp_train_selectedHinas[i]);
		}
		text_train_selectedHina = getTEXT_L(gd.getFont(FONTS.FONT_K22), 20); text_train_selectedHina.setText("HINA");
		text_train_selectedHina.setPosition(sp_train_selectedHinas[0].getX()+sp_train_selectedHinas[0].getWidth()+20, sp_train_selectedHinas[0].getY()+sp_train_selectedHinas[0].getHeight()/2-text_train_selectedHina.getHeight()/2);
		text_train_selectedHina.setZIndex(1); sheet_train_trains.attachChild(text_train_selectedHina);
		rect_train_selectedHina = getRectangle(100, 30); rect_train_selectedHina.setColor(0, 0, 0, 0.5f); rect_train_selectedHina.setZIndex(0);
		sheet_train_trains.attachChild(rect_train_selectedHina);
		sheet_train_trains.sortChildren();
		//トレーニングアニメーション
		sheet_train_playing = new Entity(); sheet_train_playing.setZIndex(2); sheet_train_playing.setVisible(false);
		this.sheet_training.attachChild(sheet_train_playing);
		for(int i = 0; i < sp_train_playingHinas.length; i++){
			sp_train_playingHinas[i] = getSprite("hina_" + gd.getHinaNum(pd.getHina_camps(i).getHinaName()));
			sp_train_playingHinas[i].setFlippedHorizontal(true);
			sp_train_playingHinas[i].setZIndex(1); sp_train_playingHinas[i].setVisible(false);
			sheet_train_playing.attachChild(sp_train_playingHinas[i]);
		}
		statusUpPoint = 0; RankUp = superGrow = false;
		//その他
		sheet_etc = new Entity(); sheet_etc.setX(-800); sheet_etc.setZIndex(20); sheet_etc.setVisible(false); this.attachChild(sheet_etc);
		for(int i = 0; i < bt_etcs.length; i++){
			bt_etcs[i] = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			// Same two-column grid as the main menu, starting at y 40. The last button, 7, lands
			// at (242,320).
			bt_etcs[i].setPosition(i%2 * 220 + 22, i/2 * 80 + 40);
			bt_etcs[i].setText("");
			bt_etcs[i].setZIndex(2); sheet_etc.attachChild(bt_etcs[i]);
		}
		{
			// This label order defines what bt_etcs indices 0 to 7 mean in onSceneTouchEvent.
			int i = 0;
			bt_etcs[i++].setText("ゲーム/ルール説明");
			bt_etcs[i++].setText("にとりコイン入手");
			bt_etcs[i++].setText("タイトルメニューへ\n戻る");
			bt_etcs[i++].setText("ゲームを終了");
			bt_etcs[i++].setText("オプション");
			bt_etcs[i++].setText("雛ちゃん/東方\nシリーズアプリ");
			bt_etcs[i++].setText("プレイヤー名/\nチーム名の変更");
			bt_etcs[i++].setText("もどる");
		}
		ncs = new NITORICOINSHEET();
		scs = new STRINGCHANGESHEET();
		updateTalks();
		this.sortChildren();
		myhud.sortChildren();
		gd.bzm.playStart();
		// Return point 0 rebuilds the training-type sheet for the saved member directly, with no
		// slide. Return point 1 reopens the item menu. Both then clear the saved value to -1.
		if(pd.getBackToCampPlace() == 0){
			//トレーニング選択
			selHinaNum = pd.getTrainingHinaNum();
			if(selHinaNum != -1){
				//選択している雛ちゃんが居る場合
				mphase = MPHASE.TRAINING;
				trainphase = TRAINPHASE.TRAINING;
				sheet_main.setVisible(false); sheet_training.setVisible(true); sheet_training.setX(0);
				sheet_train_hinas.setVisible(false);
				sheet_train_trains.setVisible(true); sheet_train_trains.setX(0);
				for(int k = 0; k < sp_train_selectedHinas.length; k++){
					if(k != selHinaNum) sp_train_selectedHinas[k].setVisible(false);
					else sp_train_selectedHinas[k].setVisible(true);
				}
				text_train_selectedHina.setText(pd.getHina_camps(selHinaNum).getName());
				text_train_selectedHina.setPosition(sp_train_selectedHinas[0].getX() + sp_train_selectedHinas[0].getWidth() + 20,
						sp_train_selectedHinas[0].getY() + sp_train_selectedHinas[0].getHeight()/2 - text_train_selectedHina.getHeight()/2);
				rect_train_selectedHina.setWidth(text_train_selectedHina.getWidth() + 8);
				rect_train_selectedHina.setHeight(text_train_selectedHina.getHeight() + 8);
				rect_train_selectedHina.setPosition(
						text_train_selectedHina.getX() + text_train_selectedHina.getWidth()/2 - rect_train_selectedHina.getWidth()/2,
						text_train_selectedHina.getY() + text_train_selectedHina.getHeight()/2 - rect_train_selectedHina.getHeight()/2);
				sp_uppertraining.setVisible(true);
				sp_uppertraining.setX(800-sp_uppertraining.getWidth());
				// The same three conditions that darken the buttons in setSheet_train_trains are
				// applied here: four or more trainings for this member, no trainings left this
				// week, or an injury.
				if(pd.getHina_camps(selHinaNum).getTrainingTime() >= 4){
					for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
				}
				if(pd.getCount_canTraining() <= 0){
					for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
				}
				if(pd.getHina_camps(selHinaNum).isKega()){
					for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
				}
				updateTalks();
			}
			pd.setBackToCampPlace(-1, true);
		} else if(pd.getBackToCampPlace() == 1){
			//アイテム選択
			mphase = MPHASE.ITEM;
			imc.forceSet();
			pd.setBackToCampPlace(-1, true);
		}
		// Arriving at the camp clears the fighting flag and marks the camp as the current place.
		if(pd.isFighting()) pd.setFighting(false, true);
		pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
		//ゲーム終了チェック
		if(pd.getWeek() >= 10){
			phase = PHASE.MOVE;
			this.setFadeOut(0.6f, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1){
					CampScene.this.EndSceneRelease();
					ma.CallLoadingScene(new CampEndUseItemScene(ma), false);
				}
			});
		}
	}
	
	/**
	 * Picks the manager's line from the current submenu and training step, fills placeholders, and
	 * posts it to the talk window as the manager speaking. Only the result line sets needTouch. A
	 * super growth also plays the win sound, and a rank of 7 for the trained status takes the
	 * no-growth line instead.
	 */
	private void updateTalks(){
		String s = "";
		boolean needTouch = false;
		if(mphase == null) s = gd.getManagerData(pd.getManager()).getCampComments();
		else if(mphase == MPHASE.TRAINING){
			if(trainphase == TRAINPHASE.HINA){
				if(isHinaSel){
					//選択開始
					if(pd.isCanTraining()){
						s = gd.getManagerData(pd.getManager()).getTrainSelComment();
					} else {
						s = gd.getManagerData(pd.getManager()).getTrainCantComment();
					}
				} else {
					//ステータス確認
					s = gd.getManagerData(pd.getManager()).getTrainStatusComment();
				}
			} else if(trainphase == TRAINPHASE.TRAINING){
				//種別選択
				if(pd.isCanTraining()){
					// The injury check comes before the training-count check, so an injured member
					// always gets the injury line.
					if(pd.getHina_camps(selHinaNum).isKega()) s = gd.getManagerData(pd.getManager()).getTrainKegaComment();
					else if(pd.getHina_camps(selHinaNum).getTrainingTime() < 4){
						s = gd.getManagerData(pd.getManager()).getTrainChooseComment();
					} else {
						s = gd.getManagerData(pd.getManager()).getTrainSelFailComment();
					}
				} else {
					s = gd.getManagerData(pd.getManager()).getTrainCantComment();
				}
			} else if(trainphase == TRAINPHASE.CONFIRM){
				//確認ウィンドウ
				s = gd.getManagerData(pd.getManager()).getTrainingComments(selTraining.ordinal(), pd.getTrainingLevel()[selTraining.ordinal()]);
			} else if(trainphase == TRAINPHASE.RESULT){
				if(StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getPassStatusExp(ENUM_STATUS.values()[selTraining.ordinal()])) == 7){
					s = gd.getManagerData(pd.getManager()).getTrainDontGrowComment();
				} else if(superGrow){
					s = gd.getManagerData(pd.getManager()).getTrainSuperGrowComment();
					gd.pse(SOUNDS.WIN);
				} else s = gd.getManagerData(pd.getManager()).getTrainFinishComment();
				needTouch = true;
			}
		} else if(mphase == MPHASE.GAME){
			//ゲーム開始
			s = gd.getManagerData(pd.getManager()).getGotoGameComments();
			if(pd.getCount_canTraining() > 0){
				s = gd.getManagerData(pd.getManager()).getGotoGameRestTrainingComments();
			}
		} else if(mphase == MPHASE.ETC){
			s = gd.getManagerData(pd.getManager()).getEtcComments();
		}
		s = getChangeString(s);
		talkWindow.regist(WindowTalkClass.TALKERPOS.RIGHT, gd.getManagerData(pd.getManager()).getName(), s, needTouch);
	}

	//トレシ出現
	private void setSheet_train_trains(){
		sheet_train_trains.setVisible(true);
		sheet_train_trains.registerEntityModifier(new MoveXModifier(0.3f, -800, 0, new IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				trainphase = TRAINPHASE.TRAINING;
				updateTalks();
			}
		}));
		bt_train_train_back.setBindColor_Reset();
		if(pd.isCanTraining()){
			if(pd.getHina_camps(selHinaNum).isKega()){
				for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
			} else if(pd.getHina_camps(selHinaNum).getTrainingTime() < 4){
				//残り時間余裕あり
				for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Reset();
			} else {
				for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
			}
		} else {
			for(BTTextSprite bts : bt_train_trains) bts.setBindColor_Dark();
		}
	}
	//ヒナシ出現
	private void setSheet_train_hinas(){
		sheet_train_hinas.setVisible(true);
		this.updateYaruki();
		sheet_train_hinas.registerEntityModifier(new MoveXModifier(0.3f, -800, 0, new IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				trainphase = TRAINPHASE.HINA;
				updateTalks();
			}
		}));
	}

	/**
	 * Sets each slot's yaruki frame and shows the injury mark only for injured members. Each mark
	 * is hidden first, so a healed member loses it.
	 */
	private void updateYaruki(){
		for(int i = 0; i < sp_hinas_yaruki.length; i++){
			 sp_hinas_yaruki[i].setCurrentTileIndex(pd.getHina_camps(i).getYaruki());
			 sp_hinas_kega[i].setVisible(false);
			 if(pd.getHina_camps(i).isKega()) sp_hinas_kega[i].setVisible(true);
		}
	}
	
	//トレーニング成長度
	private void plusTrainingStatus(){
		RankUp = superGrow = false;
		statusUpPoint = 0;
		HinaData thd = pd.getHina_camps(selHinaNum);
		if(ra.nextInt(300) == 0){
			//激レア超成長
			thd.superGrowTraining(ENUM_STATUS.values()[selTraining.ordinal()], true);
			RankUp = superGrow = true;
		} else {
			//スペックを上げる
			int pluss = (pd.getTrainingLevel(selTraining) + 1) * 2;
			//やる気の数値でゲタ
			pluss += thd.getYaruki() - 2;
			if(thd.isHaveTalent("頑張り屋")) pluss += 2;	//取得しているとゲタ
			if(pluss <= 0) pluss = 1;
			statusUpPoint = pluss;
			if(thd.plusStatus(ENUM_STATUS.values()[selTraining.ordinal()], pluss, true)) RankUp = true;
		}
	}
	//汎用文字列変換
	private String getChangeString(String s){
		//プレイヤー名
		s = s.replaceAll("@p", Matcher.quoteReplacement(pd.getPlayerName()));
		//選択している雛ちゃんの名前
		if(selHinaNum != -1){
			if(s.contains("@h")) s = s.replaceAll("@h", Matcher.quoteReplacement(pd.getHina_camps(selHinaNum).getName()));
		}
		//選択しているトレーニングスペック
		if(selTraining != null){
			if(s.contains("@s")) s = s.replaceAll("@s", ENUM_STATUS.values()[selTraining.ordinal()].getName());
		}
		if(s.contains("@t")){
		}
		//チーム名
		s = s.replaceAll("@t", Matcher.quoteReplacement(pd.getTeamName()));
		//ステータスアップコメント
		s = s.replaceAll("@k", StatusExperienceClass.getGrowComment(statusUpPoint));
		return s;
	}
	
	//イベント遂行チェック
	private void setEvents(){
		//トレーニング後の処理なので選択しているトレーニング種別から判断
		//レア特性ゲットイベント
		if(selTraining == ENUM_TRAINING.DEXTERITY_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.DEXTERITY)) >= 3 && ra.nextInt(15) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("ピッキンガー")){
			//ピッキンガー
			pd.setEvents("talentGet_pickinger", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.DEXTERITY_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.DEXTERITY)) >= 3 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) >= 3 && ra.nextInt(15) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("追い打ち")){
			//追い打ち
			pd.setEvents("talentGet_oiuchi", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.MENTAL_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.MENTAL)) >= 3 && ra.nextInt(24) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("事前チャージ")){
			//事前チャージ
			pd.setEvents("talentGet_beforeCharge", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.MENTAL_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.MENTAL)) >= 5 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.VITALITY)) >= 5 && ra.nextInt(130) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("不動心")){
			//不動心
			pd.setEvents("talentGet_fudousin", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.VITALIRY_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.VITALITY)) >= 2 && ra.nextInt(18) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("不眠")){
			//不眠
			pd.setEvents("talentGet_fumin", selHinaNum, ra);
		}
		//スペルゲットイベント
		if(selTraining == ENUM_TRAINING.VITALIRY_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.VITALITY)) >= 2 && ra.nextInt(40) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveSpell("気合のコール")){
			//気合のコール
			pd.setEvents("spellGet_kiainocall", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.ATTACK_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) >= 3 && ra.nextInt(35) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("破壊王")){
			//破壊王
			pd.setEvents("talentGet_hakaiou", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.ATTACK_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) >= 4 && ra.nextInt(70) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("ガードブレイカー")){
			//ガードブレイカー
			pd.setEvents("talentGet_guardbreaker", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.STAMINA_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.STAMINA)) >= 2 && ra.nextInt(75) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("体力自慢")){
			//体力自慢
			pd.setEvents("talentGet_tairyokujiman", selHinaNum, ra);
		}
		
		if(selTraining == ENUM_TRAINING.STAMINA_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.VITALITY)) >= 4 && ra.nextInt(80) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("ウォールドレイン")){
			//ウォールドレイン
			pd.setEvents("talentGet_walldrain", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.GUARD_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.GUARD)) >= 3 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.VITALITY)) >= 3 && ra.nextInt(35) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("受け流し")){
			//受け流し
			pd.setEvents("talentGet_ukenagasi", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.GUARD_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.GUARD)) >= 4 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) <= 2 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.SPEED)) >= 3  && ra.nextInt(35) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("サイドガード")){
			//サイドガード
			pd.setEvents("talentGet_sideguard", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.GUARD_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.GUARD)) <= 2 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.SPEED)) >= 3 &&
				StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.MENTAL)) >= 4 && ra.nextInt(30) == 0 &&
				!pd.getHina_camps(selHinaNum).isHaveTalent("デンジャーゲーム")){
			//デンジャーゲーム
			pd.setEvents("talentGet_dangergame", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.STAMINA_TR && ra.nextInt(40) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("タフな女")){
			//タフな女
			pd.setEvents("talentGet_toughnaonna", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.SPEED_TR && ra.nextInt(30) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("俊足")){
			//俊足
			pd.setEvents("talentGet_syunsoku", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.GUARD_TR && ra.nextInt(30) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("ガード上手")){
			//ガード上手
			pd.setEvents("talentGet_guardjouzu", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.GUARD_TR && ra.nextInt(40) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("ふんばり")){
			//ふんばり
			pd.setEvents("talentGet_funbari", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.SHOOT_TR && ra.nextInt(75) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("隠し弾")){
			//隠し弾
			pd.setEvents("talentGet_kakusidama", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.SHOOT_TR && ra.nextInt(120) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("エンチャントファイア")){
			//エンチャントファイア
			pd.setEvents("talentGet_enchantfire", selHinaNum, ra);
		}
		// This spell check needs the shooting training level to be exactly 1.
		if(selTraining == ENUM_TRAINING.SHOOT_TR && pd.getTrainingLevel()[ENUM_TRAINING.SHOOT_TR.ordinal()] == 1 && ra.nextInt(45) == 0 && !pd.getHina_camps(selHinaNum).isHaveSpell("ガトリングバレット")){
			//ガトリングバレット(スペルカード)
			pd.setEvents("spellGet_gatling", selHinaNum, ra);
		}
		if(selTraining == ENUM_TRAINING.ATTACK_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) >= 1 &&
				pd.getWeek() >= 1 && ra.nextInt(65) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("ウォールブレイカー")){
			//ウォールブレイカー
			pd.setEvents("talentGet_wallbreaker", selHinaNum, ra);
		}
		
		if(ra.nextInt(140) == 0 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.DEXTERITY)) >= 2 && !pd.getHina_camps(selHinaNum).isHaveSpell("子守歌")){
			//子守歌(スペルカード)
			pd.setEvents("spellGet_komoriuta", selHinaNum, ra);
		}
		if(ra.nextInt(100) == 0 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.GUARD)) >= 3 && !pd.getHina_camps(selHinaNum).isHaveSpell("癒しの雨")){
			//癒しの雨(スペルカード)
			pd.setEvents("spellGet_iyasinoame", selHinaNum, ra);
		}
		if(ra.nextInt(90) == 0 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.SPEED)) >= 3 && !pd.getHina_camps(selHinaNum).isHaveSpell("鈍化の術")){
			//鈍化の術(スペルカード)
			pd.setEvents("spellGet_donkanojutu", selHinaNum, ra);
		}
		if(ra.nextInt(100) == 0 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.DEXTERITY)) >= 3 && !pd.getHina_camps(selHinaNum).isHaveSpell("毒霧")){
			//毒霧　(スペルカード)
			pd.setEvents("spellGet_dokugiri", selHinaNum, ra);
		}
		if(ra.nextInt(100) == 0 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.SHOOT)) >= 3 && !pd.getHina_camps(selHinaNum).isHaveSpell("ゴーストバレット")){
			//ゴーストバレット (スペル)
			pd.setEvents("spellGet_ghostbullet", selHinaNum, ra);
		}
		if(ra.nextInt(150) == 0 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.STAMINA)) >= 2 && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.DEXTERITY)) >= 2 && !pd.getHina_camps(selHinaNum).isHaveSpell("ガーデニング")){
			//ガーデニング (スペルカード)
			pd.setEvents("spellGet_gardening", selHinaNum, ra);
		}
		
		//プレイヤーイベント　マネージャーごと
		if(pd.getManager() == ENUM_MANAGER.SUIKA){
			if(ra.nextInt(100) == 0) pd.setEvents("suikaevent_attack", selHinaNum, ra);	//スイカのイベント
			//スペルカード
			if(selTraining == ENUM_TRAINING.ATTACK_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) >= 3 && ra.nextInt(40) == 0 &&
					!pd.getHina_camps(selHinaNum).isHaveSpell("四天王の拳")){
				pd.setEvents("spellGet_sitennou", selHinaNum, ra);
			}
		} else if(pd.getManager() == ENUM_MANAGER.RINGO){
			if(ra.nextInt(100) == 0) pd.setEvents("ringoevent_shoot", selHinaNum, ra);	//リンゴのイベント
		} else if(pd.getManager() == ENUM_MANAGER.MEILING){
			if(ra.nextInt(100) == 0) pd.setEvents("meilingevent_vitality", selHinaNum, ra);	//美鈴イベント
			if(selTraining == ENUM_TRAINING.VITALIRY_TR && ra.nextInt(50) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("龍の気")){
				//龍の気
				pd.setEvents("talentGet_meiling_ryunoki", selHinaNum, ra);
			}
			if(selTraining == ENUM_TRAINING.ATTACK_TR && StatusExperienceClass.getRank(pd.getHina_camps(selHinaNum).getStatusExp(ENUM_STATUS.ATTACK)) >= 3 && ra.nextInt(40) == 0 &&
					!pd.getHina_camps(selHinaNum).isHaveSpell("紅裏拳")){
				//紅裏拳 (スペルカード)
				pd.setEvents("spellGet_kurenaiuraken", selHinaNum, ra);
			}
		}
		
		//確率特性
		if(ra.nextInt(75) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("不健康") && !pd.getHina_camps(selHinaNum).isHaveTalent("タフな女")){
			//不健康
			pd.setEvents("talentGet_fukenkou", selHinaNum, ra);
		}
		if(ra.nextInt(100) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("お腹いっぱい")){
			//お腹いっぱい
			pd.setEvents("talentGet_onakaippai", selHinaNum, ra);
		}
		if(ra.nextInt(120) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("大食漢")){
			//大食漢
			pd.setEvents("talentGet_taisyokukan", selHinaNum, ra);
		}
		if(ra.nextInt(140) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("諦めが悪い")){
			//諦めが悪い
			pd.setEvents("talentGet_akiramegawarui", selHinaNum, ra);
		}
		if(ra.nextInt(120) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("反撃")){
			//反撃
			pd.setEvents("talentGet_hangeki", selHinaNum, ra);
		}
		if(ra.nextInt(120) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("やけくそ")){
			//やけくそ
			pd.setEvents("talentGet_yakekuso", selHinaNum, ra);
		}
		if(ra.nextInt(70) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("常連客")){
			//常連客
			pd.setEvents("talentGet_jourenkyaku", selHinaNum, ra);
		}
		
		//ヒナ相談
		if(ra.nextInt(22) == 0){
			int hn = ra.nextInt(5);
			pd.setEvents("soudan_" + gd.getHinaNum(pd.getHina_camps(hn).getHinaName()), hn, ra);
		}
		
		//元気残機でイベント
		if(ra.nextInt(250) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("頑張り屋") && pd.getHina_camps(selHinaNum).getYaruki() >= 4){
			//頑張り屋
			pd.setEvents("talentGet_ganbariya", selHinaNum, ra);
		}
		if(ra.nextInt(250) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("学習熱心") && pd.getHina_camps(selHinaNum).getYaruki() >= 4){
			//学習熱心
			pd.setEvents("talentGet_gakusyunessin", selHinaNum, ra);
		}
		if(ra.nextInt(150) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("余裕の元気") && pd.getHina_camps(selHinaNum).getYaruki() >= 4){
			//余裕の元気
			pd.setEvents("talentGet_yoyunogenki", selHinaNum, ra);
		}
		// Low yaruki can give the lazy talent: the chance is 1 in 18 at yaruki 1 and 1 in 8 at
		// yaruki 0.
		if(pd.getHina_camps(selHinaNum).getYaruki() <= 1){
			int mndn = 18;
			if(pd.getHina_camps(selHinaNum).getYaruki() == 0) mndn = 8;
			if(ra.nextInt(mndn) == 0 && !pd.getHina_camps(selHinaNum).isHaveTalent("めんどくさがり")){
				//めんどくさがり
				pd.setEvents("talentGet_mendokusagari", selHinaNum, ra);
			}
		}
		//元気残機減るイベント
		int yd = 9;
		if(pd.getHina_camps(selHinaNum).isHaveTalent("めんどくさがり")) yd = 3;
		if(ra.nextInt(yd) == 0){
			pd.setEvents("yarukidown", selHinaNum, ra);
		}
		//ケガ
		boolean onkega = false;
		{
			int kn = 0;
			for(int i = 0; i < 5; i++){
				if(pd.getHina_camps(i).isExist() && pd.getHina_camps(i).isKega()) kn++;
			}
			//三人以上ケガしているときはケガしない
			if(kn < 3){
				if(ra.nextInt(250) == 0 && !pd.getHina_camps(selHinaNum).isKega() && !pd.getHina_camps(selHinaNum).isHaveTalent("ケガ知らず")){
					if((pd.getCampPlayTimes() == 0 && pd.getWeek() >= 5) || pd.getCampPlayTimes() >= 1){
						//初回プレイの序盤はケガのイベント起こさない
						pd.setEvents("kega", selHinaNum, ra);
						onkega = true;
						if(!pd.isOnesKega()) pd.setOnesKega(true, true);
					}
				}
			}
		}
		// The fake injury scare can occur only when no real injury was queued this turn and the
		// player has seen an injury before.
		if(!onkega){
			if(ra.nextInt(240) == 0 && !pd.getHina_camps(selHinaNum).isKega() && pd.isOnesKega()){
				//一回はケガしているプレイヤーの場合
				pd.setEvents("kegafeint", selHinaNum, ra);
				onkega = true;
			}
		}
		//ケガが回復するかもしれない
		if(!onkega) for(int i = 0; i < 5; i++){
			if(pd.getHina_camps(i).isExist() && pd.getHina_camps(i).isKega()){
				int kr = ra.nextInt(pd.getHina_camps(i).getKegaHealPer());
				if(kr == 0){
					//回復
					pd.setEvents("kegaheal_" + pd.getManager().getCode(), i, ra);
				}
			}
		}
		//3回以上来ていなければ10分の1、15回以上なら必ず起こる
		if((ra.nextInt(10) == 0 && pd.getDontComeNitori() >= 3) || pd.getDontComeNitori() >= 15){
			//にとりイベント起こす
			pd.setEvents_Imporant("にとりショップ");
			pd.setDontComeNitori(0, true);
		}
		else pd.plusDontComeNitori();
	}

	/**
	 * Starts the first queued event, if any. It records the camp as the scene to return to, then
	 * fades to the shop scene when the first event's reserve is the shop key, or to the event
	 * scene otherwise. It returns true only when a fade started, and callers use false to restore
	 * the training sheet themselves.
	 */
	private boolean actEvent(int n){
		//イベント
		boolean started = false;
		if(pd.getEvents().size() > 0){
			pd.setEventAfterSceneNum(PlayerData.EVENTAFETSCENE.CAMP, true);
			if(pd.getEvents().get(0).getEventReserve().equals("にとりショップ")){
				phase = PHASE.MOVE;
				this.setFadeOut(0.4f, new Color(0,0,0), new IEntityModifierListener(){
					@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1){}
					@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						EndSceneRelease();
						ma.CallLoadingScene(new NitoriShopScene(ma), false);
					}});
			} else {
				phase = PHASE.MOVE;
				this.setFadeOut(0.4f, new Color(0,0,0), new IEntityModifierListener(){
					@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1){}
					@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						EndSceneRelease();
						ma.CallLoadingScene(new EventScene(ma), false);
					}});
			}
			started = true;
		}
		return started;
	}
	
	//情報反映
	private void updateInfomations(){
		text_mainstatus.setText("チーム「" + pd.getTeamName() + "」 " + (pd.getWeek() + 1) + "週目");
		text_mainstatus.setPosition(10, 10);
		text_money.setText("所持金:" + pd.getMoney() + "円");
		text_money.setPosition(50, 40);
		text_nitoricoin.setText("×" + pd.getNitoriCoin());
	}

	/**
	 * Full-screen dimmed overlay on the HUD for getting coins. It is built once in prepare and
	 * shown through set. Its text and main button depend on pd.useReward: watching a reward video
	 * when the feature is on, or a prompt to turn the feature on when it is off.
	 */
	private class NITORICOINSHEET{
		private Rectangle mySheet = getRectangle(800, 480);	//シート
		public Sprite window_nc;	//ウィンドウ
		public Text text_ncmain, text_ncinfo;	//テキスト
		public BTTextSprite bt_ncok, bt_ncback;	//選択ボタン
		
		public NITORICOINSHEET(){
			mySheet.setColor(0, 0, 0, 0.5f);
			mySheet.setZIndex(100); mySheet.setVisible(false); myhud.attachChild(mySheet);
			//ウィンドウ
			window_nc = getSprite("window_map");
			window_nc.setPosition(400-window_nc.getWidth()/2, 40);
			mySheet.attachChild(window_nc);
			//メインテキスト
			text_ncmain = getTEXT_C(gd.getFont(FONTS.FONT_K22), 30);
			text_ncmain.setText("にとりコイン入手");
			text_ncmain.setPosition(window_nc.getWidth()/2-text_ncmain.getWidth()/2, 20);
			window_nc.attachChild(text_ncmain);
			//インフォテキスト
			text_ncinfo = getTEXT_C(gd.getFont(FONTS.FONT_K22), 150);
			window_nc.attachChild(text_ncinfo);
			//ボタン
			bt_ncok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
			bt_ncok.setPosition(250 - bt_ncok.getWidth()/2, 300);
			mySheet.attachChild(bt_ncok);
			bt_ncback = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			bt_ncback.setPosition(550 - bt_ncback.getWidth()/2, 300);
			bt_ncback.setText("もどる");
			mySheet.attachChild(bt_ncback);
		}
		public void set(){
			mySheet.setVisible(true); updatePointText();
		}
		public void close(){
			mySheet.setVisible(false);
		}
		/**
		 * With rewards on, the watch button is active only while fewer than 2 coins were earned
		 * this week and fewer than 5 are held. For example, 1 earned with 5 held leaves it
		 * darkened. With rewards off, the button always stays active to turn the feature on.
		 */
		public void updatePointText(){
			if(pd.useReward){
				bt_ncok.setText("動画を見る");
				text_ncinfo.setText("動画を見ると1にとりコイン入手できます。\n最大5つまで所持できます。\n一週間（ゲーム内時間）に2つまで入手できます。\nにとりコインは試合に勝つことで\n1枚手に入ります。\n\n現在のにとりコイン：" + pd.getNitoriCoin() + "枚\n今週獲得したにとりコイン：" + pd.getRewardTimes() + "/2");
				text_ncinfo.setPosition(window_nc.getWidth()/2-text_ncinfo.getWidth()/2, 50);
				if(pd.getRewardTimes() < 2 && pd.getNitoriCoin() < 5) bt_ncok.setBindColor_Reset();
				else bt_ncok.setBindColor_Dark();
			} else {
				text_ncinfo.setText("動画を見ることでにとりコインを入手できます。\nにとりコインは試合に勝つことでも入手可能です。\n動画機能を有効にするとアプリのデータサイズが\n著しく大きくなります、ご注意ください。\n\n動画機能を有効にしますか？");
				text_ncinfo.setPosition(window_nc.getWidth()/2-text_ncinfo.getWidth()/2, 50);
				bt_ncok.setText("機能を有効化する");
				bt_ncok.setBindColor_Reset();
			}
		}
		/**
		 * Returns true only when the back button closes the sheet, and the main labels are
		 * refreshed at that point. The OK button either plays a prepared reward video or shows a
		 * failure toast. When the feature is off, the OK button turns it on instead.
		 */
		public boolean myTouchEvent(TouchEvent pte){
			if(pte.getAction() == TouchEvent.ACTION_DOWN){
				bt_ncok.checkTouch();
				bt_ncback.checkTouch();
			} else if(pte.getAction() == TouchEvent.ACTION_CANCEL || pte.getAction() == TouchEvent.ACTION_UP){
				if(bt_ncback.checkRelease()){
					//もどる
					gd.pse(SOUNDS.CANCEL);
					close();
					updateInfomations();
					return true;
				} else if(bt_ncok.checkRelease()){
					if(pd.useReward){
						//動画を見る
						gd.pse(SOUNDS.PRESS);
						// The reward player may not exist yet or may not be prepared, and both
						// cases go to the toast instead of play.
						if(ma.amrd != null && ma.amrd.isPrepared()){
							print("動画再生開始");
							ma.amrd.play();
						} else {
							print("動画準備できてません");
							ma.callToast("動画再生に失敗しました\n少し待つか再起動してみてください\n機種や環境により再生できないこともあります");
						}
					} else {
						//有効化する
						gd.pse(SOUNDS.PRESS);
						pd.useReward = true;
						// The flag is saved to shared preferences under "useReward". Both buttons
						// are then hidden, so the sheet shows only the restart notice.
						SPUtil.getInstance(ma).save_common(pd.useReward, "useReward");
						bt_ncok.setVisible(false); bt_ncback.setVisible(false);
						text_ncinfo.setText("動画機能を有効にしました。\n一度アプリを終了し再起動してください。");
						text_ncinfo.setPosition(window_nc.getWidth()/2-text_ncinfo.getWidth()/2, 50);
					}
				}
				lastbt = null;
			}
			return false;
		}
	}
	
	/**
	 * HUD overlay for paid name changes: the player name costs 1 coin and the team name costs 2.
	 * While onInput is true, every touch goes to the text-input window instead of the buttons.
	 */
	private class STRINGCHANGESHEET{
		boolean onInput = false;
		private Rectangle mySheet = getRectangle(800, 480);	//シート
		public Sprite window_sc;	//ウィンドウ
		public Text text_scmain, text_scinfo;	//テキスト
		public BTTextSprite bt_playerNameChange, bt_teamNameChange, bt_scback;	//選択ボタン
		
		public STRINGCHANGESHEET(){
			mySheet.setColor(0, 0, 0, 0.5f);
			mySheet.setZIndex(100); mySheet.setVisible(false); myhud.attachChild(mySheet);
			//ウィンドウ
			window_sc = getSprite("window_map");
			window_sc.setPosition(400-window_sc.getWidth()/2, 40);
			mySheet.attachChild(window_sc);
			//メインテキスト
			text_scmain = getTEXT_C(gd.getFont(FONTS.FONT_K22), 30);
			text_scmain.setText("名前変更");
			text_scmain.setPosition(window_sc.getWidth()/2-text_scmain.getWidth()/2, 20);
			window_sc.attachChild(text_scmain);
			//インフォテキスト
			text_scinfo = getTEXT_C(gd.getFont(FONTS.FONT_K22), 150);
			window_sc.attachChild(text_scinfo);
			//ボタン
			bt_playerNameChange = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
			bt_playerNameChange.setText("プレイヤー名を\n変更する");
			bt_playerNameChange.setPosition(180 - bt_playerNameChange.getWidth()/2, 300);
			mySheet.attachChild(bt_playerNameChange);
			bt_teamNameChange = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
			bt_teamNameChange.setText("チーム名を\n変更する");
			bt_teamNameChange.setPosition(400 - bt_teamNameChange.getWidth()/2, 300);
			mySheet.attachChild(bt_teamNameChange);
			bt_scback = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			bt_scback.setText("やっぱやめる");
			bt_scback.setPosition(620 - bt_scback.getWidth()/2, 300);
			mySheet.attachChild(bt_scback);
		}
		/**
		 * Resets to button mode and shows the current coin count. Each button is darkened, then
		 * re-enabled only if the coins cover its price. For example, 1 coin enables only the
		 * player-name button.
		 */
		public void set(){
			onInput = false;
			mySheet.setVisible(true);
			text_scinfo.setText("にとりコインを使用して名前変更ができます\n\nプレイヤー名変更：1にとりコイン\nチーム名変更：2にとりコイン\n\n現在の所持にとりコイン：" + pd.getNitoriCoin() + "枚");
			text_scinfo.setPosition(window_sc.getWidth()/2-text_scinfo.getWidth()/2, 50);
			bt_playerNameChange.setBindColor_Dark();
			bt_teamNameChange.setBindColor_Dark();
			if(pd.getNitoriCoin() >= 2) bt_teamNameChange.setBindColor_Reset();
			if(pd.getNitoriCoin() >= 1) bt_playerNameChange.setBindColor_Reset();
		}
		public void close(){
			mySheet.setVisible(false);
		}
		public boolean myTouchEvent(TouchEvent pte){
			// When the input window reports that it is finished, set switches back to button mode
			// with the new coin count, and the main labels are redrawn.
			if(onInput){
				if(isc.myTouchEvent(pte)){
					set(); updateInfomations();
				}
			} else {
				if(pte.getAction() == TouchEvent.ACTION_DOWN){
					bt_playerNameChange.checkTouch();
					bt_teamNameChange.checkTouch();
					bt_scback.checkTouch();
				} else if(pte.getAction() == TouchEvent.ACTION_CANCEL || pte.getAction() == TouchEvent.ACTION_UP){
					if(bt_scback.checkRelease()){
						//もどる
						close();
						return true;
					} else if(bt_playerNameChange.checkRelease()){
						//プレイヤー名変更
						onInput = true;
						isc.set(true);
						// The coin cost is taken as soon as the input window opens, not when the
						// new name is confirmed.
						pd.minusNitoriCoin(1);
					} else if(bt_teamNameChange.checkRelease()){
						//チーム名変更
						onInput = true;
						isc.set(false);
						pd.minusNitoriCoin(2);
					}
					lastbt = null;
				}
			}
			return false;
		}
	}
}
