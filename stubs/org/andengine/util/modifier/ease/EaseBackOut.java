// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ease.EaseBackOut, written from the game's calls.
package org.andengine.util.modifier.ease;

/** t^2*((s+1)*t+s)+1 with t = p-1, s = 1.70158. */
public class EaseBackOut implements IEaseFunction {
	private static final EaseBackOut INSTANCE = new EaseBackOut();

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		final float t = p - 1;
		return t * t * ((1.70158f + 1) * t + 1.70158f) + 1;
	}
}
