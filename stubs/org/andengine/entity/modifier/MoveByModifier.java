// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.MoveByModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Relative move (duration, dx, dy) added to the current position. */
public class MoveByModifier extends DoubleValueChangeEntityModifier {
	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration, pX, pY, null);
	}

	@Override
	protected void onChangeValues(final IEntity pEntity, final float pX, final float pY) {
		pEntity.setPosition(pEntity.getX() + pX, pEntity.getY() + pY);
	}
}
