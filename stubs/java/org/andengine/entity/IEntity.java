// Stand-in for AndEngine: entity as seen by modifiers and listeners.
package org.andengine.entity;

public interface IEntity {
	void setX(float pX);
	void setPosition(float pX, float pY);
	void setScale(float pScaleX, float pScaleY);
	void setVisible(boolean pVisible);
	Object getUserData();
}
