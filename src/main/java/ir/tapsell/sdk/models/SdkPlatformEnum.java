/*
 * Which SDK a request goes out as; the banner request URL takes it.
 */
package ir.tapsell.sdk.models;

public enum SdkPlatformEnum {
    TAPSELL, MEDIATION
}
