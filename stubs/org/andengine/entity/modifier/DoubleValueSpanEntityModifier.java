// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.DoubleValueSpanEntityModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Two values eased together; "from" written on the first update, exactly "to" at the end. */
public abstract class DoubleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFromA, mToA, mFromB, mToB;
	private final IEaseFunction mEaseFunction;

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromA = pFromA;
		this.mToA = pToA;
		this.mFromB = pFromB;
		this.mToB = pToB;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		// The starting values go through onSetValues with 0 done, whereas AndEngine calls a
		// separate onSetInitialValues hook for them.
		this.onSetValues(pEntity, 0, this.mFromA, this.mFromB);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pEntity, final boolean pEnd) {
		if(pEnd) {
			this.onSetValues(pEntity, 1, this.mToA, this.mToB);
		} else {
			final float p = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
			this.onSetValues(pEntity, p, this.mFromA + (this.mToA - this.mFromA) * p, this.mFromB + (this.mToB - this.mFromB) * p);
		}
	}

	protected abstract void onSetValues(IEntity pEntity, float pPercentageDone, float pValueA, float pValueB);
}
