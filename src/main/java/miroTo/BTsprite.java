package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Image touch button. checkTouch arms it on touch down (scene.lastbt = this, pressed colour);
 * checkRelease on touch up tells whether the armed button was released inside.
 */
public class BTsprite extends Sprite {
	static final float DARK = 0.4f, PRESSED = 0.6f;
	protected BaseScene scene;
	protected float bind = 1f, rest = 1f;
	protected boolean pressed;

	public BTsprite(BaseScene scene, ITextureRegion r) {
		super(0, 0, r, scene.ma.getVertexBufferObjectManager());
		this.scene = scene;
	}

	public boolean checkTouch() {
		return press(Col.hitcheck(scene, this));
	}

	public boolean checkTouch(IEntity parent) {
		return press(Col.hitcheck_parent(scene, this, parent));
	}

	public boolean checkRelease() {
		return release(Col.hitcheck(scene, this));
	}

	public boolean checkRelease(IEntity parent) {
		return release(Col.hitcheck_parent(scene, this, parent));
	}

	/** Dark resting colour; the button does not react until setBindColor_Reset. */
	public void setBindColor_Dark() {
		bind = DARK;
		setColor(bind, bind, bind);
	}

	public void setBindColor_Reset() {
		bind = 1f;
		setColor(bind, bind, bind);
	}

	private boolean press(boolean hit) {
		if (!isVisible() || bind == DARK || !hit) return false;
		scene.lastbt = this;
		pressed = true;
		rest = getRed();
		setColor(PRESSED, PRESSED, PRESSED);
		return true;
	}

	private boolean release(boolean hit) {
		if (pressed) {
			pressed = false;
			setColor(rest, rest, rest);
		}
		return scene.lastbt == this && hit && isVisible() && bind != DARK;
	}
}
