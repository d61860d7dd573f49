/*
 * Empty class whose single instance is AdPosition's static Companion.
 */
package ir.tapsell.mediation;

public final class PositionCompanion {
}
