// Stand-in for the AndEngine GLES2 class org.andengine.audio.BaseAudioEntity, written from the game's calls.
package org.andengine.audio;

/** Keeps the volume only (nothing is played). */
public abstract class BaseAudioEntity {
	protected float mVolume = 1.0f;

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
