/*
 * Shows a two-button confirmation window on the host scene's HUD and reports which button the
 * player released. The constructor adds the window and button textures to the host's arTR, prepare
 * builds the hidden window, and only then can set, close and myTouchEvent be used. set pops the
 * window open with a 0.3 s scale, and close shrinks it over 0.2 s and then hides it. canTouch is
 * false until the pop-in finishes, so touches during the animation return -1.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

//選択ウィンドウを表示するクラスです
public class ChooseClass {
	
	private BTTextSprite bt_yes;
	private BTTextSprite bt_no;
	
	private Sprite window_choose;
	private Text text_choose;
	
	//ボス
	private BaseScene bs;
	
	public ChooseClass(BaseScene pbs){
		bs = pbs;
		
		// Added in the constructor so that the textures are queued before the host loads its
		// contents.
		bs.arTR.add(new TextureCode("window_choose","common/window_choose"));
		bs.arTR.add(new TextureCode("bt_littledef","common/bt_littledef"));
	}
	
	//bsのprepareで呼び出してください
	public void prepare(){

		window_choose = bs.getSprite("window_choose");
		// A Z index of 300 keeps the window above other HUD children once the HUD is sorted.
		window_choose.setZIndex(300);
		window_choose.setVisible(false);
		bs.myhud.attachChild(window_choose);
		
			text_choose = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),150);
			window_choose.attachChild(text_choose);
			
			bt_yes = bs.getBTTextSprite_C("bt_littledef", bs.gd.getFont(FONTS.FONT_K22), false);
			// Centres the yes button 100 px left of the window's middle; bt_no mirrors it 100 px
			// to the right.
			bt_yes.setPosition(window_choose.getWidth()/2-100-bt_yes.getWidth()/2,window_choose.getY()+window_choose.getHeight()-bt_yes.getHeight()/2);
			window_choose.attachChild(bt_yes);
			
			bt_no = bs.getBTTextSprite_C("bt_littledef", bs.gd.getFont(FONTS.FONT_K22), false);
			bt_no.setPosition(window_choose.getWidth()/2+100-bt_no.getWidth()/2,window_choose.getY()+window_choose.getHeight()-bt_no.getHeight()/2);
			window_choose.attachChild(bt_no);
	
		// The window stays inert until set finishes its opening animation.
		canTouch = false;
			
	}
	
	
	//選択窓を開きます。
	private boolean canTouch;
	/**
	 * ss holds the message, then the yes label and the no label, so it needs at least three
	 * entries; p.x of -1 centres the window, for example at (400-w/2, 240-h/2).
	 */
	public void set(String[] ss,final POS p){
		
		bs.gd.pse(SOUNDS.KAKUNIN);
		canTouch = false;
		window_choose.setVisible(true);
		window_choose.setScale(0f);
		if(p.x==-1){
			window_choose.setPosition(400f-window_choose.getWidth()/2,240f-window_choose.getHeight()/2);
		}else{
			window_choose.setPosition(p.x,p.y);
		}
		// Clears any running open or close animation so that a quick re-open is not hidden by a
		// pending close listener.
		window_choose.clearEntityModifiers();
		ScaleModifier csm = new ScaleModifier(0.3f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				canTouch = true;
			}
		},EaseBackOut.getInstance());
		window_choose.registerEntityModifier(csm);
		
		text_choose.setText(ss[0]);
		text_choose.setPosition(window_choose.getWidth()/2-text_choose.getWidth()/2,window_choose.getHeight()/2-text_choose.getHeight()/2-10);
		bt_yes.setText(ss[1]);
		bt_no.setText(ss[2]);
	}
	
	//bt_yes,bt_noの色を暗くします
	public void setDarkBts(){
		bt_yes.setBindColor_Dark();
		bt_no.setBindColor_Dark();
	}
	
	//bt_yes,bt_noの色を明るくします
	public void setLightBts(){
		bt_yes.setBindColor_Reset();
		bt_no.setBindColor_Reset();
	}

	
	public void close(){
		// Input stops at once, and the listener hides the window when the 0.2 s shrink finishes.
		canTouch = false;
		window_choose.clearEntityModifiers();
		ScaleModifier csm = new ScaleModifier(0.2f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				pItem.setVisible(false);
			}
		},EaseBackIn.getInstance());
		window_choose.registerEntityModifier(csm);
	}

	//選択ウィンドウによるタッチイベント判定
	public int myTouchEvent(TouchEvent pte){
		// Returns -1 unless a button is released: 0 for yes and 1 for no; presses alone never
		// return a choice.
		int selectnum = -1;
		
		if(canTouch){
			if(pte.getAction()==TouchEvent.ACTION_DOWN){
				bt_yes.checkTouch(window_choose);
				bt_no.checkTouch(window_choose);
			}else if(pte.getAction() == TouchEvent.ACTION_CANCEL||pte.getAction() == TouchEvent.ACTION_UP){
				if(bt_yes.checkRelease(window_choose)){
					selectnum=0;
				}else if(bt_no.checkRelease(window_choose)){
					selectnum=1;
				}else{
					// A release outside both buttons clears the host's pressed-button record.
					bs.lastbt=null;
				}
			}
		}
		
		return selectnum;
	}
	
}
