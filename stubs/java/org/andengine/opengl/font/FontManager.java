// Stand-in for AndEngine: font manager.
package org.andengine.opengl.font;

public class FontManager {
}
