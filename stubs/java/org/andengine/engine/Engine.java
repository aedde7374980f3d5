// Stand-in for AndEngine: ticks runnables, handlers, scene and HUD; maps view touches to the camera.
package org.andengine.engine;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine {
	private final Camera mCamera;
	private Scene mScene;
	private final List<IUpdateHandler> mHandlers = new ArrayList<>();
	private final List<Runnable> mRunnables = new ArrayList<>();

	public Engine(Camera pCamera) { mCamera = pCamera; }
	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public void registerUpdateHandler(IUpdateHandler pHandler) { mHandlers.add(pHandler); }
	public void runOnUpdateThread(Runnable pRunnable) { mRunnables.add(pRunnable); }

	/**
	 * Takes seconds and runs only when called. AndEngine's Engine.onUpdate takes elapsed
	 * nanoseconds, runs on its update thread and skips a null scene, which throws here.
	 */
	public void onUpdate(float pSeconds) {
		List<Runnable> runnables = new ArrayList<>(mRunnables);
		mRunnables.clear();
		for (Runnable r : runnables) r.run();
		for (IUpdateHandler h : new ArrayList<>(mHandlers)) h.onUpdate(pSeconds);
		mScene.onUpdate(pSeconds);
		HUD hud = mCamera.getHUD();
		if (hud != null) hud.onUpdate(pSeconds);
	}

	public void onTouchEvent(MotionEvent pEvent, int pViewWidth, int pViewHeight) {
		TouchEvent t = new TouchEvent(pEvent.getActionMasked(),
				pEvent.getX() / pViewWidth * mCamera.getWidth(),
				(1 - pEvent.getY() / pViewHeight) * mCamera.getHeight());
		HUD hud = mCamera.getHUD();
		if (hud == null || !hud.onSceneTouchEvent(t)) mScene.onSceneTouchEvent(t);
	}
}
