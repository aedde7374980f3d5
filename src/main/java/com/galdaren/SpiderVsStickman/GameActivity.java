/*
 * Runs a one-screen landscape AndEngine game in which tapping a tiled sprite shoots a tongue
 * sideways to catch animated flies crossing the screen. onCreateResources loads a font and packs
 * every image into one atlas. onCreateScene then builds layers, background, particle systems, the
 * tappable sprite, the tongue, HUD, pause button and a Timer whose ticks launch flies through
 * flyLaunchFlyAndCatch. Each fly checks every frame whether it overlaps the tongue tip, and reads
 * attackMove, which the tap handler sets, to tell an outward stroke from a retract. Score, lives
 * and whether chamTs is registered for touch are shared state, changed from modifier and animation
 * listeners.
 */
package com.galdaren.SpiderVsStickman;

import android.os.Bundle;
import android.util.Log;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.AlphaMenuSceneAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * SimpleBaseGameActivity calls engine options, then resources, then scene, so every region loaded
 * in onCreateResources exists before onCreateScene builds sprites from it.
 */
public class GameActivity extends SimpleBaseGameActivity{
	
	private Random rand = new Random();
	
	/**
	 * Uses the same region and position as chamTs and stays hidden until a false-type fly is
	 * caught; it then replaces chamTs for the poison animation.
	 */
	private AnimatedSprite chamPoisoningAnim = null;
	
	/**
	 * Null until the first tap and again after each catch; flies treat null or a finished stroke
	 * as no attack.
	 */
	private MoveXModifier attackMove;
	
	private Camera mCamera;
	private Scene mScene;
	
	private Font mFont;
	
	private MenuScene mMenuScene;

	/**
	 * Ids handed to the two TextMenuItems built in createMenuScene.
	 */
	protected static final int MENU_RESET=0;
	protected static final int MENU_QUIT=MENU_RESET+1;
	
	/**
	 * Indexes of the three empty Entity children that createLayers attaches first;
	 * getChildByIndex(PARTICLE_LAYER) is only right if createLayers runs before anything else is
	 * attached to mScene.
	 */
	private static final int SPRITE_LAYER = 0;
	private static final int PARTICLE_LAYER=SPRITE_LAYER+1;
	private static final int SPRITES_PART_LAYER=PARTICLE_LAYER+1;

	private HUD mHud;
	private int mScore=0;
	private Text mScoreText;
	private Text mLifeText;
	private Text mTimeText;
	private Text mGamePauseText;
	private Text mGameOverText;
	/**
	 * Only true-type flies that finish their path uncaught lower this; the game ends when it
	 * reaches exactly 0.
	 */
	private int mLife=7;
	
