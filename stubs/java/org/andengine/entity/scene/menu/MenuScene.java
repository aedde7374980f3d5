// Stand-in for AndEngine: menu scene (built, never shown).
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.AlphaMenuSceneAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class MenuScene extends Scene {
	public MenuScene(Camera pCamera, AlphaMenuSceneAnimator pAnimator) { }
	/**
	 * Drops the item; AndEngine attaches it.
	 */
	public void addMenuItem(IMenuItem pItem) { }
	public void buildAnimations() { }
	public void setBackgroundEnabled(boolean pEnabled) { }
}
