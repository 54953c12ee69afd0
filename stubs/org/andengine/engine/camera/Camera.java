// Stand-in for the AndEngine GLES2 class org.andengine.engine.camera.Camera, written from the game's calls.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** A fixed camera (the game never moves it, so the position is not kept); updates its HUD each frame. */
public class Camera {
	private final float mWidth, mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void onUpdate(final float pSecondsElapsed) {
		final HUD hud = this.mHUD;
		if (hud != null) hud.onUpdate(pSecondsElapsed);
	}
}
