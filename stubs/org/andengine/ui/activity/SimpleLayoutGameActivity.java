// Stand-in for the AndEngine GLES2 class org.andengine.ui.activity.SimpleLayoutGameActivity, written from the game's calls.
package org.andengine.ui.activity;

/** onCreateResources() and onCreateScene() are declared in BaseGameActivity here. */
public abstract class SimpleLayoutGameActivity extends LayoutGameActivity {
}
