// Stand-in for the AndEngine GLES2 class org.andengine.opengl.font.Font, written from the game's calls.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** Fixed metrics (no glyphs): line height = size, ASCII advance = size/2, other characters = size. */
public class Font implements IFont {
	private final float mSize;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mSize = pSize;
	}

	@Override
	public float getLineHeight() {
		return this.mSize;
	}

	@Override
	public float getLetterAdvance(final char pCharacter) {
		return pCharacter <= 0x7f ? this.mSize * 0.5f : this.mSize;
	}

	public void load() {
	}

	public void unload() {
	}

	public void prepareLetters(final char... pCharacters) {
	}
}
