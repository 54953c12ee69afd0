/*
 * Shows a help screen for the game. A grid of category buttons opens a sliding panel that lists
 * that category's topics, and each topic's text appears in a dark box. The constructor only queues
 * texture requests. prepare builds every sprite and fills the per-category topic lists. The touch
 * handler uses the phase and the selected category to decide which buttons respond. The two sheets
 * slide horizontally between x=0 and x=-800. While a slide runs, the phase is WAIT, so touches are
 * ignored until the slide's listener sets MAIN again. The back button leaves the category panel,
 * or fades out to CampScene when no category is open.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.StringString;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Relies on state inherited from BaseScene (ma, gd, pos, lastbt, arTR, arTTR, myhud) and its
 * sprite factory helpers. Nothing visible is created before prepare runs.
 */
public class HowToScene extends BaseScene {

	/**
	 * Static texture requests. getName is the key later passed to
	 * getSprite/getBTsprite/getBTTextSprite_C, and getCode is the asset path. The constructor
	 * queues only entries whose isLoad is true and whose code is non-empty.
	 */
	private static enum TXS {
		BT_DEFAULT {
			public String getName(){return "bt_default";}
			public String getCode(){return "common/bt_default";}
			public boolean isLoad(){return true;}
		},
		sp_background_beach_morning {
			public String getName(){return "sp_background_beach_morning";}
			public String getCode(){return "common/sp_background_beach_morning";}
			public boolean isLoad(){return true;}
		},
		cur_up {
			public String getName(){return "cur_up";}
			public String getCode(){return "common/cur_up";}
			public boolean isLoad(){return true;}
		},
		;
		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad();
	}
	/**
	 * Tiled texture definitions. bt_miniset frame 0 becomes the back button. The frames of
	 * sp_fielditems are taken by index to make one sprite per field item.
	 */
	private enum TLTXS {
		bt_default_set {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_default_set","common/bt_default_set3",new Intint(1,3));
			}
		},
		bt_miniset {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_miniset","common/bt_miniset",new Intint(1,2));
			}
		},
		sp_fielditems {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_fielditems","common/sp_fielditems",new Intint(3,3));
			}
		}
		;
		public abstract DefineAnimatedSpriteBase getDas();
	}
	/**
	 * Help categories. The ordinal is the index into bt_category and into details, and button i
	 * opens CATEGORY.values()[i], so reordering constants reorders the grid and the lists
	 * together. getName supplies both the button label and the header text.
	 */
	private enum CATEGORY {
		INFO {
			public String getName(){return "ゲーム概要";}
		},
		HINA {
			public String getName(){return "雛ちゃん";}
		},
		BULLETRUSH {
			public String getName(){return "バレットラッシュ";}
		},
		CAMP {
			public String getName(){return "育成キャンプ";}
		},
		TOPTEAM {
			public String getName(){return "選抜メンバー";}
		},
		ADVICE {
			public String getName(){return "育成アドバイス";}
		},
		;
		public abstract String getName();
	}
	/**
	 * MAIN is the only phase in which touches act. WAIT covers a sheet slide, and the slide's
	 * finish listener restores MAIN. MOVE is set once the exit fade starts, and nothing in this
	 * class sets it back.
	 */
	private enum PHASE {
		WAIT, MAIN, MOVE,
	}
	/**
	 * Its label and action depend on category: with no category it returns to the camp, otherwise
	 * it returns to the category grid.
	 */
	private BTTextSprite bt_back;
	/**
	 * Scroll arrows for the topic list. Both use the cur_up texture, and cur_d is flipped
	 * vertically.
	 */
	private BTsprite cur_u,cur_d;
	/**
	 * One sprite per field item, indexed like ENUM_FIELDITEM. They stay hidden until one of the
	 * three field-item topics is opened.
	 */
	private Sprite[] sp_items;
	/**
	 * null means the category grid is showing. Non-null means the topic panel for that category is
	 * showing, and the touch handler branches on this.
	 */
	private CATEGORY category;
	private PHASE phase;
	/**
	 * One button per CATEGORY, laid out in a three-column grid on sheet_select.
	 */
	private BTTextSprite bt_category[];
	/**
	 * A fixed window of six topic buttons. Button i shows topic scr+i of the current category.
	 */
	private BTTextSprite bt_details[];
	/**
	 * Outer index is the CATEGORY ordinal, and the inner list holds topics in display order. s[0]
	 * is the button title (it may contain a newline) and s[1] is the body text shown in
	 * text_details.
	 */
	private ArrayList<ArrayList<StringString>> details;
	/**
	 * Index of the topic shown on the top button. It ranges from 0 to size-6 when a category has
	 * more than six topics, and stays 0 otherwise.
	 */
	private int scr;

	/**
	 * The two sheets are swapped by sliding: sheet_select sits at z 0 and sheet_categorys at z 10.
	 * The back button and header at z 50 stay on top of both.
	 */
	private Entity sheet_select,sheet_categorys;

	/**
	 * Parent of text_details, so the text's position is relative to this box and moves with it.
	 */
	private Rectangle rect_textBack;

	/**
	 * text_details holds the selected topic's body. text_info is the centred header and is
	 * re-centred after every setText because its width changes.
	 */
	private Text text_details,text_info;

	/**
	 * Only allocates arrays and queues textures here; the sprites themselves are built in prepare.
	 * The sizes come from the enums, except the six topic slots.
	 */
	public HowToScene(MultiSceneActivity ma) {
		super(ma);
		this.setBackground(new Background(0.0f, 0.7f, 0.0f));
		bt_category = new BTTextSprite[CATEGORY.values().length];
		bt_details = new BTTextSprite[6];
		sp_items = new Sprite[ENUM_FIELDITEM.values().length];

		//共通テクスチャーの読み込み
		for(int i=0;i<TXS.values().length;i++){
			// Entries flagged not to load, or with an empty code, are skipped so no request with
			// an empty path is queued.
			if(!TXS.values()[i].isLoad())continue;
			if(TXS.values()[i].getCode().isEmpty())continue;
			arTR.add(new TextureCode(TXS.values()[i].getName(),
					TXS.values()[i].getCode()));
		}
		for(int i=0;i<TLTXS.values().length;i++){
			DefineAnimatedSpriteBase tdas=TLTXS.values()[i].getDas();
			// A definition of null would be skipped, so a constant may opt out by returning null.
			if(tdas==null)continue;
			arTTR.add(TLTXS.values()[i].getDas());
		}
	}

	@Override
	public void prepare() {
		// Stops both ad views while the help screen is open.
		ma.Ad_stop();
		ma.ADmob_stop();
		// Every prepare starts from the category grid with nothing selected.
		phase = PHASE.MAIN;
		category = null;
		// Replaces the plain colour background set in the constructor, now that the texture is
		// loaded.
		this.setBackground(new SpriteBackground(getSprite("sp_background_beach_morning")));
		// The back button uses frame 0 of the bt_miniset tiles rather than a texture name.
		bt_back = getBTTextSprite_C(
				getTiledTextureRegion("bt_miniset").getTextureRegion(0),
				gd.getFont(FONTS.FONT_K22),
				false);
		bt_back.setText("キャンプに\n戻る");
		// Right-aligned with a 5-unit margin: a button 120 wide gets x = 800-5-120 = 675.
		bt_back.setPosition(800.0f-5.0f-bt_back.getWidth(), 5.0f);
		// z 50 puts it above both sheets. The order only takes effect at the sortChildren call at
		// the end of prepare.
		bt_back.setZIndex(50);
		this.attachChild(bt_back);

		text_info = getTEXT_C(gd.getFont(FONTS.FONT_K22),40);
		text_info.setText("ゲーム説明/ルール解説\nカテゴリを選択してください");
		// Centres horizontally on x=400: a 300-wide text gets x = 400-150 = 250. This formula is
		// repeated after each text change.
		text_info.setPosition(400.0f-text_info.getWidth()/2,10.0f);
		text_info.setZIndex(50);
		this.attachChild(text_info);

		sheet_select = new Entity();
		sheet_select.setZIndex(0);
		this.attachChild(sheet_select);

		// Lays out three columns 250 apart and rows 100 apart. With six categories, i=4 gives
		// column 1, row 1, so x=310 and y=250.
		for(int i=0;i<bt_category.length;i++){
			bt_category[i] = getBTTextSprite_C(
					TXS.BT_DEFAULT.getName(),
					gd.getFont(FONTS.FONT_K22),
					false);
			bt_category[i].setPosition(
					60+(i%3)*250, 150+(i/3)*100);
			bt_category[i].setText(CATEGORY.values()[i].getName());
			sheet_select.attachChild(bt_category[i]);
		}

		sheet_categorys = new Entity();
		// The topic sheet starts one width off to the left and hidden. Selecting a category makes
		// it visible and slides it from -800 to 0.
		sheet_categorys.setX(-800.0f);
		sheet_categorys.setZIndex(10);
		sheet_categorys.setVisible(false);
		this.attachChild(sheet_categorys);

		// A 560x400 box whose bottom-right corner sits at (790,470), which puts its top-left at
		// (230,70), to the right of the topic buttons.
		rect_textBack = getRectangle(560,400);
		rect_textBack.setColor(0, 0, 0,0.7f);
		rect_textBack.setPosition(
				790.0f-rect_textBack.getWidth(),
				470.0f-rect_textBack.getHeight());
		sheet_categorys.attachChild(rect_textBack);

		text_details = getTEXT_L(gd.getFont(FONTS.FONT_K22),500);
		// Starts empty; text appears only after a topic button is released.
		text_details.setText("");
		text_details.setPosition(10.0f, 10.0f);
		rect_textBack.attachChild(text_details);

		for(int i=0;i<bt_details.length;i++){
			bt_details[i] = getBTTextSprite_C(
					TXS.BT_DEFAULT.getName(),
					gd.getFont(FONTS.FONT_K22),
					false);
			// Stacks the six buttons 65 apart from y=50, so the last one (i=5) sits at y=375,
			// between the two arrows.
			bt_details[i].setPosition(10.0f, i*65+50);
			sheet_categorys.attachChild(bt_details[i]);
		}
		cur_u = getBTsprite(TXS.cur_up.getName());
		// Centred on x=105 at the top of the sheet. cur_d below is centred the same way, with its
		// bottom edge at y=475.
		cur_u.setPosition(105.0f-cur_u.getWidth()/2, 5.0f);
		sheet_categorys.attachChild(cur_u);
		cur_d = getBTsprite(TXS.cur_up.getName());
		cur_d.setFlippedVertical(true);
		cur_d.setPosition(105.0f-cur_d.getWidth()/2, 475.0f-cur_d.getHeight());
		sheet_categorys.attachChild(cur_d);

		// details is rebuilt on every prepare with one empty list per category. The setCategory_
		// calls below must follow this because they index it by ordinal.
		scr = 0;
		details = new ArrayList<ArrayList<StringString>>();
		for(int i=0;i<CATEGORY.values().length;i++){
			details.add(new ArrayList<StringString>());
		}

		// Sprite i takes tile i of sp_fielditems. This needs at least as many tiles as there are
		// ENUM_FIELDITEM values.
		for(int i=0;i<sp_items.length;i++){
			sp_items[i] = getSprite(
					getTiledTextureRegion("sp_fielditems")
					.getTextureRegion(i));
			sp_items[i].setVisible(false);
			sheet_categorys.attachChild(sp_items[i]);
		}
		// Call order does not matter across categories, but within each method the order of add
		// calls fixes the order of the topic buttons.
		setCategory_Info();
		setCategory_Hina();
		setCategory_BulletRush();
		setCategory_Camp();
		setCategory_Topteam();
		setCategory_Advice();

		// Applies the z-indices set above, so the header and back button draw over the sliding
		// sheets.
		this.sortChildren();
		myhud.sortChildren();
		// Plays the track queued in plusLoadContents.
		gd.bzm.playStart();
	}

	@Override
	public void plusLoadContents() {
		// Queues the title BGM during loading, and prepare starts it with playStart.
		gd.bzm.prepareBGM(R.raw.bgm_title);
	}

	@Override
	public void plusEndSceneRelease() {
		// Stops the BGM when the scene is released, including on the path to CampScene.
		gd.bzm.stop();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// Back key presses on the help screen finish the game through the activity. Returning
		// false does not consume the event here.
		if(pKeyEvent.getAction()==KeyEvent.ACTION_DOWN&&
				pKeyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK){
			ma.GameFinish();
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		batchDetLoop();
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTE) {
		// Stores the touch point in the inherited pos before any button checks run in this call.
		pos.x=pTE.getX();
		pos.y=pTE.getY();
		// On touch down, only the buttons of the sheet that is in front are checked. The back
		// button is always checked, but only in MAIN, so touches during a slide or fade do
		// nothing.
		if(pTE.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==PHASE.MAIN){
				bt_back.checkTouch();
				if(category!=null){
					for(BTTextSprite bts:bt_details){
						bts.checkTouch();
					}
					cur_u.checkTouch();
					cur_d.checkTouch();
				}else{
					for(BTTextSprite bts:bt_category){
						bts.checkTouch();
					}
				}
			}
		}else if(pTE.getAction()==TouchEvent.ACTION_UP||
				pTE.getAction()==TouchEvent.ACTION_CANCEL){
			// Release handling is also limited to MAIN. lastbt is cleared below for every up or
			// cancel regardless of phase.
			if(phase==PHASE.MAIN){
				if(bt_back.checkRelease()){
					if(category==null){
						gd.pse(SOUNDS.CANCEL);
						// MOVE blocks all further input. After the 0.6 s fade the scene releases
						// its resources and hands over to a new CampScene.
						phase=PHASE.MOVE;
						setFadeOut(0.6f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new CampScene(ma),false);
							}
						});
					}else{
						gd.pse(SOUNDS.CANCEL);
						// WAIT holds input until the grid has slid back in. Its listener then
						// restores MAIN.
						phase=PHASE.WAIT;
						category=null;
						// The forward slide hid sheet_select when it finished, so it must be made
						// visible again before sliding in from -800 to 0.
						sheet_select.setVisible(true);
						sheet_select.registerEntityModifier(new MoveXModifier(0.3f,
								-800.0f,0,new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase=PHASE.MAIN;
							}
						},EaseSineOut.getInstance()));
						// The topic sheet slides out over the same 0.3 s with the same easing, so
						// both sheets move together.
						sheet_categorys.registerEntityModifier(new MoveXModifier(0.3f,
								0,-800.0f,EaseSineOut.getInstance()));
						// Clears the topic text, hides any item sprites and resets scrolling, so
						// the next category opens at its first topic with an empty box.
						text_details.setText("");
						for(Sprite tempSp:sp_items){
							tempSp.setVisible(false);
						}
						scr=0;
						bt_back.setText("キャンプに\n戻る");
						text_info.setText("ゲーム説明/ルール解説\nカテゴリを選択してください");
						text_info.setPosition(400.0f-text_info.getWidth()/2,10.0f);
					}
				}
				if(category!=null){
					// Button i maps to topic scr+i. The loop stops at the first button that
					// reports a release, so one release selects at most one topic.
					for(int i=0;i<bt_details.length;i++){
						if(bt_details[i].checkRelease()){
							gd.pse(SOUNDS.PRESS);
							// Item sprites from a previously viewed field-item topic are hidden
							// before the new topic is shown.
							for(Sprite tempSp:sp_items){
								tempSp.setVisible(false);
							}
							text_details.setText(details.get(
									category.ordinal()).get(scr+i).s[1]);
							// Newlines are stripped so two-line titles can be compared:
							// "フィールドアイテム\n①" becomes "フィールドアイテム①", which matches the first check
							// below.
							String pname=details.get(
									category.ordinal()).get(scr+i).s[0].replaceAll("\n", "");
							text_info.setText("カテゴリ："+category.getName()+"\n【"+pname+"】");
							text_info.setPosition(400.0f-text_info.getWidth()/2,10.0f);
							// Each field-item page shows the sprites for the items whose text it
							// contains: indices 0–1 on the first page, 2–4 on the second, 5–8 on
							// the third, placed right of the text at x=540 or x=680.
							if(pname.equals("フィールドアイテム①")){
								sp_items[0].setVisible(true);
								sp_items[0].setPosition(540,200);
								sp_items[1].setVisible(true);
								sp_items[1].setPosition(540,340);
							}else if(pname.equals("フィールドアイテム②")){
								sp_items[2].setVisible(true);
								sp_items[2].setPosition(540,90);
								sp_items[3].setVisible(true);
								sp_items[3].setPosition(540,205);
								sp_items[4].setVisible(true);
								sp_items[4].setPosition(540,295);
							}else if(pname.equals("フィールドアイテム③")){
								sp_items[5].setVisible(true);
								sp_items[5].setPosition(680,90);
								sp_items[6].setVisible(true);
								sp_items[6].setPosition(680,200);
								sp_items[7].setVisible(true);
								sp_items[7].setPosition(680,290);
								sp_items[8].setVisible(true);
								sp_items[8].setPosition(680,380);
							}
							break;
						}
					}
					// Up scrolls by one only while scr>0. When nothing can move, no sound plays
					// and the buttons are not redrawn.
					if(cur_u.checkRelease()){
						if(scr>0){
							gd.pse(SOUNDS.CUR);
							scr--;
							if(scr<0)scr=0;
							updateCategorys();
						}
					}else if(cur_d.checkRelease()){
						// Down scrolls only while topics remain past the six-button window. With
						// the 23 BULLETRUSH topics, scr stops at 17, where 17+6 = 23 is no longer
						// less than 23.
						if(scr+bt_details.length<
								details.get(category.ordinal()).size()){
							gd.pse(SOUNDS.CUR);
							scr++;
							if(scr>=details.get(category.ordinal()).size())
								scr=details.get(category.ordinal()).size();
							updateCategorys();
						}
					}
				}else{
					// Opening a category sets WAIT until the grid finishes sliding out. The
					// listener then hides the grid and restores MAIN.
					for(int i=0;i<bt_category.length;i++){
						if(bt_category[i].checkRelease()){
							gd.pse(SOUNDS.PRESS);
							phase=PHASE.WAIT;
							category=CATEGORY.values()[i];
							// The back button now means returning to the category grid instead of
							// to the camp.
							bt_back.setText("カテゴリ\n選択に戻る");
							text_info.setText("カテゴリ："+category.getName());
							text_info.setPosition(400.0f-text_info.getWidth()/2,10.0f);
							sheet_select.registerEntityModifier(new MoveXModifier(0.3f,
									0,-800.0f,new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase=PHASE.MAIN;
									pItem.setVisible(false);
								}
							},EaseSineOut.getInstance()));
							// The topic sheet was hidden at first, so it is made visible before
							// sliding in from -800 to 0.
							sheet_categorys.setVisible(true);
							sheet_categorys.registerEntityModifier(new MoveXModifier(0.3f,
									-800.0f,0,EaseSineOut.getInstance()));
							// Fills the topic buttons from scr, which is 0 here because leaving a
							// category resets it.
							updateCategorys();
							break;
						}
					}
				}
			}
			// Cleared on every release or cancel, even outside MAIN, so no button stays marked as
			// pressed into the next touch.
			lastbt=null;
		}
		return false;
	}
	/**
	 * Redraws the six-button window for the current category and dims each arrow (grey 0.3) when
	 * it cannot scroll further. For example, INFO has 2 topics, so buttons 2–5 are hidden and both
	 * arrows are dimmed, since scr=0 and 0+6 >= 2. This requires category to be non-null.
	 */
	private void updateCategorys(){
		for(int i=0;i<bt_details.length;i++){
			int p=scr+i;
			// Slots beyond the end of the list are hidden rather than left with stale titles from
			// a longer category.
			if(p<details.get(category.ordinal()).size()){
				bt_details[i].setVisible(true);
				bt_details[i].setText(details.get(category.ordinal()).get(p).s[0]);
			}else{
				bt_details[i].setVisible(false);
			}
		}
		if(scr==0){
			cur_u.setColor(0.3f, 0.3f, 0.3f);
		}else{
			cur_u.setColor(1.0f, 1.0f, 1.0f);
		}
		if(scr+bt_details.length>=
				details.get(category.ordinal()).size()){
			cur_d.setColor(0.3f, 0.3f, 0.3f);
		}else{
			cur_d.setColor(1.0f, 1.0f, 1.0f);
		}
	}

	//---ゲーム解説---------------------------------------------------------------------------------------------
	private void setCategory_Info(){
		// Two topics. Fewer than six, so the list never scrolls.
		details.get(CATEGORY.INFO.ordinal()).add(
				new StringString("どんなゲーム？",
						"島を末永く守っていくために\n"
								+ "力と知性を兼ね備えた雛ちゃんが必要とされています。\n"
								+ "あなたは雛ちゃんたちを導くコーチとなり\n"
								+ "強い雛ちゃんを育てていくことになります。\n\n"
								+"育成キャンプを行って雛ちゃんを育て\n"
								+"成長した雛ちゃんを選抜メンバー入りさせます。\n"
								+"十分に選抜メンバーが強化されたら\n"
								+"バレットラッシュトーナメントに挑み\n"
								+"島の頂点を目指します。\n\n"
								+"育成キャンプを繰り返し、\n"
								+"強力な雛ちゃんを集めましょう。"
				));
		// The newline in the title makes the button label two lines. The touch handler strips it
		// before comparing titles.
		details.get(CATEGORY.INFO.ordinal()).add(
				new StringString("雛ちゃん\nファクトリーとは？",
						"本ゲームの前作に当たります\n"
								+"（特にプレイしていなくても問題はありません）。\n\n"
								+"名もなき島を買い取り実験と称して\n"
								+"大量の雛ちゃんのクローンを生み出したにとりですが\n"
								+"クローンたちが暴れ始め大変なことに\n"
								+"なってしまいました。\n"
								+"最終的に強力な力を持ったクローンに\n"
								+"にとりも操られてしまいますが\n"
								+"本物の雛ちゃんのおかげで騒動は収まります。\n"
								+"本ゲームはそれから1週間後の出来事となります。\n\n"
								+"雛ちゃんファクトリーは「その他」の\n"
								+"「雛ちゃんシリーズ」からプレイできます。\n"
								+"製作者が言うのも何ですが高難度の作業ゲーです。\n"
								+"気が向いたらプレイしてみてください。"
				));
	}

	//---雛ちゃん---------------------------------------------------------------------------------------------
	private void setCategory_Hina(){
		// Ten topics, so scr can go from 0 up to 4.
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("雛ちゃんについて",
						"厄神こと鍵山雛のクローンたちです。\n"
								+"にとりが思い付きで大量に生産した\n"
								+"雛ちゃんのクローンたちが\n"
								+"今も島中に残り、生息しています。\n\n"
								+"単にコスプレをしているだけの雛ちゃん、\n"
								+"被り物や着ぐるみを着ているだけの雛ちゃんから\n"
								+"無生物に雛ちゃんとしての自我を植え付け\n"
								+"生命体化したものまで\n"
								+"多種多様な雛ちゃんが存在します。\n\n"
								+"厄神としての能力は失われていますが、\n"
								+"その代わり各個が特殊な能力を身に付けています。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("ステータス①",
						"雛ちゃんたちには試合に必要になる\n"
								+"ステータスがあります。\n"
								+"トレーニングをしたり試合を経験することで少しずつ\n"
								+"ランクアップしていきます。\n"
								+"最低がEで、D→C→B→A→…と\n"
								+"どんどん上がっていきます。\n"
								+"その他、ステータスのランクを上げると\n"
								+"固有スキルなどに影響するものもあります。\n\n"
								+"【スタミナ】\n"
								+"スタミナのランクを上げると\n"
								+"スタミナの最大値が上昇します。\n\n"
								+"【活力】\n"
								+"活力のランクを上げるとバックラインにいる時や\n"
								+"ベンチにいる時のスタミナの回復量が増加します。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("ステータス②",
						"【アタック】\n"
								+"アタックのランクを上げるとバレットで\n"
								+"相手やウォールなどに与えるダメージが増加します。\n\n"
								+"【ガード】\n"
								+"ガードのランクを上げると\n"
								+"アドバンスドガード成功時の\n"
								+"ダメージ軽減率が上昇します。\n\n"
								+"【スピード】\n"
								+"スピードのランクを上げると移動速度が上昇します。\n\n"
								+"【器用さ】\n"
								+"器用さのランクを上げると\n"
								+"バレットのチャージ速度が上昇します。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("ステータス③",
						"【射撃力】\n"
								+"射撃力のランクを上げると\n"
								+"バレットの弾速が上昇します。\n"
								+"また、フロントラインでのバレットを\n"
								+"発射した時のダメージボーナスが増加します。\n\n"
								+"【メンタル】\n"
								+"メンタルのランクを上げると\n"
								+"スキルのチャージ速度が上昇します。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("固有スキル",
						"雛ちゃんたちは種族ごとに\n"
								+"固有のスキルを持っています。\n\n"
								+"試合中にスキルゲージは自動でチャージされ、\n"
								+"最大になると発動可能になります。\n"
								+"使用後はゲージが0に戻り、\n"
								+"またチャージが始まります。\n"
								+"最大チャージまでにかかる時間は\n"
								+"固有スキルによって違います。\n\n"
								+"発動した瞬間効果が現れるもの、\n"
								+"発動後対象や場所を指定するものなど種類があります。\n\n"
								+"敵を直接攻撃するスキル、\n"
								+"罠を仕掛けるスキル、\n"
								+"自身を強化するスキルなど効果は様々です。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("才能",
						"雛ちゃんたちが身に付けることのできる才能です。\n"
								+"イベントで習得したり、\n"
								+"アイテムを使用することで習得したりします。\n\n"
								+"ステータスを底上げするものや\n"
								+"特定の状態異常を無効化するもの、\n"
								+"試合で負けているとき強くなるものなど\n"
								+"様々な才能があります。\n\n"
								+"なお、不利益を被る才能もあります。\n"
								+"才能を消すことのできるアイテムも存在するので\n"
								+"マイナス効果の才能は消してしまいましょう。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("ヒナスペル",
						"雛ちゃん用にカスタマイズされたスペルです。\n"
								+"試合中に「ヒナスペルカード」を拾うことで\n"
								+"所持しているヒナスペルがランダムで一つ選ばれ\n"
								+"任意のタイミングで発動できます。\n\n"
								+"ヒナスペルはイベントで習得することができます。\n"
								+"一部アイテムで習得することも可能です。\n\n"
								+"習得と発動の条件が厳しい代わりに\n"
								+"使いどころによっては試合を一方的に進めたり\n"
								+"劣勢を一気にひっくり返せる\n"
								+"強力な効果を持つものが多いです。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("かしこさ",
						"雛ちゃんたちの頭の良さです。\n\n"
								+"かしこさが高いほど\n"
								+"自動行動の際に的確に動きます。\n"
								+"頻繁にガードを行うようになったり\n"
								+"すばやくバレットに反応して動いたり\n"
								+"チャージ後すぐバレットを発射したりします。。\n\n"
								+"かしこさが低いとバレットが\n"
								+"チャージ済みなのにぼーっとしていたり\n"
								+"敵が目の前にいるのにスキルを使わなかったり…と\n"
								+"試合中に大ボケをかますこともあります。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("作戦行動",
						"雛ちゃんたちが自動行動の際に取る\n"
								+"行動の方針です。\n"
								+"ミーティングでさせたい作戦を選択しておくと\n"
								+"試合中はその行動を優先して行います。\n\n"
								+"例えば「選手狙い」だと\n"
								+"敵選手にバレットを当てるべく\n"
								+"フィールドを動いてバレットを発射します。"
				));
		details.get(CATEGORY.HINA.ordinal()).add(
				new StringString("やる気",
						"雛ちゃんたちのやる気です。\n"
								+"5段階のやる気があります。\n"
								+"イベントで増減したり、試合後に増減したりします。\n"
								+"アイテムを使うとやる気をアップさせられます。\n\n"
								+"やる気が高いとトレーニングの効果が上がります。\n"
								+"また、試合後のステータスアップ効果も上がります。\n"
								+"逆にやる気が低いと、それらが下がります。\n\n"
								+"可能な限り高く保っておきましょう。"
				));
	}

	//バレットラッシュ---------------------------------------------------------------------------------------------
	private void setCategory_BulletRush(){
		// Twenty-three topics, the longest list, so scr can reach 17.
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("バレットラッシュに\nついて",
						"バレットラッシュは雛ちゃんたちの頂点を\n"
								+"決めるべくにとりの考案したゲームです。\n"
								+"血生臭い争いにならないよう、あくまで\n"
								+"スポーツというていを取っています。\n\n"
								+"各チームの背面にある「にとりウォール」に\n"
								+"ダメージを与え破壊すると1点入ります。\n"
								+"制限時間2分の中で相手チームより多く\n"
								+"得点を稼ぐと勝利となります。\n"
								+"また、5点差が付くとその場で終了となります。\n\n"
								+"なお、それ以外のルールは基本的に\n"
								+"「なんでもあり」となっています。\n"
								+"敵の雛ちゃんを直接攻撃して気絶させようが\n"
								+"睡眠ガスや隠し弾を放り投げようがセーフです。\n"
								+"また、雛ちゃんたちは試合中は\n"
								+"形式上「選手」と呼ばれます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("自動行動と\n任意行動",
						"基本的に、敵も味方も雛ちゃんたちは\n"
								+"勝手に行動し、戦いを繰り広げます。\n"
								+"自分のチームの雛ちゃんをタッチすることで\n"
								+"「PLAYER」のマークがつき、\n"
								+"任意でその雛ちゃんを動かすことが可能です。\n"
								+"その状態で他の雛ちゃんをタッチすると\n"
								+"今まで任意行動になっていた雛ちゃんは自動行動に戻り\n"
								+"タッチした雛ちゃんが任意行動になります。\n\n"
								+"当然、敵チームをタッチしても任意では動かせません。\n"
								+"また画面左下の名前が出ている個所をタッチすると\n"
								+"任意行動を解除し全員自動行動に戻せます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("移動",
						"敵にバレットを当てるため、\n"
								+"敵のバレットを避けるため、\n"
								+"あるいはブロックするために\n"
								+"雛ちゃんたちは移動を行わないといけません。\n"
								+"自動行動であれば、勝手に移動をします。\n\n"
								+"任意行動の場合、雛ちゃんをタッチし\n"
								+"進ませたい方向にフリックします。\n"
								+"移動できるのは4方向です（斜め不可）。\n"
								+"またフィールドマスから出たり\n"
								+"敵陣に入ることはできません。\n"
								+"一度に移動できるのは1マスまでです。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("バレットの発射",
						"バレットを発射しヒットさせることで\n"
								+"敵のスタミナやウォールの耐久力を削れます。\n\n"
								+"バレットゲージ（水色のゲージ）が自動でチャージされ\n"
								+"最大になり光ると発射可能になります。\n"
								+"自動行動の場合は勝手に発射しますが\n"
								+"かしこさが低いとなかなか撃ちません。\n"
								+"任意行動の場合は雛ちゃんをタッチして\n"
								+"離すことで発射できます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("にとりウォール",
						"各チームの背面にある壁です。\n"
								+"一定の耐久力を持ち、耐久力がなくなると\n"
								+"破壊され一時的に機能が停止します。\n"
								+"破壊したチームに1点が入ります。\n\n"
								+"破壊されたにとりウォールは数秒かけて\n"
								+"元の耐久力まで自動修復されます。\n"
								+"この間はウォールが無敵なので\n"
								+"無駄弾を打たないようにしましょう。\n\n"
								+"敵を蹴散らしてから一気に破壊を狙うか\n"
								+"敵の隙間を縫って破壊を狙うか\n"
								+"敵を行動不能にしてその隙を狙うか。\n"
								+"戦術はプレイヤー次第です。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("アドバンスドガード",
						"ウォールを守るためには雛ちゃんたちが\n"
								+"体を張って敵のバレットを\n"
								+"ブロックしなくてはなりません。\n"
								+"そのまま食らってしまうと痛いので、\n"
								+"アドバンスドガードを行うと\n"
								+"ダメージを軽減できます。\n\n"
								+"前進すると雛ちゃんにバリアが張られ、\n"
								+"少しの間ガード状態になります。\n"
								+"この間当たったバレットのダメージを軽減します。\n"
								+"横移動や後ろ移動では発動しません。\n\n"
								+"最前線にいる時は移動はできませんが\n"
								+"前方に移動しようとするとガードを発動できます。\n\n"
								+"バレットを恐れずに突っ込んでガードしてみましょう。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("スキルの発動",
						"画面右下のスキルゲージ（黄色のゲージ）が\n"
								+"自動でチャージされていき、\n"
								+"最大になり光ると発動可能になります\n"
								+"（同時にフィールド上の雛ちゃんも光ります）。\n\n"
								+"雛ちゃんを長押しするか、画面右下の\n"
								+"ミニアイコンをタッチすることで発動可能です。\n"
								+"ミニアイコンをタッチした場合は\n"
								+"自動行動中の雛ちゃんのスキルも発動できます。\n\n"
								+"即時発動のスキルはその場で効果が現れますが\n"
								+"対象や位置指定のスキルはそのあとに指定を行います。\n"
								+"雛ちゃんを再度タッチか画面右下の\n"
								+"小ウィンドウをタッチすることでキャンセルできます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("スタミナとダウン",
						"雛ちゃんたちには「スタミナ」が存在します。\n"
								+"スタミナ残量はオレンジ色のゲージで表示されます。\n"
								+"敵のバレットに当たることで減少し、\n0になると「ダウン」となります。\n"
								+"いわばHPです。\n\n"
								+"ダウンになるとベンチ送りとなり、\n"
								+"再びフィールドに出るまでに時間を要します。\n\n"
								+"バレット以外にも直接攻撃を食らったり\n"
								+"トラップや状態異常などの原因でも\n"
								+"スタミナは減少します。\n"
								+"スタミナ回復アイテムやスタミナ回復スキル、\n"
								+"バックラインでの待機などで回復できます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("ベンチ",
						"ダウンした雛ちゃん、\n"
								+"最初から試合に出ていない雛ちゃんは\n"
								+"フィールド外のベンチで待機します。\n"
								+"ベンチにいる間は徐々にスタミナが\n"
								+"回復していきます。\n\n"
								+"スタミナが75%以上になると試合に復帰できます。\n"
								+"「活力」のランクが高いほど回復量が上がるので\n"
								+"すばやく復帰できます。\n\n"
								+"ダウン中のスタミナは緑色のゲージで表示されます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("復帰",
						"誰かがダウンするなどで\n"
								+"自陣に出場している雛ちゃんが2人以下の場合\n"
								+"ベンチの雛ちゃんを復帰させることができます。\n\n"
								+"スタミナが75%まで回復しており、\n"
								+"右下のアイコンに「READY」と表示されている\n"
								+"雛ちゃんが復帰OKの状態です。\n\n"
								+"右下のアイコンをタッチするとどこに復帰させるかを\n"
								+"選択するフェイズになります。\n"
								+"適切な位置を選んで復帰させましょう。\n"
								+"右下の小ウィンドウをタッチするとキャンセルできます。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("サドンデス",
						"同点のまま時間切れを迎えると\n"
								+"サドンデスモードに移行します。\n"
								+"サドンデスモードでは敵選手にバレットが\n"
								+"ヒットした時のダメージが3倍になり\n"
								+"どちらかのチームが1点を取得した時点で終了となります。\n"
								+"制限時間は無制限です。\n\n"
								+"サドンデスモードの開始と同時に\n"
								+"両チームのにとりウォール耐久度が\n"
								+"全回復します。\n"
								+"ウォールに対するダメージは変わらないので\n"
								+"あえて敵のバレットをかわして\n"
								+"雛ちゃんたちへの被害を最小限にとどめるのも手です。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("アイテムボックス",
						"フィールドには時々「アイテムボックス」が\n"
								+"出現します。見た目は宝箱です。\n"
								+"一定の耐久力を持ち、敵味方のバレットにより\n"
								+"耐久力が削られていきます。\n"
								+"最後のとどめを刺した雛ちゃんが\n"
								+"中に入っている「フィールドアイテム」を\n"
								+"手に入れることができます。\n\n"
								+"アイテムを手に入れられるのは\n"
								+"とどめを刺した雛ちゃんだけなので\n"
								+"漁夫の利を狙うのもいいかもしれません。\n\n"
								+"アイテムボックスはしばらく破壊されないと消滅します。\n"
								+"また、ミドルラインにのみ出現します。"
				));
		// Builds the text of the first field-item topic from ENUM_FIELDITEM entries 0 and 1, each
		// written as a bracketed name, its description and blank lines. These are the same indices
		// whose sprites the touch handler shows for this topic.
		String fi = "【" + ENUM_FIELDITEM.values()[0].getName() + "】\n"
				+ ENUM_FIELDITEM.values()[0].getInfo() + "\n\n\n" + "【"
				+ ENUM_FIELDITEM.values()[1].getName() + "】\n"
				+ ENUM_FIELDITEM.values()[1].getInfo() + "\n\n\n";
		// This title, with its newline stripped, is the first title the touch handler checks to
		// place sprites 0 and 1. Changing the wording here breaks that match.
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("フィールドアイテム\n①",
						"フィールドアイテムを手に入れると\n"
						+"持っている雛ちゃんを選択した時に\n"
						+"画面左下のウィンドウ横にアイコンが表示されます。\n"
						+"味方の雛ちゃんであればタッチで使用できます。\n\n\n"
						+fi));
		// Entries 2–4 for the second field-item page, matching sprites 2–4 at x=540.
		String fi2 = "\n【" + ENUM_FIELDITEM.values()[2].getName() + "】\n"
				+ ENUM_FIELDITEM.values()[2].getInfo() + "\n\n\n【" + ENUM_FIELDITEM.values()[3].getName()
				+ "】\n" + ENUM_FIELDITEM.values()[3].getInfo() + "\n\n\n【"
				+ ENUM_FIELDITEM.values()[4].getName() + "】\n" + ENUM_FIELDITEM.values()[4].getInfo() + "\n\n\n";
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("フィールドアイテム\n②",
						fi2));
		// Entries 5–8 with only one blank line between them, so four descriptions fit on the third
		// page. These match sprites 5–8 at x=680. ENUM_FIELDITEM needs at least nine values for
		// these indices.
		String fi3 = "\n【" + ENUM_FIELDITEM.values()[5].getName() + "】\n"
				+ ENUM_FIELDITEM.values()[5].getInfo() + "\n\n【" + ENUM_FIELDITEM.values()[6].getName()
				+ "】\n" + ENUM_FIELDITEM.values()[6].getInfo() + "\n\n【"
				+ ENUM_FIELDITEM.values()[7].getName() + "】\n" + ENUM_FIELDITEM.values()[7].getInfo()
				+ "\n\n【" + ENUM_FIELDITEM.values()[8].getName() + "】\n"
				+ ENUM_FIELDITEM.values()[8].getInfo() + "\n\n";
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("フィールドアイテム\n③",
						fi3));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("フィールドライン①",
						"フィールド全体は横8マス、縦5マスで構成され\n"
								+"このうち半分の横4×縦5がそれぞれのチームの\n"
								+"行動範囲となります。そしてその横4マスは\n"
								+"それぞれ異なる効果を持ちます。\n\n"
								+"【フロントライン】：フィールド中央に近い1マス\n"
								+"敵陣に一番近い最前線です。\n"
								+"ここでバレットを発射すると威力にボーナスが入ります。\n"
								+"射撃力のランクが上がるにつれて\n"
								+"ボーナス値が増加していきます。\n\n"
								+"【ミドルライン】：自陣中央2マス\n"
								+"一番動きやすいラインです。特に特徴はありません。\n"
								+"アイテムボックスはここにのみ出現します。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("フィールドライン②",
						"【バックライン】：自陣最後方\n"
								+"敵陣から最も遠い比較的安全なラインです。\n"
								+"バックラインでじっとしているとスタミナを回復できます。\n"
								+"その代わりバレットゲージがチャージされません。"
				));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("オブジェクト",
						"アイテムやスキルによって\n"
								+"フィールドにオブジェクトが設置されます。\n"
								+"当たり判定のあるものは障害物となり\n"
								+"移動を阻害したりバレットを防いだりします。\n"
								+"当たり判定のないものは踏むと発動する\n"
								+"トラップとして機能します。\n\n"
								+"オブジェクトの詳細は固有スキルから確認できます。\n"
								+"試合前に敵選手の情報を確認し\n"
								+"どういった効果があるかをチェックしておきましょう。"
				));
		// Splits the ENUM_BADSTATUS descriptions across four pages. Indices 0–2 follow the
		// introduction on the first page, then 3–6, then 7–9. The last page takes everything from
		// 10 to the end, so statuses added to the enum land there. The enum needs at least ten
		// values for the fixed ranges.
		String ji = "";
		for (int i = 0; i < 3; i++) {
			ji += "【" + ENUM_BADSTATUS.values()[i].getName() + "】\n"
					+ ENUM_BADSTATUS.values()[i].getInfo() + "\n\n";
		}
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("状態異常①",
						"アイテムやスキルによって\n"
								+"雛ちゃんたちは状態異常に陥ります。\n"
								+"有利に働く状態異常もありますが\n"
								+"基本的には不利になってしまうものばかりです。\n\n"
								+ ji));
		// ji is reused, so it must be reset before each page or the earlier pages' text would
		// repeat.
		ji = "";
		for (int i = 3; i < 7; i++) {
			ji += "【" + ENUM_BADSTATUS.values()[i].getName() + "】\n"
					+ ENUM_BADSTATUS.values()[i].getInfo() + "\n\n";
		}
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("状態異常②",
						ji));
		ji = "";
		for (int i = 7; i < 10; i++) {
			ji += "【" + ENUM_BADSTATUS.values()[i].getName() + "】\n"
					+ ENUM_BADSTATUS.values()[i].getInfo() + "\n\n";
		}
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("状態異常③",
						ji));
		ji = "";
		for (int i = 10; i < ENUM_BADSTATUS.values().length; i++) {
			ji += "【" + ENUM_BADSTATUS.values()[i].getName() + "】\n"
					+ ENUM_BADSTATUS.values()[i].getInfo() + "\n\n";
		}
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("状態異常④",
						ji));
		details.get(CATEGORY.BULLETRUSH.ordinal()).add(
				new StringString("試合放棄",
						"試合が開始されてから終了後の報告画面になるまでに\n"
								+"「ゲームを強制終了する」\n"
								+"「バックグラウントにしている間にタスクキルされる」\n"
								+"などで試合が終了してしまった場合\n"
								+"強制的に敗北扱いとなります。\n"
								+"試合中に他のアプリに移動したりしないよう\n"
								+"お気を付け下さい\n"
								+"（タスクキルはAndroid側の挙動のため\n"
								+"アプリ側で防げません）。\n\n"
								+"試合中にバックキーを押すとポーズができるので\n"
								+"どうしても一旦中断しないといけない場合\n"
								+"ポーズしたままにしておきましょう\n"
								+"（長く放置してスリープ状態になると\n"
								+"タスクキルされる恐れはあります）。"
				));
	}

	//育成キャンプ---------------------------------------------------------------------------------------------
	private void setCategory_Camp(){
		// Thirteen topics, so scr can go from 0 up to 7.
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("育成キャンプの流れ",
						"雛ちゃんたちをスカウトしたら、\n"
								+"トレーニングを行います。\n"
								+"トレーニングを行い、ステータスを上げていきます。\n"
								+"運次第では才能やヒナスペルを身に付けます。\n"
								+"一週間の練習が終わったら他のチームと\n"
								+"試合をし、勝利を目指します。\n"
								+"10週これを繰り返し、キャンプ終了。\n"
								+"強くなった雛ちゃんを選抜メンバーに昇格させます。\n"
								+"そしてまた強い雛ちゃんを手に入れるために\n"
								+"新しくキャンプを開始し、10週かけて育てます。\n\n"
								+"基本の流れは以上となります。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("マネージャー",
						"育成キャンプを始めるにあたって\n"
								+"にとりが一人マネージャーを付けてくれます。\n"
								+"マネージャーはそのキャンプ中ずっと\n"
								+"プレイヤーを補佐します。\n"
								+"マネージャーによってキャンプ中に\n"
								+"有利に働くイベントが発生するので\n"
								+"採用は考えて行いましょう。\n\n"
								+"例えば「伊吹萃香」をマネージャーにした場合\n"
								+"試合後に飲み会を開いて雛ちゃんたちをねぎらい\n"
								+"全員のやる気を上げてくれることがあります。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("雛ちゃんのスカウト",
						"島には雛ちゃんたちがたくさん生息しています。\n"
								+"あちこちに島の頂点を目指そうと\n"
								+"燃えている雛ちゃんがいるので\n"
								+"彼女らをスカウトしてあげましょう。\n\n"
								+"マネージャーが厳選して5人を連れてくるので\n"
								+"スカウトに向かわせる地域を選択します。\n"
								+"地域によって出現する雛ちゃんの種族が異なります。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("キャンプ期間",
						"育成キャンプはゲーム内時間で\n"
								+"10週間かけて行われます。\n"
								+"1週間にできることは10回のトレーニングと\n"
								+"1回の試合です（アイテム使用などは無制限）。\n"
								+" 試合を行うことで次の週になります。\n"
								+"トレーニングを行わなくても試合は可能です\n"
								+"（時間がもったいないですが）。\n\n"
								+"10週が終了すると、育成キャンプが終了し\n"
								+"いよいよメンバーの選抜となります。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("トレーニング",
						"雛ちゃんたちにトレーニングをさせ\n"
								+"ステータスを鍛えます。\n"
								+"それぞれのステータスに対応したものを選び\n"
								+"計画的にトレーニングを行いましょう。\n\n"
								+"トレーニング用品を手に入れると\n"
								+"トレーニングのレベルがアップし、効果が上がります。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("イベント",
						"トレーニングの終了時や試合前、試合後などに\n"
								+"イベントが発生することがあります。\n"
								+"やる気が増減したり、\n"
								+"才能やヒナスペルを身に付けたりと\n"
								+"いろいろなイベントがあります。\n\n"
								+"時には雛ちゃんたちから何か質問されることがあるので\n"
								+"的確に答えてあげましょう。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("ケガ",
						"かなりの低確率ではありますが\n"
						+"トレーニング終了時のイベントで\n"
						+"雛ちゃんがケガをしてしまうことがあります。\n"
						+"ケガをしてしまうとトレーニングが出来なくなり\n"
						+"試合にも参加できず、試合後の成長も起きません。\n"
						+"従って、成長が著しく遅れてしまいます。\n"
						+"ケガはしばらくすると治りますが、\n"
						+"なかなか治らないときもあります。\n\n"
						+"ケガを早く治すアイテムを使ったり\n"
						+"ケガを予防するアイテムを使ったりして\n"
						+"いざという時に備えましょう。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("にとりショップ",
						"にとりは島のあちこちでキャンプをしているチームを\n"
						+"定期的に巡回し、アイテムを売って歩いています。\n"
						+"自分たちのところにやってきたら買い物タイムです。\n"
						+"キャンプに役立つアイテムやトレーニング用品を購入し\n"
						+"有効に使っていきましょう。\n\n"
						+"なかなか来ないときもありますが\n"
						+"2週間以内には必ず一回やってきます。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("お金",
  "ゲーム内通貨です。単位は円。\n"
						+ "にとりショップで買い物をするのに必要です。\n"
						+ "試合で勝利することでお金を稼ぐことができます。\n"
						+ "大切に使いましょう。\n\n"
						+ "なお育成キャンプ終了時に全て回収され\n"
						+ "次の育成キャンプはまた初期状態からとなります。"));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("にとりコイン",
						"島で密かに流通している貴重なコインです。\n"
						+ "にとりショップでレアアイテムを購入できます。\n"
						+ "試合に勝つことで1枚手に入り、5枚までキープできます。\n\n"
						+ "動画を見ることでも1枚獲得できますが\n"
						+ "一週間で獲得できるコインは2枚までです。\n\n"
						+ "なお育成キャンプ終了時に全て回収され\n"
						+ "次の育成キャンプはまた0枚からとなります。"));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("アイテム",
						"にとりショップで手に入れたり\n"
						+ "試合の商品としてもらえたりするアイテムです。\n"
						+ "基本的に雛ちゃんに対して使用します。\n"
						+ "やる気やステータスを上げたり\n"
						+ "マイナスの才能を消したりできます。\n\n"
						+ "トレーニング用品は使用しなくても\n"
						+ "手に入れた瞬間にトレーニングレベルがアップします。\n"
						+ "アイテムは最大で18個まで所持できます。\n\n"
						+ "なお育成キャンプ終了時に全て破棄されます。"));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("試合",
						"他のチームと試合を行います。\n"
								+"勝利することで賞金と商品がもらえます。\n"
								+"負けてしまった場合商品はもらえませんが\n"
								+"1/3の賞金を受け取れます。\n\n"
								+"地域とチームを選択して戦います。\n"
								+"そのキャンプで一度勝利したチームとは再度戦えません。\n"
								+"勝利すると上位のチームと戦えるようになります。\n\n"
								+"試合後は雛ちゃんたちのステータスが増加し\n"
								+"やる気が増減します。\n"
								+"負けてしまってもステータスは増加します。\n"
								+"ただし、勝利時より少なめです。"
				));
		details.get(CATEGORY.CAMP.ordinal()).add(
				new StringString("目覚ましい成長",
						"トレーニングや試合後のステータス成長で\n"
								+"超低確率で目覚ましく成長する場合があります。\n"
								+"トレーニング時に目覚ましく成長した場合\n"
								+"そのステータスのランクが2段階アップします。\n"
								+"試合後に目覚ましく成長した場合\n"
								+"全てのステータスが1段階アップします。"
				));

	}

	//選抜メンバー---------------------------------------------------------------------------------------------
	private void setCategory_Topteam(){
		// Three topics; no scrolling.
		details.get(CATEGORY.TOPTEAM.ordinal()).add(
				new StringString("選抜メンバー",
						"バレットラッシュトーナメントに挑み\n"
								+"島の頂点を目指すべく選抜されるメンバーです。\n"
								+"育成キャンプで育て終わった雛ちゃんを\n"
								+"選抜メンバーに昇格させることができます。\n\n"
								+"最大で20人まで登録できます。\n"
								+"それ以上は登録できないので、\n"
								+"かわいそうではありますが戦力外のメンバーを\n"
								+"解雇する必要があります。"
				));
		details.get(CATEGORY.TOPTEAM.ordinal()).add(
				new StringString("スタメン",
						"スターティングメンバーです。\n"
								+"5人まで選択し、その5人が実際に試合で戦います。\n"
								+"必要に応じてメンバーを入れ替えましょう。"
				));
		details.get(CATEGORY.TOPTEAM.ordinal()).add(
				new StringString("練習試合",
						"選抜メンバーで練習試合ができます。\n"
								+"公式戦ではないので記録には残りません。\n"
								+"すでに育成キャンプで倒したチームと\n"
								+"戦うことができます。\n"
								+"練習試合で勝利しても育成キャンプでは\n"
								+"撃破したことになりません\n"
								+"（次のチームは出てきません）。"
				));
	}

	//育成アドバイス---------------------------------------------------------------------------------------------
	private void setCategory_Advice(){
		// Four topics; no scrolling. Three titles contain a newline, so their buttons show two
		// lines.
		details.get(CATEGORY.ADVICE.ordinal()).add(
				new StringString("ステータスに\n関して",
						"理想としては全てのステータスを\n"
								+"満遍なく増加させたいところですが\n"
								+"なかなかそうもいきません。\n"
								+"必要なステータスを厳選して上げていきましょう。\n\n"
								+"しかし、偏りすぎてもいけません。\n"
								+"例えばスタミナをAにしたのに活力がEのままだとします。\n"
								+"スタミナの上限は増えているのに回復が追い付かず\n"
								+"一度ダウンした後復帰するまでに\n"
								+"20～30秒かかってしまいます。\n"
								+"連動するものはなるべく一緒に上げていきましょう。"
				));
		details.get(CATEGORY.ADVICE.ordinal()).add(
				new StringString("育成法\nアドバイス①",
						"ガンガン相手やウォールを攻撃していく\n"
								+"雛ちゃんを育成するとします。\n"
								+"言わずもがなアタックは必要ですが\n"
								+"火力が高くても秒あたりの火力が低いと\n"
								+"力負けしたりガードでいなされてしまいます。\n\n"
								+"器用さと射撃力も一緒に上げることで\n"
								+"高火力かつ弾速の速いバレットを\n"
								+"早い間隔で発射することができます。\n\n"
								+"ガードなどももちろん欲しいところですが\n"
								+"極端な話火力に全振りするのであれば\n"
								+"C程度あれば十分です。"
				));
		details.get(CATEGORY.ADVICE.ordinal()).add(
				new StringString("育成法\nアドバイス②",
						"攻撃は最低限だけで\n"
						+"ウォールを守る雛ちゃんを育成するとします。\n"
						+"高い耐久を目指すため、\n"
						+"スタミナとガードは必要です。\n"
						+"同時に、活力も必要になってきます。\n"
						+"また、バレットに素早く駆け寄るべく\n"
						+"スピードも欲しいところです。\n"
						+"火力を捨てるのならアタック、\n"
						+"器用さ、射撃力は完全に無視して\n"
						+"上記ステータストレーニングに尽力できます。\n\n"
						+"防衛寄りのスキルが強いのであれば\n"
						+"メンタルも欲しいところです。"
				));
		details.get(CATEGORY.ADVICE.ordinal()).add(
				new StringString("育成法\nアドバイス③",
						"スキルが極めて強力な雛ちゃんを\n"
						+"活かす育て方をするとします。\n"
						+"スキルの回転率を上げるために\n"
						+"メンタルを最優先で上げます。\nA以上あれば初期状態より\n"
						+"チャージがかなり速くなります。\n\n"
						+"その他はスキルとのシナジーによって上げていきます。\n"
						+"バレットを強化するスキルなら、\n"
						+"射撃力を上げればより当てやすく。\n"
						+"直接攻撃スキルなら、スタミナやガードを上げ\n"
						+"前線に出て耐えられるように。"
				));
	}
}
