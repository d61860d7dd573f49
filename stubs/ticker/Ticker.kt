// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (tag 6) builds.
package ticker

class Ticker(val count: Int, val start: Long)
