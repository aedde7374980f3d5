// Stand-in for AndEngine: buffer manager (no GPU).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
