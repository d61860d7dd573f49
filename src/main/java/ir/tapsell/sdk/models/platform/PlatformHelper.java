package ir.tapsell.sdk.models.platform;

/**
 * Process-wide holder of the developer platform that requests and reports carry.
 */
public class PlatformHelper {
    private static final PlatformHelper instance = new PlatformHelper();
    private Platform platform = Platform.Android;

    public static PlatformHelper getInstance() {
        return instance;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * A null platform keeps the one set before.
     */
    public void setPlatform(Platform platform) {
        if (platform != null) this.platform = platform;
    }

    public void setPlatform(String name) {
        setPlatform(Platform.valueOf(name));
    }
}
