package com.talritia.chlplugins.sogou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
