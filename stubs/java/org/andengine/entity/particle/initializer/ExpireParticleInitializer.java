// Stand-in for AndEngine: particle lifetime.
package org.andengine.entity.particle.initializer;

public class ExpireParticleInitializer<T> {
	public ExpireParticleInitializer(float pValue) { }
}
