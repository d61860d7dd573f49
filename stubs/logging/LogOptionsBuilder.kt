// Stand-in for ML Kit's internal builder of an event's log options (ML Kit is not served; named
// logging here): whether the event is written as JSON, and one more flag.
package logging

class LogOptionsBuilder {
    @JvmField
    var jsonFormat: Boolean? = null

    @JvmField
    var flag: Boolean? = null
}
