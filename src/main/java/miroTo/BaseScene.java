/*
 * Runs the life cycle shared by all scenes. LoadResource calls plusLoadContents and then loads the
 * listed textures, each in its own atlas sized to the image. prepare then builds the entities, the
 * update and touch handlers run, and EndSceneRelease tears everything down and unloads the
 * atlases. Touch handlers write pos, Col's hit tests read it, and buttons arm themselves through
 * lastbt.
 */
package miroTo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import isy.hina.factorybr.mld.GameData;
import isy.hina.factorybr.mld.PlayerData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Base of every scene: shared data, the scene's HUD, the textures listed in arTR/arTTR (loaded by
 * LoadResource from assets/gfx/<code>.png, first definition of a name wins) and factories for
 * sprites, buttons and texts. Touches come to the scene's own onSceneTouchEvent.
 */
public abstract class BaseScene extends Scene implements IOnSceneTouchListener {
	public MultiSceneActivity ma;
	public GameData gd;
	public PlayerData pd;
	public Random ra;
	/**
	 * The last touch point, written by the subclass's onSceneTouchEvent and read by Col's hit
	 * tests.
	 */
	public POS pos;
	public HUD myhud;
	public ArrayList<TextureCode> arTR;
	public ArrayList<DefineAnimatedSpriteBase> arTTR;
	/**
	 * The button armed by the last touch down; a release only counts on the button that is stored
	 * here.
	 */
	public Sprite lastbt;
	/**
	 * Entities queued for detaching; batchDetLoop empties both lists.
	 */
	public ArrayList<IEntity> delent, delent_hud;
	protected boolean onStatus, onTouch;

	private HashMap<String, ITextureRegion> regions = new HashMap<String, ITextureRegion>();
	private HashMap<String, TiledTextureRegion> tiledRegions = new HashMap<String, TiledTextureRegion>();
	/**
	 * Every atlas this scene created, so EndSceneRelease can unload them.
	 */
	private ArrayList<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();

	public BaseScene(MultiSceneActivity ma) {
		this.ma = ma;
		gd = ma.gd;
		pd = ma.pd;
		ra = new Random();
		pos = new POS();
		myhud = new HUD();
		arTR = new ArrayList<TextureCode>();
		arTTR = new ArrayList<DefineAnimatedSpriteBase>();
		delent = new ArrayList<IEntity>();
		delent_hud = new ArrayList<IEntity>();
		// The scene is its own touch listener, so touches reach the subclass's onSceneTouchEvent.
		setOnSceneTouchListener(this);
	}

	/** Builds the scene's parts (plusLoadContents), then loads every texture they listed. */
	public void LoadResource() {
		// Runs first so that entries added to arTR and arTTR during plusLoadContents, including
		// those added by helper classes, are loaded too.
		plusLoadContents();
		for (TextureCode tc : arTR) {
			if (!regions.containsKey(tc.name)) regions.put(tc.name, LoadTextureRegion(tc.code));
		}
		for (DefineAnimatedSpriteBase d : arTTR) {
			if (tiledRegions.containsKey(d.name)) continue;
			BitmapTextureAtlas a = newAtlas(d.code);
			// The image is cut into d.tiles.x columns by d.tiles.y rows; Intint(1, 3) gives three
			// tiles stacked vertically.
			tiledRegions.put(d.name, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(a, ma, path(d.code), 0, 0, d.tiles.x, d.tiles.y));
			a.load();
		}
	}

	public abstract void plusLoadContents();

	public abstract void prepare();

	public abstract void plusEndSceneRelease();

	public abstract boolean dispatchKeyEvent(KeyEvent e);

	/** The camera shows this scene's HUD from the scene's first frame on. */
	@Override
	public void onUpdate(float s) {
		// Checked on every update, so the HUD switches over as soon as this scene is the one being
		// updated.
		if (ma.camera.getHUD() != myhud) ma.camera.setHUD(myhud);
		super.onUpdate(s);
	}

	protected ITextureRegion LoadTextureRegion(String code) {
		BitmapTextureAtlas a = newAtlas(code);
		ITextureRegion r = BitmapTextureAtlasTextureRegionFactory.createFromAsset(a, ma, path(code), 0, 0);
		a.load();
		return r;
	}

	private static String path(String code) {
		return "gfx/" + code + ".png";
	}

