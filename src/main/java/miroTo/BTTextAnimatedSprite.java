/*
 * A touch button drawn from a tiled texture whose tile can be switched, with a centred label. It
 * keeps the same arm and release protocol as BTsprite but only with the parent-relative hit test.
 * On release it always returns to the bind colour instead of the colour saved at press.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;

/**
 * Touch button on a tiled texture (tile switchable) with a label centred on it; it behaves like
 * BTsprite.
 */
public class BTTextAnimatedSprite extends AnimatedSprite {
	private BaseScene scene;
	private float bind = 1f;
	private boolean pressed;
	private Text text;

	public BTTextAnimatedSprite(BaseScene scene, ITiledTextureRegion r, Font font) {
		super(0, 0, r, scene.ma.getVertexBufferObjectManager());
		this.scene = scene;
		// The label holds at most BTTextSprite.MAXCHARS (100) characters.
		text = new Text(0, 0, font, "", BTTextSprite.MAXCHARS, new TextOptions(HorizontalAlign.CENTER), scene.ma.getVertexBufferObjectManager());
		attachChild(text);
	}

	public void setText(String s) {
		text.setText(s);
		// Centred in the button: an 80-wide label on a 200-wide button sits at x = 60.
		text.setPosition((getWidth() - text.getWidth()) / 2f, (getHeight() - text.getHeight()) / 2f);
	}

	public boolean checkTouch(IEntity parent) {
		// A dark or hidden button cannot be armed, so it never becomes lastbt.
		if (!isVisible() || bind == BTsprite.DARK || !Col.hitcheck_parent(scene, this, parent)) return false;
		scene.lastbt = this;
		pressed = true;
		setColor(BTsprite.PRESSED, BTsprite.PRESSED, BTsprite.PRESSED);
		return true;
	}

	public boolean checkRelease(IEntity parent) {
		if (pressed) {
			pressed = false;
			setColor(bind, bind, bind);
		}
		// True only for the armed button, released inside, still visible and not dark.
		return scene.lastbt == this && Col.hitcheck_parent(scene, this, parent) && isVisible() && bind != BTsprite.DARK;
	}

	public void setBindColor_Dark() {
		bind = BTsprite.DARK;
		setColor(bind, bind, bind);
	}

	public void setBindColor_Reset() {
		bind = 1f;
		setColor(bind, bind, bind);
	}
}
