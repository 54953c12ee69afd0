// Stand-in for the AndEngine GLES2 class org.andengine.entity.scene.background.EntityBackground, written from the game's calls.
package org.andengine.entity.scene.background;

import org.andengine.entity.IEntity;

/** An entity shown behind the scene; it is not part of the scene's tree. */
public class EntityBackground extends Background {
	protected final IEntity mEntity;

	public EntityBackground(final IEntity pEntity) {
		super(0, 0, 0);
		this.mEntity = pEntity;
	}
}
