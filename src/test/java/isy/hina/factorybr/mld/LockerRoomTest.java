package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import miroTo.SPUtil;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Camp and practice matches from the opponent's choice to the battle (issue 5, and J10 of issue 8):
 * EnemySelectScene, LockerRoomScene and what BattleScene receives.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerRoomTest {

	/**
	 * A running camp (camp characters on map 0, camping, week 0, ten trainings left) set through
	 * PlayerData's own saving methods: starting a camp is the title helper's job, not this one.
	 */
	static void campRunning(PlayerData pd) {
		pd.campRestart();
		GameDriver.campUnderWay(pd);
	}

	/** Title → 育成キャンプ → 続きから; the camp is set up by the given precondition first. */
	static void continueCamp(GameDriver g, Runnable precondition) {
		TitleScene t = g.titleMenu();
		precondition.run();
		g.continueCamp(t);
	}

	static void choose(GameDriver g, Object owner, boolean yes) {
		g.choose(get(owner, "chooser"), yes);
	}

	/** Camp → 試合をする: the confirmation is open. */
	static void campGame(GameDriver g, CampScene c) {
		g.tap(((IEntity[]) get(c, "bt_mains"))[3]);
		g.run(500);
	}

	/** EnemySelectScene: region `map` (arrows from the first), then its team list. */
	static void region(GameDriver g, EnemySelectScene s, int map) {
		Object ms = get(s, "mapSelector");
		for (int i = 0; i < map; i++) g.tap(ms, "cur_R");
		g.tap(ms, "window_map");
		g.run(500);
	}

	/** Team window i of the open page, then はい. */
	static void team(GameDriver g, EnemySelectScene s, int i) {
		g.tap(((IEntity[]) get(s, "window_team"))[i]);
		choose(g, s, true);
	}

	/** Waits for the locker room, tapping through the pre-match events if any were drawn. */
	static LockerRoomScene locker(GameDriver g) {
		g.runUntil("the locker room", () -> {
			if (g.scene() instanceof EventScene) g.tap(400, 400);
			return g.scene() instanceof LockerRoomScene;
		});
		return g.waitScene(LockerRoomScene.class);
	}

	/** Names of one side in the battle: all of them, or those playing (on the field). */
	static List<String> side(BattleScene b, boolean player, boolean playingOnly) {
		List<String> l = new ArrayList<String>();
		for (HinaBattleClass h : GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina())
			if (h.isPlayerSide() == player && (!playingOnly || (Boolean) get(h, "playing"))) l.add(h.getName());
		return l;
	}

	static List<String> names(HinaData[] hds, boolean onFieldOnly) {
		List<String> l = new ArrayList<String>();
		for (HinaData h : hds)
			if (h != null && h.isExist() && (!onFieldOnly || h.isOnField())) l.add(h.getName());
		return l;
	}

	/** The battle got this opponent: its members, name and AI level. */
	static void assertOpponent(GameDriver g, BattleScene b, EnemyTeamClass et) {
		assertEquals(names(et.getHd(), false), side(b, false, false));
		assertEquals(et.getTeamName(), g.activity.gd.getKbtc().getTeamName_enemy());
		assertEquals(et.getAIlevel(), GameDriver.<MatchManager>get(b, "matchManager").getEnemyAILv());
	}

	/** Formation panel: tap a character, then the cell (or the bench when y < 0). */
	static void move(GameDriver g, Object metc, int hina, int x, int y) {
		g.tap(((IEntity[]) get(metc, "sp_hina_ally"))[hina]);
		g.tap(y < 0 ? ((IEntity[]) get(metc, "sp_masuEmpty"))[0] : ((IEntity[][]) get(metc, "sp_masu"))[y][x]);
	}

	static void press(GameDriver g, IEntity e) {
		float[] c = GameDriver.center(e);
		g.press(c[0], c[1], 800);
		g.run(500);
	}

	static String check(LockerRoomScene l) {
		return GameDriver.<Text>get(l, "text_check").getText().toString();
	}

	@Test
	public void campMatchReachesBattleWithOpponentAndLineUp() {
		GameDriver g = new GameDriver();
		PlayerData pd = g.activity.pd;
		continueCamp(g, () -> {
			campRunning(pd);
			pd.playArea = 2; // the saved option 試合のプレイ陣地 = away (the option job is tested elsewhere)
		});
		CampScene c = g.waitScene(CampScene.class);
		campGame(g, c);
		choose(g, c, true);
		EnemySelectScene s = g.waitScene(EnemySelectScene.class);
		region(g, s, 1);
		team(g, s, 0);
		LockerRoomScene l = locker(g);
		assertEquals(1, save().getInt("vsMap_Camp", -1));
		assertEquals(0, save().getInt("vsTeamNum_Camp", -1));
		// the formation may still be changed here: slot 0 to the bench, slot 3 to the front line
		g.tap(l, "bt_formation");
		g.run(500);
		Object metc = get(l, "metc");
		move(g, metc, 0, 0, -1);
		move(g, metc, 3, 3, 1);
		// a long press shows the status, where slot 1's strategy is changed
		Object svc = get(l, "svc");
		IEntity[] svcTabs = get(svc, "bts_mains");
		ENUM_HINAINAME ai = pd.getHina_camps(1).getAI();
		press(g, ((IEntity[]) get(metc, "sp_hina_ally"))[1]);
		g.tap(svcTabs[4]);
		g.tap(svc, "cur_strategy_R");
		g.tap(svcTabs[5]);
		g.run(500);
		g.tap(metc, "bt_close");
		g.run(500);
		// the opponent's formation and status
		g.tap(l, "bt_enemy");
		g.run(500);
		press(g, ((IEntity[]) get(metc, "sp_hina_enemy"))[0]);
		assertTrue(get(svc, "hinaLink") == g.activity.gd.getKbtc().getEnemys().get(0));
		assertFalse("no share for an enemy", ((IEntity) get(svc, "bt_tweet")).isVisible());
		g.tap(svcTabs[4]);
		assertFalse("no strategy arrows for an enemy", ((IEntity) get(svc, "cur_strategy_R")).isVisible());
		g.tap(svcTabs[5]);
		g.run(500);
		g.tap(metc, "bt_close");
		g.run(500);
		g.tap(l, "bt_start");
		BattleScene b = g.waitScene(BattleScene.class);
		EnemyTeamClass et = g.activity.gd.etc.get(1).get(0);
		assertOpponent(g, b, et);
		assertEquals(names(pd.getHina_camps(), false), side(b, true, false));
		HinaData[] camps = pd.getHina_camps();
		assertEquals(names(new HinaData[] {camps[1], camps[2], camps[3]}, false), side(b, true, true));
		assertEquals(3, save().getInt("hinadata_camp_3_X", -1));
		ENUM_HINAINAME changed = ENUM_HINAINAME.values()[(ai.ordinal() + 1) % ENUM_HINAINAME.values().length];
		assertEquals(changed, GameDriver.<HinasOnBattleManager>get(b, "hinasOnBattleManager").getHina().get(1).getAI());
		assertFalse(save().getBoolean("hinadata_camp_0_onField", true));
		assertFalse("away as saved", GameDriver.<MatchManager>get(b, "matchManager").isPlayerIsHome());
		assertEquals(pd.getTeamName(), g.activity.gd.getKbtc().getTeamName_ally());
	}

	@Test
	public void practiceMatchesWithTopTeamEachGetOnlyTheirOpponent() throws Exception {
		GameDriver g = new GameDriver();
		PlayerData pd = g.activity.pd;
		GameData gd = g.activity.gd;
		TitleScene t = g.titleMenu();
		// A top team of three with two on the field, built by PlayerData's top-team methods as the
		// camp's end would (promotion is another job); TitleScene.prepare makes the starters' link,
		// which is made again here because the team did not exist yet when it ran.
		pd.setSelMap(ENUM_MAP.values()[0], true);
		pd.setHinasOnCamp();
		List<String> starters = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			HinaData h = pd.getHina_camps(i);
			h.setName(gd.getHBD(h.getHinaName()).getOnesNames(i), false); // members are found by name: keep them apart
			starters.add(h.getName());
			pd.inTopTeam(h);
			pd.setStartingMemberName(h.getName());
		}
		pd.save_TopTeam();
		pd.save_StartingMember();
		for (int i = 0; i < 3; i++) {
			pd.getTopTeamOnes(starters.get(i)).setXY(1, i * 2, true);
			pd.getTopTeamOnes(starters.get(i)).setOnField(i < 2, true);
		}
		pd.setHina_TopsStamemLink();
		// a team beaten in the camp can still be played in practice
		pd.setWonTeamName(gd.etc.get(3).get(0).getTeamName(), true);

		g.tap(t, "bt_tournament");
		g.run(500);
		g.tap(t, "bt_practice_tnmt");
		EnemySelectScene s = g.waitScene(EnemySelectScene.class);
		region(g, s, 3);
		team(g, s, 0);
		LockerRoomScene l = locker(g);
		// a top-team member's status has no share button
		g.tap(l, "bt_formation");
		g.run(500);
		press(g, (IEntity) get(GameDriver.<java.util.List<?>>get(get(l, "metc"), "faces_top").get(0), "sp"));
		assertTrue(get(get(l, "svc"), "hinaLink") == g.activity.pd.getHina_TopsLink()[0]);
		assertFalse(((IEntity) get(get(l, "svc"), "bt_tweet")).isVisible());
		g.tap(((IEntity[]) get(get(l, "svc"), "bts_mains"))[5]);
		g.run(500);
		g.tap(get(l, "metc"), "bt_close");
		g.run(500);
		g.tap(l, "bt_start");
		BattleScene b = g.waitScene(BattleScene.class);
		assertOpponent(g, b, gd.etc.get(3).get(0));
		assertEquals(starters, side(b, true, false));
		assertEquals(starters.subList(0, 2), side(b, true, true));

		// the first match ends (played out in the battle's own test); a tap goes back to the opponents
		MatchManager mm = get(b, "matchManager");
		g.runUntil("kick-off", () -> mm.getMphase() == MatchManager.MATCHPHASE.MAIN);
		Method end = MatchManager.class.getDeclaredMethod("setGamset");
		end.setAccessible(true);
		end.invoke(mm);
		g.runUntil("the result", () -> mm.getMphase() == MatchManager.MATCHPHASE.ENDED);
		g.tap(400, 240);
		s = g.waitScene(EnemySelectScene.class);
		region(g, s, 1);
		team(g, s, 0);
		g.tap(locker(g), "bt_start");
		b = g.waitScene(BattleScene.class);
		assertOpponent(g, b, gd.etc.get(1).get(0));
		assertEquals(1, save().getInt("vsMap_Top_Practice", -1));
		assertEquals(0, save().getInt("vsTeamNum_Top_Practice", -1));
		assertFalse("practice leaves the camp's battle marker alone", save().getBoolean("fighting", false));
	}

	@Test
	public void lineUpWithNoneFourOrAnInjuredOneOnTheFieldDoesNotStart() {
		GameDriver g = new GameDriver();
		PlayerData pd = g.activity.pd;
		// The camp was left after picking the opponent, with a pre-match event pending (EnemySelectScene
		// queues it and the locker room as the scene after it); slot 0 is injured but still on the
		// field, as SPUtil loads a saved kega before onField.
		continueCamp(g, () -> {
			campRunning(pd);
			pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
			pd.setVsMap_Camp(2, true);
			pd.setVsTeamNum_Camp(0, true);
			pd.setEvents("battlebefore_talentGet_tainetsu", 4, new Random());
			pd.setEventAfterSceneNum(PlayerData.EVENTAFETSCENE.LOCKERROOM, true);
			pd.getHina_camps(0).setKega(true, true);
			pd.getHina_camps(0).setOnField(true, true);
		});
		g.waitScene(EventScene.class);
		LockerRoomScene l = locker(g);
		assertEquals(g.activity.gd.etc.get(2).get(0).getTeamName(), g.activity.gd.getKbtc().getTeamName_enemy());
		Object metc = get(l, "metc");
		String[] said = new String[3];
		for (int step = 0; step < 3; step++) {
			if (step > 0) {
				g.tap(l, "bt_formation");
				g.run(500);
				if (step == 1) { // the injured one to the bench, then four on the field
					move(g, metc, 0, 0, -1);
					move(g, metc, 3, 3, 1);
					move(g, metc, 4, 3, 3);
				} else { // everyone to the bench
					for (int i = 1; i < 5; i++) move(g, metc, i, 0, -1);
				}
				g.tap(metc, "bt_close");
				g.run(500);
			}
			said[step] = check(l);
			g.tap(l, "bt_start");
			g.run(1500);
			assertTrue("step " + step, g.scene() == l);
		}
		assertTrue(said[0], said[0].contains("ケガ"));
		assertTrue(said[1], said[1].contains("最大"));
		assertTrue(said[2], said[2].contains("最低一人"));
		assertTrue(names(pd.getHina_camps(), true).isEmpty());
	}

	@Test
	public void opponentChoiceWarnsRefusesBeatenAndUnreachedTeamsAndGoesBack() {
		GameDriver g = new GameDriver();
		PlayerData pd = g.activity.pd;
		GameData gd = g.activity.gd;
		// This camp has beaten the forest's first team, and the forest's progress reaches its second.
		continueCamp(g, () -> {
			campRunning(pd);
			pd.setWonTeamName(gd.etc.get(0).get(0).getTeamName(), true);
			pd.setMatchProgress(0, 1, true);
		});
		CampScene c = g.waitScene(CampScene.class);
		campGame(g, c);
		Text q = get(get(c, "chooser"), "text_choose");
		assertTrue(q.getText().toString(), q.getText().toString().contains("練習できる余裕"));
		choose(g, c, false);
		assertEquals("MAIN", get(c, "phase").toString());
		pd.setCount_canTraining(0, true);
		campGame(g, c);
		assertFalse(q.getText().toString().contains("余裕"));
		choose(g, c, true);

		EnemySelectScene s = g.waitScene(EnemySelectScene.class);
		region(g, s, 0);
		Text[] info = get(s, "text_teaminfo");
		IEntity[] teams = get(s, "window_team");
		assertTrue(info[0].getText().toString().contains("対戦済み"));
		g.tap(teams[0]);
		g.run(500);
		assertEquals("a beaten team can't be picked", "TEAM", get(s, "phase").toString());
		// The forest's five teams, 4 a page: the arrows turn the page and wrap at both ends.
		g.tap(s, "cur_team_R");
		assertEquals("？？？", info[0].getText().toString());
		assertFalse(teams[1].isVisible());
		g.tap(s, "cur_team_R");
		assertTrue(info[0].getText().toString().contains("対戦済み"));
		g.tap(s, "cur_team_L");
		assertFalse(teams[1].isVisible());
		g.tap(s, "cur_team_L");
		g.tap(teams[1]);
		choose(g, s, false);
		assertEquals("いいえ returns to the teams", "TEAM", get(s, "phase").toString());
		g.tap(s, "bt_team_back");
		g.run(500);
		assertEquals("MAIN", get(s, "phase").toString());
		g.tap(get(s, "mapSelector"), "cur_R");
		g.tap(get(s, "mapSelector"), "window_map");
		g.run(500);
		assertEquals("？？？", info[1].getText().toString());
		g.tap(teams[1]);
		g.run(500);
		assertEquals("a team beyond the progress can't be picked", "TEAM", get(s, "phase").toString());
		g.tap(s, "bt_team_back");
		g.run(500);
		g.tap(s, "bt_back");
		g.waitScene(CampScene.class);
		assertEquals("nothing picked", 0, save().getInt("vsTeamNum_Camp", -1));
	}
}
