/*
 * Fixed time-sync settings: six server hostnames, plus millisecond constants of 1000 ms for the
 * request timeout and the retry delay, and 300000 ms and 360000 ms for the short and long sync
 * intervals.
 */
package ir.tapsell.clock;

import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class NtpConfig {

    /**
     * An ArrayList copy, so the list can be changed, and every reader shares it.
     */
    public static final List<String> ntpServers = new ArrayList<>(Arrays.asList(
            "0.pool.ntp.org",
            "1.pool.ntp.org",
            "2.pool.ntp.org",
            "3.pool.ntp.org",
            "time.apple.com",
            "time.google.com"
    ));

    public static final long requestTimeout = TimeUnit.SECONDS.toMillis(1L);

    public static final long retryDelay = TimeUnit.SECONDS.toMillis(1L);

    public static final long syncIntervalShort = TimeUnit.MINUTES.toMillis(5L);

    public static final long syncIntervalLong = TimeUnit.MINUTES.toMillis(6L);
}
