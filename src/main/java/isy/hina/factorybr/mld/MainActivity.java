package isy.hina.factorybr.mld;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

import miroTo.BaseScene;
import miroTo.LoadingScene;
import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

/**
 * The launcher activity: an 800x480 landscape game that opens on the loading scene, which then
 * loads the base data and shows the title (or the demo battle screen when started with the
 * boolean extra "demo").
 */
public class MainActivity extends MultiSceneActivity {

	@Override
	public EngineOptions onCreateEngineOptions() {
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		eo.getAudioOptions().setNeedsSound(true);
		return eo;
	}

	@Override
	protected Scene onCreateScene() {
		// Each start opens its own save anew (see getSharedPreferences), as a new process would.
		SPUtil.forgetInstance();
		// gd and pd exist before the loading scene, since every scene copies them.
		gd = new GameData(this);
		pd = new PlayerData(this);
		gd.isDemo = getIntent().getBooleanExtra("demo", false);

		// The video reward is opt-in and read at start, so enabling it asks for a restart.
		if(SPUtil.getInstance(this).get_load_useHint()){
			amrd = new AdfurikunMovieReward("reward", this);
			amrd.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardListener() {
				@Override
				public void onFinishedPlaying() {
					pd.plusNitoriCoin(1);
					pd.plusRewardTimes();
					gd.gotReward = true;
				}
			});
		}

		loadscene = new LoadingScene(this);
		CallLoadingScene(gd.isDemo ? new DemoSelectScene(this) : null, true);
		return loadscene;
	}

	/** A start with the demo extra reads and writes its own save, apart from the camp's, as a separate
	 * demo install would. */
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return super.getSharedPreferences(getIntent().getBooleanExtra("demo", false) ? name + "_demo" : name, mode);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.render_surface;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Keys go to the current scene; Back is the scene's own (pause, quit, or nothing).
		if(mEngine != null && mEngine.getScene() instanceof BaseScene){
			((BaseScene) mEngine.getScene()).dispatchKeyEvent(e);
			if(e.getKeyCode() == KeyEvent.KEYCODE_BACK) return true;
		}
		return super.dispatchKeyEvent(e);
	}

	// The stand-in for the banner, interstitial and offer-wall ad services: the hooks do nothing.
	@Override
	public void ADmob_call() {
	}

	@Override
	public void ADmob_stop() {
	}

	@Override
	public void Ad_call() {
	}

	@Override
	public void Ad_stop() {
	}

	@Override
	public void intAd_call() {
	}

	@Override
	public void Wall_call() {
	}

	@Override
	public void setDebug() {
	}

	@Override
	public void backToInitial() {
		CallLoadingScene(null, true);
	}
}
