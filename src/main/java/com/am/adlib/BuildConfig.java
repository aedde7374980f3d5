package com.am.adlib;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
