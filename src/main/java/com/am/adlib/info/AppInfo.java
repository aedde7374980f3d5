/*
 * Reads the package name and its versionName once; a failed lookup is logged and leaves the
 * version as "".
 */
package com.am.adlib.info;

import android.content.Context;

import com.am.adlib.helper.ITLog;

public class AppInfo {

    private final String mPackageName;
    private String mVersionName = "";

    public AppInfo(Context context) {
        mPackageName = context.getPackageName();
        try {
            // versionName itself may be null; Replacer turns null into "".
            mVersionName = context.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
        } catch (Exception e) {
            ITLog.e("Couldn't read the app version.", e);
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getVersionName() {
        return mVersionName;
    }
}
