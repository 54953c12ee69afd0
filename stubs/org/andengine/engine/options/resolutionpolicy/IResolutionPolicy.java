// Stand-in for the AndEngine GLES2 interface org.andengine.engine.options.resolutionpolicy.IResolutionPolicy, written from the game's calls.
package org.andengine.engine.options.resolutionpolicy;

/** Nothing is drawn, so a policy has no members here. */
public interface IResolutionPolicy {
}
