// Stand-in for the AndEngine GLES2 class org.andengine.entity.sprite.AnimatedSprite, written from the game's calls.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Plays all tiles in order, each for the given milliseconds, driven by the update pass. */
public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning, mAnimationStarted, mLoop;
	private long mFrameDuration;
	private float mAnimationProgress;
	private int mFrame;
	private IAnimationListener mAnimationListener;

	/**
	 * The manager is passed on to Sprite, which ignores it in this stub; in AndEngine it is used
	 * to build the vertex buffer the sprite is drawn with.
	 */
	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameDuration = pFrameDurationEach;
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mAnimationStarted = false;
		this.mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mAnimationRunning) {
			this.onUpdateAnimation(pSecondsElapsed);
		}
	}

	private void onUpdateAnimation(final float pSecondsElapsed) {
		final IAnimationListener l = this.mAnimationListener;
		final int count = this.getTileCount();
		final float frameSeconds = this.mFrameDuration / 1000f;
		final float total = count * frameSeconds;
		if(!this.mAnimationStarted) {
			this.mAnimationStarted = true;
			this.mFrame = 0;
			this.setCurrentTileIndex(0);
			if(l != null) {
				l.onAnimationStarted(this, this.mLoop ? LOOP_CONTINUOUS : 0);
				l.onAnimationFrameChanged(this, -1, 0);
			}
		}
		this.mAnimationProgress += pSecondsElapsed;
		if(this.mLoop) {
			while(total > 0 && this.mAnimationProgress >= total) {
				this.mAnimationProgress -= total;
				if(l != null) {
					l.onAnimationLoopFinished(this, LOOP_CONTINUOUS, LOOP_CONTINUOUS);
				}
			}
		} else if(this.mAnimationProgress >= total) {
			this.mAnimationRunning = false;
			this.setCurrentTileIndex(count - 1);
			if(l != null) {
				l.onAnimationFinished(this);
			}
			return;
		}
		final int frame = frameSeconds <= 0 ? count - 1 : Math.min(count - 1, (int) (this.mAnimationProgress / frameSeconds));
		if(frame != this.mFrame) {
			final int old = this.mFrame;
			this.mFrame = frame;
			this.setCurrentTileIndex(frame);
			if(l != null) {
				l.onAnimationFrameChanged(this, old, frame);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
