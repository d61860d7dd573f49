package billing;

/**
 * The device and purchase details sent to the store's "client not installed" page.
 */
public final class ClientInfo {
    public int apiLevel;
    public int version;
    public String advertisingId;
    public String source;
    public String packageName;
    public String sku;
    public String model;
    public String manufacturer;
}
