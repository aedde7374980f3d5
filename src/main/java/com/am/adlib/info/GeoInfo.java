package com.am.adlib.info;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.am.adlib.helper.GeoListener;
import com.am.adlib.helper.ITLog;

public class GeoInfo {

    private final Context mContext;
    private final GeoListener mListener;
    private Location mLocation;

    public GeoInfo(Context context, GeoListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Keeps the newest last known fix of the enabled providers, then calls onGetGeo(), also when
     * there is none or the location permission is missing.
     */
    public void getLastLocation() {
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are checked. A fix replaces the kept one only if its
            // getTime() is newer, even across calls.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                    mLocation = location;
                }
            }
        } catch (SecurityException e) {
            ITLog.w("No location permission: " + e.getMessage());
        }
        mListener.onGetGeo();
    }

    /** "" while no location is known. */
    public String getLatitude() {
        // Example: -33.5 becomes "-33.5".
        return mLocation == null ? "" : String.valueOf(mLocation.getLatitude());
    }

    public String getLongitude() {
        return mLocation == null ? "" : String.valueOf(mLocation.getLongitude());
    }
}
