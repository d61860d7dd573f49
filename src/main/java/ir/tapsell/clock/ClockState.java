package ir.tapsell.clock;

import engine.DeviceTimeSource;
import ntp.NtpSyncTask;

public final class ClockState {

    /**
     * Set only in the constructor and final afterwards. clock is not kept.
     */
    public final NtpSyncTask source;

    public ClockState(
            NtpSyncTask source,
            DeviceTimeSource clock
    ) {
        this.source = source;
    }
}
