/*
 * Models one moving target. The constructor picks a random lane and direction, then a random score
 * multiplier with a matching speed value, and builds a TiledSprite at the start point. Callers
 * read the start point, finish point, speed and multiplier through getters to drive movement. Live
 * position and size come from the sprite itself.
 */
package com.galdaren.SpiderVsStickman;

import android.util.Log;

import java.util.Random;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sperm {
	
	/**
	 * This is the lane spacing. With LEFT_LINE_FLYWAY_X at 320, the lanes sit at 320, 384, 448 and
	 * so on up to 704.
	 */
	private static final float GRID_W = 64;
	
	private boolean spermType;
	private float startPointX = 0;
	private float startPointY = 0;
	private float finishPointX = 0;
	private float finishPointY = 0;
	private float speed;
	private int scoreAndSpeedMult;
	boolean isCatched = false;
	private Random rand = new Random();
	private float flyWaysX[] = new float[]{Util.LEFT_LINE_FLYWAY_X, Util.LEFT_LINE_FLYWAY_X + GRID_W,
														 					 Util.LEFT_LINE_FLYWAY_X + GRID_W*2, Util.LEFT_LINE_FLYWAY_X + GRID_W*3,
														 					 Util.LEFT_LINE_FLYWAY_X + GRID_W*4, Util.LEFT_LINE_FLYWAY_X + GRID_W*5,
														 					 Util.LEFT_LINE_FLYWAY_X + GRID_W*6};	
	
	private TiledTextureRegion flyTTR;
	private TiledSprite flyTS;
	
	boolean flyGoUp;
	
	public Sperm(final TiledTextureRegion ttr, final int flyIndx, final VertexBufferObjectManager vBuffMngr){
		
		spermType = true;
		flyTTR = ttr;
		
		
		// Only index 1 gives type false; every other index, including values outside the texture
		// list, keeps true.
		if(flyIndx == 1){
			spermType = false;
		}
		// Any of the seven lanes, LEFT_LINE_FLYWAY_X to LEFT_LINE_FLYWAY_X + 6*GRID_W.
		float roadCordinateX = flyWaysX[rand.nextInt(flyWaysX.length)];
		// When this is true, the sprite starts at FLY_DOWN_Y (0) and finishes at FLY_TOP_Y (720);
		// when false, the two are swapped. In both cases x stays fixed to the lane.
		flyGoUp = rand.nextBoolean();		
		
		startPointX = roadCordinateX;
		finishPointX = roadCordinateX;
		
		// This must run before the sprite is built; it uses rand, which the field initializer has
		// already created.
		speedAndMultSetup();
		
		//setting start and fynish points depending flyGoUp or not
		if(flyGoUp == true){
			startPointY = Util.FLY_DOWN_Y;
			finishPointY = Util.FLY_TOP_Y;
		}
		else{
			startPointY = Util.FLY_TOP_Y;
			finishPointY = Util.FLY_DOWN_Y;
		}
		//creating object for showing on the screen
		flyTS = new TiledSprite(startPointX, startPointY, ttr, vBuffMngr);
		
	}
	
	private void speedAndMultSetup(){
		// nextInt(3) + 1 yields 1, 2 or 3, which map to speeds of 3.5, 2.5 and 1.5. A higher
		// multiplier therefore always gets a smaller speed value, and this value never reaches the
		// default branch.
		scoreAndSpeedMult = rand.nextInt(3) + 1;
		Log.v("SPEED", ": " + scoreAndSpeedMult);
		switch(scoreAndSpeedMult){
		case 1:		
			speed = 3.5f;
			break;
			
		case 2:
			speed = 2.5f;
			break;
			
		case 3:
			speed = 1.5f;
			break;
			
		default:
			speed = 2.5f;
			break;
		}
		
	}
	
	
	public float getCurX(){
		return flyTS.getX();
	}
	
	public float getTsHeight(){
		return flyTS.getHeight();
	}
	
	public boolean isFlyingUp(){
		return flyGoUp;
	}
	
	public float getTsWidth(){
		return flyTS.getWidth();
	}
	
	public boolean getSpermType(){
		return spermType;
	}
	
	public TiledSprite getTiledSprite(){
		return flyTS;
	}
	
	public float getStartPointX(){
		return startPointX;
	}
	
	public float getStartPointY(){
		return startPointY;
	}
		
	public float getFinishPointX(){
		return finishPointX;
	}
	
	public float getFinishPointY(){
		return finishPointY;
	}
	
	public TiledTextureRegion getFlyTiledTextureRegion(){
		return flyTTR;		
	}
	
	public float getSpeed(){		
		return speed;		
	}
		
	public int getScoreAndSpeedMult(){
		return scoreAndSpeedMult;
	}

}
