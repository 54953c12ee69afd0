// Stand-in for the AndEngine GLES2 interface org.andengine.engine.handler.timer.ITimerCallback, written from the game's calls.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
