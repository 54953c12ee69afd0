/*
 * Runs the overlay shown when a camp ends. The player marks up to five camp members for promotion
 * into the top team and can browse the current top team ten at a time to view a member's status or
 * fire them. The constructor registers the textures that prepare later fetches by key, and prepare
 * must build every entity before set or myTouchEvent are used. myTouchEvent routes each touch by
 * phase and by onStatus, with ChooseClass dialogs guarding the two irreversible actions. It
 * returns true once the promotion has been saved and the overlay closed.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextAnimatedSprite;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class TopTeamPromoteClass{
	/**
	 * WAIT lasts until set() is called. MAIN is the camp screen and TOPTEAM is the top-team
	 * browser. ENDCHECK and FIRECHECK are active while a ChooseClass confirmation dialog is open.
	 */
	private enum PHASE{WAIT,MAIN,TOPTEAM,ENDCHECK,FIRECHECK}
	private Rectangle sheet;
	private Entity sheet_camp,sheet_top;
	/**
	 * These arrays are indexed by camp slot 0 to 4 and stay null for empty slots, which is why the
	 * loops below skip a slot when bt_promote is null.
	 */
	private Text[] text_promote=new Text[5],text_hinaname_camp=new Text[5];
	private BTTextAnimatedSprite[] bt_promote=new BTTextAnimatedSprite[5];
	/**
	 * The per-slot promotion marks. The promote button toggles them, and they are read when the OK
	 * dialog is confirmed.
	 */
	private boolean[] isPromote=new boolean[5];
	/**
	 * While onStatus is true, every touch goes to the status view until it reports that it has
	 * closed.
	 */
	private boolean isFullTopTeam,onStatus;
	/**
	 * Holds one thumbnail per top-team slot. updateTopTeam dereferences every entry, so prepare
	 * must have filled them all before it runs.
	 */
	private THUMB[] hinas_top=new THUMB[20]; 
	private Sprite[] sp_hina_camp=new Sprite[5];
	private Sprite window;
	private Text text_info_camp,text_topnumber,text_warn_fullTop,text_topInfo;
	private BTTextSprite bt_ok,bt_top,bt_back,bt_status,bt_fire;
	private BTsprite cur_L,cur_R;
	private BaseScene bs;
	private ChooseClass chc;
	private StatusViewClass svc;
	/**
	 * pageTops is the page shown in the top-team browser. selTopNum is the absolute index of the
	 * selected top-team slot, or -1 when none is selected.
	 */
	private int pageTops,selTopNum;
	private PHASE phase;
	/**
	 * Ten thumbnails per page, laid out as two rows of five.
	 */
	private final int sponPage=10;	//10人ずつ表示
	/*
	 * ------------------------------------- 初期化 ------------------------------------
	 */
	public TopTeamPromoteClass(BaseScene bs,ArrayList<TextureCode> tcs,ArrayList<DefineAnimatedSpriteBase> das){
		this.bs=bs;
		// The keys added here are the ones prepare later fetches through bs.getSprite and
		// getTiledTextureRegion.
		tcs.add(new TextureCode("window_status", "common/window_status"));
		tcs.add(new TextureCode("cur_status", "common/cur_status"));
		das.add(new DefineAnimatedSpriteBase("bt_miniset", "common/bt_miniset", new Intint(1, 2)));
		das.add(new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(1, 2)));
		int i;
    	// Registers a portrait texture named hina_<n> for each occupied camp slot and, in the next
    	// loop, for each occupied top-team slot.
    	for(i=0;i<bs.pd.getHina_camps().length;i++){
    		if(bs.pd.getHina_camps(i).isExist()){
    			int n=bs.gd.getHinaNum(bs.pd.getHina_camps(i).getHinaName());
    			tcs.add(new TextureCode("hina_"+n,"hina_battle/hina_battle_"+n));
    		}
    	}
    	for(i=0;i<bs.pd.getHina_topteam().length;i++){
    		if(bs.pd.getHina_topteam()[i].isExist()){
    			int n=bs.gd.getHinaNum(bs.pd.getHina_topteam()[i].getHinaName());
    			tcs.add(new TextureCode("hina_"+n,"hina_battle/hina_battle_"+n));
    		}
    	}
		// This portrait backs the thumbnails of empty top-team slots.
		tcs.add(new TextureCode("hina_0","hina_battle/hina_battle_0"));
		//クラス確保
		chc=new ChooseClass(bs);
		svc=new StatusViewClass(bs);
	}
	/*
	 * ------------------------------------------------ 取得 ---------------------------------------------
	 */
	public boolean[] getIsPromote(){return isPromote;}
	public int getPromoteNumber(){
		int i,c=0;
		for(i=0;i<5;i++) if(isPromote[i]) c++; 
		return c;
	}
	/*
	 * --------------------------------------------- 前準備 --------------------------------------------
	 */
	public void prepare(Entity e){
		phase=PHASE.WAIT;
		int i;
		onStatus=false;
		// A full-screen 800x480 half-transparent black layer that holds everything else. It stays
		// hidden until set(), and Z index 100 keeps it above its siblings.
		sheet=bs.getRectangle(800, 480);
		sheet.setColor(0f, 0f, 0f,0.5f);
		sheet.setVisible(false);
		sheet.setZIndex(100);
		e.attachChild(sheet);
		
		//キャンプ
		{
			sheet_camp=new Entity();
			sheet_camp.setZIndex(10);
			sheet.attachChild(sheet_camp);
			
			//抜擢メンバーウィンドウ
			window=bs.getSprite("window_status");
			window.setPosition(400-window.getWidth()/2, 0);
			window.setZIndex(1);
			sheet.attachChild(window);
			
			text_info_camp=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 200);
			text_info_camp.setText("選抜メンバー入りさせる雛ちゃんを選択\nアイコンをタッチでステータスを確認");
			text_info_camp.setPosition(400-text_info_camp.getWidth()/2, 20);
			sheet_camp.attachChild(text_info_camp);
			
	    	text_topnumber=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 50);
	    	text_topnumber.setText("選抜メンバー枠");
	    	text_topnumber.setPosition(400-text_topnumber.getWidth()/2, 80);
	    	sheet_camp.attachChild(text_topnumber);
	    	
	    	text_warn_fullTop=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 100);
	    	text_warn_fullTop.setText("選抜メンバー枠がいっぱいです。\n誰かの選抜を諦めるか、選抜メンバーを解雇してください。");
	    	text_warn_fullTop.setPosition(400-text_warn_fullTop.getWidth()/2, 340);
	    	text_warn_fullTop.setColor(1f,0f,0f);
	    	text_warn_fullTop.setVisible(false);
	    	sheet_camp.attachChild(text_warn_fullTop);
	    	
			// Each occupied camp slot gets a portrait at x = 138*i+82, so slot 0 sits at 82 and
			// slot 4 at 634. The name, the 選抜！ label and the promote button are attached as
			// children of that portrait.
			for(i=0;i<bs.pd.getHina_camps().length;i++){
				if(bs.pd.getHina_camps(i).isExist()){
					int n=bs.gd.getHinaNum(bs.pd.getHina_camps(i).getHinaName());
					sp_hina_camp[i]=bs.getSprite("hina_"+n);
					sp_hina_camp[i].setPosition(138*i+82, 150);
					sheet_camp.attachChild(sp_hina_camp[i]);
					
					text_hinaname_camp[i]=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 20);
					text_hinaname_camp[i].setText(bs.pd.getHina_camps()[i].getName());
					text_hinaname_camp[i].setPosition(sp_hina_camp[i].getWidth()/2-text_hinaname_camp[i].getWidth()/2, sp_hina_camp[i].getHeight()+10);
					sp_hina_camp[i].attachChild(text_hinaname_camp[i]);
					
					text_promote[i]=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 10);
					text_promote[i].setText("選抜！");
					text_promote[i].setPosition(sp_hina_camp[i].getWidth()/2-text_promote[i].getWidth()/2, -30);
					text_promote[i].setColor(1f,1f,0f);
					text_promote[i].setVisible(false);
					sp_hina_camp[i].attachChild(text_promote[i]);
					
					bt_promote[i]=bs.getBTTextAnimatedSprite_C("bt_miniset", bs.gd.getFont(FONTS.FONT_K22), false);
					bt_promote[i].setText("選抜する");
					// Tile 1 with 選抜する is the unmarked look, the same one updateCamps applies when
					// isPromote is false.
					bt_promote[i].setCurrentTileIndex(1);
					bt_promote[i].setPosition(sp_hina_camp[i].getWidth()/2-bt_promote[i].getWidth()/2, sp_hina_camp[i].getHeight()+40);
					sp_hina_camp[i].attachChild(bt_promote[i]);
					
					isPromote[i]=false;
				}
			}
		}
		
		//選抜チーム
		{
			sheet_top=new Entity();
			sheet_top.setVisible(false);
			sheet_top.setZIndex(10);
			sheet.attachChild(sheet_top);
			// An occupied slot gets its own portrait and name. An empty slot gets the hina_0
			// portrait and an empty name, and updateTopTeam never shows it because the slot does
			// not exist.
			for(i=0;i<bs.pd.getHina_topteam().length;i++){
				if(bs.pd.getHina_topteam()[i].isExist()){
					int n=bs.gd.getHinaNum(bs.pd.getHina_topteam()[i].getHinaName());
					hinas_top[i]=new THUMB(n,bs.pd.getHina_topteam()[i].getName());
				}else{
					hinas_top[i]=new THUMB(-1,"");
				}
			}
			isFullTopTeam=false;
			
			//決定ボタン
			bt_ok=bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0), bs.gd.getFont(FONTS.FONT_K22), false);
			bt_ok.setText("確定する");
			bt_ok.setPosition(250-bt_ok.getWidth()/2, 390);
			sheet_camp.attachChild(bt_ok);
			
			//選抜チーム確認
			bt_top=bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(1), bs.gd.getFont(FONTS.FONT_K22), false);
			bt_top.setText("選抜メンバー確認");
			bt_top.setPosition(550-bt_top.getWidth()/2, 390);
			sheet_camp.attachChild(bt_top);
			
			//戻る
			bt_back=bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0), bs.gd.getFont(FONTS.FONT_K22), false);
			bt_back.setText("もどる");
			bt_back.setPosition(180-bt_back.getWidth()/2, 380);
			sheet_top.attachChild(bt_back);
			
			//ステータス確認
			bt_status=bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0), bs.gd.getFont(FONTS.FONT_K22), false);
			bt_status.setText("ステータス確認");
			bt_status.setPosition(400-bt_status.getWidth()/2, 380);
			sheet_top.attachChild(bt_status);
			
			//解雇
			bt_fire=bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(1), bs.gd.getFont(FONTS.FONT_K22), false);
			bt_fire.setText("解雇する");
			bt_fire.setPosition(620-bt_status.getWidth()/2, 380);
			sheet_top.attachChild(bt_fire);
			
			// This has to come after hinas_top and the three sheet_top buttons exist, because
			// updateTopTeam touches all of them.
			updateTopTeam();
			
			//カーソル
			cur_L=bs.getBTsprite("cur_status");
			cur_L.setPosition(10, 240-cur_L.getHeight()/2);
			sheet_top.attachChild(cur_L);
			cur_R=bs.getBTsprite("cur_status");
			// Mirrors cur_L: x = 800 − 10 − width, at the same height, flipped.
			cur_R.setPosition(800-cur_L.getX()-cur_R.getWidth(), cur_L.getY());
			cur_R.setFlippedHorizontal(true);
			sheet_top.attachChild(cur_R);
			
			text_topInfo=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 200);
			text_topInfo.setText("現在の選抜メンバーを確認\nタッチで選択し確認や解雇を行う");
			text_topInfo.setPosition(400-text_topInfo.getWidth()/2, 20);
			sheet_top.attachChild(text_topInfo);
			
			
			selTopNum=-1;
		}
		// Fills in the slot-count text and the button states for the initial, all-unmarked marks.
		updateCamps();
		
		// Applies the Z indexes set above so the window (1) is drawn beneath both content sheets
		// (10).
		sheet.sortChildren();
		
		chc.prepare();
		svc.prepare();
	}
	/*
	 * ------------------------------------------- セット -----------------------------------------
	 */
	public void set(){
		phase=PHASE.MAIN;
		sheet.setVisible(true);
	}
	/*
	 * --------------------------------------------- 退却 ----------------------------------------------
	 */
	public void close(){
		sheet.setVisible(false);
	}
	/*
	 * ----------------------------------- タッチ処理 ---------------------------------
	 */
	public boolean myTouchEvent(TouchEvent e){
		boolean result=false;
		// The status view takes priority, then the open dialogs, then ordinary button handling.
		if(onStatus){
			//ステータス画面
			if(svc.myTouchEvent(e)) onStatus=false;
		}else if(phase==PHASE.ENDCHECK){
			//決定確認---------------------
			int n=chc.myTouchEvent(e);
			// 0 is the confirm choice and 1 the cancel choice. Any other value leaves phase at
			// ENDCHECK.
			if(n==0){
				//OK
				int i,promoted=0;
				// Each marked slot is moved into the top team. The count feeds plusJoinedMemberNum
				// before the top team is saved and the camp is ended.
				for(i=0;i<5;i++){
					if(isPromote[i]){
						promoted++;
						bs.pd.inTopTeam(bs.pd.getHina_camps(i));
					}
				}
				//選抜チーム加入人数カウント
				bs.pd.plusJoinedMemberNum(promoted,true);
				//選抜データ保存
				bs.pd.save_TopTeam();
				//キャンプ終了
				bs.pd.campEnd();
				//終了処理
				bs.gd.pse(SOUNDS.RANKUP);	//昇進音
				chc.close();
				close();
				// This is the only path that returns true, telling the caller the promotion is
				// finished.
				result=true;
			}else if(n==1){
				//キャンセル
				chc.close();
				phase=PHASE.MAIN;
				// Resetting every button and then calling updateCamps re-darkens only what still
				// needs it, such as bt_ok when the team is over capacity and the buttons of 選抜不可
				// slots.
				bt_ok.setBindColor_Reset();
				bt_top.setBindColor_Reset();
				for(BTTextAnimatedSprite bt:bt_promote) if(bt!=null)bt.setBindColor_Reset();
				bs.gd.pse(SOUNDS.CANCEL);
				updateCamps();
			}
		}else if(phase==PHASE.FIRECHECK){
			//解雇確認------------------
			int n=chc.myTouchEvent(e);
			if(n==0){
				//OK
				chc.close();
				phase=PHASE.TOPTEAM;
				bt_back.setBindColor_Reset();
				bt_status.setBindColor_Reset();
				bt_fire.setBindColor_Reset();
				cur_L.setColor(1f,1f,1f);
				cur_R.setColor(1f,1f,1f);
				
				//解雇処理
				bs.pd.getStartingMemberName().remove(bs.pd.getHina_topteam()[selTopNum].getName());
				bs.pd.setHina_TopsStamemLink();
				bs.pd.save_StartingMember();
				bs.pd.getHina_topteam()[selTopNum].reset(true);
				// Clearing the selection makes updateTopTeam hide the status and fire buttons
				// again.
				selTopNum=-1;
				
				bs.gd.pse(SOUNDS.RANKUP);
				updateTopTeam();
			}else if(n==1){
				//NO
				chc.close();
				phase=PHASE.TOPTEAM;
				bt_back.setBindColor_Reset();
				bt_status.setBindColor_Reset();
				bt_fire.setBindColor_Reset();
				cur_L.setColor(1f,1f,1f);
				cur_R.setColor(1f,1f,1f);
				bs.gd.pse(SOUNDS.CANCEL);
			}
		}else{
			//通常--------------------------------
			if(e.getAction()==TouchEvent.ACTION_DOWN){
				if(phase==PHASE.MAIN){
					//選抜するボタンを押す
					int i;
					for(i=0;i<5;i++){
						if(bt_promote[i]==null)continue;	//空きスロット
						// The portrait is passed in because the button is its child, so its
						// position is relative to that portrait.
						bt_promote[i].checkTouch(sp_hina_camp[i]);
						// Touching a portrait opens its status view straight away on ACTION_DOWN,
						// and the early return skips the other buttons.
						if(Col.hitcheck_parent(bs,sp_hina_camp[i], sheet_camp)){
							//ステータス
							bs.gd.pse(SOUNDS.PRESS);
							onStatus=true;
							svc.set(bs.pd.getHina_camps(i),true,false);
							return result;
						}
					}
					bt_ok.checkTouch();
					bt_top.checkTouch();
				}else if(phase==PHASE.TOPTEAM){
					//ボタン類が対象
					cur_L.checkTouch();
					cur_R.checkTouch();
					bt_back.checkTouch();
					bt_status.checkTouch();
					bt_fire.checkTouch();
					
					int i,k;
					// A visible thumbnail is matched by name to an occupied top-team slot k. k,
					// not the thumbnail index, becomes the selection, and the name is recoloured.
					for(i=0;i<hinas_top.length;i++){
						if(hinas_top[i].sp!=null){
							if(hinas_top[i].sp.isVisible()){
								for(k=0;k<bs.pd.getHina_topteam().length;k++){
									if(hinas_top[i].myname.equals(bs.pd.getHina_topteam()[k].getName())){
										if(bs.pd.getHina_topteam()[k].isExist()){
											if(Col.hitcheck_parent(bs,hinas_top[i].sp, sheet_top)){
												selTopNum=k;
												updateTopTeam();
												bs.lastbt=null;
												bs.gd.pse(SOUNDS.PRESS);
												return result;
											}
										}
									}
								}
							}
						}
					}
				}
			}else if(e.getAction()==TouchEvent.ACTION_UP||e.getAction()==TouchEvent.ACTION_CANCEL){
				if(phase==PHASE.MAIN){
					int i;
					for(i=0;i<5;i++){
						if(bt_promote[i]==null)continue;	//空きスロット
						// The break means only the first released promote button toggles its mark
						// on a single touch.
						if(bt_promote[i].checkRelease(sp_hina_camp[i])){
							bs.gd.pse(SOUNDS.DECIDE);
							isPromote[i]=!isPromote[i];
							updateCamps();
							break;
						}
					}
					if(bt_ok.checkRelease()){
						//決定ボタンOK。最終確認を挟む
						phase=PHASE.ENDCHECK;
						String st;
						int n= getPromoteNumber();
						// Picks the wording by count: 0, 5, or otherwise the number itself, so 3
						// marks give 3名をメンバー入りさせます.
						if(n==0){
							st="一人もメンバー入りさせずに\n終了になりますが\n本当によろしいですか？";
						}else if(n==5){
							st="全員をメンバー入りさせます。\n本当によろしいですか？";
						}else{
							st=n+"名をメンバー入りさせます。\n本当によろしいですか？";
						}
						chc.set(new String[]{st,"これでOK","考え直す"},new POS(-1,-1));
						bt_ok.setBindColor_Dark();
						bt_top.setBindColor_Dark();
						// Every button on the camp sheet is darkened while the dialog is open, and
						// the cancel branch resets them.
						for(BTTextAnimatedSprite bt:bt_promote) if(bt!=null)bt.setBindColor_Dark();
						
					}else if(bt_top.checkRelease()){
						//選抜メンバー確認画面へ
						phase=PHASE.TOPTEAM;
						sheet_camp.setVisible(false);
						sheet_top.setVisible(true);
						updateTopTeam();
						bs.gd.pse(SOUNDS.PRESS);
					}
				}else if(phase==PHASE.TOPTEAM){
					//選抜メンバー確認
					if(cur_L.checkRelease()){
						//左
						pageTops--;
						if(pageTops<0) pageTops= getPageMax();
						// Changing page drops the selection, which hides the status and fire
						// buttons.
						selTopNum=-1;
						updateTopTeam();
						bs.gd.pse(SOUNDS.CUR);
					}else if(cur_R.checkRelease()){
						//右
						pageTops++;
						if(pageTops> getPageMax()) pageTops=0;
						selTopNum=-1;
						updateTopTeam();
						bs.gd.pse(SOUNDS.CUR);
					}else if(bt_back.checkRelease()){
						//戻る
						phase=PHASE.MAIN;
						sheet_top.setVisible(false);
						sheet_camp.setVisible(true);
						selTopNum=-1;
						updateCamps();
						bs.gd.pse(SOUNDS.CANCEL);
					}else if(bt_status.checkRelease()){
						//ステータス
						onStatus=true;
						// updateTopTeam only makes bt_status and bt_fire visible while selTopNum
						// is not -1.
						svc.set(bs.pd.getHina_topteam()[selTopNum], true, true);
						bs.gd.pse(SOUNDS.PRESS);
					}else if(bt_fire.checkRelease()){
						//解雇
						phase=PHASE.FIRECHECK;
						String name=bs.pd.getHina_topteam()[selTopNum].getName();
						// The name is read now for the dialog, and the slot is reset only after
						// 解雇する is chosen.
						String st=name+"を解雇します。\n今の状態の"+name+"には\n二度と会えなくなって\nしまいますが\nよろしいですか？";
						chc.set(new String[]{st,"解雇する","考え直す"},new POS(-1,-1));
						bt_back.setBindColor_Dark();
						bt_status.setBindColor_Dark();
						bt_fire.setBindColor_Dark();
						cur_L.setColor(0.3f,0.3f,0.3f);
						cur_R.setColor(0.3f,0.3f,0.3f);
					}
				}
				// Cleared after every release, whichever branch ran.
				bs.lastbt=null;
			}
		}
		return result;
	}

	//キャンプ表示更新
	private void updateCamps(){
		// Redraws each occupied camp slot from isPromote: a marked slot shows 選抜！ with tile 0 and
		// 取りやめ, and an unmarked slot shows tile 1 and 選抜する.
		int i;
		for(i=0;i<5;i++){
			if(bt_promote[i]==null)continue;	//空きスロット
			if(isPromote[i]){
				//選抜中
				text_promote[i].setVisible(true);
				bt_promote[i].setCurrentTileIndex(0);
				bt_promote[i].setText("取りやめ");
			}else{
				//未選抜
				text_promote[i].setVisible(false);
				bt_promote[i].setCurrentTileIndex(1);
				bt_promote[i].setText("選抜する");
			}
			// A slot with the ドーピング雛 talent always shows 選抜不可 and a darkened button, whatever its
			// mark.
			if(bs.pd.getHina_camps(i).isHaveTalent("ドーピング雛")){
				text_promote[i].setVisible(false);
				bt_promote[i].setText("選抜不可");
				bt_promote[i].setBindColor_Dark();
			}
		}
		// Adds the current top-team size to the marked count. For example, 18 existing plus 3
		// marked gives 21, which is over 20, so the count turns red, the warning shows and bt_ok
		// is darkened.
		int n=bs.pd.getTopTeamNum();	//既に選抜に入っている人数
		for(i=0;i<5;i++) if(isPromote[i]) n++;		//選抜状態の人をプラス
		text_topnumber.setText("選抜メンバー枠　"+n+"/20");
		text_topnumber.setX(400-text_topnumber.getWidth()/2);
		if(n>20){
			text_topnumber.setColor(1f,0f,0f);
			isFullTopTeam=true;
			text_warn_fullTop.setVisible(true);
			bt_ok.setBindColor_Dark();
		}else{
			text_topnumber.setColor(1f,1f,1f);
			isFullTopTeam=false;
			text_warn_fullTop.setVisible(false);
			bt_ok.setBindColor_Reset();
		}
	}
	
	//選抜メンバー表示更新
	private void updateTopTeam(){
		// Hides every thumbnail and then shows only the members of the current page.
		for(THUMB thumb:hinas_top){
			thumb.sp.setVisible(false);
			thumb.text_name.setColor(1f, 1f, 1f);
		}
		int i;
		for(i=0;i<sponPage;i++){
			// Maps the page position to an absolute slot. On page 1, i=7 gives p=17, placed at
			// x=82+138*2=358 and y=80+120*1=200.
			int p=i+pageTops*sponPage;
			if(bs.pd.getHina_topteam()[p].isExist()){
				for(THUMB thumb:hinas_top){
					// Thumbnails are found by name, and the first match wins.
					if(thumb.myname.equals(bs.pd.getHina_topteam()[p].getName())){
						thumb.sp.setVisible(true);
						thumb.sp.setPosition(82+138*(i%5), 80+120*(i/5));
						
						thumb.text_name.setText(bs.pd.getHina_topteam()[p].getName());
						thumb.text_name.setPosition(thumb.sp.getWidth()/2-thumb.text_name.getWidth()/2, thumb.sp.getHeight()+10);
						if(selTopNum==p){
							//選択中
							thumb.text_name.setColor(1f, 1f, 0f);
						}else{
							thumb.text_name.setColor(1f, 1f, 1f);
						}
						break;
					}
				}
			}
		}
		
		// bt_status and bt_fire show only while a member is selected, and bt_back always shows.
		bt_back.setVisible(true);
		bt_status.setVisible(false);
		bt_fire.setVisible(false);
		if(selTopNum!=-1){
			bt_status.setVisible(true);
			bt_fire.setVisible(true);
		}
	}
	
	
	private int getPageMax(){
		// Returns the last page index by integer division, so 10 slots give 0 and 11 to 20 slots
		// give 1.
		return (bs.pd.getHina_topteam().length-1)/sponPage;
	}
	
	/*
	 * ---------------------------- 選抜メンバー表示用のサムネイル ------------------------------
	 */
	private class THUMB{
		/**
		 * A thumbnail's portrait and name label, created once per top-team slot in prepare. myname
		 * is the key that updateTopTeam and the touch handler match against slot names.
		 */
		public Sprite sp;
		public Text text_name;
		public int mynum;
		public String myname;
		public THUMB(int num,String name){
			// -1 marks an empty slot and selects the hina_0 portrait.
			if(num==-1){
				sp=bs.getSprite("hina_0");
			}else{
				sp=bs.getSprite("hina_"+num);
			}
			sp.setVisible(false);
			// Attached to sheet_top and left hidden until updateTopTeam places it on a page.
			sheet_top.attachChild(sp);
			
			text_name=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 20);
			text_name.setText(name);
			// Centres the name under the portrait, 10 pixels below it.
			text_name.setPosition(sp.getWidth()/2-text_name.getWidth()/2, sp.getHeight()+10);
			sp.attachChild(text_name);
			mynum=num;
			myname=name;
		}
	}
}
