package holders

import app.media2.MediaCodecHelper

/** The mediator's start-up stages (MediaCodecHelper kind 16), shared by the Mediator and every network initializer. */
object InstanceHolder {
    @JvmField
    var instance: MediaCodecHelper? = null
}
