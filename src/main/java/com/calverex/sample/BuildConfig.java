package com.calverex.sample;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.sampleapp";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "china";
    public static final boolean IS_APP_DEBUG = false;
    public static final boolean NEUTRAL_DOMAINS = true;
    public static final boolean SECURITY_OPEN = true;
    public static final boolean THING = false;
    public static final boolean THING_SMART = false;
    public static final String THING_SMART_APPKEY = "YOUR_APP_KEY";
    public static final String THING_SMART_APPKEY_DIALY = "";
    public static final String THING_SMART_SECRET = "YOUR_APP_SECRET";
    public static final String THING_SMART_SECRET_DIALY = "";
    public static final String THING_SMART_TTID = "sampleapp";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "6.9.0";
}
