package app.background;

import app.collections.FirelogEvents;

import kotlin.enums.EnumEntries;

public enum CompressionMode {
    auto,
    manual;

    /**
     * Built once from values(), so getEntries returns the same list on each call.
     */
    private static final EnumEntries entries = FirelogEvents.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
