package lifecycle

import advertising.AdvertisingInfo
import android.content.Context
import device.PackageHelper
import ir.tapsell.core.ApplicationSetInfo
import ir.tapsell.core.GmsVersion
import primitives.Signal
import signal.ReadySignal

/**
 * The device ids that Core reads once after start-up, and the signals of its start-up, user id
 * and config.
 */
class CoreLifecycle(val packageHelper: PackageHelper, val context: Context) {
    var advertisingInfo: AdvertisingInfo? = null
    internal var appSetInfo: ApplicationSetInfo? = null
    var gmsVersion: GmsVersion? = null

    val userIdChanged = Signal()
    val configFetched = Signal()

    /** Marked when post-initialization starts and when the whole initialization has completed. */
    val postInitStarted = ReadySignal()
    val initCompleted = ReadySignal()
}
