package com.synonor.smokelog;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.synonor.smokelog";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "Release 7.2";
    public static final int VERSION_CODE = 95;
    public static final boolean DEBUG = false;
}
