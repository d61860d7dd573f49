package ir.tapsell.sdk;

import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.platform.PlatformHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the SDK's own parameters (version, platforms, user and app) to a request's extras. The
 * caller's map is copied, never changed.
 */
public abstract class ExtraParamsBuilder {
    public static HashMap<String, String> build(SdkPlatformEnum sdkPlatform, Map<String, String> extraParams) {
        HashMap<String, String> params = new HashMap<>();
        if (extraParams != null) params.putAll(extraParams);
        params.put("sdkVersion", TapsellPlatformController.getSdkVersion());
        params.put("sdkPlatform", String.valueOf(sdkPlatform));
        params.put("devPlatform", PlatformHelper.getInstance().getPlatform().name());
        DataProvider dataProvider = DataProvider.getInstance();
        if (dataProvider != null) {
            params.put("userId", dataProvider.getUserId());
            params.put("packageName", dataProvider.getPackageName());
            params.put("appKeyHash", dataProvider.getAppKeyHash());
        }
        return params;
    }
}
