/*
 * GeoInfo calls onGetGeo() after each location lookup, fix or not.
 */
package com.am.adlib.helper;

public interface GeoListener {
    void onGetGeo();
}
