/*
 * Six lifecycle states in declaration order, INITIAL through CLOSED; getEntries returns a list
 * built once from values().
 */
package io.sentry.android.replay;

import app.collections.FirelogEvents;

import kotlin.enums.EnumEntries;

public enum q_2 {
    INITIAL,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    CLOSED;

    private static final EnumEntries $ENTRIES = FirelogEvents.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
