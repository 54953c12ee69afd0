/*
 * A mutable x, y pair, set in place with set.
 */
package miroTo;

/**
 * A point (pixels or grid cell).
 */
public class POS {
	public float x, y;

	public POS() {
	}

	public POS(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Takes the first two elements, e.g. the array from convertLocalToSceneCoordinates.
	 */
	public POS(float[] xy) {
		this(xy[0], xy[1]);
	}

	public void set(POS p) {
		set(p.x, p.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
