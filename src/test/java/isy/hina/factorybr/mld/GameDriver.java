package isy.hina.factorybr.mld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import miroTo.BaseScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: runs MainActivity under Robolectric and plays it as a player would, by touches and keys. */
class GameDriver {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	GameDriver(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
	}

	GameDriver() {
		this(new Intent());
	}

	/** Advances the game clock by the given milliseconds (about 60 frames a second). */
	void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs frames until the condition holds; the loader's worker thread runs in real time meanwhile. */
	void runUntil(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 60000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " on " + scene());
			run(50);
			try { Thread.sleep(2); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	BaseScene scene() {
		return (BaseScene) activity.getEngine().getScene();
	}

	@SuppressWarnings("unchecked")
	<T extends BaseScene> T waitScene(Class<T> c) {
		runUntil(c.getSimpleName(), () -> c.isInstance(scene()));
		run(500);
		return (T) scene();
	}

	private View surface() {
		return activity.findViewById(R.id.render_surface);
	}

	private void touch(int action, float x, float y) {
		View v = surface();
		float sx = v.getWidth() == 0 ? 1 : v.getWidth() / 800f, sy = v.getHeight() == 0 ? 1 : v.getHeight() / 480f;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at scene coordinates. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(50);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** A long press at scene coordinates. */
	void press(float x, float y, long ms) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(ms);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** Drags from one point to another in steps. */
	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		run(50);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
			run(20);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		run(100);
	}

	/** Taps the centre of an entity where it shows on the screen. */
	void tap(IEntity e) {
		float[] c = center(e);
		tap(c[0], c[1]);
	}

	/** Taps the centre of the entity held in a field of the given object. */
	void tap(Object owner, String field) {
		tap((IEntity) get(owner, field));
	}

	static float[] center(IEntity e) {
		RectangularShape r = (RectangularShape) e;
		return e.convertLocalToSceneCoordinates(r.getWidth() / 2, r.getHeight() / 2);
	}

	/** The title, tapped once so its menu has slid in. */
	TitleScene titleMenu() {
		TitleScene t = waitScene(TitleScene.class);
		tap(400, 240);
		run(500);
		return t;
	}

	/** Title menu → 育成キャンプ → 続きから. */
	void continueCamp(TitleScene t) {
		tap(t, "bt_camp");
		run(500);
		tap(t, "bt_continue_camp");
	}

	/** Answers a ChooseClass panel once it has slid in. */
	void choose(Object chooser, boolean yes) {
		run(500);
		tap(chooser, yes ? "bt_yes" : "bt_no");
		run(500);
	}

	/** A camp under way on the first map, set through PlayerData's own methods (the new-camp test plays the opening events). */
	static void campUnderWay(PlayerData pd) {
		pd.setSelMap(ENUM_MAP.values()[0], true);
		pd.setHinasOnCamp();
		pd.setCamping(true, true);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** The game's saved data (SPUtil's SharedPreferences file). */
	static SharedPreferences save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", Context.MODE_PRIVATE);
	}

	/** Reads a field (private ones too) of an object, looking up its class chain. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + o.getClass());
	}
}
