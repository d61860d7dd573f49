package converters

/**
 * How a config value is stored: as a plain string or as a URI string.
 */
enum class ValueConverters { STRING, URI }
