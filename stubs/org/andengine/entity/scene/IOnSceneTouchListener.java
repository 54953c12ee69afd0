// Stand-in for the AndEngine GLES2 interface org.andengine.entity.scene.IOnSceneTouchListener, written from the game's calls.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
