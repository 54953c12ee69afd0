// Stand-in for the AndEngine GLES2 interface org.andengine.opengl.texture.ITexture, written from the game's calls.
package org.andengine.opengl.texture;

public interface ITexture {
	void load();

	void unload();
}
