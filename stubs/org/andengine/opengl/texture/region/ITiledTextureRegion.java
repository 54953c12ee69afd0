// Stand-in for the AndEngine GLES2 interface org.andengine.opengl.texture.region.ITiledTextureRegion, written from the game's calls.
package org.andengine.opengl.texture.region;

/** getWidth()/getHeight() give the size of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();

	ITextureRegion getTextureRegion(int pTileIndex);
}
