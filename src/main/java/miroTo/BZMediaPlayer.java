package miroTo;

import android.media.MediaPlayer;

/**
 * BGM player: one looping track from res/raw at a time. The state is kept here too, so it holds
 * even when the platform gives no player.
 */
public class BZMediaPlayer {
	private MultiSceneActivity ma;
	private MediaPlayer mp;
	private int state;
	private float vol;

	public BZMediaPlayer(MultiSceneActivity ma) {
		this.ma = ma;
	}

	/** Releases the previous track and loads rawId; playback starts with playStart. */
	public synchronized void prepareBGM(int rawId) {
		stop();
		mp = MediaPlayer.create(ma, rawId);
	}

	/** Starts the prepared track, looping, at the saved BGM volume. */
	public synchronized void playStart() {
		vol = ma.gd.getVolume(ma.pd.vol_bgm);
		if (mp != null) {
			mp.setLooping(true);
			mp.setVolume(vol, vol);
			mp.start();
		}
		state = 1;
	}

	public synchronized void stop() {
		if (mp != null) {
			if (state == 1) mp.stop();
			mp.release();
			mp = null;
		}
		state = 0;
	}

	public synchronized void setVol(float v) {
		vol = v;
		if (mp != null) mp.setVolume(vol, vol);
	}

	/** 1 while playing, 0 otherwise. */
	public int getState() {
		return state;
	}
}
