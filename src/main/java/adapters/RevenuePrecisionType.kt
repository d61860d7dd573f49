package adapters

/**
 * How exact a reported ad revenue is.
 */
enum class RevenuePrecisionType {
    PRECISE
}
