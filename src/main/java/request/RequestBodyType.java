/*
 * Two request body kinds, each with an int code: BINARY_CONTENT is 0 and MULTIPART is 1, which
 * matches their ordinals. getEntries returns the cached Kotlin entries.
 */
package request;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum RequestBodyType {
    BINARY_CONTENT(0),
    MULTIPART(1);

    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int value;

    RequestBodyType(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
