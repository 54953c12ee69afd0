// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.ParallelModifier, written from the game's calls.
package org.andengine.util.modifier;

/** Updates all sub-modifiers with the same time; finishes when the longest does. */
public class ParallelModifier<T> extends BaseModifier<T> {
	private final IModifier<T>[] mModifiers;
	private final float mDuration;

	public ParallelModifier(final IModifier<T>[] pModifiers) {
		this.mModifiers = pModifiers;
		float d = 0;
		for(final IModifier<T> m : pModifiers) {
			d = Math.max(d, m.getDuration());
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
		float used = 0;
		boolean all = true;
		for(final IModifier<T> m : this.mModifiers) {
			if(!m.isFinished()) {
				used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
			}
			all &= m.isFinished();
		}
		if(all) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for(final IModifier<T> m : this.mModifiers) {
			m.reset();
		}
	}
}
