// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/bridge3/TaggedDelegate (its deep-link session and log roles) reads.
package measurement;

public class MeasurementService {
    public final Prefs prefs = new Prefs();
    public final Settings config = new Settings();
    public final Worker worker = new Worker();
    public final Log log = new Log();
    public boolean blocked;

    public boolean isBlocked() { return blocked; }

    public static void requireReady(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void requireInitialized(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static class Prefs {
        public final LongSetting storedUrlTime = new LongSetting();
        public final StringSetting storedUrl = new StringSetting();
    }

    public static class LongSetting {
        private long value;

        public long get() { return value; }

        public void set(long v) { value = v; }
    }

    public static class StringSetting {
        private String value;

        public String get() { return value; }

        public void set(String v) { value = v; }
    }

    public static class Settings {
        /**
         * Ignores appId here, giving the flag's default without the service's per-app overrides.
         */
        public long getLong(String appId, ConfigFlags.Flag flag) { return flag.value; }
    }

    public static class Worker {
        /**
         * Checks nothing here, unlike the service, which throws IllegalStateException off its
         * worker thread.
         */
        public void checkThread() { }
    }

    public static class Log {
        public final LogChannel verbose = new LogChannel();
        public final LogChannel errorMonitored = new LogChannel();
        public final LogChannel errorNotMonitored = new LogChannel();
        public final LogChannel error = new LogChannel();
        public final LogChannel debug = new LogChannel();
        public final LogChannel warnMonitored = new LogChannel();
        public final LogChannel warnNotMonitored = new LogChannel();
        public final LogChannel warn = new LogChannel();
        public final LogChannel info = new LogChannel();
    }
}
