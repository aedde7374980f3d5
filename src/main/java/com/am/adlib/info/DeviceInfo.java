package com.am.adlib.info;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceInfo {

    private final String mAndroidId;

    public DeviceInfo(Context context) {
        mAndroidId = getAndroidId(context, 0);
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    /**
     * Layer 0 reports the device's ANDROID_ID; any other layer a stable id derived from it and the
     * layer, so the layers cannot be joined by their ids.
     */
    public static String getAndroidId(Context context, int layer) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (layer == 0) {
            return id;
        }
        // The layer goes into the seed, so each layer gets a different id. The same device and
        // layer always give the same id.
        byte[] seed = (id + ":" + layer).getBytes(StandardCharsets.UTF_8);
        // The name-based UUID's 32 hex digits without dashes are cut to 16, the same length as an
        // ANDROID_ID.
        return UUID.nameUUIDFromBytes(seed).toString().replace("-", "").substring(0, 16);
    }
}
