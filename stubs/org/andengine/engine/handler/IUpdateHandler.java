// Stand-in for the AndEngine GLES2 interface org.andengine.engine.handler.IUpdateHandler, written from the game's calls.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
