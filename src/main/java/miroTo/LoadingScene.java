/*
 * Shows a black screen with a bobbing loading sprite while a background thread loads the shared
 * game data once per activity and then the resources of the next scene. A repeating 0.2 s timer
 * starts that thread on its first tick and polls it on later ticks. Once the thread has ended
 * without error, the timer calls prepare on the target scene and makes it the engine's scene.
 * setLoadingProcess must run before this scene is shown, as CallLoadingScene does. If any load
 * step throws, the shutdown flag makes the timer stop and the loading screen stays up.
 */
package miroTo;

import android.util.Log;
import android.view.KeyEvent;

import isy.hina.factorybr.mld.MainScene;
import isy.hina.factorybr.mld.TitleScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class LoadingScene extends BaseScene{
	/**
	 * Set by setLoadingProcess; reset reads it to decide whether the sprite is visible.
	 */
	private boolean doAnimation;
	private Sprite sp_load, sp_load_text;
	/**
	 * Scene built by the loader thread only when no target scene was passed; the timer reads it
	 * after that thread has ended.
	 */
	BaseScene tbs;
	/**
	 * Set by the loader thread when any load step throws; the timer then unregisters itself
	 * without switching scenes.
	 */
	private boolean shutdown;
	public LoadingScene(MultiSceneActivity pma) {
		super(pma);
		this.setBackground(new Background(0,0,0));
		sp_load = getSprite(LoadTextureRegion("common/sp_load"));
		// Centres the sprite on the point (400, 240), the same point reset uses for the jump.
		sp_load.setPosition(400f - sp_load.getWidth()/2f,240f - sp_load.getHeight()/2f);
		this.attachChild(sp_load);	
	}

	@Override
	public void LoadResource() {

	}

	@Override
	public void prepare() {
		
	}

	@Override
	public void plusEndSceneRelease() {

	}

	@Override
	public void plusLoadContents() {

	}

	@Override
	public void reset() {
		{//ロード初期化
			// Clears the old modifiers first, so repeated resets don't stack several jump loops on
			// the sprite.
			sp_load.clearEntityModifiers();
			float px = 400f - sp_load.getWidth()/2f;
			float py = 240f - sp_load.getHeight()/2f;
			// Start and end points are the same, so the sprite hops 20 units up and back in place
			// every 0.8 s, looping forever.
			sp_load.registerEntityModifier(new LoopEntityModifier(new JumpModifier(0.8f,px,px,py,py,20.0f)));
		}
		
		if(doAnimation == false){
			setAnimationNotVisibled();
		}else{
			setAnimationVisibled();
		}
	}
	public void setAnimationNotVisibled(){
		sp_load.setVisible(false);
	}
	public void setAnimationVisibled(){
		sp_load.setVisible(true);
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN){
			switch(pKeyEvent.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				// Back on the loading screen ends the game; false is still returned, so the event
				// is not consumed.
				ma.GameFinish();
				break;
			}
		}
		return false;
	}

	public void setLoadingProcess(final BaseScene bs, final boolean showAnimation) {
		// Clears the result and the error flag left by any earlier load.
		shutdown = false;
		tbs = null;
		// A pending interstitial request is consumed here, so it fires once per request.
		if(gd.callingIntAD)
		{
			gd.callingIntAD = false;
			ma.intAd_call();
		}
		doAnimation = showAnimation;
		reset();
	    // Repeats every 0.2 s on the engine's update thread, so the scene switch happens there
	    // rather than on the loader thread.
	    registerUpdateHandler(new TimerHandler( 0.2f, true, new ITimerCallback() {
		@Override
		  public void onTimePassed(TimerHandler pTimerHandler) {
			if((ma.getEngine() != null) && mLoadingProcess != null){
				// First tick creates and starts the thread; later ticks only check whether it has
				// finished.
				if(mLoadingThread==null){
					mLoadingThread = (new Thread(){
			            @Override
			            public void run(){
			            	// baseDataLoaded stays true after the first success, so later loads
			            	// skip straight to the scene resources.
			            	if(!ma.baseDataLoaded){
			            		try{
			            			gd.LoadData();
			            			gd.extraLoading(ma, LoadingScene.this);
			            			
			            			SPUtil.getInstance(ma).load_all(ma.pd);
			            			gd.setVol_se();
			            			ma.baseDataLoaded = true;
			            			// The first-launch flag is cleared and saved at once, so it is
			            			// seen as true only on the first successful load.
			            			if(pd.firsttime){
			            				pd.firsttime = false;
			            				SPUtil.getInstance(ma).save_common(pd.firsttime, "firsttime");
			            			}
			            			ma.setDebug();
			            			Log.d("ae","///LoadScene:gd LoadData success");
			            		}catch(Exception e){
			            			e.printStackTrace();
			            			shutdown = true;
			            			Log.d("ae","///LoadScene:gd LoadData failed");
			            		}
			            	}
			            	
			            	// With no target given, pd.onGame picks the scene: a saved game
			            	// resumes in MainScene, otherwise TitleScene.
			            	if(bs == null)
			            	{//メインゲームに移動
				                if(pd.onGame){
				                	tbs = new MainScene(ma);
				                }
				                else{//タイトル画面へ移動
				                	tbs = new TitleScene(ma);
				                }
			            		try{
			            			tbs.LoadResource();
			            			Log.d("ae","///LoadScene:success");
			            		}catch(Exception e){
			            			e.printStackTrace();
			            			Log.d("ae","///LoadScene:failed");
			            			shutdown = true;
			            		}
			            	}
			            	else{
			            		try{
			            			bs.LoadResource();
			            			Log.d("ae","///LoadScene:success");
			            		}catch(Exception e){
			            			e.printStackTrace();
			            			Log.d("ae","///LoadScene:failed");
			            			shutdown = true;
			            		}
			            	}
			            	Log.d("ae","LoadScene:start");
			            }
			        });
					mLoadingThread.start();					
				}else{
					// Switches only when the thread is dead and reported no error. The fields are
					// cleared and the handler unregistered first, so no later tick can switch
					// again.
					if(mLoadingThread.isAlive() == false && shutdown == false){
						mLoadingProcess.onLoadFinish(ma);
						mLoadingProcess = null;
						mLoadingThread = null;
						unregisterUpdateHandler(pTimerHandler);
						Log.d("ae","///LoadScene:threadStop");
						// tbs is non-null only when bs was null, so exactly one of the two is the
						// target.
						if(tbs != null){			
							tbs.prepare();
							ma.getEngine().setScene(tbs);
						}else{
							bs.prepare();
							ma.getEngine().setScene(bs);
						}
					}
					// On failure, polling stops and no scene is set.
					if(shutdown){
						mLoadingProcess = null;
						mLoadingThread = null;
						unregisterUpdateHandler(pTimerHandler);
						Log.d("ae","///LoadScene:Dead End");
					}
				}
			}
		  }

		private ITimerCallback setLoadingProcess(
				ILoadingProcess mLoadingProcess) {
			this.mLoadingProcess = mLoadingProcess;
			return this;
		}
			Thread mLoadingThread;
			// Default process whose finish callback only logs.
			ILoadingProcess mLoadingProcess = new ILoadingProcess() {

				@Override
				public void loadingProcess(MultiSceneActivity activity) {

				}

				@Override
				public void onLoadFinish(MultiSceneActivity activity) {
					Log.d("ae","LoadScene:end");
				}
		}
		;

	}));
	}

}
