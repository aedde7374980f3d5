// Stand-in for AndEngine: regions sized from asset images; missing asset fails.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		BitmapFactory.Options o = add(pAtlas, pContext, pAssetPath);
		return new TextureRegion(o.outWidth, o.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pColumns, int pRows) {
		BitmapFactory.Options o = add(pAtlas, pContext, pAssetPath);
		return new TiledTextureRegion(o.outWidth, o.outHeight, pColumns, pRows);
	}

	private static BitmapFactory.Options add(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new IllegalArgumentException("no asset " + sAssetBasePath + pAssetPath, e);
		}
		// Only the size is recorded, so the region gets no texture or place in the atlas, unlike
		// AndEngine's.
		pAtlas.mSources.add(new int[]{o.outWidth, o.outHeight});
		return o;
	}
}
