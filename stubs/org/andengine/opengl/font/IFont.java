// Stand-in for the AndEngine GLES2 interface org.andengine.opengl.font.IFont, written from the game's calls.
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();

	float getLetterAdvance(char pCharacter);
}
