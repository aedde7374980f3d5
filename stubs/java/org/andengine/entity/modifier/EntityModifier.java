// Stand-in for AndEngine: modifier base, started and finished with listener calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private final EaseLinear mEase;
	private float mElapsed;
	private boolean mStarted, mFinished;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener, EaseLinear pEase) {
		mDuration = pDuration;
		mListener = pListener;
		mEase = pEase;
	}

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public float onUpdate(float pSeconds, IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float used = step(pSeconds, pItem);
		if (done()) {
			mFinished = true;
			onFinished(pItem);
			if (mListener != null) mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	// Timed: sets values by eased progress over the duration. Compound modifiers override step and done.
	protected float step(float pSeconds, IEntity pItem) {
		float left = mDuration - mElapsed, used = Math.min(pSeconds, left);
		mElapsed = pSeconds < left ? mElapsed + pSeconds : mDuration;
		set(pItem, mEase.getPercentage(mElapsed, mDuration));
		return used;
	}

	protected boolean done() { return mElapsed >= mDuration; }
	protected void set(IEntity pItem, float pPercentage) { }
	protected void onStarted(IEntity pItem) { }
	protected void onFinished(IEntity pItem) { }
}
