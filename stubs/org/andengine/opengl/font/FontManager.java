// Stand-in for the AndEngine GLES2 class org.andengine.opengl.font.FontManager, written from the game's calls.
package org.andengine.opengl.font;

/** Plain holder. */
public class FontManager {
}
