/*
 * The two kinds an SDK error report can be.
 */
package ir.tapsell.sdk.models.sdkErrorLogModels;

public enum SdkErrorTypeEnum {
    CRASH, ERROR
}
