// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.SequenceModifier, written from the game's calls.
package org.andengine.util.modifier;

/** Runs the sub-modifiers one after another, handing leftover time to the next. */
public class SequenceModifier<T> extends BaseModifier<T> {
	/**
	 * No per-step listener here, unlike AndEngine's SequenceModifier, which reports each
	 * sub-modifier's start and finish to an ISubSequenceModifierListener.
	 */
	private final IModifier<T>[] mSubSequenceModifiers;
	private final float mDuration;
	private int mCurrentIndex;

	public SequenceModifier(final IModifier<T>[] pModifiers) {
		this.mSubSequenceModifiers = pModifiers;
		float d = 0;
		for(final IModifier<T> m : pModifiers) {
			d += m.getDuration();
		}
		this.mDuration = d;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(!this.begin(pItem)) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		boolean first = true;
		while((remaining > 0 || first) && !this.mFinished) {
			first = false;
			final IModifier<T> m = this.mSubSequenceModifiers[this.mCurrentIndex];
			remaining -= m.onUpdate(remaining, pItem);
			if(!m.isFinished()) {
				break;
			}
			if(++this.mCurrentIndex == this.mSubSequenceModifiers.length) {
				this.mFinished = true;
				this.onModifierFinished(pItem);
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for(final IModifier<T> m : this.mSubSequenceModifiers) {
			m.reset();
		}
	}
}
