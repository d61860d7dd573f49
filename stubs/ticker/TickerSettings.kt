// Stands in for an outside library (not identified, not on the build), known here by this name, from which
// app/bridge3/TaggedDelegate (tag 6, "TickerFactory") builds a ticker.
package ticker

class TickerSettings(val start: Long, val count: Int)