	/**
	 * One 5x2 tiled region per fly picture; a random index picks the picture for each launch.
	 */
	private TiledTextureRegion[] allFlysTtrArray;
	private TiledTextureRegion chamTrR;
	private TextureRegion chamTongueTipTr;
	private TextureRegion chamTongueBodyTr;
	private TextureRegion bckgrndTR;
	private TextureRegion garguliyaTr;
	private Sprite tongueTip;
	private Sprite tongueBody;
	private TextureRegion pauseButtonTR;
	private TiledSprite chamTs;
	private Cannon flyCannon;
	private Timer cannonFireTime;
	/**
	 * Seconds between launches; handed to the Timer once by value, so later changes to this field
	 * don't reach the running timer.
	 */
	private float timeBtwnFlys=4;
	/**
	 * Holds only the latest shot; each fly sprite carries its own Sperm in its user data, and the
	 * handlers read that copy because the next launch overwrites this field.
	 */
	private Sperm fly;
	protected boolean mGameRunning;
	private Sprite pauseButton;
	private CircleOutlineParticleEmitter bangPrtclEmitter;
	private ITextureRegion bangPrtclTR;
	private ITextureRegion bigBangPrtclTR;
	private CircleOutlineParticleEmitter bigBangPrtclEmitter;

	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera covers Util.SCREEN_WIDTH by Util.SCREEN_HEIGHT; FillResolutionPolicy
		// stretches that to fill the display without keeping the aspect ratio.
		this.mCamera = new Camera(0, 0, Util.SCREEN_WIDTH, Util.SCREEN_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), this.mCamera);
	}	

	@Override
	protected void onCreateResources()  {
		{
			FontFactory.setAssetBasePath("font/");
			// 512x512 font texture, size 64, antialiased, white; glyphs are drawn into that
			// texture as they are needed.
			this.mFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 512, 512, TextureOptions.BILINEAR, this.getAssets(), "Diamond Girl.ttf", 64, true, 0xFFFFFFFF);
			this.mFont.load();
		}
		
		//Animation Region creation
		allFlysTtrArray=new TiledTextureRegion[Assets.getAmountOfFlysPics()];
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	 	// Every region below is packed into this one 2048x2048 atlas, so all must be created
	 	// before build is called.
	 	BuildableBitmapTextureAtlas buildableBmpTxtrAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
	 	bckgrndTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "back.jpg");
	 	// 4 columns by 1 row: tile 0 shows at rest, tile 1 while the tongue is out, and tiles 2
	 	// and 3 make up the poison animation.
	 	chamTrR = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buildableBmpTxtrAtlas, this, Assets.chameleon, 4, 1);
		chamTongueBodyTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, Assets.tongueBody);
	 	chamTongueTipTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, Assets.tongueTip);
	 	
	 	for (int i = 0; i < allFlysTtrArray.length; i++) {
			// 5x2 gives 10 tiles: frames 0 to 4 loop in flight and frame 9 is shown once the fly
			// is caught.
			allFlysTtrArray[i]=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buildableBmpTxtrAtlas, this, Assets.getFlyTiledPicByIndx(i), 5, 2);
	 	}
	 	
	 	garguliyaTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, Assets.garguliya);
	 	pauseButtonTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "button_pause.png");
	 	bangPrtclTR =BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "particle_bang.png");
	 	bigBangPrtclTR =BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "particle_bang_big.png");

	 	
	 	try {
			// Black-pawn packing with no border or spacing and one pixel of padding around each
			// source; if the regions don't fit, build throws and load is skipped.
			buildableBmpTxtrAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			buildableBmpTxtrAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	@Override
	protected Scene onCreateScene() {
		
		this.mHud = new HUD();
		// The HUD is a separate scene fixed to the camera, so pausing mScene with setIgnoreUpdate
		// leaves the score text and pause button working.
		this.mCamera.setHUD(this.mHud);
		
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		this.mScene = new Scene();
		
		// Must be the first attach so the three layers get child indexes 0 to 2.
		createLayers();
		
		//Background creation
		Sprite bckgndSp=new Sprite(Util.SCR_CENTER_X, Util.SCR_CENTER_Y, bckgrndTR, getVertexBufferObjectManager());
		SpriteBackground bg=new SpriteBackground(bckgndSp);
		this.mScene.setBackground(bg);

		// Attached before chamTs, at the same spot, so chamTs draws over it while both are
		// visible.
		chamPoisoningAnim=new AnimatedSprite(Util.CHAM_POS_X, Util.CHAM_POS_Y, chamTrR,getVertexBufferObjectManager());
		chamPoisoningAnim.setVisible(false);
		mScene.attachChild(chamPoisoningAnim);

		// Both particle systems go into PARTICLE_LAYER, so every sprite attached to mScene
		// afterwards draws on top of them.
		catchParticleSetup();
		badCatchParticleSetup();
		
		chamTouchAndAnimation();
		
		tongueAttachToScene();

		Log.v("TIME", "timeBetweenFlys!:"+timeBtwnFlys);
		flyCannon=new Cannon(getVertexBufferObjectManager());
		// Each tick launches one fly; because the timer is registered on mScene, pausing the scene
		// also stops launches.
		cannonFireTime=new Timer(timeBtwnFlys,new Timer.ITimerCallbackB(){
			@Override
			public void onTick() {
				flyLaunchFlyAndCatch();
			}				
		});
		mScene.registerUpdateHandler(cannonFireTime);		

		hudSetup();
		
		menuSetup();
		
		// Attached after the tongue and chameleon sprites, so it draws over them; flies attached
		// later at each launch draw over it.
		garguliyaSetup();
		
		return mScene; 
	}
	
	public void garguliyaSetup() {
		Sprite garguliyaSp=new Sprite(Util.GARG_POS_X, Util.GARG_POS_Y, garguliyaTr, getVertexBufferObjectManager());
		mScene.attachChild(garguliyaSp);
	}
	
	private void chamTouchAndAnimation() {
		// Each touch builds a new pair of tongue animations; only a down event uses them.
		chamTs=new TiledSprite(Util.CHAM_POS_X, Util.CHAM_POS_Y, chamTrR,getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// This field is shared by every fly, and each fly's collision check reads
				// isFinished() on it. A catch only counts while the latest outward stroke is still
				// running. Each down event replaces it with the outward stroke it registers.
				final MoveXModifier tongTipOutMove=new MoveXModifier(0.3f, tongueTip.getX(), Util.TONGT_FIN_PX);
				
				// Body X scale goes 1 to 102 to 1 over two 0.3 s halves, Y scale stays 1; the
				// listener shows the tongue and blocks taps at the start, and hides it and
				// restores tile 0 and taps at the end.
				SequenceEntityModifier tongBodyAninm=
				new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){
						// Moves the horizontal scale center off its default, so the 102x stretch
						// grows from one end instead of evenly about the middle.
						tongueBody.setScaleCenterX(1f);
						tongueBody.setVisible(true);
						tongueTip.setVisible(true);
						// Unregistering chamTs blocks further taps, so no new stroke can start
						// until this one finishes or a catch takes over.
						mScene.unregisterTouchArea(chamTs);
						chamTs.setCurrentTileIndex(1);
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						tongueBody.setVisible(false);
						tongueTip.setVisible(false);
						chamTs.setCurrentTileIndex(0);
						mScene.registerTouchArea(chamTs);
					}
				}
				, new ScaleModifier(0.3f,1f,102f,1f,1f)
				, new ScaleModifier(0.3f,102f,1f,1f,1f));

				// The tip goes from its current X to Util.TONGT_FIN_PX in 0.3 s, then back to 810
				// in 0.3 s, in step with the two halves of the body scale.
				SequenceEntityModifier tongTipAninm=
				new SequenceEntityModifier(tongTipOutMove
				, new MoveXModifier(0.3f,Util.TONGT_FIN_PX,810));
				
				
				// Only ACTION_DOWN starts an attack; move and up events are consumed by returning
				// true, and the modifiers built for them are discarded.
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						attackMove=tongTipOutMove;
						tongueBody.registerEntityModifier(tongBodyAninm);
						tongueTip.registerEntityModifier(tongTipAninm);

						break;
				}
				return true;
			}
		};
		mScene.attachChild(chamTs);
		mScene.registerTouchArea(chamTs);
		
		
	}
	
	private void flyLaunchFlyAndCatch(){
		// nextInt(length) gives 0 to length-1 and throws if the array is empty, so at least one
		// fly picture must exist.
		int flyIndx=rand.nextInt(allFlysTtrArray.length);
		fly=flyCannon.shot(allFlysTtrArray[flyIndx], flyIndx);
		// Position, size and texture all come from the Sperm returned by the cannon.
		final AnimatedSprite animFly=new AnimatedSprite(fly.getStartPointX(), fly.getStartPointY(), fly.getTsWidth(), fly.getTsHeight(), fly.getFlyTiledTextureRegion(), getVertexBufferObjectManager())
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed){
				super.onManagedUpdate(pSecondsElapsed);
				// Checked after super.onManagedUpdate, so the overlap uses this frame's position.
				if(this.collidesWith(tongueTip)){
					// isAnimationRunning stops a double catch: stopAnimation(9) below ends the
					// animation, so a caught fly that still overlaps the tip fails this test.
					if(this.isAnimationRunning()&&attackMove!=null&&!attackMove.isFinished()){
						final Sperm caughtFly=(Sperm)this.getUserData();
						if(caughtFly.getSpermType()){
							Log.v("TYPE","is"+ caughtFly.getSpermType());					
							// The particle system emits continuously from its emitter, so moving
							// the emitter onto the fly puts the burst where it was caught.
							bangPrtclEmitter.setCenter(this.getX(), this.getY());
						}else{
							Log.v("TYPE","is"+ caughtFly.getSpermType());
							bigBangPrtclEmitter.setCenter(this.getX(), this.getY());
						}
						
						// Clearing the fly's modifiers removes its flight path, so onPathFinished
						// never runs for a caught fly and no life is lost.
						clearEntityModifiers();
						this.stopAnimation(9);
						// Clearing both tongue modifiers cancels the normal retract and its finish
						// listener. The after-catch modifiers below then hide the tongue and reset
						// the tile instead. The cleared stroke never finishes, so it is dropped and
						// no catch counts until the next tap.
						tongueTip.clearEntityModifiers();
						tongueBody.clearEntityModifiers();
						attackMove=null;
						
						// Snaps the fly onto the tongue body's Y so it rides back along the
						// tongue.
						this.setY(Util.TONGB_LINE_Y);
						
						// The tip returns from wherever the stroke was cut off to 805, the X it
						// was created at, in 0.2 s.
						MoveXModifier afterCatchTongMoveX=new MoveXModifier(0.2f,tongueTip.getX(),805);
						
						// The fly moves from 20 left of the tip to 775 over the same 0.2 s as the
						// tongue, and its listener does the scoring and the poison handling.
						SequenceEntityModifier afterCatchFlyMoveX=new SequenceEntityModifier(
								new IEntityModifier.IEntityModifierListener() {
										
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){
										mScene.unregisterTouchArea(chamTs);
										if(caughtFly.getSpermType()){
											// Once the ride back starts, the emitter returns to
											// its setup position, away from the catch point.
											bangPrtclEmitter.setCenter(1430,870);
										}else{
											bigBangPrtclEmitter.setCenter(1430,870);
										}
									}	
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
										pItem.setVisible(false);
										Sperm fly=(Sperm) pItem.getUserData();
										if(fly.getSpermType()){
											// Adds the Sperm's multiplier times 100: a multiplier
											// of 2 adds 200 points.
											mScore+=(fly.getScoreAndSpeedMult()*100);
											mScoreText.setText("Score:" + mScore);
											
											// Taps come back here because they were switched off
											// when this modifier started.
											mScene.registerTouchArea(chamTs);
										}else{
											// For a false-type fly, taps stay off until the poison
											// animation's finish listener turns them back on.
											mScene.unregisterTouchArea(chamTs);
											try{
												chamPoisoningAnim.setVisible(true);
												chamTs.setVisible(false);
											}
											catch(IllegalStateException e){
												e.printStackTrace();
												chamPoisoningAnim.setVisible(true);
											}
											// Plays frames 2, 3, 2 once, each for
											// Util.POISON_PENALTY_TIME milliseconds, so taps stay
											// blocked for three times that value.
											chamPoisoningAnim.animate(Util.POISON_PENALTY_TIME,new int[]{2,3,2},false, new AnimatedSprite.IAnimationListener(){
												@Override
												public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){
													chamTs.setVisible(false);
												}
												@Override
												public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){												
												}

												@Override
												public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){
												}

												@Override
												public void onAnimationFinished(AnimatedSprite pAnimatedSprite){	
													// Hides the poison sprite and brings back chamTs and
													// its touch area.
													pAnimatedSprite.setVisible(false);
													chamTs.setVisible(true);
													mScene.registerTouchArea(chamTs);
												}	
											});
										}
										// Both branches end by removing the caught fly from the
										// scene.
										removeSprite((Sprite) pItem);
									}
									
									},
							
									new MoveXModifier(0.2f,tongueTip.getX()-20,775));
							
							// Shrinks from whatever scale the interrupted stroke reached back to
							// 1, so the body doesn't jump; its listener hides the tongue and
							// restores tile 0.
							SequenceEntityModifier afterCatchTongScale=new SequenceEntityModifier(
									new IEntityModifier.IEntityModifierListener() {
										
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										
										}
										
										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											tongueBody.setVisible(false);
											tongueTip.setVisible(false);
											chamTs.setCurrentTileIndex(0);										
										}
									},
									new ScaleModifier(0.2f,tongueBody.getScaleX(), 1f, 1f,1f));
							
							// All three 0.2 s modifiers are registered together so the tongue and
							// the fly finish in step.
							tongueTip.registerEntityModifier(afterCatchTongMoveX);
							tongueBody.registerEntityModifier(afterCatchTongScale);
							this.registerEntityModifier(afterCatchFlyMoveX);
						}
					}
				} 
		};
		
		// Lets the catch code and onPathFinished read this fly's own Sperm even after later
		// launches overwrite the fly field.
		animFly.setUserData(fly);
		PathModifier.Path flyPath=new PathModifier.Path(2)
			.to(fly.getStartPointX(), fly.getStartPointY())
			.to(fly.getFinishPointX(), fly.getFinishPointY());
		
		// X moves over 2 to 9 seconds, nextInt(8)+2, to a random X from 320 to 639; the path takes
		// getSpeed() seconds, and its listener runs when the path ends.
		ParallelEntityModifier flyMove=new ParallelEntityModifier(
		new MoveXModifier(rand.nextInt(8)+2, fly.getCurX(), rand.nextInt(320)+320),
		new PathModifier(fly.getSpeed(), flyPath, null, new PathModifier.IPathModifierListener(){
			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity){
				Debug.d("onPathStarted");
				// Loops frames 0 to 4 at 100 ms each; the catch test relies on this animation
				// running.
				animFly.animate(new long[]{100,100,100,100,100},0,4,true);
			}
				
			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex){
				Debug.d("onPathWaypointStarted:  " + pWaypointIndex);
			}
				
			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex){
				Debug.d("onPathWaypointFinished: " + pWaypointIndex);
			}
				
			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity){
				Debug.d("onPathFinished");
				// Only true-type flies that escape cost a life; false-type ones are just removed.
				// At 0 the scene stops updating, so no more lives are taken.
				if(((Sperm)pEntity.getUserData()).getSpermType()==true ){
					mLife--;
					mLifeText.setText("Life:" + mLife);
					if(mLife==0) onGameOver();
				}
				
				// Removal runs on the update thread after the current pass; see removeSprite.
				removeSprite(animFly);
			}
		}, EaseLinear.getInstance())
		);
		animFly.registerEntityModifier(flyMove);
		mScene.attachChild(animFly);
	}
		
