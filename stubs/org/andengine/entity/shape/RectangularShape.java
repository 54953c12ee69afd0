// Stand-in for the AndEngine GLES2 class org.andengine.entity.shape.RectangularShape, written from the game's calls.
package org.andengine.entity.shape;

/** Unscaled width/height; the scale centre follows the size (w/2, h/2). */
public abstract class RectangularShape extends Shape implements IAreaShape {
	protected float mWidth, mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.setSize(pWidth, pHeight);
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public void setWidth(final float pWidth) {
		this.setSize(pWidth, this.mHeight);
	}

	@Override
	public void setHeight(final float pHeight) {
		this.setSize(this.mWidth, pHeight);
	}

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mScaleCenterX = pWidth / 2;
		this.mScaleCenterY = pHeight / 2;
	}

	/** Not in AndEngine; the game's own addition: {x + w/2, y + h/2} in parent coordinates. */
	public float[] getCenter() {
		return new float[] {this.getX() + this.mWidth / 2, this.getY() + this.mHeight / 2};
	}
}
