/*
 * A pop-up item menu for a scene: it lists the player's held items six to a page, lets the player
 * pick one and then pick one of five camp hina sprites to use it on, applies the item's effect,
 * and removes the item from the saved list. prepare builds the entity tree once, set or forceSet
 * opens the menu, and myTouchEvent moves a PHASE state machine from browsing to target choice, a
 * talk window, the result, an optional rank-up view and a talent-deletion sub-sheet. Most steps
 * share page, selnum, selHinaNum, pid and pkind. ItemUseFinish either resets to browsing or, when
 * events are queued, fades out and loads EventScene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.FONTS;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class ItemMenuClass {

	/**
	 * WAIT blocks touches during slide animations. STATUS, TDCHECK and TDBACKCHECK pass every
	 * touch to a child view. The remaining phases react only to down and up/cancel events in
	 * myTouchEvent.
	 */
	private enum PHASE {WAIT,MAIN,HINASEL,STATUS,USING_TALK,RESULT,RANKUP,MOVE,TALENTDELETE,TDCHECK,TDBACKCHECK}
	
	private Rectangle	rect_back;
	private Sprite		window_item;
	private BTTextSprite bt_back,bt_use;
	private Text		text_main,text_page,text_hina;
	/**
	 * Six rows make up one page; text_item.length is also the page size in every index
	 * calculation, so changing it changes paging everywhere.
	 */
	private Text[]		text_item=new Text[6];
	
	/**
	 * One slot per camp hina; index i here is the same index passed to pd.getHina_camps(i)
	 * throughout.
	 */
	private Sprite[]		sp_hinas		=new Sprite[5];
	private AnimatedSprite[]	sp_hinas_yaruki	=new AnimatedSprite[5];
	private Sprite[]		sp_hinas_kega	=new Sprite[5];
	
	private BTsprite		cur_L,cur_R;
	private BaseScene		bs;
	private PlayerData		pd;
	private StatusViewClass	mySvc;
	private RankUpClass		myRuc;
	private WindowTalkClass	myWtc;
	
	private PHASE		phase;
	/**
	 * page is zero-based. selnum is the selected row on the current page (0..5) or -1 for none, so
	 * the held-item index is page*6+selnum, e.g. page 2, row 3 gives 15.
	 */
	private int			page,selnum;
	
	/**
	 * Set when the use button is released in MAIN, from the selected item; read until the use
	 * finishes, is cancelled or the menu closes, which null both again.
	 */
	private ItemData	pid;
	private ItemData.KIND	pkind;
	
	/**
	 * Index of the hina the item is being used on, or -1; the result, rank-up and talent-deletion
	 * steps all look the hina up again through this index.
	 */
	private int			selHinaNum;
	/**
	 * Holds plusStatus's return value for a STATUS item, so the RESULT phase knows whether to open
	 * the rank-up view.
	 */
	private boolean		RankUp;
	
	private Rectangle	sheet_talentDelete;
	private Sprite		sp_window_talentDelete;
	private BTTextSprite bt_talentDelete_end;
	private Text		text_talentDelete_info,text_talentDelete[]=new Text[6];
	private BTsprite		cur_talentDelete_L,cur_talentDelete_R;
	/**
	 * Zero-based page of the talent list on the deletion sheet; unlike page, it wraps around at
	 * both ends.
	 */
	private int			page_td;
	private ChooseClass	tdchc;
	/**
	 * Talent picked on the deletion sheet, kept between the confirmation dialog being opened and
	 * the "はい" answer that deletes it.
	 */
	private String		setDeleteTalentName;
	
	/**
	 * Only stores collaborators and queues texture keys in bs.arTR for the scene to load; prepare
	 * later fetches sprites by these same keys, so it must run after the textures are available.
	 */
	public ItemMenuClass (BaseScene pbs,StatusViewClass psvc,RankUpClass pruc) {
		bs=pbs;
		pd=bs.pd;
		mySvc=psvc;
		myRuc=pruc;
		bs.arTR.add(new TextureCode("window_item"	,"common/window_item"));
		bs.arTR.add(new TextureCode("window_map"	,"common/window_map"));
		bs.arTR.add(new TextureCode("bt_middle"		,"common/bt_middle"));
		bs.arTR.add(new TextureCode("cur_status"	,"common/cur_status"));
		
		myWtc	=new WindowTalkClass(bs);
		tdchc	=new ChooseClass(bs);
	}
	
	/**
	 * Builds every entity once and attaches it hidden or off to one side; it must run before set,
	 * close or myTouchEvent, which all assume these fields are non-null.
	 */
	public void prepare () {
		phase=PHASE.WAIT;
		
		// Full-screen 800x480 tinted backing on the HUD; every other part of the main menu is its
		// child, so sliding this one rectangle moves the whole menu.
		rect_back=bs.getRectangle(800,480);
		rect_back.setColor(0,0,0.5f,0.7f);
		rect_back.setZIndex(100);
		rect_back.setVisible(false);
		bs.myhud.attachChild(rect_back);
		
		window_item=bs.getSprite("window_item");
		window_item.setZIndex(100);
		window_item.setX(400f-window_item.getWidth()/2f);
		rect_back.attachChild(window_item);
		
		myWtc.prepare(rect_back);
		
		text_main=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),20);
		text_main.setText("アイテム一覧");
		text_main.setPosition(400f-text_main.getWidth()/2f,20);
		rect_back.attachChild(text_main);
		
		bt_back=bs.getBTTextSprite_C("bt_middle",bs.gd.getFont(FONTS.FONT_K22),false);
		bt_back.setText("閉じる");
		bt_back.setPosition(610,290);
		rect_back.attachChild(bt_back);
		
		bt_use=bs.getBTTextSprite_C("bt_middle",bs.gd.getFont(FONTS.FONT_K22),false);
		bt_use.setText("使う");
		bt_use.setPosition(460,290);
		bt_use.setVisible(false);
		rect_back.attachChild(bt_use);
		
		for (int i=0;i<sp_hinas.length;i++) {
			// The sprite key is built from the hina name of camp slot i, so this reads pd, and the
			// camp must already hold five hinas.
			sp_hinas[i]=bs.getSprite("hina_"+bs.gd.getHinaNum(bs.pd.getHina_camps(i).getHinaName()));
			
			// Three columns 90 px apart from x 450, rows 90 px apart from y 110: slot 4 lands at
			// (540, 200).
			sp_hinas[i].setPosition(i%3*90+450,i/3*90+110);
			rect_back.attachChild(sp_hinas[i]);
			
			sp_hinas_yaruki[i]=bs.getAnimatedSprite("sp_yaruki");
			// Mood icon sits at the sprite's top-right, overhanging by 5 px; its tile index is the
			// hina's yaruki value.
			sp_hinas_yaruki[i].setPosition(sp_hinas[i].getWidth()-sp_hinas_yaruki[i].getWidth()+5f,-5f);
			sp_hinas_yaruki[i].setCurrentTileIndex(bs.pd.getHina_camps(i).getYaruki());
			sp_hinas[i].attachChild(sp_hinas_yaruki[i]);
			
			sp_hinas_kega[i]=bs.getSprite("sp_kega");
			sp_hinas_kega[i].setPosition(0,sp_hinas[i].getHeight()-sp_hinas_kega[i].getHeight());
			sp_hinas_kega[i].setVisible(false);
			sp_hinas[i].attachChild(sp_hinas_kega[i]);
		}
		
		for (int i=0;i<text_item.length;i++) {
			text_item[i]=bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22),30);
			text_item[i].setText("");
			// Rows stack 40 px apart from y 120; the x set here is replaced by centring in
			// updatePages.
			text_item[i].setPosition(130f,i*40+120f);
			rect_back.attachChild(text_item[i]);
		}
		
		cur_L=bs.getBTsprite("cur_status");
		cur_L.setPosition(120f-cur_L.getWidth(),200);
		rect_back.attachChild(cur_L);
		cur_R=bs.getBTsprite("cur_status");
		cur_R.setFlippedHorizontal(true);
		cur_R.setPosition(320,cur_L.getY());
		rect_back.attachChild(cur_R);
		
		page=0;
		selnum=-1;
		
		text_page=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),20);
		rect_back.attachChild(text_page);
		
		text_hina=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),30);
		text_hina.setText("タッチでステータス確認");
		text_hina.setPosition(570f-text_hina.getWidth()/2f,80);
		rect_back.attachChild(text_hina);
		
		// Fills the rows, page text, cursors and hina icons for the current item list; updatePages
		// needs text_page and the cursors, so it has to come after they are built.
		updatePages();
		
		
		pid=null;
		pkind=null;
		selHinaNum=-1;
		RankUp=false;
		
		// The deletion sheet goes on the HUD at z 200, above the menu at 100, and stays hidden
		// until the talent-deletion item is used.
		sheet_talentDelete=bs.getRectangle(800,480);
		sheet_talentDelete.setColor(0,0,0,0.8f);
		sheet_talentDelete.setZIndex(200);
		sheet_talentDelete.setVisible(false);
		bs.myhud.attachChild(sheet_talentDelete);
		
		text_talentDelete_info=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),30);
		text_talentDelete_info.setText("消去したい才能を選択");
		text_talentDelete_info.setPosition(400f-text_talentDelete_info.getWidth()/2f,40);
		sheet_talentDelete.attachChild(text_talentDelete_info);
		
		sp_window_talentDelete=bs.getSprite("window_map");
		sp_window_talentDelete.setPosition(400f-sp_window_talentDelete.getWidth()/2f,240f-sp_window_talentDelete.getHeight()/2f);
		sp_window_talentDelete.setZIndex(200);
		sheet_talentDelete.attachChild(sp_window_talentDelete);
		
		page_td=0;
		setDeleteTalentName="";
		
		for (int i=0;i<text_talentDelete.length;i++) {
			text_talentDelete[i]=bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),30);
			// Placeholder text; updateTalendDelete replaces or hides every slot before the sheet
			// is shown.
			text_talentDelete[i].setText("テスト");
			text_talentDelete[i].setPosition(40,i*40+35);
			sp_window_talentDelete.attachChild(text_talentDelete[i]);
		}
		bt_talentDelete_end=bs.getBTTextSprite_C("bt_middle",bs.gd.getFont(FONTS.FONT_K22),false);
		bt_talentDelete_end.setText("やっぱやめ");
		bt_talentDelete_end.setPosition(400f-bt_talentDelete_end.getWidth()/2f,360);
		sheet_talentDelete.attachChild(bt_talentDelete_end);
		
		cur_talentDelete_L=bs.getBTsprite("cur_status");
		cur_talentDelete_L.setPosition(180f-cur_talentDelete_L.getWidth()/2f,200f);
		sheet_talentDelete.attachChild(cur_talentDelete_L);
		
		cur_talentDelete_R=bs.getBTsprite("cur_status");
		cur_talentDelete_R.setFlippedHorizontal(true);
		cur_talentDelete_R.setPosition(620f-cur_talentDelete_R.getWidth()/2f,cur_talentDelete_L.getY());
		sheet_talentDelete.attachChild(cur_talentDelete_R);
		
		tdchc.prepare();
	}
	
	/**
	 * Clears queued events first, so ItemUseFinish later sees only events queued by this visit's
	 * item uses.
	 */
	public void set () {
		pd.clearEvents(true);
		
		phase=PHASE.WAIT;

		
		rect_back.setVisible(true);
		
		rect_back.clearEntityModifiers();
		// Slides in from x -800 to 0 over 0.3 s with a back-out ease; phase stays WAIT until the
		// modifier finishes, so touches during the slide are ignored.
		rect_back.setX(-800);
		rect_back.registerEntityModifier(new MoveXModifier(
					0.3f,-800,0,new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							// Only the finished callback unlocks input; clearing modifiers before
							// this ends would leave the menu stuck in WAIT.
							phase=PHASE.MAIN;
						}
					} ,EaseBackOut.getInstance()
				)	);
	}

	/**
	 * Opens with no animation and unlocks input at once.
	 */
	public void forceSet () {
		phase=PHASE.MAIN;
		rect_back.setVisible(true);
		rect_back.setPosition(0,0);
	}
	
	/**
	 * Slides the menu out over 0.3 s with the listener bs supplies, then resets everything to the
	 * state prepare left: page 0, no selection, no pending item, no dimming.
	 */
	public void close () {
		phase=PHASE.WAIT;
		
		rect_back.clearEntityModifiers();
		rect_back.setX(0);
		rect_back.registerEntityModifier(new MoveXModifier(
				0.3f,0,-800,bs.getIML_vis_false(),EaseSineOut.getInstance()));
		
		bt_use.setVisible(false);
		text_hina.setText("タッチでステータス確認");
		text_hina.setPosition(570f-text_hina.getWidth()/2f,80);
		// Undoes the darkening applied to the back button and cursors when HINASEL is entered.
		bt_back.setBindColor_Reset();
		cur_L.setColor(1,1,1);
		cur_R.setColor(1,1,1);
		
		for (int i=0;i<sp_hinas.length;i++) {
			sp_hinas[i].setAlpha(1);
		}
		
		pid=null;
		pkind=null;
		selHinaNum=-1;
		selnum=-1;
		
		page=0;
		RankUp=false;
		updatePages();
		
		myWtc.clear();
	}
	
	/**
	 * Same reset as close, but hides the menu at once without a slide.
	 */
	public void forceClose () {
		phase=PHASE.WAIT;
		
		rect_back.setVisible(false);
		
		bt_use.setVisible(false);
		text_hina.setText("タッチでステータス確認");
		text_hina.setPosition(570f-text_hina.getWidth()/2f,80);
		bt_back.setBindColor_Reset();
		cur_L.setColor(1,1,1);
		cur_R.setColor(1,1,1);
		
		for (int i=0;i<sp_hinas.length;i++) {
			sp_hinas[i].setAlpha(1);
		}
		
		pid=null;
		pkind=null;
		selHinaNum=-1;
		selnum=-1;
		
		page=0;
		RankUp=false;
		updatePages();
		
		myWtc.clear();
	}
	
	/**
	 * Redraws the page for the current page and selnum; callers change those first and then call
	 * this, which also refreshes the hina icons.
	 */
	private void updatePages () {
		// Clamps page when items were removed, e.g. using the last item on page 1 leaves six
		// items, page max 0, so page drops to 0.
		if (page>getPageMax()) page=getPageMax();
		
		// Shows page as one-based, with held count over the limit.
		text_page.setText("ページ:"+(page+1) +"  総数:"+bs.pd.getHaveitems().size()+"/"+bs.pd.getItemHaveMax());
		text_page.setPosition(220f-text_page.getWidth()/2f,70);
		
		for (int i=0;i<text_item.length;i++) {
			// A row is shown only if its global index exists, so the last page can have between
			// one and six visible rows.
			int p=page*text_item.length+i;
			if (p<bs.pd.getHaveitems().size()) {
				text_item[i].setVisible(true);
				text_item[i].setText(""+bs.pd.getHaveitems().get(p));
				text_item[i].setX(220f-text_item[i].getWidth()/2f);
			}
			else {
				text_item[i].setVisible(false);
			}
		}
		
		// With no selection, every row returns to white and the use button is hidden; a selection
		// only shows the button, as the touch handler colours the chosen row.
		if (selnum==-1) {
			for (Text t:text_item) {
				t.setColor(1,1,1);
			}
			bt_use.setVisible(false);
		}
		else {
			bt_use.setVisible(true);
			bt_use.setText("使う");
		}
		
		cur_L.setVisible(false);
		cur_R.setVisible(false);
		// Each cursor appears only where there is somewhere to move: left from page 1 on, right
		// before the last page.
		if (getPageMax()>0) {
			if (page>0) {
				cur_L.setVisible(true);
				cur_L.setColor(1,1,1);
			}
			if (page!=getPageMax()) {
				cur_R.setVisible(true);
				cur_R.setColor(1,1,1);
			}
		}
		
		updateYaruki();
	}
	
	/**
	 * Zero-based index of the last page: 6 items give 0, 7 give 1. An empty list gives (-1)/6,
	 * which Java truncates to 0.
	 */
	private int getPageMax () {
		return (bs.pd.getHaveitems().size()-1)/text_item.length;
	}
	
	/**
	 * Returns true only when the back button closes the menu; every other path returns false,
	 * including the early return that opens the deletion sheet.
	 */
	public boolean myTouchEvent (TouchEvent pte) {
		if (phase==PHASE.STATUS) {
			// The status view owns the touches until it reports it is done, then browsing resumes.
			if (mySvc.myTouchEvent(pte)) {
				phase=PHASE.MAIN;
			}
		}
		else if (phase==PHASE.TDCHECK) {
			// In the choice dialog 0 is "はい" and 1 is "いいえ"; any other value leaves the phase as
			// it is, so the dialog stays up.
			int n=tdchc.myTouchEvent(pte);
			if (n==0) {
				phase=PHASE.RESULT;
				tdchc.close();
				sheet_talentDelete.setVisible(false);
				myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", pd.getHina_camps(selHinaNum).getName()+"の才能\n「"+setDeleteTalentName+"」を消去した。", true, 0.05f);
				
				// The talent-deletion item is consumed only here, after confirmation, using page
				// and selnum still held from the selection in MAIN.
				int p=page*text_item.length+selnum;
				bs.pd.getHaveitems().remove(p);
				bs.pd.save_HaveItems();
				selnum=-1;
				
				pd.getHina_camps(selHinaNum).deleteTalent(setDeleteTalentName,true);
				bs.gd.pse(SOUNDS.ITEMUSE);
			}
			else if (n==1) {
				phase=PHASE.TALENTDELETE;
				tdchc.close();
				bs.gd.pse(SOUNDS.CANCEL);
			}
		}
		else if (phase==PHASE.TDBACKCHECK) {
			// Confirms leaving the deletion sheet: "はい" ends the use without removing the item,
			// "いいえ" returns to the talent list.
			int n=tdchc.myTouchEvent(pte);
			if (n==0) {
				phase=PHASE.RESULT;
				tdchc.close();
				sheet_talentDelete.setVisible(false);
				myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", pd.getHina_camps(selHinaNum).getName()+"の才能を\n消去せずに終わった。", true, 0.05f);
				bs.gd.pse(SOUNDS.CANCEL);
			}
			else if (n==1) {
				phase=PHASE.TALENTDELETE;
				tdchc.close();
				bs.gd.pse(SOUNDS.CANCEL);
			}
		}
		else if (pte.getAction()==TouchEvent.ACTION_DOWN) {
			if (phase==PHASE.MAIN) {
				// Down events only press buttons; the action runs on the matching checkRelease in
				// the up/cancel branch.
				cur_L.checkTouch();
				cur_R.checkTouch();
				for (int i=0;i<text_item.length;i++) {
					int p=page*text_item.length+i;
					// Rows past the end of the list are hidden and cannot be selected, so selnum
					// always points at a held item.
					if (p<bs.pd.getHaveitems().size()) {
						if (Col.hitcheck_parent(bs, text_item[i], rect_back)) {
							selnum=i;
							// updatePages runs before the highlight so the use button appears; the
							// loop below then whitens all rows and marks the chosen one yellow.
							updatePages();
							updateDetail();
							
							for (Text t:text_item) {
								t.setColor(1,1,1);
							}
							text_item[selnum].setColor(1,1,0);
							bs.gd.pse(SOUNDS.PRESS);
							break;
						}
					}
				}
				// Touching a hina while browsing opens its status view; the STATUS branch above
				// then receives every touch until the view ends.
				for (int i=0;i<sp_hinas.length;i++) {
					if (Col.hitcheck_parent(bs, sp_hinas[i], rect_back)) {
						phase=PHASE.STATUS;
						mySvc.set(bs.pd.getHina_camps(i), true, false);
						bs.gd.pse(SOUNDS.PRESS);
						break;
					}
				}
				bt_back.checkTouch();
				// The use button can be pressed only when a row is selected, since its release
				// handler reads the selected item.
				if (selnum!=-1) bt_use.checkTouch();
			}
			else if (phase==PHASE.HINASEL) {
				// Pressing the button again in this phase is the cancel, handled on release.
				bt_use.checkTouch();
				
				for (int i=0;i<sp_hinas.length;i++) {
					if (Col.hitcheck_parent(bs, sp_hinas[i], rect_back)) {
						// The press sound plays for any hina touched, but the phase moves on only
						// when the hina passes the kind's check; those checks match the dimming
						// set on entering HINASEL.
						bs.gd.pse(SOUNDS.PRESS);
						if (pkind==ItemData.KIND.YARUKI) {
							phase=PHASE.USING_TALK;
							// YARUKI, STATUS and CLEVER items accept any hina; the talk shows the
							// item's hina line under that hina's name.
							myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
							bt_use.setVisible(false);
							selHinaNum=i;
						}
						else if (pkind==ItemData.KIND.TALENT) {
							if (!pd.getHina_camps(i).isHaveTalent(pid.getEffect())) {
								phase=PHASE.USING_TALK;
								myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
								bt_use.setVisible(false);
								selHinaNum=i;
							}
						}
						else if (pkind==ItemData.KIND.TALENTDELETE) {
							// A TALENTDELETE item applies only to a hina that already has the
							// talent named by the item's effect.
							if (pd.getHina_camps(i).isHaveTalent(pid.getEffect())) {
								phase=PHASE.USING_TALK;
								myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
								bt_use.setVisible(false);
								selHinaNum=i;
							}
						}
						else if (pkind==ItemData.KIND.CHIRYO) {
							if (pd.getHina_camps(i).isKega()) {
								phase=PHASE.USING_TALK;
								myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
								bt_use.setVisible(false);
								selHinaNum=i;
							}
						}
						else if (pkind==ItemData.KIND.STATUS) {
							phase=PHASE.USING_TALK;
							myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
							bt_use.setVisible(false);
							selHinaNum=i;
						}
						else if (pkind==ItemData.KIND.CLEVER) {
							phase=PHASE.USING_TALK;
							myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
							bt_use.setVisible(false);
							selHinaNum=i;
						}
						else if (pkind==ItemData.KIND.ETC) {
							// ETC items are told apart by exact item name; an ETC item whose name
							// matches none of these branches can never be given to a hina.
							if (pid.getName().equals("禁断の強化薬")) {
								if (!pd.getHina_camps(i).isHaveTalent("ドーピング雛")) {
									phase=PHASE.USING_TALK;
									myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
									bt_use.setVisible(false);
									selHinaNum=i;
								}
							}
							else if (pid.getName().equals("ジェネリック強化薬")) {
								if (!pd.getHina_camps(i).isHaveTalent("ドーピング雛")) {
									phase=PHASE.USING_TALK;
									myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
									bt_use.setVisible(false);
									selHinaNum=i;
								}
							}
							else if (pid.getName().equals("強力催眠術セット")) {
								// The training-time items apply only while the hina's training
								// time is above 0.
								if (pd.getHina_camps(i).getTrainingTime()>0) {
									phase=PHASE.USING_TALK;
									myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
									bt_use.setVisible(false);
									selHinaNum=i;
								}
							}
							else if (pid.getName().equals("トレプラスワン")) {
								if (pd.getHina_camps(i).getTrainingTime()>0) {
									phase=PHASE.USING_TALK;
									myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
									bt_use.setVisible(false);
									selHinaNum=i;
								}
							}
							else if (pid.getName().equals("カフェイン団子")) {
								if (pd.getHina_camps(i).getTrainingTime()>0) {
									phase=PHASE.USING_TALK;
									myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
									bt_use.setVisible(false);
									selHinaNum=i;
								}
							}
							else if (pid.getName().equals("才能消去マシン")) {
								// The deletion machine needs the hina to have at least one talent,
								// since the deletion sheet lists them.
								if (pd.getHina_camps(i).getTalent().size()>0) {
									phase=PHASE.USING_TALK;
									myWtc.regist(WindowTalkClass.TALKERPOS.NONE, bs.pd.getHina_camps(i).getName(), pid.getHinaTalk(), true, 0.05f);
									bt_use.setVisible(false);
									selHinaNum=i;
								}
							}
						}
					}
				}
			}
			else if (phase==PHASE.USING_TALK) {
				// The effect waits until the hina's talk has ended; a tap before that does nothing
				// here.
				if (myWtc.isEnded()) {
					if (pkind==ItemData.KIND.YARUKI) {
						bs.gd.pse(SOUNDS.ITEMUSE);
						phase=PHASE.RESULT;
						ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
						// yup comes from the item: 2 or 5 pick a stronger wording, any other value
						// leaves the wording plain.
						int yup=pid.getPoint();
						bs.pd.getHina_camps(selHinaNum).plusYaruki(yup,true);
						// Every consuming branch computes the index before setting selnum to -1,
						// then saves the list; page and selnum must still hold the values from the
						// selection in MAIN.
						int p=page*text_item.length+selnum;
						bs.pd.getHaveitems().remove(p);
						bs.pd.save_HaveItems();
						selnum=-1;
						String ys="";
						if (yup==2) {
							ys="大きく";
						}
						else if (yup==5) {
							ys="大幅に";
						}
						String s=bs.pd.getHina_camps(selHinaNum).getName()+"のやる気が"+ys+"上がった！";
						myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.05f);
						if (pid.getName().equals("ストロベリーダンゴ")) {
							// With 20 outcomes, 0 and 1 each give a 1-in-20 chance of queuing one
							// of two talent events, skipped if the hina already has that talent.
							int kk=bs.ra.nextInt(20);
							if (kk==0&&(!pd.getHina_camps(selHinaNum).isHaveTalent("頑張り屋"))) {
								pd.setEvents("talentGet_ganbariya", selHinaNum, bs.ra);
							}
							else if (kk==1&&(!pd.getHina_camps(selHinaNum).isHaveTalent("学習熱心"))) {
								pd.setEvents("talentGet_gakusyunessin", selHinaNum, bs.ra);
							}
						}
					}
					else if (pkind==ItemData.KIND.TALENT) {
						// The talent is not added here; an event named talentGet_ plus a suffix is
						// queued instead. An effect not listed gives just "talentGet_".
						String tlnm=pid.getEffect();
						String ename="talentGet_";
						if (tlnm.equals("ケガ知らず")) {
							ename+="kegasirazu";
						}
						else if (tlnm.equals("バレットアーマー")) {
							ename+="bulletArmor";
						}
						else if (tlnm.equals("トリックバレット")) {
							ename+="trickBullet";
						}
						else if (tlnm.equals("オートバレット")) {
							ename+="autobullet";
						}
						pd.setEvents(ename, selHinaNum, bs.ra);
						
						int p=page*text_item.length+selnum;
						bs.pd.getHaveitems().remove(p);
						bs.pd.save_HaveItems();
						selnum=-1;
						// TALENT skips the RESULT phase and goes straight to ItemUseFinish, which
						// moves to the event scene when events are queued.
						ItemUseFinish();
					}
					else if (pkind==ItemData.KIND.TALENTDELETE) {
						phase=PHASE.RESULT;
						ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
						pd.getHina_camps(selHinaNum).deleteTalent(pid.getEffect(),true);
						bs.gd.pse(SOUNDS.ITEMUSE);
						
						int p=page*text_item.length+selnum;
						bs.pd.getHaveitems().remove(p);
						bs.pd.save_HaveItems();
						selnum=-1;
						String s=bs.pd.getHina_camps(selHinaNum).getName()+"の\n才能「"+pid.getEffect()+"」が消えた！";
						myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.05f);
					}
					else if (pkind==ItemData.KIND.CHIRYO) {
						phase=PHASE.RESULT;
						ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
						bs.gd.pse(SOUNDS.ITEMUSE);
						int p=page*text_item.length+selnum;
						bs.pd.getHaveitems().remove(p);
						bs.pd.save_HaveItems();
						selnum=-1;
						String s;
						// One named item calls halfKegaHealPer; every other CHIRYO item sets the
						// heal value to 1.
						if (pid.getName().equals("細胞修復材")) {
							pd.getHina_camps(selHinaNum).halfKegaHealPer(true);
							s=pd.getHina_camps(selHinaNum).getName()+"のケガが良くなった！";
						}
						else {
							pd.getHina_camps(selHinaNum).setKegaHealPer(1,true);
							s=pd.getHina_camps(selHinaNum).getName()+"のケガが治った！";
						}
						myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.05f);
						// Rolls a 1-in-getKegaHealPer chance of a heal event named with the
						// manager's code; after setKegaHealPer(1) the roll is nextInt(1), which is
						// always 0.
						if (bs.ra.nextInt(pd.getHina_camps(selHinaNum).getKegaHealPer())==0) {
							pd.setEvents("kegaheal_"+pd.getManager().getCode(), selHinaNum, bs.ra);
						}
					}
					else if (pkind==ItemData.KIND.STATUS) {
						phase=PHASE.RESULT;
						ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
						bs.gd.pse(SOUNDS.ITEMUSE);
						// Gain is 5 to 8; the wording comes from
						// StatusExperienceClass.getGrowComment(gp) and the boolean from plusStatus
						// drives the rank-up check in RESULT.
						int gp=bs.ra.nextInt(4)+5;
						ENUM_STATUS es=ENUM_STATUS.get(pid.getEffect());
						RankUp=pd.getHina_camps(selHinaNum).plusStatus(es,gp,true);
						// Three named STATUS items each add an independent 1-in-5 chance of
						// queuing a talent event, skipped if the hina already has that talent.
						if (pid.getName().equals("ホラー映画DVD")&&bs.ra.nextInt(5)==0) {
							if (!pd.getHina_camps(selHinaNum).isHaveTalent("鋼の心臓")) {
								pd.setEvents("talentGet_haganenosinzo", selHinaNum, bs.ra);
							}
						}
						if (pid.getName().equals("特盛牛丼")&&bs.ra.nextInt(5)==0) {
							if (!pd.getHina_camps(selHinaNum).isHaveTalent("抗体持ち")) {
								pd.setEvents("talentGet_koutaimochi", selHinaNum, bs.ra);
							}
						}
						if (pid.getName().equals("瞬間記憶ゲーム")&&bs.ra.nextInt(5)==0) {
							if (!pd.getHina_camps(selHinaNum).isHaveTalent("記憶力抜群")) {
								pd.setEvents("talentGet_kiokuryokubatsugun", selHinaNum, bs.ra);
							}
						}
						
						int p=page*text_item.length+selnum;
						bs.pd.getHaveitems().remove(p);
						bs.pd.save_HaveItems();
						selnum=-1;
						String s=pd.getHina_camps(selHinaNum).getName()+"の"+pid.getEffect()+"が"+StatusExperienceClass.getGrowComment(gp)+"上がった！";
						myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.05f);
					}
					else if (pkind==ItemData.KIND.CLEVER) {
						phase=PHASE.RESULT;
						boolean notUp=false;
						// At clever 4 or more the item is still consumed, with no gain and a
						// different message.
						if (pd.getHina_camps(selHinaNum).getClever()>=4) {
							notUp=true;
						}
						ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
						bs.gd.pse(SOUNDS.ITEMUSE);
						if (!notUp) {
							int cup=pid.getPoint();
							bs.pd.getHina_camps(selHinaNum).plusClever(cup,true);
						}
						int p=page*text_item.length+selnum;
						bs.pd.getHaveitems().remove(p);
						bs.pd.save_HaveItems();
						selnum=-1;
						String s;
						if (!notUp) {
							s=pd.getHina_camps(selHinaNum).getName()+"の賢さが\n「"+bs.gd.getCleverName(pd.getHina_camps(selHinaNum).getClever())+"」になった。";
						}
						else {
							s=pd.getHina_camps(selHinaNum).getName()+"はもう十分に賢いようだ。";
						}
						myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.05f);
					}
					else if (pkind==ItemData.KIND.ETC) {
						phase=PHASE.RESULT;
						String s="";
						if (pid.getName().equals("禁断の強化薬")) {
							ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
							bs.gd.pse(SOUNDS.ITEMUSE);
							int p=page*text_item.length+selnum;
							bs.pd.getHaveitems().remove(p);
							bs.pd.save_HaveItems();
							selnum=-1;
							// Adds 65 to each ENUM_STATUS value, then gives the hina the "ドーピング雛"
							// talent, the same talent that made it ineligible in HINASEL.
							for (int k=0;k<ENUM_STATUS.values().length;k++) {
								bs.pd.getHina_camps(selHinaNum).plusStatus(ENUM_STATUS.values()[k], 65, true);
							}
							bs.pd.getHina_camps(selHinaNum).setTalent("ドーピング雛",true);
							s=bs.pd.getHina_camps(selHinaNum).getName()+"の全ステータスが\nとてつもなく増加したが\n才能「ドーピング雛」が身に付いてしまった。";
						}
						if (pid.getName().equals("ジェネリック強化薬")) {
							ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
							bs.gd.pse(SOUNDS.ITEMUSE);
							int p=page*text_item.length+selnum;
							bs.pd.getHaveitems().remove(p);
							bs.pd.save_HaveItems();
							selnum=-1;
							for (int k=0;k<ENUM_STATUS.values().length;k++) {
								bs.pd.getHina_camps(selHinaNum).plusStatus(ENUM_STATUS.values()[k], 36, true);
							}
							bs.pd.getHina_camps(selHinaNum).setTalent("ドーピング雛",true);
							s=bs.pd.getHina_camps(selHinaNum).getName()+"の全ステータスが\nかなり増加したが\n才能「ドーピング雛」が身に付いてしまった。";
						}
						else if (pid.getName().equals("強力催眠術セット")) {
							ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
							bs.gd.pse(SOUNDS.ITEMUSE);
							int p=page*text_item.length+selnum;
							bs.pd.getHaveitems().remove(p);
							bs.pd.save_HaveItems();
							selnum=-1;
							// Resets the hina's training time to 0; the message gives the
							// remaining count as 4.
							bs.pd.getHina_camps(selHinaNum).setTrainingTime(0,true);
							s=bs.pd.getHina_camps(selHinaNum).getName()+"は今週のトレーニング回数を忘れた。\nあと4回分トレーニングさせることが出来そうだ。";
						}
						else if (pid.getName().equals("トレプラスワン")||pid.getName().equals("カフェイン団子")) {
							ENUM_EFFECTS.CAMPITEM.set(bs, new POS(sp_hinas[selHinaNum].getCenter()), true);
							bs.gd.pse(SOUNDS.ITEMUSE);
							int p=page*text_item.length+selnum;
							bs.pd.getHaveitems().remove(p);
							bs.pd.save_HaveItems();
							selnum=-1;
							bs.pd.getHina_camps(selHinaNum).minusTrainingTime(true);
							// The remaining count is 4 minus the training time after
							// minusTrainingTime: a time of 2 after the call reads as 2 more
							// sessions.
							s=bs.pd.getHina_camps(selHinaNum).getName()+"は奮起している！\nあと"+(4-bs.pd.getHina_camps(selHinaNum).getTrainingTime())+"回分トレーニングさせることが出来そうだ。";
						}
						else if (pid.getName().equals("才能消去マシン")) {
							// The deletion machine is not consumed yet; it opens the talent sheet
							// and returns early, so the shared talk call below is skipped.
							phase=PHASE.TALENTDELETE;
							sheet_talentDelete.setVisible(true);
							updateTalendDelete();
							return false;
						}
						myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", s, true, 0.05f);
					}
				}
			}
			else if (phase==PHASE.RESULT) {
				if (myWtc.isEnded()) {
					// Only a STATUS use whose plusStatus reported true goes through the rank-up
					// view; every other result ends with the next tap.
					if (pkind==ItemData.KIND.STATUS&&RankUp) {
						phase=PHASE.RANKUP;
						myRuc.set(pd.getHina_camps(selHinaNum), ENUM_STATUS.get(pid.getEffect()), false);
					}
					else {
						ItemUseFinish();
					}
				}
			}
			else if (phase==PHASE.RANKUP) {
				// Waits for the rank-up view to end, then closes it before finishing.
				if (myRuc.isEnded()) {
					myRuc.close();
					ItemUseFinish();
					bs.gd.pse(SOUNDS.PRESS);
				}
			}
			else if (phase==PHASE.TALENTDELETE) {
				for (int i=0;i<text_talentDelete.length;i++) {
					// Hidden slots are past the end of the talent list and are skipped, so the
					// index read below always exists.
					if (!text_talentDelete[i].isVisible()) continue;
					if (Col.hitcheck_parent(bs, text_talentDelete[i], sp_window_talentDelete)) {
						String st=pd.getHina_camps(selHinaNum).getTalent().get(page_td*text_talentDelete.length+i);
						// "ドーピング雛" cannot be chosen for deletion; tapping it does nothing.
						if (!st.equals("ドーピング雛")) {
							phase=PHASE.TDCHECK;
							setDeleteTalentName=st;
							tdchc.set(new String[]{pd.getHina_camps(selHinaNum).getName()+"の\n「"+setDeleteTalentName+"」を\n消去します。\nよろしいですか？","はい","いいえ"}, new POS(-1,-1));
						}
					}
				}
				cur_talentDelete_L.checkTouch();
				cur_talentDelete_R.checkTouch();
				bt_talentDelete_end.checkTouch();
			}
		}
		else if (pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL) {
			if (phase==PHASE.MAIN) {
				// At most one control acts per release, checked in this order; cursor paging
				// clamps to the range and clears the selection and detail text.
				if (cur_L.checkRelease()) {
					page--;
					if (page<0) page=0;
					selnum=-1;
					myWtc.clear();
					updatePages();
					bs.gd.pse(SOUNDS.CUR);
				}
				else if (cur_R.checkRelease()) {
					page++;
					if (page>getPageMax()) page=getPageMax();
					selnum=-1;
					myWtc.clear();
					updatePages();
					bs.gd.pse(SOUNDS.CUR);
				}
				else if (bt_back.checkRelease()) {
					// Closing is the only path where the caller is told the menu ended.
					close();
					return true;
				}
				else if (bt_use.checkRelease()) {
					bs.gd.pse(SOUNDS.PRESS);
					
					// The same button now reads as cancel, and the back button and cursors are
					// darkened while a target is chosen.
					bt_use.setText("やめる");
					phase=PHASE.HINASEL;
					bt_back.setBindColor_Dark();
					text_hina.setText("使用する雛ちゃんをタッチ");
					text_hina.setPosition(570f-text_hina.getWidth()/2f,80);
					cur_L.setColor(0.3f,0.3f,0.3f);
					cur_R.setColor(0.3f,0.3f,0.3f);
					
					int p=page*text_item.length+selnum;
					// The item is looked up by the name stored in the held list, and its kind
					// decides both the dimming below and the eligibility checks in HINASEL.
					pid=bs.gd.getItem(bs.pd.getHaveitems().get(p));
					pkind=pid.getKind();
					
					// Hinas at alpha 0.4 are the ones the HINASEL touch checks reject; kinds not
					// listed here keep the alpha set by the last reset.
					if (pkind==ItemData.KIND.TALENT) {
						for (int i=0;i<sp_hinas.length;i++) {
							if (pd.getHina_camps(i).isHaveTalent(pid.getEffect())) {
								sp_hinas[i].setAlpha(0.4f);
							}
							else {
								sp_hinas[i].setAlpha(1);
							}
						}
					}
					else if (pkind==ItemData.KIND.TALENTDELETE) {
						for (int i=0;i<sp_hinas.length;i++) {
							if (pd.getHina_camps(i).isHaveTalent(pid.getEffect())) {
								sp_hinas[i].setAlpha(1);
							}
							else {
								sp_hinas[i].setAlpha(0.4f);
							}
						}
					}
					else if (pkind==ItemData.KIND.CHIRYO) {
						for (int i=0;i<sp_hinas.length;i++) {
							if (pd.getHina_camps(i).isKega()) {
								sp_hinas[i].setAlpha(1);
							}
							else {
								sp_hinas[i].setAlpha(0.4f);
							}
						}
					}
					else if (pkind==ItemData.KIND.ETC) {
						if (pid.getName().equals("禁断の強化薬")) {
							for (int i=0;i<sp_hinas.length;i++) {
								if (!pd.getHina_camps(i).isHaveTalent("ドーピング雛")) {
									sp_hinas[i].setAlpha(1);
								}
								else {
									sp_hinas[i].setAlpha(0.4f);
								}
							}
						}
						else if (pid.getName().equals("ジェネリック強化薬")) {
							for (int i=0;i<sp_hinas.length;i++) {
								if (!pd.getHina_camps(i).isHaveTalent("ドーピング雛")) {
									sp_hinas[i].setAlpha(1);
								}
								else {
									sp_hinas[i].setAlpha(0.4f);
								}
							}
						}
						else if (pid.getName().equals("強力催眠術セット")) {
							for (int i=0;i<sp_hinas.length;i++) {
								if (pd.getHina_camps(i).getTrainingTime()>0) {
									sp_hinas[i].setAlpha(1);
								}
								else {
									sp_hinas[i].setAlpha(0.4f);
								}
							}
						}
						else if (pid.getName().equals("トレプラスワン")||pid.getName().equals("カフェイン団子")) {
							for (int i=0;i<sp_hinas.length;i++) {
								if (pd.getHina_camps(i).getTrainingTime()>0) {
									sp_hinas[i].setAlpha(1);
								}
								else {
									sp_hinas[i].setAlpha(0.4f);
								}
							}
						}
						else if (pid.getName().equals("才能消去マシン")) {
							for (int i=0;i<sp_hinas.length;i++) {
								if (pd.getHina_camps(i).getTalent().size()>0) {
									sp_hinas[i].setAlpha(1);
								}
								else {
									sp_hinas[i].setAlpha(0.4f);
								}
							}
						}
					}
				}
			}
			else if (phase==PHASE.HINASEL) {
				// Cancelling target choice restores the browsing look but keeps selnum, so the
				// same item stays selected.
				if (bt_use.checkRelease()) {
					bs.gd.pse(SOUNDS.CANCEL);
					phase=PHASE.MAIN;
					bt_use.setText("使う");
					text_hina.setText("タッチでステータス確認");
					text_hina.setPosition(570f-text_hina.getWidth()/2f,80);
					bt_back.setBindColor_Reset();
					cur_L.setColor(1,1,1);
					cur_R.setColor(1,1,1);
					for (int i=0;i<sp_hinas.length;i++) {
						sp_hinas[i].setAlpha(1);
					}
					
					pid=null;
					pkind=null;
				}
			}
			else if (phase==PHASE.TALENTDELETE) {
				// Talent pages wrap: left from page 0 goes to the last page and right from the
				// last goes to 0.
				if (cur_talentDelete_L.checkRelease()) {
					page_td--;
					if (page_td<0) page_td=getPageMaxTd();
					updateTalendDelete();
					bs.gd.pse(SOUNDS.CUR);
				}
				else if (cur_talentDelete_R.checkRelease()) {
					page_td++;
					if (page_td>getPageMaxTd()) page_td=0;
					updateTalendDelete();
					bs.gd.pse(SOUNDS.CUR);
				}
				else if (bt_talentDelete_end.checkRelease()) {
					phase=PHASE.TDBACKCHECK;
					tdchc.set(new String[]{"才能の消去をやめますか？\n（アイテムは消費されません）","はい","いいえ"}, new POS(-1,-1));
				}
			}
			
			// Runs after every up or cancel event that reaches this branch, whichever phase
			// handled it.
			bs.lastbt=null;
		}
		
		return false;
	}
	
	/**
	 * Shows the selected item's info text in the talk window; it reads page and selnum, so call it
	 * only with a valid selection.
	 */
	private void updateDetail () {
		int p=page*text_item.length+selnum;
		myWtc.regist(WindowTalkClass.TALKERPOS.NONE, "", bs.gd.getItem(bs.pd.getHaveitems().get(p)).getInfo(), false, 0.02f);
	}
	
	/**
	 * Refreshes each hina's mood tile and shows the injury icon only when isKega is true, after
	 * items changed those values.
	 */
	private void updateYaruki () {
		for (int i=0;i<sp_hinas_yaruki.length;i++) {
			sp_hinas_yaruki[i].setCurrentTileIndex(bs.pd.getHina_camps(i).getYaruki());
			sp_hinas_kega[i].setVisible(false);
			if (bs.pd.getHina_camps(i).isKega()) {
				sp_hinas_kega[i].setVisible(true);
			}
		}
	}
	
	private void updateUseMode () {
		
	}
	
	/**
	 * Any queued event sends play to the event scene, with the return point set to the scene that
	 * owns this menu (the camp, or the camp end's item use). Otherwise it resets to MAIN with no
	 * selection.
	 */
	private void ItemUseFinish () {
		// With any queued event, the return scene is set to ENDITEMUSE when bs is a
		// CampEndUseItemScene and CAMP otherwise; then a 0.6 s fade to black ends this scene and
		// loads EventScene. Phase MOVE blocks all further touches meanwhile.
		if (pd.getEvents().size()>0) {
			phase=PHASE.MOVE;
			pd.setEventAfterSceneNum(bs instanceof CampEndUseItemScene ? PlayerData.EVENTAFETSCENE.ENDITEMUSE : PlayerData.EVENTAFETSCENE.CAMP,true);
			pd.setBackToCampPlace(1,true);
			bs.setFadeOut(0.6f,new Color(0,0,0),new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					bs.EndSceneRelease();
					bs.ma.CallLoadingScene(new EventScene(bs.ma) ,false);
				}
			});
		}
		else {
			phase=PHASE.MAIN;
			bt_use.setVisible(false);
			text_hina.setText("タッチでステータス確認");
			text_hina.setPosition(570f-text_hina.getWidth()/2f,80);
			bt_back.setBindColor_Reset();
			cur_L.setColor(1,1,1);
			cur_R.setColor(1,1,1);
			for (int i=0;i<sp_hinas.length;i++) {
				sp_hinas[i].setAlpha(1);
			}
			
			selnum=-1;
			selHinaNum=-1;
			// Clears the deletion state as well, so the next use of the machine starts at talent
			// page 0.
			setDeleteTalentName="";
			page_td=0;
			
			pid=null;
			pkind=null;
			updatePages();
			myWtc.clear();
		}
	}
	
	/**
	 * Fills the six slots from the selected hina's talent list, page_td*6+i, centring each in the
	 * window and hiding slots past the end; selHinaNum must be set.
	 */
	private void updateTalendDelete () {
		for (int i=0;i<text_talentDelete.length;i++) {
			int p=i+page_td*text_talentDelete.length;
			if (p<pd.getHina_camps(selHinaNum).getTalent().size()) {
				text_talentDelete[i].setVisible(true);
				text_talentDelete[i].setText(pd.getHina_camps(selHinaNum).getTalent().get(p));
				text_talentDelete[i].setX(sp_window_talentDelete.getWidth()/2f-text_talentDelete[i].getWidth()/2f);
			}
			else {
				text_talentDelete[i].setVisible(false);
			}
		}
	}

	/**
	 * Same formula as getPageMax: 6 talents give 0, 7 give 1.
	 */
	private int getPageMaxTd () {
		return (pd.getHina_camps(selHinaNum).getTalent().size()-1)/text_talentDelete.length;
	}
}
