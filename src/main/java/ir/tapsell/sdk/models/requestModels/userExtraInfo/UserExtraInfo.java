/*
 * Plain bean of device, app and user details sent with an ad request. It has no logic: every field
 * has a getter and a setter, and nothing is checked when a value is set. Numbers and flags start
 * at 0 and false, and strings and adInfo at null, so an unset field goes out as 0 or false rather
 * than absent.
 */
package ir.tapsell.sdk.models.requestModels.userExtraInfo;

/**
 * What an ad request tells the server about the device, the app and the user.
 */
public class UserExtraInfo {
    /**
     * Separate from customerUserId; each is set on its own.
     */
    private String userId;
    /**
     * A float, so a fractional value such as 2.625 is kept whole, unlike the int screen sizes next
     * to it.
     */
    private float screenDensity;
    private int screenHeight;
    private int screenOrientation;
    private int screenWidth;
    /**
     * SdkConfigurationResponseModel also has a bannerServeUrl, but nothing here copies one into
     * the other.
     */
    private String bannerServeUrl;
    /**
     * Holds the AdInfo object it is given, not a copy, so later changes to that object show here.
     */
    private AdInfo adInfo;
    private String androidId;
    /**
     * An int here, while SdkErrorLogModel keeps the app version code as a long.
     */
    private int appVersionCode;
    private String appVersionName;
    private String carrier;
    private String customerUserId;
    /**
     * The boolean getters here are named get rather than is: getDataAvailability and getNpa.
     */
    private boolean dataAvailability;
    private String deviceBrand;
    private String deviceLanguage;
    private String deviceManufacturer;
    private String deviceModel;
    private String imei;
    /**
     * A numeric networkType and a string connectionType are kept side by side and set
     * independently.
     */
    private int networkType;
    private String connectionType;
    private boolean npa;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getBannerServeUrl() {
        return bannerServeUrl;
    }

    public void setBannerServeUrl(String bannerServeUrl) {
        this.bannerServeUrl = bannerServeUrl;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public boolean getDataAvailability() {
        return dataAvailability;
    }

    public void setDataAvailability(boolean dataAvailability) {
        this.dataAvailability = dataAvailability;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public boolean getNpa() {
        return npa;
    }

    public void setNpa(boolean npa) {
        this.npa = npa;
    }
}
