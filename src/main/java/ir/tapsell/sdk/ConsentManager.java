package ir.tapsell.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;

/**
 * The user's consent and what the SDK keeps between runs: the consent, the user ids, and the last
 * SDK configuration. Consent given before a context is known is kept and saved once one is.
 */
public class ConsentManager {
    private static final String PREFS = "tapsell_sdk";
    private static final ConsentManager instance = new ConsentManager();

    private Context context;
    private Boolean pendingConsent;
    private String customerUserId;
    private SdkConfigurationResponseModel configuration;

    public static ConsentManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        Context c = context != null ? context : this.context;
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void attachContext(Context context) {
        this.context = context.getApplicationContext();
        if (pendingConsent != null) {
            setConsent(this.context, pendingConsent);
            pendingConsent = null;
        }
    }

    /**
     * Saves the app key and brings back the configuration saved on an earlier run.
     */
    public void setup(String appKey, Context context) {
        attachContext(context);
        prefs(context).edit().putString("app_key", appKey).apply();
        if (configuration == null) {
            String saved = prefs(context).getString("configuration", null);
            if (saved != null) {
                configuration = new Gson().fromJson(saved, SdkConfigurationResponseModel.class);
                applyConfiguration();
            }
        }
    }

    public synchronized void setConsent(Context context, boolean consent) {
        if (context == null && this.context == null) {
            pendingConsent = consent;
            return;
        }
        prefs(context).edit().putBoolean("consent", consent).apply();
    }

    public boolean hasConsent(Context context) {
        if (context == null && this.context == null) return pendingConsent != null && pendingConsent;
        return prefs(context).getBoolean("consent", false);
    }

    /**
     * True once the tasks that follow consent have been handled; the first call marks them handled.
     */
    public synchronized boolean isHandled(Context context) {
        boolean handled = prefs(context).getBoolean("consent_handled", false);
        if (!handled) prefs(context).edit().putBoolean("consent_handled", true).apply();
        return handled;
    }

    /**
     * Ready once an SDK configuration is at hand.
     */
    public boolean isReady(Context context) {
        return configuration != null || prefs(context).contains("configuration");
    }

    public void saveConfiguration(SdkConfigurationResponseModel response, Context context) {
        configuration = response;
        prefs(context).edit().putString("configuration", new Gson().toJson(response)).apply();
    }

    public void applyConfiguration() {
        BannerUrlProvider.setConfiguration(configuration);
    }

    public void setLocationDisabled(Boolean disabled, Context context) {
        prefs(context).edit().putBoolean("location_disabled", disabled != null && disabled).apply();
    }

    public boolean isLocationDisabled(Context context) {
        return prefs(context).getBoolean("location_disabled", false);
    }

    /**
     * The app's own id for its user, sent with requests.
     */
    public void setUserId(String userId) {
        customerUserId = userId;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    /**
     * The user id that the ad server gave; it is kept and sent with later requests.
     */
    public void register(String tapsellUserId, Context context) {
        prefs(context).edit().putString("user_id", tapsellUserId).apply();
        DataProvider dataProvider = DataProvider.getInstance();
        if (dataProvider != null) dataProvider.setUserId(tapsellUserId);
    }

    public String getUserId(Context context) {
        return prefs(context).getString("user_id", null);
    }
}
