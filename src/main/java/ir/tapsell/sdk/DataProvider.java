/*
 * Gathers device, app and consent-dependent user data into one shared UserExtraInfo and exposes it
 * through null-safe getters. init creates the single instance, and getInstance returns null until
 * then. collectUserData, or refreshUserData, builds a fresh UserExtraInfo each time and replaces
 * the old one. Before the first collect, the getters return "", 0, false or null instead of
 * failing. getUserExtraInfo stamps the current banner serve URL onto the object each time it is
 * called.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;

public class DataProvider {
    /**
     * Set once by init and never cleared; holds the context passed to init for the life of the
     * process.
     */
    private static DataProvider instance;
    private final Context context;
    private final String appKey;
    private UserExtraInfo userExtraInfo;
    /**
     * Read from DeviceUtils during collectUserData; getCachedId maps null to "".
     */
    private String cachedId;

    private DataProvider(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /**
     * Does nothing before collectUserData, which creates the object this writes into and reads the
     * stored id. Call again after each refresh, because a refresh replaces that object.
     */
    public void setUserId(String userId) {
        if (userExtraInfo != null) userExtraInfo.setUserId(userId);
    }

    public static DataProvider getInstance() {
        return instance;
    }

    public String getDeviceIdentifier() {
        return DeviceInfo.getDeviceIdentifier();
    }

    public float getScreenDensity() {
        if (userExtraInfo == null) return 0;
        return userExtraInfo.getScreenDensity();
    }

    public int getScreenHeight() {
        if (userExtraInfo == null) return 0;
        return userExtraInfo.getScreenHeight();
    }

    public int getScreenOrientation() {
        if (userExtraInfo == null) return 0;
        return userExtraInfo.getScreenOrientation();
    }

    public int getScreenWidth() {
        if (userExtraInfo == null) return 0;
        return userExtraInfo.getScreenWidth();
    }

    public String getDeviceSerial() {
        return DeviceInfo.getDeviceSerial();
    }

    public String getCachedId() {
        return cachedId == null ? "" : cachedId;
    }

    /**
     * The URL is reapplied on every call, and only when both the object and the URL are non-null.
     * A null URL leaves any earlier value in place.
     */
    public UserExtraInfo getUserExtraInfo() {
        refreshBannerUrl();
        return userExtraInfo;
    }

    public String getUserId() {
        if (userExtraInfo == null) return "";
        return userExtraInfo.getUserId();
    }

    /**
     * Only the first call has any effect. Later calls with another context or app key are ignored
     * without a warning.
     */
    public static void init(Context applicationContext, String appKey) {
        if (instance == null) {
            instance = new DataProvider(applicationContext, appKey);
        }
    }

    /**
     * Builds into a new object, so values set earlier on the old one (such as the user id) are
     * dropped. Private and advertising data are filled only with consent. The npa flag is the
     * inverse of consent: no consent gives npa true.
     */
    public void collectUserData() {
        userExtraInfo = new UserExtraInfo();
        boolean userConsent = ConsentManager.getInstance().hasConsent(context);
        cachedId = DeviceUtils.getCachedId();
        DeviceInfo.setAppKey(appKey);
        Log.w("DataProvider", "userConsent: " + userConsent);
        if (userConsent) {
            DeviceUtils.fillPrivateInfo(context, userExtraInfo);
            DeviceUtils.fillAdvertisingInfo(context, userExtraInfo);
            ConsentManager manager = ConsentManager.getInstance();
            // The post-consent tasks run only the first time consent is seen as not yet handled.
            // They are called inline, so this method returns only after runTasks returns.
            boolean firstTime = !manager.isHandled(context);
            if (firstTime) {
                PostConsentTasks runner = new PostConsentTasks(context);
                runner.runTasks();
            }
        }
        DeviceUtils.fillDeviceInfo(userExtraInfo);
        DeviceUtils.fillContextInfo(context, userExtraInfo);
        // Runs after the consent branch and gets the same consent flag, so the fields it fills can
        // follow consent either way.
        DeviceUtils.fillConsentDependentInfo(context, userExtraInfo, userConsent);
        fillAppVersion(userExtraInfo);
        DeviceInfo.fillUserExtraInfo(userExtraInfo);
        userExtraInfo.setDataAvailability(DataAvailability.isAvailable(context));
        userExtraInfo.setDeviceLanguage(DeviceUtils.getDeviceLanguage());
        userExtraInfo.setNpa(!userConsent);
    }

    /**
     * Debug mode shows the SDK's debug log lines.
     */
    public void applyDebugMode() {
        Logger2.setDebugMode(TapsellPlatformController.debugEnabled);
    }

    public void refreshUserData() {
        collectUserData();
    }

    private void refreshBannerUrl() {
        applyBannerServeUrl();
    }

    private void applyBannerServeUrl() {
        String bannerServeUrl = BannerUrlProvider.getBannerServeUrl();
        if (userExtraInfo != null && bannerServeUrl != null) userExtraInfo.setBannerServeUrl(bannerServeUrl);
    }

    /**
     * If the package cannot be found, the error is logged and the version fields stay at whatever
     * UserExtraInfo holds by default.
     */
    private void fillAppVersion(UserExtraInfo userExtraInfo) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            userExtraInfo.setAppVersionName(pInfo.versionName);
            userExtraInfo.setAppVersionCode(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError("DataProvider", e.getMessage(), e);
        }
    }

    public String getAdvertisingId2() {
        if (userExtraInfo == null || userExtraInfo.getAdInfo() == null) return "";
        else return userExtraInfo.getAdInfo().getAdvertisingId();
    }

    public String getAndroidId() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getAndroidId();
    }

    /**
     * Returns "" when there is no data yet, when no ad info exists, or when the id is null or
     * empty. Callers therefore never get null from this method.
     */
    public String getAppSetId2() {
        if (userExtraInfo == null || userExtraInfo.getAdInfo() == null) return "";
        else {
            if (userExtraInfo.getAdInfo() != null && userExtraInfo.getAdInfo().getAppSetId() != null && !userExtraInfo.getAdInfo().getAppSetId().isEmpty()) {
                return userExtraInfo.getAdInfo().getAppSetId();
            }
            return "";
        }
    }

    public String getAppSetScope2() {
        if (userExtraInfo == null || userExtraInfo.getAdInfo() == null) return "";
        else {
            if (userExtraInfo.getAdInfo() != null && userExtraInfo.getAdInfo().getAppSetScope() != null && !userExtraInfo.getAdInfo().getAppSetScope().isEmpty()) {
                return userExtraInfo.getAdInfo().getAppSetScope();
            }
            return "";
        }
    }

    public int getAppVersionCode() {
        if (userExtraInfo == null) return 0;
        return userExtraInfo.getAppVersionCode();
    }

    public String getAppVersionName() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getAppVersionName();
    }

    public String getAppKeyHash() {
        return DeviceInfo.getAppKeyHash();
    }

    public String getCarrier() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getCarrier();
    }

    public String getCustomerUserId() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getCustomerUserId();
    }

    public boolean getDataAvailability() {
        if (userExtraInfo == null) return false;
        else return userExtraInfo.getDataAvailability();
    }

    public String getConnectionType() {
        return DeviceInfo.getConnectionType();
    }

    public String getDeviceBrand() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getDeviceBrand();
    }

    public String getDeviceLanguage() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getDeviceLanguage();
    }

    public String getDeviceManufacturer() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getDeviceManufacturer();
    }

    public String getDeviceModel() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getDeviceModel();
    }

    public String getPlatform() {
        return "android";
    }

    public String getHuaweiOaid2() {
        if (userExtraInfo == null || userExtraInfo.getAdInfo() == null) return "";
        else return userExtraInfo.getAdInfo().getHuaweiOaid();
    }

    public String getImei() {
        if (userExtraInfo == null) return "";
        else return userExtraInfo.getImei();
    }

    /**
     * Returns null rather than false when nothing is known, which keeps "unknown" apart from
     * "tracking not limited".
     */
    public Boolean getLimitAdTrackingEnabled2() {
        if (userExtraInfo == null || userExtraInfo.getAdInfo() == null) return null;
        else return userExtraInfo.getAdInfo().getLimitAdTrackingEnabled();
    }

    public String getNetworkType() {
        if (userExtraInfo == null) return "";
        else return String.valueOf(userExtraInfo.getNetworkType());
    }

    public int getSdkBuildNumber() {
        return DeviceUtils.getSdkBuildNumber();
    }

    /**
     * Reads straight from the context, so it works even before collectUserData.
     */
    public String getPackageName() {
        return this.context.getPackageName();
    }
}
