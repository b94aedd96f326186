package com.ralranix.nvDemo;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ralranix.nvDemo";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 120;
    public static final String VERSION_NAME = "1.1.0";
    public static final String board = "OV2686";
    public static final String channel = "qq";
    public static final boolean deinterleace = true;
    public static final String fwPath = "ieye800m.img";
    public static final String FLAVOR = "ieyeCnOV2686_QQ";
    public static final boolean isCn = true;
    public static final int width = 800;
    public static final int scale = 2;
    public static final int height = 600;
}
