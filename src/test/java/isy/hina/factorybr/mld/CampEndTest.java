package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import miroTo.BTsprite;

import java.util.function.Consumer;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The end of a camp (issue 9, J21-J22): leftover items, promotion to the top team, the finish. */
@RunWith(RobolectricTestRunner.class)
public class CampEndTest {

	/** A camp at week 10 set straight in the save (reaching it by play is the camp tests' path). */
	static void campAtWeek10(PlayerData pd) {
		GameDriver.campUnderWay(pd);
		pd.setWeek(10, true);
	}

	/** Title → 続きから with a week-10 camp that pre finishes setting: the camp end's item use. */
	static CampEndUseItemScene campEnd(GameDriver g, Consumer<PlayerData> pre) {
		TitleScene t = g.titleMenu();
		campAtWeek10(g.activity.pd);
		pre.accept(g.activity.pd);
		g.continueCamp(t);
		return g.waitScene(CampEndUseItemScene.class);
	}

	/** Taps through the talk until the promotion sheet is up. */
	static TopTeamPromoteClass toPromotion(GameDriver g) {
		EventScene e = g.waitScene(EventScene.class);
		for (int i = 0; i < 40 && !"TOPTEAMPROMOTE".equals(get(e, "phase").toString()); i++) {
			g.tap(400, 240);
			g.run(400);
		}
		assertEquals("TOPTEAMPROMOTE", get(e, "phase").toString());
		return get(e, "ttpc");
	}

	/**
	 * Title → 続きから with a week-10 camp that pre finishes setting and the end script queued, as
	 * CampEndUseItemScene's はい queues it (that job is the first test's path): the promotion sheet.
	 */
	static TopTeamPromoteClass promotion(GameDriver g, Consumer<PlayerData> pre) {
		TitleScene t = g.titleMenu();
		campAtWeek10(g.activity.pd);
		pre.accept(g.activity.pd);
		g.activity.pd.setEvents_Imporant("campend_suika");
		g.continueCamp(t);
		return toPromotion(g);
	}

	/** Camp slot i's 選抜する/取りやめ button. */
	static IEntity promote(TopTeamPromoteClass p, int i) {
		return ((IEntity[]) get(p, "bt_promote"))[i];
	}

	/** はい (true) or いいえ (false) in a ChooseClass dialog. */
	/** A button's label (its first child). */
	static String label(IEntity b) {
		return ((Text) b.getChildByIndex(0)).getText().toString();
	}

	@Test
	public void leftoverItemsCloseConfirmQueuesTheManagersEndScript() {
		GameDriver g = new GameDriver();
		CampEndUseItemScene s = campEnd(g, pd -> {
			pd.getHina_camps(2).setKega(true, true);
			pd.setHaveitems("元気ドリンク", true);
		});
		assertFalse("injuries healed on entry", save().getBoolean("hinadata_camp_2_kega", true));
		assertEquals(PlayerData.EVENTAFETSCENE.ENDITEMUSE.ordinal(), save().getInt("eventAfterSceneNum", -1));
		g.back();
		assertTrue("Back is ignored", g.scene() == s && !g.activity.isFinishing());

		g.tap(s, "bt_infook");
		g.run(500);
		ItemMenuClass imc = get(s, "imc");
		g.tap(imc, "bt_back");
		g.run(500);
		g.choose(get(s, "chc"), false);
		assertEquals("まだ続ける reopens the menu", "ITEMUSE", get(s, "phase").toString());
		assertTrue(((IEntity) get(imc, "rect_back")).isVisible());
		g.tap(imc, "bt_back");
		g.run(500);
		g.choose(get(s, "chc"), true);
		g.waitScene(EventScene.class);
		assertEquals("campend_suika", save().getString("eventReserve_0", ""));
		assertEquals("", save().getString("eventReserve_1", ""));
		assertEquals("items are kept until the next camp", "元気ドリンク", save().getString("haveitems_0", ""));
	}

