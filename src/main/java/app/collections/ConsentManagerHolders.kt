package app.collections

import app.media2.MediaCodecHelper
import com.google.firebase.messaging.p_2

/** The consent manager's parts (app.collections.JsonUtils), each made once and shared. */
object MediatorHolder {
    @JvmField
    var instance: p_2? = null
}

object CodecHolder {
    @JvmField
    var codecHelper: MediaCodecHelper? = null
}

object AppContext {
    @JvmField
    var instance: ir.tapsell.mediation.H_2? = null
}
