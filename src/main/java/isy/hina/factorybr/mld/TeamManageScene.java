/*
 * Runs the top-team management screen, built from three stacked sheets: a main menu, a paged
 * member list and a team-details window. The constructor and plusLoadContents queue textures and
 * create the meeting, status-view and choice helpers, and prepare then builds the sheets and
 * prepares those helpers. The phase field routes each touch: in the formation, status and
 * firing-confirmation phases the whole event goes to a helper, and otherwise buttons are pressed
 * on ACTION_DOWN and act on ACTION_UP or ACTION_CANCEL. Starting-member changes are saved through
 * pd when they happen, and leaving for the title screen saves the top team and starting members
 * after a fade.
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
import miroTo.SOUNDS;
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

public class TeamManageScene extends BaseScene {

	/**
	 * Current interaction mode, read by onSceneTouchEvent. WAIT (member sheet sliding in) and MOVE
	 * (fading out) match no button branch, so touches during those animations trigger nothing.
	 */
	private PHASE phase;

	private Entity sheet_main, sheet_member, sheet_detail;
	private Rectangle rect_info;
	private Text text_info, text_detail;
	private BTTextSprite bt_formation, bt_menber, bt_teamdetail, bt_back,
			bt_detail_back;
	private BTsprite cur_member_L, cur_member_R;
	/**
	 * Zero-based member page, wrapped between 0 and getMemberPageMax by the cursor buttons.
	 */
	private int page_member;
	private BTTextSprite bt_mm_detail, bt_mm_starting, bt_mm_fire, bt_mm_back;

	private Sprite window_member, window_detail;

	private MeetingClass mtc;

	private StatusViewClass svc;

	private ChooseClass chc;

	private final int memOnePage = 10;
	/**
	 * One thumbnail per top-team slot, filled in prepare by the same index as getHina_topteam, so
	 * a top-team index also indexes this array.
	 */
	private THUMB[] hinas_member = new THUMB[20];
	/**
	 * Index of the selected member in getHina_topteam, or -1 when none; cleared on page change,
	 * back and firing.
	 */
	private int selMem;

	public TeamManageScene(MultiSceneActivity ma) {
		super(ma);

		// Plain green placeholder; prepare replaces it with the "background" sprite once textures
		// are loaded.
		setBackground(new Background(0f, 0.7f, 0f));

		// Queues each TextureKey that is marked for loading and has a non-empty path, registered
		// under its getName key.
		for (int i = 0; i < TextureKey.values().length; i++)
			if (TextureKey.values()[i].isLoad()
					&& !TextureKey.values()[i].getCode().isEmpty()) {
				arTR.add(new TextureCode(TextureKey.values()[i].getName(),
						TextureKey.values()[i].getCode()));
			}
		// Animated textures are queued from their definitions; a key returning null is skipped.
		for (int i = 0; i < AnimatedTextureKey.values().length; i++) {
			DefineAnimatedSpriteBase tdas = AnimatedTextureKey.values()[i]
					.getDas();
			if (tdas != null)
				arTTR.add(AnimatedTextureKey.values()[i].getDas());
		}
	}

	@Override
	public void prepare() {

		ma.Ad_stop();
		ma.ADmob_stop();

		phase = PHASE.MAIN;
		setBackground(new SpriteBackground(getSprite("background")));

		// Drops starting-member names that no longer match a top-team member. Names are collected
		// first and removed afterwards so the list is not changed while it is being indexed; the
		// list is saved only if something was removed.
		ArrayList<String> staleNames = new ArrayList<String>();
		for (int i = 0; i < pd.getStartingMemberName().size(); i++)
			if (pd.getTopTeamOnes(pd.getStartingMemberName().get(i)) == null)
				staleNames.add(pd.getStartingMemberName().get(i));
		if (staleNames.size() > 0) {
			for (int i = 0; i < staleNames.size(); i++)
				pd.getStartingMemberName().remove(staleNames.get(i));
			print("startigmem  failer del");
			pd.save_StartingMember();
		}

		// ドーピング雛の才能を持つメンバーはリセット
		for (int i = 0; i < pd.getHina_topteam().length; i++)
			if (pd.getHina_topteam()[i].isHaveTalent("ドーピング雛"))
				pd.getHina_topteam()[i].reset(true);

		// Called after the pruning and resets above, so the link is built from the cleaned data.
		pd.setHina_TopsStamemLink();

		// Sheet_MAIN
		{
			sheet_main = new Entity();
			sheet_main.setZIndex(0);
			attachChild(sheet_main);

			// info
			rect_info = getRectangle(100, 100);
			rect_info.setColor(0f, 0f, 0f, 0.5f);
			rect_info.setZIndex(0);
			sheet_main.attachChild(rect_info);
			text_info = getTEXT_C(gd.getFont(FONTS.FONT_K22), 50);
			text_info.setText("チーム『" + pd.getTeamName() + "』\n" + "選抜チーム管理");
			text_info.setPosition(400 - text_info.getWidth() / 2, 20);
			text_info.setZIndex(1);
			sheet_main.attachChild(text_info);
			// The backing box is sized to the text plus 12 by 6 pixels and centred on it, so it
			// must follow setText, which sets the text size.
			rect_info.setWidth(text_info.getWidth() + 12);
			rect_info.setHeight(text_info.getHeight() + 6);
			rect_info.setPosition(text_info.getX() + text_info.getWidth() / 2
					- rect_info.getWidth() / 2, text_info.getY()
					+ text_info.getHeight() / 2 - rect_info.getHeight() / 2);

			// formation
			bt_formation = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			bt_formation.setText("フォーメーション" + "\n" + "管理");
			bt_formation.setPosition(250 - bt_formation.getWidth() / 2, 150);
			sheet_main.attachChild(bt_formation);

			// menber
			bt_menber = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
			bt_menber.setText("メンバー管理");
			bt_menber.setPosition(550 - bt_menber.getWidth() / 2, 150);
			sheet_main.attachChild(bt_menber);

			// team
			bt_teamdetail = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(2), gd.getFont(FONTS.FONT_K22), false);
			bt_teamdetail.setText("チーム詳細情報");
			bt_teamdetail.setPosition(250 - bt_teamdetail.getWidth() / 2, 250);
			sheet_main.attachChild(bt_teamdetail);

			// back
			bt_back = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			bt_back.setText("タイトルに戻る");
			bt_back.setPosition(550 - bt_back.getWidth() / 2, 250);
			sheet_main.attachChild(bt_back);

			// Makes the main sheet the active phase and greys the formation button when there are
			// no starting members.
			setMain();
		}

		// Sheet_Member
		{
			sheet_member = new Entity();
			// The member sheet sits above the main sheet (z 10) and starts hidden; setMember
			// slides it in from x = 800.
			sheet_member.setZIndex(10);
			sheet_member.setVisible(false);
			attachChild(sheet_member);

			window_member = getSprite("window_status");
			window_member.setPosition(400 - window_member.getWidth() / 2, 0);
			window_member.setZIndex(1);
			sheet_member.attachChild(window_member);

			page_member = 0;
			selMem = -1;

			cur_member_L = getBTsprite("cur_status");
			cur_member_L.setPosition(10, 240 - cur_member_L.getHeight() / 2);
			sheet_member.attachChild(cur_member_L);
			cur_member_R = getBTsprite("cur_status");
			// Mirrors the left cursor: x = 800 - leftX - width, so both cursors have the same edge
			// margin (left at 10 gives right at 790 - width).
			cur_member_R.setPosition(800 - cur_member_L.getX()
					- cur_member_R.getWidth(), cur_member_L.getY());
			cur_member_R.setFlippedHorizontal(true);
			sheet_member.attachChild(cur_member_R);

			// Empty slots still get a thumbnail, with number -1 and an empty name, which uses the
			// hina_0 sprite.
			for (int i = 0; i < pd.getHina_topteam().length; i++)
				if (pd.getHina_topteam()[i].isExist()) {
					int n = gd.getHinaNum(pd.getHina_topteam()[i].getHinaName());
					hinas_member[i] = new THUMB(n, pd.getHina_topteam()[i]
							.getName());
				} else
					hinas_member[i] = new THUMB(-1, "");

			bt_mm_detail = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			bt_mm_detail.setText("ステータス確認");
			bt_mm_detail.setPosition(250 - bt_mm_detail.getWidth() / 2, 340);
			sheet_member.attachChild(bt_mm_detail);

			bt_mm_starting = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
			bt_mm_starting.setText("スタメンに入れる");
			bt_mm_starting.setPosition(550 - bt_mm_starting.getWidth() / 2, 340);
			sheet_member.attachChild(bt_mm_starting);

			bt_mm_fire = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(2), gd.getFont(FONTS.FONT_K22), false);
			bt_mm_fire.setText("解雇する");
			bt_mm_fire.setPosition(250 - bt_mm_fire.getWidth() / 2, 410);
			sheet_member.attachChild(bt_mm_fire);

			bt_mm_back = getBTTextSprite_C(getTiledTextureRegion(
					"bt_default_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
			bt_mm_back.setText("もどる");
			bt_mm_back.setPosition(550 - bt_mm_back.getWidth() / 2, 410);
			sheet_member.attachChild(bt_mm_back);
		}

		// Sheet-Detail
		sheet_detail = new Entity();
		sheet_detail.setZIndex(20);
		sheet_detail.setVisible(false);
		attachChild(sheet_detail);

		window_detail = getSprite(TextureKey.windows_status.getName());
		window_detail.setPosition(400 - window_detail.getWidth() / 2, 240
				- window_detail.getHeight() / 2);
		sheet_detail.attachChild(window_detail);

		text_detail = getTEXT_L(gd.getFont(FONTS.FONT_K22), 300);
		text_detail.setPosition(30, 40);
		window_detail.attachChild(text_detail);

		bt_detail_back = getBTTextSprite_C(
				TextureKey.BT_DEFAULT.getName(), gd.getFont(FONTS.FONT_K22),
				false);
		bt_detail_back.setText("閉じる");
		bt_detail_back
				.setPosition(400 - bt_detail_back.getWidth() / 2, 380);
		sheet_detail.attachChild(bt_detail_back);

		// The helpers created in plusLoadContents are prepared only after every sheet exists;
		// sortChildren then applies the z-indexes set above.
		mtc.prepare(true);
		svc.prepare();
		chc.prepare();

		sortChildren();
		myhud.sortChildren();

		pd.setThisbattle(PlayerData.THISBATTLE.TOP_PRACTICE, true);
		// Starts the BGM prepared in plusLoadContents; plusEndSceneRelease stops it.
		gd.bzm.playStart();
	}

	@Override
	public void plusLoadContents() {
		// The helpers are created here, before prepare uses them; the meeting helper receives the
		// status view.
		svc = new StatusViewClass(this);
		mtc = new MeetingClass(this, svc);
		chc = new ChooseClass(this);

		arTR.add(new TextureCode("window_status", "common/window_status"));
		arTR.add(new TextureCode("cur_status", "common/cur_status"));

		// Queues one battle texture for each existing member's hina number. hina_0 is always added
		// because empty thumbnails use it.
		for (int i = 0; i < pd.getHina_topteam().length; i++) {
			if (pd.getHina_topteam()[i].isExist()) {
				int n = gd.getHinaNum(pd.getHina_topteam()[i].getHinaName());
				arTR.add(new TextureCode("hina_" + n, "hina_battle/hina_battle_"
						+ n));
			}
		}
		arTR.add(new TextureCode("hina_0", "hina_battle/hina_battle_0"));

		gd.bzm.prepareBGM(R.raw.bgm_event);
	}

	@Override
	public void plusEndSceneRelease() {
		gd.bzm.stop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// The back key ends the game from any phase; the event is never reported as consumed.
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
			switch (pKeyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				ma.GameFinish();
				break;
			}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// The meeting helper is only updated each frame while the formation screen is open.
		if (phase == PHASE.FORMATION) {
			mtc.update();
		}

		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {

		// The touch position is stored in pos before any handler runs.
		pos.x = pte.getX();
		pos.y = pte.getY();

		// In formation, every touch goes to the meeting helper, and a true result returns to the
		// main menu.
		if (phase == PHASE.FORMATION) {
			if (mtc.myTouchEvent(pte)) {
				phase = PHASE.MAIN;
			}
		} else if (phase == PHASE.STATUS) {
			if (svc.myTouchEvent(pte))
				phase = PHASE.MEMBER;
		} else if (phase == PHASE.FIRE) {
			// Choice 0 moves to a second, final confirmation; choice 1 cancels back to the member
			// list; any other value keeps waiting.
			int choice = chc.myTouchEvent(pte);
			if (choice == 0) {
				phase = PHASE.FIRELAST;
				String sname = pd.getHina_topteam()[selMem].getName();
				chc.set(
						new String[] {
								"最終確認です。\n「" + sname + "」を本当に\n解雇してもよろしいですか?\n解雇する場合は「はい」を\n押してください。",
								"はい", "いいえ" }, new POS(-1, -1));
			} else if (choice == 1) {
				phase = PHASE.MEMBER;
				chc.close();
				gd.pse(SOUNDS.CANCEL);
			}
		} else if (phase == PHASE.FIRELAST) {
			int choice = chc.myTouchEvent(pte);
			if (choice == 0) {

				// Firing removes the name from the starting list, relinks and saves it, then
				// resets the slot. selMem is cleared before updateMember so the action buttons are
				// hidden again.
				String sname = pd.getHina_topteam()[selMem].getName();
				pd.getStartingMemberName().remove(sname);
				pd.setHina_TopsStamemLink();
				pd.save_StartingMember();
				pd.getHina_topteam()[selMem].reset(true);
				selMem = -1;
				updateMember();
				chc.close();
				gd.pse(SOUNDS.RANKUP);
				phase = PHASE.MEMBER;
			} else if (choice == 1) {
				phase = PHASE.MEMBER;
				chc.close();
				gd.pse(SOUNDS.CANCEL);
			}
		} else if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				bt_formation.checkTouch();
				bt_menber.checkTouch();
				bt_teamdetail.checkTouch();
				bt_back.checkTouch();
			} else if (phase == PHASE.MEMBER) {
				cur_member_L.checkTouch();
				cur_member_R.checkTouch();
				// Hit-tests the visible thumbnails and maps a hit back to a top-team index by
				// matching names. The break only leaves the inner search; the remaining thumbnails
				// are still checked.
				for (int i = 0; i < hinas_member.length; i++)
					if (hinas_member[i].sp != null
							&& hinas_member[i].sp.isVisible()) {
						for (int k = 0; k < pd.getHina_topteam().length; k++) {
							if (hinas_member[i].myname.equals(pd
									.getHina_topteam()[k].getName())
									&& pd.getHina_topteam()[k].isExist()) {
								if (Col.hitcheck_parent(TeamManageScene.this,
										hinas_member[i].sp, sheet_member)) {
									selMem = k;
									updateMember();
									gd.pse(SOUNDS.PRESS);
									break;
								}
							}
						}
					}
				bt_mm_detail.checkTouch();
				bt_mm_starting.checkTouch();
				bt_mm_fire.checkTouch();
				bt_mm_back.checkTouch();
			} else if (phase == PHASE.TEAMDETAIL) {
				bt_detail_back.checkTouch();
			}
		} else if (pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				// The else-if chain lets only one button act per release.
				if (bt_formation.checkRelease()) {
					phase = PHASE.FORMATION;
					mtc.set(pd.getHina_TopsLink(), true, true);
					gd.pse(SOUNDS.PRESS);
				}

				else if (bt_menber.checkRelease()) {
					setMember();
					gd.pse(SOUNDS.PRESS);
				}

				else if (bt_teamdetail.checkRelease()) {
					gd.pse(SOUNDS.PRESS);
					setDetails();
				}

				else if (bt_back.checkRelease()) {
					gd.pse(SOUNDS.CANCEL);
					// MOVE blocks input during the 0.4 s fade; the saves and the switch to
					// TitleScene run only when the fade finishes.
					phase = PHASE.MOVE;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							pd.save_TopTeam();
							pd.save_StartingMember();
							EndSceneRelease();
							ma.CallLoadingScene(new TitleScene(ma), true);
						}
					});
				}

			} else if (phase == PHASE.MEMBER) {
				// Page wrap example: with 20 top-team slots the last page is 1, so left from page
				// 0 goes to 1 and right from page 1 goes to 0.
				if (cur_member_L.checkRelease()) {
					page_member--;
					if (page_member < 0)
						page_member = getMemberPageMax();
					selMem = -1;
					updateMember();
					gd.pse(SOUNDS.CUR);
				}

				else if (cur_member_R.checkRelease()) {
					page_member++;
					if (page_member > getMemberPageMax())
						page_member = 0;
					selMem = -1;
					updateMember();
					gd.pse(SOUNDS.CUR);
				}

				else if (bt_mm_back.checkRelease()) {
					// Resets the paging and selection, shows the main menu underneath and slides
					// the member sheet out.
					page_member = 0;
					selMem = -1;
					setMain();
					detMember();
					pd.setHina_TopsStamemLink();
					gd.pse(SOUNDS.CANCEL);
				}

				else if (bt_mm_starting.checkRelease()) {
					// Toggles the selected member's starting status. Either way the member's field
					// position is set back to 0,0 and marked off the field, and the starting list
					// is saved.
					if (pd.isStartingMemberOnExist(hinas_member[selMem].myname)) {
						pd.outStartingMemberName(hinas_member[selMem].myname);
						updateMember();
						HinaData thd = pd
								.getTopTeamOnes(hinas_member[selMem].myname);
						if (thd != null) {
							thd.setXY(0, 0, true);
							thd.setOnField(false, true);
						}
						gd.pse(SOUNDS.CANCEL);
						pd.save_StartingMember();
					} else {
						pd.setStartingMemberName(hinas_member[selMem].myname);
						updateMember();
						HinaData thd = pd
								.getTopTeamOnes(hinas_member[selMem].myname);
						if (thd != null) {
							thd.setXY(0, 0, true);
							thd.setOnField(false, true);
						}
						pd.save_StartingMember();
						gd.pse(SOUNDS.PRESS);
					}
				}

				else if (bt_mm_detail.checkRelease()) {
					phase = PHASE.STATUS;
					// Opens the status view for the selected member; a true return from
					// svc.myTouchEvent brings the member list back.
					svc.set(pd.getHina_topteam()[selMem], true, true);
					gd.pse(SOUNDS.PRESS);
				}

				else if (bt_mm_fire.checkRelease()) {
					// First of the two confirmations; FIRE and FIRELAST each send touches to the
					// choice helper.
					phase = PHASE.FIRE;
					String sname = pd.getHina_topteam()[selMem].getName();
					chc.set(
							new String[] {
									"「" + sname + "」を\n選抜メンバーから解雇します。\n"
											+ "今の性能の" + sname
											+ "には\n二度と会えなくなって\n" + "しまいますが\n"
											+ "本当によろしいですか？", "はい", "いいえ" },
							new POS(-1, -1));
				}

			} else if (phase == PHASE.TEAMDETAIL) {
				if (bt_detail_back.checkRelease()) {
					phase = PHASE.MAIN;
					sheet_detail.setVisible(false);
				}
			}
			// The pressed-button reference is cleared after every release or cancel, whichever
			// phase handled it.
			lastbt = null;
		}
		return false;
	}

	private void setMain() {
		phase = PHASE.MAIN;
		sheet_main.setVisible(true);
		updateMain();
	}

	private void updateMain() {
		if (pd.isStartingMemberEmpty())
			bt_formation.setBindColor_Dark();
		else
			bt_formation.setBindColor_Reset();
	}

	/**
	 * Uses WAIT during the 0.3 s sine-eased slide from x = 800 to 0; the modifier listener
	 * switches to MEMBER only when the slide ends.
	 */
	private void setMember() {
		phase = PHASE.WAIT;
		sheet_member.setVisible(true);
		sheet_member.setX(800);
		sheet_member.registerEntityModifier(new MoveXModifier(0.3f, 800, 0,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						phase = PHASE.MEMBER;
					}
				}, EaseSineOut.getInstance()));
		updateMember();
	}

	/**
	 * Slides the sheet from 0 to 800 with the listener from getIML_vis_false.
	 */
	private void detMember() {
		sheet_member.setX(0);
		sheet_member.registerEntityModifier(new MoveXModifier(0.3f, 0, 800,
				getIML_vis_false(), EaseSineOut.getInstance()));
	}

	/**
	 * Hides every thumbnail and the action buttons, then shows only the current page. Slot i of
	 * the page is placed on a 5-column grid: i = 7 gives column 2, row 1, at x = 2*138+82 = 358, y
	 * = 160+55 = 215. The selected member's name is yellow.
	 */
	private void updateMember() {
		for (THUMB thumb : hinas_member) {
			thumb.sp.setVisible(false);
			thumb.text_name.setColor(1f, 1f, 1f);
			thumb.text_starting.setVisible(false);
		}
		bt_mm_detail.setVisible(false);
		bt_mm_starting.setVisible(false);
		bt_mm_fire.setVisible(false);

		for (int i = 0; i < memOnePage; i++) {
			int p = i + page_member * memOnePage;
			if (pd.getHina_topteam()[p].isExist())
				for (THUMB thumb : hinas_member)
					if (thumb.myname.equals(pd.getHina_topteam()[p].getName())) {
						thumb.sp.setVisible(true);
						thumb.sp.setPosition(i % 5 * 138 + 82,
								i / 5 * 160 + 55);
						if (selMem == p) {
							thumb.text_name.setColor(1f, 1f, 0.0f);
							break;
						}
						thumb.text_name.setColor(1f, 1f, 1f);
						break;
					}
		}
		// The starting label is set for every starting member regardless of page; off-page
		// thumbnails stay hidden because the label is a child of the sprite.
		for (int i = 0; i < pd.getStartingMemberName().size(); i++)
			for (THUMB thumb : hinas_member)
				if (pd.getStartingMemberName().get(i).equals(thumb.myname)) {
					thumb.text_starting.setVisible(true);
				}

		// The action buttons appear only with a selection. The starting button reads as remove or
		// add, and when the list is full it is darkened and shows the limit message instead.
		if (selMem != -1) {
			bt_mm_detail.setVisible(true);
			bt_mm_starting.setVisible(true);
			bt_mm_starting.setBindColor_Reset();
			bt_mm_fire.setVisible(true);
			if (hinas_member.length > selMem
					&& pd.isStartingMemberOnExist(hinas_member[selMem].myname)) {
				bt_mm_starting.setText("スタメンから外す");
			} else {
				bt_mm_starting.setText("スタメンに入れる");
				if (pd.isStartingMemberFull()) {
					bt_mm_starting.setBindColor_Dark();
					bt_mm_starting.setText("スタメンは\n5人までです");
				}
			}
		}
	}

	/**
	 * Last page index by integer division: 20 slots give (20-1)/10 = 1, and 21 slots give 2.
	 */
	private int getMemberPageMax() {
		return (pd.getHina_topteam().length - 1) / memOnePage;
	}

	/**
	 * Fills the details window with the team name, camp count and joined-member count; the
	 * match-record line is fixed text.
	 */
	private void setDetails() {
		phase = PHASE.TEAMDETAIL;
		sheet_detail.setVisible(true);

		String s = "【チーム名】　"
				+ pd.getTeamName()
				+ "\n\n"
				+ "【育成キャンプ回数】　"
				+ pd.getCampPlayTimes()
				+ "回"
				+ "\n\n"
				+ "【これまでの選抜人数】　"
				+ pd.getJoinedMemberNum()
				+ "人"
				+ "\n\n"
				+ "【公式戦績】　0戦 0勝 0敗"
				+ "\n\n"
				+ "詳細情報は追加予定";

		text_detail.setText(s);
	}

	private enum PHASE {
		WAIT, MAIN, MOVE, FORMATION, MEMBER, STATUS, FIRE, FIRELAST, TEAMDETAIL;
	}

	// DefineAnimatedSpriteBase で読み込むテクスチャ
	private enum AnimatedTextureKey {

		bt_default_set() {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase(
						"bt_default_set",
						"common/bt_default_set3",
						new Intint(1, 3)
				);
			}
		}
		;

		public abstract DefineAnimatedSpriteBase getDas();

	}

	/**
	 * getName is the key given to getSprite, and getCode is the asset path. windows_status uses
	 * the same image file that plusLoadContents registers as window_status.
	 */
	private enum TextureKey {
		BT_DEFAULT() {
			@Override
			public String getName() {
				return "bt_default";
			}

			@Override
			public String getCode() {
				return "common/bt_default";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		BACK() {
			@Override
			public String getName() {
				return "background";
			}

			@Override
			public String getCode() {
				return "common/sp_background_glassland";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		windows_status() {
			@Override
			public String getName() {
				return "windows_status";
			}

			@Override
			public String getCode() {
				return "common/window_status";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		};

		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad();
	}

	/**
	 * A member thumbnail: a sprite attached to the member sheet, with a name label below it and a
	 * "スタメン" label above it. Both labels are children of the sprite, so they move and hide with
	 * it. It must be built after sheet_member exists.
	 */
	private class THUMB {
		public Sprite sp;
		public int mynum;
		public String myname;
		public Text text_name, text_starting;

		public THUMB(int n, String pname) {
			// A number of -1 marks an empty slot and falls back to the hina_0 sprite.
			if (n == -1)
				sp = getSprite("hina_0");
			else
				sp = getSprite("hina_" + n);
			sp.setVisible(false);
			sheet_member.attachChild(sp);
			text_name = getTEXT_C(gd.getFont(FONTS.FONT_K22), 20);
			text_name.setText(pname);
			text_name.setPosition(sp.getWidth() / 2 - text_name.getWidth() / 2,
					sp.getHeight() + 5);
			sp.attachChild(text_name);
			mynum = n;
			myname = pname;

			text_starting = getTEXT_C(gd.getFont(FONTS.FONT_K22), 20);
			text_starting.setText("スタメン");
			text_starting.setColor(1f, 1f, 0.0f);
			text_starting.setPosition(sp.getWidth() / 2
					- text_starting.getWidth() / 2, sp.getY() - 5
					- text_starting.getHeight());
			text_starting.setVisible(false);
			sp.attachChild(text_starting);
		}
	}

}
