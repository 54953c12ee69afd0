/*
 * Runs a shop scene where the player buys from a randomly stocked list split into three kinds:
 * consumables and training goods paid in money, and rarer goods paid in coins. prepare draws the
 * stock with LotItems, builds the sliding shop sheet and the status strip, and queues the
 * greeting. Touch handling then moves through PHASE values: MAIN is reached only when a slide-in
 * animation finishes, and EXITCHECK or BUYCHECK hand input to the chooser dialog. updateItems
 * redraws the eight list rows from kindNum, scr and selItemNum, while updateKindTalk and
 * updateMoneys refresh the talk line and balances; the END phase fades out to CampScene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.Print;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.StringInt;
import miroTo.TextureCode;

import android.view.KeyEvent;

import isy.hina.factorybr.mld.WindowTalkClass.TALKERPOS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class NitoriShopScene extends BaseScene {

	/**
	 * Kind on screen: 0 is consumables (items_use), 1 is training goods (items_training), and any
	 * other value (2) is the coin-priced extras (items_extra). cur_L and cur_R wrap it within
	 * 0..2.
	 */
	private int kindNum;
	private Sprite sp_nitori;
	/**
	 * Holds both shop windows and the four arrows so they slide together; it sits at x=-800, off
	 * screen, when hidden and at x=0 when shown.
	 */
	private Entity sheet_shop;
	private Sprite window_shop;
	private Sprite window_shop_kind;

	private Sprite nitoriCoinIcon;
	private Sprite thread_shop;
	private Text text_coin;

	/**
	 * WAIT covers the greeting and the slide-in animations, MAIN accepts shop input, and EXITCHECK
	 * and BUYCHECK send touches to the chooser. END waits for the farewell line, and MOVE is set
	 * during the fade-out, where no branch reacts to touches.
	 */
	private enum PHASE{
		WAIT,MOVE,MAIN,EXITCHECK,END,BUYCHECK
	};
	private PHASE phase;

	private WindowTalkClass talkWindow;

	private Text text_kind;
	/**
	 * Eight fixed rows; a row past the end of the current list is hidden, and the scroll offset
	 * decides which list entry each row shows.
	 */
	private Text[] text_items=new Text[8];
	private Text[] text_price=new Text[8];
	private Sprite[]sp_coins=new Sprite[8];
	private BTsprite cur_L;
	private BTsprite cur_R;
	private BTsprite cur_U;
	private BTsprite cur_D;
	private BTTextSprite bt_exit;
	private BTTextSprite bt_buy;

	/**
	 * Highlighted row index 0..7, or -1 when nothing is selected; the list index of the selected
	 * item is selItemNum+scr.
	 */
	private int selItemNum;
	/**
	 * Scroll offset into the shown list; only the up and down arrows of kind 0 change it, and
	 * switching kind resets it to 0.
	 */
	private int scr;

	private Text text_haveitemNum;
	private Text text_money;

	private ChooseClass chooser;
	
	/**
	 * Current stock per kind as name plus ID pairs; in this scene the ID is read only by
	 * NumComparator, while lookups go through gd.getItem by name. Bought entries are removed, so
	 * the lists shrink during the visit.
	 */
	private ArrayList<StringInt> items_use;
	private ArrayList<StringInt> items_training;
	private ArrayList<StringInt> items_extra;
	
	//常連客の才能持ちの数
	private int joren;

	/**
	 * Queues every TXS texture whose isLoad is true and whose code is non-empty into arTR, and
	 * every non-null TLTXS definition into arTTR; prepare later looks sprites up by the same
	 * names.
	 */
	public NitoriShopScene(MultiSceneActivity mActivity) {
		super(mActivity);

		setBackground(new Background(0.22745098f,0.23529412f,0.8784314f));


		for(int i=0;i<TXS.values().length;i++){
			if(TXS.values()[i].isLoad()&&!TXS.values()[i].getCode().isEmpty()){
				arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
			}
		}

		for(int i=0;i<TLTXS.values().length;i++){
			DefineAnimatedSpriteBase tdas=TLTXS.values()[i].getDas();
			if(tdas!=null){
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}

	}

	@Override
	public void prepare(){
		ma.Ad_stop();
		ma.ADmob_stop();
		phase=PHASE.WAIT;
		setBackground(new SpriteBackground(getSprite(TXS.sp_background_beach_evening.getName())));

		//アイテムを抽選
		LotItems();
		// Kind 0 (consumables) is the first list shown, matching the initial text_kind label set
		// below.
		kindNum=0;
		//にとり
		sp_nitori=getSprite(TXS.sp_nitori.getName());
		// Places Nitori at x=500 with her bottom edge at y=480.
		sp_nitori.setPosition(500, 480-sp_nitori.getHeight());
		attachChild(sp_nitori);

		//お店窓
		sheet_shop=new Entity();
		// The sheet starts off screen and hidden; the first tap after the greeting ends slides it
		// to x=0.
		sheet_shop.setX(-800);
		sheet_shop.setVisible(false);
		attachChild(sheet_shop);

		window_shop=getSprite(TXS.window_shop.getName());
		window_shop.setPosition(220-window_shop.getWidth()/2, 70);
		window_shop.setZIndex(0);
		sheet_shop.attachChild(window_shop);

		for(int i=0;i<text_items.length;i++){
			text_items[i]=getTEXT_L(gd.getFont(FONTS.FONT_K22),30);
			// Placeholder text gives each Text a size before real names arrive; the width of
			// "1000円" sets the first right-aligned price x.
			text_items[i].setText("あいうえおかきく");
			// Rows are 33 pixels apart starting at y=20 inside window_shop, so row i sits at
			// 20+i*33 (row 7 at 251).
			text_items[i].setPosition(40, 20+i*33);
			text_items[i].setVisible(false);
			window_shop.attachChild(text_items[i]);

			text_price[i]=getTEXT_L(gd.getFont(FONTS.FONT_K22),20);
			text_price[i].setText("1000円");
			// Right-aligns the price 40 pixels from the window's right edge; updateItems repeats
			// this after every setText because the width changes with the digits.
			text_price[i].setPosition(window_shop.getWidth()-40-text_price[i].getWidth(), 20+i*33);
			text_price[i].setVisible(false);
			window_shop.attachChild(text_price[i]);

			sp_coins[i]=getSprite(TXS.sp_nitoricoin_mini.getName());
			// Puts the coin icon just left of the price's right end, centred on the row; this
			// position is computed once from the placeholder width and not moved later.
			sp_coins[i].setPosition((text_price[i].getX()+text_price[i].getWidth()-20)-sp_coins[i].getWidth(), text_price[i].getY()+text_price[i].getHeight()/2-sp_coins[i].getHeight()/2);
			sp_coins[i].setVisible(false);
			window_shop.attachChild(sp_coins[i]);
		}

		window_shop_kind=getSprite(TXS.window_shop_kind.getName());
		window_shop_kind.setPosition(220-window_shop_kind.getWidth()/2, 10);
		window_shop_kind.setZIndex(0);
		sheet_shop.attachChild(window_shop_kind);

		text_kind=getTEXT_C(gd.getFont(FONTS.FONT_K22),20);
		text_kind.setText("消費アイテム");
		text_kind.setPosition(window_shop_kind.getWidth()/2-text_kind.getWidth()/2, window_shop_kind.getHeight()/2-text_kind.getHeight()/2);
		window_shop_kind.attachChild(text_kind);

		cur_L=getBTsprite(TXS.cur_status.getName());
		// The left and right arrows flank the kind label with a 20-pixel gap; cur_R reuses the
		// same texture mirrored.
		cur_L.setPosition(window_shop_kind.getX()-20-cur_L.getWidth(), window_shop_kind.getY()+window_shop_kind.getHeight()/2-cur_L.getHeight()/2);
		cur_L.setVisible(false);
		cur_L.setZIndex(0);
		sheet_shop.attachChild(cur_L);
		cur_R=getBTsprite(TXS.cur_status.getName());
		cur_R.setFlippedHorizontal(true);
		cur_R.setPosition(window_shop_kind.getX()+window_shop_kind.getWidth()+20, cur_L.getY());
		cur_R.setVisible(false);
		cur_R.setZIndex(0);
		sheet_shop.attachChild(cur_R);

		// The up and down arrows share the cur_up texture, with cur_D flipped vertically;
		// updateItems shows them only for kind 0.
		cur_U=getBTsprite(TXS.cur_up.getName());
		cur_U.setPosition(10,120);
		cur_U.setVisible(false);
		cur_U.setZIndex(1);
		sheet_shop.attachChild(cur_U);
		cur_D=getBTsprite(TXS.cur_up.getName());
		cur_D.setFlippedVertical(true);
		cur_D.setPosition(10,290);
		cur_D.setVisible(false);
		cur_D.setZIndex(1);
		sheet_shop.attachChild(cur_D);

		// The buy and exit buttons are attached to the scene, not to sheet_shop, so they stay put
		// while the sheet slides; they use tiles 0 and 1 of bt_miniset.
		bt_buy=getBTTextSprite_C(getTiledTextureRegion("bt_miniset").getTextureRegion(0),gd.getFont(FONTS.FONT_K22),false);
		bt_buy.setText("買う");
		bt_buy.setPosition(440,280);
		bt_buy.setVisible(false);
		attachChild(bt_buy);
		bt_exit=getBTTextSprite_C(getTiledTextureRegion("bt_miniset").getTextureRegion(1),gd.getFont(FONTS.FONT_K22),false);
		bt_exit.setText("終わる");
		bt_exit.setPosition(790-bt_exit.getWidth(),280);
		bt_exit.setVisible(false);
		attachChild(bt_exit);

		selItemNum=-1;
		scr=0;
		// Status strip pinned to the top right; the positions of its texts are set in
		// updateMoneys.
		thread_shop=getSprite(TXS.thread_shop.getName());
		thread_shop.setPosition(800-thread_shop.getWidth(), 0);
		thread_shop.setZIndex(10);
		attachChild(thread_shop);

		text_haveitemNum=getTEXT_L(gd.getFont(FONTS.FONT_K22),20);
		thread_shop.attachChild(text_haveitemNum);

		text_money=getTEXT_L(gd.getFont(FONTS.FONT_K22),20);
		thread_shop.attachChild(text_money);

		nitoriCoinIcon=getSprite(TXS.sp_nitoricoin_mini.getName());
		nitoriCoinIcon.setPosition(214, 29);
		thread_shop.attachChild(nitoriCoinIcon);

		text_coin=getTEXT_L(gd.getFont(FONTS.FONT_K22),20);
		thread_shop.attachChild(text_coin);

		updateMoneys();

		// talkWindow and chooser must already exist here; plusLoadContents creates them.
		talkWindow.prepare(this);
		chooser.prepare();

		//常連客の才能持ちをカウント
		joren=0;
		// Counts existing camp members 0..4 with that talent, so joren ranges 0..5 and the money
		// price factor 1-joren*0.1 ranges from 1.0 down to 0.5.
		for(int i=0;i<5;i++){
			if(pd.getHina_camps(i).isExist()&&pd.getHina_camps(i).isHaveTalent("常連客")) joren++;
		}

		talkWindow.regist(TALKERPOS.RIGHT,"にとり", "やぁやぁ、様子を見に来たよ。\n何か買っとくかい？",true);
		gd.bzm.playStart();
		// Pending events are cleared, and the reservation saved, only when there are any.
		if(pd.getEvents().size()>0){
			pd.getEvents().clear();
			SPUtil.getInstance(ma).save_EventReserve(pd);
		}
	}

	@Override
	public void plusLoadContents(){
		// Creates the helpers that prepare later initialises, and preloads the event BGM that
		// playStart begins in prepare.
		talkWindow=new WindowTalkClass(this);
		chooser=new ChooseClass(this);
		gd.bzm.prepareBGM(R.raw.bgm_event);
	}


	@Override
	public void plusEndSceneRelease() {
		gd.bzm.stop();
	}





	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		// A Back key press ends the game through ma.GameFinish; the method returns false in every
		// case.
		if(e.getAction()==KeyEvent.ACTION_DOWN){
			if(e.getKeyCode()==KeyEvent.KEYCODE_BACK){
				ma.GameFinish();
			}
		}
		return false;
	}

	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // batchDetLoop runs every frame after the normal entity update.
        this.batchDetLoop();
    }

	@Override
	public boolean onSceneTouchEvent(final Scene s,final TouchEvent pte){
		pos.x=pte.getX();pos.y=pte.getY();

		// The dialog phases pass every touch action to the chooser; the other phases react only to
		// ACTION_DOWN and to ACTION_UP or ACTION_CANCEL.
		if(phase==PHASE.EXITCHECK){
			//やめる確認
			int n=chooser.myTouchEvent(pte);
			// Chooser answer 0 is the first option (finish) and 1 the second (keep shopping); for
			// any other value nothing happens and the dialog stays open.
			if(n==0){
				chooser.close();
				// END hides the exit button and waits for the farewell line; the first tap after
				// it ends starts the fade-out.
				phase=PHASE.END;
				bt_exit.setVisible(false);

				talkWindow.regist(TALKERPOS.RIGHT,"にとり", "それじゃ、そのうちまた来るよ。\n頑張ってね～",true);
				gd.pse(SOUNDS.PRESS);
			}else if(n==1){
				chooser.close();
				bt_exit.setBindColor_Reset();

				//もどる
				phase=PHASE.WAIT;

				//戻し
				sheet_shop.setVisible(true);
				// clearEntityModifiers drops any slide still running before the new one is
				// registered, so two MoveXModifiers do not both drive x. The listener switches to
				// MAIN only when the 0.5-second slide from -800 to 0 ends.
				sheet_shop.clearEntityModifiers();
				sheet_shop.registerEntityModifier(new MoveXModifier(0.5f, -800f, 0f,
						new IEntityModifierListener() {
			    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			    			}
			    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			    				phase=PHASE.MAIN;
			    			}
			    		},
			    		EaseBackOut.getInstance()
	            ));

				// Redraws the list and replaces the exit question with the item comment, then the
				// kind line.
				updateItems(true);
				updateKindTalk();
				gd.pse(SOUNDS.CANCEL);
			}

		}else if(phase==PHASE.BUYCHECK){
			//買うか確認
			int n=chooser.myTouchEvent(pte);
			if(n==0){
				chooser.close();
				gd.pse(SOUNDS.BUY);
				// Completes the purchase for the kind on screen; selItemNum+scr is the list index
				// of the selected row.
				if(kindNum==0){
					ItemData tid=gd.getItem(items_use.get(selItemNum+scr).s);
					pd.setHaveitems(tid.getName(), true);
					items_use.remove(selItemNum+scr);
					// Money price with the talent discount, truncated by the int cast: price 1000
					// with joren 2 gives 1000*0.8 = 800.
					int price=(int) (tid.getPrice()*(1f-joren*0.1f));
					pd.minusMoney(price);
					talkWindow.regist(TALKERPOS.RIGHT,"にとり", "まいどあり～", false);
				}else if(kindNum==1){
					// Training goods are not added to the inventory; buying one raises the
					// training level at once, which is why the full-inventory check skips kind 1.
					ItemData tid=gd.getItem(items_training.get(selItemNum+scr).s);
					items_training.remove(selItemNum+scr);
					int price=(int) (tid.getPrice()*(1f-joren*0.1f));
					pd.minusMoney(price);
					int ln=1;
					// ln is the new level index: 1 by default, 2 for a TRAINING3 item; the message
					// shows it as level ln+1.
					if(tid.getKind()==ItemData.KIND.TRAINING3)ln=2;
					// Maps the item's effect status to the training with the same ordinal, so
					// ENUM_TRAINING has to list its constants in ENUM_STATUS order.
					final ENUM_TRAINING et=ENUM_TRAINING.values()[(ENUM_STATUS.get(tid.getEffect())).ordinal()];
					pd.setTrainingLevel(et, ln, true);
					talkWindow.regist(TALKERPOS.RIGHT,"にとり", "まいどあり～\n"+ENUM_STATUS.get(tid.getEffect()).getName()+"のトレーニングがレベル"+(ln+1)+"の\n「"+et.getTraningName(ln)+"」になったよ。",false);
				}else{
					ItemData tid=gd.getItem(items_extra.get(selItemNum+scr).s);
					pd.setHaveitems(tid.getName(), true);
					items_extra.remove(selItemNum+scr);
					// Extras cost coins at the listed price, with no talent discount.
					pd.minusNitoriCoin(tid.getPrice());
					talkWindow.regist(TALKERPOS.RIGHT,"にとり", "まいどあり～", false);
				}
				// The bought entry was removed, so the selection is cleared; updateItems(false)
				// keeps the thank-you line rather than overwriting it with an empty comment.
				selItemNum=-1;
				updateItems(false);
				bt_exit.setBindColor_Reset();

				//もどる
				phase=PHASE.WAIT;

				//戻し
				sheet_shop.setVisible(true);
				sheet_shop.clearEntityModifiers();
				sheet_shop.registerEntityModifier(new MoveXModifier(0.5f, -800f, 0f,
						new IEntityModifierListener() {
			    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			    			}
			    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			    				phase=PHASE.MAIN;
			    			}
			    		},
			    		EaseBackOut.getInstance()
	            ));
				// Money, coins and the item count can change with a purchase, so the status strip
				// is refreshed.
				updateMoneys();
			}else if(n==1){
				// Declining keeps the selection; updateItems(true) below shows the selected item's
				// comment and the buy button again.
				chooser.close();
				bt_exit.setBindColor_Reset();
				gd.pse(SOUNDS.CANCEL);

				//もどる
				phase=PHASE.WAIT;
				//戻し
				sheet_shop.setVisible(true);
				sheet_shop.clearEntityModifiers();
				sheet_shop.registerEntityModifier(new MoveXModifier(0.5f, -800f, 0f,
						new IEntityModifierListener() {
			    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			    			}
			    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			    				phase=PHASE.MAIN;
			    			}
			    		},
			    		EaseBackOut.getInstance()
	            ));

				updateItems(true);
			}
		}else{
			if(pte.getAction()==TouchEvent.ACTION_DOWN){
				if(phase==PHASE.WAIT){
					// The first tap after the greeting finishes opens the shop; a tap while the
					// text is still running does nothing here.
					if(talkWindow.isEnded()){
						phase=PHASE.WAIT;
						updateItems(true);
						bt_exit.setVisible(true);
						sheet_shop.setVisible(true);
						sheet_shop.registerEntityModifier(new MoveXModifier(0.5f, -800f, 0f,
								new IEntityModifierListener() {

					    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					    			}

					    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					    				phase=PHASE.MAIN;
					    			}
					    		},
					    		EaseBackOut.getInstance()
			            ));

						updateKindTalk();
						gd.pse(SOUNDS.TALK);
					}
				}else if(phase==PHASE.MAIN){
					// Buttons register the press here and act in the release branch below; the up
					// and down arrows count only in kind 0.
					cur_L.checkTouch();
					cur_R.checkTouch();
					if(kindNum==0){
						cur_U.checkTouch();
						cur_D.checkTouch();
					}
					bt_exit.checkTouch();
					bt_buy.checkTouch();
					// Tapping a visible, unselected row selects it and returns at once; tapping
					// the row that is already selected does nothing.
					for(int i=0;i<text_items.length;i++){
						if(selItemNum!=i&&text_items[i].isVisible()&&Col.hitcheck_parent(this,text_items[i],window_shop)){
							selItemNum=i;
							updateItems(true);
							gd.pse(SOUNDS.PRESS);
							return false;
						}
					}
				}else if(phase==PHASE.END){
					if(talkWindow.isEnded()){
						// MOVE matches no branch, so touches do nothing during the 0.4-second fade
						// to black; after it the scene is released and CampScene is loaded.
						phase=PHASE.MOVE;

						setFadeOut(0.4f, new Color(0f,0f,0f), new IEntityModifierListener(){
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new CampScene(ma),false);
							}
						});
					}
				}
			}else if(pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL){
				if(phase==PHASE.MAIN){
					if(cur_L.checkRelease()){
						// Kind wraps around: left from 0 goes to 2 and right from 2 goes to 0.
						// Selection and scroll reset because the new list has a different length.
						kindNum--;
						if(kindNum<0)kindNum=2;
						selItemNum=-1;
						scr=0;
						updateItems(true);
						updateKindTalk();
						gd.pse(SOUNDS.CUR);
					}else if(cur_R.checkRelease()){
						kindNum++;
						if(kindNum>2)kindNum=0;
						selItemNum=-1;
						scr=0;
						updateItems(true);
						updateKindTalk();
						gd.pse(SOUNDS.CUR);
					}

					if(kindNum==0){
						if(cur_U.checkRelease()){
							selItemNum=-1;
							if(scr>0)scr--;
							updateItems(true);
							gd.pse(SOUNDS.CUR);
						}else if(cur_D.checkRelease()){
							selItemNum=-1;
							// Scrolls only while rows remain below the last visible one: with 10
							// items and 8 rows, scr stops at 2 because 8+2<10 fails.
							if(text_items.length+scr<items_use.size())scr++;
							updateItems(true);
							gd.pse(SOUNDS.CUR);
						}
					}

					if(bt_exit.checkRelease()){
						phase=PHASE.EXITCHECK;
						// Option 0 ("はい") and option 1 ("まだ買う") match the n==0 and n==1 branches
						// of EXITCHECK above.
						chooser.set(new String[]{"買い物を終えますか？","はい","まだ買う"},new POS(100,100));
						talkWindow.regist(TALKERPOS.RIGHT, "にとり", "もう買い物はいいのかい？", false);

						// Dims both buttons while the sheet slides off to -800; the listener from
						// getIML_vis_false is given to that slide.
						bt_exit.setBindColor_Dark();
						bt_buy.setBindColor_Dark();

						sheet_shop.registerEntityModifier(new MoveXModifier(0.5f, 0f, -800f,
								getIML_vis_false(),
								EaseSineOut.getInstance()
					    ));
					}else if(bt_buy.checkRelease()){
						//買う
						ItemData tid;
						// updateItems makes bt_buy visible only while a row is selected, and this
						// lookup takes that selection as its index.
						if(kindNum==0){
							tid=gd.getItem(items_use.get(selItemNum+scr).s);
						}else if(kindNum==1){
							tid=gd.getItem(items_training.get(selItemNum+scr).s);
						}else{
							tid=gd.getItem(items_extra.get(selItemNum+scr).s);
						}
						// The money kinds are checked against the discounted price and the coin
						// kind against the raw price.
						int price=(int) (tid.getPrice()*(1f-joren*0.1f));
						int coinPrice=tid.getPrice();

						// Checks run in the order money, coins, inventory space, and only the
						// first failing one is reported; the inventory check skips training goods.
						if(pd.getMoney()<price&&kindNum!=2){
							//お金が足りないとき
							gd.pse(SOUNDS.CANCEL);
							talkWindow.regist(TALKERPOS.RIGHT,"にとり", "お金が足りてないよ。\n申し訳ないけど、こっちも商売なもんでね…", false);
						}else if(kindNum==2&&pd.getNitoriCoin()<coinPrice){
							//にとりコインが足りないとき
							gd.pse(SOUNDS.CANCEL);
							talkWindow.regist(TALKERPOS.RIGHT,"にとり", "にとりコインが足りないよ。\n次に私が来るまでに頑張って貯めといてね。", false);
						}else if(!pd.canPlusItem()&&kindNum!=1){
							//アイテムがいっぱいのとき
							gd.pse(SOUNDS.CANCEL);
							talkWindow.regist(TALKERPOS.RIGHT,"にとり", "おっと、もう持ち物がいっぱいみたいだよ。", false);
						}else{
							phase=PHASE.BUYCHECK;

							String question;
							if(kindNum!=2){
								question=tid.getName()+"は\n"+(price)+"円です。\n購入しますか？";
							}else{
								question=tid.getName()+"は\n"+(coinPrice)+"にとりコインです。\n購入しますか？";
							}
							chooser.set(new String[]{question,"買う","やめとく"},new POS(100,100));
							talkWindow.regist(TALKERPOS.RIGHT, "にとり", "ええと、これでいいのかな。", false);

							bt_exit.setBindColor_Dark();
							bt_buy.setBindColor_Dark();

							sheet_shop.registerEntityModifier(new MoveXModifier(0.5f, 0f, -800f,
									getIML_vis_false(),
									EaseSineOut.getInstance()
						    ));
						}
					}
				}
				// Cleared after every release or cancel outside the dialog phases.
				lastbt=null;
			}
		}


		return false;
	}

	/**
	 * Redraws from kindNum, scr and selItemNum. With isTalkUpdate true it also sets the talk line
	 * to the selected item's comment, or an empty line when nothing is selected, and shows bt_buy
	 * only when a row is selected.
	 */
	private void updateItems(boolean isTalkUpdate){
		cur_U.setVisible(false);
		cur_D.setVisible(false);
		cur_U.setColor(1f,1f,1f);
		cur_D.setColor(1f,1f,1f);
		cur_L.setVisible(true);
		cur_R.setVisible(true);
		// Resets everything first (arrows white, buy button hidden, rows white, coin icons off);
		// the branch for the kind then turns on what applies.
		bt_buy.setVisible(false);

		for(int i=0;i<text_items.length;i++){
			text_items[i].setColor(1f,1f,1f);
			text_price[i].setColor(1f,1f,1f);
			sp_coins[i].setVisible(false);
		}

		String kindname;
		if(kindNum==0){
			kindname="消費アイテム";
			cur_U.setVisible(true);
			cur_D.setVisible(true);

			for(int i=0;i<text_items.length;i++){
				// Row i shows list entry i+scr.
				int p=i+scr;
				if(p<items_use.size()){
					text_items[i].setVisible(true);
					text_items[i].setText(items_use.get(p).s);
					text_price[i].setVisible(true);
					int price=(int) (gd.getItem(items_use.get(p).s).getPrice()*(1f-joren*0.1f));
					text_price[i].setText(price+"円");
					text_price[i].setX(window_shop.getWidth()-40-text_price[i].getWidth());
					if(selItemNum==i){
						text_items[i].setColor(1f,1f,0f);
						text_price[i].setColor(1f,1f,0f);
					}
				}else{
					text_items[i].setVisible(false);
					text_price[i].setVisible(false);
				}
			}
			// Grey arrows mark the ends: up at scr 0, and down once every remaining item fits in
			// the eight rows.
			if(scr==0)cur_U.setColor(0.3f,0.3f,0.3f);
			if(text_items.length+scr>=items_use.size())cur_D.setColor(0.3f,0.3f,0.3f);
		}else if(kindNum==1){
			kindname="トレーニング用品";
			// The training and extra lists hold at most three entries each (see LotItems), so they
			// fit without scrolling and show no arrows.
			for(int i=0;i<text_items.length;i++){
				int p=i+scr;
				if(p<items_training.size()){
					text_items[i].setVisible(true);
					text_items[i].setText(items_training.get(p).s);
					text_price[i].setVisible(true);
					int price=(int) (gd.getItem(items_training.get(p).s).getPrice()*(1f-joren*0.1f));
					text_price[i].setText(price+"円");
					text_price[i].setX(window_shop.getWidth()-40-text_price[i].getWidth());
					if(selItemNum==i){
						text_items[i].setColor(1f,1f,0f);
						text_price[i].setColor(1f,1f,0f);
					}
				}else{
					text_items[i].setVisible(false);
					text_price[i].setVisible(false);
				}
			}
		}else{
			kindname="秘蔵の品";
			for(int i=0;i<text_items.length;i++){
				int p=i+scr;
				if(p<items_extra.size()){
					text_items[i].setVisible(true);
					text_items[i].setText(items_extra.get(p).s);

					text_price[i].setVisible(true);
					// Extra prices are coin counts, shown as bare numbers beside the coin icon.
					text_price[i].setText(""+gd.getItem(items_extra.get(p).s).getPrice());
					text_price[i].setX(window_shop.getWidth()-40-text_price[i].getWidth());

					sp_coins[i].setVisible(true);
					if(selItemNum==i){
						text_items[i].setColor(1f,1f,0f);
						text_price[i].setColor(1f,1f,0f);
					}
				}else{
					text_items[i].setVisible(false);
					text_price[i].setVisible(false);
					sp_coins[i].setVisible(false);
				}
			}
		}
		text_kind.setText(kindname);
		// Re-centres the label because its width changes with the kind name.
		text_kind.setPosition(window_shop_kind.getWidth()/2-text_kind.getWidth()/2, window_shop_kind.getHeight()/2-text_kind.getHeight()/2);

		if(isTalkUpdate){
			String iteminfo="";
			if(selItemNum!=-1){
				int p=selItemNum+scr;
				if(kindNum==0){
					ItemData tid=gd.getItem(items_use.get(p).s);
					iteminfo=tid.getNitoriComment();
				}else if(kindNum==1){
					ItemData tid=gd.getItem(items_training.get(p).s);
					iteminfo=tid.getNitoriComment();
				}else if(kindNum==2){
					ItemData tid=gd.getItem(items_extra.get(p).s);
					iteminfo=tid.getNitoriComment();
				}
				bt_buy.setBindColor_Reset();
				bt_buy.setVisible(true);
			}
			talkWindow.regist(TALKERPOS.RIGHT, "にとり", iteminfo, false);
		}
	}

	/**
	 * Picks Nitori's line from the kind and from whether that list still has stock.
	 */
	private void updateKindTalk(){
		String kindinfo;
		if(kindNum==0){
			if(items_use.size()>0){
				kindinfo="雛ちゃんたちに使うアイテムを売ってるよ。";
			}else{
				kindinfo="ありゃ、売るものがなくなっちゃった。";
			}
		}else if(kindNum==1){
			if(items_training.size()>0){
				kindinfo="トレーニングのレベルを上げるアイテムだよ。\n使わなくても買った瞬間に適用されるよ。";
			}else{
				kindinfo="トレーニング用品は売り切れだよ。";
			}
		}else{
			if(items_extra.size()>0){
				kindinfo="他のとこにはあんま持ってってないんだけど\n特別に売ってあげるよ。ごひいきに。";
			}else{
				kindinfo="おっとっと、もう売るものがないや。";
			}
		}
		talkWindow.regist(TALKERPOS.RIGHT, "にとり", kindinfo, false);
	}

	/**
	 * Orders entries by num ascending; it never returns 0, so ties return 1.
	 */
	public class NumComparator implements Comparator<StringInt> {

 	    @Override
 	    public int compare(StringInt p1, StringInt p2) {
 	        return (p1.num < p2.num ? -1 : 1);
 	    }

 	}

	/**
	 * Draws this visit's stock for all three kinds and sorts each list by item ID.
	 */
	private void LotItems(){
		items_use=new ArrayList<StringInt>();
		// 4 to 10 consumables, drawn with replacement, so the same item can appear more than once.
		int itemMax_use=ra.nextInt(7)+4;
		ArrayList<ArrayList<String>>rares=new ArrayList<ArrayList<String>>();
		// Buckets item names by rarity 0..3.
		for(int k=0;k<4;k++){
			rares.add(new ArrayList<String>());
			for(int i=0;i<gd.itemData.size();i++){
				if(gd.itemData.get(i).getRare()==k){
					rares.get(k).add(gd.itemData.get(i).getName());
				}
			}
		}
		for(int i=0;i<itemMax_use;i++){
			int r=ra.nextInt(100);
			ItemData tid;
			// Rarity from r in 0..99: 0..59 gives rarity 0 (60%), 60..84 rarity 1 (25%), 85..94
			// rarity 2 (10%) and 95..99 rarity 3 (5%); for example r=90 picks rarity 2.
			if(r<60){
				tid=gd.getItem(rares.get(0).get(ra.nextInt(rares.get(0).size())));
			}else if(r<85){
				tid=gd.getItem(rares.get(1).get(ra.nextInt(rares.get(1).size())));
			}else if(r<95){
				tid=gd.getItem(rares.get(2).get(ra.nextInt(rares.get(2).size())));
			}else{
				tid=gd.getItem(rares.get(3).get(ra.nextInt(rares.get(3).size())));
			}
			//Collections.sort()用にIDと一緒にitems_useに代入
			items_use.add(new StringInt(tid.getName(),tid.getID()));
		}
		Collections.sort(items_use, new NumComparator());
		for(int i=0;i<itemMax_use;i++){
			// Logs each drawn name through Print.
			Print.print("////////////"+items_use.get(i).s);
		}

		items_training=new ArrayList<StringInt>();
		// One to three training-good slots.
		int itemMax_training=ra.nextInt(3)+1;
		boolean[]trlv2=new boolean[8];
		boolean[]trlv3=new boolean[8];
		// For training i, level 0 allows both the level-2 and level-3 goods, level 1 only the
		// level-3 good, and any higher level none.
		for(int i=0;i<8;i++){
			int nowlv=pd.getTrainingLevel()[i];
			if(nowlv==0){
				//両方抽出可能
				trlv2[i]=true;
				trlv3[i]=true;
			}else if(nowlv==1){
				//3のみ抽出可能
				trlv2[i]=false;
				trlv3[i]=true;
			}else{
				//3でMAXなんで無理
				trlv2[i]=false;
				trlv3[i]=false;
			}
		}
		ArrayList<StringInt>arlv2=new ArrayList<StringInt>();
		ArrayList<StringInt>arlv3=new ArrayList<StringInt>();
		// Rarity 10 and 11 items are collected in itemData order; index i of each list is paired
		// with training i below, so each list needs at least eight entries in training order.
		for(int i=0;i<gd.itemData.size();i++){
			if(gd.itemData.get(i).getRare()==10){
				arlv2.add(new StringInt(gd.itemData.get(i).getName(),gd.itemData.get(i).getID()));
			}else if(gd.itemData.get(i).getRare()==11){
				arlv3.add(new StringInt(gd.itemData.get(i).getName(),gd.itemData.get(i).getID()));
			}
		}

		ArrayList<StringInt>chlv2=new ArrayList<StringInt>();
		ArrayList<StringInt>chlv3=new ArrayList<StringInt>();
		for(int i=0;i<8;i++){
			if(trlv2[i]){
				chlv2.add(arlv2.get(i));
			}
			if(trlv3[i]){
				chlv3.add(arlv3.get(i));
			}
		}
		// Shuffling makes the candidates taken from the front random.
		Collections.shuffle(chlv2);
		Collections.shuffle(chlv3);
		int glv2=0;
		int glv3=0;
		for(int i=0;i<itemMax_training;i++){
			// Each slot is a level-2 good with 70% odds and a level-3 good with 30%.
			if(ra.nextInt(100)<70){
				glv2++;
			}else{
				glv3++;
			}
		}
		// The counts are capped by the candidates, so fewer items can be stocked: if every
		// training is at level 1, chlv2 is empty, and a draw of glv2=2, glv3=1 stocks one item.
		for(int i=0;i<glv2&&i<chlv2.size();i++){
			items_training.add(chlv2.get(i));
		}
		for(int i=0;i<glv3&&i<chlv3.size();i++){
			items_training.add(chlv3.get(i));
		}

		Collections.sort(items_training, new NumComparator());
		// Recounted after capping so the log loop reads only entries that exist.
		itemMax_training=items_training.size();
		for(int i=0;i<itemMax_training;i++){
			Print.print("////////////////"+items_training.get(i).s);
		}

		items_extra=new ArrayList<StringInt>();
		// One or two extras, replaced by three with a one-in-five chance.
		int itemMax_extra=ra.nextInt(2)+1;
		if(ra.nextInt(5)==0)itemMax_extra=3;
		ArrayList<ArrayList<String>>ExtraRares=new ArrayList<ArrayList<String>>();
		ExtraRares.add(new ArrayList<String>());
		ExtraRares.add(new ArrayList<String>());
		ExtraRares.add(new ArrayList<String>());
		// Buckets rarity 4 items by lottery 0..2; items with other lottery values are never
		// stocked.
		for(int i=0;i<gd.itemData.size();i++){
			if(gd.itemData.get(i).getRare()==4){
				if(gd.itemData.get(i).getLottery()==0){
					ExtraRares.get(0).add(gd.itemData.get(i).getName());
				}else if(gd.itemData.get(i).getLottery()==1){
					ExtraRares.get(1).add(gd.itemData.get(i).getName());
				}else if(gd.itemData.get(i).getLottery()==2){
					ExtraRares.get(2).add(gd.itemData.get(i).getName());
				}
			}
		}
		for(int i=0;i<itemMax_extra;i++){
			int r=ra.nextInt(20);
			ItemData tid;
			// Group from r in 0..19: 0..9 gives group 0 (50%), 10..16 group 1 (35%) and 17..19
			// group 2 (15%).
			if(r<10){
				tid=gd.getItem(ExtraRares.get(0).get(ra.nextInt(ExtraRares.get(0).size())));
			}else if(r<17){
				tid=gd.getItem(ExtraRares.get(1).get(ra.nextInt(ExtraRares.get(1).size())));
			}else{
				tid=gd.getItem(ExtraRares.get(2).get(ra.nextInt(ExtraRares.get(2).size())));
			}
			items_extra.add(new StringInt(tid.getName(),tid.getID()));
		}
		Collections.sort(items_extra, new NumComparator());
		for(int i=0;i<itemMax_extra;i++){
			Print.print("////////////"+items_extra.get(i).s);
		}
	}

	/**
	 * Rewrites the status strip with the item count out of the maximum, the money and the coin
	 * count; positions are relative to thread_shop.
	 */
	private void updateMoneys(){
		text_haveitemNum.setText("所持アイテム数:"+pd.getHaveitems().size()+"/"+pd.getItemHaveMax());
		text_haveitemNum.setPosition(30, 8);
		text_money.setText("所持金:"+(pd.getMoney())+"円");
		text_money.setPosition(30, 34);
		text_coin.setText("×"+(pd.getNitoriCoin()));
		text_coin.setPosition(125+75+42, 34);
	}

	/**
	 * Sprite textures for this scene. getName is the key passed to getSprite, getCode the asset
	 * path, and isLoad whether the constructor queues it; each constant here returns true.
	 */
	private enum TXS{
    	BT_DEFAULT{
    		public String getName(){
    			return "bt_default";
    		}
    		public String getCode(){
    			return "common/bt_default";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	sp_nitori{
    		public String getName(){
    			return "sp_nitori";
    		}
    		public String getCode(){
    			return "common/sp_nitori";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	window_shop_kind{
    		public String getName(){
    			return "window_shop_kind";
    		}
    		public String getCode(){
    			return "common/window_shop_kind";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	window_shop{
    		public String getName(){
    			return "window_shop";
    		}
    		public String getCode(){
    			return "common/window_shop";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	cur_status{
    		public String getName(){
    			return "cur_status";
    		}
    		public String getCode(){
    			return "common/cur_status";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	cur_up{
    		public String getName(){
    			return "cur_up";
    		}
    		public String getCode(){
    			return "common/cur_up";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	thread_shop{
    		public String getName(){
    			return "thread_shop";
    		}
    		public String getCode(){
    			return "common/thread_shop";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	sp_nitoricoin_mini{
    		public String getName(){
    			return "sp_nitoricoin_mini";
    		}
    		public String getCode(){
    			return "common/sp_nitoricoin_mini";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	},
    	sp_background_beach_evening{
    		public String getName(){
    			return "sp_background_beach_evening";
    		}
    		public String getCode(){
    			return "common/sp_background_beach_evening";
    		}
    		public boolean isLoad(){
    			return true;
    		}
    	};

    	public abstract String getName();
    	public abstract String getCode();
    	public abstract boolean isLoad();
    }

	/**
	 * Tiled textures queued by the constructor; prepare takes tiles 0 and 1 of bt_miniset for the
	 * buy and exit buttons.
	 */
	private enum TLTXS{
		bt_long{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_long", "common/bt_long", new Intint(1,2));
			}
		},
		bt_miniset{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_miniset", "common/bt_miniset", new Intint(1,2));
			}
		};
		public abstract DefineAnimatedSpriteBase getDas();
	}
}
