package com.lanviza.minsheng;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
