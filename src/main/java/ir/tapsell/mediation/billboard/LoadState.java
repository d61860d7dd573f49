/*
 * Four load states: IDLE, LOADED, FAILED, TERMINATED; no transitions are defined here.
 */
package ir.tapsell.mediation.billboard;

public enum LoadState {
    IDLE,
    LOADED,
    FAILED,
    TERMINATED
}
