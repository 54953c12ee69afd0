/*
 * A BTsprite button with a centre-aligned label of at most 100 characters.
 */
package miroTo;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

/**
 * Touch button with a label centred on it.
 */
public class BTTextSprite extends BTsprite {
	static final int MAXCHARS = 100;
	private Text text;

	public BTTextSprite(BaseScene scene, ITextureRegion r, Font font) {
		super(scene, r);
		text = new Text(0, 0, font, "", MAXCHARS, new TextOptions(HorizontalAlign.CENTER), scene.ma.getVertexBufferObjectManager());
		attachChild(text);
	}

	public void setText(String s) {
		text.setText(s);
		// Re-centred on each call, since the label's size follows its text.
		text.setPosition((getWidth() - text.getWidth()) / 2f, (getHeight() - text.getHeight()) / 2f);
	}
}
