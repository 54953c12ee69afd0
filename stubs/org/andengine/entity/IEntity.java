// Stand-in for the AndEngine GLES2 interface org.andengine.entity.IEntity, written from the game's calls.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Unlike AndEngine's IEntity, this interface declares no onAttached or onDetached callbacks and no
 * drawing, so attaching or detaching a child notifies nothing.
 */
public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	void setPosition(IEntity pOtherEntity);

	/** 0 for a plain entity; shapes return their size. */
	float getWidth();

	float getHeight();

	boolean isVisible();

	void setVisible(boolean pVisible);

	boolean isIgnoreUpdate();

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	IEntity getParent();

	void setParent(IEntity pEntity);

	int getZIndex();

	void setZIndex(int pZIndex);

	void sortChildren();

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	boolean detachSelf();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	int getEntityModifierCount();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void clearUpdateHandlers();

	float getRed();

	float getGreen();

	float getBlue();

	float getAlpha();

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void setColor(Color pColor);

	void setAlpha(float pAlpha);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setScaleX(float pScaleX);

	void setScaleY(float pScaleY);

	float getScaleCenterX();

	float getScaleCenterY();

	void setScaleCenterX(float pScaleCenterX);

	void setScaleCenterY(float pScaleCenterY);

	float getRotation();

	void setRotation(float pRotation);

	/** Local point -> scene point: adds this entity's and its ancestors' positions (scale/rotation ignored). */
	float[] convertLocalToSceneCoordinates(float pX, float pY);
}
