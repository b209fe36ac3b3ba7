package com.zenbefen.android.app.aijian;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
