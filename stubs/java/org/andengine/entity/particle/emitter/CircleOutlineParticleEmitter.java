// Stand-in for AndEngine: particle emitter centre.
package org.andengine.entity.particle.emitter;

public class CircleOutlineParticleEmitter {
	private float mCenterX, mCenterY;

	/**
	 * pRadius is ignored; AndEngine's emitter keeps it.
	 */
	public CircleOutlineParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
		setCenter(pCenterX, pCenterY);
	}

	public void setCenter(float pCenterX, float pCenterY) { mCenterX = pCenterX; mCenterY = pCenterY; }
}
