// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.FadeOutModifier, written from the game's calls.
package org.andengine.entity.modifier;

/** Alpha 1 -> 0. */
public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration) {
		super(pDuration, 1, 0);
	}
}
