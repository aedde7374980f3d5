// Stand-in for AndEngine: moves along waypoints at even speed.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;

public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathListener;
	private final float[] mDistances;
	private int mWaypoint;

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener, IPathModifierListener pPathListener, EaseLinear pEase) {
		super(pDuration, pListener, pEase);
		mPath = pPath;
		mPathListener = pPathListener;
		mDistances = new float[pPath.mCount];
		for (int i = 1; i < pPath.mCount; i++) {
			mDistances[i] = mDistances[i - 1] + (float) Math.hypot(pPath.mXs[i] - pPath.mXs[i - 1], pPath.mYs[i] - pPath.mYs[i - 1]);
		}
	}

	@Override
	protected void onStarted(IEntity pItem) {
		// The path listener is called without a null check, so a null one throws here, unlike
		// AndEngine's PathModifier, which accepts null.
		mPathListener.onPathStarted(this, pItem);
		mPathListener.onPathWaypointStarted(this, pItem, 0);
	}

	@Override
	protected void set(IEntity pItem, float pPercentage) {
		int last = mPath.mCount - 1;
		float d = pPercentage * mDistances[last];
		while (mWaypoint < last - 1 && d >= mDistances[mWaypoint + 1]) {
			mPathListener.onPathWaypointFinished(this, pItem, mWaypoint);
			mPathListener.onPathWaypointStarted(this, pItem, ++mWaypoint);
		}
		int i = mWaypoint;
		float f = (d - mDistances[i]) / (mDistances[i + 1] - mDistances[i]);
		pItem.setPosition(mPath.mXs[i] + (mPath.mXs[i + 1] - mPath.mXs[i]) * f, mPath.mYs[i] + (mPath.mYs[i + 1] - mPath.mYs[i]) * f);
	}

	@Override
	protected void onFinished(IEntity pItem) {
		mPathListener.onPathWaypointFinished(this, pItem, mWaypoint);
		mPathListener.onPathFinished(this, pItem);
	}

	public static class Path {
		private final float[] mXs, mYs;
		private int mCount;

		public Path(int pLength) { mXs = new float[pLength]; mYs = new float[pLength]; }

		public Path to(float pX, float pY) {
			mXs[mCount] = pX;
			mYs[mCount++] = pY;
			return this;
		}
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pModifier, IEntity pEntity);
		void onPathWaypointStarted(PathModifier pModifier, IEntity pEntity, int pIndex);
		void onPathWaypointFinished(PathModifier pModifier, IEntity pEntity, int pIndex);
		void onPathFinished(PathModifier pModifier, IEntity pEntity);
	}
}
