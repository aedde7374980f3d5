// Stand-in for AndEngine: moves x.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;

public class MoveXModifier extends EntityModifier {
	private final float mFromX, mToX;

	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		super(pDuration, null, EaseLinear.getInstance());
		mFromX = pFromX;
		mToX = pToX;
	}

	@Override
	protected void set(IEntity pItem, float pPercentage) { pItem.setX(mFromX + (mToX - mFromX) * pPercentage); }
}
