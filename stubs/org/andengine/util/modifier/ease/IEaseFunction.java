// Stand-in for the AndEngine GLES2 interface org.andengine.util.modifier.ease.IEaseFunction, written from the game's calls.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
