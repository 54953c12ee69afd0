package isy.hina.factorybr.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Random;

import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every scene and panel loads its textures, tile sheets, fonts and sounds through its own LoadResource path. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everySceneAndPanelLoadsItsResources() {
		GameDriver g = new GameDriver();
		g.waitScene(TitleScene.class);
		MainActivity ma = g.activity;
		PlayerData pd = ma.pd;
		assertEquals(SOUNDS.values().length, ma.gd.se.size());
		for (FONTS f : FONTS.values()) assertNotNull(f.name(), ma.gd.getFont(f));

		// A camp under way with a chosen opponent, as the opening events and the opponent pick leave it.
		pd.campRestart();
		pd.setManager(ENUM_MANAGER.values()[0], true);
		pd.setSelMap(ENUM_MAP.values()[0], true);
		pd.setHinasOnCamp();
		pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
		BaseScene[] scenes = {new TitleScene(ma), new MainScene(ma), new CampScene(ma), new EnemySelectScene(ma),
				new LockerRoomScene(ma), new BattleScene(ma), new BattleResultScene(ma), new NitoriShopScene(ma),
				new HowToScene(ma), new CampEndUseItemScene(ma), new CampFinishScene(ma), new TeamManageScene(ma),
				new DemoSelectScene(ma)};
		for (BaseScene s : scenes) s.LoadResource();
		// EventScene builds its panels from the script: name, team and manager input, the map picker, the promotion.
		for (String event : new String[] {"opening1", "opening2", "campend_suika"}) {
			pd.clearEvents(false);
			pd.setEvents(event, 0, new Random(1));
			new EventScene(ma).LoadResource();
		}
		// Each character's images, which the scenes load for the characters in play.
		BaseScene s = new MainScene(ma);
		for (int i = 0; i < ma.gd.getHinasNumber(); i++) {
			s.arTR.add(new TextureCode("stand" + i, "hina_stand/hina_stand_" + i));
			s.arTR.add(new TextureCode("battle" + i, "hina_battle/hina_battle_" + i));
			s.arTR.add(new TextureCode("icon" + i, "hina_battle_icon/hina_battle_icon_" + i));
		}
		s.LoadResource();
	}
}
