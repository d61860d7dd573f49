/*
 * Two visibility events: something appeared or disappeared.
 */
package ir.tapsell.mediation.billboard;

public enum VisibilityEvent {
    APPEARED,
    DISAPPEARED
}
