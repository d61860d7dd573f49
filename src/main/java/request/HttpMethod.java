/*
 * Lists three HTTP verbs, each storing its request-method string. getValue returns that string,
 * and getEntries returns the Kotlin EnumEntries built once from values().
 */
package request;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum HttpMethod {
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH");

    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
