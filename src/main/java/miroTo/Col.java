package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;

/**
 * Hit tests on rectangles (x, y, width, height; top-left origin).
 */
public class Col {
	/** The scene's last touch point lies inside s. */
	public static boolean hitcheck(BaseScene bs, RectangularShape s) {
		return hitcheck_pos(bs.pos, s);
	}

	/** The scene's last touch point lies inside child, offset by parent's scene position. */
	public static boolean hitcheck_parent(BaseScene bs, RectangularShape child, IEntity parent) {
		float[] p = parent.convertLocalToSceneCoordinates(0, 0);
		return inside(bs.pos.x - p[0], bs.pos.y - p[1], child);
	}

	public static boolean hitcheck_pos(POS p, RectangularShape s) {
		return inside(p.x, p.y, s);
	}

	/** The two rectangles overlap. */
	public static boolean checkHitSquare(RectangularShape a, RectangularShape b) {
		return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
				&& a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
	}

	private static boolean inside(float x, float y, RectangularShape s) {
		return x >= s.getX() && x <= s.getX() + s.getWidth() && y >= s.getY() && y <= s.getY() + s.getHeight();
	}
}