	@Test
	public void anItemsEventReturnsToTheItemMenu() {
		GameDriver g = new GameDriver();
		CampEndUseItemScene s = campEnd(g, pd -> {
			pd.setHaveitems("ケガ知らずの巻物", true);
			HinaData h = pd.getHina_camps(0);
			while (!h.getTalent().isEmpty()) h.deleteTalent(h.getTalent().get(0), true);
		});
		g.tap(s, "bt_infook");
		g.run(500);
		ItemMenuClass imc = get(s, "imc");
		g.tap(CampJobsTest.at(imc, "text_item", 0));
		g.tap(imc, "bt_use");
		g.tap(CampJobsTest.at(imc, "sp_hinas", 0));
		CampJobsTest.tapUntil(g, 400, 40, "the talent event", () -> g.scene() instanceof EventScene);
		CampJobsTest.tapUntil(g, 400, 240, "back at the camp end", () -> g.scene() instanceof CampEndUseItemScene);
		g.run(500);
		s = (CampEndUseItemScene) g.scene();
		assertTrue(g.activity.pd.getHina_camps(0).isHaveTalent("ケガ知らず"));
		assertEquals("ITEMUSE", get(s, "phase").toString());
		assertFalse(((IEntity) get(s, "window_info")).isVisible());
		assertTrue(((IEntity) get(get(s, "imc"), "rect_back")).isVisible());
	}

	@Test
	public void promotionFiresAndPromotesEndsTheCampAndFinishesToTitle() {
		GameDriver g = new GameDriver();
		PlayerData pd = g.activity.pd;
		// A second camp with this manager (so campendAgain_ runs) and two members from earlier camps.
		CampEndUseItemScene s = campEnd(g, camp -> {
			camp.setManagerClearedCount(ENUM_MANAGER.SUIKA, 1, true);
			camp.setCampPlayTimes(1, true);
			camp.getHina_topteam()[0].defaultSet(camp.getHina_camps(3).getHinaName(), "先輩A");
			camp.getHina_topteam()[1].defaultSet(camp.getHina_camps(4).getHinaName(), "先輩B");
			camp.setStartingMemberName("先輩A");
			camp.save_StartingMember();
		});
		// J21 as the player ends it: OK → 閉じる → はい.
		g.tap(s, "bt_infook");
		g.run(500);
		g.tap(get(s, "imc"), "bt_back");
		g.run(500);
		g.choose(get(s, "chc"), true);
		TopTeamPromoteClass p = toPromotion(g);
		assertEquals("campendAgain_suika", save().getString("eventReserve_0", ""));

		g.tap(promote(p, 0));
		g.tap(promote(p, 1));
		g.tap(promote(p, 1));
		assertEquals("取りやめ", label(promote(p, 0)));
		assertEquals("選抜メンバー枠　3/20", ((Text) get(p, "text_topnumber")).getText().toString());
		// an icon opens the status view; 閉じる closes it
		g.tap(((IEntity[]) get(p, "sp_hina_camp"))[1]);
		g.run(500);
		Object svc = get(p, "svc");
		assertTrue(get(p, "onStatus"));
		g.tap(((IEntity[]) get(svc, "bts_mains"))[5]);
		g.run(500);
		assertFalse(get(p, "onStatus"));

		// 選抜メンバー確認 → pick 先輩A → 解雇する → 考え直す, then again → 解雇する
		g.tap(p, "bt_top");
		Object[] thumbs = get(p, "hinas_top");
		g.tap((IEntity) get(thumbs[0], "sp"));
		assertEquals(0, (int) get(p, "selTopNum"));
		g.tap(p, "bt_fire");
		g.choose(get(p, "chc"), false);
		assertTrue(pd.getHina_topteam()[0].isExist());
		g.tap(p, "bt_fire");
		g.choose(get(p, "chc"), true);
		assertEquals("", save().getString("hinadata_top_0_name", "x"));
		assertTrue("fired starter leaves the list", pd.isStartingMemberEmpty());
		assertEquals("and the saved list", "", save().getString("startingMemberName_0", "x"));
		g.tap(p, "bt_back");

		String picked = pd.getHina_camps(0).getName();
		g.tap(p, "bt_ok");
		assertTrue(((Text) get(get(p, "chc"), "text_choose")).getText().toString().startsWith("1名をメンバー入り"));
		g.choose(get(p, "chc"), true);
		assertEquals("promoted into the freed slot", picked, save().getString("hinadata_top_0_name", ""));
		assertEquals("先輩B", save().getString("hinadata_top_1_name", ""));
		assertEquals(1, save().getInt("joinedMemberNum", -1));
		assertFalse(save().getBoolean("Camping", true));
		assertEquals(2, save().getInt("campPlayTimes", -1));
		assertEquals(2, save().getInt("managerClearedCount_suika", -1));
		assertEquals(PlayerData.EVENTAFETSCENE.CAMPFINISH.ordinal(), save().getInt("eventAfterSceneNum", -1));

		EventScene e = (EventScene) g.scene();
		for (int i = 0; i < 20 && g.scene() == e; i++) {
			g.tap(400, 240);
			g.run(400);
		}
		assertEquals("the script's row was consumed", "", save().getString("eventReserve_0", ""));
		g.waitScene(CampFinishScene.class);
		g.run(1500);
		g.tap(400, 240);
		g.waitScene(TitleScene.class);
	}

