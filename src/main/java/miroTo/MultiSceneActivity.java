/*
 * Base activity for a multi-scene game. It holds the game and player data, the camera and the
 * single LoadingScene that every scene change goes through. It declares ad and debug hooks that
 * subclasses implement, and offers helpers to end the game, start a load and show a toast.
 */
package miroTo;

import android.util.Log;
import android.widget.Toast;

import isy.hina.factorybr.mld.GameData;
import isy.hina.factorybr.mld.PlayerData;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {
	public GameData gd;
	public PlayerData pd;
    public BoundCamera camera;
    /**
     * Set by the loading thread after the first successful data load, so later loads don't repeat
     * it.
     */
    public boolean baseDataLoaded;
    public LoadingScene loadscene;
    public int CAMERA_WIDTH, CAMERA_HEIGHT;
	public abstract void ADmob_call();
	public abstract void ADmob_stop();
	public abstract void Ad_call();
	public abstract void Ad_stop();
	public abstract void intAd_call();
	public abstract void setDebug();
	public abstract void Wall_call();
	public abstract void backToInitial();
	public AdfurikunMovieReward amrd;
	


	@Override
	protected void onCreateResources() {
		
	}
	
	public void GameFinish() {
        // Saving onGame as false makes a later load with no target scene open the title screen
        // instead of the game.
        pd.onGame = false;
        SPUtil.getInstance(MultiSceneActivity.this).save_common( pd.onGame,"onGame");
        Log.d("ae","correctly finish");
        
       
		
		// finish is posted to the UI thread because this may be called from the engine's update
		// thread, as the back key in LoadingScene does.
		runOnUiThread(new Runnable(){
        	@Override
        	public void run() {
				MultiSceneActivity.this.finish();
			}
        });
        System.gc();
	}
	public void CallLoadingScene(BaseScene bs, boolean load_doAnimation) {
		
		// Prepares the loading state before the scene is set, so the sprite and timer are ready on
		// its first frame; loadscene must already be assigned.
		loadscene.setLoadingProcess(bs, load_doAnimation);
		mEngine.setScene(loadscene);
		
	}
	
	/**
	 * The toast is posted to the UI thread, so callers on any thread can use this.
	 */
	public void callToast(final String s){
		  this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(MultiSceneActivity.this, s, Toast.LENGTH_SHORT).show();
				}
			});
	}

}
