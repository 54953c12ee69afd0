/*
 * Builds and drives a manager-picking overlay. The constructor registers the textures it needs by
 * name. prepare then builds a hidden entity tree from them, and set shows it. Left and right
 * cursors cycle selManagerNum with wrap-around and slide the sheet out and back in, while phase
 * WAIT blocks input during the slide. Tapping the sheet opens a yes/no ChooseClass prompt; yes
 * stores the choice through bs.pd and hides everything, and myTouchEvent returns true only on that
 * confirming touch.
 */
package isy.hina.factorybr.mld;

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
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class ManagerSelectClass {

	/**
	 * Owning scene, used for sprite creation, fonts, sounds, manager data and lastbt.
	 */
	private BaseScene bs;
	private Rectangle sheet;

	private Text text_main;

	private Sprite sp_sheet_manager;
	private BTsprite cur_L, cur_R;
	private AnimatedSprite sp_manager_face;
	/**
	 * Index into ENUM_MANAGER.values(), kept in range 0 to length-1 by the wrap-around in
	 * myTouchEvent.
	 */
	private int selManagerNum;// セレクトマネージャー番号

	private enum PHASE {
		WAIT, MAIN, CHECK
	};

	/**
	 * WAIT blocks cursor and sheet input, MAIN accepts it, and CHECK routes every touch to the
	 * confirmation prompt.
	 */
	private PHASE phase;

	private ChooseClass chc;

	private Text text_manager_skill;
	private Text text_manager_comment;
	private Text text_name;
	
	public Text getText_main() {
		return text_main;
	}
	
	public int getSelManagerNum(){
		return selManagerNum;
	}

	/**
	 * The names added here are the ones prepare later passes to getSprite, getBTsprite and
	 * getAnimatedSprite, so they must match exactly.
	 */
	public ManagerSelectClass(final BaseScene pa,
			final ArrayList<TextureCode> arTR,
			final ArrayList<DefineAnimatedSpriteBase> arTTR) {

		bs = pa;

		arTR.add(new TextureCode("sp_sheet_manager",
				"common/sp_sheet_manager"));
		arTR.add(new TextureCode("cur_status", "common/cur_status"));
		
		arTTR.add(new DefineAnimatedSpriteBase("sp_manager_face",
				"manager/sp_manager_face", new Intint(2, 2)));

		chc = new ChooseClass(bs);
	}

	/**
	 * The whole tree hangs from sheet, which starts invisible, so nothing shows until set is
	 * called. The selection resets to the first manager on every prepare.
	 */
	public void prepare(final Entity pe) {
		phase = PHASE.WAIT;
		
		selManagerNum = 0;

		// A full 800x480 overlay at 30% black with z-index 100, drawn above lower-indexed siblings
		// in pe.
		sheet = bs.getRectangle(800, 480);
		sheet.setColor(0,0,0, 0.3f);
		sheet.setVisible(false);
		sheet.setZIndex(100);
		pe.attachChild(sheet);

		text_main = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 30);
		text_main.setText("マネージャーを選択:タッチで決定");
		// Centred horizontally: a 400-wide text lands at x = (800 - 400) / 2 = 200.
		text_main
				.setPosition(
						(800 -text_main.getWidth())/ 2,
						20);
		sheet.attachChild(text_main);

		sp_sheet_manager = bs.getSprite("sp_sheet_manager");
		sp_sheet_manager.setPosition(
				(800 - sp_sheet_manager.getWidth()) / 2,
				60);
		sheet.attachChild(sp_sheet_manager);

		text_manager_comment = bs.getTEXT_L(
				bs.gd.getFont(FONTS.FONT_K22), 100);
		// This placeholder is replaced by updateSheet at the end of this method.
		text_manager_comment.setText("あいうえ");
		text_manager_comment.setPosition(20, 160);
		text_manager_comment.setColor(0,0,0);
		sp_sheet_manager.attachChild(text_manager_comment);
		text_manager_skill = bs.getTEXT_L(
				bs.gd.getFont(FONTS.FONT_K22), 100);
		text_manager_skill.setText("かきくけ");
		text_manager_skill.setPosition(20, 290);
		text_manager_skill.setColor(0,0,0);
		sp_sheet_manager.attachChild(text_manager_skill);
		
		text_name = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22),30);
		text_name.setColor(0,0,0);
		text_name.setPosition(50, 60);
		sp_sheet_manager.attachChild(text_name);
		// The tile index is set to selManagerNum, so this sheet needs at least as many tiles as
		// there are ENUM_MANAGER values.
		sp_manager_face = bs.getAnimatedSprite("sp_manager_face");
		sp_manager_face.setPosition(350, 20);
		sp_sheet_manager.attachChild(sp_manager_face);
		updateSheet();

		cur_L = bs.getBTsprite("cur_status");
		// Centred vertically on the manager sheet, whose y is 60.
		cur_L.setPosition(70,sp_sheet_manager.getY() + sp_sheet_manager.getHeight() / 2
				- cur_L.getHeight() / 2);
		cur_L.setVisible(false);
		sheet.attachChild(cur_L);

		cur_R = bs.getBTsprite("cur_status");
		// Mirrors cur_L's left margin: with a 60-wide cursor, x = 800 - 70 - 60 = 670, leaving 70
		// pixels on the right too.
		cur_R.setPosition(800 - cur_L.getX()
				- cur_R.getWidth(), cur_L.getY());
		cur_R.setFlippedHorizontal(true);
		cur_R.setVisible(false);

		sheet.attachChild(cur_R);

		chc.prepare();
	}

	/**
	 * Must follow prepare, since it uses the entities prepare creates.
	 */
	public void set() {
		phase = PHASE.MAIN;
		sheet.setVisible(true);
		cur_L.setVisible(true);
		cur_R.setVisible(true);

		updateSheet();
	}
	
	/**
	 * Hides the title text too, which set does not make visible again.
	 */
	public void close(){
		text_main.setVisible(false);
		sheet.setVisible(false);
		cur_L.setVisible(false);
		cur_R.setVisible(false);
	}
	
	private void updateSheet(){
		// All three texts and the face tile come from the current selManagerNum, so this must run
		// after each index change to keep the sheet in step.
		text_manager_comment.setText(bs.gd.getManagerData(ENUM_MANAGER.values()[selManagerNum]).getComment());
		text_manager_skill.setText(bs.gd.getManagerData(ENUM_MANAGER.values()[selManagerNum]).getSkillinfo());
		text_name.setText(bs.gd.getManagerData(ENUM_MANAGER.values()[selManagerNum]).getFullname());
		sp_manager_face.setCurrentTileIndex(selManagerNum);
	}

	public boolean myTouchEvent(TouchEvent pte) {
		
		// While confirming, every touch action goes to the prompt, and the cursor branches below
		// are skipped.
		if(phase == PHASE.CHECK){
			int choice = chc.myTouchEvent(pte);
			
			// 0 confirms and 1 cancels; any other value leaves the phase at CHECK and falls
			// through to return false.
			if(choice == 0){//yes
				bs.pd.setManager(ENUM_MANAGER.values()[selManagerNum],true);
				bs.gd.pse(SOUNDS.DECIDE);
				chc.close();
				this.close();
				return true;
			}
			else if(choice == 1){
				bs.gd.pse(SOUNDS.CANCEL);
				chc.close();
				phase = PHASE.MAIN;
			}
		}
		else if (pte.getAction() == TouchEvent.ACTION_DOWN) {

			if (phase == PHASE.MAIN) {
				cur_L.checkTouch();
				cur_R.checkTouch();

				// Tapping anywhere on the sheet in MAIN asks for confirmation of the manager
				// shown.
				if (Col.hitcheck_parent(bs, sp_sheet_manager,
						sp_sheet_manager.getParent())) {
					phase = PHASE.CHECK;
					chc.set(new String[] {
							"「"+bs.gd.getManagerData(ENUM_MANAGER.values()[selManagerNum]).getFullname()+"」\nでよろしいですか？",
							"はい", "いいえ" }, new POS(-1, -1));
				}
			}

		} else if (pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL) {

			// UP and CANCEL are handled alike; cursor releases count only in MAIN, so a release
			// during a slide does nothing.
			if (phase == PHASE.MAIN) {
				if (cur_L.checkRelease()) {
					selManagerNum--;
					// Wraps from the first manager to the last, e.g. 0 becomes length-1.
					if (selManagerNum < 0) {
						selManagerNum = ENUM_MANAGER.values().length - 1;
					}
					updateSheet();

					phase = PHASE.WAIT;
					// Dropping any running slide first keeps two sequences from moving the sheet
					// at once.
					sp_sheet_manager.clearEntityModifiers();
					// Slides the sheet off to the left in 0.2 s, refreshes it at the midpoint,
					// then slides it in from the right edge to centre in 0.2 s. The phase returns
					// to MAIN only when the second move finishes.
					sp_sheet_manager
							.registerEntityModifier(new SequenceEntityModifier(
									new MoveXModifier(
											0.2f,
											(800 - sp_sheet_manager
													.getWidth()) / 2,
											-sp_sheet_manager.getWidth(),
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

													updateSheet();
												}
											}), new MoveXModifier(
											0.2f,
											800,
											(800 - sp_sheet_manager
													.getWidth()) / 2,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

													phase = PHASE.MAIN;
												}
											})));

					bs.gd.pse(SOUNDS.CUR);

				} else if (cur_R.checkRelease()) {
					selManagerNum++;
					// Wraps from the last manager back to 0.
					if (selManagerNum >= ENUM_MANAGER.values().length) {
						selManagerNum = 0;
					}

					phase = PHASE.WAIT;
					sp_sheet_manager.clearEntityModifiers();
					// Mirror of the left slide: out to the right, refresh at the midpoint, then in
					// from the left, and MAIN is restored at the end.
					sp_sheet_manager
							.registerEntityModifier(new SequenceEntityModifier(
									new MoveXModifier(
											0.2f,
											(800 - sp_sheet_manager
													.getWidth()) / 2,
											800,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													updateSheet();
												}
											}), new MoveXModifier(
											0.2f,
											-sp_sheet_manager.getWidth(),
											(800 - sp_sheet_manager
													.getWidth()) / 2,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													phase = PHASE.MAIN;
												}
											})));

					bs.gd.pse(SOUNDS.CUR);
				}
			}
			// Cleared on every release or cancel outside CHECK, whether or not a cursor fired.
			bs.lastbt = null;
		}
		return false;
	}

}
