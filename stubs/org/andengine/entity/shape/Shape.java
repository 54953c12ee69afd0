// Stand-in for the AndEngine GLES2 class org.andengine.entity.shape.Shape, written from the game's calls.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

/** Keeps the blend function (nothing is drawn). */
public abstract class Shape extends Entity implements IShape {
	private int mBlendFunctionSource, mBlendFunctionDestination;

	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	@Override
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}
}
