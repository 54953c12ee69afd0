/*
 * Robolectric tests that play the camp's menus by touch through GameDriver, read private scene
 * fields by name with get, and check the results in the saved preferences returned by save().
 * Nearly every test starts with camp(), which builds a fresh camp straight through PlayerData
 * setters, lets the test adjust it, enters through the title and then gives the CampScene a Random
 * that never rolls 0. The small helpers below reach buttons by field name and array index, wait
 * out talk lines and loading, and string together the sheets that several tests open in the same
 * way. Each test makes its own GameDriver, so no scene or save state carries over between tests.
 */
package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.save;
import static isy.hina.factorybr.mld.GameDriver.center;
import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import miroTo.LoadingScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Camp jobs of issue 7: training, status, tweet, formation, items, Nitori's shop, coin video, rename, how-to. */
@RunWith(RobolectricTestRunner.class)
public class CampJobsTest {
	/**
	 * Indexes into the camp's bt_mains (and ETC into the main row for etc()); index 3 is not used
	 * here, being the button BattleTest taps to start a match.
	 */
	static final int TRAINING = 0, MEETING = 1, ITEM = 2, ETC = 4;

	/** Dice that never roll a 0: no chance event (talent, injury, early shop visit, super growth) happens. */
	static final class NoLuck extends Random {
		/**
		 * Only nextInt(int) is overridden; any other Random method the scene calls still gives
		 * random values.
		 */
		@Override
		public int nextInt(int bound) {
			// Returns the largest allowed value, so any check that fires on a roll of 0 fails:
			// nextInt(10) gives 9, never 0.
			return bound - 1;
		}
	}

	/**
	 * A camp begun as the opening events begin it: these are the PlayerData calls of their rows (name and
	 * team input, manager select, and map select as in EventScene's MAPCHECK); the J1 test plays the events
	 * themselves. pre sets the test's own precondition. Then the player enters: title → 育成キャンプ → 続きから.
	 */
	static CampScene camp(GameDriver g, Consumer<PlayerData> pre) {
		// TitleScene is awaited instead of GameDriver.titleMenu(), and the tap plus 500 ms of
		// frames below come before continueCamp, just as in the restart inside
		// coinVideoAfterEnablingAndRestartGrantsCoins.
		TitleScene t = g.waitScene(TitleScene.class);
		g.tap(400, 240);
		g.run(500);
		PlayerData pd = g.activity.pd;
		// campRestart comes first, so every setter after it writes into a new camp rather than
		// into leftovers of an earlier one.
		pd.campRestart();
		pd.setPlayerName("コーチ", true);
		pd.setTeamName("雛チーム", true);
		pd.setManager(ENUM_MANAGER.SUIKA, true);
		pd.setSelMap(ENUM_MAP.values()[0], true);
		// Fills the camp slots with their hinas; pre runs after this so a test can overwrite any
		// slot's injury, talents or position.
		pd.setHinasOnCamp();
		pd.setCamping(true, true);
		// pre is the last change before the save is read, so anything it sets through PlayerData
		// is what the camp scene loads.
		pre.accept(pd);
		g.continueCamp(t);
		CampScene c = g.waitScene(CampScene.class);
		// The dice are replaced only once the scene is up; a roll made while the scene was being
		// built still used its own Random.
		c.ra = new NoLuck();
		return c;
	}

	/**
	 * The field must hold an IEntity array; a wrong field type or an index past its end fails the
	 * test with an exception.
	 */
	static IEntity at(Object owner, String field, int i) {
		return ((IEntity[]) get(owner, field))[i];
	}

	/**
	 * The 500 ms of frames let the chosen sheet open before the next tap lands on it.
	 */
	static void main(GameDriver g, CampScene c, int i) {
		g.tap(at(c, "bt_mains", i));
		g.run(500);
	}

	static String talk(Object wtc) {
		return ((Text) get(wtc, "text_talk")).getText().toString();
	}

	static String text(Object owner, String field) {
		return ((Text) get(owner, field)).getText().toString();
	}

