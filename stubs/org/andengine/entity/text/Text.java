// Stand-in for the AndEngine GLES2 class org.andengine.entity.text.Text, written from the game's calls.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Keeps its string; size from the font: width = widest line (sum of letter advances), height = lines * line height. */
public class Text extends RectangularShape {
	private final Font mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;
	private int mCharactersToDraw;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.mTextOptions = pTextOptions;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	/**
	 * No check against mCharactersMaximum here, unlike AndEngine, which throws
	 * OutOfCharactersException when the text needs more characters than that maximum.
	 */
	public void setText(final CharSequence pText) {
		this.mText = pText;
		float width = 0, line = 0;
		int lines = 1, glyphs = 0;
		for(int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			if(c == '\n') {
				lines++;
				line = 0;
			} else {
				line += this.mFont.getLetterAdvance(c);
				width = Math.max(width, line);
				if(!Character.isWhitespace(c)) {
					glyphs++;
				}
			}
		}
		this.mCharactersToDraw = glyphs;
		this.setSize(width, lines * this.mFont.getLineHeight());
	}

	public int getCharactersMaximum() {
		return this.mCharactersMaximum;
	}

	public TextOptions getTextOptions() {
		return this.mTextOptions;
	}

	public int getCharactersToDraw() {
		return this.mCharactersToDraw;
	}

	public void setCharactersToDraw(final int pCharactersToDraw) {
		this.mCharactersToDraw = pCharactersToDraw;
	}
}
