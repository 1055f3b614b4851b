package com.mobile.recharge.vodarech;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
