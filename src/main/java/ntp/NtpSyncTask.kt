package ntp

import app.tasks3.BackgroundTask
import engine.DeviceTimeSource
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

    /** Hands a host's good answer to [responseStore] (BackgroundTask case 2 calls it). */
    fun store(response: NtpResponse) = responseStore(response)

    /** Tries [hosts] in order until one answers well (BackgroundTask case 2); a failed host is logged. */
    fun sync() {
        BackgroundTask(this, 2).invoke()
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