	@Test
	public void fullTeamDopedHinaNoPickAndPageCursors() {
		GameDriver g = new GameDriver();
		TopTeamPromoteClass p = promotion(g, pd -> {
			for (int i = 0; i < 19; i++) pd.getHina_topteam()[i].defaultSet(pd.getHina_camps(i % 5).getHinaName(), "先輩" + i);
			pd.getHina_camps(4).setTalent("ドーピング雛", true);
		});

		BTsprite ok = get(p, "bt_ok");
		g.tap(promote(p, 0));
		assertFalse(((IEntity) get(p, "text_warn_fullTop")).isVisible());
		g.tap(promote(p, 1));
		assertEquals("選抜メンバー枠　21/20", ((Text) get(p, "text_topnumber")).getText().toString());
		assertTrue(((IEntity) get(p, "text_warn_fullTop")).isVisible());
		assertEquals("確定する is dark over 20", 0.4f, ok.getRed(), 0f);
		g.tap(ok);
		assertEquals("MAIN", get(p, "phase").toString());
		g.tap(promote(p, 1));
		assertFalse(((IEntity) get(p, "text_warn_fullTop")).isVisible());
		assertEquals(1f, ok.getRed(), 0f);
		// ドーピング雛 can't be picked
		g.tap(promote(p, 4));
		assertEquals("選抜不可", label(promote(p, 4)));
		assertFalse(p.getIsPromote()[4]);

		// The page cursors: a tap turns the page and leaves the cursor in its resting colour;
		// a touch pressed elsewhere and released on a cursor turns nothing (as every other button).
		g.tap(p, "bt_top");
		BTsprite right = get(p, "cur_R");
		float[] c = GameDriver.center(right);
		g.drag(c[0], 120, c[0], c[1]);
		assertEquals(0, (int) get(p, "pageTops"));
		g.tap(right);
		assertEquals(1, (int) get(p, "pageTops"));
		assertEquals(1f, right.getRed(), 0f);
		g.tap(p, "cur_L");
		assertEquals(0, (int) get(p, "pageTops"));
		g.tap(p, "bt_back");

		// no pick: the warning wording, then 考え直す returns with the doped button still dark
		g.tap(promote(p, 0));
		g.tap(ok);
		assertTrue(((Text) get(get(p, "chc"), "text_choose")).getText().toString().startsWith("一人もメンバー入りさせずに"));
		g.choose(get(p, "chc"), false);
		assertEquals("MAIN", get(p, "phase").toString());
		assertEquals(0.4f, promote(p, 4).getRed(), 0f);
	}

	@Test
	public void aCampOfFourAsTheDemoLeavesItPromotes() {
		GameDriver g = new GameDriver();
		// DemoSelectScene clears the camp slots past its picks; its save's tenth battle ends such a camp.
		TopTeamPromoteClass p = promotion(g, pd -> pd.getHina_camps(4).reset(true));
		String picked = g.activity.pd.getHina_camps(3).getName();
		g.tap(promote(p, 3));
		g.tap(p, "bt_ok");
		g.choose(get(p, "chc"), true);
		assertEquals(picked, save().getString("hinadata_top_0_name", ""));
	}
}
