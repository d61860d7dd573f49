package availability

/**
 * Whether a network's adapter can serve an ad type; anything but Available carries the reason as
 * its message.
 */
open class AdapterState(val message: Any, val flags: Int)
