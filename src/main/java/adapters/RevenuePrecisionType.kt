package adapters

/**
 * How exact a reported ad revenue is; [value] is the network's precision code.
 */
enum class RevenuePrecisionType(val value: Int) {
    UNKNOWN(0),
    ESTIMATED(1),
    PUBLISHER_PROVIDED(2),
    PRECISE(3)
}
