/*
 * Drives the title and camp menus by tapping scene entities looked up by field name through
 * GameDriver.get, then checks both the live PlayerData and the saved preferences read through
 * GameDriver.save. The helpers chain: toCamp continues into a camp set as under way, etc opens the
 * camp's その他 row, talkUntil taps through event text until a named phase, and nameInput works the
 * text input panel. Most taps are followed by a short g.run so the scene has acted before anything
 * is asserted. The continueCamp helper builds a fresh GameDriver for each call and stores
 * firstTeam in a static field that the calling test reads afterwards.
 */
package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.Random;
import java.util.function.Consumer;

import miroTo.BaseScene;
import miroTo.LoadingScene;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Title screen jobs (issue 6): new camp, restart, continue, story events, options, outside pages, title return and quit. */
@RunWith(RobolectricTestRunner.class)
public class TitleJobsTest {

	/** Title → 育成キャンプ → 続きから with a camp in progress. */
	static CampScene toCamp(GameDriver g) {
		TitleScene t = g.titleMenu();
		GameDriver.campUnderWay(g.activity.pd);
		g.continueCamp(t);
		return g.waitScene(CampScene.class);
	}

	/** Camp → その他 → the button of that index. */
	static void etc(GameDriver g, CampScene c, int i) {
		IEntity[] mains = get(c, "bt_mains");
		// その他 is taken as the last entry of bt_mains, so the index follows the array's length
		// rather than a fixed number.
		g.tap(mains[mains.length - 1]);
		g.run(500);
		g.tap(((IEntity[]) get(c, "bt_etcs"))[i]);
		g.run(500);
	}

	static void choose(GameDriver g, Object owner, boolean yes) {
		// TitleScene keeps its yes/no chooser in chc and the other owners keep it in chooser; the
		// run after the tap lets the choice act before the caller checks a phase.
		g.tap(get(owner, owner instanceof TitleScene ? "chc" : "chooser"), yes ? "bt_yes" : "bt_no");
		g.run(500);
	}

	static String phase(Object o) {
		return get(o, "phase").toString();
	}

	/** Taps through the talk of an event until its phase is the given one. */
	static void talkUntil(GameDriver g, EventScene e, String p) {
		g.runUntil(p, () -> {
			// A tap is sent only in TOUCHWAIT and RANKUP; in every other phase time just passes
			// until p is reached.
			if (phase(e).equals("TOUCHWAIT") || phase(e).equals("RANKUP")) g.tap(400, 400);
			return phase(e).equals(p);
		});
		g.run(500);
	}

	/** The next scene of that class that is not the given one. */
	static <T extends BaseScene> T next(GameDriver g, Class<T> c, BaseScene old) {
		// Comparing against old skips the scene still on screen, so a second EventScene is found
		// rather than the first one again.
		g.runUntil(c.getSimpleName(), () -> c.isInstance(g.scene()) && g.scene() != old);
		return g.waitScene(c);
	}

	/** Writes a word in the text dialog that 入力する opens, and presses OK. */
	static void type(GameDriver g, Object isc, String word) {
		g.tap(isc, "bt_input");
		// Takes the dialog Robolectric saw last, so this depends on bt_input opening it during the
		// tap.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(d).getView()).setText(word);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		g.run(100);
	}

	/** Name (or team) panel: a short word keeps OK dark, a long one is cut to 8, いいえ goes back, はい saves. */
	static void nameInput(GameDriver g, EventScene e, String p, String longWord) {
		// The panel only exists once the talk reaches phase p, so talkUntil comes first.
		talkUntil(g, e, p);
		Object isc = get(e, "isc");
		type(g, isc, "A");
		g.tap(isc, "bt_ok");
		assertEquals("under 2 characters can't be confirmed", "MAIN", phase(isc));
		// longWord is expected to be cut to 8 characters: "ひなのプレイヤーさん" (10) is saved as
		// "ひなのプレイヤー".
		type(g, isc, longWord);
		g.tap(isc, "bt_ok");
		g.run(500);
		// いいえ returns to MAIN with the word kept, which is why OK can be pressed again below
		// without retyping.
		choose(g, isc, false);
		assertEquals("MAIN", phase(isc));
		g.tap(isc, "bt_ok");
		g.run(500);
		choose(g, isc, true);
	}

