/*
 * Empty class; the only instance shown here is Visibility2.Companion.
 */
package ir.tapsell.mediation.billboard;

public final class VisibilityCompanion {
}
