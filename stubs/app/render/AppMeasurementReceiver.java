// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (its trigger-URI registration callback, kind 5) reads.
package app.render;

import android.os.Bundle;
import android.util.SparseArray;
import measurement.Config;

public class AppMeasurementReceiver {
    public Config config = new Config();
    public AppLogging logging = new AppLogging();
    public Store store = new Store();
    public String appId;

    public AppInfo appInfo() { return new AppInfo(appId); }

    public static void checkReady(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void checkInitialized(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static class AppInfo {
        private final String appId;

        public AppInfo(String appId) { this.appId = appId; }

        public String appId() { return appId; }
    }

    public static class Store {
        private final SparseArray<Object> uriSources = new SparseArray<>();
        public final Setting triggerUriSources = new Setting();

        public SparseArray<Object> uriSources() { return uriSources; }
    }

    public static class Setting {
        public Bundle value;

        public void set(Bundle bundle) { value = bundle; }
    }
}
