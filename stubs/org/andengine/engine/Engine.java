// Stand-in for the AndEngine GLES2 class org.andengine.engine.Engine, written from the game's calls (draws nothing).
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/** Holds the current scene and drives the frame loop on the main Looper (~60 fps) while started. */
public class Engine implements View.OnTouchListener {
	private static final long FRAME_MS = 16;

	private final EngineOptions mEngineOptions;
	private volatile Scene mScene;
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final List<TouchEvent> mTouchQueue = new ArrayList<TouchEvent>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) return;
			final long now = SystemClock.uptimeMillis();
			final float dt = (now - mLastTick) / 1000f;
			mLastTick = now;
			onUpdate(dt);
			if (mRunning) mHandler.postDelayed(this, FRAME_MS);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return this.mScene;
	}

	/** Safe from update callbacks and worker threads: the new scene is updated from the next frame. */
	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Starts the frame loop (Activity.onResume). */
	public synchronized void start() {
		if (this.mRunning) return;
		this.mRunning = true;
		this.mLastTick = SystemClock.uptimeMillis();
		this.mHandler.postDelayed(this.mFrame, FRAME_MS);
	}

	/** Stops the frame loop (Activity.onPause). */
	public synchronized void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	/** Converts a view touch to camera space (scale 1 when the view has no size) and queues it. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		final Camera camera = this.getCamera();
		final float sx = pView.getWidth() == 0 ? 1 : camera.getWidth() / pView.getWidth();
		final float sy = pView.getHeight() == 0 ? 1 : camera.getHeight() / pView.getHeight();
		final TouchEvent te = new TouchEvent(pEvent.getX() * sx, pEvent.getY() * sy, pEvent.getActionMasked());
		synchronized (this.mTouchQueue) {
			this.mTouchQueue.add(te);
		}
		return true;
	}

	/** One frame: queued touches -> engine update handlers -> camera (HUD) -> scene. */
	public void onUpdate(final float pSecondsElapsed) {
		final Scene scene = this.mScene;
		final TouchEvent[] touches;
		synchronized (this.mTouchQueue) {
			touches = this.mTouchQueue.toArray(new TouchEvent[0]);
			this.mTouchQueue.clear();
		}
		if (scene != null) {
			for (final TouchEvent te : touches) scene.onSceneTouchEvent(te);
		}
		for (final IUpdateHandler h : this.mUpdateHandlers) h.onUpdate(pSecondsElapsed);
		final Camera camera = this.getCamera();
		if (camera != null) camera.onUpdate(pSecondsElapsed);
		if (scene != null) scene.onUpdate(pSecondsElapsed);
	}
}
