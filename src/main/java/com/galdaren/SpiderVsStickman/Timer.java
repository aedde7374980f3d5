package com.galdaren.SpiderVsStickman;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Fires its callback once each interval; after each tick the interval shrinks by 0.05 s, down to a
 * floor of 2 s.
 */
public class Timer implements IUpdateHandler {
	
	public interface ITimerCallbackB {
		public void onTick();
	}
	
	private float mSecondsElapsed;
	private float mInterval;

	private ITimerCallbackB mCallback;

	public Timer(float pInterval, ITimerCallbackB pCallback) {
			mCallback = pCallback;
			mInterval = pInterval;
	}
	
	public void setInterval(float pInterval){
		mInterval = pInterval;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
			mSecondsElapsed += pSecondsElapsed;

			// At most one tick per frame; the leftover carries over, so a long frame fires again
			// on later frames.
			if(mSecondsElapsed >= mInterval) {
					mSecondsElapsed -= mInterval;                                
					// Example: an interval of 3.0 goes 2.95, 2.90 ... and then stays at 2.0. An
					// interval set below 2 jumps up to 2 after the first tick.
					mInterval = Math.max(2.0f,(mInterval - 0.05f));  //вот тут после каждого шага интервал выпуска через специальный метод устанавливается так, что спавн монстров ускоряется ( 0.05 сек. определяет скорость ускорения ) ,, но такое ускорение имеет предел, 2 сеунды, после этого интервал таймера не может стать ниже этой цифры, чтобы не спавнил значительно быстрее чем уничтожает.			 
					
					Log.v("TIME", " " + mInterval);
					mCallback.onTick();
			}
	}

	@Override
	public void reset() {
			mSecondsElapsed = 0;
	}
}
