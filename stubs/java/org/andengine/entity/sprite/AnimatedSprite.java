// Stand-in for AndEngine: tiled sprite stepping through frames.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private long[] mDurations;
	private int[] mFrames;
	private boolean mLoop, mRunning, mStartedFired;
	private IAnimationListener mListener;
	private float mTime;
	private int mFrame;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pRegion, pVbom);
	}

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pWidth, pHeight, pRegion, pVbom);
	}

	public void animate(long[] pDurations, int pFirstTile, int pLastTile, boolean pLoop) {
		int[] frames = new int[pLastTile - pFirstTile + 1];
		for (int i = 0; i < frames.length; i++) frames[i] = pFirstTile + i;
		animate(pDurations, frames, pLoop, null);
	}

	/**
	 * Does not check that pDurations and pFrames have the same length, unlike AndEngine, which
	 * throws IllegalArgumentException; here fewer frames than durations makes the frame lookup
	 * index past mFrames.
	 */
	public void animate(long[] pDurations, int[] pFrames, boolean pLoop, IAnimationListener pListener) {
		mDurations = pDurations; mFrames = pFrames; mLoop = pLoop; mListener = pListener;
		mTime = mFrame = 0;
		mRunning = true;
		mStartedFired = false;
		setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation(int pTileIndex) { mRunning = false; setCurrentTileIndex(pTileIndex); }
	public boolean isAnimationRunning() { return mRunning; }

	@Override
	protected void onManagedUpdate(float pSeconds) {
		super.onManagedUpdate(pSeconds);
		if (!mRunning) return;
		if (!mStartedFired) {
			mStartedFired = true;
			if (mListener != null) mListener.onAnimationStarted(this, mLoop ? -1 : 0);
		}
		mTime += pSeconds * 1000;
		long total = 0;
		for (long d : mDurations) total += d;
		while (mTime >= total) {
			if (!mLoop) {
				mRunning = false;
				setCurrentTileIndex(mFrames[mFrames.length - 1]);
				if (mListener != null) mListener.onAnimationFinished(this);
				return;
			}
			mTime -= total;
			if (mListener != null) mListener.onAnimationLoopFinished(this, -1, -1);
		}
		int f = 0;
		for (long t = mDurations[0]; t <= mTime; t += mDurations[++f]);
		if (f != mFrame) {
			int old = mFrame;
			mFrame = f;
			setCurrentTileIndex(mFrames[f]);
			if (mListener != null) mListener.onAnimationFrameChanged(this, old, f);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pSprite, int pInitialLoops);
		void onAnimationFrameChanged(AnimatedSprite pSprite, int pOldFrame, int pNewFrame);
		void onAnimationLoopFinished(AnimatedSprite pSprite, int pRemainingLoops, int pInitialLoops);
		void onAnimationFinished(AnimatedSprite pSprite);
	}
}
