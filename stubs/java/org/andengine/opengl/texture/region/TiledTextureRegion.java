// Stand-in for AndEngine: image of columns x rows tiles; its size is one tile.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	public TiledTextureRegion(float pWidth, float pHeight, int pColumns, int pRows) { super(pWidth / pColumns, pHeight / pRows); }
}
