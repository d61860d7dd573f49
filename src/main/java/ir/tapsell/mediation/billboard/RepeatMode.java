/*
 * Lists three repeat modes: restart, reverse and infinite.
 */
package ir.tapsell.mediation.billboard;

public enum RepeatMode {
    RESTART,
    REVERSE,
    INFINITE
}
