// Stand-in for the AndEngine GLES2 class org.andengine.entity.Entity, written from the game's calls.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Entity tree without drawing. Update: nothing when ignoreUpdate; else modifiers (last to first, finished ones
 * removed), update handlers (last to first), children. Each list is iterated over a snapshot, and items removed
 * meanwhile are skipped, so callbacks may attach, detach, clear or switch scenes mid-pass.
 */
public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity a, final IEntity b) {
			return Integer.compare(a.getZIndex(), b.getZIndex());
		}
	};

	protected float mX, mY;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private IEntity mParent;
	private int mZIndex;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	private float mRotation;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override
	public float getWidth() {
		return 0;
	}

	@Override
	public float getHeight() {
		return 0;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/** Stable: equal z-indices keep their attach order. */
	@Override
	public void sortChildren() {
		Collections.sort(this.mChildren, Z_ORDER);
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		if(pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		for(int i = 0; i < this.mChildren.size(); i++) {
			if(this.mChildren.get(i) == pEntity) {
				this.mChildren.remove(i);
				pEntity.setParent(null);
				return true;
			}
		}
		return false;
	}

	@Override
	public void detachChildren() {
		for(final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	@Override
	public int getEntityModifierCount() {
		return this.mEntityModifiers.size();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return removeSame(this.mUpdateHandlers, pUpdateHandler);
	}

	@Override
	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	@Override
	public float getRed() {
		return this.mRed;
	}

	@Override
	public float getGreen() {
		return this.mGreen;
	}

	@Override
	public float getBlue() {
		return this.mBlue;
	}

	@Override
	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	@Override
	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public float getScaleY() {
		return this.mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override
	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	@Override
	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	@Override
	public float getScaleCenterX() {
		return this.mScaleCenterX;
	}

	@Override
	public float getScaleCenterY() {
		return this.mScaleCenterY;
	}

	@Override
	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
	}

	@Override
	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	/**
	 * This stub only adds up the positions of this entity and its parents. AndEngine instead
	 * applies each entity's full transform, so a scale, rotation or scale centre set here never
	 * changes the result.
	 */
	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = pX, y = pY;
		for(IEntity e = this; e != null; e = e.getParent()) {
			x += e.getX();
			y += e.getY();
		}
		return new float[] {x, y};
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		final IEntityModifier[] modifiers = this.mEntityModifiers.toArray(new IEntityModifier[0]);
		for(int i = modifiers.length - 1; i >= 0; i--) {
			final IEntityModifier m = modifiers[i];
			if(containsSame(this.mEntityModifiers, m)) {
				m.onUpdate(pSecondsElapsed, this);
				if(m.isFinished()) {
					removeSame(this.mEntityModifiers, m);
				}
			}
		}
		final IUpdateHandler[] handlers = this.mUpdateHandlers.toArray(new IUpdateHandler[0]);
		for(int i = handlers.length - 1; i >= 0; i--) {
			if(containsSame(this.mUpdateHandlers, handlers[i])) {
				handlers[i].onUpdate(pSecondsElapsed);
			}
		}
		for(final IEntity child : this.mChildren.toArray(new IEntity[0])) {
			if(child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Back to defaults: visible, updating, no rotation, scale 1, white; modifiers and children reset. */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = this.mScaleY = 1;
		this.mRed = this.mGreen = this.mBlue = this.mAlpha = 1;
		for(final IEntityModifier m : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
			m.reset();
		}
		for(final IEntity child : this.mChildren.toArray(new IEntity[0])) {
			child.reset();
		}
	}

	private static boolean containsSame(final ArrayList<?> pList, final Object pItem) {
		for(int i = pList.size() - 1; i >= 0; i--) {
			if(pList.get(i) == pItem) {
				return true;
			}
		}
		return false;
	}

	private static boolean removeSame(final ArrayList<?> pList, final Object pItem) {
		for(int i = pList.size() - 1; i >= 0; i--) {
			if(pList.get(i) == pItem) {
				pList.remove(i);
				return true;
			}
		}
		return false;
	}
}
