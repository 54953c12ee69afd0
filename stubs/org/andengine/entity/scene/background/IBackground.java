// Stand-in for the AndEngine GLES2 interface org.andengine.entity.scene.background.IBackground, written from the game's calls.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