	@Test
	public void newCampAsksNamesManagerAndRegion() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		g.tap(t, "bt_camp");
		g.run(500);
		assertFalse("no camp: 続きから hidden", ((IEntity) get(t, "bt_continue_camp")).isVisible());
		g.tap(t, "bt_start_camp");
		// Both opening events are reserved in slots 0 and 1 at the moment 新しく始める is tapped.
		assertEquals("opening1", save().getString("eventReserve_0", ""));
		assertEquals("both opening events saved at once", "opening2", save().getString("eventReserve_1", ""));
		EventScene e = g.waitScene(EventScene.class);
		nameInput(g, e, "NAME", "ひなのプレイヤーさん");
		// "チーム雛" has 4 characters, under the cut, so it is saved whole.
		nameInput(g, e, "TEAMNAME", "チーム雛");
		assertEquals("ひなのプレイヤー", save().getString("playerName", ""));
		assertEquals("チーム雛", save().getString("teamName", ""));
		talkUntil(g, e, "MANAGERSELECT");
		Object ms = get(e, "manesc");
		// One right arrow from the first manager selects index 1, the value checked in manager;
		// the いいえ before the はい must leave the sheet open.
		g.tap(ms, "cur_R");
		g.run(500);
		g.tap(ms, "sp_sheet_manager");
		g.run(500);
		g.tap(get(ms, "chc"), "bt_no");
		g.run(500);
		g.tap(ms, "sp_sheet_manager");
		g.run(500);
		g.tap(get(ms, "chc"), "bt_yes");
		assertEquals(1, save().getInt("manager", -1));
		e = next(g, EventScene.class, e);
		talkUntil(g, e, "MAP");
		Object msc = get(e, "msc");
		// One right arrow from map 0 gives selMap 1, checked once the camp scene is up.
		g.tap(msc, "cur_R");
		g.tap(msc, "window_map");
		g.run(500);
		g.tap(get(e, "chc"), "bt_no");
		g.run(500);
		assertEquals("考え直す returns to the map", "MAP", phase(e));
		g.tap(msc, "window_map");
		g.run(500);
		g.tap(get(e, "chc"), "bt_yes");
		talkUntil(g, e, "WAIT");
		g.waitScene(CampScene.class);
		SharedPreferences s = save();
		assertTrue(s.getBoolean("Camping", false));
		assertEquals(1, s.getInt("selMap", -1));
		// Each of the five camp slots has been given a character by the time the camp starts.
		for (int i = 0; i < 5; i++) assertFalse(s.getString("hinadata_camp_" + i + "_HinaName", "").isEmpty());
		// The opening events have been consumed, so no reservation is left.
		assertFalse(s.contains("eventReserve_0"));
	}

	@Test
	public void restartAsksTwiceAndWaitsBeforeTheLastYes() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		GameDriver.campUnderWay(g.activity.pd);
		// campPlayTimes 1 is the value that must survive the restart unchanged.
		g.activity.pd.setCampPlayTimes(1, true); // a camp was finished before (set, not played)
		g.tap(t, "bt_camp");
		g.run(500);
		g.tap(t, "bt_start_camp");
		g.run(500);
		choose(g, t, false);
		assertEquals("CAMP", phase(t));
		g.tap(t, "bt_start_camp");
		g.run(500);
		// はい opens the final check, whose buttons stay dark for 2 s; the いいえ just after it must
		// leave the phase alone.
		choose(g, t, true);
		choose(g, t, false);
		assertEquals("buttons dark for 2 s", "CAMPRESTARTFINALCHECK", phase(t));
		g.run(2000);
		choose(g, t, false);
		assertEquals("CAMP", phase(t));
		g.tap(t, "bt_start_camp");
		g.run(500);
		choose(g, t, true);
		// The second はい comes within the dark 2 s, so the camp must still be saved as running.
		choose(g, t, true);
		assertTrue("the dark はい does nothing", save().getBoolean("Camping", false));
		g.run(2000);
		choose(g, t, true);
		g.waitScene(EventScene.class);
		SharedPreferences s = save();
		assertFalse(s.getBoolean("Camping", true));
		// Restarting reserves only openingAgain and empties the camp slots, while the count of
		// played camps stays 1.
		assertEquals("openingAgain", s.getString("eventReserve_0", ""));
		assertFalse(s.contains("eventReserve_1"));
		assertEquals("", s.getString("hinadata_camp_0_HinaName", "x"));
		assertEquals(1, s.getInt("campPlayTimes", -1));
	}

	/** Title → 育成キャンプ → 続きから with a camp in progress as set by the given step; returns the scene reached. */
	static BaseScene continueCamp(Consumer<PlayerData> set) {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		GameDriver.campUnderWay(g.activity.pd);
		// TOP_PRACTICE is written first so the final assertion shows that continuing sets
		// thisbattle back to CAMP.
		g.activity.pd.setThisbattle(PlayerData.THISBATTLE.TOP_PRACTICE, true);
		// The queue is emptied so that the only events are those added by set.
		g.activity.pd.clearEvents(true);
		set.accept(g.activity.pd);
		firstTeam = g.activity.gd.etc.get(0).get(0).getTeamName();
		g.tap(t, "bt_camp");
		g.run(500);
		assertFalse("first camp running: only 続きから", ((IEntity) get(t, "bt_start_camp")).isVisible());
		g.tap(t, "bt_continue_camp");
		// Waits past both the title and the loading screen, so b is the scene continuing chose.
		g.runUntil("the next scene", () -> !(g.scene() instanceof TitleScene) && !(g.scene() instanceof LoadingScene));
		g.run(500);
		BaseScene b = g.scene();
		// The activity is torn down so the next call starts a new one; the saved values are read
		// after this.
		g.controller.pause().stop().destroy();
		assertEquals(PlayerData.THISBATTLE.CAMP.ordinal(), save().getInt("thisbattle", -1));
		return b;
	}

	static String firstTeam;

	@Test
	public void continueRoutesByTheSavedCamp() {
		assertTrue(continueCamp(pd -> pd.setEvents_Imporant("soudan_0")) instanceof EventScene);
		// A saved fighting flag leads to the result screen and is scored as a loss: progress does
		// not move, the flag is cleared and week reads 1.
		assertTrue(continueCamp(pd -> pd.setFighting(true, true)) instanceof BattleResultScene);
		SharedPreferences s = save();
		assertFalse("an interrupted match counts as lost", s.getInt("matchProgress_0", -1) > 0);
		assertFalse(s.getBoolean("fighting", true));
		assertEquals(1, s.getInt("week", -1));
		assertTrue(continueCamp(pd -> {
			pd.setFighting(true, true);
			pd.setShutWin(true, true);
		}) instanceof BattleResultScene);
		// With shutWin also set, the same route counts a win: progress 1 and the first team
		// recorded as beaten.
		assertEquals("won when shutWin", 1, save().getInt("matchProgress_0", -1));
		assertTrue("the beaten opponent is recorded", save().getStringSet("wonTeamName", null).contains(firstTeam));
		// Week 10 routes straight to the end-of-camp item scene.
		assertTrue(continueCamp(pd -> pd.setWeek(10, true)) instanceof CampEndUseItemScene);
	}

	@Test
	public void storyEventsApplyTheirRowsAndIgnoreTapsWhilePrinting() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		PlayerData pd = g.activity.pd;
		GameDriver.campUnderWay(pd);
		// two events queued as training queues them (set, not played)
		pd.setEvents("soudan_0", 2, new Random(1));
		pd.setEvents_Imporant("suikaevent_attack");
		// Slot 2's motivation and slot 0's attack experience are read before the events, to
		// compare against afterwards.
		int yaruki = pd.getHina_camps(2).getYaruki(), attack = pd.getHina_camps(0).getStatusExp(ENUM_STATUS.ATTACK);
		g.continueCamp(t);
		g.runUntil("the event", () -> g.scene() instanceof EventScene);
		EventScene e = (EventScene) g.scene();
		g.runUntil("the first line", () -> phase(e).equals("TOUCHWAIT"));
		int row = get(e, "evnum");
		assertFalse(((WindowTalkClass) get(e, "wtc")).isEnded());
		g.tap(400, 400);
		// evnum is the script row; it stays put because wtc has not finished printing.
		assertEquals("a tap while the text prints is ignored", row, (int) get(e, "evnum"));
		g.back();
		assertFalse("Back is ignored in events", g.activity.isFinishing());
		talkUntil(g, e, "CHOOSE");
		// また今度ね jumps past the two answers that raise motivation to its own label.
		g.tap(((IEntity[]) get(e, "bt_choose"))[2]);
		talkUntil(g, e, "WAIT");
		// The chosen answer skips the rows that raise motivation, so the saved value is unchanged.
		assertEquals(yaruki, save().getInt("hinadata_camp_2_yaruki", -1));
		// While the first event ends, the important one is still reserved in slot 0.
		assertEquals("suikaevent_attack", save().getString("eventReserve_0", ""));
		EventScene e2 = next(g, EventScene.class, e);
		talkUntil(g, e2, "WAIT");
		assertFalse("the manager's balloon goes with her", ((IEntity) get(get(e2, "sp_manager"), "balloon")).isVisible());
		g.waitScene(CampScene.class);
		// The suika event adds 6 to slot 0's attack experience.
		assertEquals(attack + 6, save().getInt("hinadata_camp_0_statusExp_" + ENUM_STATUS.ATTACK.ordinal(), -1));
		assertFalse(save().contains("eventReserve_0"));
	}

	@Test
	public void optionsFromTitleWrapApplyAndSaveOnlyOnOk() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		PlayerData pd = g.activity.pd;
		g.tap(t, "bt_option");
		OptionClass opc = get(t, "opc");
		Object bgm = get(opc, "ops_bgm"), se = get(opc, "ops_se");
		g.tap(bgm, "curR");
		g.tap(bgm, "curR");
		// Two right arrows take BGM past its top level 3 and back to 0.
		assertEquals("BGM 3 wraps to 0", 0, pd.vol_bgm);
		// The music volume changes before OK, while nothing reaches the save until OK.
		assertEquals("applied at once", 0f, (float) get(g.activity.gd.bzm, "vol"), 0f);
		g.tap(se, "curL");
		assertEquals(0.8f, g.activity.gd.se.get(0).getVolume(), 0f);
		g.tap(get(opc, "ops_talkspd"), "curL");
		g.tap(get(opc, "ops_fastload"), "curR");
		assertEquals(2, pd.talkspd);
		assertTrue(pd.fastLoad);
		assertFalse("nothing saved before 確定して戻る", save().contains("vol_bgm") || save().contains("talkspd"));
		// デフォルト, then an arrow steps from the default value (2 → 3)
		g.tap(opc, "bt_default");
		// デフォルト resets the sound volume to 1 at once.
		assertEquals(1f, g.activity.gd.se.get(0).getVolume(), 0f);
		g.tap(bgm, "curR");
		assertEquals(3, pd.vol_bgm);
		// presstime and playArea sit on the second page, so the page arrow comes first.
		g.tap(opc, "cur_page_R");
		g.tap(get(opc, "ops_presstime"), "curL");
		g.tap(get(opc, "ops_playArea"), "curL");
		g.tap(opc, "bt_ok");
		SharedPreferences s = save();
		assertEquals(3, s.getInt("vol_bgm", -1));
		assertEquals(3, s.getInt("vol_se", -1));
		assertEquals(0, s.getInt("talkspd", -1));
		// fastLoad is false because デフォルト undid the earlier right arrow.
		assertFalse(s.getBoolean("fastLoad", true));
		assertEquals(1, s.getInt("presstime", -1));
		assertEquals("play side wraps 0 → 2", 2, s.getInt("playArea", -1));
		assertEquals("MENU", get(t, "phase").toString());
		assertFalse(((IEntity) get(opc, "sheet")).isVisible());
	}

	@Test
	public void optionsFromCampSaveOnOkAndReturnToCamp() {
		GameDriver g = new GameDriver();
		CampScene c = toCamp(g);
		// Index 4 of the その他 row is the options; one left arrow saves BGM as 1.
		etc(g, c, 4);
		OptionClass opc = get(c, "opc");
		g.tap(get(opc, "ops_bgm"), "curL");
		g.tap(opc, "bt_ok");
		assertEquals(1, save().getInt("vol_bgm", -1));
		assertEquals("MAIN", get(c, "phase").toString());
	}

	@Test
	public void logoAndSeriesButtonsOpenTheirPages() {
		GameDriver g = new GameDriver();
		TitleScene t = g.titleMenu();
		g.tap(t, "bt_isy");
		// The logo starts an outside view intent, captured by Robolectric instead of leaving the
		// app.
		Intent i = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", i.getDataString());
		g.tap(400, 240); // a tap off the buttons opens nothing
		assertNull(shadowOf(g.activity).getNextStartedActivity());
		GameDriver.campUnderWay(g.activity.pd);
		g.continueCamp(t);
		CampScene c = g.waitScene(CampScene.class);
		// Index 5 of the その他 row opens the series page the same way.
		etc(g, c, 5);
		assertEquals("http://hinachan-apps.example/HinaChanSeriesPage.html", shadowOf(g.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void campMenuAsksBeforeTitleOrQuit() {
		GameDriver g = new GameDriver();
		CampScene c = toCamp(g);
		// Index 2 returns to the title and index 3 quits, each only after its はい.
		etc(g, c, 2);
		choose(g, c, false);
		assertEquals("いいえ stays in the camp", "MAIN", get(c, "phase").toString());
		g.tap(((IEntity[]) get(c, "bt_etcs"))[2]);
		g.run(500);
		choose(g, c, true);
		g.waitScene(TitleScene.class);
		c = toCamp(g);
		etc(g, c, 3);
		choose(g, c, false);
		assertFalse(g.activity.isFinishing());
		g.tap(((IEntity[]) get(c, "bt_etcs"))[3]);
		g.run(500);
		choose(g, c, true);
		assertTrue(g.activity.isFinishing());
		// Quitting from the camp writes onGame as false.
		assertFalse(save().getBoolean("onGame", true));
	}

	@Test
	public void backQuitsFromTitleAndCamp() {
		GameDriver g = new GameDriver();
		g.waitScene(TitleScene.class);
		g.back();
		assertTrue(g.activity.isFinishing());
		assertFalse(save().getBoolean("onGame", true));
		// A second driver is used so that Back is tried on a camp in a fresh activity.
		GameDriver g2 = new GameDriver();
		toCamp(g2);
		g2.back();
		assertTrue(g2.activity.isFinishing());
	}
}
