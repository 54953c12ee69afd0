// Stand-in for the Adfurikun ad SDK interface AdfurikunMovieRewardListener, written from the game's calls.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
	void onFinishedPlaying();
}
