package miroTo;

/**
 * A tiled texture to load: lookup name, asset code (path under gfx/, no extension) and tile grid
 * (columns, rows).
 */
public class DefineAnimatedSpriteBase {
	public String name, code;
	public Intint tiles;

	public DefineAnimatedSpriteBase(String name, String code, Intint tiles) {
		this.name = name;
		this.code = code;
		this.tiles = tiles;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DefineAnimatedSpriteBase)) return false;
		DefineAnimatedSpriteBase d = (DefineAnimatedSpriteBase) o;
		return name.equals(d.name) && code.equals(d.code) && tiles.x == d.tiles.x && tiles.y == d.tiles.y;
	}

	@Override
	public int hashCode() {
		return (name.hashCode() * 31 + code.hashCode()) * 31 + tiles.x * 97 + tiles.y;
	}

	@Override
	public String toString() {
		return name + ":" + code + "(" + tiles.x + "x" + tiles.y + ")";
	}
}
