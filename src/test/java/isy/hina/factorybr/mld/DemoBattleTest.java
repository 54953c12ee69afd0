package isy.hina.factorybr.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miroTo.SPUtil;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The demo battle screen (issue 10, jobs.md J29): MainActivity started with the extra "demo". */
@RunWith(RobolectricTestRunner.class)
public class DemoBattleTest {

	private static DemoSelectScene startDemo(GameDriver[] out) {
		out[0] = new GameDriver(new Intent().putExtra("demo", true));
		return out[0].waitScene(DemoSelectScene.class);
	}

	/** Taps hina sprite n, then チームに入れる (true) or やめる (false). */
	private static void pick(GameDriver g, DemoSelectScene s, int n, boolean join) {
		g.tap(((IEntity[]) GameDriver.get(s, "hinas"))[n]);
		g.tap(s, join ? "bt_detail_ok" : "bt_detail_cancel");
	}

	private static String slot(DemoSelectScene s, int i) {
		return ((Text[]) GameDriver.get(s, "text_hinas"))[i].getText().toString();
	}

	private static void tapTimes(GameDriver g, DemoSelectScene s, String bt, int n) {
		for (int i = 0; i < n; i++) g.tap(s, bt);
	}

	@Test
	public void demoPicksStartBattleAgainstFiveRandomAtChosenAI() {
		// Precondition set quickly: the last battle on this device was a practice match.
		SPUtil.getInstance(RuntimeEnvironment.getApplication()).save_common(PlayerData.THISBATTLE.TOP_PRACTICE.ordinal(), "thisbattle");
		GameDriver[] gs = new GameDriver[1];
		DemoSelectScene s = startDemo(gs);
		GameDriver g = gs[0];
		GameData gd = g.activity.gd;

		pick(g, s, 0, true);
		pick(g, s, 3, false);
		pick(g, s, 8, true);
		pick(g, s, 8, true);
		assertEquals(gd.getHBD(8).getName(), slot(s, 2).split("：")[0]);
		g.tap(((IEntity[]) GameDriver.get(s, "text_hinas"))[1]);
		assertEquals(gd.getHBD(8).getName(), slot(s, 1).split("：")[0]);
		assertEquals("未定", slot(s, 2));
		pick(g, s, 20, true);
		List<String> picks = new ArrayList<String>();
		for (int i = 0; i < 3; i++) picks.add(slot(s, i));

		g.tap(s, "bt_hinas_ok");
		tapTimes(g, s, "bt_level_ally", 1);
		tapTimes(g, s, "bt_level_enemy", 2);
		tapTimes(g, s, "bt_AI_enemy", 3);
		g.tap(s, "bt_level_ok");
		BattleScene b = g.waitScene(BattleScene.class);
		g.run(3000);
		assertTrue(g.scene() == b);

		List<String> allies = new ArrayList<String>();
		int enemies = 0;
		for (HinaBattleClass h : GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina()) {
			if (h.isPlayerSide()) {
				allies.add(h.getHinaName() + "：" + h.getName());
				assertEquals(3, h.status[0]);
			} else {
				enemies++;
				assertEquals(6, h.status[0]);
			}
		}
		assertEquals(picks, allies);
		assertEquals(Arrays.asList(gd.getHBD(0).getName(), gd.getHBD(8).getName(), gd.getHBD(20).getName()),
				Arrays.asList(picks.get(0).split("：")[0], picks.get(1).split("：")[0], picks.get(2).split("：")[0]));
		assertEquals(5, enemies);
		assertEquals(3, GameDriver.<MatchManager>get(b, "matchManager").getEnemyAILv());
		MatchManager mm = GameDriver.get(b, "matchManager");
		for (int t = 0; t < 400 && g.scene() == b; t++) {
			g.run(1000);
			if (t % 10 == 0) System.out.println("TMP t=" + t + " phase=" + GameDriver.get(mm, "mphase") + " time=" + GameDriver.get(mm, "count_time") + " home=" + GameDriver.get(mm, "score_home") + " away=" + GameDriver.get(mm, "score_away"));
		}
		g.tap(400, 240);
		g.run(3000);
		System.out.println("TMP scene " + g.scene().getClass().getSimpleName());
		g.waitScene(BattleResultScene.class);
		for (int t = 0; t < 30; t++) { g.tap(400, 240); g.run(1000); }
		System.out.println("TMP scene2 " + g.scene().getClass().getSimpleName());
	}

	@Test
	public void okWithNoPickAndJoinWithFivePickedDoNothing() {
		GameDriver[] gs = new GameDriver[1];
		DemoSelectScene s = startDemo(gs);
		GameDriver g = gs[0];

		g.tap(s, "bt_hinas_ok");
		assertTrue(GameDriver.<IEntity>get(s, "sheet_hinaselect").isVisible());
		assertFalse(GameDriver.<IEntity>get(s, "sheet_level").isVisible());

		for (int i = 0; i < 5; i++) pick(g, s, i, true);
		String[] five = new String[5];
		for (int i = 0; i < 5; i++) five[i] = slot(s, i);
		pick(g, s, 6, true);
		for (int i = 0; i < 5; i++) assertEquals(five[i], slot(s, i));
		assertEquals(5, GameDriver.<List<?>>get(s, "ss_hina").size());
		assertTrue(GameDriver.<IEntity>get(s, "rect_detail").isVisible());
		g.tap(s, "bt_detail_cancel");
		assertFalse(GameDriver.<IEntity>get(s, "rect_detail").isVisible());
	}
}
