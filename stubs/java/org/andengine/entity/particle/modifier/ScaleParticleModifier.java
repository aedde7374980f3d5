// Stand-in for AndEngine: particle scale over time.
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier<T> {
	public ScaleParticleModifier(float pFromTime, float pToTime, float pFrom, float pTo) { }
}
