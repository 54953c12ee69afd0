// Stand-in for the AndEngine GLES2 interface org.andengine.util.modifier.IModifier, written from the game's calls.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed; returns the seconds actually used (the rest carries over in sequences/loops). */
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();

	boolean isFinished();

	float getDuration();

	void addModifierListener(IModifierListener<T> pModifierListener);

	public interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
