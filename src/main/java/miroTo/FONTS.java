package miroTo;

/**
 * The game's fonts: file under assets/fonts/ and pixel size.
 */
public enum FONTS {
	FONT_K16("k_font.ttf", 16),
	FONT_K22("k_font.ttf", 22);

	private final String fontName;
	private final float fontSize;

	FONTS(String fontName, float fontSize) {
		this.fontName = fontName;
		this.fontSize = fontSize;
	}

	public String getFontName() {
		return fontName;
	}

	public float getFontSize() {
		return fontSize;
	}
}