private void tongueAttachToScene() {
	// The body starts hidden and appears only during a stroke.
	tongueBody=new Sprite(Util.TONGB_STRT_PX, Util.TONGB_LINE_Y, chamTongueBodyTr, getVertexBufferObjectManager());	
	mScene.attachChild(tongueBody);
	tongueBody.setVisible(false);
	
	// Starts at 805, the same X the after-catch retract returns it to.
	tongueTip=new Sprite(805, Util.TONGT_LINE_Y, chamTongueTipTr, getVertexBufferObjectManager());	
	tongueTip.setVisible(false);
	mScene.attachChild(tongueTip);
}
	
	private void hudSetup() {
		// A black rectangle at 30% alpha behind the score, anchored at its bottom-left corner.
		Rectangle scoreRect=new Rectangle(Util.SCORE_POS_X, Util.SCORE_POS_Y,Util.SCORE_WIDTH,100,getVertexBufferObjectManager());
		scoreRect.setColor(0xFF000000);
		scoreRect.setAnchorCenter(0, 0);
		scoreRect.setAlpha(0.3f);
		mHud.attachChild(scoreRect);
		
	    // The last argument is the text's character capacity: "Score:XXXXXXXXX" has 15 characters,
	    // which fits scores of up to nine digits, and "Life:XX" fits two digits.
	    mScoreText=new Text(Util.SCORE_TXT_POS_X, Util.SCORE_TXT_POS_Y, mFont, "Score:0", "Score:XXXXXXXXX".length(), this.getVertexBufferObjectManager());
		mScoreText.setAnchorCenter(0, 0);
		mScoreText.setColor(0xFFFFFFFF);
		mHud.attachChild(mScoreText);
		
		mLifeText=new Text(Util.LIFE_TXT_POS_X, Util.LIFE_TXT_POS_Y, mFont, "Life:"+mLife, "Life:XX".length(), this.getVertexBufferObjectManager());
		mLifeText.setAnchorCenter(0, 0);
		mLifeText.setColor(0xFFFFFFFF);
		mHud.attachChild(mLifeText);
		
		// Capacity 9 counts the newline as one character.
		mGameOverText=new Text(Util.SCR_CENTER_X, Util.SCR_CENTER_Y, mFont, "Game\nOver", "Game\nOver".length(), this.getVertexBufferObjectManager());
		mGameOverText.setColor(0xFFFFFFFF);
		
		mGamePauseText=new Text(Util.SCR_CENTER_X, Util.SCR_CENTER_Y, mFont, "PAUSE", "PAUSE".length(), this.getVertexBufferObjectManager());
		mGamePauseText.setColor(0xFFFFFFFF);
		
		mHud.attachChild(mGameOverText);
		mHud.attachChild(mGamePauseText);
		
		mGameOverText.setVisible(false);
		mGamePauseText.setVisible(false);
	}
	
	private void catchParticleSetup() {
		// Radius-1 emitter emitting 59 to 60 particles per second, at most 360 alive; each lasts
		// 0.4 s, so about 24 are alive at once.
		bangPrtclEmitter =new CircleOutlineParticleEmitter(1430,870, 1);
		SpriteParticleSystem bangPrtclSys =new SpriteParticleSystem(bangPrtclEmitter, 59, 60, 360, bangPrtclTR, getVertexBufferObjectManager());
							
		bangPrtclSys.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.8f));
		bangPrtclSys.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.4f));
		// Each particle grows from 0.5 to 2 in its first 0.2 s, then fades from alpha 1 to 0
		// between 0.2 and 0.4 s, when it expires.
		bangPrtclSys.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.2f, 0.5f, 2.0f ));
		bangPrtclSys.addParticleModifier(new AlphaParticleModifier<Sprite>(0.2f, 0.4f, 1.0f, 0.0f ));					
	
		mScene.getChildByIndex(PARTICLE_LAYER).attachChild(bangPrtclSys);	
	}
	
	private void badCatchParticleSetup() {
		bigBangPrtclEmitter =new CircleOutlineParticleEmitter(1430,870, 1);
		SpriteParticleSystem bigBangPrtclSys =new SpriteParticleSystem(bigBangPrtclEmitter, 59, 60, 360, bigBangPrtclTR, getVertexBufferObjectManager());
							
		bigBangPrtclSys.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.8f));
		bigBangPrtclSys.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.4f));
		// Same as the catch burst except particles grow from 0.2 instead of 0.5.
		bigBangPrtclSys.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.2f, 0.2f, 2.0f ));
		bigBangPrtclSys.addParticleModifier(new AlphaParticleModifier<Sprite>(0.2f, 0.4f, 1.0f, 0.0f ));					
	
		mScene.getChildByIndex(PARTICLE_LAYER).attachChild(bigBangPrtclSys);	
	}
	
	private void menuSetup(){
		pauseButton=new Sprite(Util.PAUSE_BTN_X, Util.PAUSE_BTN_Y, pauseButtonTR, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Each down toggles pause; setIgnoreUpdate on mScene freezes its modifiers, launch
				// timer, collision checks and particles, while the HUD keeps handling the button.
				if(pSceneTouchEvent.isActionDown()){
					if(!mScene.isIgnoreUpdate()){
						mGamePauseText.setVisible(true);
						mScene.setIgnoreUpdate(true);
						}
					else{
						Log.v("PAUSE", "start");
						mGamePauseText.setVisible(false);
						mScene.setIgnoreUpdate(false);
					}
				}
				return true;
			}
		};
		pauseButton.setAlpha(0.8f);
		this.mHud.registerTouchArea(pauseButton);
		this.mHud.attachChild(pauseButton);
	}
	
	/**
	 * Freezes mScene and removes the pause button's touch area, so the frozen scene can't be
	 * unpaused from the button.
	 */
	private void onGameOver(){
		Log.v("END", "end");
		mGameOverText.setVisible(true);
		mScene.setIgnoreUpdate(true);
		this.mHud.unregisterTouchArea(pauseButton);
	}
	
	/**
	 * Builds a two-item menu that fades in and out, with each item colored blue when selected and
	 * green otherwise; the background is off so the scene below stays visible.
	 */
	protected MenuScene createMenuScene(){
	    final MenuScene menuScene=new MenuScene(this.mCamera, new AlphaMenuSceneAnimator());
	    
	    IMenuItem resetMenuItem=new ColorMenuItemDecorator(new TextMenuItem(MENU_RESET, this.mFont, "Reset", this.getVertexBufferObjectManager()),
	    		Color.BLUE, Color.GREEN);
	    menuScene.addMenuItem(resetMenuItem);
	    IMenuItem quitMenuItem=new ColorMenuItemDecorator(new TextMenuItem(MENU_QUIT, this.mFont, "QUIT", this.getVertexBufferObjectManager()),
	    		Color.BLUE, Color.GREEN);
	    menuScene.addMenuItem(quitMenuItem);
	    
	    menuScene.buildAnimations();
	    menuScene.setBackgroundEnabled(false);
	    
		return menuScene;
	}
	
	private void removeSprite(final Sprite pSprite) {
		// These calls come from modifier and animation callbacks during the scene update, so
		// detaching and disposing is deferred with runOnUpdateThread so the child list isn't
		// changed while the scene is iterating it.
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				mScene.detachChild(pSprite);
				pSprite.detachSelf();
				pSprite.dispose();
			}
		});
	}
	
	private void createLayers() {
		// Three empty entities become children 0, 1 and 2, matching SPRITE_LAYER, PARTICLE_LAYER
		// and SPRITES_PART_LAYER.
		mScene.attachChild(new Entity());
		mScene.attachChild(new Entity());
		mScene.attachChild(new Entity());
	}
}
