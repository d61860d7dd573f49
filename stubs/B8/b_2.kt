// Stands in for Sentry's internal video encoder of session replay (not public API), as far as its
// options, muxer config and codec are read.
package B8

import android.media.MediaCodec
import io.sentry.SentryOptions
import io.sentry.android.replay.video.a_2

class b_2(@JvmField val a: SentryOptions, @JvmField val b: a_2, @JvmField val d: MediaCodec)
