// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.RotationModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Degrees. */
public class RotationModifier extends SingleValueSpanEntityModifier {
	/**
	 * In this stub every RotationModifier has a null listener, while AndEngine's class also has
	 * constructors that take an IEntityModifierListener.
	 */
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromRotation, pToRotation, null, pEaseFunction);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pRotation) {
		pEntity.setRotation(pRotation);
	}
}
