// Stand-in for the AndEngine GLES2 class org.andengine.opengl.texture.TextureOptions, written from the game's calls.
package org.andengine.opengl.texture;

/** Filtering options; nothing is drawn, so only the constant exists. */
public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
