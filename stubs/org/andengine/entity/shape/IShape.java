// Stand-in for the AndEngine GLES2 interface org.andengine.entity.shape.IShape, written from the game's calls.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

public interface IShape extends IEntity {
	void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);
}
