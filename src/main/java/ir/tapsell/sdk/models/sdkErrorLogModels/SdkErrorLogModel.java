/*
 * Flat record of one error report: the message and its type, plus device, OS, SDK and app details.
 * All fields are public, with no accessors or checks.
 */
package ir.tapsell.sdk.models.sdkErrorLogModels;

public class SdkErrorLogModel {
    public String message;
    public String errorType;
    public String manufacturer;
    public String model;
    public String brand;
    public String fingerPrint;
    public int osSdkVersion;
    public String sdkVersionName;
    public int sdkVersionCode;
    public String sdkPluginVersion;
    public String sdkBuildType;
    public String sdkPlatform;
    public String appPackageName;
    public long appVersionCode;
    public String appVersion;
    public int appTargetSdkVersion;
}
