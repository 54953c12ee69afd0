/*
 * Drives MainActivity's demo entry through its character and level sheets into a battle and back,
 * using GameDriver to tap entities it finds by field name. The helpers pick characters by index
 * into the scene's sprite array and read the team slots. The first test records a normal save
 * before the demo, then checks that a later normal start still shows it. The second test checks
 * what the select sheet refuses.
 */
package isy.hina.factorybr.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo battle screen (issue 10, jobs.md J29): MainActivity started with the extra "demo", on its own save. */
@RunWith(RobolectricTestRunner.class)
public class DemoBattleTest {

	/** Taps hina sprite n, then チームに入れる (join) or やめる. */
	private static void pick(GameDriver g, DemoSelectScene s, int n, boolean join) {
		// Index n is a position in the scene's sprite array; the first test also uses it as the
		// GameData index when it checks the battle's names.
		g.tap(((IEntity[]) GameDriver.get(s, "hinas"))[n]);
		g.tap(s, join ? "bt_detail_ok" : "bt_detail_cancel");
	}

	private static Text slot(DemoSelectScene s, int i) {
		// A slot's text has the same form as the battle's "character：name" strings, since the
		// first test compares the two lists directly.
		return ((Text[]) GameDriver.get(s, "text_hinas"))[i];
	}

	private static void tapTimes(GameDriver g, DemoSelectScene s, String bt, int n) {
		for (int i = 0; i < n; i++) g.tap(s, bt);
	}

	private static List<String> campNames(PlayerData pd) {
		List<String> names = new ArrayList<String>();
		// Five camp members are read; the lists are compared whole, so order counts.
		for (int i = 0; i < 5; i++) names.add(pd.getHina_camps(i).getName());
		return names;
	}

	@Test
	public void picksPlayABattleAgainstFiveRandomAtChosenLevelsAndAIOnTheDemosOwnSave() {
		// A camp under way in the game's save.
		GameDriver n = new GameDriver();
		n.waitScene(TitleScene.class);
		GameDriver.campUnderWay(n.activity.pd);
		List<String> camp = campNames(n.activity.pd);
		int week = n.activity.pd.getWeek(), money = n.activity.pd.getMoney();
		n.controller.pause().stop().destroy();

		// The demo's own save: its last battle was a practice match, and a camp of five is under way.
		GameDriver g = new GameDriver(new Intent().putExtra("demo", true));
		DemoSelectScene s = g.waitScene(DemoSelectScene.class);
		GameData gd = g.activity.gd;
		// The demo save gets its own last battle and camp, so the checks at the end show which
		// save the normal start reads.
		g.activity.pd.setThisbattle(PlayerData.THISBATTLE.TOP_PRACTICE, true);
		GameDriver.campUnderWay(g.activity.pd);

		pick(g, s, 0, true);
		pick(g, s, 3, false);
		pick(g, s, 8, true);
		// Joining 8 twice and then tapping slot 1 must leave two picks. Slot 2 then reads 未定 and
		// 20 becomes third, giving the order 0, 8, 20 checked below. The cancelled 3 adds nothing.
		pick(g, s, 8, true);
		g.tap(slot(s, 1));
		assertEquals("未定", slot(s, 2).getText().toString());
		pick(g, s, 20, true);
		List<String> picks = new ArrayList<String>();
		for (int i = 0; i < 3; i++) picks.add(slot(s, i).getText().toString());

		g.tap(s, "bt_hinas_ok");
		tapTimes(g, s, "bt_level_ally", 1);
		tapTimes(g, s, "bt_level_enemy", 2);
		// Each tap steps a setting once: one, two and three taps give the ranks and the AI level
		// asserted after the battle starts.
		tapTimes(g, s, "bt_AI_enemy", 3);
		g.tap(s, "bt_level_ok");
		BattleScene b = g.waitScene(BattleScene.class);
		g.run(3000);
		// After three seconds of frames the battle must still be the current scene.
		assertSame(b, g.scene());

		// Allies: the picks in order at 中 (rank 3); enemies: five at 高 (rank 6); AI level 3.
		List<String> allies = new ArrayList<String>(), names = new ArrayList<String>();
		int enemies = 0;
		for (HinaBattleClass h : GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina()) {
			if (h.isPlayerSide()) {
				allies.add(h.getHinaName() + "：" + h.getName());
				names.add(h.getHinaName());
			} else {
				enemies++;
			}
			// status[0] holds the rank on both sides.
			assertEquals(h.isPlayerSide() ? 3 : 6, h.status[0]);
		}
		assertEquals(picks, allies);
		assertEquals(Arrays.asList(gd.getHBD(0).getName(), gd.getHBD(8).getName(), gd.getHBD(20).getName()), names);
		assertEquals(5, enemies);
		assertEquals(3, GameDriver.<MatchManager>get(b, "matchManager").getEnemyAILv());

		// Played to its end, result included; then a normal start continues the camp as it was.
		BattleTest.runToEnd(g, BattleTest.toMain(g, b));
		g.tap(400, 240);
		BattleResultTest.tapThrough(g, g.waitScene(BattleResultScene.class));
		g.controller.pause().stop().destroy();
		GameDriver c = new GameDriver();
		c.continueCamp(c.titleMenu());
		c.waitScene(CampScene.class);
		assertEquals(camp, campNames(c.activity.pd));
		assertEquals(week, c.activity.pd.getWeek());
		assertEquals(money, c.activity.pd.getMoney());
	}

	@Test
	public void okWithNoPickAndJoinWithFivePickedDoNothing() {
		GameDriver g = new GameDriver(new Intent().putExtra("demo", true));
		DemoSelectScene s = g.waitScene(DemoSelectScene.class);

		// OK with an empty team keeps the select sheet up and the level sheet hidden.
		g.tap(s, "bt_hinas_ok");
		assertTrue(GameDriver.<IEntity>get(s, "sheet_hinaselect").isVisible());
		assertFalse(GameDriver.<IEntity>get(s, "sheet_level").isVisible());

		for (int i = 0; i < 5; i++) pick(g, s, i, true);
		String[] five = new String[5];
		for (int i = 0; i < 5; i++) five[i] = slot(s, i).getText().toString();
		// A sixth join is refused: the slots and the ss_hina list size stay the same, and the
		// detail panel is still showing.
		pick(g, s, 6, true);
		for (int i = 0; i < 5; i++) assertEquals(five[i], slot(s, i).getText().toString());
		assertEquals(5, GameDriver.<List<?>>get(s, "ss_hina").size());
		assertTrue(GameDriver.<IEntity>get(s, "rect_detail").isVisible());
	}
}
