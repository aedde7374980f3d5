// Stand-in for AndEngine: scene with background and touch areas.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<Entity> mTouchAreas = new ArrayList<>();
	private SpriteBackground mBackground;

	public void setBackground(SpriteBackground pBackground) { mBackground = pBackground; }
	public void registerTouchArea(Entity pArea) { mTouchAreas.add(pArea); }
	public boolean unregisterTouchArea(Entity pArea) { return mTouchAreas.remove(pArea); }

	// Offers the event to each area containing it until one handles it.
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		for (Entity a : new ArrayList<>(mTouchAreas)) {
			if (!a.contains(pEvent.getX(), pEvent.getY())) continue;
			float[] b = a.getSceneBounds();
			if (a.onAreaTouched(pEvent, pEvent.getX() - b[0], pEvent.getY() - b[1])) return true;
		}
		return false;
	}
}
