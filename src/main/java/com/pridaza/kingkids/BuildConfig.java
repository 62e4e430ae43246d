package com.pridaza.kingkids;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
