package hostinfo

/**
 * Details of the app that hosts the SDK, set by Core after start-up.
 */
object HostAppInfo {
    @JvmField
    var packageDetails: String = ""
}
