package com.melnerio;

/** The SDK's build constants. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.melnerio";
    public static final String BUILD_TYPE = "release";
}
