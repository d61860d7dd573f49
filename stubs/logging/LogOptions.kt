// Stand-in for ML Kit's internal log options of an event, built from LogOptionsBuilder (ML Kit is
// not served; named logging here).
package logging

class LogOptions(builder: LogOptionsBuilder) {
    @JvmField
    val jsonFormat: Boolean? = builder.jsonFormat

    @JvmField
    val flag: Boolean? = builder.flag
}
