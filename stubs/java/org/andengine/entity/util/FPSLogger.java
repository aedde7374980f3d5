// Stand-in for AndEngine: logs frames per second.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.debug.Debug;

public class FPSLogger implements IUpdateHandler {
	private float mSeconds;
	private int mFrames;

	@Override
	public void onUpdate(float pSeconds) {
		mFrames++;
		mSeconds += pSeconds;
		// Average only; AndEngine also logs min and max.
		if (mSeconds >= 1) { Debug.d("FPS: " + mFrames / mSeconds); reset(); }
	}

	@Override
	public void reset() { mSeconds = mFrames = 0; }
}