	/**
	 * Disabled buttons in these scenes are tinted to a red of 0.4 and enabled ones stay at 1, so
	 * 0.5 lies between the two.
	 */
	static boolean dark(IEntity bt) {
		return bt.getRed() < 0.5f;
	}

	/** Taps at (x, y) every 0.3 s (talk lines take a tap once shown in full) until done holds; waits out loading. */
	static void tapUntil(GameDriver g, float x, float y, String what, BooleanSupplier done) {
		// At most 150 rounds; a round spent waiting for a loading scene also counts, so the limit
		// holds however often scenes change.
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			// No tap is made while a LoadingScene shows, so a tap cannot hit the loader and is not
			// carried into the next scene.
			if (g.scene() instanceof LoadingScene) {
				g.runUntil("the next scene", () -> !(g.scene() instanceof LoadingScene));
				continue;
			}
			g.tap(x, y);
			g.run(300);
		}
		// The message names the scene that was current when the wait gave up, which shows where
		// the flow stopped.
		assertTrue(what + " (on " + g.scene().getClass().getSimpleName() + ")", done.getAsBoolean());
	}

	/** Training sheet: picks hina i and the training k, answers the confirmation with はい. */
	static void train(GameDriver g, CampScene c, int i, int k) {
		// The half-second lets the training types slide in before the training button is tapped;
		// the confirmation is answered straight away.
		g.tap(at(c, "sp_train_hinas", i));
		g.run(500);
		g.tap(at(c, "bt_train_trains", k));
		g.choose(get(c, "chooser"), true);
	}

	static String phase(Object o, String field) {
		// The cast makes String.valueOf(Object) the overload chosen for the generic result, so an
		// enum phase gives its name and null gives "null".
		return String.valueOf((Object) get(o, field));
	}

	@Test
	public void trainingGrowsTheHinaAndSavesTheWeek() {
		GameDriver g = new GameDriver();
		CampScene c = camp(g, pd -> { });
		PlayerData pd = g.activity.pd;
		HinaData h = pd.getHina_camps(0);
		// Expected gain is the hina's motivation plus 2 with 頑張り屋, never below 1: motivation 3
		// with the talent gives 5, motivation 0 without it gives 1.
		int exp = h.getStatusExp(ENUM_STATUS.STAMINA), gain = Math.max(1, h.getYaruki() + (h.isHaveTalent("頑張り屋") ? 2 : 0));
		main(g, c, TRAINING);
		train(g, c, 0, ENUM_TRAINING.STAMINA_TR.ordinal());
		// Right after はい the training animation runs; taps at (700, 300) then go on until the
		// sheet is back at the training types.
		assertEquals("PLAYING", phase(c, "trainphase"));
		tapUntil(g, 700, 300, "back at the training types", () -> phase(c, "trainphase").equals("TRAINING"));
		SharedPreferences s = save();
		assertEquals(exp + gain, s.getInt("hinadata_camp_0_statusExp_0", -1));
		// The week's sessions went down by one, to 9, matching the "あと9回" label checked below.
		assertEquals(9, s.getInt("count_canTraining", -1));
		assertEquals(1, s.getInt("hinadata_camp_0_trainingTime", -1));
		// dontComeNitori counts sessions without the shop's visit; shop() sets it to 15 to make a
		// visit due.
		assertEquals("a session without the shop's visit is counted", 1, s.getInt("dontComeNitori", -1));
		assertTrue(pd.getEvents().isEmpty());
		assertEquals(-1, s.getInt("backToCampPlace", 0));
		assertEquals("トレーニング回数\n　あと9回", text(c, "text_trainingCount"));
		assertFalse(dark(at(c, "bt_train_trains", 0)));
	}

	@Test
	public void trainingButtonsDarkWhenInjuredTiredOrNoSessionsLeft() {
		GameDriver g = new GameDriver();
		// Slot 1 injured, slot 2 at four training sessions, and one session left in the week: each
		// gives its own refusal.
		CampScene c = camp(g, pd -> {
			pd.getHina_camps(1).setKega(true, true);
			pd.getHina_camps(2).setTrainingTime(4, true);
			pd.setCount_canTraining(1, true);
		});
		ManagerGirlData m = g.activity.gd.getManagerData(ENUM_MANAGER.SUIKA);
		Object w = get(c, "talkWindow");
		main(g, c, TRAINING);
		String[] lines = {m.getTrainKegaComment(), m.getTrainSelFailComment()};
		// i is the camp slot, lines[i - 1] its expected remark: slot 1 the injury comment, slot 2
		// the refusal for the tired hina.
		for (int i = 1; i <= 2; i++) {
			g.tap(at(c, "sp_train_hinas", i));
			g.run(500);
			assertTrue(dark(at(c, "bt_train_trains", 0)));
			assertEquals(lines[i - 1], talk(w));
			g.tap(at(c, "bt_train_trains", 0));
			assertEquals("a dark training is not offered", "TRAINING", phase(c, "trainphase"));
			// Goes back from the training types to the hina list before the next slot is picked.
			g.tap(c, "bt_train_train_back");
			g.run(500);
		}
		// 「いいえ」 returns to the types; the week's last session, then the types are dark
		g.tap(at(c, "sp_train_hinas", 0));
		g.run(500);
		g.tap(at(c, "bt_train_trains", 0));
		g.choose(get(c, "chooser"), false);
		assertEquals("TRAINING", phase(c, "trainphase"));
		g.tap(at(c, "bt_train_trains", 0));
		g.choose(get(c, "chooser"), true);
		tapUntil(g, 700, 300, "back at the training types", () -> phase(c, "trainphase").equals("TRAINING"));
		assertEquals(0, save().getInt("count_canTraining", -1));
		assertTrue(dark(at(c, "bt_train_trains", 3)));
		assertEquals(m.getTrainCantComment(), talk(w));
	}

	/** Training sheet → ステータスを確認する → hina 0; the status window has slid in. */
	static StatusViewClass status(GameDriver g, CampScene c) {
		// ステータスを確認する switches the sheet to status mode, so the hina tap opens the status window
		// instead of the training types.
		main(g, c, TRAINING);
		g.tap(c, "bt_train_hina_status");
		g.run(300);
		g.tap(at(c, "sp_train_hinas", 0));
		g.run(600);
		return get(c, "svc");
	}

	@Test
	public void statusTabsPagesAndStrategySaved() {
		GameDriver g = new GameDriver();
		// Seven talents are added to slot 0; with page 1 starting at talent 5, a page holds five
		// rows, so the list spans two pages.
		String[] talents = {"お腹いっぱい", "のんびりさん", "ふんばり", "やけくそ", "ウォールドレイン", "ガード上手", "サイドガード"};
		CampScene c = camp(g, pd -> {
			for (String t : talents) pd.getHina_camps(0).setTalent(t, true);
		});
		HinaData h = g.activity.pd.getHina_camps(0);
		StatusViewClass svc = status(g, c);
		IEntity left = get(svc, "cur_status_L"), right = get(svc, "cur_status_R");
		g.tap(at(svc, "bts_mains", 2));
		assertEquals("TALENT", phase(svc, "phase"));
		assertEquals(h.getTalent().get(0), ((Text) at(svc, "text_talentSpell", 0)).getText().toString());
		assertFalse("first page: no left arrow", left.isVisible());
		// The hidden left arrow ignores the tap; the page goes from 0 to 1 only because of the
		// right arrow.
		g.tap(left);
		g.tap(right);
		assertEquals(1, (int) get(svc, "page"));
		assertFalse("last page: no right arrow", right.isVisible());
		g.tap(right);
		assertEquals(1, (int) get(svc, "page"));
		assertEquals(h.getTalent().get(5), ((Text) at(svc, "text_talentSpell", 0)).getText().toString());
		g.tap(at(svc, "text_talentSpell", 0));
		assertEquals(g.activity.gd.getTalent(h.getTalent().get(5)).getInfo(), text(svc, "text_talentSpellDetail"));
		// strategy: own side has the arrows; they step through the list, wrap and save
		g.tap(at(svc, "bts_mains", 4));
		assertTrue(((IEntity) get(svc, "cur_strategy_L")).isVisible());
		// Worked wrap: with n 5 and ai 2, the right arrow saves 3; then ai + 2 = 4 left taps go 3,
		// 2, 1, 0 and wrap to 4, which is n − 1.
		int n = ENUM_HINAINAME.values().length, ai = h.getAI().ordinal();
		g.tap(svc, "cur_strategy_R");
		assertEquals((ai + 1) % n, save().getInt("hinadata_camp_0_AI", -1));
		for (int i = 0; i <= ai + 1; i++) g.tap(svc, "cur_strategy_L");
		assertEquals("wraps to the last", n - 1, save().getInt("hinadata_camp_0_AI", -1));
		assertEquals(ENUM_HINAINAME.values()[n - 1].getName(), text(svc, "text_nowStrategy_name"));
		// bts_mains index 5 is the close button; the window slides out during the 500 ms, after
		// which the camp's onStatus is false.
		g.tap(at(svc, "bts_mains", 5));
		g.run(500);
		assertFalse(((IEntity) get(svc, "window_status")).isVisible());
		assertFalse((boolean) get(c, "onStatus"));
	}

	@Test
	public void tweetSharesTheProgressWhereTheButtonShows() {
		GameDriver g = new GameDriver();
		CampScene c = camp(g, pd -> { });
		StatusViewClass svc = status(g, c);
		IEntity bt = get(svc, "bt_tweet");
		assertTrue(bt.isVisible());
		// a tap inside the button's lower right corner, where the window's offset shows it
		float[] m = center(bt);
		g.tap(m[0] + 57, m[1] + 22);
		// The share goes through a chooser Intent that wraps an ACTION_SEND Intent whose text
		// gives the hina's kind and name.
		Intent chooser = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		HinaData h = g.activity.pd.getHina_camps(0);
		String s = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(s, s.startsWith(h.getHinaName() + "の" + h.getName() + "を育成しています。"));
		assertTrue(s, s.endsWith("https://short.example/app　#雛ちゃんファクトリーBR"));
		g.tap(at(svc, "bts_mains", 1)); // another tab hides it
		assertFalse(bt.isVisible());
		// Once another tab hides the button, a tap at its centre starts no activity at all.
		g.tap(m[0], m[1]);
		assertNull(shadowOf(g.activity).getNextStartedActivity());
	}

	@Test
	public void formationMovesSaveAndRefuseInjuredOrOccupied() {
		GameDriver g = new GameDriver();
		// Slot 4 is injured, to be refused a cell below.
		CampScene c = camp(g, pd -> pd.getHina_camps(4).setKega(true, true));
		main(g, c, MEETING);
		MeetingClass metc = get(c, "metc");
		IEntity[][] cell = get(metc, "sp_masu");
		// Slot 3 begins on the bench; picking it enters the CHANGE phase until a cell or the same
		// icon is tapped.
		g.tap(at(metc, "sp_hina_ally", 3)); // bench → selected
		assertEquals("CHANGE", phase(metc, "phase"));
		g.tap(cell[2][2]); // hina 0 stands there
		assertEquals("an occupied cell is ignored", "CHANGE", phase(metc, "phase"));
		assertFalse(save().getBoolean("hinadata_camp_3_onField", true));
		// sp_masu is indexed [y][x]: cell[0][3] saves X 3 and Y 0 for slot 3.
		g.tap(cell[0][3]);
		SharedPreferences s = save();
		assertTrue(s.getBoolean("hinadata_camp_3_onField", false));
		assertEquals(3, s.getInt("hinadata_camp_3_X", -1));
		assertEquals(0, s.getInt("hinadata_camp_3_Y", -1));
		g.tap(at(metc, "sp_hina_ally", 4)); // injured
		assertTrue(text(metc, "text_info").contains("ケガをしていて\n出場できない"));
		g.tap(cell[4][3]);
		assertEquals("CHANGE", phase(metc, "phase"));
		assertFalse(save().getBoolean("hinadata_camp_4_onField", true));
		g.tap(at(metc, "sp_hina_ally", 4)); // tapped again: cancelled
		assertEquals("MAIN", phase(metc, "phase"));
		g.tap(at(metc, "sp_hina_ally", 0));
		// An empty bench slot takes the selected field hina off the field, which is saved at once.
		g.tap(at(metc, "sp_masuEmpty", 4));
		assertFalse(save().getBoolean("hinadata_camp_0_onField", true));
		g.tap(metc, "bt_close");
		assertEquals("MAIN", phase(c, "phase"));
	}

	@Test
	public void itemsHealAndPlayTheirEventKeepingTheTalentMachineWhenQuit() {
		GameDriver g = new GameDriver();
		// Haveitems order matters: slot 0 is the talent machine and slot 1 the first-aid kit,
		// matching text_item 0 and 1 and haveitems_0 and haveitems_1.
		CampScene c = camp(g, pd -> {
			pd.setHaveitems("才能消去マシン", true);
			pd.setHaveitems("救急箱", true);
			pd.getHina_camps(0).setTalent("お腹いっぱい", true);
			HinaData h3 = pd.getHina_camps(3);
			while (!h3.getTalent().isEmpty()) h3.deleteTalent(h3.getTalent().get(0), true);
			pd.getHina_camps(1).setKega(true, true);
		});
		main(g, c, ITEM);
		ItemMenuClass imc = get(c, "imc");
		Object w = get(imc, "myWtc");
		// the talent machine: a hina without talents is dimmed and ignores the tap; quitting keeps the item
		g.tap(at(imc, "text_item", 0));
		g.tap(imc, "bt_use");
		// Alpha 0.4 marks a hina the chosen item cannot be used on.
		assertEquals(0.4f, at(imc, "sp_hinas", 3).getAlpha(), 0f);
		g.tap(at(imc, "sp_hinas", 3));
		assertEquals("HINASEL", phase(imc, "phase"));
		g.tap(at(imc, "sp_hinas", 0));
		tapUntil(g, 400, 40, "the talent picker", () -> phase(imc, "phase").equals("TALENTDELETE"));
		g.tap(imc, "bt_talentDelete_end");
		g.choose(get(imc, "tdchc"), true);
		assertTrue(talk(w).endsWith("の才能を\n消去せずに終わった。"));
		tapUntil(g, 400, 40, "the item list", () -> phase(imc, "phase").equals("MAIN"));
		// Quitting the talent picker without deleting keeps the machine in slot 0 and the talent
		// on the hina.
		assertEquals("才能消去マシン", save().getString("haveitems_0", ""));
		assertTrue(g.activity.pd.getHina_camps(0).isHaveTalent("お腹いっぱい"));
		// the first-aid kit: only the injured hina takes it; its heal event plays, then the menu is back
		g.tap(at(imc, "text_item", 1));
		g.tap(imc, "bt_use");
		g.tap(at(imc, "sp_hinas", 0));
		assertEquals("HINASEL", phase(imc, "phase"));
		g.tap(at(imc, "sp_hinas", 1));
		tapUntil(g, 400, 40, "the effect", () -> phase(imc, "phase").equals("RESULT"));
		// The kit saves a heal value of 1 and empties its item slot before the heal event plays.
		assertEquals(1, save().getInt("hinadata_camp_1_kegaHealPer", -1));
		assertEquals("", save().getString("haveitems_1", "?"));
		tapUntil(g, 400, 40, "the heal event", () -> g.scene() instanceof EventScene);
		tapUntil(g, 400, 240, "back in the camp", () -> g.scene() instanceof CampScene);
		g.run(500);
		assertFalse(save().getBoolean("hinadata_camp_1_kega", true));
		CampScene c2 = (CampScene) g.scene();
		// After the event the camp scene comes back with the item menu open at its list, not at
		// the camp's main menu.
		assertEquals("ITEM", phase(c2, "mphase"));
		assertEquals("MAIN", phase(get(c2, "imc"), "phase"));
	}

	/** Trains hina 0 with the shop's visit due (15 sessions without it): the visit follows the training. */
	static NitoriShopScene shop(GameDriver g, Consumer<PlayerData> pre) {
		CampScene c = camp(g, pd -> {
			// The due visit is set before pre, so pre could still change it; the first training
			// then queues the shop event.
			pd.setDontComeNitori(15, true);
			pre.accept(pd);
		});
		main(g, c, TRAINING);
		train(g, c, 0, 0);
		tapUntil(g, 700, 300, "Nitori's shop", () -> g.scene() instanceof NitoriShopScene);
		NitoriShopScene s = (NitoriShopScene) g.scene();
		assertTrue("the visit is used up", g.activity.pd.getEvents().isEmpty());
		assertEquals(0, save().getInt("dontComeNitori", -1));
		// Taps at (400, 400) until the greeting has played and the shop waits for a choice.
		tapUntil(g, 400, 400, "the shop", () -> phase(s, "phase").equals("MAIN"));
		return s;
	}

	/** Taps row i, 買う; returns the price shown on the row. */
	static int buy(GameDriver g, NitoriShopScene s, int i) {
		// The price is read after the row is picked and before 買う; the confirmation is left to the
		// caller.
		g.tap(at(s, "text_items", i));
		int price = price(s, i);
		g.tap(s, "bt_buy");
		return price;
	}

	static void shopKind(GameDriver g, NitoriShopScene s, int kind) {
		while ((int) get(s, "kindNum") != kind) g.tap(s, "cur_R");
	}

	@Test
	public void nitoriShopAfterTrainingSellsEachKind() {
		GameDriver g = new GameDriver();
		// money and coins saved up before (matches won)
		NitoriShopScene s = shop(g, p -> {
			p.setMoney(15000, true);
			p.setNitoriCoin(5, true);
		});
		String use = ((Text) at(s, "text_items", 0)).getText().toString();
		int yen = buy(g, s, 0);
		g.choose(get(s, "chooser"), true);
		assertEquals("まいどあり～", talk(get(s, "talkWindow")));
		shopKind(g, s, 1);
		// The tool's data is looked up by its row label before buying, to learn which status it
		// levels and by how much.
		ItemData tool = g.activity.gd.getItem(((Text) at(s, "text_items", 0)).getText().toString());
		yen += buy(g, s, 0);
		g.choose(get(s, "chooser"), true);
		shopKind(g, s, 2);
		String extra = ((Text) at(s, "text_items", 0)).getText().toString();
		int coins = buy(g, s, 0);
		g.choose(get(s, "chooser"), true);
		SharedPreferences sv = save();
		assertEquals(15000 - yen, sv.getInt("money", -1));
		assertEquals(5 - coins, sv.getInt("nitoriCoin", -1));
		assertEquals(use, sv.getString("haveitems_0", ""));
		assertEquals(extra, sv.getString("haveitems_1", ""));
		int k = ENUM_STATUS.get(tool.getEffect()).ordinal();
		// The saved training level is one below the level shown: a TRAINING3 tool saves 2 and the
		// button reads Lv3, any other saves 1 and reads Lv2.
		assertEquals(tool.getKind() == ItemData.KIND.TRAINING3 ? 2 : 1, sv.getInt("trainingLevel_" + k, -1));
		assertEquals("所持金:" + (15000 - yen) + "円", text(s, "text_money"));
		g.tap(s, "bt_exit");
		g.choose(get(s, "chooser"), true);
		tapUntil(g, 400, 400, "back in the camp", () -> g.scene() instanceof CampScene);
		CampScene c = g.waitScene(CampScene.class);
		assertEquals("the training types are back", "TRAINING", phase(c, "trainphase"));
		int lv = tool.getKind() == ItemData.KIND.TRAINING3 ? 3 : 2;
		assertTrue(text(at(c, "bt_train_trains", k), "text").contains(" Lv" + lv + "\n"));
	}

	@Test
	public void nitoriShopRefusesWithoutMoneyCoinsOrRoom() {
		GameDriver g = new GameDriver();
		PlayerData pd = g.activity.pd;
		// money for anything on sale, one coin and a full bag
		NitoriShopScene s = shop(g, p -> {
			p.setMoney(10000, true);
			p.setNitoriCoin(1, true);
			// Eighteen drinks fill the bag, so the kind-0 buy is refused for room even though the
			// money covers it.
			for (int i = 0; i < 18; i++) p.setHaveitems("元気ドリンク", true);
		});
		Object w = get(s, "talkWindow");
		buy(g, s, 0);
		assertEquals("おっと、もう持ち物がいっぱいみたいだよ。", talk(w));
		// Money is zeroed while the shop is open; the next buy is checked against this value, not
		// the 10000 the shop opened with.
		pd.setMoney(0, true); // then the money runs out
		shopKind(g, s, 1);
		buy(g, s, 0);
		assertEquals("お金が足りてないよ。\n申し訳ないけど、こっちも商売なもんでね…", talk(w));
		shopKind(g, s, 2);
		buy(g, s, 0);
		assertEquals("にとりコインが足りないよ。\n次に私が来るまでに頑張って貯めといてね。", talk(w));
		assertEquals("MAIN", phase(s, "phase"));
		SharedPreferences sv = save();
		assertEquals(0, sv.getInt("money", -1));
		assertEquals(1, sv.getInt("nitoriCoin", -1));
		assertEquals(18, pd.getHaveitems().size());
		// None of the eight training levels moved, so no refused buy had any effect.
		for (int i = 0; i < 8; i++) assertEquals(0, sv.getInt("trainingLevel_" + i, -1));
	}

	static int price(NitoriShopScene s, int i) {
		// Every 円 is removed before parsing; the same number is taken as the coin cost when the
		// row is of kind 2.
		return Integer.parseInt(((Text) at(s, "text_price", i)).getText().toString().replace("円", ""));
	}

	/** Camp → その他 → the button of that index. */
	static void etc(GameDriver g, CampScene c, int i) {
		main(g, c, ETC);
		g.tap(at(c, "bt_etcs", i));
		g.run(500);
	}

	@Test
	public void coinVideoAfterEnablingAndRestartGrantsCoins() {
		GameDriver g = new GameDriver();
		CampScene c = camp(g, pd -> { });
		etc(g, c, 1);
		Object ncs = get(c, "ncs");
		// Enabling only saves useReward; the message asks for a restart, so no video is offered
		// until a new driver starts.
		g.tap(ncs, "bt_ncok"); // 機能を有効化する
		assertTrue(save().getBoolean("useReward", false));
		assertEquals("動画機能を有効にしました。\n一度アプリを終了し再起動してください。", text(ncs, "text_ncinfo"));
		// The first activity is fully torn down before a second GameDriver starts from the same
		// save.
		g.controller.pause().stop().destroy();
		// restarted: the reward listener is set up at start
		GameDriver g2 = new GameDriver();
		TitleScene t = g2.waitScene(TitleScene.class);
		g2.tap(400, 240);
		g2.run(500);
		g2.continueCamp(t);
		c = g2.waitScene(CampScene.class);
		etc(g2, c, 1);
		Object ncs2 = get(c, "ncs");
		assertEquals("動画を見る", text(get(ncs2, "bt_ncok"), "text"));
		// Three taps, but only two are counted: the cap is two coins a week.
		for (int i = 1; i <= 3; i++) {
			g2.tap(ncs2, "bt_ncok");
			g2.run(200);
		}
		assertEquals("two a week", 2, save().getInt("rewardTimes", -1));
		assertEquals(2, save().getInt("nitoriCoin", -1));
		assertFalse(g2.activity.gd.gotReward);
		assertTrue(text(ncs2, "text_ncinfo").endsWith("現在のにとりコイン：2枚\n今週獲得したにとりコイン：2/2"));
		assertTrue(dark(get(ncs2, "bt_ncok")));
		// a new week with five coins (set directly: weeks pass by matches)
		g2.tap(ncs2, "bt_ncback");
		// A new week is imitated by resetting the weekly count; with five coins the button is dark
		// and a tap earns nothing.
		g2.activity.pd.setRewardTimes(0, true);
		g2.activity.pd.setNitoriCoin(5, true);
		g2.tap(at(c, "bt_etcs", 1));
		g2.run(300);
		assertTrue("five coins at most", dark(get(ncs2, "bt_ncok")));
		g2.tap(ncs2, "bt_ncok");
		assertEquals(0, save().getInt("rewardTimes", -1));
	}

	/** Name input: 入力する, the text typed into the dialog, OK. */
	static void type(GameDriver g, Object isc, String word) {
		g.tap(isc, "bt_input");
		g.run(200);
		// The name is typed into the system dialog's EditText and confirmed with its positive
		// button, as a user would.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(d).getView()).setText(word);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		g.run(200);
	}

	@Test
	public void renameWithCoins() {
		GameDriver g = new GameDriver();
		CampScene c = camp(g, pd -> pd.setNitoriCoin(3, true));
		etc(g, c, 6);
		Object scs = get(c, "scs"), isc = get(c, "isc");
		g.tap(scs, "bt_playerNameChange");
		// The coin is taken when the input opens, not when the new name is confirmed.
		assertEquals("paid when the input opens", 2, save().getInt("nitoriCoin", -1));
		type(g, isc, "ヒ");
		// A single letter leaves OK dark, and the tap below keeps the input open in its MAIN
		// phase.
		assertTrue("one letter is too short", dark(get(isc, "bt_ok")));
		g.tap(isc, "bt_ok");
		assertEquals("MAIN", phase(isc, "phase"));
		type(g, isc, "ヒナコーチ");
		g.tap(isc, "bt_ok");
		g.choose(get(isc, "chooser"), true);
		assertEquals("ヒナコーチ", save().getString("playerName", ""));
		g.tap(scs, "bt_teamNameChange");
		type(g, isc, "ひなひなファクトリーズ");
		g.tap(isc, "bt_ok");
		g.choose(get(isc, "chooser"), true);
		// Team names are cut to 8 characters: the 11 of ひなひなファクトリーズ become ひなひなファクト.
		assertEquals("cut to 8", "ひなひなファクト", save().getString("teamName", ""));
		assertEquals(0, save().getInt("nitoriCoin", -1));
		assertTrue(text(scs, "text_scinfo").endsWith("現在の所持にとりコイン：0枚"));
		assertTrue(dark(get(scs, "bt_playerNameChange")));
		assertTrue(dark(get(scs, "bt_teamNameChange")));
		g.tap(scs, "bt_playerNameChange");
		// With no coins left the input window never opens.
		assertFalse("no input without the coins", ((IEntity) get(isc, "rect_back")).isVisible());
		g.tap(scs, "bt_scback");
		assertEquals("MAIN", phase(c, "phase"));
		// The camp's header shows the shortened team name in week 1.
		assertEquals("チーム「ひなひなファクト」 1週目", text(c, "text_mainstatus"));
	}

	@Test
	public void howToPagesScrollWithinTheListAndGoBack() {
		GameDriver g = new GameDriver();
		CampScene c = camp(g, pd -> { });
		etc(g, c, 0);
		HowToScene h = g.waitScene(HowToScene.class);
		// Category 1 lists 10 topics with six rows shown, so the scroll ranges from 0 to 10 − 6 =
		// 4.
		g.tap(at(h, "bt_category", 1)); // 雛ちゃん: 10 topics, six shown
		g.run(500);
		IEntity up = get(h, "cur_u"), down = get(h, "cur_d");
		assertTrue(dark(up));
		g.tap(up);
		assertEquals(0, (int) get(h, "scr"));
		// Five down taps stop at 4, the last offset at which the list is still full.
		for (int i = 0; i < 5; i++) g.tap(down);
		assertEquals("stops at the last topic", 4, (int) get(h, "scr"));
		assertTrue(dark(down));
		g.tap(at(h, "bt_details", 5));
		assertTrue(text(h, "text_info").startsWith("カテゴリ：雛ちゃん\n【"));
		assertFalse(text(h, "text_details").isEmpty());
		g.tap(h, "bt_back");
		g.run(500);
		// The first back only leaves the category; the button then reads キャンプに戻る and a second back
		// returns to the camp.
		assertNull(get(h, "category"));
		assertEquals("キャンプに\n戻る", text(get(h, "bt_back"), "text"));
		g.tap(h, "bt_back");
		g.waitScene(CampScene.class);
	}
}
