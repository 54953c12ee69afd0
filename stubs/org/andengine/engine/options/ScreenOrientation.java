// Stand-in for the AndEngine GLES2 enum org.andengine.engine.options.ScreenOrientation, written from the game's calls.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
