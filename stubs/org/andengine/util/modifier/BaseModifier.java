// Stand-in for the AndEngine GLES2 class org.andengine.util.modifier.BaseModifier, written from the game's calls.
package org.andengine.util.modifier;

import java.util.ArrayList;

/** Listener list, started/finished state. */
public abstract class BaseModifier<T> implements IModifier<T> {
	/**
	 * Listeners can only be added in this stub; AndEngine's BaseModifier can also remove them.
	 */
	private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>(2);
	protected boolean mStarted;
	protected boolean mFinished;

	public BaseModifier() {
	}

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		this.addModifierListener(pModifierListener);
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<T> pModifierListener) {
		if(pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}

	/** False once finished; the first call announces the start. */
	protected boolean begin(final T pItem) {
		if(this.mFinished) {
			return false;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		return true;
	}

	protected void onModifierStarted(final T pItem) {
		for(final IModifierListener<T> l : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			l.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		for(final IModifierListener<T> l : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			l.onModifierFinished(this, pItem);
		}
	}
}
