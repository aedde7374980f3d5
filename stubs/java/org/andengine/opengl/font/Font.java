// Stand-in for AndEngine: font (nothing to upload).
package org.andengine.opengl.font;

public class Font {
	/**
	 * Does nothing here; AndEngine loads the font's texture.
	 */
	public void load() { }
}
