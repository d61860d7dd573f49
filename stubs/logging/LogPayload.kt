// Stand-in for ML Kit's internal event-log payload proto that wraps one event (ML Kit is not
// served; named logging here).
package logging

class LogPayload(@JvmField val event: Any?)
