/*
 * Lists four billboard states: initiated, active, paused and terminated.
 */
package ir.tapsell.mediation.billboard;

public enum BillboardState {
    INITIATED,
    ACTIVE,
    PAUSED,
    TERMINATED
}
