// Stand-in for AndEngine: text menu item.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem extends Text implements IMenuItem {
	/**
	 * Ignores pID, which AndEngine's getID returns.
	 */
	public TextMenuItem(int pID, Font pFont, CharSequence pText, VertexBufferObjectManager pVbom) {
		super(0, 0, pFont, pText, pText.length(), pVbom);
	}
}
