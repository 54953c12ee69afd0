/*
 * Drives the title screen's tournament sheet through GameDriver to check the top team: picking at
 * most five starters, placing starters in the formation, the two-step dismissal, the read-only
 * team details, and a practice match that pays out nothing. Each test starts a new GameDriver at
 * the title menu and fills PlayerData directly with topTeam. It then taps scene entities fetched
 * by reflection with get, and checks the saved preferences through save() and each scene's phase
 * field. manage goes through tournament and waits for TeamManageScene. pick reads that scene's
 * fields, so it can only be called once the member list is open.
 */
package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.util.Arrays;
import java.util.List;

import miroTo.BTsprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The top team from the title (issue 9, J23-J27): starters, formation, dismissal, details, practice match. */
@RunWith(RobolectricTestRunner.class)
public class TopTeamTest {

	/**
	 * A top team of n members 選抜0.. and the given starters, set straight in the save with the game's
	 * own methods (promoting them by play is CampEndTest's path).
	 */
	static void topTeam(PlayerData pd, int n, String... starters) {
		// Members take their kinds from this list in turn; with three kinds, member 5 gets
		// kinds.get(5 % 3), the third kind, so any n works however short the list is.
		List<String> kinds = ENUM_MAP.values()[0].getApHinas();
		for (int i = 0; i < n; i++) pd.getHina_topteam()[i].defaultSet(kinds.get(i % kinds.size()), "選抜" + i);
		// Names are stored as given, even a name with no matching member, such as 幽霊 in the first
		// test; save_StartingMember writes them to the save so the scene reads them on entry.
		for (String s : starters) pd.setStartingMemberName(s);
		pd.save_StartingMember();
	}

	/** Title → バレットラッシュトーナメント: the sheet with 選抜メンバー管理 and 練習試合. */
	static TitleScene tournament(GameDriver g, TitleScene t) {
		g.tap(t, "bt_tournament");
		g.run(500);
		return t;
	}

	/** … → 選抜メンバー管理. */
	static TeamManageScene manage(GameDriver g, TitleScene t) {
		tournament(g, t);
		g.tap(t, "bt_member_tnmt");
		return g.waitScene(TeamManageScene.class);
	}

	/** メンバー管理 open; taps member i's thumbnail. */
	static void pick(GameDriver g, TeamManageScene s, int i) {
		// hinas_member holds one entry per top-team slot, and index i is that slot's entry; its sp
		// field is the tappable thumbnail.
		g.tap((IEntity) get(((Object[]) get(s, "hinas_member"))[i], "sp"));
	}

	static void choose(GameDriver g, Object owner, boolean yes) {
		g.choose(get(owner, "chc"), yes);
	}

	static List<String> starters() {
		String[] a = new String[5];
		// "?" marks a slot that was never written, so it stays distinct from the empty string the
		// game writes for an empty starter slot.
		for (int i = 0; i < 5; i++) a[i] = save().getString("startingMemberName_" + i, "?");
		return Arrays.asList(a);
	}

	@Test
	public void startersAddRemoveAtMostFiveAndSavedBackToTitle() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		PlayerData pd = g.activity.pd;
		// Seven members and four starter names, the last of which matches no member, set up both
		// clean-ups checked on entry.
		topTeam(pd, 7, "選抜0", "選抜1", "選抜2", "幽霊");
		// Member 3 starts placed at (2,3) on the field, so the assertions after the tap show that
		// adding it as a starter clears its position and its on-field flag.
		pd.getHina_topteam()[3].setXY(2, 3, true);
		pd.getHina_topteam()[3].setOnField(true, true);
		// Member 6 is saved with this talent, so entering the screen must empty
		// hinadata_top_6_name.
		pd.getHina_topteam()[6].setTalent("ドーピング雛", true);
		TeamManageScene s = manage(g, t);
		assertEquals("a stale starter is dropped on entry", Arrays.asList("選抜0", "選抜1", "選抜2", "", ""), starters());
		assertEquals("a doped member is deleted on entry", "", save().getString("hinadata_top_6_name", "x"));

