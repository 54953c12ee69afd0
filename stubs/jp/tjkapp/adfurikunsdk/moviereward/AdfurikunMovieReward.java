// Stand-in for the Adfurikun ad SDK class AdfurikunMovieReward, written from the game's calls.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

/** Shows nothing: always prepared, and play() reports a finished play at once. */
public class AdfurikunMovieReward {
	private AdfurikunMovieRewardListener mListener;

	public AdfurikunMovieReward(final String pAppId, final Activity pActivity) {
	}

	public void setAdfurikunMovieRewardListener(final AdfurikunMovieRewardListener pListener) {
		this.mListener = pListener;
	}

	public boolean isPrepared() {
		return true;
	}

	public void play() {
		if (this.mListener != null) this.mListener.onFinishedPlaying();
	}
}
