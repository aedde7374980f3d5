// Stand-in for AndEngine: modifier.
package org.andengine.util.modifier;

public interface IModifier<T> {
	// Returns the seconds it used of pSeconds.
	float onUpdate(float pSeconds, T pItem);
	boolean isFinished();
}
