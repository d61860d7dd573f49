// Stands in for the NTP servers (pool.ntp.org and others), which can't be reached here: a plain
// SNTP responder on UDP at 127.0.0.1 that answers from this machine's clock, moved by [skewMillis].
package ntpserver

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException

class NtpServer(private val skewMillis: Long = 0L) {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))

    /** The entry for the sync's host list. */
    val host: String get() = "127.0.0.1:${socket.localPort}"

    fun start(): NtpServer {
        Thread {
            val buffer = ByteArray(48)
            while (true) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: SocketException) {
                    return@Thread
                }
                val received = System.currentTimeMillis() + skewMillis
                val answer = ByteArray(48)
                answer[0] = 0x1C // version 3, server mode
                answer[1] = 1 // stratum
                System.arraycopy(buffer, 40, answer, 24, 8) // originate = the client's transmit time
                write(answer, 32, received)
                write(answer, 40, System.currentTimeMillis() + skewMillis)
                socket.send(DatagramPacket(answer, answer.size, packet.socketAddress))
            }
        }.apply { isDaemon = true }.start()
        return this
    }

    fun stop() = socket.close()

    private fun write(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000L + 2208988800L
        val fraction = (time % 1000L) * 0x100000000L / 1000L
        for (i in 0..3) buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
        for (i in 0..3) buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
    }
}
