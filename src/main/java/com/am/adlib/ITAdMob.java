/*
 * Entry point of the ad library: start() keeps the activity in a static field and builds one
 * shared instance, whose constructor checks the manifest app id and permissions, measures the
 * screen, then fires the system request and the first banner fetch. loadITAd creates ITAd views
 * from the stored activity, app id and test mode. The app id is cached statically by getAppId,
 * which BService also calls.
 */
package com.am.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.am.adlib.ads.banner.ITAd;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;
import com.am.adlib.info.ScreenInfo;

import java.util.ArrayList;

public class ITAdMob {

    /**
     * 0 means not yet read; getAppId fills it from the manifest meta-data.
     */
    public static int appId = 0;

    public static Activity activity;

    private static ITAdMob instance;
    private boolean mTestMode;

    public static ITAdMob start(Activity activity) {
        return start(activity, false);
    }

    /**
     * The activity is replaced on every call, but the instance and its testMode come from the
     * first call only. The static activity must be set before the constructor runs, since the
     * constructor reads that field.
     */
    public static ITAdMob start(Activity activity, boolean testMode) {
        ITAdMob.activity = activity;
        if (instance == null) {
            instance = new ITAdMob(testMode);
        }
        return instance;
    }

    private ITAdMob(boolean testMode) {
        mTestMode = testMode;
        // A missing or zero meta-data value stops start with an exception before any request is
        // sent.
        if (getAppId(activity) == 0) {
            throw new NullPointerException("You must set the com.am.adlib.appId value in the AndroidManifest.xml file.");
        }

        ITLog.i("APP ID: "+appId);

        // ir is set before any request starts; BService sets it again and clears it when a fetch
        // ends.
        ITStorage.saveBoolean(activity, "adlib_dt", "ir", true);

        validatePermissions(activity);

        ScreenInfo.calculateScreenDimension(activity);

        // The system request, which stores country and IP, is issued before the banner fetch that
        // reads the stored country.
        new SystemHttpRequest(activity).request();

        new BService().start(activity, appId, testMode);
    }

    public ITAd loadITAd(ViewGroup adViewGroup) {
        return loadITAd(adViewGroup, ITAd.HPosition.CENTER, ITAd.VPosition.BOTTOM);
    }

    public ITAd loadITAd(ViewGroup adViewGroup, ITAd.HPosition xAlign, ITAd.VPosition yAlign) {
        return new ITAd(activity, 0, adViewGroup, appId, mTestMode, xAlign, yAlign);
    }

    /**
     * Reads com.am.adlib.appId from the application meta-data once and caches it; any failure,
     * such as a manifest without meta-data where metaData is null, is logged and 0 is returned.
     */
    public static int getAppId(Context context) {
        if (appId == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appId = ai.metaData.getInt("com.am.adlib.appId");
            } catch (Exception e) {
                ITLog.e("Exception occurred while get appID.", e);
            }
        }
        return appId;
    }

    /**
     * Checks if the application has required permissions and if one of them missing throw an exception
     */
    private void validatePermissions(Activity activity) {
        final String[] permissions = new String[] {
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_COARSE_LOCATION",
        };

        // All missing permissions are gathered first, so one exception names each of them, e.g.
        // [android.permission.INTERNET, android.permission.ACCESS_COARSE_LOCATION].
        final ArrayList<String> missingPermissions = new ArrayList<String>(permissions.length);

        for (String permission: permissions) {
            if (!isPermissionEnabled(activity, permission)) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() != 0) {
            throw new NullPointerException("Add following permissions to the AndroidManifest.xml: "+missingPermissions.toString());
        }
    }

    /**
     * Check if an application has a given permission
     */
    private boolean isPermissionEnabled(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
