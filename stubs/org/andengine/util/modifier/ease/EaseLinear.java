// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ease.EaseLinear, written from the game's calls.
package org.andengine.util.modifier.ease;

/** p (default when no ease is given). */
public class EaseLinear implements IEaseFunction {
	private static final EaseLinear INSTANCE = new EaseLinear();

	private EaseLinear() {
	}

	public static EaseLinear getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		return p;
	}
}
