// Stand-in for the AndEngine GLES2 interface org.andengine.util.call.Callback, written from the game's calls.
package org.andengine.util.call;

public interface Callback<T> {
	void onCallback(T pCallbackValue);
}
