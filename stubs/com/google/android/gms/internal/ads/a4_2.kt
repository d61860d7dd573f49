// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the signal message the GASS service answers with: X() starts
// a builder, H0 sets its flags, s0 parses the raw bytes of a reply.
package com.google.android.gms.internal.ads

class a4_2 {
    @JvmField var flags = 0L
    @JvmField var bytes: ByteArray? = null

    class Builder {
        @JvmField var b: Any? = a4_2()

        fun d() {
            b = a4_2()
        }

        fun b(): Any? = b
    }

    companion object {
        @JvmStatic fun X(): Builder = Builder()

        @JvmStatic fun H0(message: a4_2, flags: Long) {
            message.flags = flags
        }

        @JvmStatic fun s0(bytes: ByteArray?, registry: Any?): a4_2 {
            if (bytes == null) throw NullPointerException("bytes")
            return a4_2().also { it.bytes = bytes }
        }
    }
}
