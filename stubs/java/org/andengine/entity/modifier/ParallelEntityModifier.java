// Stand-in for AndEngine: modifiers run together.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(IEntityModifier... pModifiers) { super(0, null, null); mModifiers = pModifiers; }

	@Override
	protected float step(float pSeconds, IEntity pItem) {
		float used = 0;
		for (IEntityModifier m : mModifiers) used = Math.max(used, m.onUpdate(pSeconds, pItem));
		return used;
	}

	@Override
	protected boolean done() {
		for (IEntityModifier m : mModifiers) if (!m.isFinished()) return false;
		return true;
	}
}
