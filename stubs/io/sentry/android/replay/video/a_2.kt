// Stands in for Sentry's internal muxer config of session replay (MuxerConfig, Kotlin-internal): the
// video's size, frame rate, bit rate and mime type.
package io.sentry.android.replay.video

class a_2(@JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int, @JvmField val e: Int, @JvmField val f: String)
