// Stand-in for the AndEngine GLES2 class org.andengine.audio.sound.SoundFactory, written from the game's calls.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public class SoundFactory {
	/** Throws IOException when the asset is missing (pAssetPath has no base path). */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Sound(pSoundManager);
	}
}
