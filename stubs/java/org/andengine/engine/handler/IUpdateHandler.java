// Stand-in for AndEngine: called each tick with elapsed seconds.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSeconds);
	void reset();
}
