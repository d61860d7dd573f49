/*
 * Compression modes auto and manual; getEntries returns a Kotlin EnumEntries list built once from
 * values().
 */
package app.background;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CompressionMode {
    auto,
    manual;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
