// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ease.EaseBackIn, written from the game's calls.
package org.andengine.util.modifier.ease;

/** p^2*((s+1)*p-s), s = 1.70158. */
public class EaseBackIn implements IEaseFunction {
	private static final EaseBackIn INSTANCE = new EaseBackIn();

	private EaseBackIn() {
	}

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		return p * p * ((1.70158f + 1) * p - 1.70158f);
	}
}
