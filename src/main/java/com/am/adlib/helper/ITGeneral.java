/*
 * Returns the banners endpoint, the test one when testMode is true.
 */
package com.am.adlib.helper;

public final class ITGeneral {

    public static String getBannersUrl(boolean testMode) {
        return testMode ? "https://adservice.example/test/banners.php"
                : "https://adservice.example/banners.php";
    }
}
