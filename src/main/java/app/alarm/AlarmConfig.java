/*
 * Mutable holder for an alarm's trigger type, window length and exactness flag.
 */
package app.alarm;

public final class AlarmConfig {
    public int triggerType;
    public int windowLength;
    public boolean exact;
}
