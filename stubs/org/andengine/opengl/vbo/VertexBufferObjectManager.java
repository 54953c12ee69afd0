// Stand-in for the AndEngine GLES2 class org.andengine.opengl.vbo.VertexBufferObjectManager, written from the game's calls.
package org.andengine.opengl.vbo;

/** Plain holder; nothing is uploaded. */
public class VertexBufferObjectManager {
}
