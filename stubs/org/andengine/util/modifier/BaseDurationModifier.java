// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.BaseDurationModifier, written from the game's calls.
package org.andengine.util.modifier;

/** First update: initial value, then onModifierStarted. Time used is clamped to the remaining duration; the end fires onModifierFinished. */
public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
	protected final float mDuration;
	protected float mSecondsElapsed;

	public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
		final float used = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += used;
		final boolean end = this.mSecondsElapsed >= this.mDuration;
		if(end) {
			this.mSecondsElapsed = this.mDuration;
		}
		this.onManagedUpdate(used, pItem, end);
		if(end) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}

	protected abstract void onManagedInitialize(T pItem);

	/** pEnd: this update reaches the full duration (write the exact final value). */
	protected abstract void onManagedUpdate(float pSecondsUsed, T pItem, boolean pEnd);
}
