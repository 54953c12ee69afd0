// Stand-in for the AndEngine GLES2 class org.andengine.audio.sound.SoundManager, written from the game's calls.
package org.andengine.audio.sound;

/** Plain holder. */
public class SoundManager {
}
