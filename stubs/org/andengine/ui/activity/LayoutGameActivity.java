// Stand-in for the AndEngine GLES2 class org.andengine.ui.activity.LayoutGameActivity, written from the game's calls.
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/** Uses a layout that holds a RenderSurfaceView. */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected RenderSurfaceView mRenderSurfaceView;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}
}
