// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.TripleValueSpanEntityModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Three values interpolated linearly; "from" written on the first update, exactly "to" at the end. */
public abstract class TripleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFromA, mToA, mFromB, mToB, mFromC, mToC;

	public TripleValueSpanEntityModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB, final float pFromC, final float pToC, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		this.mFromA = pFromA;
		this.mToA = pToA;
		this.mFromB = pFromB;
		this.mToB = pToB;
		this.mFromC = pFromC;
		this.mToC = pToC;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetValues(pEntity, 0, this.mFromA, this.mFromB, this.mFromC);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pEntity, final boolean pEnd) {
		if(pEnd) {
			this.onSetValues(pEntity, 1, this.mToA, this.mToB, this.mToC);
		} else {
			// Progress is always linear elapsed/duration here, whereas AndEngine's triple-value
			// span modifier takes an ease function.
			final float p = this.mDuration <= 0 ? 1 : this.mSecondsElapsed / this.mDuration;
			this.onSetValues(pEntity, p, this.mFromA + (this.mToA - this.mFromA) * p, this.mFromB + (this.mToB - this.mFromB) * p, this.mFromC + (this.mToC - this.mFromC) * p);
		}
	}

	protected abstract void onSetValues(IEntity pEntity, float pPercentageDone, float pValueA, float pValueB, float pValueC);
}
