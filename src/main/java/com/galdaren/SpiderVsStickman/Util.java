/*
 * Collects fixed coordinates for a 1280x720 game scene: sprite placements, HUD text positions, and
 * tongue start and finish x values. It also offers helpers that read the real display size. Those
 * helpers refill one shared DisplayMetrics from the default display on every call and log the
 * result.
 */
package com.galdaren.SpiderVsStickman;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class Util {
	
	public static final float FLY_WIDTH = 160;
	public static final float FLY_HEIGHT = 60;
	
	/**
	 * Sperm starts upward movers at this y and ends them at FLY_TOP_Y, and does the reverse for
	 * downward movers.
	 */
	public static final float FLY_DOWN_Y = 0;
	public static final float FLY_TOP_Y = 720;
	
	/**
	 * The tongue tip and body lines differ by one unit, and both run from x 825 to x 320.
	 */
	public static final float TONGT_LINE_Y = 400;
	public static final float TONGT_STRT_PX = 825;
	public static final float TONGT_FIN_PX = 320;
	
	public static final float TONGB_LINE_Y = 399;
	public static final float TONGB_STRT_PX = 825;
	public static final float TONGB_FIN_PX = 320;
	
	public static final float CHAM_POS_X = 968;
	public static final float CHAM_POS_Y = 323;
	
	public static final float GARG_POS_X = 1076;
	public static final float GARG_POS_Y = 115;
	
	public static final float SCORE_POS_X = 0;
	public static final float SCORE_POS_Y = 660;
	public static final float SCORE_WIDTH = 1280;
	
	public static final float LIFE_TXT_POS_X = 600;
	public static final float LIFE_TXT_POS_Y = 654;
	
	public static final float SCORE_TXT_POS_X = 10;
	public static final float SCORE_TXT_POS_Y = 654;
	
	public static final float TIME_TXT_POS_X = 850;
	public static final float TIME_TXT_POS_Y = 654;
	
	public static final float PAUSE_BTN_X = 1220;
	public static final float PAUSE_BTN_Y = 691;
	
	public static final float SCR_CENTER_X = 640;
	public static final float SCR_CENTER_Y = 360;
	
	public static final int SCREEN_WIDTH = 1280;
	public static final int SCREEN_HEIGHT = 720;
	
	/**
	 * This is the leftmost lane. Sperm adds multiples of its 64-unit grid to it, giving lanes from
	 * 320 to 704.
	 */
	public static final int LEFT_LINE_FLYWAY_X = 320;
	
	/**
	 * This runs once, when Util is first loaded, so MyApp.getContext() must already return a
	 * context by then.
	 */
	private static WindowManager wm = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
	private static DisplayMetrics dm = new DisplayMetrics();
	
	public static int getScreenWidth(){
		// dm is shared, and every call rewrites it, so its fields reflect only the latest call.
		wm.getDefaultDisplay().getMetrics(dm);
		Log.v("SIZE", "Width=" + dm.widthPixels);
		return  dm.widthPixels;
	}
	
	public static int getScreenHeight(){
		wm.getDefaultDisplay().getMetrics(dm);
		Log.v("SIZE", "Height=" + dm.heightPixels);
		return  dm.heightPixels;
	}
	
	public static int getScreenCenterX(){
		// Integer halving drops the odd pixel, so a width of 1081 gives 540.
		return (getScreenWidth()/2);		
	}
	
	public static int getScreenCenterY(){
		return (getScreenHeight()/2);		
	}
	
	/**
	 * Frame durations in milliseconds for the poison animation's three frames, in order.
	 */
	public static final long [] POISON_PENALTY_TIME = new long[]{1000, 2000, 1000};

}
