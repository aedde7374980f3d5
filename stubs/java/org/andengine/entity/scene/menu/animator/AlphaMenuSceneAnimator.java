// Stand-in for AndEngine: menu animator.
package org.andengine.entity.scene.menu.animator;

public class AlphaMenuSceneAnimator {
}
