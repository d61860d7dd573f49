/*
 * Holds no members, and the private constructor blocks creating instances.
 */
package ir.tapsell.clock;

public final class ClockResources {

    private ClockResources() {}
}
