package isy.hina.factorybr.mld;

import static isy.hina.factorybr.mld.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import miroTo.SPUtil;

import org.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Title screen jobs: options, outside pages, returning to the title and quitting (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class TitleJobsTest {

	@Before
	public void freshSave() throws Exception {
		// SPUtil keeps the SharedPreferences of the first Activity in a static field; each test has a new app.
		Field f = SPUtil.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static SharedPreferences save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", Context.MODE_PRIVATE);
	}

	/** The title, tapped once so the menu has slid in. */
	static TitleScene menu(GameDriver g) {
		TitleScene t = g.waitScene(TitleScene.class);
		g.tap(400, 240);
		g.run(500);
		return t;
	}

	/** A camp in progress, set straight in the save (reaching it by play is the new-camp test's path). */
	static void campInProgress(PlayerData pd) {
		pd.setSelMap(ENUM_MAP.values()[0], true);
		pd.setHinasOnCamp();
		pd.setCamping(true, true);
	}

	/** Title → 育成キャンプ → 続きから with a camp in progress. */
	static CampScene toCamp(GameDriver g) {
		TitleScene t = menu(g);
		campInProgress(g.activity.pd);
		g.tap(t, "bt_camp");
		g.run(500);
		g.tap(t, "bt_continue_camp");
		return g.waitScene(CampScene.class);
	}

	/** Camp → その他 → the button of that index. */
	static void etc(GameDriver g, CampScene c, int i) {
		IEntity[] mains = get(c, "bt_mains");
		g.tap(mains[mains.length - 1]);
		g.run(500);
		g.tap(((IEntity[]) get(c, "bt_etcs"))[i]);
		g.run(500);
	}

	static void choose(GameDriver g, Object owner, boolean yes) {
		g.tap(get(owner, "chooser"), yes ? "bt_yes" : "bt_no");
		g.run(500);
	}

	@Test
	public void optionsFromTitleWrapApplyAndSaveOnlyOnOk() {
		GameDriver g = new GameDriver();
		TitleScene t = menu(g);
		PlayerData pd = g.activity.pd;
		g.tap(t, "bt_option");
		OptionClass opc = get(t, "opc");
		Object bgm = get(opc, "ops_bgm"), se = get(opc, "ops_se");
		g.tap(bgm, "curR");
		g.tap(bgm, "curR");
		assertEquals("BGM 3 wraps to 0", 0, pd.vol_bgm);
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
		assertEquals(1f, g.activity.gd.se.get(0).getVolume(), 0f);
		g.tap(bgm, "curR");
		assertEquals(3, pd.vol_bgm);
		g.tap(opc, "cur_page_R");
		g.tap(get(opc, "ops_presstime"), "curL");
		g.tap(get(opc, "ops_playArea"), "curL");
		g.tap(opc, "bt_ok");
		SharedPreferences s = save();
		assertEquals(3, s.getInt("vol_bgm", -1));
		assertEquals(3, s.getInt("vol_se", -1));
		assertEquals(0, s.getInt("talkspd", -1));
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
		TitleScene t = menu(g);
		g.tap(t, "bt_isy");
		Intent i = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", i.getDataString());
		g.tap(400, 240); // a tap off the buttons opens nothing
		assertNull(shadowOf(g.activity).getNextStartedActivity());
		g.tap(t, "bt_camp");
		g.run(500);
		g.tap(t, "bt_continue_camp");
		CampScene c = g.waitScene(CampScene.class);
		etc(g, c, 5);
		assertEquals("http://hinachan-apps.example/HinaChanSeriesPage.html", shadowOf(g.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void campMenuAsksBeforeTitleOrQuit() {
		GameDriver g = new GameDriver();
		CampScene c = toCamp(g);
		etc(g, c, 2);
		choose(g, c, false);
		assertEquals("いいえ stays in the camp", "MAIN", get(c, "phase").toString());
		g.tap(((IEntity[]) get(c, "bt_etcs"))[2]);
		g.run(500);
		choose(g, c, true);
		TitleScene t = g.waitScene(TitleScene.class);
		g.tap(400, 240);
		g.run(500);
		g.tap(t, "bt_camp");
		g.run(500);
		g.tap(t, "bt_continue_camp");
		c = g.waitScene(CampScene.class);
		etc(g, c, 3);
		choose(g, c, false);
		assertFalse(g.activity.isFinishing());
		g.tap(((IEntity[]) get(c, "bt_etcs"))[3]);
		g.run(500);
		choose(g, c, true);
		assertTrue(g.activity.isFinishing());
		assertFalse(save().getBoolean("onGame", true));
	}

	@Test
	public void backQuitsFromTitleAndCamp() {
		GameDriver g = new GameDriver();
		g.waitScene(TitleScene.class);
		g.back();
		assertTrue(g.activity.isFinishing());
		assertFalse(save().getBoolean("onGame", true));
		GameDriver g2 = new GameDriver();
		toCamp(g2);
		g2.back();
		assertTrue(g2.activity.isFinishing());
	}
}
