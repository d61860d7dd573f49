package ir.tapsell.sdk;

public final class BuildConfig {
    public static final int VERSION_CODE = SdkVersion.SDK_VERSION_INT;
    public static final String VERSION_NAME = "4.9.13";
}
