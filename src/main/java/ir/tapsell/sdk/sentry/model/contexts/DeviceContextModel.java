/*
 * The device part of a Sentry event's contexts, serialized by Gson with snake_case keys for the
 * multiword fields. Most values are set through the nested Builder, which writes into the single
 * instance that build returns. The three memory values are instead set on the model itself, so
 * they can be filled in after build. Primitive fields such as online, charging, batteryLevel and
 * screenDpi are always written, as false or 0 when never set. Unset String and Boolean fields stay
 * null.
 */
package ir.tapsell.sdk.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

/**
 * The device an event happened on.
 */
public class DeviceContextModel {
    private String name;
    private String orientation;
    /**
     * A Boolean object, unlike the other flags, so an unknown value can stay null and be left out
     * of the JSON.
     */
    private Boolean simulator;
    @SerializedName("model_id")
    private String modelId;
    private String manufacturer;
    private boolean online;
    private String model;
    private String brand;
    private boolean charging;
    /**
     * No range is checked; the float the caller passes is sent as it is.
     */
    @SerializedName("battery_level")
    private float batteryLevel;
    @SerializedName("screen_density")
    private float screenDensity;
    @SerializedName("screen_dpi")
    private int screenDpi;
    private String timezone;
    /**
     * freeMemory, memorySize and lowMemory have no Builder setter. Only the public setters below
     * write them, and until then they serialize as 0 and false.
     */
    @SerializedName("free_memory")
    private long freeMemory;
    @SerializedName("memory_size")
    private long memorySize;
    @SerializedName("low_memory")
    private boolean lowMemory;

    /**
     * Unlike the builder's setters, these return nothing and act on the model, so they can run on
     * an object that build already returned.
     */
    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    public static class Builder {
        /**
         * Shared by all of this builder's setters: build hands out this instance, and later
         * builder calls keep changing it.
         */
        private final DeviceContextModel built = new DeviceContextModel();

        public Builder setName(String name) {
            built.name = name;
            return this;
        }

        public Builder setOrientation(String orientation) {
            built.orientation = orientation;
            return this;
        }

        public Builder setSimulator(Boolean simulator) {
            built.simulator = simulator;
            return this;
        }

        public Builder setModelId(String modelId) {
            built.modelId = modelId;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            built.manufacturer = manufacturer;
            return this;
        }

        public Builder setOnline(boolean online) {
            built.online = online;
            return this;
        }

        public Builder setModel(String model) {
            built.model = model;
            return this;
        }

        public Builder setBrand(String brand) {
            built.brand = brand;
            return this;
        }

        public Builder setCharging(boolean charging) {
            built.charging = charging;
            return this;
        }

        public Builder setBatteryLevel(float batteryLevel) {
            built.batteryLevel = batteryLevel;
            return this;
        }

        public Builder setScreenDensity(float screenDensity) {
            built.screenDensity = screenDensity;
            return this;
        }

        public Builder setScreenDpi(int screenDpi) {
            built.screenDpi = screenDpi;
            return this;
        }

        public Builder setTimezone(String timezone) {
            built.timezone = timezone;
            return this;
        }

        public DeviceContextModel build() {
            return built;
        }
    }
}
