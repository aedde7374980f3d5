/*
 * Holds the asset file names the game loads, with the fly images kept in a private array that
 * callers reach by count and index.
 */
package com.galdaren.SpiderVsStickman;

public class Assets {
	
	public static final String chameleon = "chamTiled.png";
	public static final String garguliya ="game_gargoyle.png";
	public static final String tongueTip = "tongue_tip.png";
	public static final String tongueBody = "tongue_body.png";
	private static final String[] flys = new String[]{"sperm1.png","sperm2.png","sperm3.png"};
	
	public static int getAmountOfFlysPics(){
		return flys.length;
	}
	/**
	 * Valid indices run from 0 to getAmountOfFlysPics() minus one, which is 0 to 2 here; any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getFlyTiledPicByIndx(int indx){
		return flys[indx];
	}
	

	

}
