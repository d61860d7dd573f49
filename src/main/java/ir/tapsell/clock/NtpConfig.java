package ir.tapsell.clock;

import Ud.n_2;

import ads.core.Durations;

import java.util.List;

public abstract class NtpConfig {

    public static final List<String> ntpServers = n_2.i(
            "0.pool.ntp.org",
            "1.pool.ntp.org",
            "2.pool.ntp.org",
            "3.pool.ntp.org",
            "time.apple.com",
            "time.google.com"
    );

    /**
     * The timeout and the retry delay are each one short unit.
     */
    public static final long requestTimeout = Durations.ofShortUnit(1L).asLong();

    public static final long retryDelay = Durations.ofShortUnit(1L).asLong();

    /**
     * The short interval is five long units and the long interval is six.
     */
    public static final long syncIntervalShort = Durations.ofLongUnit(5L).asLong();

    public static final long syncIntervalLong = Durations.ofLongUnit(6L).asLong();
}
