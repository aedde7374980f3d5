// Stand-in for AndEngine: scene-graph node (anchor-centre position, scale, children, modifiers).
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
	private float mX, mY, mWidth, mHeight, mAnchorX = 0.5f, mAnchorY = 0.5f;
	private float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0.5f, mScaleCenterY = 0.5f, mAlpha = 1;
	private Color mColor = new Color(1, 1, 1, 1);
	private boolean mVisible = true, mIgnoreUpdate;
	private Entity mParent;
	private Object mUserData;
	private final List<Entity> mChildren = new ArrayList<>();
	private final List<IEntityModifier> mModifiers = new ArrayList<>();
	private final List<IUpdateHandler> mHandlers = new ArrayList<>();

	public Entity() { }
	public Entity(float pX, float pY) { mX = pX; mY = pY; }
	public Entity(float pX, float pY, float pWidth, float pHeight) { this(pX, pY); mWidth = pWidth; mHeight = pHeight; }
	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(float pX) { mX = pX; }
	public void setY(float pY) { mY = pY; }
	public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setAnchorCenter(float pAnchorX, float pAnchorY) { mAnchorX = pAnchorX; mAnchorY = pAnchorY; }
	public float getScaleX() { return mScaleX; }
	public void setScale(float pScaleX, float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	public void setScaleCenterX(float pScaleCenterX) { mScaleCenterX = pScaleCenterX; }
	public boolean isVisible() { return mVisible; }
	public void setVisible(boolean pVisible) { mVisible = pVisible; }
	public void setColor(Color pColor) { mColor = pColor; mAlpha = pColor.getAlpha(); }

	public void setColor(int pARGB) {
		setColor(new Color((pARGB >> 16 & 0xFF) / 255f, (pARGB >> 8 & 0xFF) / 255f, (pARGB & 0xFF) / 255f, (pARGB >>> 24) / 255f));
	}

	public float getAlpha() { return mAlpha; }
	public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
	public Object getUserData() { return mUserData; }
	public void setUserData(Object pUserData) { mUserData = pUserData; }
	public Entity getParent() { return mParent; }
	public int getChildCount() { return mChildren.size(); }
	public Entity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

	public void attachChild(Entity pEntity) {
		if (pEntity.mParent != null) throw new IllegalStateException("already has a parent");
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public boolean detachChild(Entity pEntity) {
		if (!mChildren.remove(pEntity)) return false;
		pEntity.mParent = null;
		return true;
	}

	public boolean detachSelf() { return mParent != null && mParent.detachChild(this); }
	public void registerEntityModifier(IEntityModifier pModifier) { mModifiers.add(pModifier); }
	public void clearEntityModifiers() { mModifiers.clear(); }
	public void registerUpdateHandler(IUpdateHandler pHandler) { mHandlers.add(pHandler); }
	public boolean isIgnoreUpdate() { return mIgnoreUpdate; }
	public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	public void onUpdate(float pSeconds) { if (!mIgnoreUpdate) onManagedUpdate(pSeconds); }

	// Copies are iterated because callbacks attach, detach and clear; a modifier cleared meanwhile is skipped.
	protected void onManagedUpdate(float pSeconds) {
		for (IEntityModifier m : new ArrayList<>(mModifiers)) {
			if (!mModifiers.contains(m)) continue;
			m.onUpdate(pSeconds, this);
			if (m.isFinished()) mModifiers.remove(m);
		}
		for (IUpdateHandler h : new ArrayList<>(mHandlers)) h.onUpdate(pSeconds);
		for (Entity c : new ArrayList<>(mChildren)) c.onUpdate(pSeconds);
	}

	// Nothing to free without a renderer.
	public void dispose() { }

	// Axis-aligned bounds in the scene: {left, bottom, right, top}.
	public float[] getSceneBounds() {
		float[] a = toScene(0, 0), b = toScene(mWidth, mHeight);
		return new float[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
	}

	private float[] toScene(float pX, float pY) {
		for (Entity e = this; e != null; e = e.mParent) {
			float cx = e.mScaleCenterX * e.mWidth, cy = e.mScaleCenterY * e.mHeight;
			pX = e.mX - e.mAnchorX * e.mWidth + cx + (pX - cx) * e.mScaleX;
			pY = e.mY - e.mAnchorY * e.mHeight + cy + (pY - cy) * e.mScaleY;
		}
		return new float[]{pX, pY};
	}

	public boolean contains(float pX, float pY) {
		float[] b = getSceneBounds();
		return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
	}

	public boolean collidesWith(Entity pOther) {
		float[] a = getSceneBounds(), b = pOther.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
