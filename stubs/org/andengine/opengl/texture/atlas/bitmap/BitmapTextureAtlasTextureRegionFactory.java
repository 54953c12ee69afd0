// Stand-in for the AndEngine GLES2 class org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory, written from the game's calls.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Makes regions sized like the asset PNG; pAssetPath is the full asset path (no base path). */
public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		final int[] size = readSize(pContext, pAssetPath);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	/** Splits the image into pColumns x pRows tiles, numbered row-major. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY, final int pColumns, final int pRows) {
		final int[] size = readSize(pContext, pAssetPath);
		final float w = (float) size[0] / pColumns;
		final float h = (float) size[1] / pRows;
		final ITextureRegion[] tiles = new ITextureRegion[pColumns * pRows];
		for (int r = 0; r < pRows; r++) {
			for (int c = 0; c < pColumns; c++) {
				tiles[r * pColumns + c] = new TextureRegion(pAtlas, pX + c * w, pY + r * h, w, h);
			}
		}
		return new TiledTextureRegion(pAtlas, tiles);
	}

	/** Reads the image size only; no MIME type means not decodable (Robolectric's legacy graphics fakes a 100x100 bitmap). */
	private static int[] readSize(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Missing asset: " + pAssetPath, e);
		}
		if (o.outMimeType == null || o.outWidth <= 0 || o.outHeight <= 0) throw new IllegalArgumentException("Not a decodable image: " + pAssetPath);
		return new int[] { o.outWidth, o.outHeight };
	}
}
