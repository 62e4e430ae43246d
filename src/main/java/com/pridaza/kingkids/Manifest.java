package com.pridaza.kingkids;

public final class Manifest {

    /**
     * Permission string scoped to this application's package name.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.pridaza.kingkids.permission.JPUSH_MESSAGE";
    }
}
