package miroTo;

/**
 * A single-image texture to load: its lookup name and its asset code (path under gfx/, no extension).
 */
public class TextureCode {
	public String name, code;

	public TextureCode(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
