// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.ColorModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** (duration, fromRed, toRed, fromGreen, toGreen, fromBlue, toBlue); alpha untouched. */
public class ColorModifier extends TripleValueSpanEntityModifier {
	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue, null);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pRed, final float pGreen, final float pBlue) {
		pEntity.setColor(pRed, pGreen, pBlue);
	}
}
