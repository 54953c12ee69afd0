// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.JumpModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Linear move plus one upward arc (y down): y -= 4 * height * f * (1 - f). */
public class JumpModifier extends MoveModifier {
	private final float mJumpHeight;

	public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final float pJumpHeight) {
		super(pDuration, pFromX, pToX, pFromY, pToY);
		this.mJumpHeight = pJumpHeight;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pX, final float pY) {
		final float f = pPercentageDone;
		pEntity.setPosition(pX, f <= 0 || f >= 1 ? pY : pY - 4 * this.mJumpHeight * f * (1 - f));
	}
}
