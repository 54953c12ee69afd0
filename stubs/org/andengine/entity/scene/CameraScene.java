// Stand-in for the AndEngine GLES2 class org.andengine.entity.scene.CameraScene, written from the game's calls.
package org.andengine.entity.scene;

/** A scene in camera coordinates (the camera never moves here, so it is a plain Scene). */
public class CameraScene extends Scene {
	public CameraScene() {
	}
}
