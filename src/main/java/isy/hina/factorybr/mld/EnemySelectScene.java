/*
 * Lets the player pick an area and then an opponent team before a match, in CAMP or TOP_PRACTICE
 * mode. Two sheets slide vertically: sheet_main holds the area choice from MapSelectClass, and
 * sheet_team shows four team windows per page for the chosen area. A ChooseClass dialog then
 * confirms the pick. phase decides which touches are handled; WAIT covers the slide animations and
 * MOVE covers the closing fade, and no button reacts during either. A confirmed pick saves the
 * area and team number, may queue pre-battle events in CAMP, then fades to the event or locker
 * room scene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.FONTS;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class EnemySelectScene extends BaseScene{

	/**
	 * Touch handling is keyed to this value: MAIN is the area choice, TEAM the team windows, and
	 * CHECK the confirm dialog, while no branch acts in WAIT or MOVE.
	 */
	private enum PHASE{
		WAIT, MOVE, MAIN, TEAM, CHECK
	}
	private PHASE phase;

	/**
	 * Number of windows per page; page_team*SELECT_TEAM_MAX+i maps window i to a team index, so on
	 * page 1, window 2 is team 6.
	 */
	private final static int SELECT_TEAM_MAX = 4;

	private BTTextSprite bt_back;		//戻るボタン
	private Entity sheet_main;
	private Entity sheet_team;

	private Rectangle rect_back;						//背景

	private MapSelectClass mapSelector;

	private ChooseClass chooser;
	private int selTeamNum;							//選択した相手チームナンバー

	private BTsprite cur_team_L, cur_team_R;  		//チーム選択ボタン
	private BTTextSprite bt_team_back;				//チーム選択時戻るボタン

	/**
	 * Current page of team windows; it wraps between 0 and getPageTeamMax and is reset to 0 when
	 * going back to the area choice.
	 */
	private int page_team;
	private Sprite[] window_team=new Sprite[SELECT_TEAM_MAX];		//選択チームウィンドウ
	private Text[] text_teaminfo=new Text[SELECT_TEAM_MAX];			//選択チーム情報テキスト
	private Text text_teammain;										//ティームメインテキスト

	//テクスチャー指定
	private enum TextureKind{
		BT_DEFAULT{
			public String getName() {return "bt_default";}
			public String getCode() {return "common/bt_default";}
			public boolean isLoad(){return true;}
		},
		window_mini{
			public String getName() {return "window_mini";}
			public String getCode() {return "common/window_mini";}
			public boolean isLoad(){return true;}
		},
		sp_background_beach_morning{
			public String getName() {return "sp_background_beach_morning";}
			public String getCode() {return "common/sp_background_beach_morning";}
			public boolean isLoad(){return true;}
		};

		public abstract String getCode();
		public abstract String getName();
		public abstract boolean isLoad();
	}


	//コンストラクタ
	public EnemySelectScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		setBackground(new Background(0.2274509803921569f, 0.23529411764705882f, 0.8784313725490196f));
		//テキスチャ読み込み、解放用
		for(int i=0; i<TextureKind.values().length; i++){
			if (TextureKind.values()[i].isLoad())
				if (!TextureKind.values()[i].getCode().isEmpty())
					arTR.add(new TextureCode(TextureKind.values()[i].getName(), TextureKind.values()[i].getCode()));
		}
	}

	/**
	 * Builds both sheets. chooser and mapSelector must already exist from plusLoadContents,
	 * because this method calls their prepare methods. The team sheet starts hidden one screen
	 * above (y -480) so it can slide down into view.
	 */
	@Override
	public void prepare(){
		//広告非表示
		ma.Ad_stop();
		ma.ADmob_stop();

		setBackground(new SpriteBackground(getSprite("sp_background_beach_morning")));

		//-----背景
		rect_back=getRectangle(800, 480);
		// Translucent black overlay (alpha 0.2) over the sprite background, kept at z 0 beneath
		// the sheets.
		rect_back.setColor(0.0f, 0.0f, 0.0f, 0.2f);
		attachChild(rect_back);
		rect_back.setZIndex(0);

		//ティーム選択
		phase=PHASE.MAIN;
		selTeamNum=0;
		sheet_main=new Entity();
		attachChild(sheet_main);
		//-----------BACKボタン作成
		bt_back=getBTTextSprite_C("bt_default", gd.getFont(FONTS.FONT_K22), false);
		if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP)
			bt_back.setText("キャンプに戻る");
		else
			bt_back.setText("タイトルに戻る");
		bt_back.setPosition(10, 470-bt_back.getHeight());
		sheet_main.attachChild(bt_back);

		sheet_team=new Entity();
		sheet_team.setVisible(false);
		sheet_team.setY(-480);
		attachChild(sheet_team);
		//ティームメインテキスト
		text_teammain=getTEXT_C(gd.getFont(FONTS.FONT_K22), 40);
		// Outside CAMP and TOP_PRACTICE the heading is left unset here; it is rewritten with the
		// area name whenever the team sheet opens.
		if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP)
			text_teammain.setText("試合する相手チームを選択");
		else if (pd.getThisbattle() == PlayerData.THISBATTLE.TOP_PRACTICE)
			text_teammain.setText("練習試合をする相手チームを選択");
		// Centres the text on the 800-pixel-wide screen; this is repeated after every setText
		// because the width changes.
		text_teammain.setPosition(400-text_teammain.getWidth()/2, 20);
		sheet_team.attachChild(text_teammain);
		//-----------BACKボタン作成
		bt_team_back=getBTTextSprite_C("bt_default", gd.getFont(FONTS.FONT_K22), false);
		bt_team_back.setText("地域選択に戻る");
		bt_team_back.setPosition(10, 470-bt_team_back.getHeight());
		sheet_team.attachChild(bt_team_back);
		//-----------ティーム選択ウィンドウ
		for (int i=0; i<window_team.length; i++){
			window_team[i]=getSprite("window_mini");
			// Two columns centred at x 230 and 570, with rows at y 90 and 250; for example, window
			// 3 lands in the right column of the lower row.
			window_team[i].setPosition(i%2*340+230-window_team[i].getWidth()/2, i/2*160+90);
			sheet_team.attachChild(window_team[i]);
			//ティーム情報テキスト
			text_teaminfo[i]=getTEXT_C(gd.getFont(FONTS.FONT_K22), 50);
			window_team[i].attachChild(text_teaminfo[i]);
		}
		cur_team_L=getBTsprite("cur_status");
		cur_team_L.setPosition(10, 200);
		sheet_team.attachChild(cur_team_L);
		cur_team_R=getBTsprite("cur_status");
		// Mirrors the left arrow's 10-pixel margin on the right edge and reuses its y.
		cur_team_R.setPosition(800-cur_team_L.getX()-cur_team_R.getWidth(), cur_team_L.getY());
		cur_team_R.setFlippedHorizontal(true);
		sheet_team.attachChild(cur_team_R);

		chooser.prepare();
		mapSelector.prepare(sheet_main);
		mapSelector.set();
		sortChildren();
		myhud.sortChildren();
		gd.bzm.playStart();
	}

	@Override
	public void plusLoadContents(){
		// Created here because prepare uses both; mapSelector shares the texture lists arTR and
		// arTTR.
		chooser=new ChooseClass(this);
		mapSelector=new MapSelectClass(this, arTR, arTTR);
		gd.bzm.prepareBGM(R.raw.bgm_select);
	}

	@Override
	public void plusEndSceneRelease(){gd.bzm.stop();}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		// Only the key press is handled; returning false leaves the event unconsumed either way.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK)
				ma.GameFinish();
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pte)   {
		pos.x=pte.getX();pos.y=pte.getY();

		if (phase == PHASE.CHECK){
			// choice 0 is はい and 1 is いいえ; any other value leaves the dialog open and the phase at
			// CHECK.
			int choice=chooser.myTouchEvent(pte);
			if (choice == 0){
				//はい
				if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP){
					pd.setVsMap_Camp(mapSelector.getSelMapNum(), true);			//対戦地域をセーブ
					pd.setVsTeamNum_Camp(selTeamNum, true);							//対戦チームナンバーをセーブ
				} else if (pd.getThisbattle() == PlayerData.THISBATTLE.TOP_PRACTICE){
					pd.setVsMap_Top_Practice(mapSelector.getSelMapNum(), true);			//対戦地域をセーブ
					pd.setVsTeamNum_Top_Practice(selTeamNum, true);							//対戦チームナンバーをセーブ
				}
				gd.pse(SOUNDS.DECIDE);
				if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
					// Runs before the fade, so any events it queues are already in pd.getEvents()
					// when the fade callback chooses the next scene.
					setBattleBeforeEvents();					//試合前のイベント発動など
				}
				// MOVE blocks further touches while the 0.6 s fade runs.
				phase=PHASE.MOVE;
				setFadeOut(0.6f, new Color(0.0f, 0.0f, 0.0f), new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
						EndSceneRelease();
						if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
							// Any queued event sends the player through EventScene, with
							// LOCKERROOM recorded as the scene to follow; otherwise the player
							// goes straight to the locker room, as TOP_PRACTICE always does.
							if (pd.getEvents().size()>0){
								pd.setEventAfterSceneNum(PlayerData.EVENTAFETSCENE.LOCKERROOM, true);
								ma.CallLoadingScene(new EventScene(ma), false);		//イベントへ
							}else{
								ma.CallLoadingScene(new LockerRoomScene(ma), false);		//ロッカールームへ
							}
						} else {
							ma.CallLoadingScene(new LockerRoomScene(ma), false);		//ロッカールームへ
						}
					}});
			} else if (choice == 1){
				//いいえ
				chooser.close();phase=PHASE.TEAM;
				// Undoes the darkening applied when the dialog opened.
				bt_team_back.setBindColor_Reset();
				gd.pse(SOUNDS.CANCEL);
			}
		} else if (phase == PHASE.MAIN && mapSelector.myTouchEvent(pte)){
			//地域選択
			gd.pse(SOUNDS.PRESS);
			// Because of the short-circuit, mapSelector only sees touches in MAIN, and a true
			// result means an area was chosen. WAIT holds input until the main sheet finishes
			// sliding off the screen, and its callback then sets TEAM.
			phase=PHASE.WAIT;
			sheet_main.registerEntityModifier(new MoveYModifier(0.3f, 0, 480, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					phase=PHASE.TEAM;
					pItem.setVisible(false);
				}}));
			//ティームへ
			sheet_team.setVisible(true);
			// Both sheets move 480 px over 0.3 s, so the team sheet arrives as the main sheet
			// leaves.
			sheet_team.registerEntityModifier(new MoveYModifier(0.3f, -480, 0));
			if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP)
				text_teammain.setText("試合する相手チームを選択\n地域："+ENUM_MAP.values()[mapSelector.getSelMapNum()].getName());
			else
				text_teammain.setText("練習試合をする相手チームを選択\n地域："+ENUM_MAP.values()[mapSelector.getSelMapNum()].getName());
			text_teammain.setPosition(400-text_teammain.getWidth()/2, 20);
			// Fills the windows for the chosen area at the current page.
			updateTeam();
		} else if (pte.getAction() == TouchEvent.ACTION_DOWN){
			// On press, buttons are only marked through checkTouch and act on release below; team
			// windows, however, open the dialog on the press itself.
			if (phase == PHASE.MAIN){
				//メイン
				bt_back.checkTouch();
			} else if (phase == PHASE.TEAM){
				//ティーム選択
				bt_team_back.checkTouch();
				cur_team_L.checkTouch();cur_team_R.checkTouch();
				int teamNum=0;
				for (int i=0; i<window_team.length; i++){
					teamNum=page_team*window_team.length+i;
					// A window opens the dialog only if its team exists, its index is at most
					// getMatchProgress for the area, and, in CAMP only, the team has not already
					// been beaten; for example, progress 2 unlocks teams 0 to 2.
					if (gd.etc.get(mapSelector.getSelMapNum()).size()>teamNum)
						if (
								(pd.isExistWonTeamName(gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getTeamName()) == false
								&& pd.getThisbattle() == PlayerData.THISBATTLE.CAMP
								) || (pd.getThisbattle() != PlayerData.THISBATTLE.CAMP)
							)
							if (pd.getMatchProgress(mapSelector.getSelMapNum())>=teamNum)
								if (Col.hitcheck_parent(this, window_team[i], sheet_team)){
									phase=PHASE.CHECK;
									chooser.set(new String[]{"「"+gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getTeamName()+"」との\n試合に向かいます。\nよろしいですか？", "はい", "いいえ"}, new POS(-1, 100));
									// Stays darkened while the dialog is up and is reset if the
									// dialog is declined.
									bt_team_back.setBindColor_Dark();
									// Kept so it can be saved when the dialog is confirmed.
									selTeamNum=teamNum;
								}
				}
			}
		} else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			//スプライト解除
			if (phase == PHASE.MAIN){
				//MAIN
				if (bt_back.checkRelease()){
					gd.pse(SOUNDS.CANCEL);
					phase=PHASE.MOVE;
					// A 0.4 s fade leads back to the camp scene in CAMP or to the title scene in
					// TOP_PRACTICE.
					setFadeOut(0.4f, new Color(0.0f, 0.0f, 0.0f), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							EndSceneRelease();
							if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP)
								ma.CallLoadingScene(new CampScene(ma), false);			//キャンプへ
							else if (pd.getThisbattle() == PlayerData.THISBATTLE.TOP_PRACTICE)
								ma.CallLoadingScene(new TitleScene(ma), false);			//タイトルへ
						}});
				}
			} else if (phase == PHASE.TEAM){
				//ティーム選択
				if (bt_team_back.checkRelease()){
					gd.pse(SOUNDS.CANCEL);
					phase=PHASE.WAIT;
					sheet_team.registerEntityModifier(new MoveYModifier(0.3f, 0, -480, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							phase=PHASE.MAIN;
							pItem.setVisible(false);
						}}));
					//地域選択へ
					sheet_main.setVisible(true);
					sheet_main.registerEntityModifier(new MoveYModifier(0.3f, 480, 0));
					// Makes the next area start from its first page.
					page_team=0;
				}else if (cur_team_L.checkRelease()){
					gd.pse(SOUNDS.CUR);
					// Wraps from the first page to the last; for example, with 9 teams the last
					// page is 2.
					page_team--;if (page_team<0)page_team=getPageTeamMax();
					updateTeam();
				}else if (cur_team_R.checkRelease()){
					gd.pse(SOUNDS.CUR);
					// Wraps from the last page back to page 0.
					page_team++;if (page_team>getPageTeamMax())page_team=0;
					updateTeam();
				}
			}
			// Cleared on every release or cancel, whichever button was involved.
			lastbt=null;
		}
		return false;
	}


	//------------------------------------------------------------------------
	private void updateTeam(){
		// Each window ends up in one of four states: hidden when past the end of the area's team
		// list; grey with 対戦済み for a team beaten in CAMP; grey with ？？？ when past
		// getMatchProgress; otherwise showing the name and strength letter, plus prize money and
		// item in CAMP only.
		int teamNum=0;
		for (int i=0; i<window_team.length; i++){
			teamNum=page_team*window_team.length+i;
			if (gd.etc.get(mapSelector.getSelMapNum()).size()<=teamNum){
				//非表示
				window_team[i].setVisible(false);
			}else{
				//表示・情報更新
				window_team[i].setVisible(true);
				String info="";
				if (pd.isExistWonTeamName(gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getTeamName()) && pd.getThisbattle() == PlayerData.THISBATTLE.CAMP){
					window_team[i].setColor(0.3f, 0.3f, 0.3f);
					info+=gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getTeamName()+"\n\n対戦済み\n";
				}else{
					if (pd.getMatchProgress(mapSelector.getSelMapNum())>=teamNum){
						window_team[i].setColor(1.0f,1.0f,1.0f);
						info+=gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getTeamName()+"\n";
						info+="強さ:"+getStrength(gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getStrength());
						if (pd.getThisbattle() == PlayerData.THISBATTLE.CAMP){
							info+="\n賞金:"+gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getFightMoney()+"円\n";
							info+="賞品:"+gd.etc.get(mapSelector.getSelMapNum()).get(teamNum).getItem();
						}
					}else{
						window_team[i].setColor(0.3f,0.3f,0.3f);
						info="？？？";
					}
				}
				text_teaminfo[i].setText(info);
				// Centres the text inside its window after the text, and so its size, has changed.
				text_teaminfo[i].setPosition(window_team[i].getWidth()/2-text_teaminfo[i].getWidth()/2, window_team[i].getHeight()/2-text_teaminfo[i].getHeight()/2);
			}
		}

	}

	/**
	 * Last page index by integer division: 9 teams give (9-1)/4 = 2, 4 teams give 0, and an empty
	 * list also gives 0.
	 */
	private int getPageTeamMax(){return (gd.etc.get(mapSelector.getSelMapNum()).size()-1)/window_team.length;}

	/**
	 * Called only for CAMP battles. Each talent check is a separate draw that passes when
	 * ra.nextInt(n) returns 0 for its own n, so several events can be queued at once. hn =
	 * ra.nextInt(5) then picks the camp member, and the event is queued only if that member lacks
	 * the talent.
	 */
	private void setBattleBeforeEvents(){
		//イベント処理 バトル直前にランダムで発生するイベントなど
		int hn=0;
		//耐熱特技取得
		if (ra.nextInt(16)==0){
			hn=ra.nextInt(5);
			if (pd.getHina_camps(hn).isHaveTalent("耐熱") == false){
				pd.setEvents("battlebefore_talentGet_tainetsu", hn, ra);
			}
		}
		//スタートダッシャー取得
		if (ra.nextInt(25)==0){
			hn=ra.nextInt(5);
			if (pd.getHina_camps(hn).isHaveTalent("スタートダッシャー") == false){
				pd.setEvents("battlebefore_talentGet_startdasher", hn, ra);
			}
		}
		//忘れっぽい取得
		if (ra.nextInt(60)==0){
			hn=ra.nextInt(5);
			// Also skipped if the member already has 記憶力抜群.
			if (pd.getHina_camps(hn).isHaveTalent("忘れっぽい") == false && pd.getHina_camps(hn).isHaveTalent("記憶力抜群") == false){
				pd.setEvents("battlebefore_talentGet_wasureppoi", hn, ra);
			}
		}
		//のんびりさん取得
		if (ra.nextInt(80)==0){
			hn=ra.nextInt(5);
			if (pd.getHina_camps(hn).isHaveTalent("のんびりさん") == false){
				pd.setEvents("battlebefore_talentGet_nonbirisan", hn, ra);
			}
		}
		//禁断の行為取得
		if (ra.nextInt(20)==0){
			hn=ra.nextInt(5);
			// Also requires at least one entry in the member's spell list.
			if (pd.getHina_camps(hn).getSpell().size() > 0 && pd.getHina_camps(hn).isHaveTalent("禁断の行為") == false){
				pd.setEvents("battlebefore_talentGet_kindan", hn, ra);
			}
		}
		//差し入れ団子特技取得
		if (pd.getManager() == ENUM_MANAGER.RINGO){
			if (ra.nextInt(22)==0){
				hn=ra.nextInt(5);
				if (pd.getHina_camps(hn).isExist()){
					if (pd.getHina_camps(hn).isHaveTalent("差し入れ団子") == false){
						pd.setEvents("battlebefore_talentGet_sasiiredango", hn, ra);
					}
				}
			}
		}
	}

	/**
	 * Maps strength 0 to 6 to E, D, C, B, A, S and X; any other value, including 7 or a negative,
	 * shows 神.
	 */
	private String getStrength(int pstrength){
		String pst="";
		switch(pstrength){
		case 0:
			pst="E";break;
		case 1:
			pst="D";break;
		case 2:
			pst="C";break;
		case 3:
			pst="B";break;
		case 4:
			pst="A";break;
		case 5:
			pst="S";break;
		case 6:
			pst="X";break;
		default:
			pst="神";break;}
		return pst;}
}
