// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: its flags (backoffStatusCodes: the HTTP codes that back off, comma-separated) and their list.
package app.render

object MeasurementFlags {
    @JvmField
    val backoffStatusCodes = Flag("429,503")

    /** Every flag; reading it loads the flag set. */
    @JvmField
    val all = listOf(backoffStatusCodes)

    class Flag(private val defaultValue: Any) {
        fun get(override: Any?): Any = override ?: defaultValue

        fun b(): Any = defaultValue
    }
}
