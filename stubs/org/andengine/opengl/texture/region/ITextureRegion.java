// Stand-in for the AndEngine GLES2 interface org.andengine.opengl.texture.region.ITextureRegion, written from the game's calls.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
