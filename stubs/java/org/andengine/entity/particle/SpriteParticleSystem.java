// Stand-in for AndEngine: particle system entity (no particles).
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity {
	public SpriteParticleSystem(CircleOutlineParticleEmitter pEmitter, float pRateMin, float pRateMax, int pParticlesMax, ITextureRegion pRegion, VertexBufferObjectManager pVbom) {
	}

	/**
	 * Ignored: no particles are ever spawned, unlike AndEngine's particle system.
	 */
	public void addParticleInitializer(Object pInitializer) { }
	public void addParticleModifier(Object pModifier) { }
}
