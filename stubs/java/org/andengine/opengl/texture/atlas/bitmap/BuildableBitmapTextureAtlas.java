// Stand-in for AndEngine: atlas packing its images with a builder.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas {
	private final int mWidth, mHeight;
	final List<int[]> mSources = new ArrayList<>();

	public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Only tests that the sizes fit; AndEngine also places each source and sets its region's
	 * position.
	 */
	public void build(ITextureAtlasBuilder<?, ?> pBuilder) throws TextureAtlasBuilderException {
		pBuilder.build(mWidth, mHeight, mSources);
	}

	// Nothing to upload without a renderer.
	public void load() { }
}
