package engine

import ir.tapsell.core.ThreadPools
import ir.tapsell.clock.NtpConfig
import ir.tapsell.clock.TapsellTime
import ntp.NtpResponse
import ntp.NtpSyncTask
import store.StoreAdapter

/**
 * The SDK's trusted time: the device's clock moved by the offset of the last NTP sync, which is
 * also kept in storage for the next start.
 */
class ClockService(storeAdapter: StoreAdapter, private val deviceTime: DeviceTimeSource) {
    private var ntpOffset: String by storeAdapter

    @Volatile
    var lastResponse: NtpResponse? = null
        private set

    val ntpService = NtpSyncTask(
        deviceTime, NtpConfig.ntpServers, NtpConfig.requestTimeout, NtpConfig.requestTimeout
    ) { response ->
        lastResponse = response
        ntpOffset = response.offsetMs.toString()
    }

    /** Returns true when a host's answer was stored. */
    fun sync(): Boolean {
        val before = lastResponse
        ntpService.sync()
        return lastResponse !== before
    }

    /** Starts the first sync in the background (the mediator's start). */
    fun initialize() = ThreadPools.ioPool.execute { sync() }

    /**
     * Starts a sync in the background when there is no answer yet or the last one is older than
     * the short sync interval; until one comes, the stored offset moves the device's clock.
     * The time since the sync is counted on the boot clock, so a change of the device's clock doesn't move it. */
    fun now(): TapsellTime {
        val response = lastResponse
        if ((response == null || deviceTime.elapsedRealtime() - response.deviceElapsedMs > NtpConfig.syncIntervalShort) &&
            ntpService.state.get() == NtpSyncTask.State.IDLE
        ) {
            ThreadPools.ioPool.execute { sync() }
        }
        if (response == null) return TapsellTime(deviceTime.currentTimeMillis() + (ntpOffset.toLongOrNull() ?: 0L), null)
        val sinceSync = deviceTime.elapsedRealtime() - response.deviceElapsedMs
        return TapsellTime(response.deviceCurrentTimeMs + response.offsetMs + sinceSync, sinceSync)
    }
}