	/** An atlas the size of the image. */
	private BitmapTextureAtlas newAtlas(String code) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the image size is read and no pixels are decoded, to size the atlas exactly.
		o.inJustDecodeBounds = true;
		try {
			InputStream in = ma.getAssets().open(path(code));
			BitmapFactory.decodeStream(in, null, o);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable asset ends the load with an IllegalArgumentException that
			// wraps the IOException.
			throw new IllegalArgumentException("cannot read " + path(code), e);
		}
		// A size of 0 or less still gives a 1x1 atlas.
		BitmapTextureAtlas a = new BitmapTextureAtlas(ma.getTextureManager(), Math.max(o.outWidth, 1), Math.max(o.outHeight, 1), TextureOptions.BILINEAR);
		atlases.add(a);
		return a;
	}

	public Sprite getSprite(String name) {
		return getSprite(regions.get(name));
	}

	public Sprite getSprite(ITextureRegion r) {
		return new Sprite(0, 0, r, ma.getVertexBufferObjectManager());
	}

	public TiledTextureRegion getTiledTextureRegion(String name) {
		return tiledRegions.get(name);
	}

	public AnimatedSprite getAnimatedSprite(String name) {
		return new AnimatedSprite(0, 0, tiledRegions.get(name), ma.getVertexBufferObjectManager());
	}

	public BTsprite getBTsprite(String name) {
		return new BTsprite(this, regions.get(name));
	}

	public BTTextSprite getBTTextSprite_C(ITextureRegion r, Font font, boolean b) {
		return new BTTextSprite(this, r, font);
	}

	public BTTextSprite getBTTextSprite_C(String name, Font font, boolean b) {
		return getBTTextSprite_C(regions.get(name), font, b);
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_C(String name, Font font, boolean b) {
		return new BTTextAnimatedSprite(this, tiledRegions.get(name), font);
	}

	public Text getTEXT_C(Font font, int maxChars) {
		return new Text(0, 0, font, "", maxChars, new TextOptions(HorizontalAlign.CENTER), ma.getVertexBufferObjectManager());
	}

	public Text getTEXT_L(Font font, int maxChars) {
		return new Text(0, 0, font, "", maxChars, new TextOptions(HorizontalAlign.LEFT), ma.getVertexBufferObjectManager());
	}

	public Rectangle getRectangle(int w, int h) {
		return new Rectangle(0, 0, w, h, ma.getVertexBufferObjectManager());
	}

	/** A listener that hides the modified entity when the modifier ends. */
	public IEntityModifier.IEntityModifierListener getIML_vis_false() {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> m, IEntity item) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> m, IEntity item) {
				item.setVisible(false);
			}
		};
	}

	/** Fades the whole screen to color over seconds on top of the HUD, then calls l. */
	public void setFadeOut(float seconds, Color color, IEntityModifier.IEntityModifierListener l) {
		// Full screen, matching the 800x480 camera; attached to the HUD with the largest z-index,
		// so it covers the HUD too.
		Rectangle r = getRectangle(800, 480);
		r.setColor(color.getRed(), color.getGreen(), color.getBlue());
		r.setAlpha(0f);
		r.setZIndex(Integer.MAX_VALUE);
		myhud.attachChild(r);
		myhud.sortChildren();
		// The alpha goes from 0 to 1 over the given time, and l's onModifierFinished runs once the
		// screen is opaque.
		r.registerEntityModifier(new AlphaModifier(seconds, 0f, 1f, l));
	}

	public void setFadeOut(float seconds, IEntityModifier.IEntityModifierListener l) {
		setFadeOut(seconds, new Color(0, 0, 0), l);
	}

	/** Ends the scene: its hook, then children, modifiers, update handlers and textures go. */
	public void EndSceneRelease() {
		// The hook runs first, while the scene's entities are still attached.
		plusEndSceneRelease();
		detachChildren();
		clearEntityModifiers();
		clearUpdateHandlers();
		myhud.detachChildren();
		myhud.clearEntityModifiers();
		myhud.clearUpdateHandlers();
		// Clearing the list means a second call unloads nothing again.
		for (BitmapTextureAtlas a : atlases) a.unload();
		atlases.clear();
	}

	/** Detaches the entities queued for removal this frame. */
	protected void batchDetLoop() {
		// Subclasses call this from onManagedUpdate, as LockerRoomScene does, so queued entities
		// leave at the end of that frame.
		for (IEntity e : delent) e.detachSelf();
		for (IEntity e : delent_hud) e.detachSelf();
		delent.clear();
		delent_hud.clear();
	}

	protected void callURL(final String url) {
		// startActivity is posted to the UI thread, since scene code runs on the engine's update
		// thread.
		ma.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ma.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	public void sendTweet(String text) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, text);
		// A chooser with no title, where the user picks the app to share with.
		final Intent chooser = Intent.createChooser(i, null);
		ma.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ma.startActivity(chooser);
			}
		});
	}

	protected void print(String s) {
		Log.d("ae", s);
	}
}
