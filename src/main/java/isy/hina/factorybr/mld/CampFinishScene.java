/*
 * Shows a closing message for the training camp over a dimmed night-beach background, then returns
 * to the title. prepare stacks a 40%-black overlay, the centred message and an opaque black cover,
 * and fades that cover out over 1.5 s. The phase stays WAIT until the fade ends, so taps before
 * then do nothing. In MAIN, a tap sets MOVE and fades out to TitleScene, and the BACK key calls
 * GameFinish in any phase.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class CampFinishScene extends BaseScene {

	//フェーズ
	private enum PHASE{
		WAIT,MAIN,MOVE
	}
	private PHASE phase;
	
	//使用するテクスチャ
	private enum TXS{
		sp_background{
			public String getName() {return "sp_background";}
			public String getCode() {return "common/sp_background_beach_night";}
			public boolean isLoad() {return true;}
		},;
		
		public abstract String getName();			//テクスチャ登録時の名称を返す
		public abstract String getCode();			//テクスチャコードを返す
		public abstract boolean isLoad();			//使うか
	}
	
	//使用するタイルドテクスチャ
	private enum TLTXS{
		bt_default_set{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set3", new Intint(1,3));}
		},;
		public abstract DefineAnimatedSpriteBase getDas();
	}
	
	
	
	private Text text_main;
	private Rectangle rect_black;
	
	
	/*********************************************************\
	 * 生成します。
	\*********************************************************/
	public CampFinishScene(MultiSceneActivity boss) {
		super(boss);
		
		//背景の貼り付け
		setBackground(new Background(0f,0.7f, 0f));
				
		//テクスチャの貼り付け
		for(int i=0;i<TXS.values().length;i++){
			// Only entries with isLoad true and a non-empty code are queued for loading.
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
		
		// Taps are ignored while in WAIT; the fade-in listener below moves the phase to MAIN.
		phase = PHASE.WAIT;		
		setBackground(new SpriteBackground(getSprite("sp_background")));
		
		// Full-screen black at alpha 0.4 darkens the background so the white message stays
		// readable.
		rect_black = getRectangle(800, 480);
		rect_black.setColor(0f, 0f, 0f, 0.4f);
		attachChild(rect_black);

		text_main = getTEXT_C(gd.getFont(FONTS.FONT_K22),300);
		String s = "育成キャンプ、お疲れさまでした。"
				 + "\n今回の育成キャンプはこれで終了となります。"
				 + "\n\n"+pd.getTeamName()+"をより強いチームにするためにも"
				 + "\nどんどん新しく強い雛ちゃんを"
				 + "\n育てていく必要があります。"
				 + "\n\n育成キャンプを繰り返し、また雛ちゃんを育てて"
				 + "\n選抜メンバーをより洗練されたものにしていきましょう。";
		text_main.setText(s);
		// Centres the message on the 800x480 screen using the size measured after setText.
		text_main.setPosition(400f-text_main.getWidth()/2f, 240f-text_main.getHeight()/2f);
		attachChild(text_main);
		

		// Opaque black cover attached after the text so it starts by hiding everything; its alpha
		// goes from 1 to 0 over 1.5 s.
		rect_fade = getRectangle(800, 480);
		rect_fade.setColor(0f, 0f, 0f, 1f);
		attachChild(rect_fade);
		AlphaModifier fadeIn = new AlphaModifier(1.5f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				phase = PHASE.MAIN;
			}
		});
		rect_fade.registerEntityModifier(fadeIn);
		
		sortChildren();
		myhud.sortChildren();
		
		//BGM再生
		gd.bzm.playStart();

	}
	
	
	/*********************************************************\
	 * 遷移セレクター更新時に呼び出されます。
	\*********************************************************/
	@Override
	public void plusLoadContents() {
		//BGM読み込み
		gd.bzm.prepareBGM(R.raw.bgm_win);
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
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			//BACKキー
			if(pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				// BACK calls GameFinish whatever the phase, even during the fades.
				ma.GameFinish();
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
		if(pte.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==PHASE.MAIN){
				
				gd.pse(SOUNDS.DECIDE);
				// Setting MOVE before the fade makes further taps during the 1.5 s fade-out fall
				// through, so only one transition starts.
				phase = PHASE.MOVE;
				setFadeOut(1.5f,new Color(0f,0f,0f),new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						//戻る
						EndSceneRelease();
						// After the fade completes, the scene releases itself and loads
						// TitleScene.
						ma.CallLoadingScene(new TitleScene(ma),true);
					}
				});
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP||pte.getAction() == TouchEvent.ACTION_CANCEL){
			// Release or cancel clears the pressed-button record held by the scene.
			lastbt=null;
		}
		
		
		return false;
	}


	//フェードイン用
	private Rectangle rect_fade;
	
	
	
}
