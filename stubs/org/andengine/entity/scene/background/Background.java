// Stand-in for the AndEngine GLES2 class org.andengine.entity.scene.background.Background, written from the game's calls.
package org.andengine.entity.scene.background;

/** Clear colour (nothing is drawn). */
public class Background implements IBackground {
	private final float mRed, mGreen, mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
