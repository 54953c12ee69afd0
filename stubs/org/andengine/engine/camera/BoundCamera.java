// Stand-in for the AndEngine GLES2 class org.andengine.engine.camera.BoundCamera, written from the game's calls.
package org.andengine.engine.camera;

/** The game never moves its camera, so no bounds are kept. */
public class BoundCamera extends Camera {
	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
