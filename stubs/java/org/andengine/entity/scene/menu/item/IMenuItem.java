// Stand-in for AndEngine: menu item.
package org.andengine.entity.scene.menu.item;

public interface IMenuItem {
}
