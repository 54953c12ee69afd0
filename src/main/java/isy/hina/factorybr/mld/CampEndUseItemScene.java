/*
 * Runs the screen shown when a ten-week training camp ends, where the player may use leftover
 * items before they are discarded. The constructor registers textures, plusLoadContents builds the
 * status, rank-up, item menu and choice parts and adds battle textures for the camp's hinas, and
 * prepare then builds the info window and heals injured hinas. Touches move a phase field from
 * INFO through ITEMUSE and ENDCHECK to MOVE. On MOVE the scene sets the follow-up event and fades
 * out to an EventScene. prepare uses the parts, so plusLoadContents must run before it.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class CampEndUseItemScene extends BaseScene {

	//フェーズ
	private enum PHASE{
		WAIT,MOVE,INFO,MAIN,ENDCHECK,ITEMUSE
	}
	private PHASE phase;
	
	//使用するテクスチャ
	private enum TXS{
		BT_DEFAULT{
			public String getName() {return "bt_default";}
			public String getCode() {return "common/bt_default";}
			public boolean isLoad() {return true;}
		},
		window_map{
			public String getName() {return "window_map";}
			public String getCode() {return "common/window_map";}
			public boolean isLoad() {return true;}
		},
		sp_background{
			public String getName() {return "sp_background";}
			public String getCode() {return "common/sp_background_beach_evening";}
			public boolean isLoad() {return true;}
		},
		effect_kira_yellow{
			public String getName() {return "effect_kira_yellow";}
			public String getCode() {return "effect/effect_kira_yellow";}
			public boolean isLoad() {return true;}
		},
		effect_holecir{
			public String getName() {return "effect_holecir";}
			public String getCode() {return "effect/effect_holecir";}
			public boolean isLoad() {return true;}
		},;
		
		public abstract String getName();			//テクスチャ登録時の名称を返す
		public abstract String getCode();			//テクスチャコードを返す
		public abstract boolean isLoad();			//使うか
	}
	
	//使用するタイルドテクスチャ
	private enum TLTXS{
		bt_long{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_long", "common/bt_long", new Intint(1,2));}
		},;
		public abstract DefineAnimatedSpriteBase getDas();
	}
	
	
	//部品クラス
	private StatusViewClass svc;
	private RankUpClass ruc;
	private ItemMenuClass imc;
	private ChooseClass chc;

	
	
	/*********************************************************\
	 * 生成します。
	\*********************************************************/
	public CampEndUseItemScene(MultiSceneActivity boss) {
		super(boss);
		
		//背景の貼り付け
		setBackground(new Background(58f/255f, 60f/255f,224f/255f));
				
		//テクスチャの貼り付け
		for(int i=0;i<TXS.values().length;i++){
			// Only entries with isLoad true and a non-empty code are queued in arTR for loading
			// under their registration name.
			if(TXS.values()[i].isLoad()&&!TXS.values()[i].getCode().isEmpty())arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
		}
		//タイルドテクスチャの貼り付け
		for(int i=0;i<TLTXS.values().length;i++){
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if(tdas!=null)arTTR.add(TLTXS.values()[i].getDas());
		}

	}

	
	/*********************************************************\
	 * シーン実体を生成します。
	\*********************************************************/
	@Override
	public void prepare() {
		
		//広告を停止しておく
		ma.Ad_stop();ma.ADmob_stop();
		
		// Starts on the info window; this is replaced by ITEMUSE below when the player is
		// returning to this scene.
		phase = PHASE.INFO;
		
		setBackground(new SpriteBackground(getSprite("sp_background")));
		
		svc.prepare();
		ruc.prepare();
		imc.prepare();
		chc.prepare();
		
		//メッセージウィンドウを表示準備
				window_info = getSprite("window_map");
				// Centres the window on the 800x480 screen, for example a 400x300 window lands at
				// (200, 90).
				window_info.setPosition(400-window_info.getWidth()/2, 240-window_info.getHeight()/2);
				attachChild(window_info);
				
				text_info = getTEXT_C(gd.getFont(FONTS.FONT_K22),200);
				String msg = "10週間の育成キャンプが終了しました。"
						 + "\n余っているアイテムで有用なものがあれば"
						 + "\n今のうちに雛ちゃんたちに"
						 + "\n使っておいてあげましょう。";
				text_info.setText(msg);
				// Centres the text in the window and lifts it 20 px so it clears the OK button.
				text_info.setPosition(window_info.getWidth()/2-text_info.getWidth()/2,window_info.getHeight()/2-text_info.getHeight()/2-20f);
				window_info.attachChild(text_info);

				bt_infook = getBTTextSprite_C(TXS.BT_DEFAULT.getName(),gd.getFont(FONTS.FONT_K22), false);
				bt_infook.setText("OK");
				// Places the button flush against the window's bottom edge, horizontally centred.
				bt_infook.setPosition(window_info.getWidth()/2-bt_infook.getWidth()/2, window_info.getHeight()-bt_infook.getHeight());
				window_info.attachChild(bt_infook);
				
		sortChildren();
		myhud.sortChildren();

		//ヒナのけがを見てけがを解消する。
		for(int i=0;i<5;i++){
			// Checks the five camp slots and clears the injury flag on each slot that holds a hina
			// and is injured.
			if((pd.getHina_camps(i).isExist())&&(pd.getHina_camps(i).isKega())){
				pd.getHina_camps(i).setKega(false,true);
			}
		}

		pd.setEventAfterSceneNum(PlayerData.EVENTAFETSCENE.ENDITEMUSE, true);

		//戻ってきた場合はアイテム使用から再開する
		if(pd.getBackToCampPlace()==1){
			// Resets the marker to -1 so that the skip to item use happens once; a later prepare
			// starts at INFO again.
			pd.setBackToCampPlace(-1, true);
			phase = PHASE.ITEMUSE;
			window_info.setVisible(false);
			imc.forceSet();
		}
		
		//BGM再生
		gd.bzm.playStart();

	}
	
	
	
	
	/*********************************************************\
	 * 遷移セレクター更新時に呼び出されます。
	\*********************************************************/
	@Override
	public void plusLoadContents() {
		
		//部品クラス生成
		svc = new StatusViewClass(this);
		// Each part's constructor receives this scene, and ChooseClass's constructor adds its
		// texture codes to arTR, so the parts are built here before loading rather than in
		// prepare.
		ruc = new RankUpClass(this);
		imc = new ItemMenuClass(this,svc,ruc);
		chc = new ChooseClass(this);

		// One flag per hina kind, so each battle texture is queued once even when two camp hinas
		// share a name; for example, two camp hinas with index 3 queue only "hina_3".
		boolean[] allhinas = new boolean[gd.getHinasNumber()];
		for(int i=0;i<allhinas.length;i++)allhinas[i]=false;
		for(int i=0;i<pd.getHina_camps().length;i++){
			allhinas[gd.getHinaNum(pd.getHina_camps(i).getHinaName())]=true;
		}
		for(int i=0;i<allhinas.length;i++)if(allhinas[i])arTR.add(new TextureCode("hina_"+i,"hina_battle/hina_battle_"+i));
		
		//BGM読み込み
		gd.bzm.prepareBGM(R.raw.bgm_event);
		
	}
	
	
	/*********************************************************\
	 * 遷移セレクター側で破棄時に呼び出されます。
	\*********************************************************/
	@Override
	public void plusEndSceneRelease() {
		//BGM破棄
		gd.bzm.stop();
	}
	
	
	/*********************************************************\
	 * [キーイベント]
	 * 各キールPRESS, RELEASE時に呼び出されます。
	\*********************************************************/
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// The BACK key is caught but does nothing, and every key event returns false.
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			//BACKキー
			if(pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
			}
		}
	    return false;
	}
	
	
	/*********************************************************\
	 * 毎フレーム更新時に呼び出されます。
	\*********************************************************/
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		batchDetLoop();
		
	}


	/*********************************************************\
	 * タッチイベント発生時に呼び出されます。
	\*********************************************************/
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		
		pos.x = pte.getX(); pos.y = pte.getY();
		
		if(phase==PHASE.ITEMUSE){
			// The item menu returns true when the player asks to finish, which opens the
			// confirmation with its discard warning; POS(-1,-1) centres it.
			if(imc.myTouchEvent(pte)){
				phase = PHASE.ENDCHECK;
				chc.set(new String[]{"アイテムの使用を終えます。\n残ったアイテムは\nすべて破棄されます。\nよろしいですか？","はい","まだ続ける"}, new POS(-1f,-1f));
			}
		}else if(phase==PHASE.ENDCHECK){
			//終了するか判定
			int choice = chc.myTouchEvent(pte);
			// Choice 0 is "yes", 1 is "keep going", and -1 (nothing released) keeps the scene in
			// ENDCHECK.
			if(choice==0){
				//終了
				phase = PHASE.MOVE;
				
				//終了後のイベントを設定する
				pd.clearEvents(true);
				String evstr = "campend";
				// If the current manager has cleared before, the event becomes "campendAgain_"
				// plus the code, otherwise "campend_" plus the code.
				if(pd.getManagerClearedCount()[pd.getManager().ordinal()]>0)evstr+="Again_"+pd.getManager().getCode();
				else evstr+="_"+pd.getManager().getCode();
				pd.setEvents_Imporant(evstr);
				
				
				gd.pse(SOUNDS.DECIDE);
				// After a one-second fade to black, the scene releases itself and loads
				// EventScene.
				setFadeOut(1f,new Color(0f,0f,0f),new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						EndSceneRelease();
						ma.CallLoadingScene(new EventScene(ma),false);
					}
				});
			}else if(choice==1){
				//続ける
				phase = PHASE.ITEMUSE;
				// Shrinks the confirmation and reopens the item menu, returning to ITEMUSE.
				chc.close();imc.set();
				gd.pse(SOUNDS.CANCEL);
			}
		}else{
			if(pte.getAction()==TouchEvent.ACTION_DOWN){
				if(phase==PHASE.INFO){
					// In INFO, a press only marks the OK button; the phase changes on release, so
					// a press followed by a drag away does not count.
					bt_infook.checkTouch(window_info);
				}else if(phase==PHASE.MAIN){
					
				}
			}else if(pte.getAction() == TouchEvent.ACTION_UP||pte.getAction() == TouchEvent.ACTION_CANCEL){
				if(phase==PHASE.INFO){
					if(bt_infook.checkRelease(window_info)){
						phase=PHASE.ITEMUSE;
						window_info.setVisible(false);
						imc.set();
					}
				}else if(phase==PHASE.MAIN){
					
				}
				// Clears the pressed-button record after every release or cancel outside ITEMUSE
				// and ENDCHECK.
				lastbt=null;
			}
		}
		
		return false;
	}

	
	//案内ウィンドウ
	private Sprite window_info;
	private Text text_info;
	private BTTextSprite bt_infook;
	
	
	
}
