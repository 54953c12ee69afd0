// Stand-in for the AndEngine GLES2 class org.andengine.audio.sound.Sound, written from the game's calls.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

/** play() only counts the plays. */
public class Sound extends BaseAudioEntity {
	private int mPlayCount;

	public Sound(final SoundManager pSoundManager) {
	}

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
