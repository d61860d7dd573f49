/*
 * Plain mutable holder for one session's config, logger, start and end times, active flag,
 * adapter, token and timer, with no synchronization.
 */
package app.tasks2;

import app.bridge6.ModuleAdapter;

import io.callavan.sdk.P_2;
import io.callavan.sdk.d_2;

import java.util.concurrent.ScheduledFuture;

public final class SessionState {
    public d_2 config;
    public P_2 logger;
    public long startTime;
    public long endTime;
    public boolean active;
    public ModuleAdapter session;
    public String token;
    public ScheduledFuture timer;
}
