// Stand-in for the AndEngine GLES2 class org.andengine.engine.camera.hud.HUD, written from the game's calls.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/** Overlay scene updated by the camera; no background of its own. */
public class HUD extends CameraScene {
	public HUD() {
		this.setBackground(null);
	}
}
