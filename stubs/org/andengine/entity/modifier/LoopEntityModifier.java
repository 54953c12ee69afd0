// Stand-in for the AndEngine GLES2 class org.andengine.entity.modifier.LoopEntityModifier, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.LoopModifier;

/** Endless loop of the inner modifier. */
public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {
	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		super(pEntityModifier, LOOP_CONTINUOUS);
	}
}
