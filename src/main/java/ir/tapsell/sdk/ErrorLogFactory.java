/*
 * Builds an SdkErrorLogModel for reporting SDK errors. It fills the message and type, device
 * fields from android.os.Build, and fixed SDK build details. App package and version details are
 * added when a context is given.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorTypeEnum;

public abstract class ErrorLogFactory {

    /**
     * errorType must not be null, because toString is called on it. A null context is allowed and
     * only skips the app fields.
     */
    public static SdkErrorLogModel create(Context context, String message, SdkErrorTypeEnum errorType) {

        SdkErrorLogModel sdkErrorLogModel = new SdkErrorLogModel();
        sdkErrorLogModel.message = message;
        sdkErrorLogModel.errorType = errorType.toString();

        sdkErrorLogModel.manufacturer = Build.MANUFACTURER;
        sdkErrorLogModel.model = Build.MODEL;
        sdkErrorLogModel.brand = Build.BRAND;
        sdkErrorLogModel.fingerPrint = Build.FINGERPRINT;

        sdkErrorLogModel.osSdkVersion = Build.VERSION.SDK_INT;
        sdkErrorLogModel.sdkVersionName = "4.9.13";
        sdkErrorLogModel.sdkVersionCode = SdkVersion.SDK_VERSION_INT;
        sdkErrorLogModel.sdkPluginVersion = TapsellPlatformController.mediationIdentifier;
        sdkErrorLogModel.sdkBuildType = "release";
        sdkErrorLogModel.sdkPlatform = "android";

        if (context != null) {

            sdkErrorLogModel.appPackageName = context.getPackageName();
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // From API 28, getLongVersionCode is used, which also carries the major version in
                // its high bits. Older devices use the int versionCode.
                if (Build.VERSION.SDK_INT >= 28) {
                    sdkErrorLogModel.appVersionCode = pInfo.getLongVersionCode();
                } else {
                    sdkErrorLogModel.appVersionCode = pInfo.versionCode;
                }
                sdkErrorLogModel.appVersion = pInfo.versionName;
                sdkErrorLogModel.appTargetSdkVersion = pInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException name) {
                Logger2.logMessage(false, name.getMessage());
            }
        }
        return sdkErrorLogModel;
    }

}
