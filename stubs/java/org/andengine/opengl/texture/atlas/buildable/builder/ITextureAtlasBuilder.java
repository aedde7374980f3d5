// Stand-in for AndEngine: atlas packer.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

public interface ITextureAtlasBuilder<T, S> {
	/**
	 * Takes bare sizes; AndEngine's takes texture sources.
	 */
	void build(int pAtlasWidth, int pAtlasHeight, List<int[]> pSizes) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(String pMessage) { super(pMessage); }
	}
}
