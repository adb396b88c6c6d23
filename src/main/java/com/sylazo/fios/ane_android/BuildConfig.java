package com.sylazo.fios.ane_android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
