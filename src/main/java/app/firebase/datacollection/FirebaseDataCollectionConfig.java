/*
 * Keeps the per-app default for data collection. The flag starts from a stored preference, falls
 * back to manifest meta-data, and otherwise defaults to true. Changes are saved to preferences and
 * announced as an event on the publisher.
 */
package app.firebase.datacollection;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FirebaseDataCollectionConfig {

    private static final String APP_DATA_COLLECTION_DEFAULT_ENABLED_KEY = "firebase_data_collection_default_enabled";

    public final Context deviceContext;

    public final SharedPreferences prefs;

    public final Publisher publisher;

    public boolean dataCollectionEnabled;

    public FirebaseDataCollectionConfig(Context context, String appId, Publisher publisher) {
        // Device-protected storage can be read before the user unlocks the device.
        this.deviceContext = context.createDeviceProtectedStorageContext();
        // Names the preferences file per appId so each app instance keeps its own flag; mode 0 is
        // private.
        this.prefs = this.deviceContext.getSharedPreferences("com.google.firebase.common.prefs:" + appId, 0);
        this.publisher = publisher;
        // A stored value takes precedence over the manifest, so a choice made through
        // setDataCollectionEnabled persists across restarts.
        this.dataCollectionEnabled = this.prefs.contains(APP_DATA_COLLECTION_DEFAULT_ENABLED_KEY)
                ? this.prefs.getBoolean(APP_DATA_COLLECTION_DEFAULT_ENABLED_KEY, true)
                : isEnabledInManifest();
    }

    // Reads the default from the manifest meta-data; true when it is not set.
    public final boolean isEnabledInManifest() {
        Context ctx = this.deviceContext;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                // Flag 128 asks for the meta-data bundle to be filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 128);
                if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey(APP_DATA_COLLECTION_DEFAULT_ENABLED_KEY)) {
                    return applicationInfo.metaData.getBoolean(APP_DATA_COLLECTION_DEFAULT_ENABLED_KEY);
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Does nothing when the value is unchanged, so repeats publish no event. apply() saves
     * asynchronously, while the field changes at once.
     */
    public final synchronized void setDataCollectionEnabled(boolean enabled) {
        if (this.dataCollectionEnabled != enabled) {
            this.dataCollectionEnabled = enabled;
            this.prefs.edit().putBoolean(APP_DATA_COLLECTION_DEFAULT_ENABLED_KEY, enabled).apply();
            this.publisher.publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
        }
    }
}
