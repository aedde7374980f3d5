// Stand-in for AndEngine: linear easing.
package org.andengine.util.modifier.ease;

public class EaseLinear {
	private static final EaseLinear INSTANCE = new EaseLinear();

	public static EaseLinear getInstance() { return INSTANCE; }
	public float getPercentage(float pSeconds, float pDuration) { return pSeconds / pDuration; }
}
