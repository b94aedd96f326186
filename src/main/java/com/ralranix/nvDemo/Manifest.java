/*
 * Holds permission names as string constants: four share one custom prefix and one is a platform
 * permission.
 */
package com.ralranix.nvDemo;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL = "com.evlelix.grouplibs.permission.INCOMING_CALL";
        public static final String MMOAUTH_CALLBACK = "com.evlelix.grouplibs.permission.MMOAUTH_CALLBACK";
        public static final String MM_MESSAGE = "com.evlelix.grouplibs.permission.MM_MESSAGE";
        public static final String RECEIVE_MSG = "com.evlelix.grouplibs.permission.RECEIVE_MSG";
        public static final String STATUS_BAR_SERVICE = "android.permission.STATUS_BAR_SERVICE";
    }
}
