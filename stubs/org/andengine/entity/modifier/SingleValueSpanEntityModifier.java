// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.SingleValueSpanEntityModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/** value = from + (to - from) * ease; the "from" value is written on the first update, exactly "to" at the end. */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFrom, mTo;
	private final IEaseFunction mEaseFunction;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFrom = pFrom;
		this.mTo = pTo;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetValue(pEntity, 0, this.mFrom);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pEntity, final boolean pEnd) {
		final float p = pEnd ? 1 : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValue(pEntity, p, pEnd ? this.mTo : this.mFrom + (this.mTo - this.mFrom) * p);
	}

	protected abstract void onSetValue(IEntity pEntity, float pPercentageDone, float pValue);
}
