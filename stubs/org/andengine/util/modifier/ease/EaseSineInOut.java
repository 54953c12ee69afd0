// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ease.EaseSineInOut, written from the game's calls.
package org.andengine.util.modifier.ease;

/** -0.5*(cos(p*pi)-1). */
public class EaseSineInOut implements IEaseFunction {
	private static final EaseSineInOut INSTANCE = new EaseSineInOut();

	private EaseSineInOut() {
	}

	public static EaseSineInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		return (float) (-0.5 * (Math.cos(p * Math.PI) - 1));
	}
}
