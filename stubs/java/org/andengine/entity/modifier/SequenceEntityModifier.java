// Stand-in for AndEngine: modifiers run one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) { this(null, pModifiers); }

	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		super(0, pListener, null);
		mModifiers = pModifiers;
	}

	@Override
	protected float step(float pSeconds, IEntity pItem) {
		float used = 0;
		while (mIndex < mModifiers.length) {
			used += mModifiers[mIndex].onUpdate(pSeconds - used, pItem);
			if (!mModifiers[mIndex].isFinished()) break;
			mIndex++;
		}
		return used;
	}

	@Override
	protected boolean done() { return mIndex == mModifiers.length; }
}
