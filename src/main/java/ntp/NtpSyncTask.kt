package ntp

import android.os.SystemClock
import engine.DeviceTimeSource
import ir.tapsell.clock.internal.ntp.NTPSyncException
import logging.Log2
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * One NTP answer: the device's wall time and time since boot when it came, and how far the
 * server's time is from the device's wall time.
 */
class NtpResponse(val deviceCurrentTimeMs: Long, val deviceElapsedMs: Long, val offsetMs: Long)

/**
 * Synchronizes with the NTP servers in [hosts] ("name" or "name:port"), in order, and hands the
 * first good answer to [responseStore].
 */
class NtpSyncTask(
    private val deviceTime: DeviceTimeSource,
    val hosts: List<String>,
    val requestTimeout: Long,
    val networkLatencyThreshold: Long,
    private val responseStore: (NtpResponse) -> Unit,
) {
    enum class State { IDLE, SYNCING, STOPPED }

    val state = AtomicReference(State.IDLE)
    val lastSynchronization = AtomicLong(0L)

    /** Asks [host] for its time over SNTP (RFC 4330). */
    fun request(host: String, timeout: Long): NtpResponse {
        val name = host.substringBeforeLast(':')
        val port = if (':' in host) host.substringAfterLast(':').toInt() else 123
        DatagramSocket().use { socket ->
            socket.soTimeout = timeout.toInt()
            val buffer = ByteArray(48)
            buffer[0] = 0x1B // version 3, client mode
            val requestTime = deviceTime.currentTimeMillis()
            val requestTicks = deviceTime.elapsedRealtime()
            writeTimestamp(buffer, 40, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(name), port))
            val answer = DatagramPacket(buffer, buffer.size)
            socket.receive(answer)
            val responseTicks = deviceTime.elapsedRealtime()
            val responseTime = requestTime + (responseTicks - requestTicks)
            val originate = readTimestamp(buffer, 24)
            val receive = readTimestamp(buffer, 32)
            val transmit = readTimestamp(buffer, 40)
            val offset = ((receive - originate) + (transmit - responseTime)) / 2
            return NtpResponse(responseTime, responseTicks, offset)
        }
    }

    /** Hands a host's good answer to [responseStore] (BackgroundTask case 2 calls it too). */
    fun store(response: NtpResponse) = responseStore(response)

    /**
     * Returns true once a host's answer was stored. A failed host is logged and the next one is
     * tried.
     */
    fun sync(): Boolean {
        if (state.get() == State.STOPPED) throw IllegalStateException("Service already shutdown")
        for (ntpHost in hosts) {
            if (state.getAndSet(State.SYNCING) == State.SYNCING) continue
            val startTimestamp = SystemClock.elapsedRealtime()
            Log2.logger.debug("Clock", "Start time synchronization: $ntpHost")
            val failure: Throwable? = try {
                val ntpResult = request(ntpHost, requestTimeout)
                val ntpTimestamp = ntpResult.deviceCurrentTimeMs + ntpResult.offsetMs
                if (SystemClock.elapsedRealtime() - ntpResult.deviceElapsedMs + ntpTimestamp < 0L) {
                    throw NTPSyncException("Invalid time $ntpTimestamp received from $ntpHost")
                }
                val responseTimestamp = SystemClock.elapsedRealtime() - startTimestamp
                if (responseTimestamp > networkLatencyThreshold) {
                    throw NTPSyncException(
                        "Ignoring response from $ntpHost because the network latency " +
                            "($responseTimestamp ms) is longer than the required value ($networkLatencyThreshold ms"
                    )
                }
                store(ntpResult)
                Log2.logger.debug(
                    "Clock", "Time was synchronized successfully",
                    "responseTime" to responseTimestamp.toString(), "offset" to ntpResult.offsetMs.toString()
                )
                null
            } catch (throwable: Throwable) {
                throwable
            }
            state.set(State.IDLE)
            lastSynchronization.set(SystemClock.elapsedRealtime())
            if (failure == null) return true
            Log2.logger.warn("Clock", "Time synchronization failed: $ntpHost", failure)
        }
        return false
    }

    private companion object {
        // Seconds from 1900, where NTP counts from, to 1970.
        const val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L

        fun readTimestamp(buffer: ByteArray, offset: Int): Long {
            var seconds = 0L
            var fraction = 0L
            for (i in 0..3) seconds = (seconds shl 8) or (buffer[offset + i].toLong() and 0xff)
            for (i in 4..7) fraction = (fraction shl 8) or (buffer[offset + i].toLong() and 0xff)
            return (seconds - OFFSET_1900_TO_1970) * 1000L + fraction * 1000L / 0x100000000L
        }

        fun writeTimestamp(buffer: ByteArray, offset: Int, time: Long) {
            val seconds = time / 1000L + OFFSET_1900_TO_1970
            val fraction = (time % 1000L) * 0x100000000L / 1000L
            for (i in 0..3) buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            for (i in 0..3) buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
