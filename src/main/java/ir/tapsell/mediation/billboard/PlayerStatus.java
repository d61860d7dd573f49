/*
 * Lists four player statuses: active, paused, onscreen-paused and destroyed.
 */
package ir.tapsell.mediation.billboard;

public enum PlayerStatus {
    ACTIVE,
    PAUSED,
    ONSCREEN_PAUSED,
    DESTROYED
}
