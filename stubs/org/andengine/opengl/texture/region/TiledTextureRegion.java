// Stand-in for the AndEngine GLES2 class org.andengine.opengl.texture.region.TiledTextureRegion, written from the game's calls.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Tiles numbered row-major; the size is that of one tile. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITextureRegion[] mTiles;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTiles) {
		this.mTiles = pTiles;
	}

	@Override
	public int getTileCount() {
		return this.mTiles.length;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTiles[pTileIndex];
	}

	@Override
	public float getWidth() {
		return this.mTiles[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTiles[0].getHeight();
	}
}
