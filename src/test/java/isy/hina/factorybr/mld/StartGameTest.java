/*
 * Starts MainActivity through GameDriver and checks where the loading scene leads: after a good
 * load, to the title or the demo picker, and with a texture that can't be found, to a loading
 * screen that stays up. Both tests read the "ae" log tag through logged to tell the data load's
 * success from its dead end.
 */
package isy.hina.factorybr.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import miroTo.LoadingScene;
import miroTo.TextureCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: MainActivity as the launcher starts it (also the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

	static boolean logged(String msg) {
		// The whole message must match, so a log line that only contains the text does not count.
		return ShadowLog.getLogsForTag("ae").stream().anyMatch(l -> l.msg.equals(msg));
	}

	@Test
	public void startReachesFirstScreen() {
		ShadowLog.stream = System.out;
		// Boolean.getBoolean reads the JVM system property demo: -Ddemo=true expects
		// DemoSelectScene, and unset means false and TitleScene.
		boolean demo = Boolean.getBoolean("demo");
		GameDriver g = new GameDriver(new Intent().putExtra("demo", demo));
		g.runUntil("the first screen", () -> !(g.scene() instanceof LoadingScene));
		System.out.println("REACHED: " + g.scene().getClass().getSimpleName());
		assertEquals(demo ? DemoSelectScene.class : TitleScene.class, g.scene().getClass());
		assertTrue(logged("///LoadScene:gd LoadData success"));
		assertFalse(logged("///LoadScene:Dead End"));
	}

	@Test
	public void sceneWithMissingTextureLeavesLoadingScreenUp() {
		GameDriver g = new GameDriver();
		g.waitScene(TitleScene.class);
		g.activity.CallLoadingScene(new TitleScene(g.activity) {
			@Override
			public void plusLoadContents() {
				super.plusLoadContents();
				arTR.add(new TextureCode("nothing", "common/no_such_texture"));
			}
		}, false);
		g.runUntil("the dead end", () -> logged("///LoadScene:Dead End"));
		// Two more seconds show the dead end lasts, rather than being a pause before the next
		// scene.
		g.run(2000);
		assertTrue(g.scene() instanceof LoadingScene);
	}
}
