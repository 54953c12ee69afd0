/*
 * A minimal scene with a green background. The constructor queues the scene's texture definitions
 * into the inherited lists, and prepare resets the phase and re-sorts the scene and HUD. While it
 * runs, the back key ends the game, touches record their position and clear lastbt on release, and
 * each frame runs the base update before batchDetLoop.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class MainScene extends BaseScene {

	/**
	 * Only WAIT is ever assigned here, in prepare.
	 */
	private enum PHASE {
		WAIT, MAIN, MOVE
	};

	private PHASE phase;

	/**
	 * Each constant supplies a texture name, an asset path and a load flag, and the constructor
	 * reads all three.
	 */
	private enum StaticTextures {
		BT_DEFAULT {
			@Override
			public String getName() {
				return "bt_default";
			}

			@Override
			public String getCode() {
				return "common/bt_default";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		};

		abstract public boolean isLoad();

		abstract public String getName();

		abstract public String getCode();
	}

	private enum AnimatedTextures {
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_default_set",
						"common/bt_default_set3", new Intint(1, 3));
			}
		};

		abstract public DefineAnimatedSpriteBase getDas();

	}

	public MainScene(MultiSceneActivity pba) {
		super(pba);
		setBackground(new Background(0, 0.7f, 0));

		// A static texture is queued only when its flag is true and its path is non-empty, so
		// either one can switch an entry off.
		for (int i = 0; i < StaticTextures.values().length; i++) {
			if (StaticTextures.values()[i].isLoad()) {
				if (!StaticTextures.values()[i].getCode().isEmpty()) {
					arTR.add(new TextureCode(
							StaticTextures.values()[i].getName(),
							StaticTextures.values()[i].getCode()));
				}
			}
		}
		for (int i = 0; i < AnimatedTextures.values().length; i++) {
			DefineAnimatedSpriteBase tdas = AnimatedTextures.values()[i]
					.getDas();
			// A null definition is skipped, so a constant may return null to register nothing.
			if (tdas != null) {
				arTTR.add(AnimatedTextures.values()[i].getDas());
			}
		}
	}

	@Override
	public void plusLoadContents() {

	}

	@Override
	public void prepare() {
		// This runs before the phase reset, so both ma stop methods have been called by the time
		// the scene leaves prepare.
		ma.Ad_stop();
		ma.ADmob_stop();
		phase = PHASE.WAIT;
		// Sorting both the scene and the HUD applies any z-index set while the children were
		// attached.
		sortChildren();
		myhud.sortChildren();
	}

	@Override
	public void plusEndSceneRelease() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pke) {

		// The check on ACTION_DOWN means a single back press triggers GameFinish once, not again
		// on its key-up event.
		if (pke.getAction() == KeyEvent.ACTION_DOWN) {
			switch (pke.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				ma.GameFinish();
				break;
			}
		}
		// Returning false leaves the event unconsumed for every key, including back.
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pte) {
		// The position is stored for every action before the action is checked, so pos always
		// holds the latest touch point.
		this.pos.x = pte.getX();
		this.pos.y = pte.getY();

		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
		} else if (pte.getAction() == TouchEvent.ACTION_UP) {
			lastbt = null;
		} else if (pte.getAction() == TouchEvent.ACTION_CANCEL) {
			lastbt = null;
		}

		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// batchDetLoop runs after the base update, so it sees children already advanced for this
		// frame.
		batchDetLoop();
	}
}
