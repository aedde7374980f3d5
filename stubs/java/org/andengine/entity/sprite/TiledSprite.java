// Stand-in for AndEngine: sprite showing one tile.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mTileIndex;

	public TiledSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pRegion, pVbom);
	}

	public TiledSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pWidth, pHeight, pRegion, pVbom);
	}

	public int getCurrentTileIndex() { return mTileIndex; }
	/**
	 * Only stores the index; AndEngine also updates the drawn tile.
	 */
	public void setCurrentTileIndex(int pTileIndex) { mTileIndex = pTileIndex; }
}
