package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result of a camp match (jobs.md J13): BattleResultScene's messages, rewards and growth. */
@RunWith(RobolectricTestRunner.class)
public class BattleResultTest {

	static String phase(BattleResultScene r) {
		return get(r, "ph").toString();
	}

	/** Taps each message once it has printed, until the scene fades out; returns the rank-up windows seen. */
	static int tapThrough(GameDriver g, BattleResultScene r) {
		WindowTalkClass w = get(r, "wtc");
		RankUpClass ru = get(r, "ruc");
		int rankUps = 0;
		while (!phase(r).equals("MOVE")) {
			boolean up = phase(r).equals("RANKUUP");
			if (up) rankUps++;
			g.runUntil("the message", () -> up ? ru.isEnded() : w.isEnded());
			g.tap(400, 240);
		}
		return rankUps;
	}

	@Test
	public void winPaysPrizeAndItemGrowsByPositionRanksUpMovesMotivationAdvancesWeekAndMap() {
		GameDriver g = new GameDriver();
		// Every hina learns eagerly (学習熱心, +25 %), so what her line raises at 80 % always rises.
		BattleScene b = BattleTest.toBattle(g, 6, pd -> {
			for (HinaData hd : pd.getHina_camps()) hd.setTalent("学習熱心", true);
		});
		MatchManager m = BattleTest.toMain(g, b);
		BattleTest.runToEnd(g, m);
		assertTrue("rank X beats rank E", g.activity.gd.getKbtc().isPlayerWin());
		PlayerData pd = g.activity.pd;
		int money = pd.getMoney();
		EnemyTeamClass et = g.activity.gd.etc.get(0).get(0);
		g.tap(400, 240);
		BattleResultScene r = g.waitScene(BattleResultScene.class);
		// No after-match event (those are the event jobs'): the result leads straight back to the camp.
		r.ra = BattleTest.NO_EVENT;
		int[][] up = get(r, "upStatus");
		boolean[] superGrow = get(r, "superGrow");
		int[] yaruki = get(r, "hinayaruki");

		int rankUps = tapThrough(g, r);
		g.waitScene(CampScene.class);
		SharedPreferences s = save();
		assertEquals(money + et.getFightMoney(), s.getInt("money", -1));
		assertEquals(1, s.getInt("nitoriCoin", -1));
		assertEquals(et.getItem(), s.getString("haveitems_0", ""));
		assertEquals(1, s.getInt("matchProgress_0", -1));
		assertEquals(Collections.singleton(et.getTeamName()), s.getStringSet("wonTeamName", null));
		assertEquals(1, s.getInt("week", -1));
		assertEquals(10, s.getInt("count_canTraining", -1));
		assertFalse(s.getBoolean("fighting", true));

		// Growth by line: 0 front (x 3), 2 back (x 0), 1 middle (x 1); slots 3 and 4 are benched (any).
		// A win gives 2 + strength (E = 0) + motivation (2) - 2 = 2 to each raised status.
		ENUM_STATUS[][] always = {{ENUM_STATUS.ATTACK, ENUM_STATUS.DEXTERITY, ENUM_STATUS.SHOOT},
				{ENUM_STATUS.VITALITY, ENUM_STATUS.MENTAL}, {ENUM_STATUS.STAMINA, ENUM_STATUS.GUARD}};
		ENUM_STATUS[][] never = {{ENUM_STATUS.VITALITY}, {ENUM_STATUS.ATTACK, ENUM_STATUS.SPEED}, {ENUM_STATUS.MENTAL}};
		int x = StatusExperienceClass.getEXP(6), rises = 0;
		for (int i = 0; i < 5; i++) {
			String key = "hinadata_camp_" + i + "_";
			assertEquals(Math.max(0, Math.min(4, 2 + yaruki[i])), s.getInt(key + "yaruki", -1));
			if (superGrow[i]) continue; // one in 300: every status one rank up instead
			if (i < 3) {
				for (ENUM_STATUS e : always[i]) assertEquals(i + " " + e, 2, up[i][e.ordinal()]);
				for (ENUM_STATUS e : never[i]) assertEquals(i + " " + e, 0, up[i][e.ordinal()]);
			}
			for (ENUM_STATUS e : ENUM_STATUS.values()) {
				assertTrue(up[i][e.ordinal()] == 0 || up[i][e.ordinal()] == 2);
				if (up[i][e.ordinal()] > 0) rises++;
				assertEquals(x + up[i][e.ordinal()], s.getInt(key + "statusExp_" + e.ordinal(), -1));
			}
		}
		// Rank X (184) plus 2 passes into the top rank: each rise shows a rank-up window.
		assertEquals(rises, rankUps);
	}

	@Test
	public void lossAfterAnUnfinishedMatchPaysAThirdAtLeast750AndIgnoresTapsWhilePrinting() {
		GameDriver g = new GameDriver();
		// Precondition set straight in the save: the app was closed during a camp match (fighting, not
		// won), the opponent being the first map's first team. 続きから then counts it as lost.
		BattleTest.continueCamp(g, 2, pd -> {
			pd.setVsMap_Camp(0, true);
			pd.setVsTeamNum_Camp(0, true);
			pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
			pd.setFighting(true, true);
			pd.setShutWin(false, true);
		});
		PlayerData pd = g.activity.pd;
		int money = pd.getMoney();
		g.runUntil("the result", () -> g.scene() instanceof BattleResultScene);
		BattleResultScene r = (BattleResultScene) g.scene();
		r.ra = BattleTest.NO_EVENT;
		WindowTalkClass w = get(r, "wtc");
		assertFalse(w.isEnded());
		g.tap(400, 240);
		g.back();
		assertEquals("MAIN", phase(r));
		assertEquals(money, pd.getMoney());
		int[][] up = get(r, "upStatus");

		tapThrough(g, r);
		g.waitScene(CampScene.class);
		SharedPreferences s = save();
		// 1000 / 3 = 333, raised to 750; no coin, no prize item, no progress on the map.
		assertEquals(money + 750, s.getInt("money", -1));
		assertEquals(0, s.getInt("nitoriCoin", -1));
		assertEquals("", s.getString("haveitems_0", ""));
		assertEquals(0, pd.getMatchProgress(0));
		assertTrue(pd.getWonTeamName().isEmpty());
		assertEquals(1, s.getInt("week", -1));
		assertFalse(s.getBoolean("fighting", true));
		// A loss halves the gain: (2 + 0 + 0) / 2 = 1.
		for (int[] hina : up)
			for (int n : hina) assertTrue(n == 0 || n == 1);
	}
}
