// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.DoubleValueChangeEntityModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Relative change: each update adds its share of the total change; the last update adds the exact rest. */
public abstract class DoubleValueChangeEntityModifier extends DurationEntityModifier {
	private final float mChangeA, mChangeB;
	private float mDoneA, mDoneB;

	public DoubleValueChangeEntityModifier(final float pDuration, final float pChangeA, final float pChangeB, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		this.mChangeA = pChangeA;
		this.mChangeB = pChangeB;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.mDoneA = 0;
		this.mDoneB = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pEntity, final boolean pEnd) {
		final float p = pEnd || this.mDuration <= 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		final float a = this.mChangeA * p, b = this.mChangeB * p;
		this.onChangeValues(pEntity, a - this.mDoneA, b - this.mDoneB);
		this.mDoneA = a;
		this.mDoneB = b;
	}

	protected abstract void onChangeValues(IEntity pEntity, float pValueA, float pValueB);
}
