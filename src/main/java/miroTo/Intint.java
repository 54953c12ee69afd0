package miroTo;

/**
 * A plain pair of ints (offsets, grid positions, tile columns and rows).
 */
public class Intint {
	public int x, y;

	public Intint() {
	}

	public Intint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
