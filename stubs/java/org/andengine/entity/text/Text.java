// Stand-in for AndEngine: text of bounded length.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final int mMaxLength;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pMaxLength, VertexBufferObjectManager pVbom) {
		super(pX, pY);
		mMaxLength = pMaxLength;
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	public void setText(CharSequence pText) {
		// Throws IllegalArgumentException here; AndEngine throws its OutOfCharactersException.
		if (pText.length() > mMaxLength) throw new IllegalArgumentException("longer than " + mMaxLength + ": " + pText);
		mText = pText;
	}
}
