/*
 * Crash-report levels, each with the lowercase text the report carries.
 */
package ir.tapsell.sdk;

/**
 * The level of a crash report.
 */
public enum ContentScale {
    DEBUG("debug"), INFO("info"), WARNING("warning"), ERROR("error"), FATAL("fatal");

    private final String value;

    ContentScale(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
