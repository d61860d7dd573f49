// Stands in for the slot of an outside library (not identified, not on the build), known here by this
// name, a pair of which app/media2/MediaCodecHelper (its default kind) makes.
package slots

class Slot
