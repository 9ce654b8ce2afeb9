package ru.zalvitia.smartstaff;

/** Build constants, written by hand in the shape that the Android build generates. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "ru.zalvitia.smartstaff";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean QA_BUILD = false;
}
