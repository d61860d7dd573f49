/*
 * The two kinds of ad the SDK's models tell apart.
 */
package ir.tapsell.sdk.models;

public enum AdTypeEnum {
    DIRECT_AD, NATIVE_BANNER
}
