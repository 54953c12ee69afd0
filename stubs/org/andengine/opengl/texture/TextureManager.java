// Stand-in for the AndEngine GLES2 class org.andengine.opengl.texture.TextureManager, written from the game's calls.
package org.andengine.opengl.texture;

/** Plain holder; nothing is uploaded. */
public class TextureManager {
}
