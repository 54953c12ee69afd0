/*
 * Loads the base data and the event scripts through the game's own code and cross-checks them, so
 * that every name one table uses must resolve in another. The first test walks maps, characters,
 * managers and enemy teams. The second test queues each name in EVENTS, plus one consultation
 * event per character, into a prepared camp. It then lets a fresh EventScene read that event's
 * script and checks the rows.
 */
package isy.hina.factorybr.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import isy.hina.factorybr.mld.EventData.EVENTKIND;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base data and the event scripts, read by the game's own loaders (GameData.LoadData, EventScene's reader). */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	/** Every event name the code can queue (soudan_N are added per character). */
	static final String[] EVENTS = ("opening1 opening2 openingAgain talentGet_pickinger talentGet_oiuchi talentGet_beforeCharge"
			+ " talentGet_fudousin talentGet_fumin spellGet_kiainocall talentGet_hakaiou talentGet_guardbreaker talentGet_tairyokujiman"
			+ " talentGet_walldrain talentGet_ukenagasi talentGet_sideguard talentGet_dangergame talentGet_toughnaonna talentGet_syunsoku"
			+ " talentGet_guardjouzu talentGet_funbari talentGet_kakusidama talentGet_enchantfire spellGet_gatling talentGet_wallbreaker"
			+ " spellGet_komoriuta spellGet_iyasinoame spellGet_donkanojutu spellGet_dokugiri spellGet_ghostbullet spellGet_gardening"
			+ " suikaevent_attack spellGet_sitennou ringoevent_shoot meilingevent_vitality talentGet_meiling_ryunoki spellGet_kurenaiuraken"
			+ " talentGet_fukenkou talentGet_onakaippai talentGet_taisyokukan talentGet_akiramegawarui talentGet_hangeki talentGet_yakekuso"
			+ " talentGet_jourenkyaku talentGet_ganbariya talentGet_gakusyunessin talentGet_yoyunogenki talentGet_mendokusagari yarukidown"
			+ " kega kegafeint kegaheal_suika kegaheal_ringo kegaheal_meiling talentGet_haganenosinzo talentGet_koutaimochi"
			+ " talentGet_kiokuryokubatsugun talentGet_kegasirazu talentGet_bulletArmor talentGet_trickBullet talentGet_autobullet"
			+ " battlebefore_talentGet_tainetsu battlebefore_talentGet_startdasher battlebefore_talentGet_wasureppoi"
			+ " battlebefore_talentGet_nonbirisan battlebefore_talentGet_kindan battlebefore_talentGet_sasiiredango battleend_yarukiUP"
			+ " battleend_talentGet_genkin battleend_talentGet_detagari battleend_talentGet_tofu battleend_talentGet_kienaitousi"
			+ " battleend_talentGet_kajiba battleend_talentGet_benchiwarmer battleend_talentGet_backshooter battleend_talentGet_frontfighter"
			+ " battleend_talentGet_skillmaster battleend_talentGet_fuko battleend_talentGet_dokuniyowai battleend_talentGet_kowagari"
			+ " battleend_talentGet_nigeasi battleend_talentGet_gyakkyo battleend_suikawin_yarukiUPALL battleend_suikawin_yarukiUPOnes"
			+ " battleend_suikawin_AllGetTalent_kizuna battleend_suikalose_yarukiUPALL battleend_ringoDango battleend_meilingTraining"
			+ " campend_suika campend_ringo campend_meiling campendAgain_suika campendAgain_ringo campendAgain_meiling").split(" ");

	/**
	 * Row kinds that count as acting on the queued event; a script needs at least one of them to
	 * pass.
	 */
	static final Set<EVENTKIND> CONSUMING = new HashSet<>(Arrays.asList(EVENTKIND.EVENTDELETE, EVENTKIND.TOPTEAMPROMOTE,
			EVENTKIND.STATUS, EVENTKIND.YARUKIUP, EVENTKIND.YARUKIDOWN, EVENTKIND.ALLYARUKIUP, EVENTKIND.GETTALENT,
			EVENTKIND.ALLGETTRALENT, EVENTKIND.GETSPELL, EVENTKIND.DANGO, EVENTKIND.TRAININGLEVELUP, EVENTKIND.KEGA, EVENTKIND.KEGAHEAL));

	@Test
	public void baseDataLoadsWholeAndEveryNameResolves() {
		GameDriver g = new GameDriver();
		g.waitScene(TitleScene.class);
		GameData gd = g.activity.gd;

		Set<String> scouted = new HashSet<>();
		for (ENUM_MAP m : ENUM_MAP.values()) scouted.addAll(m.getApHinas());
		// Scouting lists are merged into a set, so a character on several maps counts once. The
		// count must equal the loaded total and every name must resolve, so the scouted names and
		// the loaded characters are the same set.
		assertEquals(scouted.size(), gd.getHinasNumber());
		for (String name : scouted) {
			HinaBaseData hbd = gd.getHBD(name);
			assertNotNull(name, hbd);
			assertNotNull(name + " has its skill", hbd.getSbd());
			// Name to index to data must round-trip, so the index lookup agrees with the name
			// lookup.
			assertEquals(name, gd.getHBD(gd.getHinaNum(name)).getName());
		}
		for (ENUM_MANAGER m : ENUM_MANAGER.values()) assertNotNull(m.name(), gd.getManagerData(m));

		Set<String> teams = new HashSet<>();
		// Each inner list of teams must hold at least one team.
		for (ArrayList<EnemyTeamClass> map : gd.etc) {
			assertFalse(map.isEmpty());
			for (EnemyTeamClass et : map) {
				// Names are gathered across all the lists, so a name reused in two different lists
				// fails too.
				assertTrue("team names are distinct: " + et.getTeamName(), teams.add(et.getTeamName()));
				assertNotNull("reward of " + et.getTeamName(), gd.getItem(et.getItem()));
				for (HinaData hd : et.getHd()) {
					// A team's member array may hold nulls; those entries are skipped.
					if (hd == null) continue;
					assertTrue(hd.getHinaName(), scouted.contains(hd.getHinaName()));
					assertNotNull(hd.getHinaName() + "'s AI", hd.getAI());
					for (String t : hd.getTalent()) assertNotNull("talent " + t, gd.getTalent(t));
					for (String s : hd.getSpell()) assertNotNull("spell " + s, gd.getSpell(s));
				}
			}
		}
		assertTrue("a camp can reach week 10", teams.size() >= 10);
	}

	@Test
	public void everyQueuedEventHasAScriptThatConsumesItAndEnds() {
		GameDriver g = new GameDriver();
		g.waitScene(TitleScene.class);
		GameData gd = g.activity.gd;
		PlayerData pd = g.activity.pd;
		// A camp with scouted characters, as the opening events leave it: the scripts speak of them.
		pd.campRestart();
		pd.setManager(ENUM_MANAGER.values()[0], true);
		pd.setSelMap(ENUM_MAP.values()[0], true);
		pd.setHinasOnCamp();

		List<String> names = new ArrayList<>(Arrays.asList(EVENTS));
		// Consultation events are numbered by character index, from 0 to getHinasNumber() - 1.
		for (int i = 0; i < gd.getHinasNumber(); i++) names.add("soudan_" + i);
		for (String name : names) {
			// Clearing first leaves only this name queued, so the script loaded next belongs to
			// it. The seeded Random makes any random choice during queueing the same on every run.
			pd.clearEvents(false);
			pd.setEvents(name, 0, new Random(1));
			// A new scene for each name starts with its own event list.
			EventScene es = new EventScene(g.activity);
			es.LoadResource();
			ArrayList<EventData> rows = GameDriver.get(es, "event");
			assertFalse(name + " has a script", rows.isEmpty());
			boolean consumes = false;
			for (EventData ed : rows) {
				// A null kind marks a row the reader did not match to any kind.
				assertNotNull(name + ": every row has a known kind", ed.getEkind());
				consumes |= CONSUMING.contains(ed.getEkind());
				// Talent grants, whether to one character or to all, must name a talent that
				// GameData knows; spell grants are checked the same way below.
				if (ed.getEkind() == EVENTKIND.GETTALENT || ed.getEkind() == EVENTKIND.ALLGETTRALENT)
					assertNotNull(name + " grants talent " + ed.getEarnName(), gd.getTalent(ed.getEarnName()));
				if (ed.getEkind() == EVENTKIND.GETSPELL)
					assertNotNull(name + " grants spell " + ed.getEarnName(), gd.getSpell(ed.getEarnName()));
			}
			assertTrue(name + " consumes its event", consumes);
			// Grants and consuming rows may appear anywhere in a script, but its final row must be
			// END.
			assertEquals(name + " ends", EVENTKIND.END, rows.get(rows.size() - 1).getEkind());
		}
	}
}
