/*
 * Builds a table once, at class load, that maps each LogLevel ordinal to a one-based index, from
 * TRACE as 1 through WTF as 6.
 */
package ir.tapsell.core;

import logging.LogLevel;

/**
 * Maps the ordinal of each {@link LogLevel} to a fixed switch index.
 */
public abstract class LogLevelSwitchMap {

    public static final int[] $SwitchMap$logging$LogLevel;

    static {
        // The array is sized by values().length, so every ordinal is a valid index, and any slot
        // left unset stays 0.
        int[] ordinals = new int[LogLevel.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time leaves only its
        // slot at 0.
        try {
            ordinals[LogLevel.TRACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LogLevel.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LogLevel.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LogLevel.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LogLevel.WTF.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$logging$LogLevel = ordinals;
    }
}
