package com.am.adlib.info;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, measured once by ITAdMob for the banner display.
 */
public final class ScreenInfo {

    /**
     * Both stay 0 until calculateScreenDimension() runs. ITAd would then size the banner 0 x 0.
     */
    private static int sWidth;
    private static int sHeight;

    public static void calculateScreenDimension(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        sWidth = metrics.widthPixels;
        sHeight = metrics.heightPixels;
    }

    public static int getWidth() {
        return sWidth;
    }

    public static int getHeight() {
        return sHeight;
    }
}
