// Stand-in for AndEngine: particle alpha over time.
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier<T> {
	public AlphaParticleModifier(float pFromTime, float pToTime, float pFrom, float pTo) { }
}
