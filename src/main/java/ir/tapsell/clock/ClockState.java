package ir.tapsell.clock;

import app.device.PlatformHelper2;

import ntp.NtpSyncTask;

public final class ClockState {

    /**
     * Set only in the constructor and final afterwards. platformHelper is not kept.
     */
    public final NtpSyncTask source;

    public ClockState(
            NtpSyncTask source,
            PlatformHelper2 platformHelper
    ) {
        this.source = source;
    }
}
