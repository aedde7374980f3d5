// Stand-in for AndEngine: touch in scene coordinates.
package org.andengine.input.touch;

public class TouchEvent {
	public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2;
	private final int mAction;
	private final float mX, mY;

	/**
	 * Drops the pointer ID and MotionEvent AndEngine's keeps.
	 */
	public TouchEvent(int pAction, float pX, float pY) { mAction = pAction; mX = pX; mY = pY; }
	public int getAction() { return mAction; }
	public boolean isActionDown() { return mAction == ACTION_DOWN; }
	public float getX() { return mX; }
	public float getY() { return mY; }
}
