package app.collections

import app.bridge2.ObjectWrapper
import app.media2.MediaCodecHelper
import app.mediation2.AdRequestManager
import ir.tapsell.mediation.AdShower
import ir.tapsell.mediation.FetchCallback

/** The Mediator's parts that ir.tapsell.mediation.ComponentProvider makes once and shares. */
internal object AdRequestManagerHolder {
    @JvmField
    var instance: AdRequestManager? = null
}

internal object AdShowerHolder {
    @JvmField
    var instance: AdShower? = null
}

internal object FetchCallbackHolder {
    @JvmField
    var instance: FetchCallback? = null
}


object ObjectWrapperHolder {
    @JvmField
    var instance: ObjectWrapper? = null
}

/** The fill store built on the request-state tracker, which AdShower reads its fills from. */
object ReportMediaCodecHolder {
    @JvmField
    var instance: MediaCodecHelper? = null
}
