// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ease.EaseBounceOut, written from the game's calls.
package org.andengine.util.modifier.ease;

/** Penner bounce-out. */
public class EaseBounceOut implements IEaseFunction {
	private static final EaseBounceOut INSTANCE = new EaseBounceOut();

	private EaseBounceOut() {
	}

	public static EaseBounceOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// A zero or negative duration gives p = 1 in this stub, while AndEngine divides by the
		// duration directly.
		final float p = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		if(p < 1 / 2.75f) {
			return 7.5625f * p * p;
		} else if(p < 2 / 2.75f) {
			final float t = p - 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		} else if(p < 2.5f / 2.75f) {
			final float t = p - 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		}
		final float t = p - 2.625f / 2.75f;
		return 7.5625f * t * t + 0.984375f;
	}
}
