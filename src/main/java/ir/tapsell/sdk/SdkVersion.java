package ir.tapsell.sdk;

public final class SdkVersion {
    /** "4.9.13" as one number. */
    public static final int SDK_VERSION_INT = 40913;
}
