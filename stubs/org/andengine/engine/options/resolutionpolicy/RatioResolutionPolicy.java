// Stand-in for the AndEngine GLES2 class org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy, written from the game's calls.
package org.andengine.engine.options.resolutionpolicy;

/** Nothing is drawn, so the ratio is not kept. */
public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
