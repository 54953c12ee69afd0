// Stand-in for the AndEngine GLES2 enum org.andengine.util.HorizontalAlign, written from the game's calls.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
