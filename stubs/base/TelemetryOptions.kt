// Stands in for the Play services telemetry-logging options that name the API a client logs under.
package base

class TelemetryOptions(val api: String)
