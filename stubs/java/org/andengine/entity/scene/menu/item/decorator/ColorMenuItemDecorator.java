// Stand-in for AndEngine: coloured menu item.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.adt.color.Color;

public class ColorMenuItemDecorator implements IMenuItem {
	/**
	 * Ignores arguments; AndEngine recolours on selection.
	 */
	public ColorMenuItemDecorator(IMenuItem pItem, Color pSelectedColor, Color pUnselectedColor) {
	}
}
