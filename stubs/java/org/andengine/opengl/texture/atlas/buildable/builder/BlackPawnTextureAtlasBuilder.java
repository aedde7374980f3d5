// Stand-in for AndEngine: binary-tree packing.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.List;

public class BlackPawnTextureAtlasBuilder<T, S> implements ITextureAtlasBuilder<T, S> {
	private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

	public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
		mBorderSpacing = pBorderSpacing;
		mSourceSpacing = pSourceSpacing;
		mSourcePadding = pSourcePadding;
	}

	@Override
	public void build(int pAtlasWidth, int pAtlasHeight, List<int[]> pSizes) throws TextureAtlasBuilderException {
		List<int[]> sizes = new ArrayList<>(pSizes);
		sizes.sort((a, b) -> Integer.compare(b[0] * b[1], a[0] * a[1]));
		Node root = new Node(pAtlasWidth - 2 * mBorderSpacing + mSourceSpacing, pAtlasHeight - 2 * mBorderSpacing + mSourceSpacing);
		int extra = 2 * mSourcePadding + mSourceSpacing;
		for (int[] s : sizes) {
			if (!root.insert(s[0] + extra, s[1] + extra)) throw new TextureAtlasBuilderException("No room for " + s[0] + "x" + s[1]);
		}
	}

	private static final class Node {
		private final int mWidth, mHeight;
		private Node mA, mB;
		private boolean mFull;

		Node(int pWidth, int pHeight) { mWidth = pWidth; mHeight = pHeight; }

		boolean insert(int pWidth, int pHeight) {
			if (mA != null) return mA.insert(pWidth, pHeight) || mB.insert(pWidth, pHeight);
			if (mFull || pWidth > mWidth || pHeight > mHeight) return false;
			if (pWidth == mWidth && pHeight == mHeight) return mFull = true;
			if (mWidth - pWidth > mHeight - pHeight) {
				mA = new Node(pWidth, mHeight);
				mB = new Node(mWidth - pWidth, mHeight);
			} else {
				mA = new Node(mWidth, pHeight);
				mB = new Node(mWidth, mHeight - pHeight);
			}
			return mA.insert(pWidth, pHeight);
		}
	}
}
