package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import isy.hina.factorybr.mld.MatchManager.CONTROLLPHASE;
import isy.hina.factorybr.mld.MatchManager.MATCHPHASE;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A camp match played (jobs.md J12): the locker room's 試合開始 → BattleScene → GAME SET → the result. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	/** Camp slots: 0-2 on the field (x 3 front, 0 back, 1 middle), 3 and 4 on the bench. */
	static final String[] NAMES = {"鍵山はな", "キノコ雛ちゃん", "鍵山ぶな", "リス雛ちゃん", "ベアー雛ちゃん"};
	static final int[] X = {3, 0, 1, 1, 1}, Y = {2, 0, 4, 0, 4};

	/** Sets a float field of a hina in play (HP share, skill gauge) for a check at an exact value. */
	static void set(HinaBattleClass h, String name, float v) {
		try {
			Field f = HinaBattleClass.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setFloat(h, v);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Never 0: no random pre-match event comes between the opponent and the locker room. */
	static final Random NO_EVENT = new Random() {
		@Override
		public int nextInt(int n) {
			return n - 1;
		}
	};

	/**
	 * Precondition set by PlayerData's own methods: a new camp on the first map under SUIKA with the five
	 * hinas of NAMES at rank {@code rank} in every status, then {@code more}. Played from the title:
	 * 育成キャンプ → 続きから.
	 */
	static void continueCamp(GameDriver g, int rank, Consumer<PlayerData> more) {
		TitleScene t = g.titleMenu();
		PlayerData pd = g.activity.pd;
		pd.campRestart();
		pd.setSelMap(ENUM_MAP.values()[0], true);
		pd.setManager(ENUM_MANAGER.SUIKA, true);
		pd.setCamping(true, true);
		pd.playArea = 1; // option プレイ陣地: home (green, left)
		for (int i = 0; i < 5; i++) {
			HinaData hd = pd.getHina_camps(i);
			hd.defaultSet(NAMES[i], "ひな" + i);
			hd.setXY(X[i], Y[i], true);
			hd.setOnField(i < 3, true);
			for (ENUM_STATUS s : ENUM_STATUS.values())
				hd.setStatusExp(s, StatusExperienceClass.getEXP(rank), true);
		}
		more.accept(pd);
		g.continueCamp(t);
	}

	/** continueCamp → 試合をする → はい → the first map's first team → はい → LockerRoomScene → 試合開始. */
	static BattleScene toBattle(GameDriver g, int rank, Consumer<PlayerData> more) {
		continueCamp(g, rank, more);
		CampScene c = g.waitScene(CampScene.class);
		g.tap(((IEntity[]) get(c, "bt_mains"))[3]);
		g.run(500);
		g.tap(get(c, "chooser"), "bt_yes");
		EnemySelectScene e = g.waitScene(EnemySelectScene.class);
		g.tap(get(get(e, "mapSelector"), "window_map"));
		g.run(500);
		g.tap(((IEntity[]) get(e, "window_team"))[0]);
		g.run(300);
		e.ra = NO_EVENT;
		g.tap(get(e, "chooser"), "bt_yes");
		LockerRoomScene l = g.waitScene(LockerRoomScene.class);
		g.tap(l, "bt_start");
		return g.waitScene(BattleScene.class);
	}

	/** The player's hinas in camp-slot order. */
	static List<HinaBattleClass> mine(BattleScene b) {
		List<HinaBattleClass> l = new ArrayList<HinaBattleClass>();
		for (HinaBattleClass h : GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina())
			if (h.isPlayerSide()) l.add(h);
		return l;
	}

	static void tapHina(GameDriver g, HinaBattleClass h) {
		g.tap(h.getCol());
	}

	static void tapIcon(GameDriver g, HinaBattleClass h) {
		g.tap(get(h, "myicon"), "rect_hina");
	}

	static void tapCell(GameDriver g, FieldManager f, int x, int y) {
		g.tap(f.getMasu(x, y).sp_masu);
	}

	/** A free cell in the player's (home) half, from the back column. */
	static MasuClass freeOwnCell(FieldManager f) {
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 5; y++)
				if (f.getMasu(x, y).isCanMove()) return f.getMasu(x, y);
		throw new AssertionError("no free cell");
	}

	/** Runs frames until the opening is over and play has started. */
	static MatchManager toMain(GameDriver g, BattleScene b) {
		MatchManager m = get(b, "matchManager");
		g.runUntil("MAIN", () -> m.getMphase() == MATCHPHASE.MAIN);
		return m;
	}

	static void runToEnd(GameDriver g, MatchManager m) {
		for (int s = 0; s < 300 && m.getMphase() != MATCHPHASE.ENDED; s++) g.run(1000);
		assertEquals(MATCHPHASE.ENDED, m.getMphase());
	}

	@Test
	public void campMatchPlayedByTouchAndAiToGameSetThenResult() {
		GameDriver g = new GameDriver();
		BattleScene b = toBattle(g, 5, pd -> {});
		assertTrue(save().getBoolean("fighting", false));
		assertFalse(save().getBoolean("shutWin", true));
		MatchManager m = get(b, "matchManager");
		FieldManager f = get(b, "fieldManager");
		List<HinaBattleClass> my = mine(b);
		HinaBattleClass a = my.get(0);

		// The opening (~5.4 s): touches do nothing and the clock stands at 2:00.
		tapHina(g, a);
		g.run(3500);
		assertEquals(MATCHPHASE.READY, m.getMphase());
		assertTrue(a.isOnAutoMove());
		toMain(g, b);
		Text time = get(m, "text_time");
		assertEquals("2:00", time.getText().toString());
		g.run(1100);
		assertEquals(119, m.getCount_time());
		assertEquals("1:59", time.getText().toString());

		// A tap takes control of one hina; tapping another hands the first back to the AI.
		tapHina(g, my.get(1));
		assertFalse(my.get(1).isOnAutoMove());
		tapHina(g, a);
		assertFalse(a.isOnAutoMove());
		assertTrue(my.get(1).isOnAutoMove() && my.get(2).isOnAutoMove());

		// Dragging off its cell moves it one cell that way.
		int y0 = a.getY(), dy = y0 < 4 && f.getMasu(3, y0 + 1).isCanMove() ? 1 : -1;
		float[] c = GameDriver.center(a.getCol());
		g.drag(c[0], c[1], c[0], c[1] + dy * 80);
		g.run(1500);
		assertEquals(y0 + dy, a.getY());

		// Releasing on it with a full bullet gauge shoots.
		g.runUntil("a charged gauge", a::isBulletCharged);
		tapHina(g, a);
		assertFalse(a.isBulletCharged());

		// A long press with a full skill gauge prepares its skill (a flower on an own cell): an enemy
		// cell is refused, an own free cell takes it.
		g.runUntil("a full skill gauge", a::isSkillGageMax);
		float[] p = GameDriver.center(a.getCol());
		g.press(p[0], p[1], 800);
		assertEquals(CONTROLLPHASE.SKILL, m.getControllphase());
		tapCell(g, f, 6, 0);
		assertEquals(CONTROLLPHASE.SKILL, m.getControllphase());
		MasuClass cell = freeOwnCell(f);
		g.tap(cell.sp_masu);
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());
		assertTrue(cell.getOd().isExist());
		assertFalse(a.isSkillGageMax());

		// Its icon prepares the skill too; a tap on the instruction window cancels it, the gauge kept.
		g.runUntil("a full skill gauge", a::isSkillGageMax);
		tapIcon(g, a);
		assertEquals(CONTROLLPHASE.SKILL, m.getControllphase());
		g.tap(m, "window_skillInstruction");
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());
		assertTrue(a.isSkillGageMax());

		// A field item (given here: boxes drop at random) is used from the item icon: 雷の札 stuns the enemy.
		a.setHaveitem(ENUM_FIELDITEM.THUNDERAMULETS);
		g.tap(m, "window_itemicon");
		assertFalse(a.isHaveItem());
		// (it strikes once an enemy stands on a cell; one under its own protection skill may resist)
		g.runUntil("a stunned enemy", () -> GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina().stream()
				.anyMatch(h -> !h.isPlayerSide() && h.isBadStatus(ENUM_BADSTATUS.STUN)));

		// A benched hina comes back on a tapped own cell once one of the three is down (knocked out here).
		my.get(2).minusHP(1000);
		HinaBattleClass bench = my.get(3);
		tapIcon(g, bench);
		assertEquals(CONTROLLPHASE.RESUMPTION, m.getControllphase());
		cell = freeOwnCell(f);
		g.tap(cell.sp_masu);
		assertTrue(bench.isPlaying());
		assertEquals(cell.getX(), bench.getX());
		assertEquals(cell.getY(), bench.getY());

		// Back pauses (the clock stops) and Back again resumes.
		g.back();
		assertTrue(GameDriver.<IEntity>get(b, "pauseRect").isVisible());
		int t0 = m.getCount_time();
		g.run(3000);
		assertEquals(t0, m.getCount_time());
		g.back();
		assertFalse(GameDriver.<IEntity>get(b, "pauseRect").isVisible());
		g.run(2100);
		assertTrue(m.getCount_time() < t0);

		// A tap on the status window gives the hina back to the AI, which plays on to GAME SET.
		g.tap(m, "window_hinabattlestatus");
		assertTrue(a.isOnAutoMove());
		runToEnd(g, m);
		KeepBattleTeamClass k = g.activity.gd.getKbtc();
		assertNotEquals(m.getScore_home(), m.getScore_away());
		assertEquals(m.getScore_home() > m.getScore_away(), k.isWinHome());
		assertEquals(k.isPlayerWin(), save().getBoolean("shutWin", false));
		g.tap(400, 240);
		g.waitScene(BattleResultScene.class);
	}

	static void setHpShare(HinaBattleClass h, float share) {
		set(h, "hp", share * h.getHpmax());
	}

	@Test
	public void benchedHinaReturnsOnlyAboveHpShareUninjuredAndWithRoom() {
		GameDriver g = new GameDriver();
		// Bench slot 3 is injured, bench slot 4 has 出たがり (needs more than 50 % instead of 75 %).
		BattleScene b = toBattle(g, 5, pd -> {
			pd.getHina_camps(3).setKega(true, true);
			pd.getHina_camps(4).setTalent("出たがり", true);
		});
		MatchManager m = toMain(g, b);
		FieldManager f = get(b, "fieldManager");
		List<HinaBattleClass> my = mine(b);
		HinaBattleClass down = my.get(2), hurt = my.get(3), keen = my.get(4);

		// Three on the field: the icon is taken, but no cell brings her on; the window cancels.
		tapIcon(g, keen);
		assertEquals(CONTROLLPHASE.RESUMPTION, m.getControllphase());
		g.tap(freeOwnCell(f).sp_masu);
		assertFalse(keen.isPlaying());
		g.tap(m, "window_skillInstruction");
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());

		// One knocked out (given directly): she may come back above 75 % HP, not at 75 %.
		down.minusHP(1000);
		setHpShare(down, 0.75f);
		tapIcon(g, down);
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());
		setHpShare(down, 0.76f);
		tapIcon(g, down);
		assertEquals(CONTROLLPHASE.RESUMPTION, m.getControllphase());
		g.tap(m, "window_skillInstruction");

		// Injured: never, even at full HP.
		tapIcon(g, hurt);
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());

		// 出たがり: above 50 %; an enemy cell is refused, an own free cell brings her on.
		setHpShare(keen, 0.5f);
		tapIcon(g, keen);
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());
		setHpShare(keen, 0.51f);
		tapIcon(g, keen);
		assertEquals(CONTROLLPHASE.RESUMPTION, m.getControllphase());
		tapCell(g, f, 6, 2);
		assertFalse(keen.isPlaying());
		MasuClass cell = freeOwnCell(f);
		g.tap(cell.sp_masu);
		assertTrue(keen.isPlaying());
		assertEquals(cell.getX(), keen.getX());
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());
	}

	@Test
	public void skillRefusedWhileStunnedAsleepOrForgetfulAndNoPauseWhileAiming() {
		GameDriver g = new GameDriver();
		BattleScene b = toBattle(g, 5, pd -> {});
		MatchManager m = toMain(g, b);
		HinaBattleClass a = mine(b).get(0);
		tapHina(g, a);
		assertFalse(a.isOnAutoMove());
		g.runUntil("a full skill gauge", a::isSkillGageMax);
		// The enemies are stunned meanwhile, so no hit wakes her from sleep during the checks.
		for (HinaBattleClass h : GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina())
			if (!h.isPlayerSide()) h.setCount_badstatus(ENUM_BADSTATUS.STUN, 6000, false);
		for (ENUM_BADSTATUS bad : new ENUM_BADSTATUS[] {ENUM_BADSTATUS.STUN, ENUM_BADSTATUS.SLEEP, ENUM_BADSTATUS.OBLIVION}) {
			a.setCount_badstatus(bad, 600, false);
			// Oblivion also halves the gauge: it is filled again here.
			set(a, "skillg", GameDriver.<Float>get(a, "skillgMax"));
			float[] p = GameDriver.center(a.getCol());
			g.press(p[0], p[1], 800);
			tapIcon(g, a);
			assertEquals(bad.toString(), CONTROLLPHASE.NORMAL, m.getControllphase());
			assertTrue(bad.toString(), a.isSkillGageMax());
			a.detBadStatus();
		}
		float[] p = GameDriver.center(a.getCol());
		g.press(p[0], p[1], 800);
		assertEquals(CONTROLLPHASE.SKILL, m.getControllphase());
		// Back does not pause while a target is being chosen; a tap on the hina cancels the skill.
		g.back();
		assertFalse(GameDriver.<IEntity>get(b, "pauseRect").isVisible());
		assertEquals(MATCHPHASE.MAIN, m.getMphase());
		tapHina(g, a);
		assertEquals(CONTROLLPHASE.NORMAL, m.getControllphase());
		assertTrue(a.isSkillGageMax());
	}

	@Test
	public void aSpellBulletLeavesTheGaugeFull() {
		GameDriver g = new GameDriver();
		BattleScene b = toBattle(g, 5, pd -> pd.getHina_camps(0).setSpell("ゴーストバレット", true));
		MatchManager m = toMain(g, b);
		HinaBattleClass a = mine(b).get(0);
		tapHina(g, a);
		g.runUntil("a charged gauge", a::isBulletCharged);
		a.setHaveitem(ENUM_FIELDITEM.SPELLCARD);
		g.tap(m, "window_itemicon");
		assertEquals(a, get(m, "spellHinaLink"));
		g.runUntil("the spell", () -> get(m, "spellHinaLink") == null);
		assertTrue(a.isBulletCharged());
	}

	/** No hina and no solid object in columns from..to of row y. */
	static boolean clear(FieldManager f, int y, int from, int to) {
		for (int x = from; x <= to; x++)
			if (f.getMasu(x, y).getOnHina() != null || f.getMasu(x, y).getOd().isCollision()) return false;
		return true;
	}

	@Test
	public void anOpposingBulletIsComingOnlyUntilItHasPassed() {
		GameDriver g = new GameDriver();
		BattleScene b = toBattle(g, 5, pd -> {});
		MatchManager m = toMain(g, b);
		FieldManager f = get(b, "fieldManager");
		BulletsManager bm = get(b, "bulletsManager");
		int y = 0, y2 = 0;
		while (!clear(f, y, 4, 7)) y++;
		while (!clear(f, y2, 0, 3)) y2++;
		bm.detAllBulltes();
		// Home at x 3 looks right: an away bullet at x 1-2 has passed, one at x 6-7 is coming.
		bm.setFire(f.getMasu(2, y).sp_masu, false, ENUM_BULLETTYPE.NORMAL);
		assertFalse(m.CheckAI_comingBullet(3, y, true));
		bm.setFire(f.getMasu(7, y).sp_masu, false, ENUM_BULLETTYPE.NORMAL);
		assertTrue(m.CheckAI_comingBullet(3, y, true));
		// Away at x 4 looks left: a home bullet at x 5-6 has passed, one at x 0-1 is coming.
		bm.setFire(f.getMasu(5, y2).sp_masu, true, ENUM_BULLETTYPE.NORMAL);
		assertFalse(m.CheckAI_comingBullet(4, y2, false));
		bm.setFire(f.getMasu(0, y2).sp_masu, true, ENUM_BULLETTYPE.NORMAL);
		assertTrue(m.CheckAI_comingBullet(4, y2, false));
	}
}
