/*
 * Replaces each placeholder with its value from the info objects, URL-encoding the values when the
 * text is a url.
 */
package com.am.adlib.info;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fills the banner text placeholders {android_id}, {lat}, {lon}, {package} and {app_version};
 * an unknown value becomes "".
 */
public final class Replacer {

    public static String replaceTemplates(String text, DeviceInfo deviceInfo, GeoInfo geoInfo,
                                          AppInfo appInfo, boolean isUrl) {
        String[][] templates = {
                {"{android_id}", deviceInfo.getAndroidId()},
                {"{lat}", geoInfo.getLatitude()},
                {"{lon}", geoInfo.getLongitude()},
                {"{package}", appInfo.getPackageName()},
                {"{app_version}", appInfo.getVersionName()},
        };
        for (String[] template : templates) {
            String value = template[1] == null ? "" : template[1];
            if (isUrl) {
                // UTF-8 form encoding: a space becomes "+", while the "-" and "." in -33.5 stay as
                // they are.
                value = URLEncoder.encode(value, StandardCharsets.UTF_8);
            }
            // Replaces every occurrence; a text without the placeholder comes back unchanged.
            text = text.replace(template[0], value);
        }
        return text;
    }
}
