// Stand-in for the AndEngine GLES2 class org.andengine.entity.scene.background.SpriteBackground, written from the game's calls.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends EntityBackground {
	public SpriteBackground(final Sprite pSprite) {
		super(pSprite);
	}
}
