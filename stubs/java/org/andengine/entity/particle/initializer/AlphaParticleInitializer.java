// Stand-in for AndEngine: particle alpha.
package org.andengine.entity.particle.initializer;

public class AlphaParticleInitializer<T> {
	public AlphaParticleInitializer(float pValue) { }
}