		g.tap(s, "bt_menber");
		g.run(500);
		pick(g, s, 3);
		BTsprite bt = get(s, "bt_mm_starting");
		assertEquals("スタメンに入れる", CampEndTest.label(bt));
		g.tap(bt);
		assertEquals(0, save().getInt("hinadata_top_3_X", -1));
		assertEquals(0, save().getInt("hinadata_top_3_Y", -1));
		assertFalse(save().getBoolean("hinadata_top_3_onField", true));
		// Adding member 4 fills all five slots (0 to 4), so member 5 gets the limit label, and
		// tapping it leaves the count at five.
		pick(g, s, 4);
		g.tap(bt);
		pick(g, s, 5);
		assertEquals("スタメンは\n5人までです", CampEndTest.label(bt));
		g.tap(bt);
		assertEquals(5, pd.getStartingMemberName().size());
		assertFalse(pd.isStartingMemberOnExist("選抜5"));
		pick(g, s, 0);
		assertEquals("スタメンから外す", CampEndTest.label(bt));
		// Removing starter 0 shifts the others up. The saved list read after returning to the
		// title is therefore 1,2,3,4 and then an empty slot, not a gap at the front.
		g.tap(bt);
		g.tap(s, "bt_mm_back");
		g.run(500);
		g.tap(s, "bt_back");
		g.waitScene(TitleScene.class);
		assertEquals(Arrays.asList("選抜1", "選抜2", "選抜3", "選抜4", ""), starters());
	}

	@Test
	public void formationDarkWithoutStartersThenPlacesAStarter() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		topTeam(g.activity.pd, 2);
		TeamManageScene s = manage(g, t);
		BTsprite formation = get(s, "bt_formation");
		// A red of 0.4 is how a disabled button is tinted; tapping it must leave the phase at
		// MAIN.
		assertEquals("dark with no starters", 0.4f, formation.getRed(), 0f);
		g.tap(formation);
		assertEquals("MAIN", get(s, "phase").toString());

		// two starters, the first placed on the field
		g.tap(s, "bt_menber");
		g.run(500);
		pick(g, s, 0);
		g.tap(s, "bt_mm_starting");
		pick(g, s, 1);
		g.tap(s, "bt_mm_starting");
		g.tap(s, "bt_mm_back");
		g.run(500);
		g.tap(formation);
		g.run(500);
		MeetingClass m = get(s, "mtc");
		List<?> faces = get(m, "faces_top");
		// The grid is indexed as [y][x]: cell [2][1] saves X=1 and Y=2, as the assertions after
		// the tap show.
		IEntity cell = ((IEntity[][]) get(m, "sp_masu"))[2][1];
		g.tap((IEntity) get(faces.get(0), "sp"));
		g.tap(cell);
		assertEquals(1, save().getInt("hinadata_top_0_X", -1));
		assertEquals(2, save().getInt("hinadata_top_0_Y", -1));
		assertTrue(save().getBoolean("hinadata_top_0_onField", false));
		// an occupied cell is ignored: the second starter stays selected and off the field
		g.tap((IEntity) get(faces.get(1), "sp"));
		// The cell already holds starter 0, so this tap leaves the scene in CHANGE with starter 1
		// still selected and starter 1's onField still false.
		g.tap(cell);
		assertEquals("CHANGE", get(m, "phase").toString());
		assertFalse(save().getBoolean("hinadata_top_1_onField", true));
		g.tap((IEntity) get(faces.get(1), "sp"));
		g.tap(get(m, "bt_close"));
		g.run(500);
		assertEquals("MAIN", get(s, "phase").toString());
	}

	@Test
	public void dismissNeedsTwoYesesAndEitherNoReturns() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		topTeam(g.activity.pd, 3, "選抜0", "選抜1");
		TeamManageScene s = manage(g, t);
		g.tap(s, "bt_menber");
		g.run(500);
		pick(g, s, 1);
		g.tap(s, "bt_mm_fire");
		// A No at the first question returns to MEMBER, and a No at the second (FIRELAST) also
		// returns there with the member still saved.
		choose(g, s, false);
		assertEquals("MEMBER", get(s, "phase").toString());
		g.tap(s, "bt_mm_fire");
		choose(g, s, true);
		assertEquals("FIRELAST", get(s, "phase").toString());
		choose(g, s, false);
		assertEquals("MEMBER", get(s, "phase").toString());
		assertEquals("選抜1", save().getString("hinadata_top_1_name", ""));
		g.tap(s, "bt_mm_fire");
		choose(g, s, true);
		choose(g, s, true);
		assertEquals("MEMBER", get(s, "phase").toString());
		// Dismissal empties only slot 1: slot 2 keeps 選抜2, so members are not shifted down. The
		// starter list drops 選抜1 and keeps 選抜0 first.
		assertEquals("", save().getString("hinadata_top_1_name", "x"));
		assertEquals("選抜2", save().getString("hinadata_top_2_name", ""));
		assertEquals(Arrays.asList("選抜0", "", "", "", ""), starters());
		assertFalse(((IEntity) get(((Object[]) get(s, "hinas_member"))[1], "sp")).isVisible());
	}

	@Test
	public void teamDetailsReadOnlyOnlyCloseResponds() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		PlayerData pd = g.activity.pd;
		topTeam(pd, 1);
		// These counters feed the 育成キャンプ回数 and これまでの選抜人数 lines checked in the detail text.
		pd.setCampPlayTimes(3, true);
		pd.setJoinedMemberNum(7, true);
		TeamManageScene s = manage(g, t);
		g.tap(s, "bt_teamdetail");
		String d = ((Text) get(s, "text_detail")).getText().toString();
		assertTrue(d, d.contains("【チーム名】　雛ちゃんズ") && d.contains("【育成キャンプ回数】　3回")
				&& d.contains("【これまでの選抜人数】　7人") && d.contains("【公式戦績】　0戦 0勝 0敗"));
		// the buttons beneath the sheet don't respond
		g.tap(s, "bt_back");
		g.tap(s, "bt_menber");
		// Running 1000 ms gives the ignored taps time to act before checking that the scene and
		// the TEAMDETAIL phase are unchanged.
		g.run(1000);
		assertTrue(g.scene() == s);
		assertEquals("TEAMDETAIL", get(s, "phase").toString());
		g.tap(s, "bt_detail_back");
		assertEquals("MAIN", get(s, "phase").toString());
		assertFalse(((IEntity) get(s, "sheet_detail")).isVisible());
	}

	@Test
	public void practiceMatchDarkUntilStartersThenBattleBackToOpponentsNoRewards() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		PlayerData pd = g.activity.pd;
		BTsprite practice = get(t, "bt_practice_tnmt"), member = get(t, "bt_member_tnmt");
		tournament(g, t);
		// With no top team both buttons are dark. Three members light 選抜メンバー管理 (red 1), but
		// practice stays dark until someone is a starter, and a tap on it keeps the title scene.
		assertEquals("dark with no top team", 0.4f, practice.getRed(), 0f);
		assertEquals(0.4f, member.getRed(), 0f);
		g.tap(t, "bt_back_tnmt");
		g.run(500);
		topTeam(pd, 3);
		tournament(g, t);
		assertEquals("dark with no starters", 0.4f, practice.getRed(), 0f);
		assertEquals(1f, member.getRed(), 0f);
		g.tap(practice);
		g.run(1000);
		assertTrue(g.scene() == t);
		g.tap(t, "bt_back_tnmt");
		g.run(500);
		// Three strong starters on the field, so the AI ends the match soon (the line-up is J23/J24's path).
		int[][] xy = {{2, 2}, {1, 0}, {1, 4}};
		for (int i = 0; i < 3; i++) {
			HinaData h = pd.getHina_topteam()[i];
			// Every status gets 9999 experience so the match ends quickly.
			for (ENUM_STATUS e : ENUM_STATUS.values()) h.setStatusExp(e, 9999, true);
			h.setXY(xy[i][0], xy[i][1], true);
			h.setOnField(true, true);
			pd.setStartingMemberName(h.getName());
		}
		pd.save_StartingMember();
		pd.setHina_TopsStamemLink();
		// Money and week are captured before the match so the assertions at the end can show that
		// a practice match changes neither.
		int money = pd.getMoney(), week = pd.getWeek();
		tournament(g, t);
		g.tap(practice);
		EnemySelectScene es = g.waitScene(EnemySelectScene.class);
		g.tap(get(es, "mapSelector"), "window_map");
		g.run(500);
		g.tap(((IEntity[]) get(es, "window_team"))[0]);
		g.choose(get(es, "chooser"), true);
		LockerRoomScene l = g.waitScene(LockerRoomScene.class);
		// The first map window and the first team window both save index 0 under the practice
		// keys.
		assertEquals(0, save().getInt("vsMap_Top_Practice", -1));
		assertEquals(0, save().getInt("vsTeamNum_Top_Practice", -1));
		g.tap(l, "bt_start");
		BattleScene b = g.waitScene(BattleScene.class);
		MatchManager mm = get(b, "matchManager");
		g.runUntil("the match's end", () -> mm.getMphase() == MatchManager.MATCHPHASE.ENDED);
		g.tap(400, 240);
		g.waitScene(EnemySelectScene.class);
		assertEquals("no money", money, pd.getMoney());
		assertEquals("no week", week, pd.getWeek());
		assertTrue("no won team", pd.getWonTeamName().isEmpty());
		// The fighting flag is still false after returning to the opponent list.
		assertFalse(save().getBoolean("fighting", false));
	}
}
