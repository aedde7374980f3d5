/*
 * Makes a new Sperm for each shot and passes along the vertex buffer manager fixed at
 * construction, so callers supply only the texture and index.
 */
package com.galdaren.SpiderVsStickman;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Cannon {
	
	private VertexBufferObjectManager vBuffMngr;
	
	public Cannon(VertexBufferObjectManager vetrBuffMngr){
		vBuffMngr = vetrBuffMngr;
		
	}
	
	public Sperm shot(TiledTextureRegion ttr, int flyIndx){
		return new Sperm(ttr, flyIndx, vBuffMngr);
	}
	

	
}
