// Stand-in for the AndEngine GLES2 interface org.andengine.entity.shape.IAreaShape, written from the game's calls.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
	void setWidth(float pWidth);

	void setHeight(float pHeight);

	void setSize(float pWidth, float pHeight);
}
