// Stand-in for AndEngine: RGBA colour.
package org.andengine.util.adt.color;

public class Color {
	public static final Color BLUE = new Color(0, 0, 1, 1), GREEN = new Color(0, 1, 0, 1);
	private final float mRed, mGreen, mBlue, mAlpha;

	public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	/**
	 * Only alpha has a getter, unlike AndEngine.
	 */
	public float getAlpha() { return mAlpha; }
}
