// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ease.EaseSineOut, written from the game's calls.
package org.andengine.util.modifier.ease;

/** sin(p*pi/2). */
public class EaseSineOut implements IEaseFunction {
	private static final EaseSineOut INSTANCE = new EaseSineOut();

	private EaseSineOut() {
	}

	public static EaseSineOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		return (float) Math.sin(p * Math.PI / 2);
	}
}
